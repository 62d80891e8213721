/*
 * Lists raw-material issues for a GRN, one row per issue, each with an editable consumed quantity.
 * Edits are written straight into the GRNrawItemConsumption objects held in items, and QtyChange
 * is notified after each accepted edit so the owner can react to the new values. Every holder
 * keeps its current TextWatcher and detaches it before rebinding. Otherwise the programmatic
 * setText would fire the previous item's watcher and write this row's text into that item. Rows
 * turn red when the share of balance left after consumption falls below balPerIssueMaterialAlert.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNrawItemConsumption
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * With the default threshold of 0 the percentage can't go below it once quantity is capped at the
 * balance, so rows never turn red.
 */
class RawItemConsumptionAdapter(val items: ArrayList<GRNrawItemConsumption>, val listner: QtyChange, val balPerIssueMaterialAlert: Float = 0f) :
    RecyclerView.Adapter<RawItemConsumptionAdapter.ViewHolder>() {


    interface QtyChange {
        fun onConsumeQtyChange()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val listItemView = inflater.inflate(R.layout.item_raw_item_consumption, parent, false)
        return ViewHolder(listItemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(var listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        /**
         * Remembered so the next onBind on this holder can detach it before changing the text.
         */
        private var watcher: TextWatcher? = null
        fun onBind(position: Int) {
            val element = items[position]
            // Hides the spacer under the last row only.
            listItemView.findViewById<LinearLayout>(R.id.white_space_linear_layout).visibility  = if(position == items.size-1) View.INVISIBLE else View.VISIBLE
            listItemView.findViewById<TextView>(R.id.issue_no_text_view).text = element.issueNo
            listItemView.findViewById<TextView>(R.id.bal_consume_text_view).text =
                element.balConsumeQty.toString()
            // Detaching first keeps the setText below from triggering the old watcher, which is
            // still bound to the previous item.
            watcher?.let { listItemView.findViewById<EditText>(R.id.consume_qty_edit_text).removeTextChangedListener(it) }
            listItemView.findViewById<EditText>(R.id.consume_qty_edit_text).setText(element.consumeQty.toString())
            listItemView.findViewById<TextView>(R.id.issue_qty_text_view).text =
                element.issueQty.toString()
            val textWatcher = object :
                TextWatcher {
                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable?) {
                    try {
                        // Empty text counts as 0, while non-numeric text throws and is caught
                        // below, leaving consumeQty unchanged and the listener uncalled.
                        var qty =
                            if (s.toString().isEmpty()) {
                                0f
                            } else {
                                s.toString().toFloat()
                            }
                        // This setText re-enters afterTextChanged while the watcher is attached,
                        // so 0 is stored and the listener fires in that nested call as well as in
                        // this one.
                        if (qty > element.balConsumeQty) {
                            Utils.showToast(listItemView.context,  "Consumed Qty cannot be greater than balance Qty")
                            listItemView.findViewById<EditText>(R.id.consume_qty_edit_text).setText("0")
                            qty = 0F
                        }
                        // Highlight the row when the remaining balance percentage drops below the alert threshold
                        if (element.balConsumeQty > 0) {
                            // Example: balance 50, qty 45, alert 20 gives (5/50)*100 = 10, below
                            // 20, so red; qty 30 gives 40, so black. A zero balance skips this,
                            // avoiding division by zero and leaving the color as it was.
                            if (((element.balConsumeQty -qty)/element.balConsumeQty)*100 < balPerIssueMaterialAlert){
                                changeTextColor(ContextCompat.getColor(listItemView.context, R.color.colorRed))
                            }
                            else{
                                changeTextColor(ContextCompat.getColor(listItemView.context, R.color.colorBlack))
                            }
                        }
                        // Stored after any reset, so an over-balance entry leaves the item at 0.
                        element.consumeQty = qty
                        listner.onConsumeQtyChange()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
            watcher = textWatcher
            listItemView.findViewById<EditText>(R.id.consume_qty_edit_text).addTextChangedListener(textWatcher)
        }
        /**
         * Applies the same color to all four quantity and issue fields so the whole row reads as
         * flagged or normal.
         */
        fun changeTextColor(color:Int){
            listItemView.findViewById<TextView>(R.id.issue_no_text_view).setTextColor(color)
            listItemView.findViewById<TextView>(R.id.bal_consume_text_view).setTextColor(color)
            listItemView.findViewById<EditText>(R.id.consume_qty_edit_text).setTextColor(color)
            listItemView.findViewById<TextView>(R.id.issue_qty_text_view).setTextColor(color)
        }

    }
}
