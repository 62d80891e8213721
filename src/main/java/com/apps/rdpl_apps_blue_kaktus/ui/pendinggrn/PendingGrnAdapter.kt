/*
 * Shows gate-entry GRN records in a RecyclerView, one row per model, filling each row with its
 * gate entry number, supplier, reference number, entry type and date. The caller supplies the
 * backing list and later swaps its contents with addItems, which redraws every row. A tap on a row
 * hands that row's model to the registered Callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendinggrn

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.ui.gateOut.PendingGrnFragment

class PendingGrnAdapter(
    val context: Context,
    var itemsgrn: ArrayList<GRNAgainstGateEntryModel>
) :
    RecyclerView.Adapter<PendingGrnAdapter.MyViewHolder>() {

    init {
        Log.d("flow","Gate Out Adapter Initialized")
    }

    /**
     * Stays null until setCallback runs, so row taps before then do nothing.
     */
    var callback: Callback? = null

    /**
     * Only a PendingGrnFragment can be registered here, and it is stored as the Callback.
     */
    fun setCallback(pendingGrnFragment: PendingGrnFragment) {
        this.callback = pendingGrnFragment
    }

    override fun getItemCount(): Int {
        return itemsgrn.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        Log.d("flow","Gate Out Adapter Created")
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pending_grn_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Clears and refills the same list object given to the constructor, so a caller holding that
     * ArrayList sees its contents replaced. notifyDataSetChanged then rebinds every visible row.
     */
    fun addItems(list: List<GRNAgainstGateEntryModel>) {
        itemsgrn.clear()
        itemsgrn.addAll(list)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val model = itemsgrn[position]
            itemView.findViewById<TextView>(R.id.gateentryno).text = model.gateentryno
            itemView.findViewById<TextView>(R.id.suppliernamegrn).text = model.supplier
            itemView.findViewById<TextView>(R.id.refnogrn).text = model.refno
            itemView.findViewById<TextView>(R.id.entrytypegrn).text = model.entrytype
            itemView.findViewById<TextView>(R.id.dategrn).text = model.entrydate

            // The listener captures the model from this bind, so a recycled row reports the item
            // it was last bound to.
            itemView.setOnClickListener {
                callback?.onGRNitemClick(model)
            }

        }
    }

    interface Callback {
        fun onGRNitemClick(item: GRNAgainstGateEntryModel)
    }

}
