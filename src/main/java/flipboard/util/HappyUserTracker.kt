/*
 * Decides whether the current user counts as happy from stored counters (the time of the last
 * recorded crash, detail views since that crash, and a set of recent launch timestamps), compared
 * against thresholds from remote config. recordCrash resets the crash clock and clears the view
 * count, recordDetailView and recordAppLaunch build the counters up, and isHappyUser reads them
 * all. A separate in-memory flag, guarded by the object's lock, lets one caller report a crash and
 * a later caller consume it once.
 */
package flipboard.util

import android.annotation.SuppressLint
import android.text.format.DateUtils
import common.prefs.PreferencesUtil
import flipboard.service.AppPreferences
import flipboard.service.FlipboardManager
import flipboard.service.RemoteConfig
import java.lang.System.currentTimeMillis

object HappyUserTracker {

    /**
     * Set by setCrashReported() and cleared by consumeCrashReported()
     */
    private var crashReported = false

    @JvmStatic
    @Synchronized
    fun consumeCrashReported(): Boolean {
        // Reading and clearing inside one synchronized call means a report set once is returned as
        // true to exactly one consumer.
        val reported = crashReported
        crashReported = false
        return reported
    }

    @JvmStatic
    @Synchronized
    fun setCrashReported(reported: Boolean) {
        this.crashReported = reported
    }

    private fun countRecentLaunches(): Int {
        // A missing set counts as zero launches. Entries older than the period stay in the set
        // until recordAppLaunch prunes them.
        return PreferencesUtil.getStringSet(AppPreferences.instance(), "active_user_key_app_launches")?.size
                ?: 0
    }

    /**
     * @return true when the app has not crashed recently and this user has a long active usage history.
     */
    @JvmStatic
    fun isHappyUser(): Boolean {
        val prefs = FlipboardManager.instance.prefs
        val config = RemoteConfig.config()
        var lastCrashMillis = prefs.getLong("happy_user_key_last_crash", 0L)
        // With no stored crash time, the first call stores now, so a new user must still wait the
        // full minimum number of days before qualifying.
        if (lastCrashMillis == 0L) {
            // no known crashes, start counting from now
            lastCrashMillis = currentTimeMillis()
            FlipboardManager.instance.prefs.edit()
                    .putLong("happy_user_key_last_crash", lastCrashMillis)
                    .apply()
        }

        // For example, with a seven-day minimum and a crash eight days ago, the elapsed time of 8
        // days is at least 7 days, so this is true.
        val isMinimumTimeFromLastCrashPassed = currentTimeMillis() - lastCrashMillis >= config.happyUserMinimumDaysSinceLastCrash * DateUtils.DAY_IN_MILLIS
        val isMinimumSessionCountPassed = prefs.getInt("happy_user_key_detail_views_since_last_crash", 0) >= config.happyUserMinimumDetailViewsSinceLastCrash
        // The locale check applies only when config.happyUserHasOwnLocale is true.
        val isLocaleConfigFine = !config.happyUserHasOwnLocale || FlipboardApplication.hasOwnLocale()
        return (isMinimumTimeFromLastCrashPassed
                && isMinimumSessionCountPassed
                && isLocaleConfigFine
                && countRecentLaunches() >= config.activeUserMinimumAppUsesLastPeriod)
    }

    @JvmStatic
    fun recordAppLaunch() {
        val launchStrings = PreferencesUtil.getStringSet(AppPreferences.instance(), "active_user_key_app_launches")
                ?: emptySet()
        val remoteConfigSetting = RemoteConfig.config()
        // Keeps only launches younger than activeUserMinimumAppUsesPeriod days. With a 30-day
        // period, a launch 31 days old is dropped. A stored entry that is not a decimal number
        // makes toLong throw NumberFormatException.
        val newLaunchStrings = launchStrings
                .map { it.toLong() }
                .filter { currentTimeMillis() - it < remoteConfigSetting.activeUserMinimumAppUsesPeriod * DateUtils.DAY_IN_MILLIS }
                .map { it.toString() }
                .toMutableSet()
        // The set is keyed by the millisecond string, so two launches in the same millisecond
        // count once.
        newLaunchStrings.add(currentTimeMillis().toString())
        FlipboardManager.instance.prefs.edit().putStringSet("active_user_key_app_launches", newLaunchStrings).apply()
    }

    /**
     * commit() writes synchronously, so the crash time and the cleared view count are stored
     * before this method returns.
     */
    @JvmStatic
    @SuppressLint("CommitPrefEdits")
    fun recordCrash() {
        // records time of crash and resets number seen since it
        FlipboardManager.instance.prefs.edit()
                .putLong("happy_user_key_last_crash", currentTimeMillis())
                .remove("happy_user_key_detail_views_since_last_crash")
                .commit()
    }

    /**
     * Counts one more full-screen detail view since the last crash.
     */
    @JvmStatic
    fun recordDetailView() {
        // A missing counter reads as 0, as it does right after recordCrash removes it, so the
        // first view after a crash stores 1.
        FlipboardManager.instance.prefs.edit()
                .putInt("happy_user_key_detail_views_since_last_crash",
                        FlipboardManager.instance.prefs.getInt(
                                "happy_user_key_detail_views_since_last_crash", 0) + 1).apply()
    }
}
