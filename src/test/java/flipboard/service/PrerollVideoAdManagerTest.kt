/*
 * Drives PrerollVideoAdManager's tryToLoadAd through each reason it can return and checks the ad
 * tag it builds. The manager is a single object whose pacing state carries across calls and tests.
 * Ad events and video changes feed that state, and newSession resets it so the next video counts
 * as first. Results arrive through the main looper, so await idles until one is emitted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flipboard.service

import android.app.Activity
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*
import common.util.AppStateHelper
import common.util.AppStateHelper.AppState
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.toolbox.usage.UsageEvent.PrerollReason.*
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrerollVideoAdManagerTest {
    private val manager = PrerollVideoAdManager
    private val config get() = RemoteConfig.current
    /**
     * One ad unit in the ad hints; its path shows up URL-encoded in the tag that
     * firstVideoFetchesAnAdTag checks.
     */
    private val section = Section("sid/news").apply { meta.adHints = AdHints(listOf(AdUnit("/42/preroll"))) }
    private val item = FeedItem().apply { id = "v1"; duration = 60 }

    @After
    fun tearDown() {
        FlintAdServer.ads.clear()
        RemoteConfig.current = RemoteConfig.Config()
    }

    private fun event(t: AdEventType) = object : AdEvent {
        override val type = t
        override val adData = null
    }

    /** A video changed during an ad guarantees the next one an ad. */
    private fun newSession() {
        manager.onAdEvent(event(AD_PROGRESS), true)
        manager.onVideoChanged()
    }

    private fun load(s: Section = section, i: FeedItem = item) = await(manager.tryToLoadAd(s, i).test())

    /**
     * Up to 200 rounds of idling and 10 ms sleeps, about two seconds; single() also fails the test
     * if more than one result was emitted.
     */
    private fun await(observer: TestObserver<PrerollResult>): PrerollResult {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.values().isNotEmpty()) return observer.values().single()
            Thread.sleep(10)
        }
        throw AssertionError("no pre-roll result")
    }

    @Test
    fun firstVideoFetchesAnAdTag() {
        newSession()
        FlintAdServer.ads += Ad().apply { ad_type = "video"; sub_type = "preroll" }
        val result = load()
        assertEquals(first_video, result.reason)
        assertTrue(result.adTagUri!!.contains("iu=%2F42%2Fpreroll"))
        assertTrue(result.adTagUri!!.contains("ad_type%3Dvideo"))
    }

    @Test
    fun fetchFallsBackWithoutAdAndFailsWithoutTag() {
        newSession()
        // Without a server ad the tag is still built, only without its ad_type parameter; a
        // section with no ad hints gets no tag at all.
        assertFalse(load().adTagUri!!.contains("ad_type"))
        assertEquals(failed_to_create_tag, load(Section("sid/plain")).reason)
    }

    @Test
    fun branchesApplyInOrder() {
        newSession()
        val short = FeedItem().apply { id = "v2"; duration = 10 }
        // A fetch waiting for the main looper is in flight.
        val pending = manager.tryToLoadAd(section, item).test()
        // The in-flight answer is emitted at once, so values() can be read without idling.
        assertEquals(pre_roll_fetch_in_progress, manager.tryToLoadAd(section, short).test().values()[0].reason)
        await(pending)
        config.prerollVideoMinAppVersion = "4.3"
        assertEquals(incompatible_app_version, load(i = short).reason)
        // With the version check passed, the short item now stops at the duration threshold, so
        // version is checked before duration.
        config.prerollVideoMinAppVersion = "4.2.75"
        assertEquals(duration_threshold, load(i = short).reason)

        // Only STARTED counts toward pacing.
        manager.onAdEvent(event(AD_PROGRESS), false)
        assertEquals(first_video, load().reason)
        manager.onAdEvent(event(STARTED), false)
        assertEquals(frequency_cap, load().reason)
        // A video change outside an ad leaves the cap in place; only newSession resets it.
        manager.onVideoChanged()
        assertEquals(frequency_cap, load().reason)
        newSession()
        assertEquals(first_video, load().reason)

        manager.onAdEvent(event(STARTED), false)
        // A zero gap lifts the frequency cap, and the call percentage then decides: 0 gives
        // dont_show_ad and 100 gives show_ad.
        config.prerollVideoAdPacingMinSecondsBetweenAds = 0
        config.prerollVideoAdPacingPercentToCallAd = 0
        assertEquals(dont_show_ad, load().reason)
        config.prerollVideoAdPacingPercentToCallAd = 100
        assertEquals(show_ad, load().reason)
    }

    @Test
    fun foregroundMakesTheNextVideoFirst() {
        newSession()
        manager.onAdEvent(event(STARTED), false)
        assertEquals(frequency_cap, load().reason)

        // AppStateHelper is one per JVM and counts the activities other tests left started.
        val helper = AppStateHelper.instance
        val activity = Activity()
        val states = helper.events().test()
        helper.onActivityStarted(activity)
        // If the helper already counts other started activities, this start emits nothing.
        // Stopping can then reach Background, and starting again emits Foreground, so the loop
        // repeats until a Foreground state is seen.
        while (states.values().none { it is AppState.Foreground }) {
            helper.onActivityStopped(activity)
            if (states.values().lastOrNull() is AppState.Background) helper.onActivityStarted(activity)
        }
        // Returning to the foreground makes the next video count as first again and clears the
        // cap.
        assertEquals(first_video, load().reason)
    }
}
