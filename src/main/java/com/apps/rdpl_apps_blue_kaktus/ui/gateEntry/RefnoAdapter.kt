/*
 * Builds one spinner adapter over the reference-number strings in init. It uses the same list for
 * the row count, so a list of three references gives three rows, each offering all three
 * references in its dropdown. The one-argument onBindViewHolder attaches that shared adapter to a
 * holder's Spinner. The Callback interface lets the host supply a supplier list through
 * setCallback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateEntry

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Gateentryparamsmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.ReferenceNumberModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel

class RefnoAdapter( context: Context, refno_list: ArrayList<String>, refno_string_list: List<ReferenceNumberModel>
) : RecyclerView.Adapter<RefnoAdapter.MyViewHolder>() {

    private var callback: Callback? = null
    var context: Context
    var refno_list: ArrayList<String> = ArrayList()
    var refno_string_list: List<ReferenceNumberModel> = ArrayList<ReferenceNumberModel>()
    var positions: ArrayList<Int>
    var gate_entry_parameters: Gateentryparamsmodel? = null
    /**
     * Built once in init, and the same instance goes to every spinner passed to the one-argument
     * onBindViewHolder, so all rows show the same choices.
     */
    var adapter: ArrayAdapter<*>

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    init {
        Log.d("flow", "ref adapter initialized")
        this.context = context


        positions = java.util.ArrayList<Int>()
        // Kept by reference and also backing adapter, so later changes to this list reach both
        // getItemCount and the dropdown; each adapter then needs notifyDataSetChanged for its
        // views to follow.
        this.refno_list = refno_list

        Log.d("jjj", this.refno_list.toString())

        this.refno_string_list = refno_string_list
        gate_entry_parameters = gate_entry_parameters

        // simple_spinner_item draws the closed spinner, while dropdown rows use the app's own
        // layout.
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, this.refno_list)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)

    }

    interface Callback {

        /**
         * Implemented by the host to hand back its current supplier list.
         */
        fun getsupplierlist(): java.util.ArrayList<SupplierModel>
    }


    /**
     * This is an overload without a position, not the RecyclerView override, so the caller must
     * invoke it itself to give a holder's Spinner the shared adapter.
     */
    fun onBindViewHolder(holder: MyViewHolder) {
        holder.refno_edit.setAdapter(adapter)
    }
    override fun getItemCount(): Int {
        return refno_list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gate_entry_details, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var refno_edit: Spinner

        init {

            // The Spinner is found once per inflated view and reused whenever the holder is
            // recycled.
            refno_edit = itemView.findViewById(R.id.srefno)

        }


    }
}
