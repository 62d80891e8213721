/*
 * Fills a RecyclerView with order approval rows from an internal list that addItems replaces
 * wholesale, and forwards taps on a row, its image and its three verify badges to one Callback.
 * Each bind writes the order's text fields and loads its image through Glide. It then sets badge
 * visibility from the two constructor rights and the callback's type. Last, it colors and enables
 * the badges as a step chain: quantity, then BOM, then plan. Clicks look up the model by the
 * holder's current adapter position, so they follow the list as it stands when the row is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The two flags only decide whether the quantity and planning badges are shown in setRights; they
 * don't affect enabling or colors.
 */
class OrderApprovalAdapter(private val qtyVerifyRight: Boolean, private val planModifyRight: Boolean) : RecyclerView.Adapter<OrderApprovalAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only through addItems; rows index straight into it by
     * position, so it must match what getItemCount reports.
     */
    private val orderApprovalModelArrayList: ArrayList<OrderApprovalModel> = ArrayList()
    /**
     * Stays null until the host sets it; while null every click is dropped by the safe calls in
     * onClick, and setRights hides the BOM badge. Set it before items are bound, since rows
     * already on screen keep their badge visibility until they are rebound.
     */
    public var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val orderApprovalPosting = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_order_approval, parent, false)
        return ViewHolder(orderApprovalPosting)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return orderApprovalModelArrayList.size
    }

    /**
     * Copies the given elements into the adapter's own list rather than keeping the caller's list,
     * then redraws everything; an empty list empties the view. There is no diffing, so every
     * visible row rebinds.
     */
    fun addItems(orderApprovalModels: List<OrderApprovalModel>) {
        orderApprovalModelArrayList.clear()
        orderApprovalModelArrayList.addAll(orderApprovalModels)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * Listeners are re-attached on every bind and all point at this holder, which resolves the
         * model only when clicked, so a recycled view never reports the order it showed before.
         */
        fun onBind(position: Int) {
            itemView.findViewById<TextView>(R.id.tv_quantity_verify).setOnClickListener(this);
            itemView.findViewById<TextView>(R.id.tv_bom_verify).setOnClickListener(this);
            itemView.findViewById<TextView>(R.id.tv_planning_verify)
                .setOnClickListener(this);
            itemView.findViewById<ImageView>(R.id.ivOrder).setOnClickListener(this);
            itemView.setOnClickListener(this);
            val orderApprovalPosting: OrderApprovalModel =
                orderApprovalModelArrayList[position]
            val formattedOrderDate = Utils.formatDate(
                orderApprovalPosting.orderDate,
                "dd MMM yyyy",
                "dd-MMM-yy"
            )
            val formattedDeliveryDate = Utils.formatDate(
                orderApprovalPosting.deliveryDate,
                "dd MMM yyyy",
                "dd-MMM-yy"
            )
            // The quantity text is filled only when totalQuantity is non-null and cleared
            // otherwise. Its value is rounded with the "###.##" pattern and the unit is appended
            // after a space.
            if (orderApprovalPosting.totalQuantity != null) {
                val quantity: String = Utils.roundsOffValue(
                    orderApprovalPosting.totalQuantity,
                    "###.##"
                ) + " " + orderApprovalPosting.quantityUnitOfMeasurement
                itemView.findViewById<TextView>(R.id.tv_order_quantity).text = quantity
            } else {
                itemView.findViewById<TextView>(R.id.tv_order_quantity).text = ""
            }

            itemView.findViewById<TextView>(R.id.tv_order_no).text =
                orderApprovalPosting.orderNo
            itemView.findViewById<TextView>(R.id.tv_style_no).text =
                orderApprovalPosting.styleNo
            itemView.findViewById<TextView>(R.id.tv_buyer_name).text =
                orderApprovalPosting.buyerName
            itemView.findViewById<TextView>(R.id.tv_merchandiser).text =
                orderApprovalPosting.merchandiser
            itemView.findViewById<TextView>(R.id.tv_order_date).text =
                orderApprovalPosting.orderNo
            itemView.findViewById<TextView>(R.id.tv_order_date).text =
                formattedOrderDate
            itemView.findViewById<TextView>(R.id.tv_delivery_date).text =
                formattedDeliveryDate

            // Glide gets the URL only when the type lookup yields non-null; otherwise an empty
            // source is loaded with the same placeholder, so a recycled row doesn't keep the
            // previous order's image.
            if (Utils.getMimeType(orderApprovalPosting.orderImageUrl) != null) {
                Glide.with(itemView.context)
                    .load(orderApprovalPosting.orderImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.bk_final_logo)
                    .into(itemView.findViewById<ImageView>(R.id.ivOrder))
            } else {
                Glide.with(itemView.context)
                    .load("")
                    .placeholder(R.drawable.bk_final_logo)
                    .into(itemView.findViewById<ImageView>(R.id.ivOrder))
            }

            // Visibility is set first and enabled state, colors and backgrounds second; they touch
            // different properties, so a hidden badge still receives its status.
            setRights()
            setVerifyStatus(orderApprovalPosting)
        }

        override fun onClick(v: View) {
            // After notifyDataSetChanged or a removal the position can be NO_POSITION until the
            // next layout pass; indexing the list with it would throw, so the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val orderApprovalPosting: OrderApprovalModel =
                orderApprovalModelArrayList[adapterPosition]
            // Any view not matched below, such as the row itself, falls through to onOrderClick; a
            // tap on the BOM badge goes to onOrderClick as well.
            when (v.id) {
                R.id.tv_quantity_verify -> {
                    callback?.onQuantityVerify(orderApprovalPosting, adapterPosition)
                }
                R.id.tv_bom_verify -> {
                    callback?.onOrderClick(orderApprovalPosting, adapterPosition)
                }
                R.id.tv_planning_verify -> {
                    callback?.onPlanVerify(orderApprovalPosting, adapterPosition);
                }
                R.id.ivOrder -> {
                    callback?.onImageClick(orderApprovalPosting)
                }
                else -> {
                    callback?.onOrderClick(orderApprovalPosting, adapterPosition)
                }
            }
        }

        /**
         * Works as a gated chain. Quantity is always enabled; BOM is enabled only when
         * isQuantityVerify is "1"; plan is enabled only when BOM is enabled, bomItemCount is above
         * zero and isBOMVerify is "1". Example: isQuantityVerify "1" with bomItemCount 0 gives a
         * green quantity badge, a red BOM badge and a disabled plan badge drawn with the
         * disable-stroke circle.
         */
        private fun setVerifyStatus(orderApprovalModel: OrderApprovalModel) {
            val circleRedBackgroundDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.custom_red_circle);
            val circleGreenBackgroundDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.custom_filled_circle);
            val circleBlueOutlineDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.custom_circle_blue_stroke);
            val circleCoralDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.custom_circle_disable_stroke);
            // These gray-blue defaults survive only for a disabled BOM or plan badge, which gets
            // no text color of its own.
            var quantityTextColor: Int =
                ContextCompat.getColor(itemView.context, R.color.colorGrayishBlue);
            var quantityBackground: Drawable? = null
            var bomTextColor: Int =
                ContextCompat.getColor(itemView.context, R.color.colorGrayishBlue);
            var bomBackgroundDrawable: Drawable? = null
            var planTextColor: Int =
                ContextCompat.getColor(itemView.context, R.color.colorGrayishBlue);
            var planBackgroundDrawable: Drawable? = null

            // Reset on every bind so a recycled row never keeps the enabled state of the order it
            // showed before.
            itemView.findViewById<TextView>(R.id.tv_quantity_verify).isEnabled = true
            itemView.findViewById<TextView>(R.id.tv_bom_verify).isEnabled = false
            itemView.findViewById<TextView>(R.id.tv_planning_verify).isEnabled = false
            if (orderApprovalModel.isQuantityVerify == "1") {
                quantityTextColor = -0x1
                quantityBackground = circleGreenBackgroundDrawable
                itemView.findViewById<TextView>(R.id.tv_bom_verify).isEnabled = true
            } else {
                quantityTextColor = -0x1000000
                quantityBackground = circleBlueOutlineDrawable
                itemView.findViewById<TextView>(R.id.tv_bom_verify).isEnabled = false
            }

            // Reads back the enabled state set just above, so the BOM color depends on the
            // quantity step; a count of zero or less takes priority over isBOMVerify and shows the
            // red circle.
            if (itemView.findViewById<TextView>(R.id.tv_bom_verify).isEnabled) {
                if (orderApprovalModel.bomItemCount <= 0) {
                    bomTextColor = -0x10000
                    bomBackgroundDrawable = circleRedBackgroundDrawable
                } else if (orderApprovalModel.isBOMVerify == "1") {
                    bomTextColor = -0x1
                    bomBackgroundDrawable = circleGreenBackgroundDrawable
                    // Only this branch enables planning, so an empty or unverified BOM keeps the
                    // plan step locked.
                    itemView.findViewById<TextView>(R.id.tv_planning_verify).isEnabled = true
                } else {
                    bomTextColor = -0x1000000
                    bomBackgroundDrawable = circleBlueOutlineDrawable
                }
            } else {
                bomBackgroundDrawable = circleCoralDrawable
            }

            if (itemView.findViewById<TextView>(R.id.tv_planning_verify).isEnabled) {
                // Same rule as for BOM: a bomPlanCount of zero or less shows red even when
                // isPlanVerify is "1".
                if (orderApprovalModel.bomPlanCount <= 0) {
                    planTextColor = -0x10000
                    planBackgroundDrawable = circleRedBackgroundDrawable
                } else if (orderApprovalModel.isPlanVerify == "1") {
                    planTextColor = -0x1
                    planBackgroundDrawable = circleGreenBackgroundDrawable
                } else {
                    planTextColor = -0x1000000
                    planBackgroundDrawable = circleBlueOutlineDrawable
                }
            } else {
                planBackgroundDrawable = circleCoralDrawable
            }

            // All six writes happen once at the end, so each badge gets exactly one text color and
            // one background per bind, whichever branch chose them.
            itemView.findViewById<TextView>(R.id.tv_quantity_verify).setTextColor(quantityTextColor);
            itemView.findViewById<TextView>(R.id.tv_quantity_verify).background = quantityBackground;
            itemView.findViewById<TextView>(R.id.tv_bom_verify).setTextColor(bomTextColor);
            itemView.findViewById<TextView>(R.id.tv_bom_verify).background = bomBackgroundDrawable;
            itemView.findViewById<TextView>(R.id.tv_planning_verify).setTextColor(planTextColor);
            itemView.findViewById<TextView>(R.id.tv_planning_verify).background = planBackgroundDrawable;
        }

        private fun setRights() {
            // The BOM badge is shown only when the callback is an OrderApprovalFragment; any other
            // host or a null callback hides it, regardless of the two rights flags.
            if(callback != null && callback is OrderApprovalFragment) {
                itemView.findViewById<TextView>(R.id.tv_bom_verify).visibility = View.VISIBLE;
            } else {
                itemView.findViewById<TextView>(R.id.tv_bom_verify).visibility = View.GONE;
            }

            if(qtyVerifyRight) {
                itemView.findViewById<TextView>(R.id.tv_quantity_verify).visibility = View.VISIBLE;
            } else  {
                itemView.findViewById<TextView>(R.id.tv_quantity_verify).visibility = View.GONE;
            }

            if(planModifyRight) {
                itemView.findViewById<TextView>(R.id.tv_planning_verify).visibility = View.VISIBLE;
            } else {
                itemView.findViewById<TextView>(R.id.tv_planning_verify).visibility = View.GONE;
            }
        }
    }

    /**
     * Implemented by the host. onOrderClick serves both row taps and BOM badge taps, and the
     * position passed to it is the adapter position at tap time; onImageClick gets no position.
     */
    interface Callback {
        fun onOrderClick(
            orderApprovalModel: OrderApprovalModel,
            position: Int
        )
        fun onImageClick(orderApprovalModel: OrderApprovalModel);
        fun onQuantityVerify(orderApprovalModel: OrderApprovalModel, position: Int);
        fun onPlanVerify(orderApprovalModel: OrderApprovalModel, position: Int);
    }
}
