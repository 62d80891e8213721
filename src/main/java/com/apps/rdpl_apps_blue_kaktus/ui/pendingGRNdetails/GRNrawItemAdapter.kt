/*
 * Lists the raw items of one consumption entry, showing name, UOM, process loss as a percentage
 * and average. It nests a RawItemConsumptionAdapter for each raw item's consumption lines. The
 * nested QtyChange callback is forwarded to the DataChange listener supplied by the parent, which
 * lets the consumption card turn auto adjust off. balPerIssueMaterialAlert defaults to 0.0f and is
 * handed to each nested adapter as it is.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNrawItems

class GRNrawItemAdapter(var items: ArrayList<GRNrawItems>,val listner : DataChange,val balPerIssueMaterialAlert:Float=0.0f) :
    RecyclerView.Adapter<GRNrawItemAdapter.ViewHolder>() {
   /**
    * The callback carries no arguments, so the listener learns only that a quantity changed, not
    * which line or what value.
    */
   interface DataChange{
     fun onDataChange();
   }
    inner class ViewHolder(var listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        fun onBind(position: Int) {
            val item = items[position]
            listItemView.findViewById<TextView>(R.id.raw_item_text_view).text = item.rawItemName
            listItemView.findViewById<TextView>(R.id.uom_text_view).text = item.uom
            // A processLoss of 2.5, for example, is shown as "2.5 %".
            listItemView.findViewById<TextView>(R.id.process_loss_text_view).text = "${item.processLoss} %"
            listItemView.findViewById<TextView>(R.id.average_text_view).text = item.average.toString()
            // The nested adapter is recreated on every bind, so the forwarded callback and
            // consumption list always belong to the current position.
            listItemView.findViewById<RecyclerView>(R.id.raw_item_consumption_rv).adapter =
                RawItemConsumptionAdapter(item.rawItemConsumption ,object : RawItemConsumptionAdapter.QtyChange{
                    override fun onConsumeQtyChange() {
                        listner.onDataChange()
                    }
                },balPerIssueMaterialAlert)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_raw_items, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
