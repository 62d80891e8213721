/*
 * Shows one header row holding a supplier, an entry type and a reference number that are passed to
 * the constructor. The strings are copied into the row's text views inside the view holder's init
 * block, so they are applied when a holder is created rather than when it is bound. The callback
 * is only stored.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOuttoGateentry

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R

class GateOuttoEntryAdapter : RecyclerView.Adapter<GateOuttoEntryAdapter.MyViewHolder> {

    interface Callback {

    }
    /**
     * Set only through setCallback; Callback declares no members, so nothing is called on it.
     */
    private var callback: Callback? = null
    var supplierx = ""
    var entrytypex = ""
    var refnox = ""
    var context: Context

    constructor(context: Context, supplier: String, entrytype: String, refno: String) {
        this.context = context
        Log.d("flow", "supplier entrytype refno adapter created")
        this.supplierx = supplier
        this.entrytypex = entrytype
        this.refnox = refno

    }

    @SuppressLint("SuspiciousIndentation")
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var supppliername: TextView
        var entryType : TextView
        var refno: TextView

        init {
            supppliername = itemView.findViewById(R.id.sSuppliersx)
            entryType = itemView.findViewById(R.id.sentrytypex)
            refno = itemView.findViewById(R.id.srefnox)

            // As an inner class, the holder reads the adapter's current fields once for each
            // holder that is created.
            supppliername.text = supplierx
            entryType.text = entrytypex
            refno.text = refnox


        }

        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_gateout_to_gateentry, parent, false)
        Log.d("flow", "top adapter created")
        return MyViewHolder(view)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        // Fixed at one row; its content comes from the three strings, not from a list.
        return 1
    }
}
