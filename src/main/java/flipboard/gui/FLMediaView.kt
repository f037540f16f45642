/*
 * The circleCrop setter switches clipping and the outline provider together, so drawing is clipped
 * to an oval that fills the view's bounds. When it is off, the outline comes from the background.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that ImageLoader fills; circleCrop clips it to an oval.
 */
class FLMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var circleCrop = false
        set(value) {
            field = value
            clipToOutline = value
            // Turning it off restores the default provider, which takes the outline from the
            // background.
            outlineProvider = if (value) ovalOutline else ViewOutlineProvider.BACKGROUND
        }

    /**
     * The initial false value bypasses the setter, so this is already set before any setter call
     * reads it.
     */
    private val ovalOutline = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Takes the view's current width and height each time the outline is rebuilt.
            outline.setOval(0, 0, view.width, view.height)
        }
    }
}
