/*
 * Gates the view-history education tooltips on feature flags and three preference flags, and shows
 * them through a TooltipRunnable posted to the anchor. saveItem sets the has-items flag that
 * shouldShowEdu requires, and clearing history resets it. So the tooltips appear only while
 * history has items and until they are marked seen. It also records viewed items and builds the
 * clear-history dialog, the item actions and the synthetic history section.
 */
package flipboard.history

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.R
import app.config.FeatureFlags
import flipboard.gui.section.SectionNavigator
import flipboard.model.AuthorInterface
import flipboard.model.FeedItem
import flipboard.model.PostItem
import flipboard.model.SectionLinkItem
import flipboard.model.ValidItem
import flipboard.model.VideoItem
import flipboard.service.AppPreferences.prefs
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.SectionItemActions

/**
 * Convenience methods for the view history feature.
 */
object ViewHistoryHelper {
    /**
     * Computed once, when the object is first used, so later preference changes reach it only
     * through markEduSeen setting false.
     */
    private val showEducationData =
        MutableLiveData(FeatureFlags.isViewHistoryEduEnabled() && shouldShowEdu())

    /**
     * emits true if education tooltip should be shown, then emits false thereafter
     */
    val showEducation: LiveData<Boolean>
        get() = showEducationData

    /**
     * True only when the history tooltip has not been marked seen and the has-items flag is set.
     */
    private fun shouldShowEdu(): Boolean {
        return !prefs().getBoolean("view_history_edu_seen", false) &&
                prefs().getBoolean("view_history_has_items", false)
    }

    private fun markEduSeen() {
        showEducationData.value = false
        prefs().edit { putBoolean("view_history_edu_seen", true) }
    }

    /**
     * The home tooltip needs both checks plus its own seen flag, so it stops once either the
     * history tooltip or the home tooltip is marked seen.
     */
    private fun shouldShowHomeEdu(): Boolean {
        return FeatureFlags.isViewHistoryHomeEduEnabled() && shouldShowEdu() &&
                !prefs().getBoolean("view_history_home_edu_seen", false)
    }

    private fun markHomeEduSeen() {
        prefs().edit { putBoolean("view_history_home_edu_seen", true) }
    }

    private fun createTooltipView(context: Context, textResId: Int): View {
        return View.inflate(context, R.layout.tooltip_text, null).apply {
            (this as TextView).setText(textResId)
        }
    }

    /**
     * Returns whether the home tooltip was scheduled. The seen flag is written right away, before
     * the posted runnable shows the popup.
     */
    fun showHomeTooltip(anchorView: View): Boolean {
        return if (shouldShowHomeEdu()) {
            val content = createTooltipView(anchorView.context, R.string.view_history_profile_tab_tooltip)
            showTooltip(anchorView, content, UsageEvent.ItemType.history_profile_tab_tooltip)
            markHomeEduSeen()
            true
        } else false
    }

    fun showHistoryTooltip(anchorView: View) {
        if (shouldShowEdu()) {
            val content = createTooltipView(anchorView.context, R.string.view_history_tooltip)
            showTooltip(anchorView, content, UsageEvent.ItemType.history_tooltip)
        }
        // Runs even when no tooltip is shown, so opening history once ends both education tooltips
        // for good.
        markEduSeen()
    }

    /**
     * The runnable's start time stays null until the popup is shown, so a dismissal before that
     * logs no time_spent.
     */
    private fun showTooltip(anchor: View, content: View, type: UsageEvent.ItemType) {
        val context = anchor.context
        // Posting defers building the popup to a later pass of the anchor's message queue instead
        // of showing it during the caller.
        anchor.post(TooltipRunnable(type, context, anchor, content))
    }

    /**
     * The actions for the history's rows, on the synthetic history section, with the activity's
     * view model as the carousel state.
     */
    fun createItemActions(activity: ViewHistoryActivity): SectionItemActions {
        return SectionItemActions(activity, getViewHistorySection(activity), null, activity.getActivityViewModel(), null,
            activity.findViewById(android.R.id.content), null, "view_history")
    }

    fun showClearDialog(
        context: Context,
        adapter: ViewHistoryAdapter,
        database: ViewHistoryDatabase
    ) {
        // The tap is logged before the dialog opens, and the confirm listener logs a separate
        // event.
        UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.general)
            .apply {
                set(
                    UsageEvent.CommonEventData.type,
                    UsageEvent.EventDataType.clear_view_history
                )
                set(
                    UsageEvent.CommonEventData.nav_from,
                    "layout_nav_bar"
                )
            }
            .submit()
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.clear_history_title)
            .setMessage(R.string.clear_history_message)
            .setNegativeButton(R.string.cancel_button, null)
            .setPositiveButton(R.string.clear_history_confirm, ClearHistoryClickListener(adapter, database))
            .show()
    }

    fun saveItem(item: FeedItem) {
        // Items for which fromFeedItem returns null are not stored and leave the flag unchanged.
        ViewHistoryEntity.fromFeedItem(item)?.let { e ->
            FlipboardManager.instance.runOnBackground {
                ViewHistoryDatabase.instance.viewHistoryDao.insert(e)
                // Written after the insert on the same background thread, so the flag is set only
                // once the insert call returns.
                prefs().edit { putBoolean("view_history_has_items", true) }
            }
        }
    }

    fun getItemTitle(item: ValidItem<FeedItem>): String? {
        return when (item) {
            is PostItem -> item.title
            is SectionLinkItem -> item.title
            is VideoItem -> item.title
            else -> null
        }
    }

    fun getAuthorName(item: ValidItem<FeedItem>): String? {
        return if (item is AuthorInterface) {
            item.authorDisplayName ?: item.authorUsername
        } else null
    }

    /**
     * Registers the title under the synthetic id on each call, then looks up the section by that
     * same id.
     */
    fun getViewHistorySection(context: Context): Section {
        val sectionTitle = context.getString(R.string.view_history_title)
        SectionNavigator.registerSection(
            "flipboard/synthetic/view_history",
            title = sectionTitle
        )
        return FlipboardManager.instance.sectionManager.getSection("flipboard/synthetic/view_history")
    }
}
