/*
 * RecyclerView adapter that lists fabric or trim items with their required, in-house and issued
 * quantities and units. addItems replaces the whole backing list and redraws every row. Each
 * ViewHolder gets weak references to that same list and to the callback that was set when the
 * holder was created, and it reads its row by position on bind.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderFabricModel
import java.lang.ref.WeakReference

class CatalogueFabricTrimListAdapter :
    RecyclerView.Adapter<CatalogueFabricTrimListAdapter.ViewHolder>() {
    private val dataList = arrayListOf<CatalogueOrderFabricModel>()
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_catalogue_order_fabric_trim_list,
            parent,
            false
        )
        // The callback is captured when the holder is created, so a callback assigned after rows
        // exist does not reach those holders.
        return ViewHolder(viewType, rowView, WeakReference(dataList), WeakReference(callback))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The list is replaced, not appended to; passing an empty list clears every row.
     */
    fun addItems(list: List<CatalogueOrderFabricModel>) {
        dataList.clear()
        dataList.addAll(list)
        // Redraws all rows without item animations, since the adapter has no way to tell which
        // rows changed.
        notifyDataSetChanged()
    }

    /**
     * Declares no methods, so the callback carries no events yet.
     */
    interface Callback

    class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<CatalogueOrderFabricModel>>,
        private val callback: WeakReference<Callback?>
    ) :
        RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // Indexes the adapter's own list, which addItems changes in place, so the weak
            // reference keeps pointing at current data.
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvItemName).text = model.item
            itemView.findViewById<TextView>(R.id.tvRequired).text = model.requiredQty
            itemView.findViewById<TextView>(R.id.tvRequiredUOM).text = model.requiredUOM
            itemView.findViewById<TextView>(R.id.tvInHouse).text = model.inHouseQty
            itemView.findViewById<TextView>(R.id.tvInHouseUOM).text = model.inHouseUOM
            itemView.findViewById<TextView>(R.id.tvIssued).text = model.issuedQty
            itemView.findViewById<TextView>(R.id.tvIssuedUOM).text = model.issuedUOM
        }
    }
}
