/*
 * Shows each GRN consumption entry as a card with its job, PO and indent numbers, item name,
 * received quantity and UOM, and nests a GRNrawItemAdapter for the entry's raw items. The entry's
 * autoAdjust flag is state shared by both directions. The switch writes it, and any change
 * reported up through the nested adapters' DataChange callback clears it and unchecks the switch.
 * Turning the switch on resets every consumption line's consumeQty to its defaultConsumeQty and
 * refreshes the nested list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNconsumptionDataModel
import com.google.android.material.switchmaterial.SwitchMaterial

class GRNconsumptionItemAdapter(val items: ArrayList<GRNconsumptionDataModel>) :
    RecyclerView.Adapter<GRNconsumptionItemAdapter.ViewHolder>() {

    inner class ViewHolder(var listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        fun onBind(position: Int) {
            val item = items[position]
            // A new nested adapter is built on every bind, so its callback captures this
            // position's item and view rather than a recycled row's; balPerIssueMaterialAlert is
            // passed down unchanged.
            val adapter = GRNrawItemAdapter(item.rawItems,
                   object : GRNrawItemAdapter.DataChange{
                   override fun onDataChange() {
                    // The model flag is cleared as well as the switch, so a later rebind also
                    // shows the switch off.
                    item.autoAdjust=false
                       listItemView.findViewById<SwitchMaterial>(R.id.auto_adjust_switch).isChecked = false
                   }
               },item.balPerIssueMaterialAlert)
            // A null or empty job number shows as "N/A". The PO number on the next line follows
            // the same rule.
            listItemView.findViewById<TextView>(R.id.job_no_text_view).text = if (item.jobNo.isNullOrEmpty()) "N/A" else item.jobNo
            listItemView.findViewById<TextView>(R.id.po_no_text_view).text = if (item.poNo.isNullOrEmpty()) "N/A" else item.poNo
            listItemView.findViewById<TextView>(R.id.item_name_text_view).text = item.itemName
            listItemView.findViewById<TextView>(R.id.recieve_qty_text_view).text = item.qty.toString()
            listItemView.findViewById<RecyclerView>(R.id.raw_items_rv).adapter = adapter
            listItemView.findViewById<TextView>(R.id.indent_text_view).text = item.indentNo
            // The old listener is detached before isChecked is restored. Otherwise, binding a
            // recycled view would fire the previous item's listener and could reset that item's
            // quantities.
            listItemView.findViewById<SwitchMaterial>(R.id.auto_adjust_switch).setOnCheckedChangeListener(null)
            listItemView.findViewById<SwitchMaterial>(R.id.auto_adjust_switch).isChecked = item.autoAdjust
            listItemView.findViewById<TextView>(R.id.uom_text_view).text = item.uom

            listItemView.findViewById<SwitchMaterial>(R.id.auto_adjust_switch).setOnCheckedChangeListener { _, isChecked ->
                item.autoAdjust = isChecked

                // Turning auto adjust on resets every consumption to its default quantity
                if(isChecked){
                // Only switching on resets quantities; switching off keeps whatever values are
                // current.
                item.rawItems.forEach {
                 it.rawItemConsumption.forEach {
                      it.consumeQty = it.defaultConsumeQty
                     adapter.notifyDataSetChanged()
                 }
                }
                }
            }
        }
    }


    /**
     * The view is inflated without attaching it to the parent, because the RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_consumption_grn_rv, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * There is one card per consumption entry, and an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
