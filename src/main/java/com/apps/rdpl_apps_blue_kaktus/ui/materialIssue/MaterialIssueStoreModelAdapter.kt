/*
 * Shows a list of stores, with each row holding the store's name and a nested list of its lots.
 * The adapter inflates one row per entry of the given list and hands that entry to the holder's
 * bind. bind fills in the name, then either installs a MaterialIssueLotModelAdapter on the row's
 * inner RecyclerView or, when the store has no lots, hides that list and shows the empty-state
 * text.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.StoreModelMI

class MaterialIssueStoreModelAdapter(private val storeListMI: ArrayList<StoreModelMI>)
    : RecyclerView.Adapter<MaterialIssueStoreModelAdapter.MaterialIssueStoreModelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialIssueStoreModelViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_material_issue_store_model, parent, false)
        // The parent's context is kept so that bind can build a layout manager for the inner list.
        return MaterialIssueStoreModelViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int = storeListMI.size

    override fun onBindViewHolder(holder: MaterialIssueStoreModelViewHolder, position: Int) {
        val materialIssueStoreItemMI = storeListMI[position]
        holder.bind(materialIssueStoreItemMI)
    }

    class MaterialIssueStoreModelViewHolder(
        private val materialIssueStoreView: View,
        val context: Context
    ) : RecyclerView.ViewHolder(materialIssueStoreView){
        fun bind(materialIssueStoreItemMI: StoreModelMI){

            materialIssueStoreView.findViewById<TextView>(R.id.store_name_value_text_view).text = materialIssueStoreItemMI.storeName

            // Both branches set the visibility of both views because holders are recycled: a row
            // last bound to a store with lots must hide its empty text again, and the reverse.
            if(materialIssueStoreItemMI.lot.isNotEmpty()) {
                materialIssueStoreView.findViewById<RecyclerView>(R.id.lot_recycler_view).visibility = View.VISIBLE
                materialIssueStoreView.findViewById<TextView>(R.id.no_lot_available_text_view).visibility = View.GONE

                // A new layout manager and adapter are set on every bind, so a reused row never
                // keeps the previous store's lots.
                materialIssueStoreView.findViewById<RecyclerView>(R.id.lot_recycler_view)
                    .layoutManager = LinearLayoutManager(context)

                materialIssueStoreView.findViewById<RecyclerView>(R.id.lot_recycler_view)
                    .adapter = MaterialIssueLotModelAdapter(materialIssueStoreItemMI.lot)
            }
            else{
                materialIssueStoreView.findViewById<RecyclerView>(R.id.lot_recycler_view).visibility = View.GONE
                materialIssueStoreView.findViewById<TextView>(R.id.no_lot_available_text_view).visibility = View.VISIBLE
            }
        }
    }
}
