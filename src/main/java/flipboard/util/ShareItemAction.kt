/*
 * Runs when the user picks a share target from the intent picker. It records the chosen target and
 * may rewrite a flipboard.com section URL with share tracking parameters. It then builds and sends
 * the share package as an Rx stream while the toolbar is dimmed and search hidden. An empty source
 * URL instead shows an error and reports it.
 */
package flipboard.util

import android.content.Intent
import android.text.TextUtils
import app.json.JsonUtils
import app.res.R
import app.util.rx.IgnoreSubscriber
import com.flipboard.bottomsheet.commons.IntentPickerSheetView
import flipboard.activities.FlipboardActivity
import flipboard.gui.MessageBar
import flipboard.model.FeedItem
import flipboard.service.AdMetrics
import flipboard.service.Section
import flipboard.sharepackages.SharePackageBuilder
import flipboard.toolbox.usage.UsageEvent
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Share-target handler: tags flipboard.com section links for sharing, builds the share package,
 * then always runs next, ad tracking and the bottom sheet dismissal.
 */
internal class ShareItemAction(
        private val item: FeedItem,
        private val section: Section?,
        private val intent: Intent,
        private val activity: FlipboardActivity,
        private val origin: String,
        private val forceLink: Boolean,
        private val usageFilter: UsageEvent.Filter,
        private val next: IntentPickerSheetView.OnIntentPickedListener?) : IntentPickerSheetView.OnIntentPickedListener {

    override fun onIntentPicked(activityInfo: IntentPickerSheetView.ActivityInfo) {
        // The target is recorded first, before the URL check, so it is recorded whichever branch
        // follows.
        FeedNavigator.recordShareTarget(activityInfo)
        val sourceUrl = item.sourceURL
        if (!TextUtils.isEmpty(sourceUrl)) {
            if (item.isSection) {
                // If item is a section and it's part of flipboard.com, adjust from, utm params.
                if (sourceUrl != null && sourceUrl.contains("flipboard.com")) {
                    // The rewrite sets from=share, utm_source=flipboard and utm_medium=share, or
                    // curator_share for curators; setQueryParameter replaces any existing values.
                    // If the string does not parse, toHttpUrlOrNull returns null and the original
                    // sourceUrl is kept.
                    val url = sourceUrl.toHttpUrlOrNull()
                    // A curator is a section whose remote id starts with auth/ in any letter case.
                    // A null section counts as not a curator.
                    val isCurator = section?.remoteId()?.startsWith("auth/", ignoreCase = true) ?: false
                    item.sourceURL = url?.newBuilder()?.run {
                        setQueryParameter("from", "share")
                        setQueryParameter("utm_source", "flipboard")
                        setQueryParameter("utm_medium", if (isCurator) "curator_share" else "share")
                        toString()
                    } ?: sourceUrl
                }
            }

            val shareIntent = activityInfo.concreteIntent(intent)
            // Failures while building or sending show only a message bar; IgnoreSubscriber
            // consumes the stream.
            SharePackageBuilder.build(activity, section, item, shareIntent, origin, forceLink, usageFilter)
                    .compose(activity.toolbarOptions().setDimmed(true).setSearchVisible(false).build())
                    .doOnError { MessageBar.show(activity, activity.getString(R.string.share_error)) }
                    .subscribe(IgnoreSubscriber())
        } else {
            MessageBar.show(activity, activity.getString(R.string.share_error))
            // The report carries the origin and the whole item serialized as JSON.
            ErrorReporter.report(IllegalArgumentException("Source URL is null when trying to share"), "Opened from $origin\n\n${JsonUtils.toJson(item)}")
        }
        // next runs on both branches, right after the share stream is subscribed rather than after
        // it finishes.
        next?.onIntentPicked(activityInfo)
        val flintAd = item.flintAd
        val adMetricValues = item.metricValues
        // Ad share tracking happens only for items that have a flint ad and metric values with a
        // share entry.
        if (flintAd != null && adMetricValues != null && adMetricValues.share != null) {
            AdMetrics.track(adMetricValues.share, flintAd, true, false)
        }
        activity.bottomSheet.dismissSheet()
    }
}
