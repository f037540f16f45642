/*
 * Wraps a full-size WebView with JavaScript on, which reader mode needs because it rewrites the
 * loaded page by script.
 */
package flipboard.gui.item

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout

/** The in-app article page. Reader mode keeps only the page's headings and paragraphs. */
class WebDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val webView = WebView(context)
    private var readerMode = false

    val currentUrl: String?
        get() = webView.url

    init {
        webView.settings.javaScriptEnabled = true
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun toggleReaderMode() {
        readerMode = !readerMode
        if (readerMode) {
            // Rebuilds the body from the h1 to h3 and p elements in document order, so a page with
            // a title and two paragraphs keeps just those three.
            webView.evaluateJavascript("document.body.innerHTML = Array.from(document.querySelectorAll('h1,h2,h3,p'))" +
                    ".map(function(e) { return e.outerHTML; }).join('');", null)
        } else {
            // The rewrite cannot be undone in place, so leaving reader mode reloads the page.
            webView.reload()
        }
    }
}
