/*
 * Shows a list of delivery entries, each row filled with its delivery date, delivery place and
 * quantity, plus a delete icon when the adapter allows it. The list is swapped out whole through
 * addItems, which redraws every row. Each holder reads its row from the adapter's own list through
 * a weak reference, and a delete tap hands that row's model to the callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDeliveryItemModel
import java.lang.ref.WeakReference

/**
 * The deleteAble flag is fixed at construction and applies the same way to every row.
 */
class IndentDeliveryItemAdapter(private val deleteAble: Boolean) :
    RecyclerView.Adapter<IndentDeliveryItemAdapter.ViewHolder>() {

    private val dataList = ArrayList<IndentDeliveryItemModel>()
    /**
     * While this is null, delete taps are ignored.
     */
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndentDeliveryItemAdapter.ViewHolder {
        return ViewHolder( viewType,LayoutInflater.from(parent.context)
            .inflate(R.layout.item_indent_item_delivery, parent, false), WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: IndentDeliveryItemAdapter.ViewHolder, position: Int) {
        holder.onBind(position,deleteAble)
    }

    override fun getItemCount() = dataList.size


    fun addItems(list: List<IndentDeliveryItemModel>) {
        // The old entries are replaced rather than extended, so an empty list clears all rows.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val viewType: Int, itemView: View,
                           private val dataList: WeakReference<ArrayList<IndentDeliveryItemModel>>) :
        RecyclerView.ViewHolder(itemView){

        fun onBind(position: Int,deleteAble:Boolean) {
            // The row is looked up when it is bound, so the position must be below the list's
            // size.
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvDeliveryDate).text = model.deliveryDate
            itemView.findViewById<TextView>(R.id.tvDeliveryAt).text = model.deliveryAt
            itemView.findViewById<TextView>(R.id.tvDeliverQuantity).text =model.quantity
            // GONE also removes the icon's space from the row layout.
            itemView.findViewById<ImageView>(R.id.ivDelete).visibility = if(deleteAble) View.VISIBLE else View.GONE

            // The listener is set again on each bind, so a recycled row reports the model it now
            // shows.
            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                callback?.onDeliveryDeleteClick(model)
            }
        }
    }

    interface Callback{
        fun onDeliveryDeleteClick(deliveryModel: IndentDeliveryItemModel)
    }


}
