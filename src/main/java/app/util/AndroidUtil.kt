/*
 * Asks the system input method service to show the keyboard for view, passing flags straight to
 * showSoftInput.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object AndroidUtil {
    @JvmStatic
    fun showSoftKeyboard(context: Context, view: View, flags: Int) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, flags)
    }
}
