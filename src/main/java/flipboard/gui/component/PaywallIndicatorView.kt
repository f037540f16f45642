/*
 * Shows a fixed paywall text whose look callers switch: setOverlay picks the text and background
 * colors, and setUseSmallVariant picks the text size.
 */
package flipboard.gui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.R

/**
 * The badge on paywalled items: light on a dark panel over an image, dark text otherwise.
 */
class PaywallIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.carousel_paywall)
        setOverlay(false)
    }

    fun setOverlay(overlay: Boolean) {
        setTextColor(if (overlay) Color.WHITE else Color.DKGRAY)
        // The hex literal is beyond Int range, so Kotlin types it as a Long; toInt keeps its bits
        // as the ARGB color Int.
        setBackgroundColor(if (overlay) 0x99000000.toInt() else Color.TRANSPARENT)
    }

    fun setUseSmallVariant(small: Boolean) {
        // Sizes are in sp, so they follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 10f else 12f)
    }
}
