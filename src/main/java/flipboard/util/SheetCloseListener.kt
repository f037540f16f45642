package flipboard.util

import android.graphics.drawable.Drawable
import android.view.View
import app.util.ActivityUtils
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.activities.FlipboardActivity

class SheetCloseListener internal constructor(private val activity: FlipboardActivity,
                                  private val view: View,
                                  private val drawable: Drawable) : BottomSheetLayout.j_2 {
    override fun a(state: BottomSheetLayout.k_2) {
        // The keyboard is hidden for every state except EXPANDED.
        if (state != BottomSheetLayout.k_2.EXPANDED) {
            ActivityUtils.hideKeyboard(activity)
        }
        // On HIDDEN this listener goes to bottomSheet.E before view's background is set back to
        // drawable.
        if (state == BottomSheetLayout.k_2.HIDDEN) {
            activity.bottomSheet.E(this)
            view.background = drawable
        }
    }
}
