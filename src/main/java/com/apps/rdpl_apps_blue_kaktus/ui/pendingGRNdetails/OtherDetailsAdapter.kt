/*
 * Builds two ArrayAdapters once, from the TDS and currency string lists, and puts them on the two
 * spinners of rows inflated from fragment_pending_grn_mode_dispatch. Both adapters are created in
 * init before any holder exists, so every row shares the same two instances and the same option
 * lists. The row count follows the TDS list alone. A Callback, which declares no methods, can be
 * stored through setCallback.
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

public class OtherDetailsAdapter(context: Context,
                                 tds_string_list: ArrayList<String>,
                                 currency_string_list: ArrayList<String>) :
    RecyclerView.Adapter<OtherDetailsAdapter.MyViewHolder>() {
    /**
     * This is null until setCallback is called, and passing null clears it again.
     */
    private var callback: Callback? = null
    var context: Context
    var tds_string_list: List<String>
    var currency_string_list: List<String>
    /**
     * These are declared lateinit but are always assigned in init, so they are ready before any
     * holder is bound.
     */
    lateinit var adapter:ArrayAdapter<*>
    lateinit var adapter2:ArrayAdapter<*>
    init {
        Log.d("flow", "Store adapter initialized")
        this.context = context;
        this.tds_string_list = tds_string_list;
        this.currency_string_list=currency_string_list

        adapter =
            ArrayAdapter(
                this.context,
                android.R.layout.simple_spinner_item,
                this.tds_string_list
            );
        // The closed spinner uses the platform simple_spinner_item layout, while the open list
        // uses item_spinner_dropdown.
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)

        adapter2 =
            ArrayAdapter(
                this.context,
                android.R.layout.simple_spinner_item,
                this.currency_string_list
            );
        adapter2.setDropDownViewResource(R.layout.item_spinner_dropdown)

    }
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tds: Spinner
        var cur:Spinner

        init {
            // sExtraType2 holds the TDS choices and sCur holds the currency choices.
            tds = itemView.findViewById(R.id.sExtraType2);
            cur = itemView.findViewById(R.id.sCur)


        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.fragment_pending_grn_mode_dispatch,
            parent, false)
        return MyViewHolder(view)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * This overload takes only the holder and fits both spinners with the shared adapters; each
     * spinner still keeps its own selection.
     */
    fun onBindViewHolder(holder: MyViewHolder) {
        holder.tds.adapter = adapter
        holder.cur.adapter = adapter2
    }


    /**
     * An empty TDS list gives no rows, even when currencies exist.
     */
    override fun getItemCount(): Int {
        return tds_string_list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    interface Callback {
    }
}
