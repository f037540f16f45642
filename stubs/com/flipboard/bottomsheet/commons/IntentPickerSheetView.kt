// Stand-in for the bottomsheet library's intent picker sheet view (not served); written from its callers here.
package com.flipboard.bottomsheet.commons

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Comparator

/**
 * Lists the activities that resolve intent, kept by a filter and ordered by a sort method; a tap on
 * a row hands its target to the listener.
 */
class IntentPickerSheetView(context: Context, private val intent: Intent, private val title: String?, private val listener: OnIntentPickedListener) : LinearLayout(context) {

    /** A resolved target: its label and component. */
    class ActivityInfo(val label: String, val componentName: ComponentName) {
        fun concreteIntent(intent: Intent): Intent = Intent(intent).setComponent(componentName)
    }

    fun interface Filter {
        fun include(info: ActivityInfo): Boolean
    }

    fun interface OnIntentPickedListener {
        fun onIntentPicked(activityInfo: ActivityInfo)
    }

    private var filter = Filter { true }
    private var sortMethod: Comparator<ActivityInfo> = Comparator { first, second -> first.label.compareTo(second.label) }

    init {
        orientation = VERTICAL
        update()
    }

    fun setFilter(filter: Filter) {
        this.filter = filter
        update()
    }

    fun setSortMethod(sortMethod: Comparator<ActivityInfo>) {
        this.sortMethod = sortMethod
        update()
    }

    private fun update() {
        removeAllViews()
        title?.let { addView(TextView(context).apply { text = it }) }
        val pm = context.packageManager
        pm.queryIntentActivities(intent, 0)
                .map { ActivityInfo(it.loadLabel(pm).toString(), ComponentName(it.activityInfo.packageName, it.activityInfo.name)) }
                .filter { filter.include(it) }
                .sortedWith(sortMethod)
                .forEach { info ->
                    addView(TextView(context).apply {
                        // Each row here is only the label text, while the library's picker shows
                        // every target's app icon with its label in a grid.
                        text = info.label
                        setOnClickListener { listener.onIntentPicked(info) }
                    })
                }
    }
}
