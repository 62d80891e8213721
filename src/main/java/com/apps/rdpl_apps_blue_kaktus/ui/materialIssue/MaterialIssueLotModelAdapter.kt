/*
 * Shows lots in a RecyclerView, with read-only lot details and two editable quantity fields per
 * row, and writes quantity edits straight back into the LotModelMI objects of the list it was
 * given. onCreateViewHolder inflates a row, onBindViewHolder picks the item at that position, and
 * bind fills the row. bind first removes the previous item's watchers, then sets the field text,
 * then adds new watchers kept in holder fields so the next bind can remove them. Code that holds
 * the same list reads the edited quantities from it as strings.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.LotModelMI

/**
 * The list is held by reference, so the watchers' edits to its items are seen by any other holder
 * of the same list.
 */
class MaterialIssueLotModelAdapter(private val lotListMI: ArrayList<LotModelMI>): RecyclerView.Adapter<MaterialIssueLotModelAdapter.MaterialIssueLotModelViewHolder>() {

    class MaterialIssueLotModelViewHolder(private val materialIssueLotView: View) :
        RecyclerView.ViewHolder(materialIssueLotView) {

        /**
         * The watcher currently attached to the issue quantity field. It is kept only so the next
         * bind can detach it.
         */
        private var issueQtyWatcher: TextWatcher? = null
        private var extraIssueQtyWatcher: TextWatcher? = null

        fun bind(materialIssueLotItemMI:LotModelMI){
            itemView.apply {
                findViewById<TextView>(R.id.lot_num_value_text_view).text = materialIssueLotItemMI.lotNo
                findViewById<TextView>(R.id.dye_lot_num_value_text_view).text = materialIssueLotItemMI.dyeLotNum
                findViewById<TextView>(R.id.bale_than_beam_num_value_text_view).text = materialIssueLotItemMI.baleThanBeamNum
                findViewById<TextView>(R.id.vendor_lot_num_value_text_view).text = materialIssueLotItemMI.vendorLotNo
                findViewById<TextView>(R.id.lot_qty_value_text_view).text = materialIssueLotItemMI.lotQty

                // Detach watchers of the previously bound item so recycled views don't write into it
                findViewById<EditText>(R.id.ok_return_no_lot_edit_text).removeTextChangedListener(issueQtyWatcher)
                findViewById<EditText>(R.id.extra_issue_qty_value_edit_text).removeTextChangedListener(extraIssueQtyWatcher)

               // This runs before the new watchers are added, so filling the field does not write
               // back into the item. If the order were reversed, binding alone would rewrite a
               // stored "5" as "5.0".
               findViewById<EditText>(R.id.ok_return_no_lot_edit_text).setText(materialIssueLotItemMI.issueQty)

                findViewById<EditText>(R.id.extra_issue_qty_value_edit_text).setText(materialIssueLotItemMI.extraIssueQty)

                findViewById<EditText>(R.id.ok_return_no_lot_edit_text).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Empty or non-numeric text is stored as "0.0". Typing "12" stores "12.0",
                        // but the field keeps showing "12" until the row is bound again.
                        val newOkQuantity = s.toString().toFloatOrNull() ?: 0.0f
                        materialIssueLotItemMI.issueQty = newOkQuantity.toString()
                    }}.also { issueQtyWatcher = it })

                findViewById<EditText>(R.id.extra_issue_qty_value_edit_text).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Same parsing as the issue quantity: "3.50" is stored as "3.5", and
                        // clearing the field stores "0.0".
                        val newExtraIssueQty = s.toString().toFloatOrNull() ?: 0.0f
                        materialIssueLotItemMI.extraIssueQty = newExtraIssueQty.toString()
                    }}.also { extraIssueQtyWatcher = it })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialIssueLotModelViewHolder {
        return MaterialIssueLotModelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_material_issue_lot_model,parent,false))
    }

    override fun getItemCount(): Int {
        return lotListMI.size
    }

    override fun onBindViewHolder(holder: MaterialIssueLotModelViewHolder, position: Int) {
        // The position is used directly as the index, so the list must not shrink without the
        // adapter being told.
        val materialIssueLotItem = lotListMI[position]
        holder.bind(materialIssueLotItemMI = materialIssueLotItem)
    }
}
