/*
 * Shows one RFQ item's vendor quotes as rows with vendor name, MOQ, price, validity and lead days,
 * and passes accept or reject taps on to a Callback. addItems replaces the backing list and
 * redraws every row. Each ViewHolder holds weak references to that same list and to the callback,
 * and reads its model by position both when it binds and when it is tapped. A row's status area
 * depends on acceptStatus: a decided quote shows a checkbox, and an undecided one shows the
 * accept/reject panel.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import java.lang.ref.WeakReference

class RFQDetailsVendorWiseAdapter :
    RecyclerView.Adapter<RFQDetailsVendorWiseAdapter.ViewHolder>() {

    /**
     * Changed in place by addItems and never reassigned, so the WeakReference each ViewHolder
     * holds keeps pointing at the current contents.
     */
    private var dataList = arrayListOf<RFQDetailsModel.VendorDetails>()

    var callback: Callback? = null

    interface Callback {
        fun onAcceptClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int)
        fun onRejectClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_rfq_details_vendor_wise, parent, false)
        // The !! means callback must be set before the RecyclerView asks for its first view
        // holder. Each holder keeps the callback object it was given here.
        return ViewHolder(view, WeakReference(dataList), WeakReference(callback!!))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(position)

    override fun getItemCount(): Int = dataList.size

    /**
     * Clears the list and refills it rather than merging, so duplicates in the input become
     * duplicate rows and an empty input leaves zero rows.
     */
    fun addItems(list: List<RFQDetailsModel.VendorDetails>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(
        itemView: View,
        private var dataList: WeakReference<ArrayList<RFQDetailsModel.VendorDetails>>,
        private val callback: WeakReference<Callback>
    ) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {

            // Values are read fresh on every bind, so a recycled row shows the model now at this
            // position.
            val model: RFQDetailsModel.VendorDetails = dataList.get()!![position]
            val validTill = Utils.formatDate(
                model.validTill,
                "dd MMM yyyy, hh:mm a",
                "dd-MMM-yyyy"
            )
            val moq = Utils.roundsOffValue(model.moqQuantity, "###.###")
            val itemPrice = Utils.roundsOffValue(model.moqRate, "###.##")

            itemView.findViewById<TextView>(R.id.vendorName).text = model.vendorName
            itemView.findViewById<TextView>(R.id.moq).text = moq
            itemView.findViewById<TextView>(R.id.itemPrice).text = itemPrice
            itemView.findViewById<TextView>(R.id.validTill).text = validTill
            itemView.findViewById<TextView>(R.id.leadDays).text = model.leadDays

            // "A" gives a checked "Accepted" box and "R" gives an unchecked "Rejected" box, and
            // both hide the provision panel. Any other value, null included, falls to else.
            when (model.acceptStatus) {
                "A" -> {
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).isChecked = true
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).text = "Accepted"
                    itemView.findViewById<Group>(R.id.provisionPanel).visibility = View.GONE
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).visibility = View.VISIBLE
                }
                "R" -> {
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).isChecked = false
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).text = "Rejected"
                    itemView.findViewById<Group>(R.id.provisionPanel).visibility = View.GONE
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).visibility = View.VISIBLE
                }
                else -> {
                    // The panel is hidden only when both MOQ fields are null or empty. For
                    // example, moqQuantity "10" with a null moqRate still shows it.
                    if (model.moqQuantity.isNullOrEmpty() &&
                        model.moqRate.isNullOrEmpty()
                    ) itemView.findViewById<Group>(R.id.provisionPanel).visibility =
                        View.GONE
                    else itemView.findViewById<Group>(R.id.provisionPanel).visibility =
                        View.VISIBLE
                    // Undecided rows hide the status checkbox, so a recycled row that last showed
                    // a decided quote does not keep it.
                    itemView.findViewById<CheckBox>(R.id.chkItemStatus).visibility = View.GONE
                }
            }

            itemView.findViewById<TextView>(R.id.acceptQuotation)
                .setOnClickListener {
                    // The position is read at tap time and not captured from onBind, so a row that
                    // has moved reports its current index. NO_POSITION, such as during a removal,
                    // makes the tap do nothing.
                    val pos = adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    callback.get()!!.onAcceptClick(dataList.get()?.get(pos)!!, pos)
                }
            itemView.findViewById<TextView>(R.id.rejectQuotation)
                .setOnClickListener {
                    val pos = adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    callback.get()!!.onRejectClick(dataList.get()?.get(pos)!!, pos)
                }
        }
    }
}
