/*
 * Opening a section only asks SectionIo to refresh it.
 */
package flipboard.service

import flipboard.io.SectionIo

/** Opens a section's feed: loads it from the server so its subscribers receive it. */
object SectionService {
    @JvmStatic
    fun openSection(section: Section) {
        SectionIo.refresh(section)
    }
}
