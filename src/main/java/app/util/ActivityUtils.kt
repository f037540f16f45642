/*
 * Hides the keyboard. With nothing focused, the decor view supplies the window token.
 */
package app.util

import android.app.Activity

object ActivityUtils {
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        activity.hideKeyboard(activity.currentFocus ?: activity.window.decorView)
    }
}
