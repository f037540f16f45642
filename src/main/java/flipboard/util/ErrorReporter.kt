/*
 * Writes the message and throwable to the error log under the app's shared tag.
 */
package flipboard.util

/** Reports errors the app recovers from, with what was going on. */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable, message: String) {
        android.util.Log.e(ComponentLogger.tag(), message, t)
    }
}
