/*
 * Lists gate entry items, one row for each element of the list given to the constructor.
 * onCreateViewHolder inflates a row and the holder finds its six views once. onBindViewHolder then
 * fills them from the item at the position, calling toString on balance quantity, quantity and
 * rate. Quantity is the only EditText, and nothing here copies edits back into the items.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOuttoGateentry

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel

class GateouttoentryItemadapter(
    val context: Context,
    items: List<GateEntryItemModel>
) : RecyclerView.Adapter<GateouttoentryItemadapter.MyViewHolder>() {

    interface Callback {
    }

    private var callback: Callback? = null
    /**
     * Starts empty and is overwritten with the constructor list by the init block below.
     */
    var items: List<GateEntryItemModel> = ArrayList()
    override fun getItemCount(): Int {
        Log.d("itemcount", items.size.toString())
        return items.size
    }

    /**
     * Property initializers and init blocks run in declaration order, so this assignment comes
     * after the empty default and replaces it.
     */
    init {
        Log.d("flow", "items adapter initiator")
        this.items = items
        Log.d("flow", items.toString())
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var itemname : TextView
        var refno : TextView
        var UOM_edit : TextView
        var BalQTY_edit : TextView
        var Qty_edit : EditText
        var Rate_edit : TextView

        init {
            itemname = itemView.findViewById(R.id.itemnametext)
            refno = itemView.findViewById(R.id.refnotext)
            UOM_edit = itemView.findViewById(R.id.UOMText)
            BalQTY_edit = itemView.findViewById(R.id.BalqtyText)
            Qty_edit = itemView.findViewById(R.id.QTYtext)
            Rate_edit = itemView.findViewById(R.id.RateText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_gate_entry_item, parent, false)
        Log.d("flow", "item adapter created")
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemname.text = items[position].item_name
        holder.refno.text = items[position].ref_no
        holder.UOM_edit.text = items[position].uom
        holder.BalQTY_edit.text = items[position].balqty.toString()
        // Each bind rewrites all six fields, so a recycled row keeps nothing from its earlier
        // position.
        holder.Qty_edit.setText(items[position].qty.toString())
        holder.Rate_edit.text = items[position].rate.toString()
    }
    /**
     * Takes only a GateOuttoGateEntryFragment and stores it in a Callback? field, which compiles
     * only if that fragment implements Callback.
     */
    fun setCallback(callback: GateOuttoGateEntryFragment) {
        this.callback = callback
    }

}
