/*
 * Turns a section's ad hints into ad request parameters and picks its first named ad unit.
 */
package flipboard.util

import flipboard.service.AdHints
import flipboard.service.AdUnit

object AdHintsMapper {
    /** The section's ad hints as ad request parameters. */
    @JvmStatic
    fun map(adHints: AdHints): Map<String, String> =
            mapOf("ad_units" to adHints.units.mapNotNull { it.unit_id }.joinToString(","))

    /** The first ad unit of the hints that names a unit id, or null. */
    @JvmStatic
    fun findAdUnit(adHints: AdHints): AdUnit? = adHints.units.firstOrNull { it.unit_id != null }
}
