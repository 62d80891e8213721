/*
 * Supplies the form for a new gate entry, with text fields for bill number, person, vehicle and
 * remarks and spinners for gate and bill type. The constructor stores the label and model lists
 * and builds one ArrayAdapter per label list before any view exists. onCreateViewHolder inflates
 * the form and the holder looks up its six views. The one-argument onBindViewHolder then hands the
 * two prebuilt adapters to a holder's spinners.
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

class GateEntryCreationAdapter : RecyclerView.Adapter<GateEntryCreationAdapter.MyViewHolder> {

    interface Callback {

    }

    private var callback: Callback? = null
    var context: Context
    var gate_string_list: ArrayList<String>
    var bill_type_string_list: ArrayList<String>
    var gate_list: List<GateNoModel> = ArrayList()
    var bill_list: List<BilltypeModel> = ArrayList()
    /**
     * Built once in the constructor and shared by every holder passed to the one-argument
     * onBindViewHolder; the star type follows from the lists being passed as List<Any?>.
     */
    var gateadapter: ArrayAdapter<*>
    var billadapter: ArrayAdapter<*>

    constructor(
        context: Context,
        gate_string_list: ArrayList<String>,
        bill_type_string_list: ArrayList<String>,
        gate_list: List<GateNoModel>,
        bill_list: List<BilltypeModel>
    ) {
        this.context = context
        this.gate_string_list = gate_string_list
        this.bill_type_string_list = bill_type_string_list

        Log.d("flow", "Gate entry Creation adapter succesfull")

        this.gate_list = gate_list
        this.bill_list = bill_list

        // Casting to List<Any?> fixes the adapter's element type as Any?, and each element is
        // shown as text, so the spinner lists the strings of gate_string_list in their order.
        this.gateadapter = ArrayAdapter(
            this.context,
            android.R.layout.simple_spinner_item,
            this.gate_string_list as List<Any?>
        )
        // simple_spinner_item draws the closed spinner; item_spinner_dropdown draws each row of
        // the opened list.
        this.gateadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)

        this.billadapter = ArrayAdapter(
            this.context,
            android.R.layout.simple_spinner_item,
            this.bill_type_string_list as List<Any?>
        )
        this.billadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var billno_edit: EditText
        var personedit: EditText
        var vehicle_edit: EditText
        var remarks_edit: EditText

        var gate_edit: Spinner
        var bill_edit: Spinner

        init {
            billno_edit = itemView.findViewById(R.id.edit_bill)
            personedit = itemView.findViewById(R.id.edit_person)
            vehicle_edit = itemView.findViewById(R.id.edit_vehicle)
            remarks_edit = itemView.findViewById(R.id.edit_Remarks)

            gate_edit = itemView.findViewById(R.id.sgates)
            bill_edit = itemView.findViewById(R.id.sbilltype)
        }


    }

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {

        Log.d("flow", "Gate entry Creation adapter created")

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_new_gate_entry, parent, false)
        return MyViewHolder(view)

    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * An overload, not the RecyclerView override: it takes no position and must be called
     * explicitly with a holder to attach the gate and bill adapters.
     */
    fun onBindViewHolder(holder: MyViewHolder){

        holder.gate_edit.adapter = this.gateadapter
        holder.bill_edit.adapter = this.billadapter
    }


}
