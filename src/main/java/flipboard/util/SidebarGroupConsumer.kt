/*
 * Receives lists of sidebar groups and takes the first group whose usage type is
 * recommended_topic_magazines. If that group's first render hint is a pagebox carousel or list, it
 * passes the callback the group's items, minus those whose local section is hidden and those
 * without a remote id. An empty, null or unmatched emission triggers no callback.
 */
package flipboard.util

import flipboard.model.FeedItem
import flipboard.model.SidebarGroup
import flipboard.service.FlipboardManager
import io.reactivex.rxjava3.functions.Consumer
import kotlin.math.max

internal class SidebarGroupConsumer(
        private val filteredMagazineConsumer: (feedItems: List<FeedItem>?, groupId: String?, pageIndex: Int?) -> Unit,
        private val pageIndexFallback: Int,
) : Consumer<List<SidebarGroup>?> {

    override fun accept(sidebarGroupResult: List<SidebarGroup>?) {
        if (sidebarGroupResult.isNullOrEmpty()) {
            return
        }
        val sidebarGroup = sidebarGroupResult.firstOrNull {
            it.usageType == "recommended_topic_magazines"
        }

        val renderType = sidebarGroup?.renderHints?.firstOrNull()?.type
        // && binds tighter than ||, but both accepted strings are non-empty, so exactly these two
        // render types pass. A null group or hint never matches.
        if (!renderType.isNullOrEmpty() && renderType == "pageboxCarousel" || renderType == "pageboxList") {
            val filteredMagazineList = sidebarGroup?.items?.filter {
                FlipboardManager.instance.sectionDatabase.sectionForRemoteId(it.remoteid)?.isHidden != true
            }
            val validMagazineList = filteredMagazineList?.filter {
                it.remoteid != null
            }
            val groupId = sidebarGroup?.groupId
            val pageBoxPageIndex = sidebarGroup?.pageboxHints?.pageIndex

            // if pageBoxPageIndex from sidebar response presents and it is greater than the current one, fetch
            // magazine list from it with the pageboxHints page index. Otherwise we will take the next page index.
            if (!validMagazineList.isNullOrEmpty() && pageBoxPageIndex != null) {
                // For example, fallback 2 with a hinted index of 1 gives 3, and a hinted index of
                // 5 gives 5.
                val targetPageIndex = max(pageIndexFallback + 1, pageBoxPageIndex)
                filteredMagazineConsumer(validMagazineList, groupId, targetPageIndex)
            } else filteredMagazineConsumer(validMagazineList, null, null)
        }
    }
}
