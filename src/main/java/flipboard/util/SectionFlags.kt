/*
 * Answers permission questions about a section from its own locked state.
 */
package flipboard.util

import flipboard.service.Section

object SectionFlags {
    /** A locked section cannot be changed by the user, so it cannot be added to home either. */
    fun isReadOnly(section: Section) = section.isLocked()
}
