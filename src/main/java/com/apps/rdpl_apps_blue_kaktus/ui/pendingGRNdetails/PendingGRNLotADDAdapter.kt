/*
 * Shows a list of lots in which each row gives the bale number, vendor and lot quantity and has a
 * delete icon. The adapter keeps the caller's list as itemsPI and changes it in place. addItem
 * appends an entry and redraws every row. A tap on a row's delete icon removes that entry,
 * animates its removal and passes its lotqty to callback. callback has to be assigned before any
 * delete is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.LotModel

class PendingGRNLotADDAdapter (context: Context, itemsPI: ArrayList<LotModel>) :
    RecyclerView.Adapter<PendingGRNLotADDAdapter.MyViewHolder>() {

    val context: Context = context
    var itemsPI : ArrayList<LotModel> = ArrayList()
    var callback: Callback? = null

    interface Callback{

        fun onItemDelete(qty:Float)

    }

    init {
        Log.d("flow", "Pending Inspection List Adapter Initialized")
        // The list reference is kept rather than copied, so additions and deletions made here are
        // also seen by whoever holds the same list.
        this.itemsPI = itemsPI
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {

            val model: LotModel = itemsPI[position]


            val baleedit = itemView.findViewById<TextView>(R.id.baleedit)
            baleedit.setText(model.baleno)

            val Vendor = itemView.findViewById<TextView>(R.id.Vendor)
            Vendor.setText(model.vendor)

            val lotQ = itemView.findViewById<TextView>(R.id.lotQ)
            // The Float quantity is shown through toString, so 12.5 appears as "12.5".
            lotQ.setText(model.lotqty.toString())

            val delete = itemView.findViewById<ImageView>(R.id.delete)
            delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // delete item from adapter
                    val currentPosition = adapterPosition
                    // adapterPosition is read at click time instead of using the bound position,
                    // because earlier removals shift later rows up. NO_POSITION means the row is
                    // no longer laid out, so the tap is ignored.
                    if (currentPosition == RecyclerView.NO_POSITION) return
                    itemsPI.removeAt(currentPosition)
                    Log.d("jijij", itemsPI.toString())
                    notifyItemRemoved(currentPosition)
                     // model was captured when the row was bound, so the quantity reported is that
                     // of the entry just removed.
                     callback!!.onItemDelete(model.lotqty)
                }
            })

        }

    }

    override fun getItemCount(): Int {
        return itemsPI.size
    }

    fun addItem(item : LotModel){
        itemsPI.add(item)
        // This redraws every row, not only the appended one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lot_pending_grn ,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }
}
