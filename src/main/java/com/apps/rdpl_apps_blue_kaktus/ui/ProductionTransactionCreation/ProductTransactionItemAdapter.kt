/*
 * Shows each product transaction item as a row with its name, a nested attribute list, a nested
 * list of size quantities and their total. Every bind builds fresh nested adapters. The size
 * adapter reports quantity edits back to the row's holder through onQtyChange, which re-sums the
 * sizes into total both on screen and in the model. The Autofill checkbox sets every size to its
 * balqty or to zero, rebuilds the size list and recomputes the total.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ProductTransactionItemModel

class ProductTransactionItemAdapter( val context: Context,val items: List<ProductTransactionItemModel>) : RecyclerView.Adapter<ProductTransactionItemAdapter.MyViewHolder>(),ProductionTransactionAttrAdapter.Callback {
    override fun getItemCount(): Int=items.size
    /**
     * These are adapter-wide rather than per-row, so they refer to the nested adapters made for
     * the most recently bound or clicked row.
     */
    var attrAdapter: ProductionTransactionAttrAdapter? = null
    var sizeAdapter: ProductionTransactionSizeAdapter? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_teansaction,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    private var callback: Callback? = null
    interface Callback
    /**
     * The setter accepts a ProductionTransactionCreationFragment in particular, and the Callback
     * interface it is stored as declares no members.
     */
    fun setCallback(callback: ProductionTransactionCreationFragment) {
        this.callback = callback
    }

    inner class MyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView),ProductionTransactionAttrAdapter.Callback, ProductionTransactionSizeAdapter.Callback {
        fun onBind(position: Int) {
            val item: ProductTransactionItemModel =items[position]
            var finalSum =0
            var checked = false
             itemView.findViewById<TextView>(R.id.transactionitem).text= item.itemname
            attrAdapter=ProductionTransactionAttrAdapter(context,item.attr)
            // The outer adapter, not this holder, is registered as the attribute list's callback.
            attrAdapter!!.setCallback(this@ProductTransactionItemAdapter)
            itemView.findViewById<RecyclerView>(R.id.detailsrecycler).layoutManager= LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.detailsrecycler).adapter=(attrAdapter)

            var sum:Int=0
            // Sums the current size quantities; for example, sizes 3, 5 and 0 give a total of 8,
            // which is shown and stored in the item.
            for (i in item.sizeattr){
                sum += i.size
            }
            finalSum =sum
            itemView.findViewById<TextView>(R.id.total).text=finalSum.toString()
            items[position].total=finalSum

            // This uses a click listener, so it runs only on user taps and not when the checkbox
            // state is set from code.
            itemView.findViewById<CheckBox>(R.id.Autofill).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(itemView.findViewById<CheckBox>(R.id.Autofill).isChecked){
                        checked=true
                        // Autofill copies each size's balance quantity into its size; unchecking
                        // resets every size to 0.
                        for (i in item.sizeattr){
                          i.size=i.balqty
                        }
                    }else{
                        checked =false
                        for (i in item.sizeattr){
                            i.size=0
                        }
                    }

                    // A new size adapter is built with the checkbox state, so the nested rows show
                    // the overwritten sizes.
                    sizeAdapter=ProductionTransactionSizeAdapter(context,item.sizeattr,checked)
                    sizeAdapter!!.setQtyCallback(this@MyViewHolder)
                    itemView.findViewById<RecyclerView>(R.id.sizerecycler).layoutManager= LinearLayoutManager(context)
                    itemView.findViewById<RecyclerView>(R.id.sizerecycler).adapter=(sizeAdapter)
                    items[position].sizeattr=item.sizeattr
                    sum = 0
                    for (i in item.sizeattr){
                        sum += i.size
                    }
                    finalSum =sum
                   itemView.findViewById<TextView>(R.id.total).text=finalSum.toString()
                    items[position].total=finalSum
                }

            })

            // On bind, checked is always false here, because only a later click changes it.
            sizeAdapter=ProductionTransactionSizeAdapter(context,item.sizeattr,checked)
            sizeAdapter!!.setQtyCallback(this)
            itemView.findViewById<RecyclerView>(R.id.sizerecycler).layoutManager= LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.sizerecycler).adapter=(sizeAdapter)
            items[position].sizeattr=item.sizeattr

        }
        /**
         * Called by the size adapter whenever a quantity changes. It finds the item by the
         * holder's current position and re-sums all of its sizes into total.
         */
        override fun onQtyChange(qty:Int){
            var c:Int=0
            for (i in items[position].sizeattr){
                c += i.size
            }
               itemView.findViewById<TextView>(R.id.total).text=c.toString()
            items[position].total=c
        }
    }

}
