/*
 * UsageEventFactory and BoardHelper both build their events here, then add their own fields and
 * submit them.
 */
package core.usage

import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/**
 * Creates usage events filled in with the section, item and service they are about.
 */
object UsageEvents {
    @JvmStatic
    fun create(category: UsageEvent.EventCategory, action: UsageEvent.EventAction, section: Section?, item: FeedItem?, service: String?): UsageEvent {
        // UsageEvent.create takes the action first, the reverse of this method's parameter order.
        val event = UsageEvent.create(action, category)
        // Each field is set only when its source is non-null, so a missing section leaves
        // section_id unset rather than set to null.
        section?.let { event.set(UsageEvent.CommonEventData.section_id, it.remoteId) }
        item?.let { event.set(UsageEvent.CommonEventData.item_id, it.id) }
        service?.let { event.set(UsageEvent.CommonEventData.service, it) }
        return event
    }
}
