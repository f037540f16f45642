/*
 * Each check reads the preferences again on every call, so a flag changed while the app runs takes
 * effect at its next check. A key that was never written reads as enabled.
 */
package app.config

import flipboard.service.AppPreferences

/**
 * Feature switches, read from the app preferences; each is on unless its key is set to false.
 */
object FeatureFlags {
    private fun isEnabled(key: String) = AppPreferences.prefs().getBoolean(key, true)

    @JvmStatic
    fun isViewHistoryEduEnabled() = isEnabled("feature_view_history_edu")

    @JvmStatic
    fun isViewHistoryHomeEduEnabled() = isEnabled("feature_view_history_home_edu")

    @JvmStatic
    fun isPaywallIndicatorEnabled() = isEnabled("feature_paywall_indicator")

    @JvmStatic
    fun isReaderModeEnabled() = isEnabled("feature_reader_mode")
}
