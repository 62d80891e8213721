/*
 * Lists purchase orders. Each row shows an order's PO number and, beneath it, a nested list of
 * that order's items. On every bind a new PendingGRNDetailsItemAdapter is built from the order's
 * itemList and poTreatmentService and installed with a fresh vertical LinearLayoutManager. The
 * class also implements PendingGRNDetailsItemAdapter.Callback. setCallback takes a
 * PendingGRNDetailsFragment and stores it as this adapter's own Callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNpoItemModel

class PendingGRNPOholderAdapter(items :ArrayList<GRNpoItemModel>) : RecyclerView.Adapter<PendingGRNPOholderAdapter.MyViewHolder>() , PendingGRNDetailsItemAdapter.Callback {


    val items : ArrayList<GRNpoItemModel> = items
    var itemsAdapter: PendingGRNDetailsItemAdapter?=null
    private var callback: Callback? = null

    interface Callback{

    }

    fun setCallback(callback: PendingGRNDetailsFragment){
        this.callback = callback
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {

            val model: GRNpoItemModel
            model = items[position]
            // Update all the item model values in the ui
            val Pono = itemView.findViewById<TextView>(R.id.Pono2)
            Pono.setText(model.poNo);

            // A new nested adapter is created each time a row is bound, so a recycled row shows
            // the current order's items and keeps nothing from its previous order.
            val adapter = PendingGRNDetailsItemAdapter(itemView.context, model.itemList,model.poTreatmentService)
            val itemsrecycler = itemView.findViewById<RecyclerView>(R.id.itemsrecyclersub)
            itemsrecycler.layoutManager = LinearLayoutManager(itemView.context)
            itemsrecycler.adapter = adapter

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_poholder ,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * There is one row per purchase order; the items inside an order add no rows to this list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
