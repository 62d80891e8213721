/*
 * Renders purchase orders as cards with two verification badges, and routes taps on the card or
 * its buttons to a Callback. addItems replaces the private list and redraws it. onBind fills the
 * text fields and draws each badge filled when its flag equals "1" and outlined otherwise, and it
 * shows the process group only for type "J". verifyEnable decides whether the badges react to
 * taps, and the presence of a callback decides whether the cancel button shows. onClick maps the
 * tapped view's id to one of the four Callback methods, using the holder's current adapter
 * position.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poApproval

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * verifyEnable is fixed for the adapter's lifetime. When it is false, both verify badges are still
 * drawn but have no click listener.
 */
class POApprovalAdapter(val verifyEnable: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val purchaseOrderModelArrayList = ArrayList<POModel>()

    /**
     * Set directly by the owner. It is read on each bind to show or hide the cancel button, so
     * rows already bound keep their old state until they are rebound.
     */
    var callback: Callback? = null

    /**
     * There is only one view type, so every row uses this holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NoneVerifiedPOViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_none_verified_po, parent, false)
        )
    }

    /**
     * The cast always holds because onCreateViewHolder creates only this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NoneVerifiedPOViewHolder).onBind(position)
    }

    override fun getItemCount(): Int {
        return purchaseOrderModelArrayList.size
    }

    /**
     * Copies the entries into the adapter's own list, so later structural changes to the passed
     * list do not affect the rows.
     */
    fun addItems(list: List<POModel>) {
        purchaseOrderModelArrayList.clear()
        purchaseOrderModelArrayList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The holder is its own click listener for the card, the cancel button and both badges.
     * onClick tells them apart by view id.
     */
    private inner class NoneVerifiedPOViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        fun onBind(position: Int) {
            // Listeners are set or cleared on every bind because holders are recycled. Without the
            // else branch, a reused row could keep a listener.
            if (verifyEnable) {
                itemView.findViewById<TextView>(R.id.tv_price_verify).setOnClickListener(this)
                itemView.findViewById<TextView>(R.id.tv_po_verify).setOnClickListener(this)
            } else {
                itemView.findViewById<TextView>(R.id.tv_price_verify).setOnClickListener(null)
                itemView.findViewById<TextView>(R.id.tv_po_verify).setOnClickListener(null)
            }

            // The cancel button is hidden when no callback is registered.
            itemView.findViewById<TextView>(R.id.tv_cancel_po).visibility =
                if (callback == null) View.GONE else View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_cancel_po).setOnClickListener(this)
            itemView.setOnClickListener(this)

            val context = itemView.context

            val purchaseOrderModel = purchaseOrderModelArrayList[position]
            val poDate = purchaseOrderModel.poDate
            // The result is the po_no string resource, then a space, then poNumber.
            val purchaseOrderNumber =
                "${context.getString(R.string.po_no)} ${purchaseOrderModel.poNumber}"
            // The amount comes before the symbol: poAmount "1500.00" with currencySymbol "$" gives
            // "1500.00 $".
            val poAmount = "${purchaseOrderModel.poAmount} ${purchaseOrderModel.currencySymbol}"
            itemView.findViewById<TextView>(R.id.tv_purchase_order_number).text =
                purchaseOrderNumber
            itemView.findViewById<TextView>(R.id.tv_vendor_name).text =
                purchaseOrderModel.vendorName
            itemView.findViewById<TextView>(R.id.other_amount_text_view).text =
                purchaseOrderModel.otherAmount
            itemView.findViewById<TextView>(R.id.net_amount_text_view).text =
                purchaseOrderModel.netAmount
            itemView.findViewById<TextView>(R.id.tax_amount_text_view).text =
                purchaseOrderModel.taxAmount
            itemView.findViewById<TextView>(R.id.tv_po_date).text = poDate
            itemView.findViewById<TextView>(R.id.tv_po_amount).text = poAmount
            itemView.findViewById<TextView>(R.id.tv_process).text = purchaseOrderModel.process
            itemView.findViewById<TextView>(R.id.tv_created).text =
                purchaseOrderModel.createdBy

            // Both badges are made visible on every bind, whatever the verify flags say.
            itemView.findViewById<TextView>(R.id.tv_po_verify).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_price_verify).visibility = View.VISIBLE

            // Only the exact string "1" counts as verified. Any other value gets black text on the
            // outlined drawable.
            if (purchaseOrderModel.isPriceVerify == "1") {
                itemView.findViewById<TextView>(R.id.tv_price_verify).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tv_price_verify).background =
                    ContextCompat.getDrawable(context, R.drawable.custom_filled_circle)
            } else {
                itemView.findViewById<TextView>(R.id.tv_price_verify).setTextColor(Color.BLACK)
                itemView.findViewById<TextView>(R.id.tv_price_verify).background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_circle_with_blue_stroke
                    )
            }

            if (purchaseOrderModel.isPoVerify == "1") {
                itemView.findViewById<TextView>(R.id.tv_po_verify).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tv_po_verify).background =
                    ContextCompat.getDrawable(context, R.drawable.custom_filled_circle)
            } else {
                itemView.findViewById<TextView>(R.id.tv_po_verify).setTextColor(Color.BLACK)
                itemView.findViewById<TextView>(R.id.tv_po_verify).background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_circle_with_blue_stroke
                    )
            }

            // The check ignores case, so "J" and "j" both give the notification-colored header and
            // show the process group. Any other type gets the accent color and hides the group.
            if (purchaseOrderModel.poType.equals("J", true)) {
                itemView.findViewById<TextView>(R.id.tv_purchase_order_number).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorNotificationBackground)
                )
                itemView.findViewById<Group>(R.id.processGroup).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_purchase_order_number).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorAccent)
                )
                itemView.findViewById<Group>(R.id.processGroup).visibility = View.GONE
            }
        }

        /**
         * Any tap first hides the soft keyboard. NO_POSITION rows, such as one being removed
         * during a layout pass, are then skipped.
         */
        override fun onClick(v: View) {
            Utils.hideSoftKeyboard(itemView.context, v)
            if (adapterPosition != RecyclerView.NO_POSITION && purchaseOrderModelArrayList.size >= adapterPosition) {
                val purchaseOrderModel = purchaseOrderModelArrayList[adapterPosition]
                // The position passed back lets the caller update that row. Any unmatched id,
                // including the card itself, goes to onItemClick.
                when (v.id) {
                    R.id.tv_price_verify -> callback?.onPriceVerify(
                        purchaseOrderModel,
                        adapterPosition
                    )
                    R.id.tv_cancel_po -> callback?.onPOCancel(purchaseOrderModel, adapterPosition)
                    R.id.tv_po_verify -> callback?.onPOVerify(purchaseOrderModel, adapterPosition)
                    else -> callback?.onItemClick(purchaseOrderModel)
                }
            }
        }
    }

    /**
     * The cancel and two verify actions receive the adapter position along with the model.
     * onItemClick receives only the model.
     */
    interface Callback {
        fun onPOCancel(poModel: POModel, position: Int)
        fun onPriceVerify(poModel: POModel, position: Int)
        fun onPOVerify(poModel: POModel, position: Int)
        fun onItemClick(poModel: POModel)
    }
}
