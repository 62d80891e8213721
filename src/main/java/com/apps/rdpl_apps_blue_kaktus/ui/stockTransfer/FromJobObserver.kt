/*
 * Updates the from-job section of the stock transfer screen whenever the observed job detail
 * changes. It always writes free stock and unit of measure, and only for allocations fills the
 * transfer details list. In that case it sums the rows' transferred quantities into the fragment's
 * transferredQty, shows the total and installs an AllocationDetailAdapter whose
 * FromJobQtyChangeListener keeps the total current as rows are edited. The fragment's view must
 * exist when onChanged runs, since every lookup asserts it non-null.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel

class FromJobObserver<T>(val stockTransferFragment: StockTransferFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The generic value is cast unchecked; any observed value that is not an
        // STfromJobDetailModel throws ClassCastException here.
        val model = value as STfromJobDetailModel
        stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_available_text_view).text =
                model.freeStockQty.toString()
        stockTransferFragment.view!!.findViewById<TextView>(R.id.from_job_uom_text_view).text =
                model.uom ?: "N/A"
        // Transfer details are only shown here for allocations
        if (stockTransferFragment.viewModel.transType == StockTransferFragment.TransType.ALLOCATION) {
            // A null list is replaced with an empty one on the model itself, so later readers see
            // an empty list and the empty-state card is shown.
            model.storwiseData = model.storwiseData ?: ArrayList()
            if (model.storwiseData.isEmpty()) {
                stockTransferFragment.view!!
                        .findViewById<CardView>(R.id.no_transfer_details_card_view).visibility =
                        View.VISIBLE
                stockTransferFragment.view!!
                        .findViewById<CardView>(R.id.transfer_details_card_view).visibility =
                        View.GONE
            } else {
                // Resetting before summing keeps repeated emissions from adding onto the previous
                // total; for example, rows of 2.5 and 1.5 give 4.0.
                stockTransferFragment.transferredQty = 0.0f
                for (allocation in model.storwiseData) {
                    stockTransferFragment.transferredQty += allocation.transerredQty
                }

                stockTransferFragment.view!!
                        .findViewById<TextView>(R.id.total_transferred_qty_text_view).text =
                        stockTransferFragment.transferredQty.toString()


                // A fresh adapter is built on each emission; isLotWiseAllocationEnabled must
                // already hold a value, or the non-null assertion throws.
                stockTransferFragment.transferDetailAdapter = AllocationDetailAdapter(
                        model.storwiseData,
                        FromJobQtyChangeListener(this@FromJobObserver),
                        stockTransferFragment.viewModel.autoLotAllocation,
                        stockTransferFragment.viewModel.isLotWiseAllocationEnabled.value!!
                )
                stockTransferFragment.view!!.findViewById<RecyclerView>(R.id.transfer_details_rv).adapter =
                        stockTransferFragment.transferDetailAdapter
                stockTransferFragment.view!!
                        .findViewById<CardView>(R.id.no_transfer_details_card_view).visibility =
                        View.GONE
                stockTransferFragment.view!!
                        .findViewById<CardView>(R.id.transfer_details_card_view).visibility =
                        View.VISIBLE
            }
        }
    }
}
