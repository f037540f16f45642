/*
 * An activity that serves as its own carousel state, holding pages, flags and titles per Section
 * in mutable maps under one fixed carousel id.
 */
package flipboard.history

import flipboard.activities.BaseActivity
import flipboard.gui.section.SectionCarouselPage
import flipboard.service.Section
import flipboard.util.CarouselState

class SectionCarouselActivity : BaseActivity(), CarouselState {
    override var scrolled = false
    override val carouselPages = mutableMapOf<Section, SectionCarouselPage>()
    override val carouselId = "home_carousel"
    override val carouselFlags = mutableMapOf<Section, Boolean>()
    override val carouselTitles = mutableMapOf<Section, String>()
}
