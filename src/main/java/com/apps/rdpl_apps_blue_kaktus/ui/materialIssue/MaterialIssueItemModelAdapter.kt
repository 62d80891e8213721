/*
 * Shows material issue items as RecyclerView rows. Each row has text details, a nested list of
 * stores, and a delete button that asks for confirmation. The adapter keeps a direct reference to
 * the caller's ArrayList: getItemCount and onBindViewHolder read it live, and a confirmed delete
 * removes the item from that same list, then tells the listener. The view holder is an inner class
 * so that bind can reach the list, the listener and notifyDataSetChanged.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.ItemModelMI

import timber.log.Timber

/**
 * The list passed in is the same object the caller holds, so a delete here also shrinks the
 * caller's list.
 */
class MaterialIssueItemModelAdapter(
    val materialIssueItemList: ArrayList<ItemModelMI>,
    val listener: onItemClick
)
    : RecyclerView.Adapter<MaterialIssueItemModelAdapter.MaterialIssueItemModelViewHolder>() {

    /**
     * Redraws every row from materialIssueItemList. The argument is only logged, so changes must
     * already be in the held list before this call.
     */
    fun submitDataMI(newMaterialIssueItemListMI: ArrayList<ItemModelMI>) {
        Timber.d("submitDataMI newMaterialIssueItemListMI: ${newMaterialIssueItemListMI}")
        Timber.d("submitDataMI materialIssueItemList: ${materialIssueItemList}")
        Timber.d("submitDataMI called with $materialIssueItemList")
        notifyDataSetChanged()
    }

    inner class MaterialIssueItemModelViewHolder(val materialIssueItemView: View, val context: Context)
        : RecyclerView.ViewHolder(materialIssueItemView) {
            /**
             * Runs each time a recycled holder gets a new item. Every listener and nested adapter
             * is set again so that it refers to this item and not to one shown earlier.
             */
            fun bind(materialIssueItemMI: ItemModelMI) {
                materialIssueItemView.findViewById<TextView>(R.id.item_name_text_view).text =
                    materialIssueItemMI.itemName
                materialIssueItemView.findViewById<TextView>(R.id.raw_item_value_text_view).text =
                    materialIssueItemMI.rawItemName
                materialIssueItemView.findViewById<TextView>(R.id.po_value_text_view).text =
                    materialIssueItemMI.poNo
                materialIssueItemView.findViewById<TextView>(R.id.indent_value_text_view).text =
                    materialIssueItemMI.indentNum
                materialIssueItemView.findViewById<TextView>(R.id.job_num_value_text_view).text =
                    materialIssueItemMI.jobNo
                materialIssueItemView.findViewById<TextView>(R.id.uom_value_text_view).text =
                    materialIssueItemMI.uom
                materialIssueItemView.findViewById<TextView>(R.id.bal_qty_value_text_view).text =
                    materialIssueItemMI.balQty
                materialIssueItemView.findViewById<TextView>(R.id.rate_value_text_view).text =
                    materialIssueItemMI.rate

                materialIssueItemView.findViewById<ImageView>(R.id.deleteItem).setOnClickListener {
                    val dialog: AlertDialog? = materialIssueItemView.context?.let {
                        val builder = AlertDialog.Builder(it)
                        builder.setMessage("Are you sure you want to delete this item ?")
                            .setTitle("Delete Item")
                        builder.apply {
                            setPositiveButton("ok",
                                DialogInterface.OnClickListener { p0, p1 ->
                                    materialIssueItemList.remove(materialIssueItemMI)
                                    listener.onItemDeleteClick(materialIssueItemMI)
                                    // A full redraw is used, so every visible row is bound again.
                                    notifyDataSetChanged()
                                })
                            // Cancel does nothing beyond the dialog's own dismissal, and the list
                            // is left unchanged.
                            setNegativeButton("cancel",
                                DialogInterface.OnClickListener { dialog, id ->
                                })
                        }
                        builder.create()
                    }
                    dialog?.show()
                }

                // If the item has stores, a nested list of them is shown. If it has none, the list
                // is hidden and a placeholder text appears instead.
                if(materialIssueItemMI.store.isNotEmpty()){
                    materialIssueItemView.findViewById<RecyclerView>(R.id.store_recycler_view).
                        visibility = View.VISIBLE
                    materialIssueItemView.findViewById<TextView>(R.id.no_store_available_text_view).
                        visibility = View.GONE
                    // A fresh layout manager and MaterialIssueStoreModelAdapter are set on each
                    // bind, because the holder may have shown a different item before.
                    materialIssueItemView.findViewById<RecyclerView>(R.id.store_recycler_view)
                        .layoutManager = LinearLayoutManager(context)
                    materialIssueItemView.findViewById<RecyclerView>(R.id.store_recycler_view)
                        .adapter = MaterialIssueStoreModelAdapter(materialIssueItemMI.store)
                }else{
                    materialIssueItemView.findViewById<RecyclerView>(R.id.store_recycler_view).
                        visibility = View.GONE
                    materialIssueItemView.findViewById<TextView>(R.id.no_store_available_text_view).
                        visibility = View.VISIBLE
                }
            }
    }

    /**
     * Called after an item has already been taken out of the list, so the receiver can react to
     * the deletion.
     */
    interface onItemClick{
        fun onItemDeleteClick(item: ItemModelMI)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            MaterialIssueItemModelAdapter.MaterialIssueItemModelViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_material_issue_item_model, parent, false)
        val context = parent.context
        return MaterialIssueItemModelViewHolder(view, context)
    }

    override fun getItemCount(): Int {
        return materialIssueItemList.size
    }

    override fun onBindViewHolder(
        holder: MaterialIssueItemModelAdapter.MaterialIssueItemModelViewHolder,
        position: Int
    ) {
        // Position indexes straight into the held list, so it matches the list's current order.
        val materialIssueItemMI = materialIssueItemList[position]
        holder.bind(materialIssueItemMI)
    }
}
