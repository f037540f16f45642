package flipboard.toolbox.usage

/**
 * Stands in for the usage-analytics server that submitted events are uploaded to:
 * it keeps every received event in memory, in order.
 */
object UsageEndpoint {
    val received: MutableList<UsageEvent> = java.util.Collections.synchronizedList(ArrayList())

    fun upload(events: List<UsageEvent>) {
        received.addAll(events)
    }
}
