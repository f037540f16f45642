package flipboard.service

import flipboard.model.Ad

/** Ad metric pings (share, unfollow ...), queued in order for the ad server. */
object AdMetrics {
    class Ping(val url: String, val ad: Ad?, val userInitiated: Boolean, val viewed: Boolean)

    val sent = mutableListOf<Ping>()

    @JvmStatic
    @Synchronized
    fun track(metricUrl: String, ad: Ad?, userInitiated: Boolean, viewed: Boolean) {
        sent.add(Ping(metricUrl, ad, userInitiated, viewed))
    }
}
