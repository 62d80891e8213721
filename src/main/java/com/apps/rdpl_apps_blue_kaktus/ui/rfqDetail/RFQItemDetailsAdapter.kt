/*
 * Lists the items of one RFQ, and each row shows name, quantity, unit and a nested vendor list run
 * by RFQDetailsVendorWiseAdapter. Each ViewHolder is that nested adapter's Callback. It adds its
 * own row position to the vendor position before passing the event on to this adapter's Callback,
 * so the receiver learns both which vendor and which item was tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel
import java.lang.ref.WeakReference

class RFQItemDetailsAdapter : RecyclerView.Adapter<RFQItemDetailsAdapter.ViewHolder>() {

    /**
     * addItems fills this list in place, and view holders read rows through a weak reference to
     * this same list object.
     */
    var dataList = arrayListOf<RFQDetailsModel.ItemDetails>()

    var callback: Callback? = null

    interface Callback {
        fun onAcceptClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int, adapterPosition: Int)
        fun onRejectClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int, adapterPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_rfq_details, parent, false)
        // callback must be assigned before the first view holder is created, because of the !!.
        return ViewHolder(view, WeakReference(dataList), WeakReference(callback!!))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(position)

    override fun getItemCount(): Int = dataList.size

    fun addItems(model: RFQDetailsModel?) {
        dataList.clear()
        // model must be non-null. Its itemDetails replaces all current rows.
        dataList.addAll(model!!.itemDetails)
        notifyDataSetChanged()
    }

    class ViewHolder(
        itemView: View,
        private var dataList: WeakReference<ArrayList<RFQDetailsModel.ItemDetails>>,
        private val callback: WeakReference<Callback>
    ) : RecyclerView.ViewHolder(itemView), RFQDetailsVendorWiseAdapter.Callback {

        fun onBind(position: Int) {
            val model: RFQDetailsModel.ItemDetails = dataList.get()!![position]

            itemView.findViewById<TextView>(R.id.itemName).text = model.itemName
            itemView.findViewById<TextView>(R.id.quantity).text = model.quantity
            itemView.findViewById<TextView>(R.id.uom).text = model.uom

            // A new nested adapter is built and attached on every bind, so a recycled row gets the
            // current item's vendors and its own callback wiring.
            val adapter = RFQDetailsVendorWiseAdapter()
            adapter.callback = this
            itemView.findViewById<RecyclerView>(R.id.rfqVendorList)
                .layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.rfqVendorList)
                .adapter = adapter

            adapter.addItems(model.vendorDetails)
        }

        /**
         * itemPosition is the vendor's index in the nested list and adapterPosition is this item
         * row's index. For example, a tap on the second vendor of the third item forwards (model,
         * 1, 2).
         */
        override fun onAcceptClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            callback.get()?.onAcceptClick(model, itemPosition, adapterPosition)
        }

        override fun onRejectClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            callback.get()?.onRejectClick(model, itemPosition, adapterPosition)
        }
    }
}
