/*
 * Shows one text view holding the app name and the installed version name, formatted into the
 * about_text string; start opens the screen from any context.
 */
package flipboard.preference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.res.R
import flipboard.activities.FlipboardActivity

/** The settings and about screen: the app's name and version. */
class FLPreferenceActivity : FlipboardActivity() {

    override fun getScreenName() = "settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        // The format string gets the app name as its first argument and the version as its second.
        setContentView(TextView(this).apply { text = getString(R.string.about_text, getString(R.string.app_name), version) })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FLPreferenceActivity::class.java))
        }
    }
}
