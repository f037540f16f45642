/*
 * classify checks a URL in order. Non-web or host-less URLs are INVALID, YouTube hosts get one of
 * three YouTube types, and everything else is NATIVE or WEBVIEW, decided by h264Url and the file
 * extension.
 */
package flipboard.util

import android.content.Intent
import android.net.Uri
import flipboard.service.FlipboardManager

/**
 * Decides how a video URL is played: YouTube player, YouTube app, a web view or the native player.
 */
object VideoUrlClassifier {
    enum class VideoUrlType { YOUTUBE_API, YOUTUBE_APP, YOUTUBE_WEBVIEW, WEBVIEW, NATIVE, INVALID }

    private val nativeExtensions = listOf(".mp4", ".m3u8", ".webm", ".3gp")

    @JvmStatic
    fun classify(url: String, service: String?, h264Url: String?): VideoUrlType {
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase()
        if ((uri.scheme != "http" && uri.scheme != "https") || host.isNullOrEmpty()) return VideoUrlType.INVALID
        // This matches youtube.com and subdomains such as m.youtube.com, but not notyoutube.com.
        if (host == "youtube.com" || host.endsWith(".youtube.com")) {
            return when {
                // Without a v video id there is nothing for the player or the app to open, so the
                // page goes to a web view.
                uri.getQueryParameter("v") == null -> VideoUrlType.YOUTUBE_WEBVIEW
                service == "youtube" -> VideoUrlType.YOUTUBE_API
                // The app is used only when one is installed to take the vnd.youtube:// intent.
                Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + uri.getQueryParameter("v")))
                        .resolveActivity(FlipboardManager.instance.appContext.packageManager) != null -> VideoUrlType.YOUTUBE_APP
                else -> VideoUrlType.YOUTUBE_WEBVIEW
            }
        }
        val path = uri.path?.lowercase() ?: ""
        return if (h264Url != null || nativeExtensions.any { path.endsWith(it) }) VideoUrlType.NATIVE else VideoUrlType.WEBVIEW
    }
}
