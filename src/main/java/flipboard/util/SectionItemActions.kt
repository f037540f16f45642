/*
 * Gathers the user actions a section or item view can trigger into one object bound to an
 * activity, a section and an optional feed item. Each method forwards to a navigator, dialog,
 * media player or service. The usage filter stored by setFilter is passed to most of these calls,
 * so it must be set before the actions that should carry it. The sponsored-storyboard flag passed
 * along comes from feedItem and is false when feedItem is null. When sectionState is given,
 * openItemInFeed and followSection update its per-section carousel entries before navigating.
 */
package flipboard.util

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ids.large.DialogResourceIds
import common.res.ResourceIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import flipboard.activities.FlipboardActivity
import flipboard.activities.MuteActivity
import flipboard.gui.ActionPopup
import flipboard.gui.board.LayoutEditor
import flipboard.gui.board.MagazineActions
import flipboard.gui.board.PersonalizeDialogs
import flipboard.gui.section.SectionItemActions.showOverflowMenu as showItemOverflowMenu
import flipboard.gui.section.SectionItemOpener
import flipboard.gui.section.SectionNavigator
import flipboard.io.SectionIo
import flipboard.model.AudioItem
import flipboard.model.FeedItem
import flipboard.model.FranchiseItem
import flipboard.model.SectionLinkItem
import flipboard.model.ValidItem
import flipboard.model.ValidSectionLink
import flipboard.service.FacebookMessengerProxy
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionService
import flipboard.toolbox.usage.UsageEvent
import flipboard.gui.followers.FollowersView

/**
 * onSubsectionSelected and onMuteResult are optional callbacks, and calls that would invoke them
 * do nothing when they are null. navContext is the default navigation source for the methods that
 * take no navFrom of their own.
 */
class SectionItemActions(
        private val activity: FlipboardActivity,
        private val section: Section,
        private val onSubsectionSelected: ((ValidSectionLink) -> Unit)? = null,
        private val sectionState: CarouselState?,
        private val feedItem: FeedItem?,
        private val contentView: View,
        private val onMuteResult: (() -> Unit)?,
        private val navContext: String
) {
    /**
     * Stays null until setFilter is called, and is then read on every later action rather than
     * being captured at construction.
     */
    private var filter: UsageEvent.Filter? = null

    fun openSection() {
        SectionService.openSection(section)
    }

    fun openItem(item: FeedItem) {
        FeedNavigator.openItem(item, section, activity, "layout_item", false)
    }

    fun openLayoutEditor() {
        LayoutEditor.open(activity, section, "layout")
    }

    fun openMagazineCover() {
        ScreenLauncher.showCover(activity, section.feedId, "magazine_cover")
    }

    /**
     * Unlike openItem, this passes the tapped view, the content view and the configured
     * navContext, so the opener can work from the item's on-screen view.
     */
    fun openItemWithView(item: FeedItem, itemView: View) {
        FeedNavigator.openItemFromView(
                activity,
                itemView,
                section,
                item,
                navContext,
                openListener = null,
                contentView = contentView,
                originSid = ResourceIds.itemColor,
                sponsoredStoryboard = feedItem?.isSponsoredStoryboard() ?: false,
                filter = filter)
    }

    fun openSectionFrom(navFrom: String) {
        FeedNavigator.openSectionFrom(activity, section, navFrom, ResourceIds.itemColor)
    }

    fun openItemInFeed(item: ValidItem<FeedItem>, itemView: View, navFrom: String) {
        // Advances this section's stored carousel page index by one, but only when sectionState
        // already has an entry for the section. Otherwise nothing changes.
        sectionState?.carouselPages?.get(section)?.let {
            it.pageIndex++
        }
        // Section-link items leave the carousel flag alone. Every other item marks the section's
        // flag true.
        if (item !is SectionLinkItem) {
            sectionState?.carouselFlags?.put(section, true)
        }
        // The literal 0 is passed positionally as the third argument, and everything after it is
        // named.
        SectionItemOpener.openItem(
                item,
                section,
                0,
                activity = activity,
                animate = false,
                sidebarView = itemView,
                navFrom = navFrom,
                sponsoredStoryboard = feedItem?.isSponsoredStoryboard() ?: false,
                filter = filter)
    }

    fun openLikes(item: FeedItem, itemForLikes: FeedItem) {
        FeedNavigator.openLikesList(activity, section, item, itemForLikes, navContext, feedItem?.isSponsoredStoryboard()
                ?: false, filter)
    }

    /**
     * Callers that omit navFrom get the class-level navContext.
     */
    fun openSectionLink(link: ValidSectionLink, navFrom: String = navContext) {
        SectionNavigator.fromSectionLink(link).open(activity, navFrom, filter = filter)
    }

    fun muteSection() {
        // 23423 is the request code. The listener ignores the request code, result code and data,
        // so onMuteResult runs whatever MuteActivity returns.
        activity.startActivityForResult(Intent(activity, MuteActivity::class.java), 23423, FlipboardActivity.ActivityResultListener { _, _, _ -> onMuteResult?.invoke() })
    }

    fun onMetricClicked(metricType: String) {
        // An unrecognised metric type falls through every branch and does nothing.
        when (metricType) {
            "follower" -> {
                val followersBottomSheet = BottomSheetDialog(activity)
                // Requires section.remoteId to be non-null, because the !! throws otherwise. The
                // branches below instead skip silently when it is null.
                followersBottomSheet.setContentView(FollowersView(activity, section.remoteId!!, section.title).build())
                followersBottomSheet.show()
            }

            "magazineCount" -> {
                ScreenLauncher.showMagazines(activity, section, "profile")
            }

            "favorite" -> {
                ScreenLauncher.showFavorites(activity, section.remoteId, "profile")
            }

            "videos" -> {
                val magazineUsername = section.remoteId
                if (magazineUsername != null) {
                    // The slashes inside the list path are percent-encoded as %2F, so remoteId
                    // "abc" gives "flipboard/list%2Fvideos%2Fabc".
                    val sectionLink = "flipboard/list%2Fvideos%2F$magazineUsername"
                    SectionNavigator.fromSectionUrl(sectionLink).open(activity, "profile")
                }
            }

            "packageCount" -> {
                val magazineUsername = section.remoteId
                if (magazineUsername != null) {
                    val sectionLink = "flipboard/list%2Fpackage%2F$magazineUsername"
                    SectionNavigator.fromSectionUrl(sectionLink).open(activity, "profile")
                }
            }
        }
    }

    fun onOptOutClicked(groupItem: FranchiseItem<FeedItem>) {
        val description = groupItem.title
        val optOutSectionLink = groupItem.legacyItem.optOutSectionLink
        // The dialog opens only when the group has both a title and an opt-out link. Otherwise the
        // click has no effect.
        if (description != null && optOutSectionLink != null) {
            PersonalizeDialogs.showOptOut(activity, section, groupItem.legacyItem, optOutSectionLink, description)
        }
    }

    fun showItemOverflow(item: FeedItem, overflowButton: View, itemView: View, canRemoveFromSection: Boolean, canReport: Boolean, canShare: Boolean) {
        // All arguments are positional. canReport is passed before canRemoveFromSection, the
        // reverse of this method's parameter order.
        showItemOverflowMenu(
                activity,
                overflowButton,
                item,
                section,
                itemView,
                contentView,
                ResourceIds.itemColor,
                canReport,
                canRemoveFromSection,
                canShare,
                true,
                feedItem?.isSponsoredStoryboard() ?: false,
                filter)
    }

    fun toggleAudio(audioItem: AudioItem<FeedItem>) {
        val mediaPlayer = FlipboardManager.instance.mediaPlayer
        // Acts as a toggle: it pauses when this item is already the current one, and otherwise
        // starts it with the current filter.
        if (mediaPlayer.isCurrent(audioItem)) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.play(audioItem, section, filter)
        }
    }

    fun showOverflowMenu(anchorView: View, navFrom: String) {
        // The branches are checked in order and the first match wins, so a dynamic feed gets only
        // the refresh popup even if it is also a magazine. A section matching none of them shows
        // no menu.
        if (section.meta.dynamicFeed) {
            ActionPopup(activity, anchorView).apply {
                add(DialogResourceIds.refreshAction) {
                    SectionIo.refresh(section)
                }
                show()
            }
        } else if (section.isMagazine) {
            val magazine = FlipboardManager.instance.sectionDatabase.findMagazine(section.meta.magazineTarget)
            MagazineActions.showMenu(activity, section, magazine, UsageEvent.MethodEventData.overflow_menu, navFrom)
        } else if (section.isCover) {
            val navMethod = UsageEvent.MethodEventData.cover
            PersonalizeDialogs.showCoverMenu(activity, section, navMethod, navFrom)
        } else if (section.isRecommended) {
            // Recommended sections report the same cover method data as cover sections.
            val navMethod = UsageEvent.MethodEventData.cover
            PersonalizeDialogs.showRecommendedMenu(activity, section, navMethod, navFrom)
        }
    }

    fun shareItem(item: FeedItem) {
        // When the Messenger proxy is enabled, sharing goes only to it and the share sheet is
        // never opened.
        if (FacebookMessengerProxy.isEnabled) {
            FacebookMessengerProxy.shareWithMessenger(section, item)
        } else {
            FeedNavigator.openShareSheet(activity, item, section, navContext, filter, sponsoredStoryboard = feedItem?.isSponsoredStoryboard() ?: false
            )
        }
    }

    fun followSection(navFrom: String) {
        // Marks the section's carousel flag before navigating, the same way openItemInFeed does
        // for non-link items.
        sectionState?.carouselFlags?.put(section, true)
        FeedNavigator.openSectionFromNav(activity, section, navFrom)
    }

    fun notifySubsectionSelected(subsection: ValidSectionLink) {
        onSubsectionSelected?.invoke(subsection)
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI.
        activity.startActivity(intent)
    }

    fun setFilter(filter: UsageEvent.Filter?) {
        this.filter = filter
    }
}
