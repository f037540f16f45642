/*
 * Formats section text. Topic titles get a leading hash, menu titles get a capital first letter,
 * and link titles inside a text become tappable styled spans.
 */
package flipboard.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import flipboard.model.ValidSectionLink
import java.util.Locale

object TextUtil {
    /** Topic names show as hashtags. */
    fun formatTopicTitle(title: String): CharSequence = if (title.startsWith("#")) title else "#$title"

    /**
     * Only the first character is title-cased, in the default locale, so "news" becomes "News".
     * Null stays null.
     */
    fun toMenuTitle(title: String?): String? = title?.replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /**
     * Marks the first occurrence of each link's title in text as a tappable span in linkColor
     * (with the typeface style linkStyle when given) that hands the link to onClick.
     */
    fun buildLinkedText(
        text: String,
        links: List<ValidSectionLink>?,
        linkColor: Int,
        linkStyle: Int?,
        underline: Boolean,
        onClick: (ValidSectionLink) -> Unit
    ): CharSequence {
        val spannable = SpannableString(text)
        links?.forEach { link ->
            val title = link.title ?: return@forEach
            // Case is ignored, so the title "world" marks "World" in the text. Later matches get
            // no span.
            val start = text.indexOf(title, ignoreCase = true)
            // An empty title would match at 0 with no length, so it is skipped, along with titles
            // that are not found.
            if (title.isEmpty() || start < 0) return@forEach
            val end = start + title.length
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(link)

                // The color and underline are set on each draw, replacing the default link look.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = underline
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The style span covers exactly the same range as the click span.
            linkStyle?.let { spannable.setSpan(StyleSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        return spannable
    }
}
