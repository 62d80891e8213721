/*
 * Shows the lots of one material item and lets the user edit two quantities per lot, an
 * OK-return/issue quantity and an extra issue quantity. Each view holder keeps the text watchers
 * it attached last. On rebind it removes them, fills the fields from the new lot and then attaches
 * fresh watchers tied to that lot. Every edit is parsed as a float and written back as a string
 * into the lot object, which is shared with the list the caller passed in.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.LotModelMIP

class MaterialIssueProductionLotModelAdapter(
    private val lotListMIP: ArrayList<LotModelMIP>
) :
    RecyclerView.Adapter<MaterialIssueProductionLotModelAdapter.MaterialIssueProductionLotModelViewHolder>() {
    /**
     * This is a nested class, so it holds no reference to the adapter. The two watcher fields are
     * per holder, so each recycled view can detach exactly the listeners it added.
     */
    class MaterialIssueProductionLotModelViewHolder(val materialIssueProductionLotView: View) :
        RecyclerView.ViewHolder(materialIssueProductionLotView) {
        private var okReturnWatcher: TextWatcher? = null
        private var extraIssueWatcher: TextWatcher? = null
        fun bind(materialIssueProductionLotItemMIP: LotModelMIP) {
            materialIssueProductionLotView.findViewById<TextView>(R.id.store_name_value_text_view).text =
                materialIssueProductionLotItemMIP.store
            materialIssueProductionLotView.findViewById<TextView>(R.id.dye_lot_num_value_text_view).text =
                materialIssueProductionLotItemMIP.dyeLotNum
            materialIssueProductionLotView.findViewById<TextView>(R.id.lot_num_value_text_view).text =
                materialIssueProductionLotItemMIP.lotNo
            materialIssueProductionLotView.findViewById<TextView>(R.id.vendor_lot_num_value_text_view).text =
                materialIssueProductionLotItemMIP.vendorLotNo
            materialIssueProductionLotView.findViewById<TextView>(R.id.bale_than_beam_num_value_text_view).text =
                materialIssueProductionLotItemMIP.baleThanBeamNum
            materialIssueProductionLotView.findViewById<TextView>(R.id.lot_qty_value_text_view).text =
                materialIssueProductionLotItemMIP.lotQty

            // Input that cannot be parsed as a number is stored as 0.0
            val okReturnEditText =
                materialIssueProductionLotView.findViewById<EditText>(R.id.ok_return_no_lot_edit_text)
            // The old watcher still points at the lot previously shown in this view. Without
            // removing it, the setText below would overwrite that other lot's issueQty, and
            // watchers would pile up on every recycle.
            okReturnWatcher?.let { okReturnEditText.removeTextChangedListener(it) }
            // The text is set before the new watcher is attached, so binding does not rewrite the
            // model. Otherwise a stored "5" would become "5.0".
            okReturnEditText.setText(materialIssueProductionLotItemMIP.issueQty)
            val okReturnNewWatcher =
                object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    // Runs on every keystroke with the whole field text. For example, "3" stores
                    // "3.0", "2.5" stores "2.5", and clearing the field stores "0.0". The visible
                    // text is not changed.
                    override fun afterTextChanged(p0: Editable?) {
                        val okReturnNoValue = p0.toString()
                        var okReturnVal = 0f
                        try {
                            okReturnVal = okReturnNoValue.toFloat()
                        } catch (e: NumberFormatException) {

                        }
                        // This writes into the lot captured at bind time, the object held in this
                        // row's position of the adapter's list.
                        materialIssueProductionLotItemMIP.issueQty = okReturnVal.toString()
                    }

                }
            okReturnWatcher = okReturnNewWatcher
            okReturnEditText.addTextChangedListener(okReturnNewWatcher)

            val extraIssueEditText =
                materialIssueProductionLotView.findViewById<EditText>(R.id.extra_issue_qty_value_edit_text)
            // This is the same detach step as for the issue field. Skipping it would let the
            // previous lot's extraIssueQty be overwritten by the setText below.
            extraIssueWatcher?.let { extraIssueEditText.removeTextChangedListener(it) }
            extraIssueEditText.setText(materialIssueProductionLotItemMIP.extraIssueQty)
            val extraIssueNewWatcher =
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {

                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                        }

                        // This uses the same parsing as the issue field, so "4" is stored as "4.0"
                        // and any unparsable text is stored as "0.0".
                        override fun afterTextChanged(p0: Editable?) {
                            val extraIssueQtyNum = p0.toString()
                            var extraIssueQtyVal = 0f
                            try {
                                extraIssueQtyVal = extraIssueQtyNum.toFloat()
                            } catch (e: NumberFormatException) {

                            }
                            materialIssueProductionLotItemMIP.extraIssueQty =
                                extraIssueQtyVal.toString()
                        }

                    }
            extraIssueWatcher = extraIssueNewWatcher
            extraIssueEditText.addTextChangedListener(extraIssueNewWatcher)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MaterialIssueProductionLotModelViewHolder {
        val materialIssueProductionLotView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_material_issue_production_lot_model, parent, false)
        return MaterialIssueProductionLotModelViewHolder(materialIssueProductionLotView)
    }

    override fun getItemCount(): Int {
        return lotListMIP.size
    }

    /**
     * bind reattaches the watchers each time, so a recycled holder always writes to the lot at its
     * current position.
     */
    override fun onBindViewHolder(holder: MaterialIssueProductionLotModelViewHolder, position: Int) {
        holder.bind(lotListMIP[position])
    }

}
