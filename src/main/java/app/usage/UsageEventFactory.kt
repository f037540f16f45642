/*
 * Provides two event builders. create forwards unchanged to UsageEvents. flipTapEvent builds an
 * item tap_flip event from a bare section id and a navigation source.
 */
package app.usage

import core.usage.UsageEvents
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** The usage-event factory under the name the toolbar uses; see core.usage.UsageEvents. */
object UsageEventFactory {
    fun create(category: UsageEvent.EventCategory, action: UsageEvent.EventAction, section: Section?, item: FeedItem?, service: String?) =
        UsageEvents.create(category, action, section, item, service)

    /**
     * Unlike create, this takes the id string rather than a Section and also sets nav_from. A null
     * sectionId is passed to set as given.
     */
    fun flipTapEvent(sectionId: String?, navFrom: String): UsageEvent = UsageEvent.create(UsageEvent.EventAction.tap_flip, UsageEvent.EventCategory.item)
        .set(UsageEvent.CommonEventData.section_id, sectionId)
        .set(UsageEvent.CommonEventData.nav_from, navFrom)
}
