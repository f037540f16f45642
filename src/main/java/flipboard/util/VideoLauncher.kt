/*
 * Builds and starts intents that play a video, picking the target screen from how
 * VideoUrlClassifier classifies the URL. createIntent maps each URL type to one of four routes:
 * the in-app YouTube player, a vnd.youtube intent, a plain ACTION_VIEW intent, or TvVideoActivity.
 * startVideo runs createIntent and either starts the result or shows a message.
 * launchVideoActivity and startAdVideo open VideoActivity for ad video with the same extra keys.
 * startAdVideo also records the item, animates the launch from the tapped view and hands the
 * returned data intent to the caller's callback.
 */
package flipboard.util

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import flipboard.activities.FlipboardActivity
import flipboard.activities.TvVideoActivity
import flipboard.activities.VideoActivity
import flipboard.activities.YouTubePlayerActivity
import flipboard.app.R
import flipboard.model.Ad
import flipboard.model.AdMetricValues
import flipboard.model.FeedItem
import flipboard.service.ItemActions
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.VideoUrlClassifier.VideoUrlType

object VideoLauncher {
    /**
     * Returns an [Intent] for launching the given video URL, or null if no
     * handler is available.
     */
    @JvmStatic
    fun createIntent(
        context: Context,
        sid: String?,
        title: String?,
        subtitle: String?,
        item: FeedItem?,
        url: String?,
        navFrom: String,
        logUsage: Boolean,
        isLive: Boolean,
        extra: String? = null,
        filter: UsageEvent.Filter? = null
    ): Intent? {
        if (url == null) return null

        // The classification also uses the item's service and h264URL, so the same URL can take a
        // different route depending on the item passed.
        when (VideoUrlClassifier.classify(url, item?.service, item?.h264URL)) {
            VideoUrlType.YOUTUBE_API -> {
                // With no "v" query parameter the let block is skipped and control falls through
                // to the final return null; for example "…watch?v=abc" yields videoId "abc".
                Uri.parse(url).getQueryParameter("v")?.let { videoId ->
                    val intent = Intent(context, YouTubePlayerActivity::class.java)
                    intent.putExtra("youtube_video_id", videoId)
                    intent.putExtra("sid", sid)
                    if (item != null) {
                        intent.putExtra("extra_current_item", item.idString)
                    }
                    intent.putExtra("flipboard_nav_from", navFrom)
                    intent.putExtra("flipboard_filter", filter)
                    intent.putExtra("log_usage", logUsage)
                    // This extra is only added for preselected items, and it is false when the
                    // context is not a FlipboardActivity.
                    if (item != null && item.preselected) {
                        intent.putExtra(
                            "launched_by_flipboard_activity",
                            (context as? FlipboardActivity)?.launchedByFlipboard ?: false
                        )
                    }
                    val log = ComponentLogger.create("video")
                    if (log.isEnabled()) {
                        Log.d(log.logTag(), "starting youtube player activity")
                    }
                    return intent
                }
            }
            VideoUrlType.YOUTUBE_APP -> {
                Uri.parse(url).getQueryParameter("v")?.let { videoId ->
                    return try {
                        Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://$videoId"))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                }
            }
            VideoUrlType.YOUTUBE_WEBVIEW, VideoUrlType.WEBVIEW -> {
                return Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            VideoUrlType.NATIVE -> {
                // The item's h264URL wins over the given url whenever the item has one, so the url
                // argument is only the fallback.
                return TvVideoActivity.createIntent(context, item?.h264URL ?: url, navFrom, sid, title, subtitle, isLive, extra, filter)
            }
            // An invalid URL is reported and then falls through to return null; types handled by
            // the else branch also return null without a report.
            VideoUrlType.INVALID -> {
                ErrorReporter.report(IllegalArgumentException("Invalid video URL"), "URL: $url")
            }
            else -> {}
        }
        return null
    }

    /**
     * Starts an activity to launch the given video URL, or shows a message if
     * no handler is available.
     */
    @JvmStatic
    fun startVideo(
        context: Context,
        sid: String?,
        title: String?,
        subtitle: String?,
        item: FeedItem?,
        url: String?,
        navFrom: String,
        logUsage: Boolean,
        isLive: Boolean,
        extra: String? = null,
        filter: UsageEvent.Filter? = null
    ) {
        val intent = createIntent(context, sid, title, subtitle, item, url, navFrom, logUsage, isLive, extra, filter)
        // A null intent only produces a visible message when the context is a FlipboardActivity
        // with a message bar; otherwise nothing happens.
        if (intent != null) {
            context.startActivity(intent)
        } else {
            (context as? FlipboardActivity)?.messageBar?.showMessage(context.getString(R.string.ad_unused))
        }
    }

    @JvmStatic
    fun launchVideoActivity(context: Context, videoInfo: Ad.VideoInfo, section: Section?) {
        val intent = Intent(context, VideoActivity::class.java)
        intent.putExtra("video_url", videoInfo.url)
        // Sets only the URL, metric values and orientation; unlike startAdVideo, no seek position
        // or quartile flags are passed, so VideoActivity gets no values under those keys.
        intent.putExtra("impressionValues", videoInfo.metric_values)
        intent.putExtra("extra_is_portrait", videoInfo.vertical)
        if (section != null) {
            intent.putExtra("extra_section_id", section.sectionId)
        }
        context.startActivity(intent)
    }

    fun startAdVideo(
        activity: FlipboardActivity,
        view: View,
        item: FeedItem?,
        url: String?,
        values: AdMetricValues?,
        isPortrait: Boolean,
        seekTo: Int,
        firedQuartileMetrics: BooleanArray,
        section: Section?,
        onResult: (Intent?) -> Unit
    ) {
        // The item action is recorded before the activity starts, so it is counted even if
        // playback is then abandoned.
        if (item != null) {
            ItemActions.record(section, item)
        }
        val intent = Intent(activity, VideoActivity::class.java)
        intent.putExtra("video_url", url)
        intent.putExtra("impressionValues", values)
        // Passes the seek position and the quartile flags already fired, so VideoActivity receives
        // the caller's playback state under these keys.
        intent.putExtra("vast_seek_to", seekTo)
        intent.putExtra("video_fired_imp", firedQuartileMetrics)
        intent.putExtra("extra_is_portrait", isPortrait)
        intent.putExtra("feed_item_id", item?.id)
        if (section != null) {
            intent.putExtra("extra_section_id", section.sectionId)
        }
        // Request code 101 is fixed, and ResultForwarder drops both codes, so onResult sees only
        // the data intent, which may be null.
        activity.startActivityForResultListener(
            intent,
            101,
            ResultForwarder(onResult),
            ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()
        )
    }

    /**
     * Adapts a Kotlin callback to FlipboardActivity's listener interface; each launch gets its own
     * instance holding that launch's callback.
     */
    private class ResultForwarder(
        private val onResult: (Intent?) -> Unit
    ) : FlipboardActivity.ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            onResult(data)
        }
    }
}
