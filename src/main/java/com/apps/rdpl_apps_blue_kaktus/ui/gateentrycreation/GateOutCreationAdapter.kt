/*
 * Supplies RecyclerView rows for a gate entry form, each inflated from adapter_new_gate_entry with
 * four text fields and two spinners. The constructor's string lists back two ArrayAdapters that
 * are built once per adapter. The onBindViewHolder overload that takes only a holder attaches
 * those same two adapters to a row's gate and bill-type spinners, so every row shares one adapter
 * and one backing list per spinner. The model lists are kept in the gate_list and bill_list
 * properties.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.BilltypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateNoModel

class GateOutCreationAdapter (
    var context: Context,
    var gate_string_list: ArrayList<String>,
    var bill_type_string_list: ArrayList<String>,
    gate_list: List<GateNoModel>,
    bill_list: List<BilltypeModel>) : RecyclerView.Adapter<GateOutCreationAdapter.MyViewHolder>() {
    /**
     * These start as empty lists and are replaced in init by the constructor arguments of the same
     * names, which shadow the properties inside init.
     */
    var gate_list: List<GateNoModel> = ArrayList()
    var bill_list: List<BilltypeModel> = ArrayList()

    //this is for spinner adapter----------------------------------------------------------------------------------------->

    var gateadapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, gate_string_list)
    /**
     * Both are built from the constructor string lists when the adapter is constructed, before
     * init runs, so init can then set their dropdown row layout.
     */
    var billadapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, bill_type_string_list)

    init {
        Log.d("flow", "Gate entry Creation adapter succesfull")
        this.gate_list = gate_list
        this.bill_list = bill_list

        //Adapter for gate number
        gateadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)

        //Adapter for bill type
        billadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        Log.d("flow", "Gate entry Creation adapter created")
        // Inflates with attachToRoot set to false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_new_gate_entry, parent, false)
        return MyViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    interface Callback {
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun onBindViewHolder(holder: MyViewHolder) {
        //Adapter for gate number
        holder.gate_edit.adapter = gateadapter
        //Adapter for bill type
        holder.bill_edit.adapter = billadapter
    }

    /**
     * Inner so it can reach the adapter, and it looks up the row's views once when the holder is
     * created rather than on each bind.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var billno_edit: EditText = itemView.findViewById(R.id.edit_bill)
        var personedit: EditText = itemView.findViewById(R.id.edit_person)
        var vehicle_edit: EditText = itemView.findViewById(R.id.edit_vehicle)
        var remarks_edit: EditText = itemView.findViewById(R.id.edit_Remarks)
        var gate_edit: Spinner = itemView.findViewById(R.id.sgates)
        var bill_edit: Spinner = itemView.findViewById(R.id.sbilltype)
    }
}
