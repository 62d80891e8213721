/*
 * Binds a list of process items into rows that show each item's color, ordered quantity and issued
 * quantity. addItems replaces the whole list and redraws every row. Holders read the adapter's own
 * list through a weak reference, so they see the replaced contents without being recreated.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderProcessItemModel

import java.lang.ref.WeakReference

class CatalogueProcessItemListAdapter : RecyclerView.Adapter<CatalogueProcessItemListAdapter.ViewHolder>() {

    interface Callback {

    }

    /**
     * Read only when a holder is created, so assigning it after holders exist does not reach them.
     */
    var callback: Callback? = null

    private val dataList = ArrayList<CatalogueOrderProcessItemModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
                viewType,
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_catalogue_order_production_sub_list,
                                parent,
                                false
                        ),
                WeakReference(dataList),
                WeakReference(callback)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(
                position
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Clears before adding, so passing an empty list leaves the adapter with no rows.
     */
    fun addItems(list: List<CatalogueOrderProcessItemModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder constructor(
            val viewType: Int,
            itemView: View,
            private val dataList: WeakReference<ArrayList<CatalogueOrderProcessItemModel>>,
            private val callback: WeakReference<Callback?>
    ) : RecyclerView.ViewHolder(itemView) {


        fun onBind(position: Int) {
            // The list is the adapter's own field and is never replaced, so it resolves while the
            // adapter is alive. The position comes from RecyclerView and is below getItemCount.
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvColor).text = model.color
            itemView.findViewById<TextView>(R.id.tvOrderQty).text = model.orderQty
            itemView.findViewById<TextView>(R.id.tvIssuedQty).text = model.issuedQty
        }

    }


}
