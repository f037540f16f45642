/*
 * Checks how VideoLauncher turns a video URL or feed item into an Intent and starts it. The
 * targets are the YouTube player, the YouTube app, a plain view of the URL, or TvVideoActivity.
 * Ads start VideoActivity for a result and forward that result to a callback. Robolectric shadows
 * record started activities and toasts, and fake which apps resolve an intent.
 */
package flipboard.util

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import flipboard.activities.FlipboardActivity
import flipboard.activities.TvVideoActivity
import flipboard.activities.VideoActivity
import flipboard.activities.YouTubePlayerActivity
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.service.Section
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoLauncherTest {
    /**
     * Built lazily, so Robolectric sets up the activity only when a test first touches it.
     */
    private val activity by lazy { Robolectric.buildActivity(FlipboardActivity::class.java).setup().get() }

    private fun intent(url: String?, item: FeedItem? = null) =
            VideoLauncher.createIntent(activity, "sid/1", "Title", null, item, url, "feed", false, false)

    @Test
    fun startVideoOpensYouTubePlayer() {
        val item = FeedItem().apply { id = "i1"; service = "youtube" }
        VideoLauncher.startVideo(activity, "sid/1", "Title", null, item, "https://www.youtube.com/watch?v=abc", "feed", true, false)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(YouTubePlayerActivity::class.java.name, started.component!!.className)
        // The id abc is taken from the v parameter of the watch URL.
        assertEquals("abc", started.getStringExtra("youtube_video_id"))
    }

    @Test
    fun eachUrlClassGetsItsIntent() {
        // With no app resolving vnd.youtube, the web URL itself is the intent's data.
        assertEquals("https://youtube.com/watch?v=abc", intent("https://youtube.com/watch?v=abc")!!.dataString)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://abc")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.youtube"; name = "com.youtube.Watch" } })
        assertEquals("vnd.youtube://abc", intent("https://youtube.com/watch?v=abc")!!.dataString)
        // A channel page and a non-YouTube page keep their URL as the data.
        listOf("https://m.youtube.com/channel/x", "https://example.com/clip").forEach { assertEquals(it, intent(it)!!.dataString) }
        assertEquals(TvVideoActivity::class.java.name, intent("https://cdn.example.com/a.mp4")!!.component!!.className)
        val h264 = FeedItem().apply { h264URL = "https://cdn.example.com/b.m3u8" }
        // The item's h264URL takes precedence over the page URL passed in.
        assertEquals(h264.h264URL, intent("https://example.com/page", h264)!!.getStringExtra("video_url"))
        assertNull(intent(null))
        // An ftp link starts nothing and only shows a toast.
        VideoLauncher.startVideo(activity, null, null, null, null, "ftp://example.com/a.mp4", "feed", false, false)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("This video can't be played", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adVideosOpenVideoActivityAndForwardResult() {
        val section = Section("sid/ads")
        val info = Ad.VideoInfo().apply { url = "https://cdn.example.com/ad.mp4"; vertical = true }
        VideoLauncher.launchVideoActivity(activity, info, section)
        val launched = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, launched.component!!.className)
        assertEquals("sid/ads", launched.getStringExtra("extra_section_id"))

        var result: Intent? = null
        VideoLauncher.startAdVideo(activity, activity.window.decorView, null, info.url, null, false, 1500,
                booleanArrayOf(true, false), section) { result = it }
        val forResult = shadowOf(activity).nextStartedActivityForResult
        // The request code is 101, and the given position 1500 travels as vast_seek_to.
        assertEquals(101, forResult.requestCode)
        assertEquals(1500, forResult.intent.getIntExtra("vast_seek_to", 0))
        // Even a RESULT_CANCELED result is forwarded: the callback gets the returned intent with
        // its new vast_seek_to of 3000.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, Intent().putExtra("vast_seek_to", 3000))
        assertEquals(3000, result!!.getIntExtra("vast_seek_to", 0))
    }
}
