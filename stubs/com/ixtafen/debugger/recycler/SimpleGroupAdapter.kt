// Stand-in for the in-house debugger library (not in this tree): lists every item of the groups
// as one text row; a tap runs the item's action.
package com.ixtafen.debugger.recycler

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.Item
import com.ixtafen.debugger.item.SimpleInfo

class SimpleGroupAdapter(private val groups: Collection<Group>) : RecyclerView.Adapter<SimpleGroupAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private fun rows(): List<Item> = groups.flatMap { listOf<Item>(it) + it.items }

    override fun getItemCount(): Int = rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows()[position]
        holder.text.text = if (item.value == null) item.name else "${item.name}: ${item.value}"
        holder.text.setOnClickListener { view ->
            (item as? SimpleInfo)?.let {
                it.onViewClick?.invoke(view)
                it.onClickAction?.invoke(view.context)
            }
        }
    }
}
