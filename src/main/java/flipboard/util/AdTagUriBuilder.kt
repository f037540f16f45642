/*
 * Builds a VAST ad request URL for a pre-roll from the section's first named ad unit, fixed size
 * and output parameters, the item's source URL, and custom targeting pairs. A section without such
 * a unit gets no tag, and the result is null.
 */
package flipboard.util

import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.service.Section
import okhttp3.HttpUrl
import java.net.URLEncoder

/**
 * Builds the IMA (VAST) ad tag URI of a pre-roll for the section's ad unit, targeted at the item and,
 * when the ad server chose one, at that ad.
 */
object AdTagUriBuilder {
    @JvmStatic
    fun build(section: Section, feedItem: FeedItem, ad: Ad?): String? {
        // The chain stops with null when there are no ad hints, no unit with an id, or no id at
        // all.
        val unitId = section.feed().adHints?.let { AdHintsMapper.findAdUnit(it) }?.unit_id ?: return null
        val targeting = mutableListOf("section" to section.remoteId(), "item" to feedItem.id)
        if (ad != null) targeting += listOf("ad_type" to ad.ad_type, "sub_type" to ad.sub_type)
        // Null values are dropped and each value is URL-encoded before the pairs are joined. For
        // example, section s1, item null and ad_type video give section=s1&ad_type=video, which
        // becomes one cust_params value.
        val custParams = targeting.filter { it.second != null }.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        // The correlator is the current time in milliseconds, so each built URL differs from the
        // last.
        return HttpUrl.Builder().scheme("https").host("pubads.g.doubleclick.net").addPathSegments("gampad/ads")
                .addQueryParameter("iu", unitId)
                .addQueryParameter("sz", "640x480")
                .addQueryParameter("env", "vp")
                .addQueryParameter("gdfp_req", "1")
                .addQueryParameter("output", "vast")
                .addQueryParameter("unviewed_position_start", "1")
                .addQueryParameter("description_url", feedItem.sourceURL)
                .addQueryParameter("cust_params", custParams)
                .addQueryParameter("correlator", System.currentTimeMillis().toString())
                .build().toString()
    }
}
