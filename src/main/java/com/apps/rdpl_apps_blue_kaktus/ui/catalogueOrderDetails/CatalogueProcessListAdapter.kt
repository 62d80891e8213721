/*
 * Shows one row per process with its name, a circular progress indicator and a nested list of that
 * process's items. Each bind configures the indicator and builds a fresh
 * CatalogueProcessItemListAdapter for the inner RecyclerView, filling it with the model's
 * itemList. As with the item adapter, addItems replaces the whole list, and holders read it
 * through a weak reference.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderProcessModel

import java.lang.ref.WeakReference

class CatalogueProcessListAdapter : RecyclerView.Adapter<CatalogueProcessListAdapter.ViewHolder>() {

    interface Callback {

    }

    /**
     * Captured only when a holder is created; setting it later does not reach existing holders.
     */
    var callback: Callback? = null

    private val dataList = ArrayList<CatalogueOrderProcessModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
                viewType,
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_catalogue_order_production_list,
                                parent,
                                false
                        ),
                WeakReference(dataList),
                WeakReference(callback)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(
                position
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun addItems(list: List<CatalogueOrderProcessModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder constructor(
            val viewType: Int,
            itemView: View,
            private val dataList: WeakReference<ArrayList<CatalogueOrderProcessModel>>,
            private val callback: WeakReference<Callback?>
    ) : RecyclerView.ViewHolder(itemView) {


        fun onBind(position: Int) {
            val model = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvProcess).text = model.process
            // Show the progress as a whole-number percentage
            itemView.findViewById<CircularProgressIndicator>(R.id.progress)
                    .setProgressTextAdapter { "${it.toInt()}%" }
            // The text adapter set above truncates, so a progress of 42.7 is shown as 42%.
            itemView.findViewById<CircularProgressIndicator>(R.id.progress).setCurrentProgress(model.progress)


            // Creating a new adapter on every bind means a recycled row never keeps the previous
            // process's items. The cost is that the inner list is rebuilt each time the row is
            // bound.
            val adapter = CatalogueProcessItemListAdapter()


            // The inner list needs its own layout manager, because a RecyclerView without one lays
            // out no items.
            itemView.findViewById<RecyclerView>(R.id.rvItemList).layoutManager =
                    LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.rvItemList).adapter = adapter
            // Items are added after the adapter is attached, and addItems notifies it so the inner
            // list draws them.
            adapter.addItems(model.itemList)


        }

    }


}
