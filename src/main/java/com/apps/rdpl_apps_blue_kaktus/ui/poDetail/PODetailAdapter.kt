/*
 * Shows one row per bill-of-materials line of a purchase order, formatting each line's rates,
 * quantities and delivery date for display. The list is owned by the adapter and replaced whole
 * through addItems, and each ViewHolder reads its row from that list by position when bound. The
 * calling-from string, fixed when the adapter is built, decides whether the received-quantity
 * group is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POBomItemDetailModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import kotlinx.android.synthetic.main.adapter_po_bom_item_detail.view.*

class PODetailAdapter(private val mCallingFrom: String?) :
    RecyclerView.Adapter<PODetailAdapter.ViewHolder>() {

    // Holds copies of the references passed to addItems, so later changes to the caller's list do
    // not reach the rows until addItems is called again.
    private val poBomItemDetailModelArrayList =
        ArrayList<POBomItemDetailModel.OrderDetails>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_po_bom_item_detail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return poBomItemDetailModelArrayList.size
    }

    // Clears and then refills the list, so each call replaces all rows rather than appending.
    // notifyDataSetChanged then redraws every visible row.
    fun addItems(list: List<POBomItemDetailModel.OrderDetails>) {
        this.poBomItemDetailModelArrayList.clear()
        this.poBomItemDetailModelArrayList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val model = poBomItemDetailModelArrayList[position]
            val rate = Utils.roundsOffValue(model.purchaseOrderRate, "###.##")
            val bomRate = Utils.roundsOffValue(model.bomRate, "###.##")
            // The two patterns name the source and target date forms passed to Utils.formatDate.
            val deliveryDate = Utils.formatDate(model.deliveryDate, "MM/dd/yyyy", "dd-MMM-yy")
            val poQty = Utils.roundsOffValue(model.poQuantity, "###.##")
            val grnQty =
                Utils.roundsOffValue(model.grnQuantity.toString(), "###.##")

            itemView.tv_item_name.text = model.itemName
            itemView.tv_bom_rate.text = bomRate
            itemView.tv_po_rate.text = rate
            itemView.tv_delivery_date.text = deliveryDate
            itemView.tv_style_no.text = model.styleNo
            itemView.tv_job_id.text = model.orderNo
            // Joins the quantity and its unit with a space, for example "120 PCS".
            itemView.tv_quantity.text =
                String.format("%s %s", poQty, model.poQuantityUnitOfMeasurement)
            itemView.tv_received_qty.text = grnQty

            // Holders are recycled, so the null branch resets the bar and label; otherwise a row
            // might keep the previous row's percent. For example, 45 gives progress 45 and the
            // text "45%", since "%%" prints a literal percent sign.
            model.inspectionPercent?.let {
                itemView.progressInspection.progress = it.toInt()
                itemView.tvInspectionPercent.text = String.format("%s%%", it)
            } ?: run {
                itemView.progressInspection.progress = 0
                itemView.tvInspectionPercent.text = ""
            }

            // The comparison ignores case, and a null mCallingFrom matches neither value. Any
            // other value leaves the group's visibility as it already was.
            if (mCallingFrom.equals("PO Approval", true)) {
                itemView.groupRcvQty.visibility = View.GONE
            } else if (mCallingFrom.equals("Ongoing PO", true)) {
                itemView.groupRcvQty.visibility = View.VISIBLE
            }
        }
    }
}
