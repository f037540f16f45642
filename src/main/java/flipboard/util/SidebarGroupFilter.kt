package flipboard.util

import flipboard.model.FeedItem
import flipboard.service.Section
import io.reactivex.rxjava3.disposables.Disposable

object SidebarGroupFilter {

    /**
     * Handle items with usage type `recommended_topic_magazines` in sidebar groups
     * to call [filteredMagazineConsumer] with groupId, pageIndex and filter magazine list
     */
    fun filterSidebarGroups(section: Section,
                            pageIndex: Int,
                            filteredMagazineConsumer: (feedItems: List<FeedItem>?, groupId: String?, pageIndex: Int?) -> Unit): Disposable {
        // The caller owns the returned Disposable and must dispose it to stop callbacks. pageIndex
        // is used as the fallback page.
        return section.sidebarGroups.subscribe(
                SidebarGroupConsumer(filteredMagazineConsumer, pageIndex))
    }

}
