/*
 * Lists stock-transfer allocation rows with their location, store, available balance and an
 * editable transferred quantity. Each bind attaches a fresh text watcher. The watcher checks the
 * typed quantity against the row's available quantity and, when auto allocation is on, spreads it
 * over the row's lots. It then reports the old and new totals through DataChange and stores the
 * new value on the model. The lot button opens ATlotDataFragment for the bound position, and the
 * two flags control whether the quantity field is editable and whether the lot button shows.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STallocationDetailModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * isLotWiseAllocatedEnabled only toggles the lot button at bind time. autoLotAllocation enables
 * the quantity field at bind, and the watcher also reads it live each time the text changes.
 */
class AllocationDetailAdapter(
    val allocationDetails: ArrayList<STallocationDetailModel>,
    val callback : DataChange,
    var autoLotAllocation : Boolean = true,
    var isLotWiseAllocatedEnabled:Boolean = false
) : RecyclerView.Adapter<AllocationDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view  = LayoutInflater.from(parent.context)
           .inflate(R.layout.item_allocation_transfer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount() = allocationDetails.size

    inner class ViewHolder(var listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        /**
         * Kept so a recycled holder can detach the watcher from its previous position before the
         * field's text is reset.
         */
        private var qtyWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            // Must run before the setText below. Otherwise the old watcher would fire with the new
            // row's text and overwrite the previous row's model and totals. The new watcher is
            // attached only after setText, so binding itself reports no change.
            qtyWatcher?.let { listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).removeTextChangedListener(it) }
            allocationDetails[position].apply {
                listItemView.apply {
                    if (isLotWiseAllocatedEnabled)
                        findViewById<TextView>(R.id.lot_form_button).visibility = View.VISIBLE
                    else
                        findViewById<TextView>(R.id.lot_form_button).visibility = View.GONE


                    // A disabled row is never editable. Otherwise the field follows
                    // autoLotAllocation.
                    findViewById<EditText>(R.id.transferred_qty_edit_text).isEnabled = if (isDisabled) false else autoLotAllocation
                    // Only the last row hides its divider.
                    if (position == allocationDetails.size - 1)
                        findViewById<View>(R.id.divider_view).visibility = View.GONE
                    else
                        findViewById<View>(R.id.divider_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.location_text_view).text = location
                    findViewById<TextView>(R.id.store_text_view).text = store
                    findViewById<TextView>(R.id.available_bal_text_view).text =
                        availableQty.toString()
                    findViewById<EditText>(R.id.transferred_qty_edit_text).setText(
                        transerredQty.toString()
                    )

                }
            }

            listItemView.findViewById<TextView>(R.id.lot_form_button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val fragment = ATlotDataFragment()
                        val bundle = Bundle()
                        // Passes the position captured at bind time under the key "position". The
                        // cast below requires the item's context to be a HomeActivity.
                        bundle.putInt("position",position)
                        fragment.arguments = bundle
                        val fragmentManager =
                            (listItemView.context as HomeActivity).supportFragmentManager
                        fragmentManager.beginTransaction().apply {
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            // Replaces the whole content area and joins the back stack, so Back
                            // returns to this list.
                            replace(android.R.id.content, fragment, "Lot Details")
                                .addToBackStack(null)
                                .commit()
                        }
                    }
                })

            listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val qty = s.toString().trim()
                        var enteredQty = 0f
                        // Blank input counts as 0. Text that fails to parse also leaves 0 after
                        // the stack trace is logged.
                        if (qty.isEmpty()) {
                            enteredQty = 0f
                        } else {
                            try {
                                enteredQty = s.toString().toFloat()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Resetting to "0" re-enters this watcher at once. The nested call reports
                        // the stored value P going to 0 and saves 0. This outer call then reports
                        // 0 to 0.
                        if(enteredQty > allocationDetails[position].availableQty) {
                            Utils.showToast(listItemView.context,"Qty cannot be greater than Available Qty")
                            listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).setText("0")
                            enteredQty = 0F
                        }

                        // Spread the quantity over the lots in order, up to each lot's available quantity
                        if(autoLotAllocation) {
                            // Example: lots with 3 and 5 available and 6 entered get 3 and 3. Any
                            // later lots get 0, because calcQty stays at 0 and never drops below
                            // it.
                            var calcQty = enteredQty
                            allocationDetails[position].lotWiseData.forEach {
                                if(calcQty < 0) return@forEach
                                if (calcQty > it.availableQty)
                                    it.transferQty = it.availableQty
                                else
                                    it.transferQty = calcQty
                                calcQty -= it.transferQty
                            }
                        }

                        // Receives the stored value before the next line overwrites it, so the
                        // previous and new quantities differ by this edit.
                        callback.onQtyChange(allocationDetails[position].transerredQty, enteredQty)
                        allocationDetails[position].transerredQty = enteredQty
                    }


                }.also { qtyWatcher = it })

        }
    }

    /**
     * The adapter's only outward notification, sent once per handled edit with the row's previous
     * and new transferred quantity.
     */
    interface DataChange {
        fun onQtyChange(prevValue:Float,newValue: Float)
    }
}
