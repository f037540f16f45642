/*
 * Builds the share intent when the returned Observable is subscribed and starts the chosen app
 * with it. The item's source URL is required, and forceLink or a missing title limits the text to
 * the URL.
 */
package flipboard.sharepackages

import android.content.Intent
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Builds what goes to the chosen app, the item's title and URL (the URL alone when forceLink), and
 * starts that app with it.
 */
object SharePackageBuilder {
    @JvmStatic
    fun build(activity: FlipboardActivity, section: Section?, item: FeedItem, intent: Intent, origin: String,
              forceLink: Boolean, filter: UsageEvent.Filter): Observable<Intent> = Observable.fromCallable {
        // An item without a source URL makes the Observable emit an IllegalArgumentException, and
        // no app is started.
        val url = item.sourceURL ?: throw IllegalArgumentException("Nothing to share")
        val title = item.title
        // Copies the caller's intent, so the original gets no extras. For example, title News and
        // URL u give the text News, a line break, then u; with forceLink or no title the text is u
        // alone. The activity starts in doOnNext on the thread that subscribes.
        Intent(intent).putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, if (forceLink || title == null) url else "$title\n$url")
                .putExtra("flipboard_nav_from", origin)
    }.doOnNext { activity.startActivity(it) }
}
