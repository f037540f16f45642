package flipboard.util

import android.graphics.drawable.Drawable
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.activities.FlipboardActivity

class SheetHiddenDrawableRestorer internal constructor(private val restoreBackground: Boolean, private val activity: FlipboardActivity, private val drawable: Drawable) : BottomSheetLayout.j_2 {
    override fun a(state: BottomSheetLayout.k_2) {
        // Only HIDDEN matters; the background is restored only when restoreBackground is set, then
        // this listener goes to bottomSheet.E.
        if (state == BottomSheetLayout.k_2.HIDDEN) {
            if (restoreBackground) {
                activity.contentView.background = drawable
            }
            activity.bottomSheet.E(this)
        }
    }
}
