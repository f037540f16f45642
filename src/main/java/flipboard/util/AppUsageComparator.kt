package flipboard.util

import com.flipboard.bottomsheet.commons.a_2
import flipboard.service.FlipboardManager
import java.util.Comparator

/**
 * Orders share targets by stored usage count, highest first; e.g. counts 5 and 0 put the first
 * target ahead.
 */
internal object AppUsageComparator : Comparator<a_2.b> {
    override fun compare(b1: a_2.b, b2: a_2.b): Int {
        val b1Usage = FlipboardManager.instance.sharedPreferences().getInt(FeedNavigator.usageKey(b1), 0)
        val b2Usage = FlipboardManager.instance.sharedPreferences().getInt(FeedNavigator.usageKey(b2), 0).toLong()
        // Only when both counts are zero or less are the b fields compared instead.
        return if (b1Usage <= 0 && b2Usage <= 0) {
            b1.b.compareTo(b2.b)
        } else if (b1Usage > b2Usage) -1 else if (b1Usage < b2Usage) 1 else 0
    }
}
