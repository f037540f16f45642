/*
 * A RecyclerView holder that redraws itself from any package entry and its section.
 */
package app.home.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flipboard.service.Section

abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(packageItem: PackageItem, section: Section)
}
