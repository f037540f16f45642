/*
 * Provides the history screen's action bar, which switches between a title mode (title, search and
 * clear buttons) and a search mode (edit field). The search button enters search mode and
 * dismissSearch leaves it; each switch goes through updateVisibility, which also logs usage
 * events. Each keystroke first updates the field's search icon. The text is then debounced by 500
 * ms and delivered on the main thread to searchTextChangedCallback. The owner reacts through the
 * public callback properties and the exposed views.
 */
package flipboard.history

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import app.ids.large.LargeColors
import app.ids.large.LargeDimens
import app.ids.large.LargeIdsA
import app.ids.large.LargeIdsB
import app.ids.large.LargeIdsC
import app.util.AndroidUtil
import app.util.getDrawableCompat
import app.util.getThemeColor
import app.util.hideKeyboard
import app.util.observeOnMain
import com.jakewharton.rxbinding4.widget.textChanges
import flipboard.toolbox.usage.UsageEvent
import java.util.concurrent.TimeUnit

class ViewHistorySearchBar(context: Context) : FrameLayout(context) {

    private val searchButton: View
    private val clearButton: View
    private val backButton: View
    private val titleView: TextView
    private val searchEditText: TextView

    private val searchIcon: Drawable?

    private var searchStartTime = -1L

    /**
     * The owner sets these callbacks; each is skipped while it is null.
     */
    var onClickBack: (() -> Unit)? = null
    var searchModeToggled: ((Boolean) -> Unit)? = null
    var searchTextChangedCallback: ((String?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LargeIdsB.history_action_bar, this)
        backButton = findViewById(LargeIdsC.action_bar_back_button)
        searchEditText = findViewById(LargeIdsC.action_bar_search_edit_text)
        clearButton = findViewById(LargeIdsC.action_bar_clear_button)
        titleView = findViewById(LargeIdsC.action_bar_title_view)
        searchButton = findViewById(LargeIdsC.action_bar_search_button)
        searchIcon = context.getDrawableCompat(LargeIdsA.search_icon)
        setBackgroundColor(context.getThemeColor(LargeColors.action_bar_background))
        elevation = context.resources.getDimension(LargeDimens.action_bar_elevation)

        // Only this button enters search mode, and only dismissSearch leaves it.
        searchButton.setOnClickListener {
            updateVisibility(true)
        }

        backButton.setOnClickListener {
            onClickBack?.invoke()
        }

        // The search icon is only shown while the field is empty
        val textChanges = searchEditText.textChanges()
            .doOnNext { search ->
                val isEmpty = search.isNullOrEmpty()
                // The array holds the left, top, right and bottom drawables. Only the left one is
                // swapped, so the other three are kept.
                val compoundDrawables = searchEditText.compoundDrawables
                if (isEmpty) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
                }
            }
            .debounce(500L, TimeUnit.MILLISECONDS)

        // debounce emits on RxJava's computation scheduler by default, so results are moved back
        // to the main thread before reaching the callback. For example, typing "abc" quickly gives
        // one callback with "abc" about 500 ms after the last key, while the icon was updated on
        // every key.
        textChanges.observeOnMain()
            .doOnNext { text ->
                searchTextChangedCallback?.invoke(text?.toString())
            }
            .subscribe()

        searchEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                context.hideKeyboard(v)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun updateVisibility(isSearch: Boolean) {
        // The owner is told before any view changes, for both entering and leaving.
        searchModeToggled?.invoke(isSearch)
        searchEditText.visibility = if (isSearch) View.VISIBLE else View.GONE
        searchButton.visibility = if (isSearch) View.GONE else View.VISIBLE
        clearButton.visibility = if (isSearch) View.GONE else View.VISIBLE
        titleView.visibility = if (isSearch) View.GONE else View.VISIBLE
        if (isSearch) {
            searchStartTime = System.currentTimeMillis()
            val usageEvent = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
            usageEvent.set(UsageEvent.CommonEventData.type, UsageEvent.Filter.search_history)
            usageEvent.submit()
            searchEditText.requestFocus()
            AndroidUtil.showSoftKeyboard(context, searchEditText, 0)
        } else {
            val usageEvent = UsageEvent.create(UsageEvent.EventAction.exit, UsageEvent.EventCategory.general)
            usageEvent.set(UsageEvent.CommonEventData.type, UsageEvent.Filter.search_history)
            // An exit with no recorded start omits time_spent. Entering at 1000 ms and leaving at
            // 4500 ms reports 3500.
            if (searchStartTime > -1) {
                usageEvent.set(UsageEvent.CommonEventData.time_spent, System.currentTimeMillis() - searchStartTime)
            }
            usageEvent.submit()
            searchStartTime = -1L
        }
    }

    fun dismissSearch(): Boolean {
        // Whether the edit field is visible is what marks search mode.
        if (searchEditText.visibility == View.VISIBLE) {
            updateVisibility(false)
            // Clearing the text counts as a text change: the search icon comes back, and after the
            // debounce the callback receives an empty string.
            searchEditText.text = ""
            context.hideKeyboard(this)
            return true
        }
        return false
    }

    /**
     * These getters let the owner attach its own listeners and set the title.
     */
    fun getClearButton(): View {
        return clearButton
    }

    fun getSearchButton(): View {
        return searchButton
    }

    fun getTitleView(): TextView {
        return titleView
    }
}
