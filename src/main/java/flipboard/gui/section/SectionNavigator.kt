/*
 * Wraps one Section; the companion builds it from a Section, a URL or a section link, the last two
 * first registering the id with the section manager. uri gives the section's feed URI, which open
 * sends and LayoutEditor reuses.
 */
package flipboard.gui.section

import android.content.Context
import android.content.Intent
import android.net.Uri
import flipboard.model.ValidSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionService
import flipboard.toolbox.usage.UsageEvent

/**
 * Opens a section's feed. This fragment has no section screen, so opening hands the section to
 * SectionService and sends a VIEW intent for the section's URL.
 */
class SectionNavigator private constructor(private val section: Section) {

    fun open(context: Context, navFrom: String, filter: UsageEvent.Filter? = null, onNavigated: (() -> Unit)? = null) {
        SectionService.openSection(section)
        // The nav-from tag and the filter, which may be null, ride as extras on the VIEW intent.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri(section))
                .putExtra("flipboard_nav_from", navFrom)
                .putExtra("flipboard_filter", filter))
        // startActivity returns before the new screen shows, so onNavigated runs once the intent
        // is sent, not once the screen appears.
        onNavigated?.invoke()
    }

    companion object {
        fun uri(section: Section): Uri = Uri.parse("flipboard://section/" + Uri.encode(section.sectionId))

        fun fromSection(section: Section) = SectionNavigator(section)

        fun fromSectionUrl(url: String) = SectionNavigator(registerSection(url))

        fun fromSectionLink(link: ValidSectionLink) = SectionNavigator(registerSection(link.remoteId, link.title, link.feedType))

        /** Makes the section known to the section manager, keeping one already there. */
        fun registerSection(sectionId: String, title: String? = null, feedType: String? = null): Section =
                FlipboardManager.instance.sectionManager.getSection(sectionId, title, feedType)
    }
}
