/*
 * Shows each ItemModel's name as one text row and reports which row was tapped. The list is
 * swapped out whole through addItems, which redraws every row. Each holder reads its entry from
 * the adapter's own list through a weak reference.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemModel
import java.lang.ref.WeakReference

class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

    private val dataList = ArrayList<ItemModel>()
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemAdapter.ViewHolder {
        return ViewHolder( viewType,LayoutInflater.from(parent.context)
            .inflate(R.layout.item_simple_text, parent, false), WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ItemAdapter.ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount() = dataList.size


    /**
     * The old entries are replaced rather than extended, so an empty list clears all rows.
     */
    fun addItems(list: List<ItemModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val viewType: Int, itemView: View,
                           private val dataList: WeakReference<ArrayList<ItemModel>>) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.text).text = model.itemName
            // The whole row is the click target. The listener is set again on each bind, so a
            // recycled row passes its current model to the callback, and taps do nothing while the
            // callback is null.
            itemView.setOnClickListener {
                callback?.onItemClick(model)
            }
        }
    }

    interface Callback{
        fun onItemClick(itemModel: ItemModel)
    }


}
