/*
 * Keeps the fragment's running transferredQty in step with row edits by adding the difference of
 * each change and redisplaying the total.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R

class FromJobQtyChangeListener(val observer: FromJobObserver<*>) : AllocationDetailAdapter.DataChange {
    override fun onQtyChange(prevValue: Float, newValue: Float) {
        observer.stockTransferFragment.let {
            // For example, a row going from 3.0 to 5.0 adds 2.0.
            it.transferredQty += (newValue - prevValue)
            it.view!!.findViewById<TextView>(R.id.total_transferred_qty_text_view)
                .text = observer.stockTransferFragment.transferredQty.toString()
        }
    }
}
