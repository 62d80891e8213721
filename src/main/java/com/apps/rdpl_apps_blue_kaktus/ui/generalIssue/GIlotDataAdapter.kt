/*
 * Shows each general-issue lot in a list row with its lot details, lot quantity and an editable
 * issue quantity. Each bind attaches a text watcher to the row's quantity field. The watcher
 * parses the typed value and zeroes it if it exceeds the lot quantity. It then reports the old and
 * new values to the lotQtyIssued listener and stores the new value in the row's model. The list
 * passed in is read by position on every bind.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIlotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import java.util.ArrayList

class GIlotDataAdapter(private val lotList: ArrayList<GIlotModel>, var listner: lotQtyIssued) :
    RecyclerView.Adapter<GIlotDataAdapter.ViewHolder>() {

    /**
     * Receives both values so the listener can apply the difference, for example moving a total
     * from 5 to 8 when one lot's issue changes from 2 to 5.
     */
    interface lotQtyIssued{
        fun onLotQtyIssued(prevValue : Float, newValue: Float)
    }

    inner class ViewHolder(val listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        /**
         * Keeps the watcher from the last bind so a recycled row can drop it before showing
         * another lot.
         */
        private var issueQtyWatcher: TextWatcher? = null

        fun bind(position: Int) {
            val materialIssueLotItem: GIlotModel = lotList.get(position)
            val dye_lot_num = listItemView.findViewById<TextView>(R.id.dye_lot_num_value_text_view)
            dye_lot_num.text = materialIssueLotItem.dyeLotNum
            val lot_num = listItemView.findViewById<TextView>(R.id.lot_num_value_text_view)
            lot_num.text = materialIssueLotItem.lotNo
            val vendor_lot_num = listItemView.findViewById<TextView>(R.id.vendor_lot_num_value_text_view)
            vendor_lot_num.text = materialIssueLotItem.vendorLotNo
            val bale_than_beam_num =
                listItemView.findViewById<TextView>(R.id.bale_than_beam_num_value_text_view)
            bale_than_beam_num.text = materialIssueLotItem.baleThanBeamNum
            // Removing the old watcher first stops the setText below from firing it and writing
            // into the previously bound lot.
            issueQtyWatcher?.let {
                listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
                    .removeTextChangedListener(it)
            }
            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).apply {
                // Filled before the new watcher is added, so showing the stored value does not
                // trigger onLotQtyIssued.
                setText(materialIssueLotItem.issueQty.toString())
            }
            val lot_qty = listItemView.findViewById<TextView>(R.id.lot_qty_value_text_view)
            lot_qty.text = materialIssueLotItem.lotQty.toString()

            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Blank or unparsable text, such as "abc", counts as zero.
                        var tempValue :Float = 0.0f
                        if (s.toString().trim().isNotEmpty()){
                            try {
                                 tempValue = s.toString().toFloat()
                            }catch (e: Exception){
                                tempValue = 0.0f
                                e.printStackTrace()
                            }
                        }

                        // An issue quantity above the lot quantity is rejected and counted as zero
                        if (tempValue > materialIssueLotItem.lotQty){
                            Utils.showToast(listItemView.context, "Issue Qty cannot be greater than Lot Qty")
                            // Clearing the field re-enters afterTextChanged with empty text. With
                            // issueQty 5 and 12 typed against lot quantity 10, the nested call
                            // reports (5, 0) and stores 0. The outer call then reports (0, 0).
                            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setText("")
                            listItemView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setHint("Issue Qty.")
                            tempValue = 0.0f
                        }

                        // Called before the assignment so the previous value is still the stored
                        // one.
                        listner.onLotQtyIssued(materialIssueLotItem.issueQty, tempValue)
                        materialIssueLotItem.issueQty = tempValue
                    }

                }.also { issueQtyWatcher = it })
        }
    }


    /**
     * Each row is inflated from the lot-data layout without being attached to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gi_lot_data_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return lotList.size
    }

}
