/*
 * A custom app toolbar that builds its own title, follow button, busy spinner, personalize button
 * and logo views from layout attributes, ignores the stock subtitle and title-appearance calls,
 * and can draw a divider along its bottom edge. Construction first wraps the context in a menu
 * theme overlay picked from the inverted and tinted attributes; readAttributes then fills the
 * state fields, and setupToolbar installs one dispatching click listener, the navigation, the
 * child views and the colours. Menu clicks pass from defaultMenuClickListener through a
 * newest-first list of listeners. setupFeedItemMenu and setupWebDetailMenu rebuild the menu and
 * replace only the listeners the previous setup added. Icon tints follow the inverted and tinted
 * flags, except a checked like item, which keeps its own colour.
 */
package flipboard.gui.actionbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.ids.large.R
import app.toolkit.ContextUtil
import app.toolkit.DrawableUtil
import app.toolkit.NonNullVar
import flipboard.util.TextUtil
import app.usage.UsageEventFactory
import com.google.android.gms.ads.MobileAds
import flipboard.gui.FLBusyView
import flipboard.gui.FLTextView
import flipboard.gui.FollowButton
import flipboard.gui.ServiceText
import flipboard.gui.board.BoardNavigator
import flipboard.gui.community.CommunityLabel
import flipboard.gui.item.WebDetailView
import flipboard.gui.section.SectionItemActions
import flipboard.gui.section.SectionNavigator
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.preference.FLPreferenceActivity
import flipboard.service.AppPreferences
import flipboard.service.FacebookMessengerProxy
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.ServiceRequests
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AdHintsMapper
import flipboard.util.BrandNames
import flipboard.util.ComponentLogger
import app.config.FeatureFlags
import flipboard.util.FeedItemPredicates
import flipboard.util.FeedNavigator
import flipboard.util.SaveActions
import flipboard.util.ServiceIcons
import flipboard.util.UsageTracker
import flipboard.util.activity

/**
 * A [Toolbar] whose content is set up from its XML attributes: an optional navigation icon,
 * Flipboard logo, title, follow button, busy spinner and personalize button. It can also draw a
 * divider at its bottom.
 * <p>
 * Menu item clicks are dispatched to the listeners added with [addMenuItemClickListener], the
 * most recently added one first.
 */
class FLToolbar(context: Context, attrs: AttributeSet) : Toolbar(createThemedContext(context, attrs, 0), attrs) {
    /**
     * Read from the toolbarHomeEnabled attribute or set by configureNavigation; setupNavigation
     * shows a back icon only while it is true.
     */
    private var navigationEnabled = false
    private var showFlipboardLogo = false
    /**
     * Makes icons and text white; readAttributes also turns it on when the theme's
     * BrandedCoverColors attribute is true. In every colour check here it outranks tinted.
     */
    private var inverted = false
    /**
     * Gives dark gray icons, but only when inverted is false, because every colour choice checks
     * inverted first.
     */
    private var tinted = false
    /**
     * Title from the toolbarTitle attribute; it reaches the screen only when addToolbarViews
     * creates titleTextView.
     */
    private var title: String? = null
    /**
     * Bit mask from the toolbarButtons attribute: 0x1 title, 0x2 follow button, 0x4 busy spinner,
     * 0x8 personalize button. For example, 0x5 gives a title and a spinner and nothing else.
     */
    private var visibleElements = 0
    private var dividerEnabled = false
    /**
     * Stays null until the toolbarDividerColor attribute or applyTint sets it; updateDividerPaint
     * turns null into colour 0, which is transparent.
     */
    private var dividerColor: Int? = null
    /**
     * Sent as the usage_partner_id extra when the logo is tapped outside briefing-plus mode.
     */
    private var partnerId: String? = null
    private var followButton: FollowButton? = null
    private var personalizeButton: ImageView? = null
    private var communityButton: TextView? = null
    private var titleTextView: FLTextView? = null
    private var busyView: FLBusyView? = null
    /**
     * Holds either the logo view or a layout from setCustomTitleView; setCustomTitle removes the
     * previous one, so only one is attached at a time.
     */
    private var customTitleView: View? = null
    /**
     * Set by bindDetailView. While it is null, a reader-mode tap only sets
     * isReaderModeTappedAtleastOnce.
     */
    private var detailView: WebDetailView? = null
    /**
     * Set on every reader-mode tap, even with no detail view bound, and never cleared in this
     * class.
     */
    var isReaderModeTappedAtleastOnce = false
    /**
     * This initializer runs before init, so readAttributes can use it as the default for the
     * toolbarDividerInset attribute. The same inset is applied at both ends of the divider.
     */
    private var dividerInset: Int = this.context.resources.getDimensionPixelSize(R.dimen.section_margin_large)
    /**
     * Used as both the width and the height of the busy spinner.
     */
    private var busyViewSize: Int by NonNullVar { resources.getDimensionPixelSize(R.dimen.toolbar_busy_view_size) }
    /**
     * Kept newest first: addMenuItemClickListener inserts at index 0, and dispatch walks the list
     * from the front.
     */
    private val menuItemClickListeners = mutableListOf<Toolbar.OnMenuItemClickListener>()
    // the listeners added by the current menu setup; the next setup removes them with the items they serve
    private val menuSetupListeners = mutableListOf<Toolbar.OnMenuItemClickListener>()
    /**
     * At most one is registered at a time; both menu setups unregister it before building a new
     * menu.
     */
    private var likeAttachListener: LikeAttachListener? = null
    // hands a click to the added listeners until one of them handles it
    private val defaultMenuClickListener: Toolbar.OnMenuItemClickListener = Toolbar.OnMenuItemClickListener { menuItem ->
        menuItemClickListeners.any { it.onMenuItemClick(menuItem) }
    }
    /**
     * Its colour is set only through updateDividerPaint, and dispatchDraw uses it when the divider
     * is enabled.
     */
    private val dividerPaint = Paint()

    /**
     * readAttributes must run first, because setupToolbar reads the flags, title and
     * visibleElements that it fills.
     */
    init {
        readAttributes(attrs)
        setupToolbar()
    }

    /**
     * Configures the navigation icon and the Flipboard logo in the toolbar.
     *
     * @param navigationEnabled true to enable the home button.
     * @param showFlipboardLogo true to show the Flipboard logo.
     * @param senecaPartnerId   the partner ID passed on when the logo is tapped, <code>null</code> otherwise.
     */
    fun configureNavigation(navigationEnabled: Boolean, showFlipboardLogo: Boolean, senecaPartnerId: String?) {
        // setupNavigation runs again here. With the logo on, it inflates a new logo view that
        // replaces the current custom title, and it sends every current menu item to the overflow.
        this.navigationEnabled = navigationEnabled
        this.showFlipboardLogo = showFlipboardLogo
        partnerId = senecaPartnerId
        setupNavigation()
    }

    fun setMenuItemTitle(menuItemId: Int, title: String) {
        // Does nothing when the menu has no item with this id.
        menu.findItem(menuItemId)?.setTitle(title)
    }

    /**
     * Change visibility of the given menu item, tinting its icon when it becomes visible.
     *
     * @param menuItemId the id of the menu item.
     * @param visible    true to show the item.
     */
    fun setMenuItemVisible(menuItemId: Int, visible: Boolean) {
        val menuItem = menu.findItem(menuItemId)
        // Acts only on a real change, so asking for the visibility the item already has leaves its
        // icon untouched.
        if (menuItem != null && menuItem.isVisible != visible) {
            menuItem.isVisible = visible

            // don't tint icon if it should be displayed as favorite
            if (visible && (menuItem.itemId != likeMenuItemId || !menuItem.isChecked)) {
                val icon = menuItem.icon
                if (icon != null) {
                    // Same order as refreshMenuIconTints: inverted gives white, otherwise tinted
                    // gives dark gray, otherwise black.
                    val color = if (inverted) Color.WHITE else if (tinted) ContextUtil.getColorCompat(context, R.color.dark_gray) else Color.BLACK
                    DrawableUtil.setTint(icon, color)
                    // The tinted drawable is assigned back to the item so the menu shows the new
                    // tint.
                    menuItem.icon = icon
                }
            }
        }
    }

    /*
     * Set visibility of a menu item, and it's action setting. If the item does not exist, nothing
     * is changed.
     *
     * @param menuItemId the id of menu item.
     * @param visible boolean value of true to put item visible or false for gone.
     * @param showAction a constant defined in MenuItem class. Menu item's showAsAction value
     */
    fun setMenuItemVisibility(menuItemId: Int, visible: Boolean, showAction: Int) {
        val item = menu.findItem(menuItemId)
        // showAsAction is applied even when the visibility does not change. The delegated call
        // tints only on a hidden-to-shown change.
        item?.setShowAsAction(showAction)
        setMenuItemVisible(menuItemId, visible)
    }

    /**
     * Does nothing unless addToolbarViews created a follow button, which needs bit 0x2 and follow
     * not disabled at construction time.
     */
    fun bindFollowButton(section: Section, navFrom: String) {
        followButton?.apply {
            setSection(section)
            setFeedId(section.remoteId())
            setFrom(navFrom)
            visibility = View.VISIBLE
        }
    }

    fun enableReaderModeItem() {
        // Forces the reader-mode item to stay on the bar and to be enabled; does nothing if the
        // feature flag kept the item out of the menu.
        menu.findItem(readerModeMenuItemId)?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isEnabled = true
        }
    }

    /**
     * Retints every menu icon and the overflow icon with the current colour rule. A checked like
     * item is skipped so that it keeps the brand-red icon from getLikeIcon.
     */
    fun refreshMenuIconTints() {
        val color = if (inverted) Color.WHITE else if (tinted) ContextUtil.getColorCompat(context, R.color.dark_gray) else Color.BLACK
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if (menuItem.itemId != likeMenuItemId || !menuItem.isChecked) { // don't tint icon if it should be displayed as favorite
                val icon = menuItem.icon
                if (icon != null) {
                    DrawableUtil.setTint(icon, color)
                    menuItem.icon = icon
                }
            }
        }
        overflowIcon?.let {
            DrawableUtil.setTint(it, color)
            overflowIcon = it
        }
    }

    /**
     * Rebuilds the item menu in order: clear the menu and the previous setup's listeners, inflate
     * feed_item, remove the items that don't apply, add the optional ad debug item, register one
     * listener that holds these arguments, retint, and move everything to the overflow in logo
     * mode.
     */
    fun setupFeedItemMenu(section: Section, feedItem: FeedItem, isSectionPage: Boolean,
                          allowCommentButton: Boolean, rootItem: FeedItem, navFrom: String, showTuningMenu: Boolean) {
        val sectionService = FlipboardManager.instance.configService("flipboard")
        val menuListener = FeedMenuListener(this, sectionService)
        // The share item and the like item both need this: a logged-in user on a section page.
        val showShare = FlipboardManager.instance.user().isLoggedIn() && isSectionPage

        // The previous items are cleared, and with them the click and like listeners of earlier calls.
        menu.clear()
        // Only the previous setup's listeners are removed. The base listener from setupToolbar and
        // any listener added from outside stay in place.
        menuItemClickListeners.removeAll(menuSetupListeners)
        menuSetupListeners.clear()
        likeAttachListener?.let { removeOnAttachStateChangeListener(it) }
        likeAttachListener = null
        // Inflated with the activity's inflater rather than inflateMenu, so no retint happens
        // here; refreshMenuIconTints near the end covers it.
        activity.menuInflater.inflate(R.menu.feed_item, menu)

        // share menu item
        if (showShare && rootItem.canShare(sectionService)) {
            // findItem is used without a null check here and for like, comment, reader mode and
            // flip, so the feed_item menu must define each of these ids.
            menu.findItem(shareMenuItemId).setTitle(TextUtil.toMenuTitle(sectionService.singularShareItemString()))
                    .setIcon(ServiceIcons.shareIcon(sectionService))
        } else {
            menu.removeItem(shareMenuItemId)
        }

        // share on messenger
        if (!rootItem.canShareLink) {
            // Items that cannot share a link lose the messenger entry. When FacebookMessengerProxy
            // is not available, the inflated icon stays, and a click falls back to shareLink.
            menu.removeItem(shareLinkMenuItemId)
        } else if (FacebookMessengerProxy.isAvailable) {
            val menuItem = menu.findItem(shareLinkMenuItemId)
            menuItem?.setIcon(R.drawable.ic_share_messenger)
        }

        // like menu item
        val itemToLike = feedItem.itemForFlipboardLike
        // The like item needs showShare, an item that can be liked, and a user for whom likes are
        // not disabled.
        val showLikeMenu = !FlipboardManager.instance.user().isLikeDisabled()
        if (showShare && itemToLike != null && showLikeMenu) {
            val isLiked = itemToLike.isLiked
            val likeMenuItem = menu.findItem(likeMenuItemId)
                    .setTitle(TextUtil.toMenuTitle(ServiceText.likeTitle(activity, sectionService)))
                    .setIcon(getLikeIcon(sectionService, isLiked))
            // The checked state marks the item as liked, and the tint methods leave checked like
            // items alone.
            likeMenuItem.isChecked = isLiked

            // refresh the like state of the menu item when the toolbar gets attached
            likeAttachListener = LikeAttachListener(itemToLike, menuListener).also { addOnAttachStateChangeListener(it) }
        } else {
            menu.removeItem(likeMenuItemId)
        }

        // comment menu item
        if (feedItem.primaryItem.canReply && allowCommentButton) {
            // Kept only when the primary item accepts replies and the caller allows a comment
            // button.
            menu.findItem(commentMenuItemId)
                    .setIcon(ServiceIcons.commentIcon(sectionService))
        } else {
            menu.removeItem(commentMenuItemId)
        }

        // reader mode menu item
        if (FeatureFlags.isReaderModeEnabled()) {
            // With the flag on, the item is kept with its icon; enableReaderModeItem later forces
            // it onto the bar.
            menu.findItem(readerModeMenuItemId).setIcon(R.drawable.ic_toolbar_reader_mode)
        } else {
            menu.removeItem(readerModeMenuItemId)
        }

        // flip button visiblity
        if (rootItem.canShareLink) {
            // Flip uses the same canShareLink test as the messenger entry.
            val flipMenuItem = menu.findItem(flipMenuItemId)
            flipMenuItem.title = TextUtil.toMenuTitle(resources.getString(R.string.flip_content_description))
        } else {
            menu.removeItem(flipMenuItemId)
        }

        // save button visiblity
        if (!FeedItemPredicates.canSave(rootItem)) {
            // Removed when FeedItemPredicates.canSave rejects the root item.
            menu.removeItem(saveMenuItemId)
        }

        // view on web menu item
        val topLevelSourceUrls = rootItem.urls
        // The first entry of urls wins; a null or empty list falls back to sourceURL. For example,
        // urls empty and sourceURL null gives null, and the item is removed.
        val sourceUrl: String? = topLevelSourceUrls?.firstOrNull() ?: rootItem.sourceURL
        if (sourceUrl.isNullOrBlank()) {
            menu.removeItem(viewOnWebMenuItemId)
        }

        // mark unread menu item
        if (!rootItem.canRead || !rootItem.canUnread || !rootItem.isRead) {
            // Kept only when the item can be read, can be unread and is already read; if any of
            // the three is false, the item is removed.
            menu.removeItem(markUnreadMenuItemId)
        }

        // tuning menu item
        if (!showTuningMenu) {
            menu.removeItem(tuningMenuItemId)
        }

        // mute menu item
        if (!showTuningMenu || !rootItem.canMute && (!FlipboardManager.instance.isMuteEnabled() || !section.canMuteItems())) {
            // The && binds tighter than ||. Mute is removed when tuning is hidden, or when the
            // item cannot mute and either muting is off app-wide or the section cannot mute. With
            // tuning shown, canMute false, muting on and canMuteItems true, it stays.
            menu.removeItem(muteMenuItemId)
        }

        // debug dfp menuitem
        addDfpDebugMenu(section)

        // Added after the debug listener, so it runs first and returns false for
        // action_update_dfp, which passes that click on to the older debug listener.
        addMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
            when (item.itemId) {
                shareMenuItemId -> {
                    FeedNavigator.shareItem(activity, section, rootItem, navFrom)
                }
                shareLinkMenuItemId -> {
                    // Availability is checked again at click time, not only when the menu was
                    // built.
                    if (FacebookMessengerProxy.isAvailable) {
                        FacebookMessengerProxy.share(section, rootItem)
                    } else {
                        FeedNavigator.shareLink(activity, rootItem, section, navFrom)
                    }
                }
                likeMenuItemId -> {
                    // itemToLike was captured at setup. When it is null the click is still
                    // consumed, because the branch falls through to true.
                    if (itemToLike != null) {
                        FeedNavigator.likeItem(activity, section, rootItem, itemToLike, navFrom)
                        // Syncs the like item's checked state and icon with itemToLike after the
                        // like action.
                        menuListener(itemToLike)
                    }
                }
                commentMenuItemId -> {
                    FeedNavigator.openComments(feedItem, section, activity, "detail_button", false)
                }
                flipMenuItemId -> {
                    // Falls back to the topic link. When both links are null, flipItem gets a null
                    // title.
                    var authorSectionLink = rootItem.authorSectionLink
                    if (authorSectionLink == null) {
                        authorSectionLink = rootItem.topicSectionLink
                    }
                    // The last-but-one argument is "detail" on section pages and "social_card"
                    // otherwise.
                    FeedNavigator.flipItem(activity, activity.flipAnchorView(), section, rootItem, if (isSectionPage) "detail" else "social_card",
                            authorSectionLink?.title)
                }
                readerModeMenuItemId -> {
                    // Set before the detail-view check, so it records taps that toggle nothing.
                    isReaderModeTappedAtleastOnce = true
                    // Without a bound detail view there is no toggle and no usage event.
                    detailView?.let {
                        it.toggleReaderMode()
                        UsageEventFactory.create(UsageEvent.EventCategory.general,
                                UsageEvent.EventAction.tap_action, section, feedItem, feedItem.service)
                                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                                .set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.reader_mode)
                                .submit()
                    }

                }
                saveMenuItemId -> {
                    SaveActions.saveItem(activity, rootItem, section)
                }
                viewOnWebMenuItemId -> {
                    FeedNavigator.viewOnWeb(activity, rootItem)
                    UsageEventFactory.create(UsageEvent.EventCategory.item, UsageEvent.EventAction.tap_view_on_web, section, rootItem, rootItem.service)
                            .set(UsageEvent.CommonEventData.nav_from, navFrom)
                            .submit()
                }
                muteMenuItemId -> {
                    val optionsTitle = SectionItemActions.buildReasonText(activity, rootItem, section, navFrom)
                    SectionItemActions.showLessOptions(activity, rootItem, section, optionsTitle, navFrom)
                }
                tuningMenuItemId -> {
                    SectionItemActions.showReportMenu(activity, rootItem, section, navFrom)
                }
                markUnreadMenuItemId -> {
                    // The local flag is cleared before the request. Both callbacks only log, so a
                    // failed request does not restore it.
                    rootItem.isRead = false
                    val callback = object : ServiceRequests.RequestCallback<Map<String, Any>> {
                        override fun onSuccess(result: Map<String, Any>) {
                            ComponentLogger.main.i("successfully mark unread item: ${rootItem.id}")
                        }

                        override fun onFailure(message: String) {
                            ComponentLogger.main.w("failed to mark unread item: ${rootItem.id}")
                        }
                    }
                    FlipboardManager.instance.flap().markUnread(FlipboardManager.instance.user(), section.remoteId(), listOf(rootItem), callback)
                }
                else -> return@OnMenuItemClickListener false
            }
            // Every id listed above consumes the click, so older listeners never see it.
            true
        }.also { menuSetupListeners += it })

        // Runs after all icons are set, so the inflated icons get the current tint. A checked like
        // icon keeps its red.
        refreshMenuIconTints()
        if (showFlipboardLogo) // reset the showAsAction of the menu items
            // In logo mode the like item is dropped and every other item goes into the overflow.
            resetMenuActions()
    }

    /**
     * Appends a debug item only when the section's ad hints map to an ad unit id and the debug
     * preference is on. When section is null, as in setupWebDetailMenu, adUnit is null and nothing
     * is added.
     */
    fun addDfpDebugMenu(section: Section? = null) {
        val adUnit: String? = section?.meta()?.adHints?.let { AdHintsMapper.findAdUnit(it)?.unit_id }
        adUnit?.run {
            // The preference defaults to false, so the item needs an explicit opt-in.
            if (AppPreferences.getSharedPreferences().getBoolean("pref_key_enable_dfp_debug_menu_in_toolbar", false)) {
                // Goes through the inflateMenu override, so the whole menu is retinted after this
                // item is added.
                inflateMenu(R.menu.menu_update_dfp)
                // Recorded as a setup listener so the next menu setup removes it along with the
                // menu items.
                addMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
                    if (item.itemId == R.id.action_update_dfp) {
                        MobileAds.initialize(activity)
                        // MobileAds is initialized before the debug menu opens for the resolved ad
                        // unit.
                        MobileAds.openDebugMenu(activity, adUnit)
                        return@OnMenuItemClickListener true
                    }
                    return@OnMenuItemClickListener false
                }.also { menuSetupListeners += it })
            }
        }
    }

    /**
     * Uses the same reset steps as setupFeedItemMenu, then inflates the snapshot menu and
     * registers a listener for flip and share-link clicks that act on the page currently shown in
     * webDetailView.
     */
    fun setupWebDetailMenu(webDetailView: WebDetailView, section: Section?, navFrom: String) {
        menu.clear()
        menuItemClickListeners.removeAll(menuSetupListeners)
        menuSetupListeners.clear()
        likeAttachListener?.let { removeOnAttachStateChangeListener(it) }
        likeAttachListener = null
        activity.menuInflater.inflate(R.menu.snapshot, menu)

        // Called without a section, so it never adds the debug item.
        addDfpDebugMenu()

        addMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
            when (item.itemId) {
                flipMenuItemId -> {
                    // The usage event is sent before the flip. With a null section, sectionId is
                    // null too.
                    UsageEventFactory.flipTapEvent(section?.sectionId(), navFrom).submit()
                    FeedNavigator.flipUrl(activity, webDetailView.currentUrl, section, navFrom)
                }
                shareLinkMenuItemId -> {
                    // A bare FeedItem that carries only the page's current URL is enough for
                    // shareLink here.
                    val pageItem = FeedItem()
                    pageItem.sourceURL = webDetailView.currentUrl
                    FeedNavigator.shareLink(activity, pageItem, null, navFrom)
                }
                else -> return@OnMenuItemClickListener false
            }
            true
        }.also { menuSetupListeners += it })
        // Retints the icons that came from the snapshot menu.
        refreshMenuIconTints()
    }

    /**
     * Removes the like menu item and resets all menu items' showAsAction value.
     */
    private fun resetMenuActions() {
        // The like item is removed before the loop, so the loop covers only the items that remain.
        // Items added to the menu later keep their own showAsAction.
        menu.removeItem(likeMenuItemId)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    /**
     * Adds a listener that will be called when a menu item is clicked.
     *
     * @param menuItemClickListener The listener that will run
     */
    fun addMenuItemClickListener(menuItemClickListener: Toolbar.OnMenuItemClickListener) {
        // Inserting at index 0 makes the newest listener run first. The next feed-item or web-detail
        // menu setup removes the listeners added by the previous one. For an item id handled by
        // several of them, the most recent one wins and the older ones are not reached.
        menuItemClickListeners.add(0, menuItemClickListener)
    }

    /**
     * Adds a menu item to the menu.
     *
     * @param title The text to display for the item.
     */
    fun addMenuItem(itemId: Int, title: CharSequence): MenuItem {
        // Group and order are Menu.NONE and there is no icon, so there is nothing to tint. Clicks
        // go through the listener list like any other item.
        return menu.add(Menu.NONE, itemId, Menu.NONE, title)
    }

    /**
     * Returns null when there is no title view (bit 0x1 unset), even after setTitle, because
     * setTitle writes only to titleTextView.
     */
    override fun getTitle(): CharSequence? {
        return titleTextView?.text
    }

    override fun setTitle(resId: Int) {
        // Resolves the string and sends it through the overridden setTitle(CharSequence).
        setTitle(resources.getString(resId))
    }

    private fun updateDividerPaint() {
        // A null colour becomes 0, which draws nothing visible.
        dividerPaint.color = dividerColor ?: 0
        invalidate()
    }

    private fun getDefaultDividerColor(): Int {
        // Depends on inverted at call time. applyTint calls it once, during construction.
        return ContextUtil.getColorCompat(context, if (inverted) R.color.navigation_bar_divider_dark else R.color.navigation_bar_divider)
    }

    /**
     * @return the FLTextView title view, or the custom title view if there is none
     */
    val titleView: View?
        get() = titleTextView ?: customTitleView

    val readerModeIconView: View?
        get() = findViewById<View>(R.id.action_reader_mode)

    private fun removeCustomTitleView() {
        // Clears the reference even when nothing was attached.
        if (customTitleView != null) {
            removeView(customTitleView)
        }
        customTitleView = null
    }

    /**
     * mutate() gives this drawable its own state, so tinting it leaves other uses of the same
     * resource unchanged. The !! throws if the icon resource cannot be loaded.
     */
    fun getLikeIcon(sectionService: ConfigService, isLiked: Boolean): Drawable {
        val tintColor = getMenuIconColor(isLiked)
        return ResourcesCompat.getDrawable(resources, ServiceIcons.likeIcon(sectionService, isLiked), null)!!.mutate()
                .apply { DrawableUtil.setTint(this, tintColor) }
    }

    /**
     * Get the menu icon tint color based on the current inverted state.
     */
    private fun getMenuIconColor(isLiked: Boolean): Int {
        // A liked item is always brand red, whatever inverted or tinted say.
        return if (isLiked) {
            ContextUtil.getColorCompat(context, R.color.brand_red)
        } else {
            if (inverted) {
                Color.WHITE
            } else if (tinted) {
                ContextUtil.getColorCompat(context, R.color.dark_gray)
            } else {
                Color.BLACK
            }
        }
    }

    /**
     * Drawn after the children, so the divider lies on top of them. Example: height 56,
     * paddingBottom 0, dividerHeight 1, inset 16, width 360, no scroll gives a rect from (16, 55)
     * to (344, 56). Adding the scroll offsets keeps it at the visible bottom.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dividerEnabled) {
            val top: Float = (scrollY + height - paddingBottom - dividerHeight).toFloat()
            val left = (scrollX + dividerInset).toFloat()
            val bottom = top + dividerHeight
            val right = (width + scrollX - dividerInset).toFloat()
            canvas.drawRect(left, top, right, bottom, dividerPaint)
        }
    }

    /**
     * Throws when there is no spinner: either bit 0x4 was unset, or addBackButton removed it.
     */
    val loadingIndicator: FLBusyView
        get() {
            if (hasBusyView()) {
                return busyView!!
            }
            throw RuntimeException("No FLBusyView in this FLToolbar")
        }

    private fun hasBusyView(): Boolean {
        return busyView != null
    }

    private fun addToolbarViews() {
        // Each flag tests one bit. With visibleElements 0xA only follow and personalize are set.
        val showFollow = (visibleElements and 0x2) == 0x2
        val showTitle = (visibleElements and 0x1) == 0x1
        val showBusySpinner = (visibleElements and 0x4) == 0x4
        val showPersonalizeButton = (visibleElements and 0x8) == 0x8

        // top and bottom margin of the busy spinner
        val padding: Int = getContentInsetStart()
        // Follow that is disabled app-wide also leaves followButton null, and then
        // bindFollowButton and setFollowButtonVisibility do nothing.
        if (showFollow && !FlipboardManager.instance.isFollowDisabled()) {
            val button = FollowButton(activity)
            button.setInverted(inverted)
            val lp = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL or Gravity.END)
            lp.marginEnd = resources.getDimensionPixelSize(R.dimen.standard_margin)
            addView(button, lp)
            followButton = button
        }
        if (showBusySpinner) {
            val spinner = FLBusyView(activity)
            // Starts hidden; callers show it through loadingIndicator.
            spinner.visibility = View.GONE
            spinner.id = R.id.spinner
            val layoutParams = Toolbar.LayoutParams(busyViewSize, busyViewSize, Gravity.CENTER_VERTICAL or Gravity.START)
            // The start content inset doubles as the spinner's top and bottom margin.
            layoutParams.setMargins(0, padding, 0, padding)
            addView(spinner, layoutParams)
            busyView = spinner
        }
        if (showTitle) {
            val textView = FLTextView(context)
            textView.setTextColor(ContextUtil.getColorCompat(context, if (inverted) R.color.white else R.color.toolbar_title))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_large))
            textView.maxLines = 2
            // Skipped in the layout editor, so the typeface lookup through FlipboardManager runs
            // only on a device.
            if (!isInEditMode) {
                textView.typeface = FlipboardManager.instance.titleTypeface()
            }
            // Text shrinks from text_size_large down to min_button_size in 1 px steps to fit two
            // lines.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, resources.getDimensionPixelSize(R.dimen.min_button_size),
                    resources.getDimensionPixelSize(R.dimen.text_size_large), 1,
                    TypedValue.COMPLEX_UNIT_PX)
            addView(textView, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER))
            titleTextView = textView
            // The attribute title can be applied only now that the text view exists.
            setTitle(title)
        }
        if (showPersonalizeButton) {
            // Inflated with this toolbar as parent for its layout params but not attached; the
            // addView below attaches it. setupPersonalizeButton sets its click action.
            personalizeButton = LayoutInflater.from(context)
                    .inflate(R.layout.detail_toolbar_share, this, false) as ImageView
            val lp = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END)
            addView(personalizeButton, lp)
        }
    }

    /**
     * Runs after addToolbarViews so the views it colours exist. It fills in the default divider
     * colour only when no attribute gave one, then repaints the divider if it is on.
     */
    private fun applyTint() {
        followButton?.setInverted(inverted)
        val color = ContextUtil.getColorCompat(context, if (inverted) R.color.white else R.color.toolbar_title)
        titleTextView?.setTextColor(color)
        personalizeButton?.imageTintList = ColorStateList.valueOf(color)
        if (dividerColor == null) {
            dividerColor = getDefaultDividerColor()
        }
        if (dividerEnabled) {
            updateDividerPaint()
        }
    }

    fun setFollowButtonVisibility(followButtonVisibility: Int) {
        // Does nothing when no follow button was created.
        followButton?.setVisibility(followButtonVisibility)
    }

    fun disableTitleAutoSize() {
        // Turns off the auto-sizing set in addToolbarViews; does nothing when there is no title
        // view.
        titleTextView?.let {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        }
    }

    fun addBackButton(origin: Section, from: String, backButtonLabel: String?) {
        // The branded layout is used when inverted.
        val buttonLayout = if (inverted) R.layout.branded_back_button else R.layout.back_button
        val backButton = activity.layoutInflater
                .inflate(buttonLayout, this, false) as Button
        backButton.maxLines = 1
        // Auto-sizes the one-line label between 11 and 14 dip.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(backButton, 11, 14, 1,
                TypedValue.COMPLEX_UNIT_DIP)
        // When no label is given, the origin section's title is used.
        backButton.text = backButtonLabel ?: origin.title()
        backButton.setPadding(backButton.paddingLeft, 0, backButton.paddingRight, 0)
        // Index 0 puts the button before the toolbar's other children.
        addView(backButton, 0, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL or Gravity.START))

        // The back button and the navigation icon share this action: open the origin section, play
        // the back transition and finish the activity.
        val clickListener = View.OnClickListener {
            val navigator = SectionNavigator.fromSection(origin)
            navigator.open(context, from, onNavigated = { })
            activity.overridePendingTransition(R.anim.push_back_in_anim, R.anim.slide_out_left)
            activity.finish()
        }
        backButton.setOnClickListener(clickListener)
        setNavigationOnClickListener(clickListener)
        // Removes the spinner, so loadingIndicator throws from then on.
        if (hasBusyView()) {
            removeView(busyView)
            busyView = null
        }
    }

    fun showCommunityButton(section: Section, from: String) {
        // Created once; later calls only show it again, and the section and from of the first call
        // stay in use.
        if (communityButton == null) {
            communityButton = CommunityLabel(activity, section, from).createView()
            val lp = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    (if (FlipboardManager.instance.isRtl()) Gravity.END else Gravity.START) or Gravity.CENTER_VERTICAL)
            addView(communityButton, lp)
        }
        communityButton?.visibility = View.VISIBLE
    }

    fun hideCommunityButton() {
        // Hides the button but keeps it, so showCommunityButton can show it again.
        communityButton?.visibility = View.GONE
    }

    fun setupPersonalizeButton(section: Section) {
        // Needs an existing personalize button (bit 0x8), a section that can be personalized and a
        // section that is not the user's own; otherwise nothing changes.
        if (personalizeButton != null && section.canPersonalize() && !section.isOwnSection()) {
            personalizeButton?.setOnClickListener {
                BoardNavigator.openPersonalize(activity, section, UsageEvent.MethodEventData.cover, "layout_nav_bar")
            }
            personalizeButton?.isVisible = true
        }
    }

    private fun readAttributes(attrs: AttributeSet) {
        // getContext returns the theme wrapper from createThemedContext, not the context passed to
        // the constructor.
        val themedContext = getContext()
        val defAttr = 0
        val defStyleRes = 0
        val a = themedContext.obtainStyledAttributes(attrs, R.styleable.FLToolbar, defAttr, defStyleRes)
        navigationEnabled = a.getBoolean(R.styleable.FLToolbar_toolbarHomeEnabled, navigationEnabled)
        showFlipboardLogo = a.getBoolean(R.styleable.FLToolbar_toolbarLogo, showFlipboardLogo)
        // use BrandedCoverColors as default instead of just the toolbarInverted attribute
        inverted = ContextUtil.getBooleanAttr(context, R.attr.BrandedCoverColors, false) || a.getBoolean(R.styleable.FLToolbar_toolbarInverted, inverted)
        tinted = a.getBoolean(R.styleable.FLToolbar_toolbarTinted, tinted)
        // Keeps the previous title when the attribute is absent.
        title = a.getString(R.styleable.FLToolbar_toolbarTitle) ?: title
        visibleElements = a.getInt(R.styleable.FLToolbar_toolbarButtons, visibleElements)
        // This runs before dividerColor is read on the next line, so the paint first gets the
        // previous colour, none (transparent) on construction. applyTint calls updateDividerPaint again
        // once the final colour is known.
        setDividerEnabled(a.getBoolean(R.styleable.FLToolbar_toolbarDividerEnabled, dividerEnabled))
        // The hasValue check leaves dividerColor null when the attribute is absent, so applyTint
        // can choose the default.
        if (a.hasValue(R.styleable.FLToolbar_toolbarDividerColor)) dividerColor = a.getColor(R.styleable.FLToolbar_toolbarDividerColor, 0)
        // Falls back to the dimension read in the field initializer.
        dividerInset = a.getDimensionPixelSize(R.styleable.FLToolbar_toolbarDividerInset, dividerInset)
        // The TypedArray must not be used after recycle().
        a.recycle()
    }

    /**
     * Setup the toolbar
     */
    fun setupToolbar() {
        // defaultMenuClickListener is the only listener the override of setOnMenuItemClickListener
        // accepts.
        setOnMenuItemClickListener(defaultMenuClickListener)
        setupNavigation()
        addToolbarViews()
        applyTint()
        // Added first, so it ends up last in the list and runs after every later listener. It is
        // not a setup listener, so menu setups never remove it.
        addMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
            val itemId = item.itemId
            when {
                itemId == android.R.id.home -> activity.navigateUp()
                itemId == R.id.settings -> activity.openSettings(null, null)
                itemId == R.id.about -> {
                    FLPreferenceActivity.start(context)
                }
                else -> return@OnMenuItemClickListener false
            }
            true
        })
    }

    private fun setupNavigation() {
        // The back icon is tinted only white or black; tinted is not used here.
        if (isNavigationEnabled) {
            val back: Drawable = ContextUtil.getDrawableCompat(context, R.drawable.ic_back)
            DrawableUtil.setTint(back, if (inverted) Color.WHITE else Color.BLACK)
            navigationIcon = back
            setNavigationContentDescription(R.string.back)
            // Replaces any navigation click action set earlier, including the one from
            // addBackButton.
            setNavigationOnClickListener { activity.navigateUp() }
        } else {
            navigationIcon = null
        }
        if (showFlipboardLogo) {
            // Inflated again on every call with the logo on, with the app name as its text.
            val logoView: View = LayoutInflater.from(context).inflate(R.layout.toolbar_flipboard_logo, this, false)
            val tv = logoView.findViewById<FLTextView>(R.id.toolbar_up_text)
            tv.text = BrandNames.appName(context)
            tv.setTextColor(if (inverted) Color.WHITE else Color.BLACK)
            logoView.setOnClickListener {
                // In briefing-plus mode the logo finishes the activity with a slide transition;
                // otherwise it starts the intent from createIntent("single_item_back") with the
                // partner id.
                if (FlipboardManager.instance.isBriefingPlus()) {
                    UsageTracker.trackEvent(context, "single_item_back", "briefing_plus_read_more_on_flipboard")
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.push_back_out_anim)
                    activity.finish()

                } else {
                    val intent = activity.createIntent("single_item_back")
                    intent.putExtra("usage_partner_id", partnerId)
                    activity.startIntent(intent)
                }

            }
            // Replaces any custom title that is there, including an earlier logo.
            setCustomTitle(logoView, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER))
            // Moves the current menu items to the overflow; at construction the menu may still be
            // empty.
            resetMenuActions()
        } else {
            // Clears the toolbar's logo, but the custom title is removed only when its id is
            // toolbar_up_text.
            logo = null
            if (customTitleView?.id == R.id.toolbar_up_text) removeCustomTitleView()
        }
    }

    /**
     * Left empty: the title is drawn by titleTextView, and the toolbar shows no subtitle.
     */
    override fun setSubtitleTextAppearance(context: Context, resId: Int) {

    }

    override fun setTitleTextAppearance(context: Context, resId: Int) {

    }

    /**
     * Always null, because subtitle setters are ignored.
     */
    override fun getSubtitle(): CharSequence? {
        return null
    }

    override fun setSubtitle(resId: Int) {

    }

    override fun setSubtitle(subtitle: CharSequence) {

    }

    /**
     * Every inflation through this method, including the debug menu, is followed by a retint.
     */
    override fun inflateMenu(menuRes: Int) {
        super.inflateMenu(menuRes)
        refreshMenuIconTints()
    }

    override fun setSubtitleTextColor(color: Int) {

    }

    /**
     * Does nothing when no title view was created.
     */
    override fun setTitle(title: CharSequence?) {
        titleTextView?.text = title
    }

    /**
     * The reader-mode item is forced onto the bar and enabled before the view is stored, so taps
     * find the view bound.
     */
    fun bindDetailView(detailView: WebDetailView) {
        enableReaderModeItem()
        this.detailView = detailView
    }

    /**
     * Registered by setupFeedItemMenu. On each attach it asks FeedMenuListener to sync the like
     * item with the item's current liked state.
     */
    private class LikeAttachListener(
            val item: FeedItem,
            val listener: FeedMenuListener
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            listener.invoke(this.item)
        }

        override fun onViewDetachedFromWindow(view: View) {
        }
    }

    /**
     * Callable object shared by the like click and the attach listener: it sets the checked state
     * and icon of the like item from the given item's like target.
     */
    private class FeedMenuListener(
            private val toolbar: FLToolbar,
            private val sectionService: ConfigService
    ) : (FeedItem) -> Unit {
        override fun invoke(feedItem: FeedItem) {
            val itemToLike = feedItem.itemForFlipboardLike

            // When there is no like target, the item counts as unliked: unchecked, with the normal
            // tinted icon.
            val isLiked = itemToLike?.isLiked == true
            toolbar.menu.run {
                findItem(likeMenuItemId)
                        ?.isChecked = isLiked
                findItem(likeMenuItemId)
                        ?.icon = toolbar.getLikeIcon(sectionService, isLiked)
            }
        }
    }

    /**
     * Sets up the toolbar divider. If the toolbar divider value is set to true, then a divider is
     * rendered at the bottom of the toolbar, inset at its start and end.
     *
     * @param dividerEnabled boolean value of true to show divider, false otherwise.
     */
    fun setDividerEnabled(dividerEnabled: Boolean) {
        // Always repaints, even when the flag doesn't change.
        this.dividerEnabled = dividerEnabled
        updateDividerPaint()
    }

    fun getDividerEnabled(): Boolean {
        return dividerEnabled
    }

    /**
     * Sets whether the icons and text of the toolbar use the inverted colors.
     */
    fun setInverted(inverted: Boolean) {
        // Only stores the flag. Views and icons change only when later calls read it, such as
        // refreshMenuIconTints or getLikeIcon.
        this.inverted = inverted
    }

    /**
     * Inflates a layout and uses it as the title view. It overwrites the previously set title view.
     *
     * @param titleId The id of the layout resource of the title view.
     */
    fun setCustomTitleView(titleId: Int) {
        val inflater = LayoutInflater.from(context)
        // Inflated with this toolbar as parent for its layout params, then attached by
        // setCustomTitle with customTitleParams.
        val layout = inflater.inflate(titleId, this, false)
        setCustomTitle(layout, customTitleParams)
    }

    /**
     * Set the toolbar title view.
     */
    private fun setCustomTitle(child: View, layoutParams: ViewGroup.LayoutParams) {
        // Removing the previous custom title first keeps at most one attached.
        removeCustomTitleView()
        customTitleView = child
        addView(child, layoutParams)
    }

    val isInverted: Boolean
        get() = inverted

    override fun setOnMenuItemClickListener(listener: Toolbar.OnMenuItemClickListener) {
        // Identity check: any other listener is dropped without notice, so outside code must use
        // addMenuItemClickListener.
        if (listener !== defaultMenuClickListener) {
            return
        }
        super.setOnMenuItemClickListener(listener)
    }

    val isNavigationEnabled: Boolean
        get() = navigationEnabled

    companion object {
        /**
         * One shared instance: wrap width, full height, centred.
         */
        private val customTitleParams: Toolbar.LayoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        val likeMenuItemId = R.id.action_like
        val commentMenuItemId = R.id.action_comment
        val shareMenuItemId = R.id.action_share
        val shareLinkMenuItemId = R.id.action_share_link
        val flipMenuItemId = R.id.action_flip
        val readerModeMenuItemId = R.id.action_reader_mode
        @JvmField
        val saveMenuItemId = R.id.action_save
        val viewOnWebMenuItemId = R.id.action_open_url
        val muteMenuItemId = R.id.action_mute
        val tuningMenuItemId = R.id.action_tuning
        val markUnreadMenuItemId = R.id.action_mark_unread
        /**
         * Divider thickness in pixels, used by dispatchDraw.
         */
        private val dividerHeight = 1

        /**
         * Gets the themed context with the menu styles selected from the layout attributes.
         *
         * @param context the attaching [FLToolbar] context
         * @param attrs the attributes of the XML tag that is inflating the [FLToolbar]
         * @param defStyleAttr An attribute in the current theme that contains a reference to a resource that
         * holds the default values for the attributes.
         * @return a themed context based on the given context
         */
        private fun createThemedContext(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Context {
            // Runs before the super constructor, so it can read only the raw context and
            // attributes. Tinted is checked before inverted: with both attributes true, the tinted
            // overlay wins. Unlike readAttributes, it ignores BrandedCoverColors.
            val defStyleRes = 0
            val a = context.obtainStyledAttributes(attrs, R.styleable.FLToolbar, defStyleAttr, defStyleRes)
            val inverted = a.getBoolean(R.styleable.FLToolbar_toolbarInverted, false)
            val tinted = a.getBoolean(R.styleable.FLToolbar_toolbarTinted, false)
            a.recycle()
            val appLevelStyleResource = when {
                tinted -> R.style.ActionBarTintedMenuThemeOverlay
                inverted -> R.style.ActionBarWhiteMenuThemeOverlay
                else -> R.style.ActionBarMenuThemeOverlay
            }
            // The wrapper becomes the context the toolbar is built with, so its theme applies to
            // the menus.
            return ContextThemeWrapper(context, appLevelStyleResource)
        }

    }

}
