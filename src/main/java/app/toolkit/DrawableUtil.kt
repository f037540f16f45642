/*
 * Lets Java code tint a drawable through DrawableCompat. The drawable passed in is changed.
 */
package app.toolkit

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtil {
    @JvmStatic
    fun setTint(drawable: Drawable, @ColorInt color: Int) = DrawableCompat.setTint(drawable, color)
}
