/*
 * Null means the key is absent. The returned set must not be modified.
 */
package common.prefs

import android.content.SharedPreferences

object PreferencesUtil {
    @JvmStatic
    fun getStringSet(prefs: SharedPreferences, key: String): Set<String>? = prefs.getStringSet(key, null)
}
