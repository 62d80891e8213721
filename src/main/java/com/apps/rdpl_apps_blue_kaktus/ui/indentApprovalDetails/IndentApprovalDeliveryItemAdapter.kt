/*
 * Displays indent delivery rows (date, delivery-at text, quantity) in a RecyclerView and forwards
 * delete taps to an optional callback. addItems replaces the whole backing list and triggers a
 * full rebind. Each ViewHolder reads its row through a weak reference to that same list, so
 * binding works only while the adapter holds it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDeliveryItemModel
import java.lang.ref.WeakReference

class IndentApprovalDeliveryItemAdapter(
    private val deleteAble: Boolean
) : RecyclerView.Adapter<IndentApprovalDeliveryItemAdapter.ViewHolder>() {

    private val dataList = ArrayList<IndentDeliveryItemModel>()
    var callback: Callback? = null

    inner class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<IndentDeliveryItemModel>>
    ) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int, deleteAble: Boolean) {
            // The model at the given position is read from the shared list at bind time; inside
            // run, this refers to that model.
            this.dataList.get()!![position].run {
                itemView.findViewById<TextView>(R.id.tvDeliveryDate).text = deliveryDate
                itemView.findViewById<TextView>(R.id.tvDeliveryAt).text = deliveryAt
                itemView.findViewById<TextView>(R.id.tvDeliverQuantity).text = quantity
                // The delete icon is always hidden, regardless of deleteAble
                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                // The callback is read when the click happens, so one set after binding is still
                // used; a null callback makes the tap do nothing.
                itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener { callback?.onDeliveryDeleteClick(this) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndentApprovalDeliveryItemAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_indent_item_delivery, parent, false)
        // The holder gets a reference to the adapter's own list rather than a copy, so
        // replacements made by addItems are seen on the next bind.
        return ViewHolder(viewType, view, WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position, deleteAble)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Clearing before adding means an empty input leaves the adapter with zero rows.
     */
    fun addItems(list: List<IndentDeliveryItemModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    interface Callback {
        fun onDeliveryDeleteClick(deliveryModel: IndentDeliveryItemModel)
    }
}
