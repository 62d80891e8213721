/*
 * Shows return items in a RecyclerView, one row per element of the list passed to the constructor,
 * and lets the user tick items for selection. Each row is bound by position. Checkbox changes are
 * written straight into that row's model object, so the caller's list holds the selection state.
 * addItems replaces the list's contents in place and redraws every row.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel

class ReturnAddItemsAdapter(
    val items: ArrayList<ReturnItemModel>,
) : RecyclerView.Adapter<ReturnAddItemsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_return_add_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(val listItemView: View) :
        RecyclerView.ViewHolder(listItemView) {
        fun onBind(position: Int) {
            val currentList = items[position]

            // UI updates
            listItemView.apply {
                findViewById<TextView>(R.id.item_name_text_view).text = currentList.itemName
                findViewById<TextView>(R.id.indent_text_view).text =
                    currentList.indentNo
                findViewById<TextView>(R.id.recieve_text_view).text =
                    currentList.recvNo
                findViewById<TextView>(R.id.inspection_text_view).text =
                    currentList.inspNo
                findViewById<TextView>(R.id.uom_text_view).text = currentList.uom
                // Rate is shown with two decimals in the default locale, so 12.5 shows as "12.50".
                findViewById<TextView>(R.id.rate_text_view).text =
                    String.format("%.2f", currentList.rate)
                findViewById<TextView>(R.id.ok_qty_text_view).text =
                    currentList.okQty.toString()
                findViewById<TextView>(R.id.rej_qty_text_view).text =
                    currentList.rejQty.toString()
                // The listener is removed before isChecked is set, because a recycled row still
                // holds the previous item's listener. Setting the check state would otherwise
                // change that other item's isSelected.
                findViewById<CheckBox>(R.id.is_selected_checkbox).setOnCheckedChangeListener(null)
                findViewById<CheckBox>(R.id.is_selected_checkbox).isChecked = currentList.isSelected
                // A null or empty job number shows "N/A".
                findViewById<TextView>(R.id.job_no_text_view).text = currentList.jobNo.takeIf { !it.isNullOrEmpty() } ?: "N/A"
                findViewById<CheckBox>(R.id.is_selected_checkbox).setOnCheckedChangeListener { _, isChecked ->
                    currentList.isSelected = isChecked
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * Replaces the contents of the same list object rather than swapping references, then rebinds
     * all rows.
     */
    fun addItems(newItems: ArrayList<ReturnItemModel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

}
