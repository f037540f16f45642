/*
 * When run, shows a dismissible vertical tooltip popup around an anchor view, tagging its usage
 * events with the item type. It logs an enter event once the popup is shown and an exit event from
 * the dismiss callback. The start time recorded after showing lets the exit event report how long
 * the tooltip stayed up.
 */
package flipboard.history

import android.content.Context
import android.view.View
import app.R
import app.util.getColorCompat
import app.util.getThemeColor
import flipboard.gui.TooltipPopup
import flipboard.toolbox.usage.UsageEvent

internal class TooltipRunnable(private val itemType: UsageEvent.ItemType, private val context: Context, private val anchor: View, private val content: View) : Runnable{
    private var startTime: Long? = null

    override fun run() {
        val primary = context.getThemeColor(R.attr.tooltipColor)
        val bg = context.getColorCompat(android.R.color.transparent)
        TooltipPopup(
            context,
            anchor,
            content,
            TooltipPopup.Orientation.VERTICAL,
            primary,
            true,
            bg,
            {
                UsageEvent.create(
                    UsageEvent.EventAction.exit,
                    UsageEvent.EventCategory.user_comm
                ).apply {
                    set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.tooltip)
                    set(UsageEvent.CommonEventData.item_type, itemType)
                    // Skipped while startTime is null, so a dismissal before it is set logs no
                    // time_spent; e.g. start 1000 ms and dismissal at 4500 ms gives 3500.
                    startTime?.let {
                        set(
                            UsageEvent.CommonEventData.time_spent,
                            System.currentTimeMillis() - it
                        )
                    }
                }.submit(false)
            }
        ).apply {
            isOutsideTouchable = true
            setDismissible(true)
        }.show()
        // Set only after show() returns, so the measured span starts once the popup is up.
        startTime = System.currentTimeMillis()
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.user_comm)
            .apply {
                set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.tooltip)
                set(UsageEvent.CommonEventData.item_type, itemType)
            }
            .submit(false)

    }
}
