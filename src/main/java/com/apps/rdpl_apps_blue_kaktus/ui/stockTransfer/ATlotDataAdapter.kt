/*
 * Binds each lot of a mutable list to a row that shows lot number, vendor lot number and available
 * balance, plus an editable transfer quantity. Typed quantities are checked against the lot's
 * available quantity and stored straight into the list element. Each change is reported through
 * DataChange as the old and new value, so the owner can keep a running total by adding the
 * difference.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STlotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ATlotDataAdapter(val lotDataList:ArrayList<STlotModel>, val callback:DataChange): RecyclerView.Adapter<ATlotDataAdapter.ViewHolder>() {
    inner class ViewHolder(val listItemView: View):RecyclerView.ViewHolder(listItemView){
        /**
         * Watcher attached during the last bind; kept so a recycled row can detach it before its
         * text is overwritten for another lot.
         */
        private var qtyWatcher: TextWatcher? = null

        fun onBind(position: Int){
            val modelData = lotDataList[position]
            listItemView.findViewById<TextView>(R.id.lot_no_text_view).setText(modelData.lotNo)
            listItemView.findViewById<TextView>(R.id.vendor_lot_no_text_view).setText(modelData.vendorLotNo)
            listItemView.findViewById<TextView>(R.id.available_bal_text_view).setText("${modelData.availableQty}")

            // Detaching first matters: setText below would otherwise fire the previous lot's
            // watcher and write this lot's quantity into that lot. The new watcher is added only
            // after setText, so binding itself reports no change.
            qtyWatcher?.let { listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).removeTextChangedListener(it) }
            listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).setText("${modelData.transferQty}")
            listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).isEnabled = !modelData.isDisabled
            listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    // Empty or unparsable input counts as 0, so clearing the field takes the lot's
                    // previous quantity off the total.
                    var enteredValue:Float = 0F
                    if(!p0.toString().trim().isEmpty()){
                        try {
                            enteredValue = p0.toString().toFloat()
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    // Over-limit entries are reset to 0. The setText("0") re-runs this watcher,
                    // which reports and stores 0 first, and this pass then reports 0 to 0.
                    if(enteredValue > lotDataList[position]?.availableQty!!){
                        Utils.showToast(listItemView.context,"Qty cannot be greater than Available Qty")
                        listItemView.findViewById<EditText>(R.id.transferred_qty_edit_text).setText("0")
                        enteredValue = 0F
                    }
                    // The callback receives the stored quantity before it is overwritten; e.g.
                    // stored 5, typed 8 gives onQtyChange(5, 8) and the owner's total rises by 3.
                    callback.onQtyChange(lotDataList[position].transferQty,enteredValue)
                    lotDataList[position].transferQty = enteredValue
                }

            }.also { qtyWatcher = it })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lot_data_allocate,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lotDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Implemented by the owner of the list to keep the total of transfer quantities current.
     */
    interface DataChange{
        fun onQtyChange(prevValue:Float,newValue:Float)
    }
}
