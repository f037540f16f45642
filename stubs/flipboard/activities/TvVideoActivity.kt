// Stand-in for the native video player screen (a renderer, not rebuilt): shows the title and URL it
// was given. createIntent is the real one.
package flipboard.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import flipboard.toolbox.usage.UsageEvent

class TvVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "${intent.getStringExtra("title") ?: ""}\n${intent.getStringExtra("video_url")}" })
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, url: String, navFrom: String, sid: String?, title: String?, subtitle: String?,
                         isLive: Boolean, extra: String?, filter: UsageEvent.Filter?): Intent =
                Intent(context, TvVideoActivity::class.java)
                        .putExtra("video_url", url)
                        .putExtra("flipboard_nav_from", navFrom)
                        .putExtra("sid", sid)
                        .putExtra("title", title)
                        .putExtra("subtitle", subtitle)
                        .putExtra("is_live", isLive)
                        .putExtra("extra", extra)
                        .putExtra("flipboard_filter", filter)
    }
}
