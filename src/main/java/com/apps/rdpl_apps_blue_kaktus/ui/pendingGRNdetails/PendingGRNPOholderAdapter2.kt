/*
 * Shows one row per PO number, each holding a nested vertical list of that PO's detail items.
 * poList and items are parallel by index: the row count comes from poList, and each bound position
 * reads items at the same index, so items needs at least as many entries as poList. Binding a row
 * builds a fresh PendingGRNDetailsItemAdapter2 from that row's item list and the shared potrt
 * flag, and attaches it to the row's inner RecyclerView with a new LinearLayoutManager.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel

class PendingGRNPOholderAdapter2(
    val context: Context,
    var items: List<List<GRNDetailsItemModel>>,
    polist: List<String>,
    var potrt: Boolean
    ) : RecyclerView.Adapter<PendingGRNPOholderAdapter2.MyViewHolder>(), PendingGRNDetailsItemAdapter2.Callback{

    var callback: Callback? = null
    var poList: List<String> = polist
    init {
        Log.d("flow", "items adapter initiator")
    }
    /**
     * Overwritten on every bind, so it refers only to the nested adapter of the row bound most
     * recently.
     */
    var itemsAdapter: PendingGRNDetailsItemAdapter2?=null
    override fun getItemCount(): Int = poList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder = MyViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_poholder, parent, false)
    )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The assignment compiles only because PendingGRNDetailsFragment2 implements this class's
     * Callback, so other callback types can't be passed here.
     */
    fun setCallback(callback: PendingGRNDetailsFragment2) {
        this.callback = callback
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun onBind(position: Int) {
            val po = poList[position]
            val itemList = items[position]
            itemView.findViewById<TextView>(R.id.Pono2).text = po
            // A new nested adapter and layout manager are created on every bind, so a recycled row
            // drops its previous PO's list entirely.
            itemsAdapter =  PendingGRNDetailsItemAdapter2(context,  itemList, potrt)
            itemView.findViewById<RecyclerView>(R.id.itemsrecyclersub).layoutManager =
                LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.itemsrecyclersub).adapter = itemsAdapter
            }


    }

    interface Callback
}
