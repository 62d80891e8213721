/*
 * Shows the items of a pending goods received note as list rows, where the user enters a received
 * quantity and, for lot-wise items, splits it into lots. Each row is filled by
 * MyViewHolder.onBind, whose listeners write qty, amount and lot back onto the GRNDetailsItemModel
 * objects in items, so any holder of those models sees the entries. Lot entry runs in order: enter
 * the quantity, tap Lot to lock it and open the lot card, then fill bale, vendor and lot and tap
 * Add one or more times, then tap Save. Save succeeds only when the lots add up to the quantity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.LotModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * When potrt is true, the received quantity has no upper limit; when false, it may not exceed the
 * balance plus the excess quantity.
 */
class PendingGRNDetailsItemAdapter2(
    val context: Context,
    items: List<GRNDetailsItemModel>,
    val potrt: Boolean
) : RecyclerView.Adapter<PendingGRNDetailsItemAdapter2.MyViewHolder>() {
    /**
     * Holds the list passed to the constructor, and the rows write into its models. Row count and
     * positions follow it, so replacing it needs a notify call before the views match.
     */
    var items: List<GRNDetailsItemModel> = ArrayList()
    /**
     * Only stored; the empty Callback interface gives it no members to call.
     */
    var callback: Callback? = null
    /**
     * Holds the lot adapter made by the most recent Add tap in any row. It is shared across rows
     * and overwritten each time, so it does not track one particular item.
     */
    var LotAdapter: PendingGRNLotADDAdapter? = null

    init {
        Log.d("flow", "items adapter initiator")
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grn_entry_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Takes PendingGRNPOholderAdapter2 and assigns it to a Callback? field, so that type must
     * implement Callback.
     */
    fun setCallback(callback: PendingGRNPOholderAdapter2) {
        this.callback = callback
    }

    interface Callback {

    }

    /**
     * A holder is reused for different positions, so onBind resets everything an earlier item may
     * have changed: quantity text, enabled flags, the save button's look and the card's
     * visibility.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the quantity watcher added by the last bind, so the next bind can remove it before
         * calling setText. Otherwise the old watcher would fire and write the new text into the
         * earlier item's model.
         */
        private var quantityWatcher: TextWatcher? = null
        /**
         * Captured once from the inflated layout, before any Save tap changes the button to
         * "Saved". Each bind restores this label and the colors and background below.
         */
        private val saveLabel: CharSequence =
            itemView.findViewById<TextView>(R.id.savebuttonlot).text
        private val saveLabelColors =
            itemView.findViewById<TextView>(R.id.savebuttonlot).textColors
        private val saveLabelBackground =
            itemView.findViewById<TextView>(R.id.savebuttonlot).background?.constantState

        /**
         * Takes an adapter position. Both items[position] and the captured model refer to the same
         * model for the life of the listeners set here.
         */
        fun onBind(position: Int) {
            // This lot-entry state lives only for this bind and is shared by the listeners below.
            // Rebinding the row starts again from empty fields, and from the lots the item
            // already holds and their total.
            var bale: String? = ""
            var vendor = ""
            var lot = 0f
            val lotarray = items[position].lot ?: ArrayList<LotModel>()
            // The float total starts at the sum of existing lots. Add changes it, but only log
            // lines read it. The checks use lotSum instead.
            var total = lotarray.fold(0f) { s, l -> s + l.lotqty }
            // Each lot quantity is summed as a BigDecimal built from its string form, so float
            // error does not build up. For example, lots 0.1 and 0.2 sum to exactly 0.3 and can
            // equal a quantity of 0.3.
            var lotSum = lotarray.fold(BigDecimal.ZERO) { s, l -> s.add(BigDecimal(l.lotqty.toString())) }
            val model: GRNDetailsItemModel = items[position]
            itemView.findViewById<TextView>(R.id.itemnametextgrn).text =
                model.item_name
            itemView.findViewById<TextView>(R.id.UOMval).text = model.uom
            itemView.findViewById<TextView>(R.id.BalQtyVal).text = model.balqty.toString()
            itemView.findViewById<TextView>(R.id.Rateval).text = model.rate.toString()
            itemView.findViewById<TextView>(R.id.AmountVal).text =
                model.amount.toString()


            itemView.findViewById<EditText>(R.id.QuantityVal).hint =model.balqty.toString()
            // The model's lot list is the same list that Add appends to, so accepted lots reach
            // the model before Save is pressed. A rebind keeps it and lists its lots again.
            items[position].lot=lotarray
            // Lists the lots the model already holds on this bind. Add later swaps in a fresh
            // adapter over the same list.
            itemView.findViewById<RecyclerView>(R.id.lotRecycler).adapter =
                PendingGRNLotADDAdapter(context!!, lotarray)




            // The watcher is removed first so the setText below does not run any watcher.
            itemView.findViewById<EditText>(R.id.QuantityVal)
                .removeTextChangedListener(quantityWatcher)
            // A zero quantity shows as empty text, so the hint with the balance quantity shows
            // instead.
            itemView.findViewById<EditText>(R.id.QuantityVal)
                .setText(if (model.qty == 0f) null else model.qty.toString())
            itemView.findViewById<EditText>(R.id.QuantityVal).isEnabled = true
            // Undoes a "Saved" state left on this reused view by another item.
            itemView.findViewById<TextView>(R.id.savebuttonlot).text = saveLabel
            itemView.findViewById<TextView>(R.id.savebuttonlot).setTextColor(saveLabelColors)
            itemView.findViewById<TextView>(R.id.savebuttonlot).background =
                saveLabelBackground?.newDrawable()
            itemView.findViewById<CardView>(R.id.cardViewLot).isEnabled = true
            // Parses the typed quantity and updates qty, amount and the amount text on each
            // change. The watcher is stored in quantityWatcher so the next bind can remove it.
            itemView.findViewById<EditText>(R.id.QuantityVal)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun afterTextChanged(editable: Editable) {
                        try {
                            // Empty text counts as 0. Non-numeric text throws, the catch below
                            // handles it, and qty and amount are set to 0.
                            val Q = if (editable.toString().equals("", ignoreCase = true)) {
                                0f
                            } else {
                                editable.toString().toFloat()
                            }
                            // Unless potrt is set, the received quantity is limited to balance plus excess quantity
                            if(potrt==false){
                                // Example: balqty 8 and exqty 2 allow up to 10, so typing 12 fails
                                // this check.
                                if (Q > model.balqty + model.exqty) {
                                    Utils.showError(context, "Enter Recvd Quantity Cannot Exceed Bal Qty")
                                    // Clearing the text fires this watcher again with empty text.
                                    // That pass sets qty and amount to 0, so the rejected value is
                                    // never stored.
                                    itemView.findViewById<EditText>(R.id.QuantityVal)
                                        .setText(null)
                                    itemView.findViewById<EditText>(R.id.QuantityVal).hint=("0.0")
                                } else {
                                    // Writes through adapterPosition here but through position for
                                    // the amount.
                                    items[adapterPosition].qty = Q
                                    model.qty = Q
                                    // Amount shown is Q × rate rounded to 2 places, half-even. For
                                    // example, Q 2.5 and rate 10.333 give 25.8325, shown as 25.83.
                                    // The stored amount keeps the unrounded float.
                                    itemView.findViewById<TextView>(R.id.AmountVal).text =
                                        BigDecimal(((Q * model.rate).toString()))
                                            .setScale(2, RoundingMode.HALF_EVEN)
                                            .toString()
                                    items[position].amount = Q * model.rate
                                }
                            }
                            else{
                                items[adapterPosition].qty = Q
                                model.qty = Q
                                itemView.findViewById<TextView>(R.id.AmountVal).text =
                                    BigDecimal(((Q * model.rate).toString()))
                                        .setScale(2, RoundingMode.HALF_EVEN)
                                        .toString()
                                items[position].amount = Q * model.rate
                            }
                        }catch (e: Exception) {
                            e.printStackTrace()
                            // On a parse failure, the quantity and amount drop to 0 and the shown
                            // amount becomes 0.00. The bad text stays in the field.
                            model.qty = 0f
                            model.amount = model.qty * model.rate
                            itemView.findViewById<TextView>(R.id.AmountVal).text =
                                BigDecimal(((model.qty * model.rate).toString()))
                                    .setScale(2, RoundingMode.HALF_EVEN)
                                    .toString()
                        }
                    }
                }.also { quantityWatcher = it })

            // In both cases below the lot card starts hidden. Only lot-wise items show the Lot
            // control that opens it.
            if (!model.lotwise) {
                itemView.findViewById<TextView>(R.id.Lot).visibility =
                    View.INVISIBLE
                itemView.findViewById<CardView>(R.id.cardViewLot).visibility =
                    View.GONE
            }
            if (model.lotwise) {
                itemView.findViewById<TextView>(R.id.Lot).visibility =
                    View.VISIBLE
                itemView.findViewById<CardView>(R.id.cardViewLot).visibility =
                    View.GONE
            }

            // Opening lots requires a nonzero quantity. The quantity field is then disabled so the
            // amount that lots must add up to cannot change. Only a rebind enables it again.
            itemView.findViewById<TextView>(R.id.Lot)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (model.qty == 0f) {
                            Utils.showError(context, "Enter Recvd Quantity First")
                        } else {
                            itemView.findViewById<EditText>(R.id.QuantityVal).isEnabled =
                                false
                            if (itemView.findViewById<CardView>(
                                    R.id.cardViewLot
                                ).visibility == View.GONE
                            ) {
                                // The save button stays hidden until Add accepts at least one lot.
                                itemView.findViewById<CardView>(R.id.cardViewLot).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextView>(R.id.savebuttonlot).visibility =
                                    View.GONE
                            }
                        }
                    }
                })



            // Bale and vendor text are copied into the bind's local variables. Add reads them when
            // it builds a LotModel.
            itemView.findViewById<EditText>(R.id.bale_val)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun afterTextChanged(editable: Editable) {
                        try {

                            bale = editable.toString()
                            Log.d("zxc", bale.toString())

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            itemView.findViewById<EditText>(R.id.Vendor_val)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun afterTextChanged(editable: Editable) {
                        try {

                            vendor = editable.toString()


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            // Keeps the typed lot quantity in lot for Add to read.
            itemView.findViewById<EditText>(R.id.Lot_val)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun afterTextChanged(editable: Editable) {
                        try {
                            // Empty or unparsable text counts as 0.
                            lot = if (editable.toString().equals("", ignoreCase = true)) {
                                0f
                            } else {
                                editable.toString().toFloat()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            lot = 0f
                        }
                    }
                })
            // Rejects a zero lot and any lot that would push the decimal sum above the quantity.
            // For example, with qty 10 and lots 4 and 6 accepted, a further lot of 1 gives 11 and
            // is refused.
            itemView.findViewById<TextView>(R.id.Addlot)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // total is raised before the checks and lowered again only when the amount
                        // is refused. A zero lot adds nothing, so it needs no undo.
                        total += lot
                        Log.d("gds Total", total.toString())
                        Log.d("gds quantity", model.qty.toString())
                        Log.d("gds Lot", lot.toString())
                        if (lot == 0f) {
                            Utils.showError(context, "Enter Valid Lot Quantity")
                        } else if (lotSum.add(BigDecimal(lot.toString())) > BigDecimal(model.qty.toString())) {
                            // Undoes the early add to total, because this lot is not kept.
                            total -= lot
                            Utils.showError(context, "Lot Q cannot Exceed Quantity")
                        } else {
                            // bale and vendor are whatever was last typed, and empty strings if
                            // nothing was typed.
                            val lotmodel = LotModel(bale.toString(), vendor.toString(), lot)
                            lotarray.add(lotmodel)
                            lotSum = lotSum.add(BigDecimal(lot.toString()))
                            itemView.findViewById<TextView>(R.id.savebuttonlot).visibility =
                                View.VISIBLE
                            // Clearing Lot_val fires its watcher, which resets lot to 0. Tapping
                            // Add again without a new amount then shows the invalid-lot error.
                            itemView.findViewById<EditText>(R.id.bale_val).setText("")
                            itemView.findViewById<EditText>(R.id.Vendor_val)
                                .setText("")
                            itemView.findViewById<EditText>(R.id.Lot_val).setText("")
                            Log.d("tttt", lotarray.toString())
                            // A new adapter and layout manager are set on every accepted lot so
                            // the list shows the appended entry. The same lotarray backs it.
                            LotAdapter = PendingGRNLotADDAdapter(context!!, lotarray)
                            itemView.findViewById<RecyclerView>(R.id.lotRecycler).layoutManager =
                                LinearLayoutManager(context)
                            itemView.findViewById<RecyclerView>(R.id.lotRecycler).adapter =
                                LotAdapter
                        }
                    }
                })




            // compareTo ignores scale, so a sum of 10.0 equals a quantity of 10.0 or 10. A sum of
            // 9.5 against 10 is refused.
            itemView.findViewById<TextView>(R.id.savebuttonlot)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The lot quantities are summed as decimals and must add up to exactly
                        // the received quantity.
                        if (lotSum.compareTo(BigDecimal(model.qty.toString())) != 0) {
                            Utils.showError(context, "Total Lot Quantity Should Match  Quantity")
                        } else {
                            // Marks the row as saved by changing the button's look and disabling
                            // the lot card. The next bind of this holder restores the stored look.
                            itemView.findViewById<TextView>(R.id.savebuttonlot).text ="Saved"
                            itemView.findViewById<TextView>(R.id.savebuttonlot)
                                .setBackgroundColor(Color.TRANSPARENT)
                            itemView.findViewById<TextView>(R.id.savebuttonlot)
                                .setTextColor(Color.parseColor("#224388"))
                            itemView.findViewById<CardView>(R.id.cardViewLot).isEnabled = false
                            // Assigns the same list that bind already placed on the model, so the
                            // model keeps the accepted lots.
                            items[position].lot=lotarray
                        }
                    }
                })
        }
    }

}
