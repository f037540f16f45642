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
class a_2(context: Context, private val intent: Intent, private val title: String?, private val listener: f_2) : LinearLayout(context) {

    /** A resolved target: its label b and component c. */
    class b(val b: String, val c: ComponentName) {
        fun c(intent: Intent): Intent = Intent(intent).setComponent(c)
    }

    fun interface d_2 {
        fun a(info: b): Boolean
    }

    fun interface f_2 {
        fun a(info: b)
    }

    private var filter = d_2 { true }
    private var sortMethod: Comparator<b> = Comparator { b1, b2 -> b1.b.compareTo(b2.b) }

    init {
        orientation = VERTICAL
        update()
    }

    fun setFilter(filter: d_2) {
        this.filter = filter
        update()
    }

    fun setSortMethod(sortMethod: Comparator<b>) {
        this.sortMethod = sortMethod
        update()
    }

    private fun update() {
        removeAllViews()
        title?.let { addView(TextView(context).apply { text = it }) }
        val pm = context.packageManager
        pm.queryIntentActivities(intent, 0)
                .map { b(it.loadLabel(pm).toString(), ComponentName(it.activityInfo.packageName, it.activityInfo.name)) }
                .filter { filter.a(it) }
                .sortedWith(sortMethod)
                .forEach { info ->
                    addView(TextView(context).apply {
                        text = info.b
                        setOnClickListener { listener.a(info) }
                    })
                }
    }
}
