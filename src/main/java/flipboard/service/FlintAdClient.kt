/*
 * Turns ad query arguments into one string parameter map and defers the Flint server query until
 * the returned Observable is subscribed.
 */
package flipboard.service

import flipboard.model.FlintObject
import io.reactivex.rxjava3.core.Observable

/** Queries the Flint ad server; the request runs when the returned Observable is subscribed. */
object FlintAdClient {
    fun queryAds(requestUrl: String?, excludeItems: List<String>?, excludeAuthors: List<String>?, userState: Int,
                 sort: String?, offset: String?, connector: String?, tocId: String?, location: String?,
                 nielsenEnable: Boolean?, pageKey: String?, nonUserRequest: Boolean, reminder: Boolean,
                 adRequestParams: Map<String, String>, usageSource: String): Observable<FlintObject> {
        // Works on a copy, so the caller's adRequestParams map stays unchanged.
        val params = adRequestParams.toMutableMap()
        // Null arguments are skipped and the rest are stringified, overwriting any same-named key
        // from adRequestParams. For example, excludeItems [a, b] becomes exclude_items=a,b,
        // userState 3 becomes user_state=3, and a null sort leaves sort out.
        mapOf("url" to requestUrl, "exclude_items" to excludeItems?.joinToString(","),
                "exclude_authors" to excludeAuthors?.joinToString(","), "user_state" to userState, "sort" to sort,
                "offset" to offset, "connector" to connector, "toc_id" to tocId, "location" to location,
                "nielsen_enable" to nielsenEnable, "page_key" to pageKey, "non_user_request" to nonUserRequest,
                "reminder" to reminder, "usage_source" to usageSource)
                .forEach { (key, value) -> if (value != null) params[key] = value.toString() }
        // fromCallable runs the query on whichever thread subscribes, once for each subscription.
        return Observable.fromCallable { FlintAdServer.query(params) }
    }
}
