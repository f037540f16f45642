/*
 * Orders share targets so that the most used come first, reading each target's usage count from
 * shared preferences with 0 as the default.
 */
package flipboard.util

import com.flipboard.bottomsheet.commons.IntentPickerSheetView
import flipboard.service.FlipboardManager
import java.util.Comparator

internal object AppUsageComparator : Comparator<IntentPickerSheetView.ActivityInfo> {
    override fun compare(first: IntentPickerSheetView.ActivityInfo, second: IntentPickerSheetView.ActivityInfo): Int {
        // Counts are read from preferences on every comparison. For example, 5 against 2 returns
        // -1, so the target used 5 times sorts first, and 0 against 3 returns 1.
        val firstUsage = FlipboardManager.instance.sharedPreferences().getInt(FeedNavigator.usageKey(first), 0)
        val secondUsage = FlipboardManager.instance.sharedPreferences().getInt(FeedNavigator.usageKey(second), 0)
        // Only when both counts are zero or less are the labels compared instead.
        return if (firstUsage <= 0 && secondUsage <= 0) {
            first.label.compareTo(second.label)
        } else if (firstUsage > secondUsage) -1 else if (firstUsage < secondUsage) 1 else 0
    }
}
