package flipboard.util

import android.graphics.drawable.Drawable
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.activities.FlipboardActivity

class SheetHiddenDrawableRestorer internal constructor(private val restoreBackground: Boolean, private val activity: FlipboardActivity, private val drawable: Drawable) : BottomSheetLayout.OnSheetStateChangeListener {
    override fun onSheetStateChanged(state: BottomSheetLayout.State) {
        // Only HIDDEN matters; the background is restored only when restoreBackground is set, then
        // this listener is removed from the bottom sheet.
        if (state == BottomSheetLayout.State.HIDDEN) {
            if (restoreBackground) {
                activity.contentView.background = drawable
            }
            activity.bottomSheet.removeOnSheetStateChangeListener(this)
        }
    }
}
