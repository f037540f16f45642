package flipboard.util

import flipboard.service.Section

internal class ToggleSectionRunnable(private val section: Section) : io.reactivex.rxjava3.functions.Action {
    override fun run() {
        // Flips the mute flag; running it twice restores the original state.
        section.isMuted = !section.isMuted
    }
}
