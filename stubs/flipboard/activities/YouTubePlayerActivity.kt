// Stand-in for the YouTube player screen (a renderer, not rebuilt): shows the video id it was given.
package flipboard.activities

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class YouTubePlayerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("youtube_video_id") })
    }
}
