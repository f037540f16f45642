/*
 * Sets up the process when it starts: it stores itself in the companion for global access, creates
 * FlipboardManager, counts a launch and hooks AppStateHelper and the preroll ad manager into
 * lifecycle events. It then wraps the existing uncaught-exception handler so that each crash is
 * recorded first.
 */
package flipboard.util

import android.app.Application
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import common.util.AppStateHelper
import flipboard.service.FlipboardManager
import flipboard.service.PrerollVideoAdManager

/**
 * The app's start: creates FlipboardManager, counts the launch, listens for the app coming to the
 * foreground and records crashes for HappyUserTracker before the default handler runs.
 */
class FlipboardApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        FlipboardManager(this)
        HappyUserTracker.recordAppLaunch()
        registerActivityLifecycleCallbacks(AppStateHelper.instance)
        PrerollVideoAdManager.registerForegroundListener()
        // This is read before the replacement is installed, so the wrapper can still pass the
        // crash on. If no handler was set, the crash is only recorded.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            HappyUserTracker.recordCrash()
            HappyUserTracker.setCrashReported(true)
            defaultHandler?.uncaughtException(thread, e)
        }
    }

    companion object {
        /**
         * This is assigned first in onCreate. Reading it earlier, for example through
         * hasOwnLocale, throws.
         */
        lateinit var instance: FlipboardApplication

        /** True when the app runs in another locale than the device's. */
        @JvmStatic
        fun hasOwnLocale() = ConfigurationCompat.getLocales(instance.resources.configuration)[0] !=
                ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
    }
}
