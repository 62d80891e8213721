/*
 * Binds a list of GRNDetailsItemModel rows into editable cards. Each card shows the item's data,
 * takes a received quantity that is checked against the balance and priced as rate times quantity,
 * and, for lot-wise items, collects lots in a nested list driven by PendingGRNLotADDAdapter. Edits
 * are written straight back into the models in items, so the list itself carries the entered qty,
 * amount and lots out of the adapter. All the work happens in MyViewHolder.onBind, which fills the
 * fields and then attaches watchers and click listeners that share a few local variables captured
 * for that bind.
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
 * When potrt is true, the received quantity has no upper bound. When it is false, the quantity may
 * not exceed balqty plus exqty.
 */
class PendingGRNDetailsItemAdapter(
    val context: Context,
    var items: List<GRNDetailsItemModel>,
    val potrt: Boolean

) :
    RecyclerView.Adapter<PendingGRNDetailsItemAdapter.MyViewHolder>() {

    /**
     * This is set through setCallback with the parent adapter. That assignment compiles only
     * because PendingGRNPOholderAdapter implements this interface.
     */
    var callback: Callback? = null

    init {
        Log.d("flow", "items adapter initiator")
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * The inflated view is not attached to the parent here (the third argument is false), because
     * RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_grn_entry_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * This stores the parent adapter as the callback. Callback declares no methods, so nothing is
     * called through this reference in this class.
     */
    fun setCallback(pendingGRNPOholderAdapter: PendingGRNPOholderAdapter) {
        this.callback = pendingGRNPOholderAdapter
    }

    interface Callback {
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This keeps the quantity watcher from the last bind, so the next bind can detach it
         * before it calls setText on the recycled EditText.
         */
        private var qtyWatcher: TextWatcher? = null

        /**
         * Every listener below is created anew on each bind. They capture the same model, the lot
         * adapter and the local variables below.
         */
        fun onBind(position: Int) {

            // Total holds the running sum of lot quantities for this bind. The Addlot click raises
            // it, and deletions in the lot adapter lower it.
            var Total: Float = 0.0f
            // These three locals mirror the lot entry fields (lot quantity, bale and vendor).
            // Their watchers update them, and the Addlot click reads them.
            var lotQ: Float = 0.0f
            var bale: String = ""
            var vendor: String = ""
            items[position].let { model ->
                model.lot = model.lot ?: arrayListOf()
                model.lot!!.forEach {
                    Total = Total + it.lotqty
                }

                val lotarray = model.lot

                with(itemView) {
                    findViewById<TextView>(R.id.itemnametextgrn).text = model.item_name
                    findViewById<TextView>(R.id.UOMval).text = model.uom
                    findViewById<TextView>(R.id.BalQtyVal).text = "${model.balqty}"
                    findViewById<TextView>(R.id.Rateval).text = "${model.rate}"
                    findViewById<TextView>(R.id.AmountVal).text = "${model.amount}"
                    // The old watcher is removed first. Otherwise the setText below would run the
                    // previous bind's validation against this row's text.
                    qtyWatcher?.let { findViewById<EditText>(R.id.QuantityVal).removeTextChangedListener(it) }
                    findViewById<EditText>(R.id.QuantityVal).setText("${model.qty}")
                    //tax text
                    findViewById<TextView>(R.id.tax_text).text = model.taxText ?: "N/A"

                    // Items that are not lot-wise hide the Lot link. The later lotwise block
                    // repeats this and also hides the lot card.
                    if (!model.lotwise) {
                        findViewById<TextView>(R.id.Lot).visibility = View.INVISIBLE
                    }

                    //recycleradapter for lot

                    val adapter = PendingGRNLotADDAdapter(context, model.lot!!)

                    // When a lot is deleted, the quantity field is unlocked again once the
                    // remaining lot total reaches zero or the lot list is empty. The zero check is
                    // an exact float comparison.
                    adapter.callback = object : PendingGRNLotADDAdapter.Callback {
                        override fun onItemDelete(qty: Float) {
                            Total = Total - qty
                            if (Total == 0.0f || (model.lot?.isEmpty() == true)) {
                                (findViewById<EditText>(R.id.QuantityVal)).isEnabled = true
                            }
                        }
                    }

                    findViewById<RecyclerView>(R.id.lotRecycler).apply {
                        layoutManager = LinearLayoutManager(this@PendingGRNDetailsItemAdapter.context)
                    }
                    findViewById<RecyclerView>(R.id.lotRecycler).setAdapter(adapter)


                    //edittext for quantity
                    findViewById<EditText>(R.id.QuantityVal)
                        .addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {

                            }

                            override fun afterTextChanged(s: Editable) {

                                try {
                                    // Empty text counts as 0. Text that does not parse as a float,
                                    // such as "." or "-", throws an exception in toFloat; the
                                    // catch below logs it and leaves the model unchanged.
                                    val qty = if (s.toString().equals("", true)) 0.0f
                                    else
                                        s.toString().toFloat()

                                    // Example: with balqty 10 and exqty 2, typing 13 fails this
                                    // check, while typing 12 passes. When potrt is true, this
                                    // check is skipped entirely.
                                    if (!potrt)
                                        if (qty > (model.balqty)+ model.exqty) {
                                            Utils.showError(
                                                this@PendingGRNDetailsItemAdapter.context,
                                                "Enter Recvd Quantity Cannot Exceed Bal Qty"
                                            )
                                            // On rejection, qty and amount are reset to zero.
                                            // Because this watcher is still attached, setting the
                                            // text to "0.0" runs afterTextChanged again, and the
                                            // value 0.0 then passes.
                                            model.qty = 0.0f
                                            findViewById<TextView>(R.id.AmountVal).text =
                                                BigDecimal((model.rate * model.qty).toString())
                                                    .setScale(
                                                        2,
                                                        RoundingMode.HALF_EVEN
                                                    ).toString()
                                            items[position].amount = model.rate * model.qty
                                            findViewById<EditText>(R.id.QuantityVal).setText(
                                                "0.0"
                                            )
                                            return


                                        }

                                    // The quantity is written both to the list entry at the
                                    // holder's current adapter position and to the model captured
                                    // at bind time.
                                    items[adapterPosition].qty = qty
                                    model.qty = qty
                                    // The amount text is rounded to 2 places with HALF_EVEN,
                                    // working from the float's decimal string. For example, rate
                                    // 12.5 and qty 3.0 give "37.50", and rate 0.125 and qty 1.0
                                    // give "0.12".
                                    findViewById<TextView>(R.id.AmountVal).text =
                                        BigDecimal((model.rate * model.qty).toString()).setScale(
                                            2,
                                            RoundingMode.HALF_EVEN
                                        ).toString()

                                    // The stored amount is the unrounded float product. Only the
                                    // text shown on screen is rounded.
                                    items[position].amount = model.rate * model.qty

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                            }


                        }.also { qtyWatcher = it })
                    // For items that are not lot-wise, the quantity field is always editable, and
                    // the lot card stays hidden.
                    if (!model.lotwise) {
                        findViewById<TextView>(R.id.Lot).visibility = View.INVISIBLE
                        findViewById<CardView>(R.id.cardViewLot).visibility = View.GONE
                        findViewById<EditText>(R.id.QuantityVal).isEnabled = true

                    }

                    // For lot-wise items, once any lots exist the quantity field is locked, so the
                    // lot total cannot drift away from the quantity. With no lots yet, the
                    // quantity stays editable and the card stays hidden.
                    if (model.lotwise) {
                        findViewById<TextView>(R.id.Lot).visibility = View.VISIBLE

                        if (model.lot.isNullOrEmpty()) {
                            findViewById<CardView>(R.id.cardViewLot).visibility = View.GONE
                            findViewById<EditText>(R.id.QuantityVal).isEnabled = true
                        } else {
                            findViewById<EditText>(R.id.QuantityVal).isEnabled = false
                        }


                    }



                    //onclick lot
                    findViewById<TextView>(R.id.Lot).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Lots can only be entered once a nonzero quantity has been set.
                            // Clicking the link opens the lot card only when the card is hidden;
                            // otherwise the click does nothing.
                            if (model.qty == 0.0f) {
                                Utils.showError(this@PendingGRNDetailsItemAdapter.context, "Enter Recvd Quantity First")

                            } else {
                                if (findViewById<CardView>(R.id.cardViewLot).visibility == View.GONE) {

                                    findViewById<CardView>(R.id.cardViewLot).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.savebuttonlot).visibility = View.GONE

                                } else {
                                    return
                                }
                            }
                        }
                    })

                    //edittexts of lot entry
                    findViewById<EditText>(R.id.bale_val).addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable) {

                            try {

                                // The bale and vendor text is kept only in the captured locals. It
                                // is read when the Addlot click builds a LotModel.
                                bale = s.toString()

                                Log.d("zxc", bale.toString())

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    })

                    findViewById<EditText>(R.id.Vendor_val).addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable) {

                            try {
                                vendor = s.toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    })

                    findViewById<EditText>(R.id.Lot_val).addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable) {

                            try {
                                // As in the quantity watcher, empty text counts as 0, and text
                                // that cannot be parsed leaves lotQ unchanged.
                                val qty = if (s.toString().equals("", true)) 0.0f
                                else
                                    s.toString().toFloat()
                                lotQ = qty
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    })


                   // Each bind starts with the save button hidden.
                   findViewById<TextView>(R.id.savebuttonlot).visibility = View.GONE

                    findViewById<TextView>(R.id.Addlot).setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View?) {

                            // Total is raised before validation, and the rejection branch below
                            // subtracts lotQ again. For a zero lot quantity, the addition has no
                            // effect.
                            Total = Total + lotQ
                            Log.d("gds Total", Total.toString())
                            Log.d("gds quantity", model.qty.toString())
                            Log.d("gds Lot", lotQ.toString())

                            // A zero lot quantity, whether the field is empty or reads 0, is
                            // rejected.
                            if (lotQ == 0.0f) {
                                Utils.showError(this@PendingGRNDetailsItemAdapter.context, "Enter Valid Lot Quantity")

                            } else {
                                // The existing lots plus the new one are summed as BigDecimal
                                // values built from each float's decimal string, to avoid float
                                // rounding. Example: with qty 10.0 and lots of 4.0 and 3.5, a new
                                // lot of 3.0 sums to 10.5 and is rejected, while 2.5 sums to
                                // exactly 10.0 and is accepted.
                                if (lotarray.fold(BigDecimal(lotQ.toString())) { s, l -> s.add(BigDecimal(l.lotqty.toString())) } >
                                        BigDecimal(model.qty.toString())) {
                                    Total = Total - lotQ
                                    Utils.showError(this@PendingGRNDetailsItemAdapter.context, "Lot Q cannot Exceed Quantity")

                                } else {
                                    (findViewById<EditText>(R.id.QuantityVal)).isEnabled = false

                                    // The new lot is built from the current values of bale, vendor
                                    // and lotQ. After that, the quantity field stays locked.
                                    val lotlist = LotModel(bale.toString(), vendor.toString(), lotQ)
                                    adapter.addItem(lotlist)


                                    // Clearing these fields also fires their watchers, so bale and
                                    // vendor become empty and lotQ goes back to 0 before the next
                                    // entry.
                                    findViewById<EditText>(R.id.bale_val).setText("")
                                    findViewById<EditText>(R.id.Vendor_val).setText("")
                                    findViewById<EditText>(R.id.Lot_val).setText("")

                                }
                            }


                        }

                    })

                    findViewById<TextView>(R.id.savebuttonlot).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Save needs the lots to add up exactly, summed as decimals. For
                            // example, lots of 2.5 and 7.5 against qty 10.0 pass.
                            if (lotarray.fold(BigDecimal.ZERO) { s, l -> s.add(BigDecimal(l.lotqty.toString())) }
                                    .compareTo(BigDecimal(model.qty.toString())) != 0)
                                Utils.showError(
                                    this@PendingGRNDetailsItemAdapter.context,
                                    "Total Lot Quantity Should Match  Quantity"
                                )
                            else {
                                findViewById<TextView>(R.id.savebuttonlot).text = "Saved"
                                // The value 0x00000000 has zero alpha, so the button background
                                // becomes fully transparent once the lots are saved.
                                findViewById<TextView>(R.id.savebuttonlot).setBackgroundColor(0x00000000)
                                findViewById<TextView>(R.id.savebuttonlot).setTextColor(Color.parseColor("#224388"))
                                findViewById<CardView>(R.id.cardViewLot).isEnabled = false
                                // The lot list is written back into items, which is how the saved
                                // lots travel with the row's model.
                                items[position].lot = lotarray
                               }
                        }

                    })


                }


            }

        }


    }
}
