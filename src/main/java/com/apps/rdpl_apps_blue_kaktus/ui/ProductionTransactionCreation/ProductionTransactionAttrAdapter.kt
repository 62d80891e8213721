/*
 * Lists transaction attributes as read-only name and value rows, one per TransactionAttributeModel
 * in the list the adapter holds. Each row is filled on bind from the list entry at that index, and
 * nothing in the row is editable or clickable. setCallback takes a ProductTransactionItemAdapter,
 * which must therefore implement the empty Callback interface. No callback method is invoked here.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.TransactionAttributeModel

class ProductionTransactionAttrAdapter(
    val context: Context, itemsPI: ArrayList<TransactionAttributeModel>,

    ) : RecyclerView.Adapter<ProductionTransactionAttrAdapter.MyViewHolder>() {

    var itemsPI: ArrayList<TransactionAttributeModel> = ArrayList<TransactionAttributeModel>()
    var callback: ProductionTransactionAttrAdapter.Callback? = null

    init {
        Log.d("flow", "Transaction Adapter")
        // Keeps the caller's list object, so later changes to that list show up once the adapter
        // is notified.
        this.itemsPI = itemsPI
    }

    interface Callback {
    }

    override fun getItemCount(): Int {
        return itemsPI.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction_iter_details, parent, false)
        return MyViewHolder(view)
    }

    fun setCallback(callback: ProductTransactionItemAdapter) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // The position comes straight from onBindViewHolder, so it must be below itemsPI.size
            // at bind time.
            val values = itemsPI[position]

            itemView.findViewById<TextView>(R.id.Parameter).text = values.attrname
            itemView.findViewById<TextView>(R.id.Value).text = values.attr
        }


    }

}
