/*
 * Lists the lots of a pending inspection in a RecyclerView and lets the user enter ok, rejected
 * and short quantities for each lot. Each row shows the lot's fixed details and three editable
 * fields, and typed values are written straight back into the LotModel2 objects of the list given
 * to the constructor. Each holder attaches its text watchers once and finds the current item
 * through its adapter position. Any edit that would push the sum of the three quantities above the
 * lot quantity is reset to zero and reported with an error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingInspectionCreation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.LotModel2
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class PendingInspectionLotAdapter(val context: Context, itemsPI: ArrayList<LotModel2>) :
    RecyclerView.Adapter<PendingInspectionLotAdapter.MyViewHolder>() {

    var itemsPI = ArrayList<LotModel2>()
    var callback: Callback? = null

    init {
        Log.d("flow","Pending Inspection List Adapter Initialized")
        // The property keeps the same list object the caller passed, so quantities edited in the
        // rows can be read back through the caller's reference.
        this.itemsPI= itemsPI
    }

    override fun getItemCount(): Int {
        return itemsPI.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingInspectionLotAdapter.MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_lot_details_pi, parent, false)
        )
    }


    /**
     * Only stores the given object in the callback field.
     */
    fun setCallback(callback: PendingInspectionItemAdapter) {
        this.callback = callback
    }


    override fun onBindViewHolder(holder: PendingInspectionLotAdapter.MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled across positions, so the watchers are added only on the first bind
         * to avoid stacking duplicate listeners on the same fields.
         */
        private var watchersAdded = false
        /**
         * Stays true while onBind clears the fields, because setText triggers afterTextChanged.
         * Without it, clearing a recycled row would write zero into the newly bound item's
         * quantities.
         */
        private var binding = false

        fun onBind(position: Int) {
            val model=itemsPI[position]
            itemView.findViewById<TextView>(R.id.LotnoVal).text = model.lotno
            itemView.findViewById<TextView>(R.id.BaleVal).text = model.baleno
            itemView.findViewById<TextView>(R.id.VendorVal).text = model.vendor
            itemView.findViewById<TextView>(R.id.lotval).text = model.lotqty.toString()
            binding = true
            // Fields are emptied rather than filled, so the user types over a blank field and the
            // stored value only shows as a hint.
            itemView.findViewById<EditText>(R.id.okVal).setText(null)
            itemView.findViewById<EditText>(R.id.rejval).setText(null)
            itemView.findViewById<EditText>(R.id.shval).setText(null)
            binding = false
            // The hint shows the stored quantity with its fraction cut off by toInt, so 4.7
            // appears as 4.
            itemView.findViewById<EditText>(R.id.okVal).hint = model.okqty.toInt().toString()
            itemView.findViewById<EditText>(R.id.rejval).hint = model.rejqty.toInt().toString()
            itemView.findViewById<EditText>(R.id.shval).hint = model.shortqty.toInt().toString()
            if (watchersAdded) return
            watchersAdded = true
           // The watchers read adapterPosition at edit time rather than the bound position. This
           // way a recycled holder updates the item it currently shows.
           itemView.findViewById<EditText>(R.id.okVal).addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(editable: Editable) {
                    if (binding) return
                    try {
                        // An empty field counts as zero. Text that is not a number makes toFloat
                        // throw, and the catch below leaves the stored value unchanged.
                        itemsPI[adapterPosition].okqty =
                            if(editable.toString().equals("", true)) 0f else editable.toString().toFloat()
                        val lot = itemsPI[adapterPosition]
                        // For example, with lotqty 10, rejqty 3 and shortqty 2, typing 6 gives a
                        // total of 11. okqty is then reset to 0, an error is shown and the field
                        // is cleared.
                        if(lot.okqty+lot.rejqty+lot.shortqty>lot.lotqty){
                            Log.d("flow","bal q:${lot.lotqty}"+ "tot q:" + lot.okqty + lot.rejqty + lot.shortqty)
                            lot.okqty=0f
                            Utils.showError(context,"Total cannot Exceed Lot Quantity")
                            // Clearing the field runs this watcher again with empty text. That
                            // stores 0 again, and the check passes because the other two
                            // quantities were already within the limit.
                            itemView.findViewById<EditText>(R.id.okVal).setText(null)
                            itemView.findViewById<EditText>(R.id.okVal).setHint("0.0")
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }
            })
            itemView.findViewById<EditText>(R.id.rejval).addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(editable: Editable) {
                    if (binding) return
                    try {
                        // Same handling as the ok field, applied to the rejected quantity.
                        itemsPI[adapterPosition].rejqty = if(editable.toString().equals("", true)) 0f else editable.toString().toFloat()
                        val lot = itemsPI[adapterPosition]
                        if(lot.okqty+lot.rejqty+lot.shortqty>lot.lotqty){
                            Log.d("flow","bal q:${lot.lotqty}"+ "tot q:" + lot.okqty + lot.rejqty + lot.shortqty)
                            lot.rejqty=0f
                            Utils.showError(context,"Total cannot Exceed Lot Quantity")
                            itemView.findViewById<EditText>(R.id.rejval).setText(null)
                            itemView.findViewById<EditText>(R.id.rejval).setHint("0.0")
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }
            })
            itemView.findViewById<EditText>(R.id.shval).addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(editable: Editable) {
                    if (binding) return
                    try {
                        // Same handling as the ok field, applied to the short quantity. For
                        // example, with lotqty 5, okqty 4 and rejqty 1, any positive short value
                        // is rejected.
                        itemsPI[adapterPosition].shortqty = if(editable.toString().equals("", true)) 0f else editable.toString().toFloat()
                        val lot = itemsPI[adapterPosition]
                        if(lot.okqty+lot.rejqty+lot.shortqty>lot.lotqty){
                            Log.d("flow","bal q:${lot.lotqty}"+ "tot q:" + lot.okqty + lot.rejqty + lot.shortqty)
                            lot.shortqty=0f
                            Utils.showError(context,"Total cannot Exceed Lot Quantity")
                            itemView.findViewById<EditText>(R.id.shval).setText(null)
                            itemView.findViewById<EditText>(R.id.shval).setHint("0.0")
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }
            })

        }
    }


    /**
     * Declares no members.
     */
    interface Callback{
    }


}
