// Stand-in for the ad metrics endpoint (ad services are not rebuilt): keeps each metric ping (share,
// unfollow ...) in memory, in order, instead of sending it.
package flipboard.service

import flipboard.model.Ad

object AdMetrics {
    class Ping(val url: String, val ad: Ad?, val userInitiated: Boolean, val viewed: Boolean)

    val sent = mutableListOf<Ping>()

    @JvmStatic
    @Synchronized
    fun track(metricUrl: String, ad: Ad?, userInitiated: Boolean, viewed: Boolean) {
        sent.add(Ping(metricUrl, ad, userInitiated, viewed))
    }
}
