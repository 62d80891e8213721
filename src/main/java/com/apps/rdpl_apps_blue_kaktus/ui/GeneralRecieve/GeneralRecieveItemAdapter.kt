/*
 * Binds each received item in a shared list to an editable row, and keeps that item's issued
 * quantity, rate, amount, HSN choice and lot entries in step with what the user types. Edits flow
 * from text watchers, the spinner and the lot form straight into the GRitemModel objects in
 * itemList, so the caller reads its results from that same list. Lot rows are shown by a nested
 * GRlotDataAdapter that reports quantity changes and deletions back through the row holder. The
 * holder then recomputes issuedQty and amount as rate times issuedQty.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRlotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import kotlinx.android.synthetic.main.item_gr_itemlist.view.*

class GeneralRecieveItemAdapter(
    val itemList: ArrayList<GRitemModel>, val hsnList: ArrayList<GIHSNListModel>,
    val transType: TransTypeModel,
    val showDeleteButton: Boolean = true,
) :
    RecyclerView.Adapter<GeneralRecieveItemAdapter.ViewHolder>() {
    // Appends to the list the adapter was built with, so the caller's list grows too, and a full
    // refresh rebinds every row.
    fun addItems(list: List<GRitemModel>) {
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_gr_itemlist,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    // Binding is delegated to the holder, which rebuilds every listener for the item at this
    // position.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)

    }

    // Remembers the watchers it attached so it can detach them before the row is rebound to
    // another item, and implements the lot callback so lot edits update this row's item.
    inner class ViewHolder(val listItemView: View) : RecyclerView.ViewHolder(listItemView),
        GRlotDataAdapter.lotQtyIssued {
        private var rateWatcher: TextWatcher? = null
        private var qtyWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            // Item bound at this position; captured by the listeners below
            val data = itemList[position]
            listItemView.jobNoTextView.text = itemList[position].jobNo
            // A blank store is shown as N/A.
            if (itemList[position].store.isEmpty()) {
                listItemView.localTextView.text = "N/A"
            } else {
                listItemView.localTextView.text = itemList[position].store
            }
            // Read-only mode hides delete and locks the HSN spinner, while editable mode hides the
            // balance label and value instead.
            if (!showDeleteButton) {
                listItemView.deleteItemButton.visibility =
                    View.GONE
                listItemView.hsnCodeSpinner.isEnabled = false
            } else {
                listItemView.balQtyLabelView.visibility = View.INVISIBLE
                listItemView.balQtyTextView.visibility = View.INVISIBLE
            }
            // Adds one lot from the form and needs a bale/than number and a positive quantity.
            // Text that does not parse leaves qty at 0 and is rejected by the same check.
            listItemView.add_lot_button.setOnClickListener {
                val binNo = listItemView.bale_than_edit_text.text.toString()
                if (binNo.isEmpty()) {
                    Utils.showToast(listItemView.context, "Please Enter Bale Than No.")
                    return@setOnClickListener
                }
                var qty = 0f
                try {
                    qty = listItemView.lot_qty_edit_text.text.toString().toFloat()
                } catch (e: Exception) {
                }
                if (qty <= 0) {
                    Utils.showToast(listItemView.context, "Please Enter Valid Qty")
                    return@setOnClickListener
                }
                val lotData = data.lotData
                val dyeLot = listItemView.dye_lot_no_edit_text.text.toString()
                val vendorLot = listItemView.vendor_lot_edit_text.text.toString()
                // The quantity is passed twice, and onItemDelete later subtracts this lot's recQty
                // from issuedQty.
                lotData.add(
                    GRlotModel(
                        binNo, dyeLot, "", 0, qty, qty, vendorLot
                    )
                )
                // Example: issuedQty 5, a new lot of 3 and rate 10 give issuedQty 8 and amount 80.
                // The full refresh rebinds the row so the new lot and totals show.
                data.issuedQty += qty
                data.amount = data.rate * data.issuedQty
                notifyDataSetChanged()

            }
            listItemView.uomTextView.text = itemList[position].uom
            listItemView.balQtyTextView.text = itemList[position].balQty.toString()
            listItemView.item_name_text_view.text = itemList[position].itemName
            // Old watchers must come off before setText, otherwise the programmatic text would
            // fire a watcher still tied to the row's previous item and overwrite that item's rate
            // or quantity.
            rateWatcher?.let { listItemView.rateEditTextView.removeTextChangedListener(it) }
            qtyWatcher?.let { listItemView.issueQtyEditTextView.removeTextChangedListener(it) }
            listItemView.rateEditTextView.setText(itemList[position].rate.toString())
            listItemView.issueQtyEditTextView.setText(itemList[position].issuedQty.toString())
            listItemView.issueQtyTextView.text = itemList[position].issuedQty.toString()

            // Types "N" and "G" have no balance to show, and their quantity is typed directly.
            // Other items show the quantity again when the row is reused.
            if (itemList[position].itemTypeCode == "N" || itemList[position].itemTypeCode == "G") {
                listItemView.balQtyTextView.text = "N/A"
                listItemView.issueQtyEditTextView.visibility = View.VISIBLE
                listItemView.issueQtyTextView.visibility = View.INVISIBLE
            } else {
                listItemView.issueQtyTextView.visibility = View.VISIBLE
            }
            listItemView.deleteItemButton.setOnClickListener {
                listItemView.context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setMessage("Are you sure you want to delete this item ?")
                        .setTitle("Delete Item")

                    builder.apply {
                        setPositiveButton("ok") { _, _ ->
                            itemList.removeAt(position)
                            notifyDataSetChanged()
                        }
                        setNegativeButton(
                            "cancel"
                        ) { _, _ ->
                        }
                    }

                    // Create the AlertDialog
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }

            }
            // Create a custom ArrayAdapter<GIHSNListModel> with a custom isEnabled() implementation
            val customAdapter = object : ArrayAdapter<GIHSNListModel>(
                listItemView.context,
                R.layout.item_spinner
            ) {
                override fun isEnabled(position: Int): Boolean {
                    // Disable the first item (position 0) in the dropdown
                    return position != 0
                }
            }
            // Lot-wise items under trans type P take their quantity only from lots, so direct
            // entry is disabled and the lot form can be toggled open.
            if (itemList[position].isLotwise && transType.transTypeCode == "P") {
                listItemView.issueQtyEditTextView.isEnabled = false
                listItemView.lot_form_button.visibility = View.VISIBLE
                listItemView.lot_form_button.setOnClickListener {
                    listItemView.add_lot_form_view.visibility =
                        if (listItemView.add_lot_form_view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            } else {
                listItemView.lot_form_button.visibility = View.INVISIBLE
                listItemView.add_lot_form_view.visibility = View.GONE
                listItemView.issueQtyEditTextView.isEnabled = true
            }
            customAdapter.setDropDownViewResource(R.layout.item_spinner)
            listItemView.hsnCodeSpinner.adapter = customAdapter
            // Entries are added after the adapter is attached to the spinner.
            customAdapter.addAll(hsnList)
            listItemView.hsnCodeSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val spinner = listItemView.hsnCodeSpinner
                        // Reads selectedItem rather than the callback's position, and writes the
                        // HSN choice straight into the bound item.
                        val onChange = spinner.selectedItem as GIHSNListModel
                        data.hsnCode = onChange.hsnCode
                        data.hsnId = onChange.hsnId
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }
            val newRateWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Blank text means rate 0, and unparsable text keeps the previous rate. Amount is
                // recomputed either way, e.g. rate 12.5 with issuedQty 4 gives 50.
                override fun afterTextChanged(s: Editable?) {
                    val valueString = s.toString()
                    if (valueString.trim().isEmpty())
                        itemList[position].rate = 0f
                    else
                        try {
                            itemList[position].rate = valueString.toFloat()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    itemList[position].amount = itemList[position].rate * itemList[position].issuedQty
                }

            }
            rateWatcher = newRateWatcher
            listItemView.rateEditTextView.addTextChangedListener(newRateWatcher)
            // Lot-wise items get no quantity watcher, because their issuedQty comes from lots
            // through the callbacks.
            if (!itemList[position].isLotwise) {
                val newQtyWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val valueString = s.toString()
                    val value = if (valueString.trim().isEmpty())
                        0f
                    else
                        try {
                            valueString.toFloat()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            0f
                        }
                    if (itemList[position].itemTypeCode == "I"&&value > itemList[position].balQty) {
                        Utils.showToast(
                            listItemView.context,
                            "Recieved Qty cannot be greater than balance Qty"
                        )
                        // setText re-enters this watcher with 0, which stores 0 through the else
                        // branch before the next line sets it again.
                        listItemView.issueQtyEditTextView.setText("0")
                        itemList[position].issuedQty = 0f
                    } else {
                        itemList[position].issuedQty = value
                    }
                }

            }
            qtyWatcher = newQtyWatcher
            listItemView.issueQtyEditTextView.addTextChangedListener(newQtyWatcher)
            }
            // Restores a saved HSN choice. getPosition compares a new model by equals, and -1 when
            // no entry matches falls back to position 0.
            if (itemList[position].hsnId > 0) {
                val spinnerPosition =
                    customAdapter.getPosition(GIHSNListModel(itemList[position].hsnCode, itemList[position].hsnId))

                listItemView.hsnCodeSpinner.setSelection(if (spinnerPosition >= 0) spinnerPosition else 0)
            }
            // Each bind creates a new lot adapter over the item's own lotData list, with this
            // holder as the callback.
            listItemView.lot_recycler_view.adapter =
                GRlotDataAdapter(data.lotData, this)


        }

        /**
         * Applies only the difference, using the holder's current adapterPosition. For example,
         * issuedQty 10 with a lot changed from 4 to 6 gives 12. Only this row's text is updated
         * here, with no refresh.
         */
        override fun onLotQtyIssued(prevValue: Float, newValue: Float) {
            itemList[adapterPosition].issuedQty += newValue - prevValue
            listItemView.issueQtyTextView.text =
                itemList[adapterPosition].issuedQty.toString()
            itemList[adapterPosition].amount = itemList[adapterPosition].rate*itemList[adapterPosition].issuedQty
        }

        /**
         * Subtracts the lot's recQty before removing it, because the index no longer points at
         * that lot afterwards. The full refresh then rebinds this row and its lot list.
         */
        override fun onItemDelete(position: Int) {
            itemList[adapterPosition].issuedQty -= itemList[adapterPosition].lotData[position].recQty
            listItemView.issueQtyTextView.text =
                itemList[adapterPosition].issuedQty.toString()
            itemList[adapterPosition].lotData.removeAt(position)
            itemList[adapterPosition].amount = itemList[adapterPosition].rate*itemList[adapterPosition].issuedQty

            this@GeneralRecieveItemAdapter.notifyDataSetChanged()
        }

    }
}
