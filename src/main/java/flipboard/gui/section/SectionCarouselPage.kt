/*
 * Holds one mutable page index that defaults to zero.
 */
package flipboard.gui.section

class SectionCarouselPage(var pageIndex: Int = 0)
