/*
 * A row-edit callback for lists built by TransTypeObserver: it shifts the fragment's
 * transferredQty by the difference of each edit and redisplays the total.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel

class TransTypeQtyChangeListener(val model: STfromJobDetailModel, val observer: TransTypeObserver<*>) :
    AllocationDetailAdapter.DataChange {
    override fun onQtyChange(prevValue: Float, newValue: Float) {
        observer.stockTransferFragment.let {
            // For example, an edit from 4.0 to 1.5 subtracts 2.5 from the total.
            it.transferredQty += (newValue - prevValue)
            it.view!!.findViewById<TextView>(R.id.total_transferred_qty_text_view)
                .text = observer.stockTransferFragment.transferredQty.toString()
        }
    }
}
