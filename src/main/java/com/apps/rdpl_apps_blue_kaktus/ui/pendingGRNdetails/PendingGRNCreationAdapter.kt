/*
 * Builds the rows of a list in which each row offers two dropdowns, one for the dispatch mode and
 * one for the transporter, plus bill number, e-way bill number and transport fields and two date
 * labels. The constructor wraps the two string lists in ArrayAdapters once. Every row bound
 * through the one-argument onBindViewHolder reuses those same two adapters, so all rows show
 * identical choices. The number of rows follows the size of the dispatch list only. A Callback can
 * be stored with setCallback, but the interface declares no methods.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R

class PendingGRNCreationAdapter(
    context: Context,
    dispatch_string_list: ArrayList<String>,
    transporter_string_list: ArrayList<String>

) : RecyclerView.Adapter<PendingGRNCreationAdapter.MyViewHolder>() {
    private var callback: Callback? = null
    var context: Context = context


    var dispatch_string_list: List<String> = ArrayList()
    var transporter_string_list : List<String> = ArrayList()

    /**
     * adapter wraps the dispatch list and adapter2 wraps the transporter list; both are built once
     * in init and shared by every row.
     */
    var adapter : ArrayAdapter<*>
    var adapter2 : ArrayAdapter<*>

    init {
        Log.d("flow","Store adapter initialized")
        this.dispatch_string_list = dispatch_string_list

        this.transporter_string_list = transporter_string_list

        // A closed spinner draws its items with the platform simple_spinner_item layout, and an
        // open one draws them with the app's item_spinner_dropdown layout.
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, dispatch_string_list)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        adapter2 = ArrayAdapter(context, android.R.layout.simple_spinner_item, transporter_string_list)
        adapter2.setDropDownViewResource(R.layout.item_spinner_dropdown)

    }

    interface Callback{
    }

    fun setCallback(callback: Callback?){
        this.callback = callback
    }

    /**
     * Each view is looked up once per inflated row, so binding does not repeat findViewById.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview){
        var dispatch : Spinner
        var transport : Spinner
        var billno : EditText
        var billdate : TextView
        var ebillno : EditText
        var ebilldate : TextView
        var transA :EditText
        init {

            dispatch = itemview.findViewById(R.id.sModeDis)
            transport = itemview.findViewById(R.id.sTrans)
            billno = itemview.findViewById(R.id.edit_billgr)
            billdate = itemview.findViewById(R.id.BillDate)
            ebillno = itemview.findViewById(R.id.edit_ebill)
            ebilldate = itemview.findViewById(R.id.ewayBillDate)
            transA = itemview.findViewById(R.id.edit_transA)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val t = LayoutInflater.from(parent.context).inflate(R.layout.fragment_pending_grn_mode_dispatch ,parent,false)
        return MyViewHolder(t)
    }

    /**
     * This attaches the shared spinner adapters and resets both date labels to the "Enter Date"
     * prompt; text already typed into the EditTexts is left unchanged.
     */
    fun onBindViewHolder(holder: MyViewHolder) {
        holder.dispatch.setAdapter(adapter)
        holder.transport.setAdapter(adapter2)
        holder.ebilldate.setText("Enter Date")
        holder.billdate.setText("Enter Date")

    }
    override fun onBindViewHolder(holder: MyViewHolder ,position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * For example, three dispatch modes and five transporters give three rows.
     */
    override fun getItemCount(): Int {
        return dispatch_string_list.size
    }

}
