/*
 * Fills the job detail fields for the current transaction type, then rebuilds the transfer details
 * list from the same model. Deallocation writes the to-job fields, transfer writes the from-job
 * fields including free stock, and allocation writes only free stock and unit; any other type
 * writes no fields. After that, for every type, it totals the rows' transferred quantities into
 * the fragment's transferredQty, shows the total and attaches an AllocationDetailAdapter whose
 * TransTypeQtyChangeListener keeps that total in step with edits. Unlike FromJobObserver, the list
 * step does not depend on the transaction type.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel

class TransTypeObserver<T>(val stockTransferFragment: StockTransferFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The cast is unchecked; a value of any other type throws ClassCastException.
        val model = value as STfromJobDetailModel

        // Which job fields are filled depends on the current transaction type
        if (stockTransferFragment.viewModel.transType == StockTransferFragment.TransType.DEALLOCATION) {
            // For deallocation the model's allocated and item quantities are shown on the to-job
            // side.
            stockTransferFragment.view!!.findViewById<TextView>(R.id.to_job_allocated_text_view).text =
                model.allocatedQty.toString()

            stockTransferFragment.view!!.findViewById<TextView>(R.id.to_job_item_qty_text_view).text =
                model.itemQty.toString()
            stockTransferFragment.view!!.findViewById<TextView>(R.id.to_job_uom_text_view).text =
                model.uom ?: "N/A"
        } else if (stockTransferFragment.viewModel.transType == StockTransferFragment.TransType.TRANSFER) {
            // Transfer shows the full from-job picture: allocated quantity, item quantity, unit
            // and free stock.
            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_allocated_text_view).text =
                model.allocatedQty.toString()

            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_item_qty_text_view).text =
                model.itemQty.toString()
            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_uom_text_view).text =
                model.uom ?: "N/A"


            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_available_text_view).text =
                model.freeStockQty.toString()
        } else if (stockTransferFragment.viewModel.transType == StockTransferFragment.TransType.ALLOCATION) {

            // Allocation writes only free stock and unit here, leaving the allocated and item
            // fields as they were.
            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_available_text_view).text =
                    model.freeStockQty.toString()
            stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_uom_text_view).text =
                    model.uom ?: "N/A"
        }

        // Null becomes an empty list, stored back on the model, which selects the empty-state
        // card.
        model.storwiseData = model.storwiseData ?: ArrayList()
        if (model.storwiseData.isEmpty()) {
            stockTransferFragment.view!!.findViewById<CardView>(R.id.no_transfer_details_card_view).visibility = View.VISIBLE
            stockTransferFragment.view!!.findViewById<CardView>(R.id.transfer_details_card_view).visibility = View.GONE
        } else {
            // Resetting first makes each emission total from zero; rows of 1.0, 2.0 and 0.5 show
            // 3.5.
            stockTransferFragment.transferredQty = 0.0f
            for(allocation in model.storwiseData){
                stockTransferFragment.transferredQty += allocation.transerredQty
            }

            stockTransferFragment.view!!.findViewById<TextView>(R.id.total_transferred_qty_text_view).text = stockTransferFragment.transferredQty.toString()

            // A new adapter replaces the previous one on every emission;
            // isLotWiseAllocationEnabled must hold a value, or the non-null assertion throws.
            stockTransferFragment.transferDetailAdapter = AllocationDetailAdapter(
                model.storwiseData,
                TransTypeQtyChangeListener(model, this@TransTypeObserver),
                stockTransferFragment.viewModel.autoLotAllocation,
                stockTransferFragment.viewModel.isLotWiseAllocationEnabled.value!!
            )
            stockTransferFragment.view!!.findViewById<RecyclerView>(R.id.transfer_details_rv).adapter = stockTransferFragment.transferDetailAdapter
            stockTransferFragment.view!!.findViewById<CardView>(R.id.no_transfer_details_card_view).visibility = View.GONE
            stockTransferFragment.view!!.findViewById<CardView>(R.id.transfer_details_card_view).visibility = View.VISIBLE
        }
    }
}
