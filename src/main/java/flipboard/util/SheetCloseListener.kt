package flipboard.util

import android.graphics.drawable.Drawable
import android.view.View
import app.util.ActivityUtils
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.activities.FlipboardActivity

class SheetCloseListener internal constructor(private val activity: FlipboardActivity,
                                  private val view: View,
                                  private val drawable: Drawable) : BottomSheetLayout.OnSheetStateChangeListener {
    override fun onSheetStateChanged(state: BottomSheetLayout.State) {
        // The keyboard is hidden for every state except EXPANDED.
        if (state != BottomSheetLayout.State.EXPANDED) {
            ActivityUtils.hideKeyboard(activity)
        }
        // On HIDDEN this listener is removed from the bottom sheet before view's background is set
        // back to drawable.
        if (state == BottomSheetLayout.State.HIDDEN) {
            activity.bottomSheet.removeOnSheetStateChangeListener(this)
            view.background = drawable
        }
    }
}
