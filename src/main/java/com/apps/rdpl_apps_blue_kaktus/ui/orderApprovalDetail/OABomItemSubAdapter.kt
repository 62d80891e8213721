/*
 * Draws the items of one BOM category. Each row shows the item name, its average, its total
 * quantity with the unit, and a verify circle. Both flags are fixed when the adapter is built, so
 * a change in modify rights or verify mode needs a new instance. OABomAdapter builds one on every
 * category bind. A tap on the circle reports the item, the backing list and the position through
 * itemCallback. Nothing changes here, so the status shown changes only when addItems gets new
 * data.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel.BOMItemDetailModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import kotlinx.android.synthetic.main.adapter_oa_bom_item_details.view.*

class OABomItemSubAdapter(
    private val bomModifyRight: Boolean, private val isQuantityVerify: Boolean
) : RecyclerView.Adapter<OABomItemSubAdapter.ViewHolder>() {
    // This list is the one handed to the callback, so the receiver sees the same list this adapter
    // reads from.
    private val bomItemDetailArrayList: ArrayList<BOMItemDetailModel> = ArrayList()
    var itemCallback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_oa_bom_item_details, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return bomItemDetailArrayList.size
    }

    // Clears the list first, so each call replaces the rows; an empty list shows no items.
    fun addItems(list: List<BOMItemDetailModel>) {
        bomItemDetailArrayList.clear()
        bomItemDetailArrayList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun onBind(position: Int) {
            itemView.tv_item_status.setOnClickListener(this)

            val model = bomItemDetailArrayList[position]

            // Average and total use the same Utils.roundsOffValue pattern, so both appear in the
            // same format.
            val averageValue = Utils.roundsOffValue(model.average, "###.##")
            val itemTotalQuantity = Utils.roundsOffValue(model.itemQuantity, "###.##")

            itemView.tv_item_name.text = model.itemName
            itemView.tv_avg.text = averageValue
            // Two spaces separate the quantity from the unit text.
            itemView.tv_total_quantity.text = "$itemTotalQuantity  ${model.itemUom}"

            setVerifyStatus(model)
        }

        private fun setVerifyStatus(model: BOMItemDetailModel) {
            val context = itemView.context
            val colorGrey = ContextCompat.getColor(
                itemView.context,
                R.color.colorGrayishBlue
            )
            // Only the string "1" counts as verified. Any other value, including an empty one,
            // gets the unverified look: black if enabled, grey if disabled, and an outlined
            // circle.
            itemView.tv_item_status.isEnabled = isQuantityVerify
            if (itemView.tv_item_status.isEnabled) {
                itemView.findViewById<TextView>(R.id.tv_item_status).setTextColor(if (model.itemVerifyStatus != "1") Color.BLACK else Color.WHITE)
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_status).setTextColor(if (model.itemVerifyStatus == "1") Color.WHITE else colorGrey)
            }
            if (model.itemVerifyStatus == "1") {
                itemView.findViewById<TextView>(R.id.tv_item_status).background = ContextCompat.getDrawable(
                    context, R.drawable.custom_filled_circle
                )
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_status).background = ContextCompat.getDrawable(
                    context, R.drawable.custom_circle_with_blue_stroke
                )
            }
            // Without modify rights the circle is GONE, so no item tap can reach itemCallback.
            if (bomModifyRight) {
                itemView.tv_item_status.visibility = View.VISIBLE
            } else {
                itemView.tv_item_status.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // Skips taps while the holder has no data position, which avoids an out-of-range
            // index.
            if (adapterPosition == -1) {
                return
            }
            val model = bomItemDetailArrayList[adapterPosition]
            if (v.id == R.id.tv_item_status) {
                itemCallback?.onBomItemVerify(
                    model,
                    bomItemDetailArrayList,
                    adapterPosition
                )
            }
        }
    }

    interface Callback {
        fun onBomItemVerify(
            model: BOMItemDetailModel,
            size: ArrayList<BOMItemDetailModel>,
            adapterPosition: Int
        )
    }
}
