/*
 * Every screen's content is placed inside one lazily made BottomSheetLayout, which becomes the
 * real window content, so sheets can slide over any screen and Back closes an open sheet first.
 * Activities started with a listener have their result matched by request code, handed to that
 * listener once, then forgotten. ToolbarOptions builds an Rx transformer that dims the content and
 * can hide the keyboard while a stream runs, then restores full opacity when the stream ends.
 */
package flipboard.activities

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import app.util.ActivityUtils
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.gui.MessageBar
import flipboard.preference.FLPreferenceActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import androidx.appcompat.app.AppCompatActivity

/**
 * Base screen: wraps its content in a bottom sheet host, routes results of activities it starts to
 * listeners, and offers the app's common navigation.
 */
open class FlipboardActivity : AppCompatActivity() {

    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    val bottomSheet: BottomSheetLayout by lazy { BottomSheetLayout(this) }
    /**
     * Holds the view given to setContentView before it is wrapped. contentView throws until it is
     * set, so flipAnchorView and ToolbarOptions need setContentView first.
     */
    private var content: View? = null
    val contentView: View
        get() = content ?: throw IllegalStateException("setContentView has not been called")
    val messageBar: MessageBar by lazy { MessageBar(this) }
    /**
     * True only for screens opened through createIntent, which adds this extra; when the extra is
     * absent it reads false.
     */
    val launchedByFlipboard: Boolean
        get() = intent.getBooleanExtra("launched_by_flipboard_activity", false)
    private var usesCustomToolbar = false
    /**
     * Maps request code to listener. A second start with the same code replaces the earlier
     * listener.
     */
    private val resultListeners = SparseArray<ActivityResultListener>()

    open fun getScreenName(): String = javaClass.simpleName

    open fun getActivityViewModel(): BaseActivity? = null

    fun navContext(): String = getScreenName()

    fun setUsesCustomToolbar(usesCustomToolbar: Boolean) {
        this.usesCustomToolbar = usesCustomToolbar
    }

    override fun setContentView(view: View) {
        content = view
        bottomSheet.setContentView(view)
        // The sheet layout, not the given view, becomes the window content, so a sheet can cover
        // the whole screen.
        super.setContentView(bottomSheet)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, so the root's layout params are not applied. The View overload
        // then wraps the result.
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    override fun onBackPressed() {
        if (bottomSheet.isSheetShowing) bottomSheet.dismissSheet() else super.onBackPressed()
    }

    fun navigateUp() {
        ActivityUtils.hideKeyboard(this)
        finish()
    }

    fun openSettings(navFrom: String?, preferenceKey: String?) {
        startActivity(Intent(this, FLPreferenceActivity::class.java).putExtra("flipboard_nav_from", navFrom))
    }

    fun flipAnchorView(): View = contentView

    /** Opens the app's main screen. */
    fun createIntent(navFrom: String): Intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(packageName)
            .putExtra("flipboard_nav_from", navFrom)
            .putExtra("launched_by_flipboard_activity", true)

    fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    fun startActivityForResultListener(intent: Intent, requestCode: Int, listener: ActivityResultListener, options: Bundle?) {
        resultListeners.put(requestCode, listener)
        startActivityForResult(intent, requestCode, options)
    }

    fun startActivityForResultWithListener(intent: Intent, requestCode: Int, listener: ActivityResultListener) =
            startActivityForResultListener(intent, requestCode, listener, null)

    fun startActivityForResult(intent: Intent, requestCode: Int, listener: ActivityResultListener) =
            startActivityForResultListener(intent, requestCode, listener, null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes with no registered listener stop here after the base handling. This includes
        // requests started through the platform startActivityForResult.
        val listener = resultListeners.get(requestCode) ?: return
        // Removed before the call, so each listener runs at most once. A listener that starts a
        // new request with the same code keeps that new registration.
        resultListeners.remove(requestCode)
        listener.onActivityResult(requestCode, resultCode, data)
    }

    fun toolbarOptions() = ToolbarOptions()

    /** How the screen looks while a piece of work runs: content dimmed or not, keyboard hidden unless search stays visible. */
    inner class ToolbarOptions {
        private var dimmed = false
        // By default nothing is dimmed and search stays visible, so build() alone only moves
        // delivery to the main thread.
        private var searchVisible = true

        fun setDimmed(dimmed: Boolean) = apply { this.dimmed = dimmed }

        fun setSearchVisible(searchVisible: Boolean) = apply { this.searchVisible = searchVisible }

        // doFinally resets alpha to 1 on completion, error or disposal, even when dimming was off.
        fun <T : Any> build(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
            upstream.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // doOnSubscribe runs on the subscribing thread, ahead of observeOn, so the
                        // stream must be subscribed on the main thread for these view changes.
                        if (dimmed) contentView.alpha = 0.5f
                        if (!searchVisible) ActivityUtils.hideKeyboard(this@FlipboardActivity)
                    }
                    .doFinally { contentView.alpha = 1f }
        }
    }
}
