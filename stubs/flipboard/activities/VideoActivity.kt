// Stand-in for the app's ad video player screen (a renderer, not rebuilt): shows the URL it was given
// and hands its extras (seek position, fired impressions) back as its result.
package flipboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class VideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("video_url") })
        setResult(RESULT_OK, Intent().putExtras(intent))
    }
}
