/*
 * Backs a RecyclerView of gate entry rows, each holding a supplier spinner and an entry-type
 * spinner. The two ArrayAdapters are built once in init from the string lists. The same pair is
 * attached to every row's spinners, so all rows offer identical choices. The number of rows
 * follows the size of supplier_list.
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
import com.apps.rdpl_apps_blue_kaktus.data.model.EntryTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Gateentryparamsmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel

class Adapter_sampling_gate(
    var context: Context, var supplier_list: ArrayList<String>,
    var entry_list: ArrayList<String>,
    var supplier_string_list: List<SupplierModel>,
    entry_string_list: List<EntryTypeModel>
) : RecyclerView.Adapter<Adapter_sampling_gate.MyViewHolder>() {
    private var callback: Callback? = null
    var entry_type_string_list: List<EntryTypeModel> = entry_string_list
    var positions = ArrayList<Int>()
    var gate_entry_parameters: Gateentryparamsmodel? = null
    /**
     * Shared by every row's supplier spinner; items use simple_spinner_item when closed and
     * item_spinner_dropdown in the open list.
     */
    var adapter: ArrayAdapter<*>
    var adapter_entry_type: ArrayAdapter<*>

    init {
        Log.d("flow", "adapter initialized")



        Log.d("jjj", entry_list.toString())
        adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, supplier_list)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)



        // Built the same way from entry_list and shared by every row's entry-type spinner.
        adapter_entry_type =
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, entry_list)
        adapter_entry_type.setDropDownViewResource(R.layout.item_spinner_dropdown)
    }


    interface Callback {

        /**
         * Lets the holder supply the SupplierModel list on request; the result may be null.
         */
        fun getsupplierlist(): ArrayList<SupplierModel>?
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gate_entry_details, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Ignores position, so each bound row gets the same two adapters.
     */
    fun onBindViewHolder(holder: MyViewHolder) {
            Log.d("flow", "on bind")
            holder.supplier_edit.adapter = adapter
            holder.entry_type_edit.adapter = adapter_entry_type
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int){
            onBindViewHolder(holder)
    }



    override fun getItemCount(): Int {
        // One row per supplier name: five supplier names yield five rows, each with the full
        // spinners.
        return supplier_list!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var supplier_edit: Spinner
        var entry_type_edit: Spinner

        init {
            // The two spinners are looked up once per holder and reused each time the holder is
            // rebound.
            supplier_edit = itemView.findViewById<Spinner>(R.id.sSuppliers)
            entry_type_edit = itemView.findViewById<Spinner>(R.id.sentrytype)
        }
    }
}
