/*
 * Writes each event as one info log line tagged UsageTracker and prefixed with the package name.
 */
package flipboard.util

import android.content.Context
import android.util.Log

/** Records named app events with their value in the log. */
object UsageTracker {
    fun trackEvent(context: Context, event: String, value: String) {
        Log.i("UsageTracker", "${context.packageName}: $event = $value")
    }
}
