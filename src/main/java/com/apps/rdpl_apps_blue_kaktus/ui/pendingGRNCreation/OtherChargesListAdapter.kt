/*
 * Lists extra charges, each showing a type, an amount and an add-or-subtract label. The adapter
 * keeps the caller's list by reference, so the delete icon on a row removes that charge from the
 * caller's list too. Rows with operation "S" show a red "Sub", and rows with "A" show "Add" in the
 * label's own colour.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNCreation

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
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.PendingGRNCreationFragment

class OtherChargesListAdapter(val context: Context, charges: ArrayList<OtherChargesModel>) :
    RecyclerView.Adapter<OtherChargesListAdapter.MyViewHolder>() {
    /**
     * Replaced in init by the constructor's list; the empty list set here is never used after
     * construction.
     */
    var charges = ArrayList<OtherChargesModel>()

    interface Callback {

    }

    init {
        Log.d("flow", "Pending Inspection List Adapter Initialized")
        this.charges = charges

    }

    var callback: Callback? = null

    override fun getItemCount(): Int = charges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_additional_charges, parent, false)
        return MyViewHolder(binding)
    }

    /**
     * The argument is stored as Callback, so PendingGRNCreationFragment must implement this
     * adapter's Callback interface for this to compile.
     */
    fun setCallback(callback: PendingGRNCreationFragment) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.onBind(position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The label's default colours are captured once, when the holder is created. A recycled
         * row that last showed a red "Sub" can then be set back for an "A" row.
         */
        private val labelColors = itemView.findViewById<TextView>(R.id.textView79).textColors


        fun onBind(pos: Int) {
            val item = charges.get(pos)

            itemView.findViewById<TextView>(R.id.textView74).text=item.type
            itemView.findViewById<TextView>(R.id.textView83).text=item.amt.toString()
            // An operation that is neither "S" nor "A" changes neither label text nor colour, so
            // the row keeps whatever an earlier bind left there.
            if(item.operation.equals("S"))
            {
                itemView.findViewById<TextView>(R.id.textView79).text="Sub"
                itemView.findViewById<TextView>(R.id.textView79).setTextColor(Color.parseColor("#FF3333"))
            }
            if(item.operation.equals("A"))
            {
                itemView.findViewById<TextView>(R.id.textView79).text="Add"
                itemView.findViewById<TextView>(R.id.textView79).setTextColor(labelColors)

            }
            itemView.findViewById<ImageView>(R.id.deletebtn).setOnClickListener {
                // the bound position goes stale once earlier rows are removed
                val current = adapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                // The list must shrink before notifyItemRemoved, so that getItemCount already
                // matches the removal when RecyclerView checks it.
                charges.removeAt(current)
                Log.d("jijij", charges.toString())
                notifyItemRemoved(current)
            }

        }
    }

}
