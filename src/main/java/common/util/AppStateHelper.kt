/*
 * Once registered with the Application, it counts started activities and emits only when that
 * count moves between zero and one. Moving from one activity to another therefore emits nothing.
 * Because events go through a PublishSubject, a subscriber sees only the changes that happen after
 * it subscribes.
 */
package common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Turns the app's activity starts and stops into Foreground and Background events.
 */
class AppStateHelper : Application.ActivityLifecycleCallbacks {
    sealed class AppState {
        object Foreground : AppState()
        object Background : AppState()
    }

    private val subject = PublishSubject.create<AppState>()
    private var startedActivities = 0

    fun events(): Observable<AppState> = subject

    override fun onActivityStarted(activity: Activity) {
        // Post-increment means the check sees the count before this start. Going 0 to 1 emits
        // Foreground; going 1 to 2 does not.
        if (startedActivities++ == 0) subject.onNext(AppState.Foreground)
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement means the check sees the count after this stop, so only the stop that
        // leaves zero started activities emits Background.
        if (--startedActivities == 0) subject.onNext(AppState.Background)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * The shared instance. It counts nothing until something registers it with
         * registerActivityLifecycleCallbacks.
         */
        @JvmStatic
        val instance = AppStateHelper()
    }
}
