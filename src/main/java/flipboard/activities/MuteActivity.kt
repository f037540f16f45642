/*
 * Builds one tappable text row per muted author and per muted domain in a vertical list inside a
 * ScrollView. If there are none, it shows a placeholder line instead. A tap removes that entry
 * from the user's set and drops its row at once.
 */
package flipboard.activities

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.res.R
import flipboard.service.FlipboardManager

/** Lists the authors and domains the user muted; a tap unmutes one. */
class MuteActivity : FlipboardActivity() {

    override fun getScreenName() = "mute"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.mute_title)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        val user = FlipboardManager.instance.user
        // Iterates a snapshot. Removal happens later, inside each row's tap handler.
        user.mutedAuthors.toList().forEach { author ->
            addRow(list, author.name ?: author.username ?: "") { user.mutedAuthors.remove(author) }
        }
        user.mutedDomains.toList().forEach { domain ->
            addRow(list, domain) { user.mutedDomains.remove(domain) }
        }
        // Checked only at creation. Unmuting every row later leaves an empty list with no
        // placeholder.
        if (list.childCount == 0) list.addView(TextView(this).apply { setText(R.string.mute_empty) })
        setContentView(ScrollView(this).apply { addView(list) })
        // The result is OK whenever the screen opens, whether or not anything gets unmuted.
        setResult(RESULT_OK)
    }

    private fun addRow(list: LinearLayout, title: String, unmute: () -> Unit) {
        list.addView(TextView(this).apply {
            text = title
            setOnClickListener {
                unmute()
                list.removeView(this)
            }
        })
    }
}
