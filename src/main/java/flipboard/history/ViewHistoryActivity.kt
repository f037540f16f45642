/*
 * Hosts the view-history screen and hands its UI and lifecycle to a HistoryView presenter built in
 * onCreate. The presenter gets this activity, the item actions, a view model and the navigation
 * source read from the intent. start() launches the screen and stores that source under the key
 * onCreate reads back. The presenter is made active in onCreate and onResume and inactive in
 * onPause, so it is active only while the screen is in the foreground. It is torn down after the
 * activity's own onDestroy.
 */
package flipboard.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import flipboard.activities.FlipboardActivity

class ViewHistoryActivity : FlipboardActivity() {

    private lateinit var viewHistoryPresenter: HistoryView
    /**
     * Created through ViewModelProvider on first access, so every later access returns the same
     * activity-scoped instance.
     */
    private val viewModel: SectionCarouselActivity by lazy { ViewModelProvider(this).get(SectionCarouselActivity::class.java) }

    override fun getScreenName(): String {
        return "view_history"
    }

    override fun getActivityViewModel(): SectionCarouselActivity {
        return viewModel
    }

    override fun onBackPressed() {
        // While the presenter reports an active search, back is swallowed here and does not finish
        // the activity.
        if (!viewHistoryPresenter.isSearchActive()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "unknown" when the screen was started without the extra.
        val flipboardNavFrom = intent.getStringExtra("flipboard_nav_from") ?: "unknown"
        // The presenter must exist before setContentView because its root view becomes the
        // content. Being lateinit, any use of it before this line throws.
        viewHistoryPresenter = HistoryView(this, ViewHistoryHelper.createItemActions(this), viewModel, flipboardNavFrom)
        setUsesCustomToolbar(true)
        setContentView(viewHistoryPresenter.getRootView())
        viewHistoryPresenter.onCreate(savedInstanceState)
        viewHistoryPresenter.setActive(true, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewHistoryPresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewHistoryPresenter.setActive(false, true)
    }

    override fun onResume() {
        super.onResume()
        viewHistoryPresenter.setActive(true, true)
    }

    companion object {
        fun start(context: Context, navFrom: String) {
            val intent = Intent(context, ViewHistoryActivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("flipboard_nav_from", navFrom)
            context.startActivity(intent)
        }
    }
}
