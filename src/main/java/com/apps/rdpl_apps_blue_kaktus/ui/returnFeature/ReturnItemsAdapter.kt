/*
 * Lists the items of a return, one row per ReturnItemModel, showing item, indent, receipt,
 * inspection, PO and job details. An item that is lot-wise gets a nested ReturnItemLotDataAdapter
 * over its lots. Any other item gets two fields on the row itself, and their watchers validate the
 * entry and write it into the item model. Entered quantities therefore always live in the shared
 * model objects, never in the views. A delete button asks for confirmation and then removes the
 * item from the list and rebinds all rows.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * items is the caller's own list object. addItems and delete change it in place, so the caller
 * sees the same additions and removals.
 */
class ReturnItemsAdapter(val items : ArrayList<ReturnItemModel>): RecyclerView.Adapter<ReturnItemsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_return_items_rv, parent, false))
    }

    /**
     * New items go after the current rows. notifyDataSetChanged rebinds every visible row, which
     * also refreshes the positions the delete listeners capture.
     */
    fun addItems(newItems: ArrayList<ReturnItemModel>){
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val listItemView: View): RecyclerView.ViewHolder(listItemView){
        /**
         * These hold the watchers attached to the item-level quantity fields, so a rebind can
         * detach them before the row is reused.
         */
        private var okWatcher: TextWatcher? = null
        private var rejWatcher: TextWatcher? = null
        @SuppressLint("SetTextI18n")
        fun onBind(position: Int) {
            val model : ReturnItemModel = items.get(position)
            listItemView.findViewById<TextView>(R.id.item_name_text_view).text = model.itemName
            listItemView.findViewById<TextView>(R.id.indent_text_view).text = model.indentNo
            listItemView.findViewById<TextView>(R.id.recieve_text_view).text = model.recvNo
            listItemView.findViewById<TextView>(R.id.inspection_text_view).text = model.inspNo
            listItemView.findViewById<TextView>(R.id.uom_text_view).text = model.uom
            // The rate is shown with two decimals, so 12.5 becomes "12.50".
            listItemView.findViewById<TextView>(R.id.rate_text_view).text = String.format("%.2f", model.rate)
            listItemView.findViewById<TextView>(R.id.po_no_text_view).text = model.poNo

            // A fresh lot adapter is built on every bind over the item's own lots list, so lot
            // quantities entered there are stored in model.lots. It is built even when the item is
            // not lot-wise, and the nested list is then hidden.
            listItemView.findViewById<RecyclerView>(R.id.lot_data_rv).apply {
                adapter = ReturnItemLotDataAdapter(model.lots)
            }

            // Both a null and an empty job number show as "N/A".
            listItemView.findViewById<TextView>(R.id.job_no_text_view).text = if(model.jobNo.isNullOrEmpty()) "N/A" else model.jobNo

        // The watchers are detached before the branch. Otherwise a recycled row that now shows a
        // lot-wise item, where no new watchers are added, could keep writing into the previous
        // item's quantities.
        okWatcher?.let { listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).removeTextChangedListener(it) }
        rejWatcher?.let { listItemView.findViewById<EditText>(R.id.rejected_return_no_lot_edit_text).removeTextChangedListener(it) }
        // For an item that is not lot-wise, the return quantities are entered once for the whole
        // item and stored on the model itself.
        if(!model.isLotwise){
            listItemView.findViewById<ConstraintLayout>(R.id.no_lot_data_view).visibility = View.VISIBLE
            listItemView.findViewById<RecyclerView>(R.id.lot_data_rv).visibility = View.GONE

            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setText(model.okQtyReturn.toString())
            listItemView.findViewById<EditText>(R.id.rejected_return_no_lot_edit_text).setText(model.rejQtyReturn.toString())

            listItemView.findViewById<TextView>(R.id.ok_avl_text_view).text = model.okQty.toString()
            listItemView.findViewById<TextView>(R.id.rej_avl_text_view).text = model.rejQty.toString()


            // Example with okQty 5: typing 3 stores 3, and an empty field stores 0. Typing 8 shows
            // the toast, resets the field to "0" and stores 0. An entry that does not parse is
            // caught and leaves okQtyReturn unchanged.
            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val issuedQty = if (s.toString().isEmpty()) 0f else s.toString().toFloat()
                        if(issuedQty > model.okQty){
                            Utils.showToast(listItemView.context, "Issued Qty cannot be greater than balance Qty")
                            // Setting "0" runs this watcher again, and the value passes the check
                            // and stores 0.
                            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setText("0")
                            model.okQtyReturn = 0f
                        }
                        else {
                            model.okQtyReturn = issuedQty
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int,
                                           before: Int, count: Int) {
                }
            }.also { okWatcher = it })

            // The rejected field follows the same rule, checked against rejQty and stored in
            // rejQtyReturn.
            listItemView.findViewById<EditText>(R.id.rejected_return_no_lot_edit_text).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val issuedQty = if (s.toString().isEmpty()) 0f else s.toString().toFloat()
                        if(issuedQty > model.rejQty){
                            Utils.showToast(listItemView.context, "Issued Qty cannot be greater than balance Qty")
                            listItemView.findViewById<EditText>(R.id.rejected_return_no_lot_edit_text).setText("0")
                            model.rejQtyReturn = 0f
                        }
                        else {
                            model.rejQtyReturn = issuedQty
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int,
                                           before: Int, count: Int) {
                }
            }.also { rejWatcher = it })
        } else {
            // For a lot-wise item, quantities are entered per lot in the nested list, so the
            // item-level fields are hidden.
            listItemView.findViewById<ConstraintLayout>(R.id.no_lot_data_view).visibility = View.GONE
            listItemView.findViewById<RecyclerView>(R.id.lot_data_rv).visibility = View.VISIBLE
        }

            // Each bind replaces the click listener, so the row's delete button always acts on the
            // item most recently bound to it.
            listItemView.findViewById<ImageButton>(R.id.delete_item_button).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val builder = listItemView.context?.let { AlertDialog.Builder(it) }
                    builder?.setMessage("Are you sure you want to delete this item ?")
                        ?.setTitle("Delete Item")
                    builder?.apply {
                        setPositiveButton("ok",object : DialogInterface.OnClickListener{
                            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                                // position is the index passed to onBind. notifyDataSetChanged
                                // rebinds the remaining rows, so their listeners pick up their
                                // shifted indexes.
                                items.removeAt(position)
                                notifyDataSetChanged()
                            }
                        })
                        setNegativeButton("cancel", DialogInterface.OnClickListener { dialogInterface, which ->

                        })
                    }
                    val dialog = builder?.create()
                    dialog?.show()

                }
            })


        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
