/*
 * Builds and shows the action sheets for a feed item: the overflow menu, the "show less" sheet and
 * the report sheet, plus the reason text used as a sheet description. showOverflowMenu is the
 * entry point. Its "show less" row opens showLessOptions, which uses addReasonTopicOptions when
 * topic feedback is enabled and otherwise shows mute rows only. Its report row opens
 * showReportMenu, which branches to topic selection, the infringement sheet or a report dialog.
 * Row taps only record choices in local sets and flags captured by lambdas, and each sheet's done
 * listener acts on them. Cancelling logs an unsuccessful event.
 */
package flipboard.gui.section

import android.view.View
import android.widget.TextView
import core.res.AttrIds
import core.res.ColorIds
import core.res.LayoutIds
import core.res.StringIds
import core.res.ViewIds
import core.usage.UsageEvents
import core.util.Format
import core.util.RxUtils
import app.util.rx.IgnoreSubscriber
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.model.ValidSectionLink
import flipboard.model.toValidSectionLink
import flipboard.service.FacebookMessengerProxy
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.ServiceConfig
import flipboard.service.User
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.ActionSheet
import flipboard.util.ActivityUtil
import flipboard.util.AppLinks
import flipboard.util.FeedNavigator
import flipboard.util.ItemOpener
import flipboard.util.SectionLinkResolver
import flipboard.util.ServiceIcons
import flipboard.util.TextUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Responsible for the contextual menus shown when a user taps "show less",
 * "report", or the overflow button on a feed item, and for muting authors.
 */
object SectionItemActions {

    /**
     * Pairs a related topic's remote id with its title for the off-topic sheet. It is not a data
     * class, so a LinkedHashSet of these compares instances by identity.
     */
    class RelatedTopic(val remoteId: String, val title: String)

    /**
     * Adds at most one mute row. It mutes the domain when the item can be muted; otherwise it
     * mutes the author, taken from the item's own fields or, failing that, from authorSectionLink.
     * The state callback receives (muteDomain, muteAuthor). Because only one row exists, the other
     * flag is always passed false. With showChecks a plain text item reports true on tap. Without
     * it a toggle row reports its current selection, so deselecting passes false again.
     */
    private fun addMuteAuthorOption(
        activity: FlipboardActivity,
        sheet: ActionSheet,
        feedItem: FeedItem,
        showChecks: Boolean,
        state: (Boolean, Boolean) -> Unit
    ) {
        /**
         * Both stay unset when the item can be muted by domain, which is why the author row below
         * never appears alongside the domain row.
         */
        var hasAuthor = false
        var authorDisplayName: String? = null
        if (feedItem.canMute) {
            val mute = Format.format(activity.getString(StringIds.muter_topic_title_descriptor, feedItem.sourceDomain))
            // Set by showOverflowMenu, where a tap acts at once, and left false by the show-less
            // sheets, where the done listener reads the collected flags.
            if (showChecks) {
                sheet.addTextItem(mute) {
                    state(true, false)
                }
            } else {
                sheet.addCustomView(buildTopicView(activity, sheet, mute,
                        StringIds.option_mute,
                        StringIds.option_mute_selected) { state(it, false) })
            }
        } else if (feedItem.authorDisplayName != null && feedItem.service != null &&
                (feedItem.authorUsername != null || feedItem.userid != null)) {
            // Needs a display name for the label, plus a service and either a username or a user
            // id, the same fields muteAuthor uses to build the author link.
            hasAuthor = true
            authorDisplayName = feedItem.authorDisplayName
        } else {
            val link = feedItem.authorSectionLink
            // Fallback to the author's section link, with the same three requirements checked on
            // the link's own fields.
            if (link?.authorDisplayName != null && link.service != null &&
                    (link.authorUsername != null || link.userID != null)) {
                hasAuthor = true
                authorDisplayName = link.authorDisplayName
            }
        }

        if (hasAuthor) {
            val mute = activity.getString(StringIds.muter_topic_title_descriptor, authorDisplayName)
            if (showChecks) {
                sheet.addTextItem(mute) {
                    state(false, true)
                }
            } else {
                sheet.addCustomView(buildTopicView(activity, sheet, mute,
                        StringIds.option_mute,
                        StringIds.option_mute_selected) { state(false, it) })
            }
        }
    }

    /**
     * Offers an unfollow row only when the user currently follows a section whose remoteId equals
     * the link's remoteid. Otherwise it returns without adding anything. Toggling the row adds or
     * removes that Section in the shared set, which the done listener later unfollows.
     */
    private fun addFollowedSectionOption(
        activity: FlipboardActivity,
        sheet: ActionSheet,
        sections: MutableSet<Section>,
        sectionLink: FeedSectionLink
    ) {
        val section = FlipboardManager.instance.user.sections
                .find { it.remoteId == sectionLink.remoteid } ?: return
        // Topic sections get the topic title formatting. Any other followed section shows the link
        // title unchanged.
        val title: CharSequence = if (section.isTopic) TextUtil.formatTopicTitle(sectionLink.title) else sectionLink.title
        sheet.addCustomView(buildTopicView(activity, sheet, title,
                StringIds.option_unfollow,
                StringIds.option_unfollow_selected) {
            if (it) sections.add(section) else sections.remove(section)
        })
    }

    /**
     * Adds a "less of this topic" row for each related topic of the item that is not already in
     * currentLinks, so a topic shown as a reason link is not offered twice. Example: related
     * topics A, B and C with currentLinks holding B give rows for A and C. Selected links go into
     * selectedSectionLinks for the caller's done listener.
     */
    private fun addRelatedTopicOptions(
        activity: FlipboardActivity,
        sheet: ActionSheet,
        item: FeedItem,
        selectedSectionLinks: MutableSet<FeedSectionLink>,
        currentLinks: List<FeedSectionLink>
    ) {
        val relatedTopics = item.relatedTopics
        val newLinks = relatedTopics.filter { rt ->
            currentLinks.find { it.remoteid == rt.remoteid } == null
        }

        for (link in newLinks) {
            val title = TextUtil.formatTopicTitle(link.title)
            sheet.addCustomView(buildTopicView(activity, sheet, title,
                    StringIds.option_less_topic,
                    StringIds.option_topic_selected) { selected ->
                if (selected) selectedSectionLinks.add(link) else selectedSectionLinks.remove(link)
            })
        }
    }

    /**
     * Hands reporting to FeedNavigator.Reporter with two callbacks that log the report event as a
     * success or a failure. reason is what is sent to the reporter, while aspect is what gets
     * logged as target_id.
     */
    private fun showReportDialog(
        activity: FlipboardActivity,
        item: FeedItem,
        targetSection: Section,
        source: String,
        reason: String,
        aspect: String,
        logUsageEvent: Boolean = true,
        filter: UsageEvent.Filter? = null
    ) {
        FeedNavigator.Reporter.report(
            activity, targetSection, item, reason, logUsageEvent,
            { logReportEvent(item, targetSection, true, aspect, source, filter) },
            { logReportEvent(item, targetSection, false, aspect, source, filter) })
    }

    /**
     * Logs an item/report usage event with success as 1 or 0. targetId is null when the sheet is
     * cancelled, and the filter is only set when given.
     */
    private fun logReportEvent(feedItem: FeedItem, targetSection: Section, success: Boolean, targetId: String?, navFrom: String, filter: UsageEvent.Filter?) {
        val event = UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.report, targetSection, feedItem, null)
        event.set(UsageEvent.CommonEventData.success, if (success) 1 else 0)
        event.set(UsageEvent.CommonEventData.nav_from, navFrom)
        event.set(UsageEvent.CommonEventData.target_id, targetId)
        filter?.let { event.set(UsageEvent.CommonEventData.filter, it) }
        event.submit()
    }

    private fun showInfringementMenu(activity: FlipboardActivity, feedItem: FeedItem, targetSection: Section, source: String, filter: UsageEvent.Filter?) {
        val sheet = ActionSheet.create(activity)
        sheet.addItem(StringIds.report_copyright) {
            logReportEvent(feedItem, targetSection, true, "infringe_copyright", source, filter)
            ActivityUtil.openWebPage(activity, activity.getString(StringIds.copyright_title),
                    ServiceConfig.get().copyrightUrl, source)
        }
        sheet.addItem(StringIds.report_trademark) {
            logReportEvent(feedItem, targetSection, true, "infringe_ip", source, filter)
            ActivityUtil.openWebPage(activity, activity.getString(StringIds.trademark_title),
                    ServiceConfig.get().trademarkUrl, source)
        }
        sheet.setOnCancelListener { logReportEvent(feedItem, targetSection, false, null, source, filter) }
        sheet.show()
    }

    /**
     * Multi-select sheet for off-topic reports. Rows toggle in place, and nothing is sent until
     * the done listener runs, which flags each chosen topic and then dismisses the sheet.
     */
    private fun showTopicSelection(
        activity: FlipboardActivity,
        feedItem: FeedItem,
        targetSection: Section,
        source: String,
        topics: List<RelatedTopic>
    ) {
        // Insertion order is kept, so the logged CSV and the flag requests follow tap order.
        val addedTopics = LinkedHashSet<RelatedTopic>()
        val sheet = ActionSheet.create(activity)
        sheet.setTitle(StringIds.off_topic_title)
        for (topic in topics) {
            val string = Format.format(activity.resources.getString(StringIds.off_topic_format, topic.title))
            // dismissOnClick = false keeps the sheet open, so several topics can be toggled before
            // pressing done.
            sheet.addTextItem(string, dismissOnClick = false) { actionItemViewHolder ->
                actionItemViewHolder.itemView.isSelected = !actionItemViewHolder.itemView.isSelected
                val selected = actionItemViewHolder.itemView.isSelected
                actionItemViewHolder.titleView.setTextColor(
                        if (selected) RxUtils.getColor(activity, ColorIds.selected_option_text)
                        else RxUtils.colorFromAttr(activity, AttrIds.default_option_text))
                actionItemViewHolder.checkView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                // A second tap on the same row clears its selection and removes the topic, so an
                // even number of taps leaves it out.
                if (selected) addedTopics.add(topic) else addedTopics.remove(topic)
            }
        }
        sheet.setDoneListener {
            // Example: tapping "Tech" and then "Art" gives "Tech,Art". With nothing selected it is
            // empty, and success is logged as 0.
            val enabledTopicsCSV = addedTopics.map { it.title }.joinToString(",")
            logShowLessEvent(feedItem, targetSection, addedTopics.isNotEmpty(), "off_topic",
                    enabledTopicsCSV, source)
            for (topic in addedTopics) {
                // Group sections report the post to the group, and any other section flags it as
                // off topic.
                val type = if (targetSection.isGroup) "reportGroupPost" else "offtopic"
                // One flag request per selected topic runs on the IO scheduler. The result goes to
                // IgnoreSubscriber, so the sheet does not wait for it.
                RxUtils.subscribeOnIo(FlipboardManager.instance.flapClient.network.flagItem(
                        feedItem.feedItemSocialId, topic.remoteId, feedItem.sourceURL, type)).subscribe(IgnoreSubscriber())
            }
            // The OFF_TOPIC item event is posted only when at least one topic was chosen.
            if (addedTopics.isNotEmpty()) {
                FlipboardManager.instance.user.eventBus.post(User.ItemEvent(User.ItemEventType.OFF_TOPIC, feedItem))
            }
            sheet.dismiss()
        }
        sheet.show()
    }

    /**
     * Adds options built from the item's reason links and applies the chosen ones when done.
     */
    private fun addReasonTopicOptions(
        sheet: ActionSheet,
        activity: FlipboardActivity,
        item: FeedItem,
        section: Section,
        source: String
    ) {
        // These collections and flags are filled by row callbacks and read only by the done
        // listener below. The sets keep insertion order, and re-selecting a row does not add a
        // duplicate.
        val boardSectionLinks = LinkedHashSet<FeedSectionLink>()
        val sectionsToUnfollow = LinkedHashSet<Section>()
        val topicsToMute = LinkedHashSet<FeedSectionLink>()

        var shouldMuteAuthor = false
        var shouldMuteDomain = false
        // -1 means no board from the fetch matched, which disables board edits in the done
        // listener.
        var boardVersion = -1
        val links = item.reason?.sectionLinks
        // True only when some reason link has feedType "topic". A missing reason or missing links
        // gives false.
        val containsTopic = links?.any { it.feedType == "topic" } == true

        val boardLink = links?.find { it.feedType == "board" }
        // Keeps every non-board link, not only topics. It is empty when there are no links.
        val topicLinks = links?.filter { it.feedType != "board" } ?: emptyList<FeedSectionLink>()

        var boardId: String? = null
        // The board branch runs only when the reason has both a board link and at least one topic
        // link. Otherwise the non-board branch below is used.
        if (boardLink != null && containsTopic) {
            // Load the user's boards so topics of the reason's board can be offered for removal.
            sheet.setLoading(true)
            // The boards fetch runs asynchronously. Board rows are added when the response
            // arrives, and doFinally then adds the related-topic and mute rows after them, whether
            // the fetch succeeds or fails.
            RxUtils.applyDefaults(RxUtils.subscribeOnIo(FlipboardManager.instance.flapClient.fetchBoards()))
                    .doOnNext { boardsResponse ->
                        sheet.setLoading(false)
                        // Drops boards with a null or empty boardId or an empty remoteid before
                        // matching.
                        val goodResult = boardsResponse.results.filter { !it.boardId.isNullOrEmpty() && it.remoteid.isNotEmpty() }
                        val localCopy = goodResult.find { it.remoteid == boardLink.remoteid }
                        // When no board matches the reason's board, no rows are added for
                        // topicLinks at all, neither remove rows nor unfollow rows.
                        if (localCopy != null) {
                            boardVersion = localCopy.version
                            boardId = localCopy.boardId
                            for (link in topicLinks) {
                                // A topic that is a subsection of the matched board gets a "remove
                                // from board" row. Any other link falls back to an unfollow row,
                                // shown only if followed.
                                val match = localCopy.subsections.any { it.remoteid == link.remoteid }
                                if (match) {
                                    val title = TextUtil.formatTopicTitle(link.title)
                                    sheet.addCustomView(buildTopicView(activity, sheet, title,
                                            StringIds.option_remove_from_board,
                                            StringIds.option_topic_selected) { selected ->
                                        if (selected) boardSectionLinks.add(link) else boardSectionLinks.remove(link)
                                    })
                                } else {
                                    addFollowedSectionOption(activity, sheet, sectionsToUnfollow, link)
                                }
                            }
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // Passing topicLinks keeps reason topics out of the related-topic rows.
                        addRelatedTopicOptions(activity, sheet, item, topicsToMute, topicLinks)
                        addMuteAuthorOption(activity, sheet, item, false) { domain, author ->
                            shouldMuteDomain = domain
                            shouldMuteAuthor = author
                        }
                    }
                    .subscribe(IgnoreSubscriber())
        } else {
            // Without a board lookup, each reason link gets an unfollow row if the user follows
            // it, and the rows are added synchronously.
            for (link in topicLinks) {
                addFollowedSectionOption(activity, sheet, sectionsToUnfollow, link)
            }
            addRelatedTopicOptions(activity, sheet, item, topicsToMute, topicLinks)
            addMuteAuthorOption(activity, sheet, item, false) { domain, author ->
                shouldMuteDomain = domain
                shouldMuteAuthor = author
            }
        }

        // Applies the choices in this order: board removal, unfollows, topic mutes, show-less
        // logging, domain and author mutes. It then always sends a url negative preference for the
        // item and posts a DISINTEREST event, even if nothing was selected.
        sheet.setDoneListener {
            val currentBoardId = boardId
            // Board removal needs both a matched version and a board id from the fetch. It is sent
            // as one request, only when at least one board row was selected.
            if (boardVersion != -1 && currentBoardId != null) {
                val sectionsToRemove = boardSectionLinks.map { it.remoteid }
                if (sectionsToRemove.isNotEmpty()) {
                    RxUtils.subscribeOnIo(FlipboardManager.instance.flapClient.network.updateBoardAddAndRemoveSections(
                            currentBoardId, null, sectionsToRemove, boardVersion)).subscribe(IgnoreSubscriber())
                }
            }
            for (followedSection in sectionsToUnfollow) {
                // The followed section's unfollow ad metric value is passed through when present.
                FlipboardManager.instance.user.unfollowSection(followedSection, true, source,
                        followedSection.adMetricValues?.unfollow, null)
            }
            for (link in topicsToMute) {
                // Each muted topic is sent separately as a "topic" negative preference scoped to
                // this section.
                RxUtils.subscribeOnIo(FlipboardManager.instance.flapClient.network.negativePreferences(
                        "topic", link.remoteid, section.remoteId, System.currentTimeMillis(), false)).subscribe(IgnoreSubscriber())
            }
            val mutedTopics = topicsToMute.joinToString(",")
            // The "not_interesting" event is logged on every done, with success 1 only when at
            // least one topic was muted.
            logShowLessEvent(item, section, topicsToMute.isNotEmpty(), "not_interesting", mutedTopics, source)
            if (shouldMuteDomain) {
                logShowLessEvent(item, section, true, "mute_domain", null, source)
                FlipboardManager.instance.user.muteDomain(item.sourceDomain)
            }
            if (shouldMuteAuthor) {
                muteAuthor(item, section, source)
            }
            // Sent for every done press, unlike the other requests, which depend on selections.
            FlipboardManager.instance.flapClient.network
                    .negativePreferences("url", item.sourceURL, section.remoteId, System.currentTimeMillis(), false)
                    .subscribeOn(Schedulers.io()).subscribe(IgnoreSubscriber())
            FlipboardManager.instance.user.eventBus.post(User.ItemEvent(User.ItemEventType.DISINTEREST, item))
            sheet.dismiss()
        }
    }

    /**
     * Inflates a topic row whose select label toggles the whole row's selected state. Each tap
     * swaps the title color and label text and passes the new state to selectionCallback. Example:
     * the first tap gives selected=true and selectedLabelResId, and the second tap restores
     * labelResId and reports false. Only the select label listens for taps, not the title.
     */
    private fun buildTopicView(
        activity: FlipboardActivity,
        sheet: ActionSheet,
        title: CharSequence,
        labelResId: Int,
        selectedLabelResId: Int,
        selectionCallback: (Boolean) -> Unit
    ): View {
        val contentView = sheet.inflateCustomView(LayoutIds.show_less_topic_row)
        val titleView = contentView.findViewById<TextView>(ViewIds.topic_name)
        val selectView = contentView.findViewById<TextView>(ViewIds.topic_select)
        titleView.text = title
        selectView.setText(labelResId)
        selectView.setOnClickListener {
            contentView.isSelected = !contentView.isSelected
            val selected = contentView.isSelected
            titleView.setTextColor(
                    if (selected) RxUtils.getColor(activity, ColorIds.selected_option_text)
                    else RxUtils.colorFromAttr(activity, AttrIds.default_option_text))
            selectView.text = activity.resources.getString(if (selected) selectedLabelResId else labelResId)
            selectionCallback(selected)
        }
        return contentView
    }

    /**
     * Returns linked reason text, or null for table-of-contents sections, ads, or when no reason
     * with text exists. The item's reason takes precedence over the section meta's reason. Tapping
     * a link opens that section, recording navFrom.
     */
    fun buildReasonText(activity: FlipboardActivity, feedItem: FeedItem, targetSection: Section, navFrom: String): CharSequence? {
        var reasonText: CharSequence? = null
        val isTOCType = targetSection.isToc
        val isAd = feedItem.flintAd != null
        var converted: ArrayList<ValidSectionLink>? = null
        if (isTOCType || isAd) {
            reasonText = null
        } else {
            val reason = feedItem.reason ?: targetSection.meta.reason
            if (reason != null) {
                val text = reason.text
                if (text != null) {
                    val sectionLinks = reason.sectionLinks
                    if (sectionLinks != null) {
                        // Links that fail toValidSectionLink are dropped. converted stays null
                        // when the reason has no links, so the text is built without links.
                        converted = sectionLinks.mapNotNull { it.toValidSectionLink() }
                                .toCollection(ArrayList())
                    }
                    val color = RxUtils.colorFromAttr(activity, AttrIds.default_option_text)
                    reasonText = TextUtil.buildLinkedText(text, converted, color, null, true) { sl ->
                        SectionNavigator.fromSectionLink(sl).open(activity, navFrom)
                    }
                }
            }
        }
        return reasonText
    }

    /**
     * target_id is set only for a non-empty reason, so null and "" both leave it unset.
     */
    fun logShowLessEvent(feedItem: FeedItem, targetSection: Section, success: Boolean, aspect: String, reason: String?, source: String?, filter: UsageEvent.Filter? = null) {
        val event = UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.show_less, targetSection, feedItem, null)
        event.set(UsageEvent.CommonEventData.success, if (success) 1 else 0)
        event.set(UsageEvent.CommonEventData.method, aspect)
        event.set(UsageEvent.CommonEventData.nav_from, source)
        if (!reason.isNullOrEmpty()) {
            event.set(UsageEvent.CommonEventData.target_id, reason)
        }
        filter?.let { event.set(UsageEvent.CommonEventData.filter, it) }
        event.submit()
    }

    /**
     * Logs the show-less tap and then builds the sheet. It uses the topic feedback options when
     * that feature is enabled and the section supports it, and mute-only rows otherwise.
     * Cancelling logs a failed "show_less" event.
     */
    fun showLessOptions(activity: FlipboardActivity, feedItem: FeedItem, targetSection: Section, reasonText: CharSequence?, source: String, filter: UsageEvent.Filter? = null) {
        UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.tap_show_less, targetSection, feedItem, null).apply {
            set(UsageEvent.CommonEventData.nav_from, source)
            filter?.let { set(UsageEvent.CommonEventData.filter, it) }
        }.submit()

        val sheet = ActionSheet.create(activity)
        reasonText?.let { sheet.setDescription(it) }

        // This matches the condition in showOverflowMenu that decides whether the show-less row
        // appears.
        if (FlipboardManager.instance.isShowLessTopicsEnabled() && targetSection.supportsTopicFeedback) {
            addReasonTopicOptions(sheet, activity, feedItem, targetSection, source)
        } else {
            var shouldMuteDomain = false
            var shouldMuteAuthor = false
            addMuteAuthorOption(activity, sheet, feedItem, false) { domain, author ->
                shouldMuteDomain = domain
                shouldMuteAuthor = author
            }
            // Mutes are applied only on done. A domain mute is logged as "mute_domain", while
            // muteAuthor does its own logging.
            sheet.setDoneListener {
                if (shouldMuteDomain) {
                    logShowLessEvent(feedItem, targetSection, true, "mute_domain", null, source)
                    FlipboardManager.instance.user.muteDomain(feedItem.sourceDomain)
                }
                if (shouldMuteAuthor) {
                    muteAuthor(feedItem, targetSection, source)
                }
                sheet.dismiss()
            }
        }
        sheet.setOnCancelListener { logShowLessEvent(feedItem, targetSection, false, "show_less", null, source) }
        sheet.show()
    }

    /**
     * Passes every argument explicitly with a null filter, for Java callers that cannot use Kotlin
     * default arguments.
     */
    @JvmStatic
    fun showOverflowMenuSimple(
        activity: FlipboardActivity,
        widget: View,
        feedItem: FeedItem,
        targetSection: Section,
        videoView: View?,
        clickView: View?,
        service: Int,
        showLike: Boolean,
        showShare: Boolean,
        showMail: Boolean,
        declineAsker: Boolean,
        unsubscribeEnabled: Boolean
    ) {
        showOverflowMenu(activity, widget, feedItem, targetSection, videoView, clickView, service,
                showLike, showShare, showMail, declineAsker, unsubscribeEnabled, null)
    }

    @JvmStatic
    fun showOverflowMenu(
        activity: FlipboardActivity,
        widget: View,
        feedItem: FeedItem,
        targetSection: Section,
        videoView: View? = null,
        clickView: View? = null,
        service: Int = 0,
        showLike: Boolean = false,
        showShare: Boolean = false,
        showMail: Boolean = false,
        declineAsker: Boolean = false,
        unsubscribeEnabled: Boolean = false,
        filter: UsageEvent.Filter? = null
    ) {
        // The overflow tap event is submitted without nav_from or filter, unlike the other tap
        // events here.
        UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.tap_item_overflow, targetSection, feedItem, null).submit()

        val sheet = ActionSheet.create(activity)
        // Built once and reused as the show-less sheet's description, so the reason is not rebuilt
        // when that row is tapped.
        val reasonText = buildReasonText(activity, feedItem, targetSection, "layout_overflow")
        reasonText?.let { sheet.setDescription(it) }

        val isSignedIn = !FlipboardManager.instance.user.isAnonymous
        // The like row needs the showLike flag, a signed-in user and a likeable item. Its label
        // reflects the current liked state.
        val likeItem = if (showLike && isSignedIn) feedItem.itemForFlipboardLike else null
        if (likeItem != null) {
            val titleId = if (likeItem.isLiked) StringIds.action_unlike else StringIds.action_like
            sheet.addItem(titleId) {
                FeedNavigator.toggleLike(activity, targetSection, feedItem, likeItem, "layout_overflow", filter = filter)
            }
        }
        // Share and send also need an item whose URL can be shared.
        if (showShare && feedItem.canShareUrl()) {
            sheet.addItem(StringIds.action_share) {
                FeedNavigator.shareItem(activity, videoView, targetSection, feedItem,
                    "layout_overflow", null, clickView, service, filter = filter)
            }
        }
        if (showMail && feedItem.canShareUrl()) {
            sheet.addItem(StringIds.action_send) {
                // When the messenger proxy is enabled it handles sending, and
                // FeedNavigator.sendItem is not called.
                if (FacebookMessengerProxy.enabled) {
                    FacebookMessengerProxy.shareItem(targetSection, feedItem)
                } else {
                    FeedNavigator.sendItem(activity, feedItem, targetSection, "layout_overflow", filter,
                        unsubscribeEnabled = unsubscribeEnabled)
                }
            }
        }
        sheet.addItem(StringIds.action_view_on_web) {
            FeedNavigator.openInBrowser(activity, feedItem)
            UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.tap_view_on_web, targetSection, feedItem, feedItem.service).apply {
                set(UsageEvent.CommonEventData.nav_from, "layout_overflow")
                filter?.let { set(UsageEvent.CommonEventData.filter, it) }
                submit()
            }
        }
        if (AppLinks.canOpenInApp(feedItem)) {
            sheet.addItem(StringIds.open_in_application) {
                ItemOpener.openInApp(activity, feedItem, targetSection)
            }
        }

        // The show-less and mute rows are never added for ads. They also need either topic
        // feedback or a domain-mutable item. Here the mute row uses showChecks, so a tap mutes
        // right away and logs with source "layout_overflow_root".
        if (feedItem.flintAd == null && ((FlipboardManager.instance.isShowLessTopicsEnabled() && targetSection.supportsTopicFeedback) || feedItem.canMute)) {
            sheet.addItem(StringIds.action_show_less) {
                showLessOptions(activity, feedItem, targetSection, reasonText, "layout_overflow", filter)
            }
            addMuteAuthorOption(activity, sheet, feedItem, true) { domain, author ->
                if (domain) {
                    logShowLessEvent(feedItem, targetSection, true, "mute_domain", null, "layout_overflow_root", filter)
                    FlipboardManager.instance.user.muteDomain(feedItem.sourceDomain)
                }
                if (author) muteAuthor(feedItem, targetSection, "layout_overflow_root", filter)
            }
        }
        sheet.addItem(StringIds.action_report) {
            showReportMenu(activity, feedItem, targetSection, "layout_overflow", filter)
        }

        // Removal needs ownership of the section or authorship of the item, plus an item id from
        // ServiceIcons. Manage is offered only to section owners.
        val isOwner = targetSection.isOwnedBy(FlipboardManager.instance.user)
        val isAuthor = feedItem.isAuthor(FlipboardManager.instance.user)
        val hasService = ServiceIcons.findItemId(targetSection, feedItem) != null
        if ((isOwner || isAuthor) && hasService) {
            val titleId = if (targetSection.isGroup) StringIds.action_remove_group_post else StringIds.action_remove_item
            sheet.addItem(titleId) {
                FeedNavigator.removeItem(activity, feedItem, targetSection)
            }
            if (isOwner) {
                sheet.addItem(StringIds.action_manage_item) {
                    FeedNavigator.manageItem(feedItem, targetSection, UsageEvent.MethodEventData.overflow_menu, "layout_overflow")
                }
            }
        }
        sheet.show()
    }

    /**
     * Logs the report tap and shows the report options. Cancelling logs a failed report with no
     * target id.
     */
    fun showReportMenu(activity: FlipboardActivity, feedItem: FeedItem, targetSection: Section, source: String, filter: UsageEvent.Filter? = null) {
        UsageEvents.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.tap_report, targetSection, feedItem, null).apply {
            set(UsageEvent.CommonEventData.nav_from, source)
            filter?.let { set(UsageEvent.CommonEventData.filter, it) }
            submit()
        }

        val sheet = ActionSheet.create(activity)
        val isTOC = targetSection.isToc
        val ad = feedItem.flintAd != null
        // Table-of-contents sections and ads get no title.
        if (!isTOC && !ad) {
            sheet.setTitle(StringIds.report_title)
        }

        val topics = feedItem.relatedTopics
                .map { RelatedTopic(it.remoteid, it.title) }

        // The off-topic choice appears only when the item has related topics.
        if (topics.isNotEmpty()) {
            sheet.addItem(StringIds.report_off_topic) {
                showTopicSelection(activity, feedItem, targetSection, source, topics)
            }
        }
        // Hidden for items already marked as paywalled. The flag goes to the item's report section
        // when set, or to this section's remote id otherwise, and it is logged as a show-less
        // "paywall" event.
        if (!feedItem.paywall) {
            sheet.addItem(StringIds.report_paywall) {
                RxUtils.subscribeOnIo(FlipboardManager.instance.flapClient.network.flagItem(
                    feedItem.feedItemSocialId, feedItem.sectionIdToReportWhenFlagged ?: targetSection.remoteId,
                    feedItem.sourceURL, "paywall")).subscribe(IgnoreSubscriber())
                logShowLessEvent(feedItem, targetSection, true, "paywall", null, source, filter)
            }
        }
        sheet.addItem(StringIds.report_intrusive_ads) {
            // logUsageEvent is false only for intrusive ads. The other reasons keep the default of
            // true.
            showReportDialog(activity, feedItem, targetSection, source, "intrusiveads", "intrusive_ad", false, filter)
        }
        sheet.addItem(StringIds.report_infringement) {
            showInfringementMenu(activity, feedItem, targetSection, source, filter)
        }
        sheet.addItem(StringIds.report_offensive) {
            showReportDialog(activity, feedItem, targetSection, source, "offensive", "offensive", filter = filter)
        }
        sheet.addItem(StringIds.report_nsfw) {
            showReportDialog(activity, feedItem, targetSection, source, "nsfw", "nsfw", filter = filter)
        }
        sheet.addItem(StringIds.report_objectionable) {
            showReportDialog(activity, feedItem, targetSection, source, "objectionable", "objectionable", filter = filter)
        }
        sheet.setOnCancelListener { logReportEvent(feedItem, targetSection, false, null, source, filter) }
        sheet.show()
    }

    /**
     * Builds the author link from the item's fields when a service and a username or user id
     * exist, and falls back to authorSectionLink otherwise. It mutes that author, unfollows their
     * profile section if it is followed, and logs mute_profile. Nothing happens when no author
     * link is available.
     */
    private fun muteAuthor(feedItem: FeedItem, section: Section, source: String, filter: UsageEvent.Filter? = null) {
        val author: FeedSectionLink?
        if (feedItem.service != null && (feedItem.authorUsername != null || feedItem.userid != null)) {
            author = FeedSectionLink()
            author.userID = feedItem.userid
            author.username = feedItem.authorUsername
            author.title = feedItem.authorDisplayName
            author.service = feedItem.service
        } else {
            author = feedItem.authorSectionLink
        }
        if (author != null) {
            FlipboardManager.instance.user.muteAuthor(author)
            // The profile section is looked up by an id derived from the user id, so authors known
            // only by username are muted without any unfollow.
            if (author.userID != null) {
                val profileSection = FlipboardManager.instance.user.findSection(SectionLinkResolver.profileSectionId(author.userID))
                if (profileSection != null && profileSection.isFollowed) {
                    FlipboardManager.instance.user.unfollowSection(profileSection, true, source, null, null)
                }
            }
            logShowLessEvent(feedItem, section, true, UsageEvent.MethodEventData.mute_profile.name, null, source, filter)
        }
    }
}
