/*
 * Lists size-wise quantities for a transaction and lets the user enter a quantity for each size,
 * capped at that size's balance quantity. Each row shows the size name and its balance, and when
 * flag is true the stored size value appears as a hint. Each holder keeps one TextWatcher, which
 * is swapped on every bind. The watcher writes accepted input into the size of the model at the
 * row's current position and passes that row's quantity to the Callback set through
 * setQtyCallback. setQtyCallback has to be called before the user types, because the watcher
 * dereferences the callback with !!.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.graphics.Color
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
import com.apps.rdpl_apps_blue_kaktus.data.model.TransactionSizeAttributeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ProductionTransactionSizeAdapter(
    val context: Context,
    itemsPI: ArrayList<TransactionSizeAttributeModel>,
    var flag: Boolean
) : RecyclerView.Adapter<ProductionTransactionSizeAdapter.MyViewHolder>() {

    var itemsPI: ArrayList<TransactionSizeAttributeModel> =
        ArrayList<TransactionSizeAttributeModel>()
    private var callback: Callback? = null

    init {
        Log.d("flow", "Transaction Adapter")
        this.itemsPI = itemsPI
    }

    interface Callback {
        fun onQtyChange(qty: Int)
    }

    override fun getItemCount(): Int {
        return itemsPI.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction_size, parent, false)
        return MyViewHolder(view)
    }

    fun setQtyCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var sizeWatcher: TextWatcher? = null
        fun onBind(position: Int) {
            val values = itemsPI[position]

            itemView.findViewById<TextView>(R.id.Parameter).text = values.attrname
            itemView.findViewById<TextView>(R.id.BalQtySize).text = values.balqty.toString()
            // When flag is set, the stored size appears as a blue hint rather than as text, so an
            // untouched field reports nothing through the watcher.
            if (flag == true) {

                itemView.findViewById<EditText>(R.id.sizeval)
                    .setHintTextColor(Color.parseColor("#224388"))
                itemView.findViewById<EditText>(R.id.sizeval).hint = values.size.toString()
            }
            val sizeval = itemView.findViewById<EditText>(R.id.sizeval)
            // The old watcher must be detached before the field is cleared. Otherwise setting the
            // text to null would fire it, store 0 as a size and report 0 to the callback.
            sizeWatcher?.let { sizeval.removeTextChangedListener(it) }
            sizeval.text = null
            val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable) {
                        try {
                            val  qty =
                                if (editable.toString().equals("", ignoreCase = true)) 0f else editable.toString()
                                    .toFloat()
                            // Example: with a balance of 10, an entry of 12 gives 12f > 10f, so an
                            // error shows and the field is cleared. That clear fires this watcher
                            // again with an empty string, which stores 0 and reports 0.
                            if(qty>values.balqty.toFloat()){
                                Utils.showError(context," Quantity Cannot Exceed Bal Qty")
                                itemView.findViewById<EditText>(R.id.sizeval).text=null
                                itemView.findViewById<EditText>(R.id.sizeval).hint="0"
                            }
                            else{
                                // Decimal input is truncated, so 7.9 is stored and reported as 7.
                                // adapterPosition is read at change time because the bound
                                // position can go stale.
                                itemsPI[adapterPosition].size = qty.toInt()
                                callback!!.onQtyChange(qty.toInt())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            sizeWatcher = watcher
            sizeval.addTextChangedListener(watcher)


        }
    }
}
