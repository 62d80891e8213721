/*
 * Binds gate-out entries to rows inflated from item_gate_out_item and reports a tapped row through
 * the Callback interface. Each bind looks up the row's text views again and installs a click
 * listener that captures the bound entry and forwards it to callback, if one is set. The list
 * passed to the constructor is kept by reference, so addItems also changes the caller's list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOut

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GateOutEntryItemModel

class GateOutItemAdapter(val context: Context, itemsgo: ArrayList<GateOutEntryItemModel>) :
    RecyclerView.Adapter<GateOutItemAdapter.MyViewHolder>() {

    var itemsgo: ArrayList<GateOutEntryItemModel> = arrayListOf()
    var callback: Callback? = null

    init {
        Log.d("flow","Gate Out Adapter Initialized")
        // This replaces the empty default with the caller's own list object, not a copy.
        this.itemsgo = itemsgo
    }

    /**
     * This setter accepts only a GateOutFragment; the fragment assigns the callback property
     * directly instead.
     */
    fun setCallback(callback: GateOutFragment) {
        this.callback = callback
    }

    override fun getItemCount(): Int {
        return itemsgo.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        Log.d("flow","Gate Out Adapter Created")
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gate_out_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) = holder.onBind(position)

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // The position indexes into itemsgo, and the entry found here is the one the click
            // listener later reports.
            val item = itemsgo[position]
            itemView.findViewById<TextView>(R.id.issueno).text = item.issueno
            itemView.findViewById<TextView>(R.id.suppliername).text = item.suppliergo
            itemView.findViewById<TextView>(R.id.datename).text = item.issuedate
            itemView.findViewById<TextView>(R.id.challanname).text = item.challantype
            itemView.findViewById<TextView>(R.id.prepname).text = item.prepby

            itemView.setOnClickListener {
                callback?.onGOitemClick(item)
            }

        }
    }

    fun addItems(list: List<GateOutEntryItemModel>) {
        // If list is itemsgo itself, clear empties it before addAll runs, so the adapter ends up
        // with no rows.
        itemsgo.clear()
        itemsgo.addAll(list)
        notifyDataSetChanged()
    }

    interface Callback {
        fun onGOitemClick(item: GateOutEntryItemModel )
    }

}
