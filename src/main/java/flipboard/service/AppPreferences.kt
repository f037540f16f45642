/*
 * All three functions open the same private flipboard_settings store through the context held by
 * FlipboardManager.instance, so that manager must exist before any call.
 */
package flipboard.service

import android.content.Context
import android.content.SharedPreferences

/** The one app SharedPreferences store, under each name its callers use. */
object AppPreferences {
    @JvmStatic
    fun prefs(): SharedPreferences =
            FlipboardManager.instance.appContext.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun instance() = prefs()

    @JvmStatic
    fun getSharedPreferences() = prefs()
}
