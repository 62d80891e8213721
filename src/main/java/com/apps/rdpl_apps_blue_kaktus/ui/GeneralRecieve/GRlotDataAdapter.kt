/*
 * Shows an editable list of lots for a general receive, one row per GRlotModel, and reports edits
 * back through the lotQtyIssued callback. onBindViewHolder hands each row to ViewHolder.bind,
 * which fills the text fields, puts the delete button behind a confirmation dialog and attaches a
 * watcher to the received-quantity field. The watcher parses the typed value and rejects one above
 * the lot quantity when the lot has an id. It then tells the listener the old and new received
 * quantities and stores the new one in the model. The lot list is shared with the caller and its
 * models are changed in place.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRlotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

class GRlotDataAdapter(
    val lotList: ArrayList<GRlotModel>,
    var listner: lotQtyIssued
) :
    RecyclerView.Adapter<GRlotDataAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gr_lot_data_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lotList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }


    /**
     * onItemDelete gets the row position bound at the time; onLotQtyIssued gets the model's
     * received quantity before and after each edit.
     */
    interface lotQtyIssued {
        fun onItemDelete(position: Int)
        fun onLotQtyIssued(prevValue: Float, newValue: Float)
    }


    inner class ViewHolder(val listItemView: View) :
        RecyclerView.ViewHolder(listItemView) {

        /**
         * Holds the watcher added on the last bind, so a recycled row can drop it before showing
         * another lot.
         */
        private var lotQtyWatcher: TextWatcher? = null

        fun bind(position: Int) {
            val lotData = lotList[position]
            /* Hide lot qty when the lot has no id */
            if (lotData.itemLotId <= 0) {
                listItemView.findViewById<TextView>(R.id.lot_qty_value_text_view).visibility =
                    View.INVISIBLE
                listItemView.findViewById<TextView>(R.id.lot_qty_tag_text_view).visibility =
                    View.INVISIBLE
            } else {
                listItemView.findViewById<TextView>(R.id.lot_qty_value_text_view).visibility =
                    View.VISIBLE
                listItemView.findViewById<TextView>(R.id.lot_qty_tag_text_view).visibility =
                    View.VISIBLE
            }
            listItemView.findViewById<TextView>(R.id.dye_lot_num_value_text_view).text =
                lotData.dyeLotNum
            listItemView.findViewById<TextView>(R.id.lot_num_value_text_view).text =
                lotData.lotNo
            listItemView.findViewById<TextView>(R.id.vendor_lot_num_value_text_view).text =
                lotData.vendorLotNo
            listItemView.findViewById<TextView>(R.id.bale_than_beam_num_value_text_view).text =
                lotData.baleThanBeamNum
            // Removing first matters because the setText below would otherwise fire the previous
            // lot's watcher, reporting and overwriting that other model's recQty.
            lotQtyWatcher?.let {
                listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
                    .removeTextChangedListener(it)
            }
            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setText(
                lotData.recQty.toString()
            )
            listItemView.findViewById<TextView>(R.id.lot_qty_value_text_view).text =
                lotData.lotQty.toString()

            listItemView.findViewById<ImageButton>(R.id.delete_lot_button)
                .setOnClickListener {
                    val builder: AlertDialog.Builder? = listItemView.context?.let {
                        AlertDialog.Builder(
                            it
                        )
                    }
                    val dialog: AlertDialog? = builder?.run {
                        setMessage("Are you sure you want to delete this item ?")
                            .setTitle("Delete Item")
                        setPositiveButton("ok") { _, _ ->
                            listner.onItemDelete(position)
                        }
                        setNegativeButton(
                            "cancel"
                        ) { _, _ -> }
                        // Create the AlertDialog
                        create()
                    }
                    dialog?.show()
                }
            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Blank input counts as 0, and text that fails to parse, such as "1.2.3",
                        // also yields 0 after its stack trace is printed.
                        val text = if (s.toString().trim().isEmpty()) {
                            0F
                        } else {
                            try {
                                s.toString().toFloat()

                            } catch (e: Exception) {
                                e.printStackTrace().let { 0F }
                            }
                        }

                        var value = text
                        // Only lots with an id are capped. For example, with lotQty 50, typing 60
                        // gives value 0, shows the toast and clears the field. Clearing the field
                        // re-enters this watcher with blank text, which reports 0 and sets recQty
                        // to 0 before this call goes on.
                        if (lotData.itemLotId > 0 && text > lotData.lotQty) {
                            value = 0F
                            Utils.showToast(
                                listItemView.context,
                                "Recieved Qty cannot be greater than Lot Qty"
                            )
                            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
                                .setText("")
                            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).hint =
                                "Recv Qty."
                        }
                        // Runs before recQty is updated, so prevValue is the last stored quantity;
                        // an edit from 10 to 15 reports (10, 15).
                        listner.onLotQtyIssued(lotData.recQty, value)
                        lotData.recQty = value
                    }
                }.also { lotQtyWatcher = it })
        }
    }

}
