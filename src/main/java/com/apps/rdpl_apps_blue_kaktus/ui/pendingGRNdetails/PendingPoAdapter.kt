/*
 * Supplies PO numbers to a spinner, mirroring PendingGRNStoreAdapter. The strings back one
 * ArrayAdapter created at construction with a custom dropdown row layout. The one-argument
 * onBindViewHolder assigns that adapter to a holder's sPos spinner, and the caller must invoke it
 * directly because RecyclerView does not. Rows inflate fragment_pending_grn_details, and their
 * count is the number of PO strings.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R

class PendingPoAdapter(
    var context: Context,
    po_string_list: ArrayList<String>
                      ) : RecyclerView.Adapter<PendingPoAdapter.MyViewHolder>() {

    private var callback: PendingPoAdapter.Callback? =null

    /**
     * Later reassignment affects only the row count: the spinner's ArrayAdapter keeps the list
     * passed to the constructor.
     */
    var po_string_list: List<String> = po_string_list

    init {
        Log.d("flow", "Store adapter initialized")
    }

    var adapter: ArrayAdapter<*> = ArrayAdapter(context, android.R.layout.simple_spinner_item, po_string_list)

    /**
     * Must follow the adapter declaration, since Kotlin runs property initializers and init blocks
     * top to bottom.
     */
    init {
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_pending_grn_details, parent,false))


    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
    /**
     * Not called by RecyclerView; a caller must pass each holder here to give its spinner the PO
     * list.
     */
    fun onBindViewHolder(holder: MyViewHolder) {
        holder.pos.adapter = adapter
    }

    override fun getItemCount(): Int {

        return po_string_list.size
    }

    override fun onBindViewHolder(holder: PendingPoAdapter.MyViewHolder, position: Int) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var pos: Spinner = itemView.findViewById(R.id.sPos)


    }


    interface Callback

}
