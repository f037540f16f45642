/*
 * Binds a three-story carousel package to a cover layout with one large main story and two small
 * stories, all routed to the shared SectionItemActions handler. The constructor inflates the
 * layout and looks up every child view once. It also sets up the section header (logo and section
 * actions button) and attaches click listeners that read the currently bound item when tapped, so
 * bind must run before any tap arrives. bind takes items 0, 1 and 2 of the package, fills the main
 * slot itself and hands the two small slots to SmallItemHolder. Both paths end in
 * updateDetailViews, which switches between storyboard details and the paywall indicator.
 */
package app.home.carousel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.config.FeatureFlags
import app.ids.large.R
import app.util.resolveColor
import app.util.setTextOrHide
import flipboard.gui.FLMediaView
import flipboard.gui.component.PaywallIndicatorView
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.ImageLoader
import flipboard.util.SectionItemActions

/**
 * The section passed here is read only during construction to configure the header; the section
 * argument of bind is not used by this class.
 */
class CarouselCoverViewHolder(
        parent: ViewGroup,
        section: Section,
        private val actionHandler: SectionItemActions
) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_carousel_cover, parent, false)) {

    private val logoView: View = itemView.findViewById(R.id.home_carousel_cover_logo)
    private val sectionActionsView: ImageView = itemView.findViewById(R.id.home_carousel_cover_section_actions)
    private val mainItemView: View = itemView.findViewById(R.id.home_carousel_cover_main_item)
    private val mainImage: FLMediaView = itemView.findViewById(R.id.home_carousel_cover_main_image)
    private val mainVideoIcon: View = itemView.findViewById(R.id.home_carousel_cover_main_video_icon)
    private val mainPlaybackDuration: TextView = itemView.findViewById(R.id.home_carousel_cover_main_playback_duration)
    private val mainTitle: TextView = itemView.findViewById(R.id.home_carousel_cover_main_title)
    private val mainPublisherAvatar: FLMediaView = itemView.findViewById(R.id.home_carousel_cover_main_publisher_avatar)
    private val mainPublisherName: TextView = itemView.findViewById(R.id.home_carousel_cover_main_publisher_name)
    private val mainOverflow: View = itemView.findViewById(R.id.home_carousel_cover_main_overflow)
    private val paywallIndicator: PaywallIndicatorView = itemView.findViewById(R.id.home_carousel_cover_paywall_indicator)
    private val detailContainer: View = itemView.findViewById(R.id.home_carousel_cover_storyboard_detail_container)
    private val itemTypeText: TextView = detailContainer.findViewById(R.id.carousel_item_type)
    private val curatedByView: View = itemView.findViewById(R.id.home_carousel_cover_main_curated_by)

    private val leftItem = SmallItemHolder(itemView.findViewById(R.id.home_carousel_cover_left_item))
    private val rightItem = SmallItemHolder(itemView.findViewById(R.id.home_carousel_cover_right_item))

    /**
     * Assigned by bind and read lazily by the main view, avatar and overflow listeners, so a tap
     * before the first bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var mainItem: CarouselItem

    init {
        logoView.visibility = if (section.showsLogo()) View.VISIBLE else View.GONE

        // The actions button appears for custom sections, dynamic feeds or sections the current
        // user follows; in every other case it is hidden and gets no listener.
        if (section.isCustom() || section.meta.dynamicFeed || FlipboardManager.instance.user.isFollowing(section)) {
            sectionActionsView.visibility = View.VISIBLE

            // Only unlocked custom sections also replace the background; the other branch changes
            // the icon alone and leaves the background from the layout.
            if (section.isCustom() && !section.isLocked()) {
                sectionActionsView.setImageResource(R.drawable.section_actions_custom_icon)
                sectionActionsView.setBackgroundResource(R.drawable.section_actions_custom_background)
            } else {
                sectionActionsView.setImageResource(R.drawable.section_actions_icon)
            }

            sectionActionsView.setOnClickListener { view ->
                actionHandler.showOverflowMenu(view, "home_carousel")
            }
        } else {
            sectionActionsView.visibility = View.GONE
        }

        // mainItem is read at click time, so after the holder is rebound to another package the
        // tap opens the new story.
        mainItemView.setOnClickListener {
            actionHandler.openItemInFeed(mainItem.validItem, itemView, "layout")
        }

        // When the main item has no section link the tap does nothing, even if the avatar is
        // showing a storyboard avatar.
        mainPublisherAvatar.setOnClickListener {
            mainItem.sectionLink?.let {
                actionHandler.openSectionLink(it)
            }
        }

        mainOverflow.setOnClickListener { view ->
            actionHandler.showItemOverflow(mainItem.validItem.legacyItem, view, itemView,
                    true, true, true)
        }

        // The large image uses the overlay style of the paywall indicator, while the small slots
        // use the small variant.
        paywallIndicator.setOverlay(true)
    }

    override fun bind(packageItem: PackageItem, section: Section) {
        // The cast throws if the package is not a CarouselPackage, and the package needs at least
        // three CarouselItem entries or the indexing and casts below fail.
        packageItem as CarouselPackage

        mainItem = packageItem.items[0] as CarouselItem
        val firstSmallItem = packageItem.items[1] as CarouselItem
        val secondSmallItem = packageItem.items[2] as CarouselItem

        val context = itemView.context

        ImageLoader.with(context)
                .load(mainItem.image)
                .into(mainImage)

        mainVideoIcon.visibility = if (mainItem.isVideo) View.VISIBLE else View.GONE
        setTextOrHide(mainPlaybackDuration, mainItem.duration)
        setTextOrHide(mainTitle, mainItem.title)

        // Load the main story's attribution image.
        val mainAttributionImage = if (mainItem.isStoryboard) {
            mainItem.storyboardAvatar
        } else {
            mainItem.sectionLink?.image
        }

        // A null image hides the avatar, so a recycled holder does not keep showing the previous
        // story's avatar.
        if (mainAttributionImage != null) {
            mainPublisherAvatar.visibility = View.VISIBLE
            ImageLoader.with(context)
                    .load(mainAttributionImage)
                    .placeholder(R.drawable.avatar_placeholder)
                    .circleCrop()
                    .into(mainPublisherAvatar)
        } else {
            mainPublisherAvatar.visibility = View.GONE
        }

        mainPublisherName.text = mainItem.publisherName
        // The start drawable is the leading icon and the end drawable is the verified badge;
        // passing 0 clears a slot, so stale icons from an earlier bind are removed.
        mainPublisherName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (mainItem.hasLeadingIcon) R.drawable.publisher_leading_icon else 0,
                0,
                if (mainItem.validItem.legacyItem.verifiedType != null) R.drawable.verified_badge else 0,
                0
        )

        leftItem.bind(firstSmallItem)
        rightItem.bind(secondSmallItem)

        // The main slot has no storyboard image view, so null is passed and only the detail
        // container, curated-by label and paywall indicator change.
        updateDetailViews(mainItem, detailContainer, curatedByView, null, itemTypeText, paywallIndicator)
    }

    /**
     * Inner class so its listeners can reach actionHandler and its bind can call updateDetailViews
     * on the outer holder.
     */
    private inner class SmallItemHolder(val itemView: View) {

        /**
         * Set by bind and read by the click and overflow listeners, with the same bind-before-tap
         * requirement as mainItem.
         */
        private lateinit var item: CarouselItem
        private val image: FLMediaView = itemView.findViewById(R.id.home_carousel_small_item_image)
        private val videoIcon: View = itemView.findViewById(R.id.home_carousel_small_item_video_icon)
        private val playbackDuration: TextView = itemView.findViewById(R.id.home_carousel_small_item_playback_duration)
        private val title: TextView = itemView.findViewById(R.id.home_carousel_small_item_title)
        private val publisherName: TextView = itemView.findViewById(R.id.home_carousel_small_item_publisher_name)
        private val overflow: View = itemView.findViewById(R.id.home_carousel_small_item_overflow)
        private val curatedBy: View = itemView.findViewById(R.id.home_carousel_small_item_curated_by)
        private val paywallIndicator: PaywallIndicatorView = itemView.findViewById(R.id.home_carousel_small_item_paywall_indicator)
        private val itemTypeDetail: View = itemView.findViewById(R.id.home_carousel_small_item_item_type_detail)
        private val itemTypeText: TextView = itemTypeDetail.findViewById(R.id.carousel_item_type)
        private val storyboardImage: FLMediaView = itemView.findViewById(R.id.home_carousel_small_item_storyboard_image)

        init {
            itemView.setOnClickListener { view ->
                actionHandler.openItemInFeed(item.validItem, view, "layout")
            }

            overflow.setOnClickListener { view ->
                actionHandler.showItemOverflow(item.validItem.legacyItem, view,
                        itemView, true, true, true)
            }

            paywallIndicator.setUseSmallVariant(true)
        }

        fun bind(item: CarouselItem) {
            this.item = item
            val context = itemView.context

            title.text = item.title

            // The thumbnail shows only for non-storyboard items that have an image. The title then
            // gets 3 lines, otherwise 6 lines to fill the freed space. For example, a storyboard
            // item with an image hides this thumbnail and gets a 6-line title, and
            // updateDetailViews then loads its image into storyboardImage instead.
            if (item.image != null && !item.isStoryboard) {
                image.visibility = View.VISIBLE
                videoIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE
                setTextOrHide(playbackDuration, item.duration)
                title.maxLines = 3
                ImageLoader.with(context)
                        .load(item.image)
                        .into(image)
            } else {
                image.visibility = View.GONE
                videoIcon.visibility = View.GONE
                playbackDuration.visibility = View.GONE
                title.maxLines = 6
            }

            if (item.isStoryboard) {
                // The color is set after the text appearance so it wins over any color the style
                // defines; storyboard items use white text.
                TextViewCompat.setTextAppearance(title, R.style.CarouselSmallTitleStoryboard)
                title.setTextColor(Color.WHITE)
                TextViewCompat.setTextAppearance(publisherName, R.style.CarouselSmallPublisherStoryboard)
                publisherName.setTextColor(Color.WHITE)
            } else {
                TextViewCompat.setTextAppearance(title, R.style.CarouselSmallTitle)
                // The non-storyboard branch resets both style and color, so a holder previously
                // bound to a storyboard item does not keep white text.
                title.setTextColor(resolveColor(context, R.color.carousel_small_item_text))
                TextViewCompat.setTextAppearance(publisherName, R.style.CarouselSmallPublisher)
                publisherName.setTextColor(resolveColor(context, R.color.carousel_small_item_text))
            }
            publisherName.text = item.publisherName
            // Same start and end drawable rule as the main slot, cleared with 0 when the item
            // lacks the icon or badge.
            publisherName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (item.hasLeadingIcon) R.drawable.publisher_leading_icon else 0,
                    0,
                    if (item.validItem.legacyItem.verifiedType != null) R.drawable.verified_badge else 0,
                    0
            )

            updateDetailViews(item, itemTypeDetail, curatedBy, storyboardImage, itemTypeText, paywallIndicator)
        }
    }

    /**
     * Every branch sets the visibility of each view it is given, so a recycled slot carries no
     * state from its previous item. In storyboard items the paywall indicator is always hidden.
     */
    fun updateDetailViews(item: CarouselItem, detailView: View,
                          curatedByView: View, storyboardImage: FLMediaView?,
                          indicatorTextView: TextView, paywallIndicatorView: View) {
        val context = detailView.context
        // Storyboard items show the detail container with the storyboard indicator text and the
        // curated-by label, and load the item image into storyboardImage when one is supplied.
        if (item.isStoryboard) {
            detailView.visibility = View.VISIBLE
            paywallIndicatorView.visibility = View.GONE
            indicatorTextView.text = context.getText(R.string.carousel_storyboard_indicator)
            curatedByView.visibility = View.VISIBLE
            storyboardImage?.let {
                it.visibility = View.VISIBLE
                ImageLoader.with(context)
                        .load(item.image)
                        .into(it)
            }
        } else {
            storyboardImage?.let {
                it.isVisible = false
            }
            // Visible only when both the feature flag and the item's paywall flag are true; for
            // example, flag on with paywall false gives GONE.
            paywallIndicatorView.visibility = if (FeatureFlags.isPaywallIndicatorEnabled() && item.validItem.legacyItem.paywall) View.VISIBLE else View.GONE
            detailView.visibility = View.GONE
            curatedByView.visibility = View.GONE
        }
    }
}
