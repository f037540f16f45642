/*
 * Pairs a pre-roll reason with an ad tag URI that stays null until someone sets it.
 */
package flipboard.service

import flipboard.toolbox.usage.UsageEvent

/**
 * The outcome of a pre-roll decision: its reason and, when a tag was built, the IMA ad tag URI.
 */
class PrerollResult(val reason: UsageEvent.PrerollReason) {
    var adTagUri: String? = null
}
