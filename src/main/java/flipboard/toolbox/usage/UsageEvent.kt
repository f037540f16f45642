/*
 * Builds an analytics event as an ordered map of data keys to values and queues it in one list
 * shared by all events. Submitting with uploadNow sends a snapshot of everything queued to
 * UsageEndpoint and empties the list. The enums name the actions, categories, data keys and values
 * that events use.
 */
package flipboard.toolbox.usage

/**
 * One analytics event: what was done (action) in which area (category), with its data.
 */
class UsageEvent(val action: EventAction, val category: EventCategory) {
    /**
     * LinkedHashMap keeps keys in insertion order.
     */
    val data = LinkedHashMap<CommonEventData, Any?>()

    /**
     * Returns the same event so that calls can be chained; setting a key again replaces its value
     * but keeps the key's first position.
     */
    fun set(key: CommonEventData, value: Any?): UsageEvent = apply { data[key] = value }

    /** Queues the event; [uploadNow] sends the queue to the usage endpoint at once. */
    @JvmOverloads
    fun submit(uploadNow: Boolean = true) {
        // The lock makes add, upload and clear one step, so an event queued by another thread
        // cannot be cleared without being uploaded. An event submitted with false waits here until
        // the next submit that uploads.
        synchronized(pending) {
            pending.add(this)
            if (uploadNow) {
                // Uploads a copy, so clearing the list afterwards leaves what was handed over
                // intact.
                UsageEndpoint.upload(pending.toList())
                pending.clear()
            }
        }
    }

    enum class EventCategory { general, item, user_comm }

    enum class EventAction { enter, exit, report, show_less, tap_action, tap_flip, tap_item_overflow, tap_report, tap_show_less, tap_view_on_web }

    enum class CommonEventData { filter, item_id, item_type, method, nav_from, section_id, service, success, target_id, time_spent, type }

    enum class EventDataType { add_to_home, clear_view_history, clear_view_history_confirmed, delete_section, reader_mode, remove_from_home, tooltip }

    enum class ItemType { history_tooltip, history_profile_tab_tooltip }

    enum class MethodEventData { cover, mute_profile, overflow_menu }

    enum class Filter { none, search_history }

    enum class PrerollReason {
        pre_roll_fetch_in_progress, incompatible_app_version, duration_threshold, first_video, frequency_cap,
        show_ad, dont_show_ad, failed_to_create_tag
    }

    companion object {
        /**
         * Shared by every event, and touched only inside the synchronized block in submit.
         */
        private val pending = ArrayList<UsageEvent>()

        @JvmStatic
        fun create(action: EventAction, category: EventCategory) = UsageEvent(action, category)
    }
}
