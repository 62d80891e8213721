/*
 * Shows one row per lot of a return item, with its lot numbers, the available OK and rejected
 * quantities, and two fields for the quantities to return. Each bind fills the row from the lot at
 * that position. It then swaps the row's text watchers for new ones tied to that lot. The watchers
 * check each entry against the available quantity and write the result back into the same
 * ReturnItemLotModel objects the caller's list holds.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemLotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * The adapter keeps the caller's ArrayList itself, not a copy, so returned quantities typed into
 * rows end up in those model objects and anyone holding the list can read them.
 */
class ReturnItemLotDataAdapter(private val lotList : ArrayList<ReturnItemLotModel>): RecyclerView.Adapter<ReturnItemLotDataAdapter.ViewHolder>()  {

    interface lotQtyIssued{
        fun onLotQtyIssued(prevValue : Float, newValue: Float)
    }
    inner class ViewHolder(val listItemView : View): RecyclerView.ViewHolder(listItemView){

        /**
         * These hold the watchers now attached to this row's two edit texts, so the next bind can
         * detach exactly those before the view is reused for another lot.
         */
        private var okWatcher: TextWatcher? = null
        private var rejWatcher: TextWatcher? = null

        fun bind(position: Int){
            val lotData : ReturnItemLotModel = lotList.get(position)
            listItemView.findViewById<TextView>(R.id.dye_lot_num_value_text_view).text = lotData.dyeLotNo
            listItemView.findViewById<TextView>(R.id.lot_num_value_text_view).text = lotData.lotNo
            listItemView.findViewById<TextView>(R.id.vendor_lot_num_value_text_view).text = lotData.vendorLotNo
            listItemView.findViewById<TextView>(R.id.bale_than_beam_num_value_text_view).text = lotData.baleThanBeamNo
            listItemView.findViewById<TextView>(R.id.ok_avl_text_view).text = lotData.okQty.toString()
            listItemView.findViewById<TextView>(R.id.rej_avl_text_view).text = lotData.rejQty.toString()
            // Removal must come before setText. A recycled row still carries the watchers of the
            // lot it showed last, and setText would fire them and overwrite that lot's return
            // quantity with this lot's value.
            okWatcher?.let { listItemView.findViewById<EditText>(R.id.ok_return_edit_text).removeTextChangedListener(it) }
            rejWatcher?.let { listItemView.findViewById<EditText>(R.id.rejected_return_edit_text).removeTextChangedListener(it) }
            listItemView.findViewById<EditText>(R.id.ok_return_edit_text).setText(lotData.okQtyReturn.toString())
            listItemView.findViewById<EditText>(R.id.rejected_return_edit_text).setText(lotData.rejQtyReturn.toString())


            // Example with okQty 10: typing 7 stores 7, and clearing the field stores 0. Typing 12
            // shows the toast, resets the field to "0" and stores 0. Text that does not parse,
            // such as ".", throws in toFloat, is caught and leaves okQtyReturn at its last value.
            listItemView.findViewById<EditText>(R.id.ok_return_edit_text).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                    try {
                        val issuedQty = if (s.toString().isEmpty()) 0f else s.toString().toFloat()
                        if(issuedQty > lotData.okQty){
                            Utils.showToast(listItemView.context, "Issued Qty cannot be greater than balance Qty")
                            // This setText runs afterTextChanged again on the same watcher, and
                            // "0" passes the check and stores 0.
                            listItemView.findViewById<EditText>(R.id.ok_return_edit_text).setText("0")
                            lotData.okQtyReturn = 0f
                        }
                        else {
                            lotData.okQtyReturn = issuedQty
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

            // The rejected field uses the same rule, checked against rejQty and stored in
            // rejQtyReturn.
            listItemView.findViewById<EditText>(R.id.rejected_return_edit_text).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val issuedQty = if (s.toString().isEmpty()) 0f else s.toString().toFloat()

                        if(issuedQty > lotData.rejQty){
                            Utils.showToast(listItemView.context, "Issued Qty cannot be greater than balance Qty")
                            listItemView.findViewById<EditText>(R.id.rejected_return_edit_text).setText("0")
                            lotData.rejQtyReturn = 0f
                        }
                        else {
                            lotData.rejQtyReturn = issuedQty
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
        }
    }


    override fun getItemCount(): Int {
        return lotList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_return_lot_rv, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

}
