/*
 * Shows a list of indent records in a RecyclerView and passes row actions to a host-supplied
 * Callback. addItems replaces the whole list and redraws every row. For each row, onBind fills in
 * the text fields, shows or hides the PO and JPO buttons from the model's flags, and tints rows
 * that already have purchase orders. If callback is null, taps do nothing.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import java.lang.ref.WeakReference

class IndentListAdapter(val context: Context): RecyclerView.Adapter<IndentListAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only by addItems, so getItemCount and onBind always read
     * the same contents.
     */
    private val dataList:ArrayList<IndentModel> = ArrayList()
    var callback : Callback?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_indent_list, parent, false)
        // The holder gets a weak handle to the adapter's own list. The adapter's field keeps a
        // strong reference, so get() stays non-null for as long as the adapter exists.
        return ViewHolder(viewType,view, WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }
    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class ViewHolder(private val viewType: Int, itemView: View, val dataList: WeakReference<ArrayList<IndentModel>>): RecyclerView.ViewHolder(itemView) {
        fun getViewType(): Int {
            return viewType
        }
        fun onBind(position1: Int) {
            // The position comes from RecyclerView and is bounded by getItemCount, which is
            // dataList.size, so the index is in range after notifyDataSetChanged.
            val model = dataList.get()!![position1]

            itemView.findViewById<TextView>(R.id.indentNo).text =  model.indentNo

            // Both branches set visibility because holders are recycled. Without the else branch,
            // a button shown for an earlier row would stay visible here.
            if(model.can_create_po){
                itemView.findViewById<TextView>(R.id.po_generate).visibility =  View.VISIBLE
            }
            else{
                itemView.findViewById<TextView>(R.id.po_generate).visibility =  View.GONE
            }

           itemView.findViewById<TextView>(R.id.status).visibility =  View.GONE

            if(model.canCreateJPO){
                itemView.findViewById<TextView>(R.id.jpo_generate).visibility =  View.VISIBLE
            }
            else{
                itemView.findViewById<TextView>(R.id.jpo_generate).visibility =  View.GONE
            }



            itemView.findViewById<TextView>(R.id.indentDate).text =  model.indentDate
            itemView.findViewById<TextView>(R.id.requestDate).text =  model.requestDate
            itemView.findViewById<TextView>(R.id.createdBy).text =  model.createdBy
            itemView.findViewById<TextView>(R.id.remarks).text =  model.remarks


            // Listeners are set again on every bind so each one captures the model for this row,
            // not a previously bound one. The "M" code matches IndentType.MANUAL's code.
            itemView.findViewById<TextView>(R.id.po_generate).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if(model.suppliers.size > 0){
                        callback?.showDialog(model.suppliers,model.indentId,"M")
                    }else{
                         // Reached when the supplier list is empty, so the callback can receive an
                         // empty list.
                         callback?.showDialog(model.suppliers,model.indentId,"M")
                    }
                }
            })

            itemView.findViewById<TextView>(R.id.jpo_generate).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    callback?.showDialog(model.suppliers,model.indentId,"J")
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    callback?.onIndentClick(model)
                }
            })

            // A row with poCount 1 or more gets the grey-blue tint, and 0 resets it to white. The
            // reset matters for recycled rows.
            if(model.poCount>0){
                itemView.setBackgroundColor(Color.parseColor("#E9ECF3"))
            }else{
                itemView.setBackgroundColor(Color.WHITE)
            }


        }
    }
    /**
     * An empty list clears every row. A full refresh follows because no per-item change
     * information is kept.
     */
    fun addItems(list:List<IndentModel>){
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
    interface Callback {
        fun onIndentClick(indentModel: IndentModel)
        fun showDialog(suplier:ArrayList<Supplier_model>,indent_id : Int,poType:String)
    }
}
