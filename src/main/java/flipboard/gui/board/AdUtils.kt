/*
 * Helpers for ad requests: a dotted-version check against the installed app, and a builder of
 * query parameters for a place in a section's feed.
 */
package flipboard.gui.board

import flipboard.service.FlipboardManager

object AdUtils {
    /**
     * True when the running app's version is at least [minVersion], compared number by number;
     * an unset minimum gives [whenUnset].
     */
    @JvmStatic
    fun isVersionSupported(minVersion: String?, whenUnset: Boolean): Boolean {
        if (minVersion.isNullOrBlank()) return whenUnset
        val context = FlipboardManager.instance.appContext
        // A package with no version name counts as unsupported.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return false
        // Parts that are not plain numbers count as 0, so "7.2-beta" reads as [7, 0].
        val have = appVersion.split('.').map { it.toIntOrNull() ?: 0 }
        val need = minVersion.split('.').map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so 5.1 equals 5.1.0. For example, app 5.10.2 against 5.9 gives
        // 10 − 9 > 0 at the second part, so the result is true.
        for (i in 0 until maxOf(have.size, need.size)) {
            val diff = have.getOrElse(i) { 0 } - need.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Every part is equal, so the minimum is met.
        return true
    }

    /** The query parameters of an ad request for a place in a section's feed. */
    @JvmStatic
    fun adRequestParams(sectionPublic: Boolean, sectionInUserVisibility: Boolean, indexInList: Int, isPreroll: Boolean,
                        adHints: Map<String, String>?, pageKey: String?, isRefresh: Boolean): Map<String, String> {
        // All values are strings; the booleans become "true" or "false".
        val params = mutableMapOf(
                "section_public" to sectionPublic.toString(),
                "user_visible" to sectionInUserVisibility.toString(),
                "index" to indexInList.toString(),
                "preroll" to isPreroll.toString(),
                "refresh" to isRefresh.toString())
        // Added only when present, so a null page key leaves no entry.
        pageKey?.let { params["page_key"] = it }
        // Hints go in last, so a hint with a built-in key overrides it; an "index" hint, for
        // example, replaces the list index.
        adHints?.let { params.putAll(it) }
        return params
    }
}
