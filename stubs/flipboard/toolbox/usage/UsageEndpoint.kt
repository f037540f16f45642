/**
 * Stands in for the usage-analytics server that submitted events are uploaded to:
 * it keeps every received event in memory, in order.
 */
package flipboard.toolbox.usage

object UsageEndpoint {
    val received: MutableList<UsageEvent> = java.util.Collections.synchronizedList(ArrayList())

    fun upload(events: List<UsageEvent>) {
        received.addAll(events)
    }
}
