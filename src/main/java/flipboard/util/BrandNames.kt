/*
 * Returns the app name resource as styled text from the given context.
 */
package flipboard.util

import android.content.Context
import app.res.R

object BrandNames {
    fun appName(context: Context): CharSequence = context.getText(R.string.app_name)
}
