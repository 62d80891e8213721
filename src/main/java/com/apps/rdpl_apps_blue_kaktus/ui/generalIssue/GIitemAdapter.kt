/*
 * Shows a list of GIitemNameModel names, one text row each, and reports taps through callback.
 * addItems replaces the whole list and redraws every row. Each ViewHolder reads its item by
 * position from the shared list through a WeakReference passed at creation.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel

import java.lang.ref.WeakReference

class GIitemAdapter : RecyclerView.Adapter<GIitemAdapter.ViewHolder>() {

    interface Callback {
        fun onItemClick(itemNameModel: GIitemNameModel)
    }

    private val dataList = ArrayList<GIitemNameModel>()
    var callback: Callback? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.item_simple_text, parent, false)
        return ViewHolder(viewType, root, WeakReference(dataList))
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItems(list: List<GIitemNameModel>) {
        // Clearing before adding means an empty input leaves no rows, and a full redraw is used
        // because no per-item difference is computed.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val viewType: Int, itemView: View,
        private val dataList: WeakReference<ArrayList<GIitemNameModel>>
    ) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            val holder = dataList.get()!![position]
            val infoField = itemView.findViewById<TextView>(R.id.text)
            infoField.text = holder.itemName

            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows, not the one it showed before.
            itemView.setOnClickListener {
                callback?.onItemClick(holder)
            }
        }
    }
}
