/*
 * Declares a carousel's state: its id, whether it was scrolled, and pages, flags and titles keyed
 * by Section.
 */
package flipboard.util

import flipboard.gui.section.SectionCarouselPage
import flipboard.service.Section

interface CarouselState {
    var scrolled: Boolean
    val carouselPages: MutableMap<Section, SectionCarouselPage>
    val carouselId: String
    val carouselFlags: MutableMap<Section, Boolean>
    val carouselTitles: MutableMap<Section, String>
}
