/*
 * Shows a list of material items, each row with its name, unit, balance, rate and job number, plus
 * a nested list of its lots. Two constructor flags fixed for the adapter's lifetime choose whether
 * each row shows the PO number or the lot/cut-plan number. When a row is bound, its lot list is
 * handed to a new MaterialIssueProductionLotModelAdapter. That nested adapter holds the same list
 * object, so quantities typed into lot rows land in the item models that this adapter exposes.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ItemModelMIP
import timber.log.Timber

class MaterialIssueProductionItemModelAdapter(private val materialIssueProductionItemListMIP : ArrayList<ItemModelMIP>,
                                              private val isLotNumDropdownGone : Boolean,
                                              private val isPoNumDropdownGone : Boolean
) : RecyclerView.Adapter<MaterialIssueProductionItemModelAdapter.MaterialIssueProductionItemModelViewHolder>() {

    /**
     * Rebinding always reads the list given to the constructor. The argument only appears in the
     * log output, so new data must already be in the held list before this is called.
     */
    fun submitDataMIP(newMaterialIssueProductionItemListMIP: ArrayList<ItemModelMIP>){
        Timber.d("submitData newMaterialIssueItemListMIP: $newMaterialIssueProductionItemListMIP")
        Timber.d("submitData materialIssueItemListMIP: $materialIssueProductionItemListMIP")

        Timber.d("submitData called with $materialIssueProductionItemListMIP")
        // Redraws every row, because no range or diff is reported.
        notifyDataSetChanged()
    }

    /**
     * This is an inner class so that bind can read the adapter's two visibility flags. The context
     * is kept only to build the nested list's layout manager.
     */
    inner class MaterialIssueProductionItemModelViewHolder(val materialIssueProductionItemView : View,
                                                           val context: Context
    ) : RecyclerView.ViewHolder(materialIssueProductionItemView){
        fun bind(materialIssueProductionItemMIP : ItemModelMIP){
            materialIssueProductionItemView.findViewById<TextView>(R.id.item_name_text_view).text = materialIssueProductionItemMIP.itemName
            materialIssueProductionItemView.findViewById<TextView>(R.id.uom_value_text_view).text = materialIssueProductionItemMIP.uom
            materialIssueProductionItemView.findViewById<TextView>(R.id.bal_qty_value_text_view).text = materialIssueProductionItemMIP.balQty
            materialIssueProductionItemView.findViewById<TextView>(R.id.rate_value_text_view).text = materialIssueProductionItemMIP.rate
            materialIssueProductionItemView.findViewById<TextView>(R.id.job_num_value_text_view).text = materialIssueProductionItemMIP.jobNo


            // Both flags are applied in order, so if both are true the second block wins: PO is
            // hidden and lot/cut-plan is shown. If both are false, neither block runs and the
            // views keep the visibility from the layout or an earlier bind. For example,
            // lot-gone=true and PO-gone=false hides the lot section and shows poNo.
            if(isLotNumDropdownGone){
                materialIssueProductionItemView.findViewById<TextView>(R.id.lot_cut_plan_num_tag_text_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<TextView>(R.id.lot_cut_plan_num_value_text_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<ConstraintLayout>(R.id.lot_cut_plan_num_constraint_layout).visibility = View.GONE

                materialIssueProductionItemView.findViewById<ConstraintLayout>(R.id.po_constraint_layout).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.po_num_tag_text_view).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.po_num_value_text_view).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.po_num_value_text_view).text = materialIssueProductionItemMIP.poNo
            }
            if(isPoNumDropdownGone){
                materialIssueProductionItemView.findViewById<TextView>(R.id.po_num_tag_text_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<TextView>(R.id.po_num_value_text_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<ConstraintLayout>(R.id.po_constraint_layout).visibility = View.GONE

                materialIssueProductionItemView.findViewById<ConstraintLayout>(R.id.lot_cut_plan_num_constraint_layout).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.lot_cut_plan_num_tag_text_view).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.lot_cut_plan_num_value_text_view).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.lot_cut_plan_num_value_text_view).text = materialIssueProductionItemMIP.lotCutNo
            }

            // A row with at least one lot gets a new layout manager and a new nested adapter on
            // every bind, which replaces whatever a recycled view held before.
            if(materialIssueProductionItemMIP.lotMIP.isNotEmpty()){
                materialIssueProductionItemView.findViewById<RecyclerView>(R.id.lot_recycler_view).visibility = View.VISIBLE
                materialIssueProductionItemView.findViewById<TextView>(R.id.no_lot_available_text_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<RecyclerView>(R.id.lot_recycler_view).layoutManager = LinearLayoutManager(context)
                materialIssueProductionItemView.findViewById<RecyclerView>(R.id.lot_recycler_view).adapter = MaterialIssueProductionLotModelAdapter(materialIssueProductionItemMIP.lotMIP)
            }
            else{
                // An empty lot list shows the placeholder text instead. The previous nested
                // adapter is left attached but hidden.
                materialIssueProductionItemView.findViewById<RecyclerView>(R.id.lot_recycler_view).visibility = View.GONE
                materialIssueProductionItemView.findViewById<TextView>(R.id.no_lot_available_text_view).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the held list itself, not a copy, so callers see edits the lot rows made to its
     * items.
     */
    val materialIssueProductionItemList : ArrayList<ItemModelMIP>
        get() = materialIssueProductionItemListMIP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialIssueProductionItemModelAdapter.MaterialIssueProductionItemModelViewHolder {
        val materialIssueProductionItemView : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_material_issue_production_item_model, parent, false)
        // The parent's context is what the holder later uses for the nested LinearLayoutManager.
        return MaterialIssueProductionItemModelViewHolder(materialIssueProductionItemView, parent.context)
    }

    override fun getItemCount(): Int {
        return materialIssueProductionItemListMIP.size
    }

    override fun onBindViewHolder(holder: MaterialIssueProductionItemModelAdapter.MaterialIssueProductionItemModelViewHolder, position: Int) {
        holder.bind(materialIssueProductionItemListMIP[position])
    }
}
