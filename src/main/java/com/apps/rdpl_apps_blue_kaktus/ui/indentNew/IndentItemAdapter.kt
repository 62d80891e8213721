/*
 * Shows indent items in a RecyclerView, each row with the item's details, an optional nested list
 * of deliveries and a read-only auto-PO checkbox. addItems replaces the adapter's list, and every
 * holder reads its row by position from that same list through a weak reference. Row taps and
 * delete taps are passed to the callback the host sets, but only for items whose PO quantity is
 * zero or less, and those rows stay white while the others are tinted.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems.IndentDeliveryItemAdapter

import java.lang.ref.WeakReference

class IndentItemAdapter :
    RecyclerView.Adapter<IndentItemAdapter.ViewHolder>() {

    inner class ViewHolder(val viewType: Int, itemView: View, private val dataList: WeakReference<ArrayList<IndentItemModel>>) :
        RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            // The adapter holds the strong reference to this list, so the weak reference resolves
            // while the adapter is alive.
            val model = dataList.get()!![position]

            itemView.findViewById<TextView>(R.id.tvItemName).text = model.item?.itemName
            itemView.findViewById<TextView>(R.id.tvQuantity).text = model.item?.quantity
            itemView.findViewById<TextView>(R.id.tvUom).text = model.uom?.uom

            // When the model has no separate unit-of-measure object, the item's own unit is shown
            // instead.
            if (model.uom == null) itemView.findViewById<TextView>(R.id.tvUom).text = model.item?.uom

            itemView.findViewById<TextView>(R.id.tvRate).text = model.item?.rate
            itemView.findViewById<TextView>(R.id.tvActivity).text = model.activity?.activity
            itemView.findViewById<TextView>(R.id.tvSupplier).text = model.supplier?.supplier

            // Both a null and an empty delivery list hide the whole delivery group.
            if (model.deliveries.isNullOrEmpty()) {
                itemView.findViewById<Group>(R.id.deliveryListGroup).visibility = View.GONE
            } else {
                itemView.findViewById<Group>(R.id.deliveryListGroup).visibility = View.VISIBLE
                // A fresh nested adapter and layout manager are built on every bind, so a recycled
                // row shows only this model's deliveries.
                val indentDeliveryItemAdapter = IndentDeliveryItemAdapter(false)
                itemView.findViewById<RecyclerView>(R.id.rvDeliveryItemList).apply {
                    layoutManager = LinearLayoutManager(itemView.context)
                    adapter = indentDeliveryItemAdapter
                }
                indentDeliveryItemAdapter.addItems(model.deliveries!!)
            }

            // Items that already have a PO quantity cannot be opened or deleted
            itemView.findViewById<ImageView>(R.id.ivDeleteItem)
                .setOnClickListener {
                    if(model.item?.poQuantity!! <= 0)
                        callback?.onIndentDeleteClick(model)
            }
            itemView.setOnClickListener {
                if(model.item?.poQuantity!! <= 0)
                    callback?.onIndentClick(model)
            }

            // The tint follows the same threshold as the click guards: a PO quantity of 3 gives a
            // tinted row whose taps are ignored, while 0 gives a white, clickable row.
            if(model.item?.poQuantity!! > 0)
                itemView.setBackgroundColor(Color.parseColor("#E9ECF3"))
            else itemView.setBackgroundColor(Color.WHITE)

            itemView.findViewById<CheckBox>(R.id.cbAutoPo).isChecked = model.autoPO
            // The checkbox only reflects autoPO; disabling it stops the user from toggling it.
            itemView.findViewById<CheckBox>(R.id.cbAutoPo).isEnabled = false

        }
    }

    private val dataList = ArrayList<IndentItemModel>()

    /**
     * When no callback is set, row and delete taps do nothing.
     */
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_indent, parent, false)
        return ViewHolder(viewType, view, WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount() = dataList.size

    /**
     * Replaces the whole list rather than appending, then redraws every row.
     */
    fun addItems(list: List<IndentItemModel>) {
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    interface Callback {
        fun onIndentClick(indentItemModel: IndentItemModel)
        fun onIndentDeleteClick(indentItemModel: IndentItemModel)
    }
}
