/*
 * Turns user actions on items and sections into flap server requests, intents and dialogs. Server
 * calls run on the io scheduler and move to the main thread before they touch views. Most actions
 * go through confirm, which shows a ChoiceDialogFragment with a prepared request or step as its
 * listener; for several actions the request is built beforehand and handed over, not subscribed
 * here. Everything reads FlipboardManager.instance, so the manager must exist first.
 */
package flipboard.util

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import app.util.rx.IgnoreSubscriber
import app.res.R
import com.flipboard.bottomsheet.commons.IntentPickerSheetView
import flipboard.activities.FlipboardActivity
import flipboard.gui.MessageBar
import flipboard.gui.dialog.ChoiceDialogFragment
import flipboard.gui.dialog.SheetActionAdapter
import flipboard.gui.section.SectionNavigator
import flipboard.history.ViewHistoryHelper
import flipboard.model.Commentary
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Opens items and sections, and runs the share, like, flip, flag, report and sign-in flows that
 * items and sections offer.
 */
object FeedNavigator {

    /**
     * flipUrl passes one of these to the sign-in dialog and retries the flip when success is true.
     */
    interface LoginCallback {
        fun onLoginResult(success: Boolean, service: ConfigService)
    }

    /**
     * openComments passes one that shows a message bar once the comment is posted.
     */
    interface CompletionCallback {
        fun onComplete()
    }

    object ItemFlagger {
        fun reportUser(userId: String, section: Section, activity: FlipboardActivity, reason: String) {
            // Runs on io and checks the response with ReportUserResponseChecker. It then drops the
            // payload so only completion or an error remains, and hands either one to its handler
            // on the main thread.
            FlipboardManager.instance.flapClient.network.reportUser(userId, section.remoteId(), reason)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(ReportUserResponseChecker)
                    .ignoreElements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShowReportSentAction(activity), ShowReportErrorCallback(activity))
        }
    }

    object Reporter {
        /** Asks to confirm flagging item for reason; a confirmed flag also hides the item. */
        fun report(activity: FlipboardActivity, section: Section, item: FeedItem, reason: String, logUsageEvent: Boolean,
                   onReported: () -> Unit, onCancelled: () -> Unit) {
            // Logs only to the general channel, and only when logUsageEvent is set.
            if (logUsageEvent) logger().i("report $reason for ${item.feedItemSocialId}")
            // The two lambdas are wrapped as click listeners for the dialog action.
            confirm(activity, R.string.report_confirm_title, activity.getString(R.string.report_confirm_message, reason),
                    FlagItemDialogAction(true, item, section, reason, View.OnClickListener { onReported() },
                            View.OnClickListener { onCancelled() }))
        }
    }

    /**
     * Prefix of the preference keys that count how often each share target was picked.
     */
    private const val SHARE_USAGE_PREFIX = "share_target_usage_"

    fun manager(): FlipboardManager = FlipboardManager.instance

    fun logger() = ComponentLogger.general

    /**
     * One key per target component: the prefix followed by the component's short flattened name.
     */
    fun usageKey(info: IntentPickerSheetView.ActivityInfo): String = SHARE_USAGE_PREFIX + info.componentName.flattenToShortString()

    fun recordShareTarget(info: IntentPickerSheetView.ActivityInfo) {
        val prefs = manager().sharedPreferences()
        // A missing key reads as 0, so the first pick stores 1; the read and the write are two
        // separate steps.
        prefs.edit { putInt(usageKey(info), prefs.getInt(usageKey(info), 0) + 1) }
    }

    // Item detail: recorded in the history, then the source opens in a browser.
    fun openItem(item: FeedItem, section: Section, activity: FlipboardActivity, navFrom: String, fromComments: Boolean) {
        // Delegates with navFrom as the origin, no filter and source 0.
        openFeedItem(activity, item, section, navFrom, UsageEvent.Filter.none, 0)
    }

    fun openFeedItem(activity: FlipboardActivity, item: FeedItem, section: Section, origin: String, filter: UsageEvent.Filter, source: Int) {
        // Without a source URL nothing opens and nothing is recorded.
        val url = item.sourceURL ?: return
        // History and the detail-view count are recorded before the browser is started.
        ViewHistoryHelper.saveItem(item)
        HappyUserTracker.recordDetailView()
        // The filter enum goes in as a Serializable extra next to the origin.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("flipboard_nav_from", origin)
                .putExtra("flipboard_filter", filter))
    }

    fun openItemWithNav(activity: FlipboardActivity, navContext: String, section: Section, item: FeedItem, origin: String,
                        filter: UsageEvent.Filter?, source: Int) {
        // The origin becomes navContext/origin, so feed and item give feed/item; a null filter
        // becomes none.
        openFeedItem(activity, item, section, "$navContext/$origin", filter ?: UsageEvent.Filter.none, source)
    }

    /** Opens item after the server has registered its share link; the item keeps its source URL. */
    fun openItemFromView(activity: FlipboardActivity, view: View, section: Section, item: FeedItem, navFrom: String,
                         openListener: (() -> Unit)?, contentView: View, originSid: Int, sponsoredStoryboard: Boolean,
                         filter: UsageEvent.Filter?) {
        val url = item.sourceURL ?: return
        // openListener runs on the main thread once the share link arrives, before
        // SourceUrlResultHandler gets the pair of URL and link; a refused request goes to
        // ShowErrorOnFailure.
        resolveShareUrl(url)
                .doOnNext { openListener?.invoke() }
                .subscribe(SourceUrlResultHandler(item, activity, section, navFrom, filter ?: UsageEvent.Filter.none, originSid),
                        ShowErrorOnFailure(activity))
    }

    /** Opens the section's web page, through the share link the server gives for it. */
    fun openSectionFrom(activity: FlipboardActivity, section: Section, navFrom: String, originSid: Int) {
        // A section without a remote id is sent by its section id instead.
        resolveShareUrl(section.remoteId ?: section.sectionId)
                .subscribe(SectionLinkShareHandler(section, activity, navFrom, originSid), ShowErrorOnFailure(activity))
    }

    fun openSectionFromNav(activity: FlipboardActivity, section: Section, navFrom: String) {
        SectionNavigator.fromSection(section).open(activity, navFrom)
    }

    /** (url, its share link) from the server; a refused request becomes an error. */
    private fun resolveShareUrl(url: String): Observable<Pair<String, String>> =
            manager().flapClient.network.shortenUrl(url)
                    .subscribeOn(Schedulers.io())
                    .map(FlapResultChecker)
                    .map { Pair(url, it.result) }
                    .observeOn(AndroidSchedulers.mainThread())

    fun openInBrowser(activity: FlipboardActivity, item: FeedItem) {
        // The item's first URL takes priority over its source URL; with neither, nothing opens.
        val url = item.urls?.firstOrNull() ?: item.sourceURL ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun viewOnWeb(activity: FlipboardActivity, item: FeedItem) = openInBrowser(activity, item)

    /** Comments go through a confirm dialog holding the text field; posting closes it. */
    fun openComments(item: FeedItem, section: Section, activity: FlipboardActivity, navFrom: String, showKeyboard: Boolean) {
        // One EditText is both the dialog's content and the view handed to CommentaryDialogAction.
        val input = EditText(activity)
        val dialog = ChoiceDialogFragment()
        dialog.setTitleText(activity.getString(R.string.comment_title))
        dialog.setCustomView(input)
        dialog.setPositiveButtonResource(R.string.comment_post)
        dialog.setDialogListener(CommentaryDialogAction(Commentary(), section, item, input, object : CompletionCallback {
            override fun onComplete() = MessageBar.show(activity, activity.getString(R.string.comment_posted))
        }))
        dialog.show(activity, "comment")
        // Focus is requested only when showKeyboard is set, after the dialog has been asked to
        // show.
        if (showKeyboard) input.requestFocus()
    }

    fun postCommentary(commentary: Commentary, section: Section, item: FeedItem, view: View) {
        // view must be an EditText, as openComments creates; any other view throws
        // ClassCastException. The text is stored on commentary before the request is sent.
        commentary.text = (view as EditText).text.toString()
        // Runs on io; the result and any error go to IgnoreSubscriber.
        manager().flapClient.network.postComment(item.feedItemSocialId, section.remoteId, commentary.text)
                .subscribeOn(Schedulers.io())
                .subscribe(IgnoreSubscriber())
    }

    fun openLikesList(activity: FlipboardActivity, section: Section, item: FeedItem, itemForLikes: FeedItem, navFrom: String,
                      sponsoredStoryboard: Boolean, filter: UsageEvent.Filter?) {
        // Fetches who liked itemForLikes and, on the main thread, shows each entry as one row of a
        // vertical list in the activity's bottom sheet.
        manager().flapClient.network.fetchLikes(itemForLikes.feedItemSocialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { names ->
                    val list = LinearLayout(activity)
                    list.orientation = LinearLayout.VERTICAL
                    // A tap on a user asks to report them.
                    names.forEach { userId ->
                        list.addView(TextView(activity).apply {
                            text = userId
                            setOnClickListener {
                                // The entry text is both the dialog message and the reported user
                                // id, and the reason is always inappropriate.
                                confirm(activity, R.string.report_user_title, userId,
                                        ReportUserDialogAction(activity, userId, section, "inappropriate"))
                            }
                        })
                    }
                    // The list replaces whatever the bottom sheet was showing.
                    activity.bottomSheet.showWithSheetView(list)
                }, ShowErrorOnFailure(activity))
    }

    /** Likes or unlikes itemToLike; an item of another service first needs an account for it. */
    fun toggleLike(activity: FlipboardActivity, section: Section, item: FeedItem, itemToLike: FeedItem, navFrom: String,
                   filter: UsageEvent.Filter? = null) {
        // An item without a service counts as the app's own, which needs no extra account.
        val service = manager().configService(itemToLike.service ?: "flipboard")
        // Only another service without an account on the user triggers the sign-in dialog. For
        // example, liking an item of service x with no x account shows that dialog and stops here.
        if (service.id != "flipboard" && manager().user().accountForService(service.id) == null) {
            confirm(activity, R.string.login_title, activity.getString(R.string.login_message, service.id),
                    ServiceLoginAction(activity, service, section, itemToLike, navFrom))
            return
        }
        // Optimistic: isLiked flips before the request and is set back if it fails, so false
        // becomes true and returns to false on error.
        val like = !itemToLike.isLiked
        itemToLike.isLiked = like
        manager().flapClient.network.like(itemToLike.feedItemSocialId, section.remoteId, like)
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { itemToLike.isLiked = !like }
                .subscribe({}, ShowErrorOnFailure(activity))
    }

    fun likeItem(activity: FlipboardActivity, section: Section, item: FeedItem, itemToLike: FeedItem, navFrom: String) =
            toggleLike(activity, section, item, itemToLike, navFrom)

    /** After signing in to the item's service, the like that asked for it goes through. */
    fun completeServiceLogin(activity: FlipboardActivity, section: Section, item: FeedItem, origin: String) {
        // Retries with item in both roles; the account check runs again, so without a new account
        // the sign-in dialog shows again.
        toggleLike(activity, section, item, item, origin)
    }

    fun shareItem(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String) =
            openShareSheet(activity, item, section, navFrom, null)

    /**
     * The highlighted view is the video view when given, otherwise the clicked view.
     */
    fun shareItem(activity: FlipboardActivity, videoView: View?, section: Section, item: FeedItem, navFrom: String,
                  title: String?, clickView: View?, service: Int, filter: UsageEvent.Filter?) =
            openShareSheet(activity, item, section, navFrom, filter, highlightView = videoView ?: clickView)

    /** Shares the link alone, without the item's title. */
    fun shareLink(activity: FlipboardActivity, item: FeedItem, section: Section?, navFrom: String) =
            openShareSheet(activity, item, section, navFrom, null, forceLink = true)

    /** Sends the item by mail, picked from the mail apps. */
    fun sendItem(activity: FlipboardActivity, item: FeedItem, section: Section, navFrom: String, filter: UsageEvent.Filter?,
                 unsubscribeEnabled: Boolean) =
            openShareSheet(activity, item, section, navFrom, filter, forceLink = true,
                    intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))

    /**
     * Shows the share targets in the activity's bottom sheet: the app itself and excluded packages
     * left out, the most used first; the content's background comes back when the sheet hides.
     */
    fun openShareSheet(activity: FlipboardActivity, item: FeedItem, section: Section?, navFrom: String, filter: UsageEvent.Filter?,
                       forceLink: Boolean = false, sponsoredStoryboard: Boolean = false,
                       intent: Intent = Intent(Intent.ACTION_SEND).setType("text/plain"), highlightView: View? = null) {
        // ShareItemAction gets the same intent the picker lists apps for, with a null filter
        // turned into none.
        val picker = IntentPickerSheetView(activity, intent, activity.getString(R.string.share_title),
                ShareItemAction(item, section, intent, activity, navFrom, forceLink, filter ?: UsageEvent.Filter.none, null))
        // The excluded list holds the app's own package first, then the packages in
        // share_excluded_packages.
        picker.setFilter(ExcludedPackageFilter(arrayListOf(activity.packageName)
                .apply { addAll(activity.resources.getStringArray(R.array.share_excluded_packages)) }))
        picker.setSortMethod(AppUsageComparator)
        // Any sheet already showing is dismissed before the new listeners are added.
        activity.bottomSheet.dismissSheet()
        // The content dims behind the sheet, and the highlighted view keeps its look, until it hides.
        val content = activity.contentView
        // The background before dimming is kept, or transparent when there was none, so it can be
        // restored when the sheet hides.
        val background = content.background ?: ColorDrawable(Color.TRANSPARENT)
        // Sponsored storyboards are not dimmed.
        val dim = !sponsoredStoryboard
        if (dim) content.background = ColorDrawable(activity.resources.getColor(R.color.sheet_dim))
        val anchor = highlightView ?: content
        val sheet = activity.bottomSheet
        sheet.addOnSheetStateChangeListener(SheetHiddenDrawableRestorer(dim, activity, background))
        // When the anchor is the content, its background was already replaced above, so the one
        // saved before dimming is passed instead of the dim drawable.
        sheet.addOnSheetStateChangeListener(SheetCloseListener(activity, anchor, if (anchor === content) background
                else anchor.background ?: ColorDrawable(Color.TRANSPARENT)))
        // Shown only after both listeners are registered, so the hide event reaches them.
        sheet.showWithSheetView(picker)
        // A tap on the picker view itself triggers a toolbar refresh.
        picker.setOnClickListener { ToolbarRefreshListener(activity).onTriggered() }
    }

    /** Flips item into the section once confirmed; flipping needs a signed-in user. */
    fun flipItem(activity: FlipboardActivity, anchor: View, section: Section, item: FeedItem, navFrom: String, title: String?) {
        // Flips the item's source URL; a null URL does nothing.
        flipUrl(activity, item.sourceURL, section, navFrom, title)
    }

    fun flipUrl(activity: FlipboardActivity, url: String?, section: Section?, navFrom: String, title: String? = null) {
        // A null URL or section ends the flow without any message.
        if (url == null || section == null) return
        // An anonymous user is asked to sign in first. On success flipUrl runs again with the same
        // arguments, so the login check passes; on failure nothing more happens.
        if (!manager().user().isLoggedIn()) {
            val flipboard = manager().configService("flipboard")
            confirm(activity, R.string.login_title, activity.getString(R.string.login_message, flipboard.id),
                    AccountLoginDialogAction(activity, flipboard, object : LoginCallback {
                        override fun onLoginResult(success: Boolean, service: ConfigService) {
                            if (success) flipUrl(activity, url, section, navFrom, title)
                        }
                    }))
            return
        }
        // The request is built here but not subscribed; confirm hands it to
        // SharePackageDialogAction.
        val request = manager().flapClient.network.flip(url, section.remoteId, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ShowErrorOnFailure(activity))
        confirm(activity, R.string.flip_title, url, SharePackageDialogAction(activity, section, request))
    }

    /** A section link leaves the user's links; any other item leaves the section on the server. */
    fun removeItem(activity: FlipboardActivity, item: FeedItem, section: Section) {
        // The message falls back from the title to the source URL and then to empty text.
        val message = item.title ?: item.sourceURL ?: ""
        // The link branch needs both isSection and a non-null section.
        if (item.isSection && item.section != null) {
            confirm(activity, R.string.remove_title, message, RemoveSectionLinkDialogAction(activity, item.section))
        } else {
            // Built but not subscribed here; the item is hidden locally only after the server call
            // completes.
            val request = manager().flapClient.network.removeItem(item.feedItemSocialId, section.remoteId)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete { manager().user().hideItem(item) }
            confirm(activity, R.string.remove_title, message, SharePackageDialogAction(activity, section, request))
        }
    }

    /** Mutes or unmutes the item's section for the owner. */
    fun manageItem(item: FeedItem, section: Section, method: UsageEvent.MethodEventData, navFrom: String) {
        // Sends the opposite of the current mute flag, so isMuted false asks to mute;
        // ToggleSectionRunnable runs only once the server call completes.
        manager().flapClient.network.muteSection(section.remoteId, !section.isMuted)
                .subscribeOn(Schedulers.io())
                .doOnComplete(ToggleSectionRunnable(section))
                .subscribe(IgnoreSubscriber())
    }

    /**
     * Every confirmation uses OK as its positive button and confirm as its fragment tag, with the
     * given action as the dialog listener.
     */
    private fun confirm(activity: FlipboardActivity, titleRes: Int, message: String, action: SheetActionAdapter) {
        val dialog = ChoiceDialogFragment()
        dialog.setTitleText(activity.getString(titleRes))
        dialog.setMessageText(message)
        dialog.setPositiveButtonResource(android.R.string.ok)
        dialog.setDialogListener(action)
        dialog.show(activity, "confirm")
    }
}
