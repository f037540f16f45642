/*
 * Logs through android.util.Log under one shared tag, adding the channel name except for main.
 * Info and warning calls need INFO to be loggable for that tag, and debug calls need DEBUG.
 */
package flipboard.util

import android.util.Log

/** A named log channel; main logs under tag(), the others under "tag(): name". */
class ComponentLogger private constructor(private val name: String) {

    fun isEnabled(): Boolean = Log.isLoggable(tag(), Log.INFO)

    /**
     * For example, create("ads") logs under "flipboard: ads", while main logs under "flipboard".
     */
    fun logTag(): String = if (this === main) tag() else tag() + ": " + name

    fun i(message: String) {
        if (isEnabled()) Log.i(logTag(), message)
    }

    fun w(message: String) {
        if (isEnabled()) Log.w(logTag(), message)
    }

    /**
     * Inline with a lambda, so the message is built only when DEBUG is loggable.
     */
    inline fun d(message: () -> String) {
        if (Log.isLoggable(tag(), Log.DEBUG)) Log.d(logTag(), message())
    }

    inline fun d(t: Throwable, message: () -> String) {
        if (Log.isLoggable(tag(), Log.DEBUG)) Log.d(logTag(), message(), t)
    }

    companion object {
        @JvmField
        val main = ComponentLogger("main")
        @JvmField
        val general = ComponentLogger("general")

        @JvmStatic
        fun create(name: String) = ComponentLogger(name)

        @JvmStatic
        fun tag() = "flipboard"
    }
}
