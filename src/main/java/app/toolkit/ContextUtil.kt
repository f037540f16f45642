/*
 * Static entry points that let Java callers use the Context extension functions, plus a lookup of
 * boolean theme attributes.
 */
package app.toolkit

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.util.getColorCompat
import app.util.getDrawableCompat

object ContextUtil {
    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

    @JvmStatic
    fun getDrawableCompat(context: Context, @DrawableRes drawableRes: Int): Drawable = context.getDrawableCompat(drawableRes)!!

    /** The boolean value of a theme attribute, or [defaultValue] when the theme does not set it. */
    @JvmStatic
    fun getBooleanAttr(context: Context, @AttrRes attr: Int, defaultValue: Boolean): Boolean {
        val value = TypedValue()
        // A resolved value of another type, such as a string, also gives defaultValue. A boolean
        // reads true for any non-zero data.
        return if (context.theme.resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else defaultValue
    }
}
