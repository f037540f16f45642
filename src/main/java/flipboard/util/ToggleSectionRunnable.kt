/*
 * Rx action that flips the section's muted flag on each run, so running it twice restores the
 * original value.
 */
package flipboard.util

import flipboard.service.Section
import io.reactivex.rxjava3.functions.Action

internal class ToggleSectionRunnable(private val section: Section) : Action {
    override fun run() {
        section.isMuted = !section.isMuted
    }
}
