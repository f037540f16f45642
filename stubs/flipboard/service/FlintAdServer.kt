// Stand-in for the Flint ad server (ad services are not rebuilt): answers every ad query with the ads it
// holds; put ads in with `ads`.
package flipboard.service

import flipboard.model.Ad
import flipboard.model.FlintObject

object FlintAdServer {
    val ads: MutableList<Ad> = mutableListOf()

    @Synchronized
    fun query(params: Map<String, String>): FlintObject = FlintObject().also { it.ads = ads.toList() }
}
