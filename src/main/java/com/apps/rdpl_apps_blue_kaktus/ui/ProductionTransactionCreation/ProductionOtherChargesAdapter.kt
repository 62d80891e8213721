/*
 * Shows a list of additional charges, one row per OtherChargesModel, with its type, amount and an
 * Add or Sub label, and lets the user delete rows. The adapter holds the same ArrayList object the
 * caller passed, so a deletion made here also shrinks the caller's list. Each row binds by index
 * into that list. When the delete icon is tapped, the handler reads the row's live position,
 * because a removal notifies only the removed slot. A fragment is registered through setCallback,
 * but the Callback interface declares no methods.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel

class ProductionOtherChargesAdapter(val context: Context, charges:ArrayList<OtherChargesModel>):RecyclerView.Adapter<ProductionOtherChargesAdapter.MyViewHolder>() {

    var charges: ArrayList<OtherChargesModel> = ArrayList<OtherChargesModel>()
    var callback: ProductionOtherChargesAdapter.Callback? = null

    init {
        Log.d("flow", "Pending Inspection List Adapter Initialized")
        // Stores the caller's list reference rather than a copy, so both the adapter and the
        // caller see every removal.
        this.charges = charges
    }

    interface Callback {

    }

    override fun getItemCount(): Int {
        return charges.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_additional_charges, parent, false)
        return MyViewHolder(view)
    }

    fun setCallback(callback: ProductionTransactionCreationFragment) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reads the label's layout-default colours once per holder. An Add row can then undo the
         * red left behind by a Sub row that this recycled view showed earlier.
         */
        private val labelColors = itemView.findViewById<TextView>(R.id.textView79).textColors

        fun onBind(position: Int) {
            val adtlcharges = charges.get(position)

            itemView.findViewById<TextView>(R.id.textView74).text=adtlcharges.type
            itemView.findViewById<TextView>(R.id.textView83).text=adtlcharges.amt.toString()

            if (adtlcharges.operation == "S") {
                itemView.findViewById<TextView>(R.id.textView79).text="Sub"
                itemView.findViewById<TextView>(R.id.textView79).setTextColor(Color.parseColor("#FF3333"))
            }
            if (adtlcharges.operation=="A") {
                itemView.findViewById<TextView>(R.id.textView79).text="Add"
                itemView.findViewById<TextView>(R.id.textView79).setTextColor(labelColors)
            }
            itemView.findViewById<ImageView>(R.id.deletebtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The bound position goes stale once earlier rows are removed
                    val current = adapterPosition
                    if (current == RecyclerView.NO_POSITION) return
                    charges.removeAt(current)
                    Log.d("jijij", charges.toString())
                    // Announces only the removed slot so that row animates out. Later rows shift
                    // up without being rebound, so their captured positions stay outdated.
                    notifyItemRemoved(current)
                }

            })
        }
    }
}
