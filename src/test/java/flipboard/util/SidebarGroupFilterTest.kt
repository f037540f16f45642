/*
 * Checks SidebarGroupFilter.filterSidebarGroups against a Section. Groups arrive either from the
 * stub flap server through SectionIo.refresh or by pushing into section.sidebarGroups. Every
 * callback is logged in calls and threads, so the tests can assert what came out, in what order
 * and on which thread.
 */
package flipboard.util

import android.os.Looper
import flipboard.io.SectionIo
import flipboard.model.FeedItem
import flipboard.model.SidebarGroup
import flipboard.service.FlipboardManager
import flipboard.service.Section
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SidebarGroupFilterTest {
    private val calls = mutableListOf<Triple<List<String?>?, String?, Int?>>()
    private val threads = mutableListOf<Thread>()

    private fun magazine(remoteId: String?) = FeedItem().apply { remoteid = remoteId }

    private fun group(hint: String, pageIndex: Int?, vararg items: FeedItem) = SidebarGroup().apply {
        groupId = "g1"
        usageType = "recommended_topic_magazines"
        renderHints = listOf(SidebarGroup.RenderHint().apply { type = hint })
        this.items = items.toList()
        pageboxHints = SidebarGroup.PageboxHints().apply { this.pageIndex = pageIndex }
    }

    private fun filter(section: Section, pageIndex: Int) = SidebarGroupFilter.filterSidebarGroups(section, pageIndex) { items, groupId, page ->
        calls += Triple(items?.map { it.remoteid }, groupId, page)
        threads += Thread.currentThread()
    }

    @Test
    fun magazinesOfTheGroupAreFiltered() {
        // Marked hidden before the fetch, so the filter has to drop this magazine.
        FlipboardManager.instance.sectionDatabase.getSection("hidden/mag").isHidden = true
        val section = Section("sid/topic")
        val subscription = filter(section, 2)
        FlipboardManager.instance.flapClient.network.sidebarGroups["sid/topic"] =
                listOf(group("pageboxCarousel", 1, magazine("shown/mag"), magazine("hidden/mag"), magazine(null)))
        SectionIo.refresh(section)
        // Polls for at most 300 rounds of 10 ms, about 3 s, running queued main-looper work until
        // the first callback lands; later rounds do nothing.
        repeat(300) { if (calls.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // Of three magazines only shown/mag survives, since the hidden one and the null id are
        // dropped. Group page 1 with current page 2 comes back as page 3, and threads.single()
        // also proves exactly one callback.
        assertEquals(Triple(listOf("shown/mag"), "g1", 3) to Looper.getMainLooper().thread, calls.last() to threads.single())

        subscription.dispose()
        section.sidebarGroups.onNext(listOf(group("pageboxCarousel", 1, magazine("shown/mag"))))
        assertEquals(1, calls.size)
    }

    @Test
    fun pageIndexAndRenderHintRules() {
        val section = Section("sid/topic")
        filter(section, 2)
        val emit = { group: SidebarGroup -> section.sidebarGroups.onNext(listOf(group)) }
        emit(group("pageboxList", 5, magazine("m")))
        assertEquals(Triple(listOf("m"), "g1", 5), calls.last())
        emit(group("pageboxList", null, magazine("m")))
        // A null page index clears both the group id and the page, though the items still pass.
        assertEquals(Triple(listOf("m"), null, null), calls.last())
        emit(group("pageboxList", 5))
        assertEquals(Triple(emptyList<String>(), null, null), calls.last())
        emit(group("list", 5, magazine("m")))
        // A plain list hint gives no callback, so the count stays at the three earlier ones.
        assertEquals(3, calls.size)
    }
}
