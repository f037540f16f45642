/*
 * Legacy mode separates block-level elements with blank lines.
 */
package core.util

import androidx.core.text.HtmlCompat

object Format {
    /** Turns the simple markup of a formatted string resource (such as bold) into styled text. */
    fun format(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
