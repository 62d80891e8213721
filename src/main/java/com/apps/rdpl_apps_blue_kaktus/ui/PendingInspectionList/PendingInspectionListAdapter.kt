/*
 * Adapter for the pending-inspection RecyclerView: each row shows the receive number, supplier,
 * entry date and PO number, and a tap on a row is passed to the Callback. The constructor keeps a
 * reference to the list it is given, so addItems, which clears and refills that list, also changes
 * the caller's list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.PendingInspectionList

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionListModel

class PendingInspectionListAdapter(
    val context: Context,
    itemsPI: ArrayList<PendingInspectionListModel>
) :
    RecyclerView.Adapter<PendingInspectionListAdapter.MyViewHolder>() {
    /**
     * Starts empty and is replaced in init by the constructor's list.
     */
    var itemsPI: ArrayList<PendingInspectionListModel> = ArrayList()
    var callback: Callback? = null

    init {
        Log.d("flow","Pending Inspection List Adapter Initialized")
        this.itemsPI = itemsPI
    }

    override fun getItemCount(): Int {
        return itemsPI.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pending_inspection_list, parent, false)
        )
    }

    /**
     * Accepts only a PendingInspectionListFragment, although the public callback property can be
     * set to any Callback.
     */
    fun setCallback(callback: PendingInspectionListFragment) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }


    fun addItems(list: List<PendingInspectionListModel>) {
        itemsPI.clear()
        itemsPI.addAll(list)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Reads the model by position on every bind, and the click listener is set again each
         * time, so a recycled view reports the model it currently shows.
         */
        fun onBind(position: Int) {
            val model = itemsPI[position]

            itemView.findViewById<TextView>(R.id.recvno).text = model.recvno
            itemView.findViewById<TextView>(R.id.suppliernamePI).text = model.supplier
            itemView.findViewById<TextView>(R.id.datenamePI).text = model.entrydate
            itemView.findViewById<TextView>(R.id.POnamePI).text = model.pono

            itemView.setOnClickListener {
                // With no callback set, taps do nothing.
                callback?.onPIitemClick(model)
            }
        }

    }

    /**
     * Implemented by the screen that reacts to a tapped row.
     */
    interface Callback {
        fun onPIitemClick(item: PendingInspectionListModel)
    }

}
