/*
 * Returns the list at once, holding only the optional title header, and fills its adapter when the
 * followers fetch for remoteId completes. The fetch runs on the IO scheduler and results are added
 * on the main thread, where ArrayAdapter changes must happen.
 */
package flipboard.gui.followers

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.util.observeOnMain
import app.util.subscribeOnIo
import flipboard.activities.FlipboardActivity
import flipboard.service.FlipboardManager

/** The list of a section's followers, as the server gives them, under the section's title. */
class FollowersView(private val activity: FlipboardActivity, private val remoteId: String, private val title: String?) {
    fun build(): View {
        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1)
        val list = ListView(activity)
        // The header is added as not selectable, so tapping the title does nothing.
        if (title != null) list.addHeaderView(TextView(activity).also { it.text = title }, null, false)
        list.adapter = adapter
        FlipboardManager.instance.flapClient.network.fetchFollowers(remoteId)
                .subscribeOnIo()
                .observeOnMain()
                .subscribe({ adapter.addAll(it) }, {})
        return list
    }
}
