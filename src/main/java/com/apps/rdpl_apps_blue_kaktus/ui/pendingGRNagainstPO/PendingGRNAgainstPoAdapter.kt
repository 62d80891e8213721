/*
 * Shows pending GRN rows in a RecyclerView, with the grntype given at construction choosing both
 * the row layout and which model fields are bound. The layout inflated in onCreateViewHolder and
 * the view ids looked up in onBind depend on the same grntype, so each pair must stay matched.
 * addItems swaps the list contents and redraws every row. Tapping a row passes its model to the
 * callback if one has been set.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel

class PendingGRNAgainstPoAdapter(
    val context: Context,
    itemsgrn: ArrayList<GRNAgainstGateEntryModel>,
    val grntype: GRNtype
) :
    RecyclerView.Adapter<PendingGRNAgainstPoAdapter.MyViewHolder>() {
    /**
     * Backing list for getItemCount and onBind. The init block replaces this empty default with
     * the constructor's list reference, so addItems also changes the caller's list.
     */
    var itemsgrn = ArrayList<GRNAgainstGateEntryModel>()
    var callback: Callback? = null
   init {
       Log.d("flow", "Gate Out Adapter Initialized")

       this.itemsgrn = itemsgrn
   }

    override fun getItemCount(): Int = itemsgrn.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        Log.d("flow", "Gate Out Adapter Created")
        val inflater = LayoutInflater.from(parent.context)
        if(grntype == GRNtype.GRN_AGAINST_PO){
            val view = inflater.inflate(R.layout.item_pending_grn_list_po, parent, false)
            return MyViewHolder(view)
        }else {
            val view = inflater.inflate(R.layout.item_pending_grn_list, parent, false)
            return MyViewHolder(view)
        }

    }

    interface Callback{
        fun onGRNitemClick(item: GRNAgainstGateEntryModel)
    }

    /**
     * Only a PendingGRNAgainstPOFragment is accepted here, so that fragment must implement
     * Callback for this assignment to compile.
     */
    fun setCallback(callback: PendingGRNAgainstPOFragment){
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }



    /**
     * Clearing before adding means repeated calls replace the rows instead of appending
     * duplicates. notifyDataSetChanged then rebinds every visible row.
     */
    fun addItems(list: List<GRNAgainstGateEntryModel>) {
        itemsgrn.clear()
        itemsgrn.addAll(list)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val model = itemsgrn[position]
            // Any grntype other than these two gets no fields bound, but the row stays clickable.
            if(grntype == GRNtype.GRN_AGAINST_PO){
                itemView.findViewById<TextView>(R.id.Pono).text=model.pono
                itemView.findViewById<TextView>(R.id.suppliernamegrnpo).text=model.supplier
                itemView.findViewById<TextView>(R.id.dategrnpo).text=model.podate

            }else if(grntype == GRNtype.GRN_AGAINST_GATE_ENTRY){
                itemView.findViewById<TextView>(R.id.gateentryno).text=model.gateentryno
                itemView.findViewById<TextView>(R.id.suppliernamegrn).text=model.supplier
                itemView.findViewById<TextView>(R.id.refnogrn).text=model.refno
                itemView.findViewById<TextView>(R.id.entrytypegrn).text=model.entrytype
                itemView.findViewById<TextView>(R.id.dategrn).text=model.entrydate
            }
            // The listener is set again on every bind, so a recycled view reports the model at its
            // current position. With no callback set, taps do nothing.
            itemView.setOnClickListener{
                callback?.onGRNitemClick(model)
            }
        }
    }
}
