/*
 * Shows one row per cost item with its type, estimated amount and current amount. addItems
 * replaces the adapter's whole list in place. Each ViewHolder receives a weak reference to that
 * same list and reads its row by position on every bind.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderCostingDiff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderCostingModel
import java.lang.ref.WeakReference

class OrderCostingDifferenceListAdapter :
    RecyclerView.Adapter<OrderCostingDifferenceListAdapter.ViewHolder>() {

    interface Callback {}

    /**
     * This list object is never reassigned. That keeps the weak references handed to holders
     * pointing at whatever addItems last loaded.
     */
    private val dataList = ArrayList<OrderCostingModel>()
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_costing_difference, parent, false)
        // The holder gets the callback value current at creation time, so a callback set later
        // does not reach holders that already exist.
        return ViewHolder(viewType, view,
            WeakReference(dataList),
            WeakReference(callback)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    class ViewHolder(

        val viewType: Int, itemView: View,
        private val dataList: WeakReference<ArrayList<OrderCostingModel>>,
        private val callback: WeakReference<Callback?>
    ) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // Indexes the adapter's shared list directly, so a rebind after addItems shows the new
            // content.
            val dataItem = dataList.get()!![position]

            itemView.findViewById<TextView>(R.id.costType).text = dataItem.costType
            itemView.findViewById<TextView>(R.id.tvEstimatedCost).text = dataItem.estimated
            itemView.findViewById<TextView>(R.id.tvCurrentCost).text = dataItem.actual
        }

    }

    fun addItems(list: List<OrderCostingModel>) {
        dataList.clear()
        dataList.addAll(list)
        // The whole content changes at once, so every visible row is rebound.
        notifyDataSetChanged()
    }

}
