/*
 * Lists indent items for approval, one row per item with an approve toggle, a nested delivery list
 * and a read-only auto-PO checkbox. addItems replaces the adapter's list, and each ViewHolder
 * reads rows from that same list through a weak reference when binding. Tapping approve first
 * notifies the callback, then either refuses to unapprove an item that already has PO quantity or
 * sends the new flag to approveIndentItemwise. Only a successful server response restyles the
 * button and stores the new isApprove value on the model, so the flag sent next time is based on
 * confirmed state.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalDetails

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GetPoResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems.IndentDeliveryItemAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class IndentApprovalItemAdapter :
    RecyclerView.Adapter<IndentApprovalItemAdapter.ViewHolder>() {

    /**
     * Receives the item's indentDtId on every approve tap, before the unapprove check runs, so it
     * fires even when the change is refused.
     */
    var callback: Callback? = null
    /**
     * Backing rows for the adapter; only addItems changes which items it holds.
     */
    private val dataList = ArrayList<IndentItemModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every holder gets a weak reference to the same list object, so binding always reads
        // whatever addItems last loaded.
        return ViewHolder(
            viewType,
            LayoutInflater.from(parent.context).inflate(R.layout.item_indent, parent, false),
            WeakReference<ArrayList<IndentItemModel>>(dataList)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the whole list and redraws every row; an empty list clears the view.
     */
    fun addItems(list: List<IndentItemModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<IndentItemModel>>
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            // WeakReference.get returns null once the list is collected, and the !! then throws.
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvItemName).text = model.item?.itemName
            itemView.findViewById<TextView>(R.id.tvQuantity).text = model.item?.quantity
            itemView.findViewById<TextView>(R.id.tvUom).text = model.uom?.uom
            itemView.findViewById<TextView>(R.id.tvRate).text = model.item?.rate



            // Rows in this screen only approve, so the approve button is always shown and the
            // delete icon always hidden.
            itemView.findViewById<TextView>(R.id.approveButton).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvActivity).text = model.activity?.activity
            itemView.findViewById<TextView>(R.id.tvSupplier).text = model.supplier?.supplier
            itemView.findViewById<ImageView>(R.id.ivDeleteItem).visibility = View.GONE

            // Filled circle with white text means approved, outlined circle with black text means
            // not; the same pairing is applied again in toogleApproveIdentItem after the server
            // confirms.
            if (model.isApprove) {
                itemView.findViewById<TextView>(R.id.approveButton).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.approveButton).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.custom_filled_circle)
            } else {
                itemView.findViewById<TextView>(R.id.approveButton).setTextColor(Color.BLACK)
                itemView.findViewById<TextView>(R.id.approveButton).background =
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.custom_circle_with_blue_stroke
                    )
            }

            // The listener keeps the model from this bind, so it reads isApprove as it is when the
            // tap happens.
            itemView.findViewById<TextView>(R.id.approveButton).setOnClickListener {
                callback?.toogleApprove(model.indentDtId!!)
                // both operands are evaluated, so a missing PO quantity fails even when not approved
                if (model.isApprove and (model.item?.poQuantity!! > 0)) {
                    Utils.showToast(
                        itemView.context,
                        "Cant unapprove becoz po already created for some items"
                    )
                } else {
                    // Sends the opposite of the current flag: an unapproved item sends true, and
                    // an approved item with poQuantity 0 sends false.
                    toogleApproveIdentItem(model.indentDtId!!, !model.isApprove)

                }
            }

            // Null and empty delivery lists both hide the group; otherwise a new nested adapter
            // and layout manager are set up on each bind.
            if (model.deliveries.isNullOrEmpty()) {
                itemView.findViewById<Group>(R.id.deliveryListGroup).visibility = View.GONE

            } else {
                itemView.findViewById<Group>(R.id.deliveryListGroup).visibility = View.VISIBLE

                val deliveryItemAdapter = IndentDeliveryItemAdapter(false)

                itemView.findViewById<RecyclerView>(R.id.rvDeliveryItemList).layoutManager =
                    LinearLayoutManager(itemView.context)
                itemView.findViewById<RecyclerView>(R.id.rvDeliveryItemList).adapter =
                    deliveryItemAdapter
                deliveryItemAdapter.addItems(model.deliveries!!)
            }

            // Rows with any PO quantity above zero get a tinted background; a null poQuantity
            // throws here through !!.
            if (model.item?.poQuantity!! > 0) {
                itemView.setBackgroundColor(Color.parseColor("#E9ECF3"))
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
            // Shows the item's auto-PO setting but blocks the user from changing it.
            itemView.findViewById<CheckBox>(R.id.cbAutoPo).isChecked = model.autoPO
            itemView.findViewById<CheckBox>(R.id.cbAutoPo).isEnabled = false
        }

        /**
         * Shows a non-dismissable progress dialog, sends the basic params plus INDENT_DT_ID and
         * IS_APPROVE, and hides the dialog on every outcome. Results arrive on the computation
         * scheduler, so each handler posts to the main thread before touching views.
         */
        fun toogleApproveIdentItem(id: Int, isApprove: Boolean) {
            val progressDialog = DialogUtils.getProgressDialog(
                itemView.context,
                itemView.context.getString(R.string.please_wait)
            )
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
            var jsonObject = Utils.getBasicParams(itemView.context)
            jsonObject.addProperty("INDENT_DT_ID", id)
            jsonObject.addProperty("IS_APPROVE", isApprove)
            // The subscription is registered with DisposableManager so it can be disposed together
            // with others.
            DisposableManager.add(
                ServiceGenerator.getInstance().services
                    .approveIndentItemwise(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribeWith(object : DisposableSingleObserver<GetPoResponseModel>() {
                        override fun onSuccess(t: GetPoResponseModel) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                // A false sTATUS means the server refused: the dialog closes, the
                                // message is shown as an error, and the button and model stay as
                                // they were.
                                if (t.sTATUS){
                                    if (isApprove) {
                                        itemView.findViewById<TextView>(R.id.approveButton)
                                            .setTextColor(Color.WHITE)
                                        itemView.findViewById<TextView>(R.id.approveButton).background =
                                            ContextCompat.getDrawable(
                                                itemView.context,
                                                R.drawable.custom_filled_circle
                                            )
                                    }
                                    else {
                                        itemView.findViewById<TextView>(R.id.approveButton)
                                            .setTextColor(Color.BLACK)
                                        itemView.findViewById<TextView>(R.id.approveButton).background =
                                            ContextCompat.getDrawable(
                                                itemView.context,
                                                R.drawable.custom_circle_with_blue_stroke
                                            )
                                    }
                                    Utils.showToast(itemView.context, t.mESSAGE)
                                    // The model flag changes only after success; adapterPosition
                                    // is read when the response arrives, not when the tap
                                    // happened.
                                    dataList.get()!![adapterPosition].isApprove = isApprove
                                    DialogUtils.hideProgressDialog(progressDialog)
                                }
                                else{
                                    DialogUtils.hideProgressDialog(progressDialog)
                                    Utils.showError(itemView.context,t.mESSAGE)
                                }
                            }
                        }

                        // A failed call only closes the dialog and shows the exception message;
                        // the approval state is left unchanged.
                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(itemView.context, e.message)
                            }
                        }

                    })
            )

        }

    }

    /**
     * Implemented by the screen hosting this adapter to hear about approve taps by indentDtId.
     */
    interface Callback {
        fun toogleApprove(indentDtId: Int)
    }
}
