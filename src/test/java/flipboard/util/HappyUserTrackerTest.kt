/*
 * Checks HappyUserTracker's happy-user rule: enough days since the last crash, enough detail views
 * since that crash, enough recent launches and no own locale, with thresholds from
 * RemoteConfig.current. All counters live in FlipboardManager's preferences, so tests write them
 * directly, and the launch history is a set of millisecond timestamps stored as strings.
 */
package flipboard.util

import flipboard.service.FlipboardManager
import flipboard.service.RemoteConfig
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HappyUserTrackerTest {
    private val day = 24 * 60 * 60 * 1000L
    private val prefs get() = FlipboardManager.instance.prefs

    @After
    fun tearDown() {
        RemoteConfig.current = RemoteConfig.Config()
    }

    private val key = "active_user_key_app_launches"

    /**
     * Stores one launch per argument, that many days before now; for example 1 and 2 give now
     * minus one day and now minus two days.
     */
    private fun launchesDaysAgo(vararg days: Int) =
            prefs.edit().putStringSet(key, days.map { (System.currentTimeMillis() - it * day).toString() }.toSet()).commit()

    @Test
    fun happyAfterCrashFreeDaysViewsAndLaunches() {
        // No crash known yet: counting starts now.
        assertFalse(HappyUserTracker.isHappyUser())
        prefs.edit().putLong("happy_user_key_last_crash", System.currentTimeMillis() - 8 * day).commit()
        repeat(10) { HappyUserTracker.recordDetailView() }
        launchesDaysAgo(1, 2, 3, 4)
        // A crash 8 days back and 10 detail views are not enough with four launches; the fifth
        // launch from recordAppLaunch makes the user happy.
        assertFalse(HappyUserTracker.isHappyUser())
        HappyUserTracker.recordAppLaunch()
        assertTrue(HappyUserTracker.isHappyUser())

        HappyUserTracker.recordCrash()
        assertEquals(0, prefs.getInt("happy_user_key_detail_views_since_last_crash", 0))
        assertFalse(HappyUserTracker.isHappyUser())
    }

    @Test
    fun eachThresholdIsRequired() {
        prefs.edit().putLong("happy_user_key_last_crash", System.currentTimeMillis() - 6 * day).commit()
        repeat(10) { HappyUserTracker.recordDetailView() }
        launchesDaysAgo(1, 2, 3, 4, 5)
        assertFalse(HappyUserTracker.isHappyUser())
        // Six crash-free days fail the default minimum but meet a minimum of 6.
        RemoteConfig.current.happyUserMinimumDaysSinceLastCrash = 6
        assertTrue(HappyUserTracker.isHappyUser())
        // The app runs in the device's locale.
        RemoteConfig.current.happyUserHasOwnLocale = true
        assertFalse(HappyUserTracker.isHappyUser())
    }

    @Test
    fun launchKeepsOnlyThePeriod() {
        // Launches 8 and 6 days ago: recording a new launch drops the 8-day one and keeps the
        // 6-day one plus the new one, 2 in all.
        launchesDaysAgo(8, 6)
        val recent = prefs.getStringSet(key, null)!!.minBy { System.currentTimeMillis() - it.toLong() }
        HappyUserTracker.recordAppLaunch()
        val kept = prefs.getStringSet(key, null)!!
        assertEquals(2, kept.size)
        assertTrue(recent in kept)
    }

    @Test
    fun reportedCrashGoesToOneCaller() {
        HappyUserTracker.setCrashReported(true)
        assertTrue(HappyUserTracker.consumeCrashReported())
        assertFalse(HappyUserTracker.consumeCrashReported())
    }
}
