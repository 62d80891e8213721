/*
 * Shows one row per gate entry item in a RecyclerView and lets the user type a quantity for each.
 * onBindViewHolder fills the read-only fields from the item at that position and clears the
 * quantity box, showing the stored quantity only as a hint. Each holder's TextWatcher writes typed
 * quantities back into the same items list, so the list the caller passed in ends up holding the
 * user's edits. The isBinding flag stops the clearing done during binding from being written back
 * as a zero.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateEntry

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel

class GateEntryItemsAdapter(val context: Context, items: MutableList<GateEntryItemModel>) : RecyclerView.Adapter<GateEntryItemsAdapter.MyViewHolder>() {


    private var callback: Callback? = null
    /**
     * The init block replaces this with the constructor's list, keeping it by reference, so
     * quantity edits change the caller's item objects.
     */
    var items: MutableList<GateEntryItemModel> = mutableListOf()

    init {
        Log.d("flow", "items adapter initiator")
        this.items = items
    }

    interface Callback {

    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gate_entry_item, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.itemname.text = items[position].item_name
        holder.refno.text = items[position].ref_no
        holder.UOM_edit.text = items[position].uom
        holder.BalQTY_edit.text = items[position].balqty.toString()
        // isBinding is raised around setText so that afterTextChanged returns early; without it,
        // clearing the box would store qty 0 on the item being bound.
        holder.isBinding = true
        holder.Qty_edit.setText("")
        holder.isBinding = false
        // Because the box was just cleared, the stored quantity shows only as grey hint text until
        // the user types.
        holder.Qty_edit.hint = items[position].qty.toString()
        holder.Rate_edit.text = items[position].rate.toString()

    }


    fun setCallback(callback: GateEntryFragment) {
        this.callback = callback
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemname: TextView
        var refno: TextView
        var UOM_edit: TextView
        var BalQTY_edit: TextView
        var Qty_edit: EditText
        var Rate_edit: TextView
        /**
         * True only while onBindViewHolder is clearing the quantity text, and it is checked first
         * in afterTextChanged.
         */
        var isBinding = false


        init {

            itemname = itemView.findViewById(R.id.itemnametext)
            refno = itemView.findViewById(R.id.refnotext)
            UOM_edit = itemView.findViewById(R.id.UOMText)
            BalQTY_edit = itemView.findViewById(R.id.BalqtyText)
            Qty_edit = itemView.findViewById(R.id.QTYtext)
            Rate_edit = itemView.findViewById(R.id.RateText)



            Qty_edit.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Stores the entered quantity on the bound item; empty input counts as zero
                override fun afterTextChanged(editable: Editable) {
                    // Filled in after clearing, the box holds only user input here.
                    if (isBinding) return
                    try{
                        var qty_float=0f
                        // Empty text leaves qty_float at 0f. For example, "2.5" stores 2.5f, while
                        // "abc" or a lone "." throws NumberFormatException, which the catch
                        // absorbs, leaving qty unchanged.
                        if(!editable.toString().equals("", ignoreCase = true))
                            qty_float=editable.toString().toFloat()
                        // adapterPosition is read at edit time rather than captured at bind time,
                        // because a recycled holder serves different positions.
                        items[adapterPosition].qty=qty_float;}catch (e:Exception)
                    {
                        e.printStackTrace()
                    }

                }

            })

        }
    }
}
