/*
 * Binds each pending-inspection item to a row that shows its name, unit and balance quantity and
 * lets the user split that balance into OK, short and rejected quantities. Items that are not
 * lotwise are edited through three text fields. Their watchers parse the input into the items list
 * and undo any entry that pushes the total above the balance. Lotwise items instead show a nested
 * list built with PendingInspectionLotAdapter. A checkbox on each row fills the whole balance, or
 * every lot, as OK; unchecking restores the saved figures or zeroes the lots. Entered quantities
 * are written into the model objects of the items list rather than kept in the views.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingInspectionCreation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.LotModel2
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionItemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * Also implements PendingInspectionLotAdapter.Callback itself, but the nested lot adapters are
 * given the view holders as their callback, not this adapter. Replacing the public items list
 * alone does not redraw rows, because RecyclerView only rebinds after a notify call.
 */
class PendingInspectionItemAdapter(val context: Context,var items:List<PendingInspectionItemModel>)
    :RecyclerView.Adapter<PendingInspectionItemAdapter.MyViewHolder>(),PendingInspectionLotAdapter.Callback {
    init {
        Log.d("flow","items adapter initiator")
        this.items = items
        Log.d("flow",items.toString())
    }
    /**
     * Holds whatever was passed to setCallback; nothing else in this adapter reads it.
     */
    private var callback: Callback? = null
    /**
     * A single adapter-wide field, so it points at whichever row most recently built a lot list,
     * not at any particular row's adapter.
     */
    var lotAdapter:PendingInspectionLotAdapter?=null

    /**
     * Each holder keeps the three watchers it last attached. A rebind on a recycled view can then
     * detach them before installing new ones tied to the new position.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        PendingInspectionLotAdapter.Callback {
        private var rejWatcher: TextWatcher? = null
        private var shortWatcher: TextWatcher? = null
        private var okWatcher: TextWatcher? = null
        /**
         * Resets every view the row may have changed while showing another item, then installs the
         * checkbox listener and the three watchers, and finally switches between the field layout
         * and the lot layout by lotwise. The listeners capture position and model from this call,
         * so they act on the item the row was bound for.
         */
        fun onBind(position: Int) {
            var totq=0.0f
            var flag2=0
            // Quantities before the checkbox filled the row, restored when it is unchecked
            var ok=0.0f
            var sh=0.0f
            var rej=0.0f
            var lotdata = ArrayList<LotModel2>()
            var model = items[position]
            Log.d("flow",model.toString())
            itemView.findViewById<TextView>(R.id.itemnametextPI).text = model.itemname
            itemView.findViewById<TextView>(R.id.UOMvalPI).text = model.uom
            itemView.findViewById<TextView>(R.id.BalQvalPI).text = model.balqty.toString()
            // Reset on every bind because a recycled row keeps the visibility and check state of
            // the item it showed before.
            itemView.findViewById<RecyclerView>(R.id.Lotdetails).setVisibility(View.GONE)
            itemView.findViewById<CheckBox>(R.id.checkBox2).isChecked = false
            // Old watchers are detached before the text is cleared. Otherwise clearing a recycled
            // row would run the previous item's watchers and overwrite stored quantities with 0.
            rejWatcher?.let { itemView.findViewById<EditText>(R.id.edit_RejectQ).removeTextChangedListener(it) }
            shortWatcher?.let { itemView.findViewById<EditText>(R.id.edit_ShortQ).removeTextChangedListener(it) }
            okWatcher?.let { itemView.findViewById<EditText>(R.id.edit_OkQ).removeTextChangedListener(it) }
            itemView.findViewById<EditText>(R.id.edit_OkQ).setText(null)
            itemView.findViewById<EditText>(R.id.edit_ShortQ).setText(null)
            itemView.findViewById<EditText>(R.id.edit_RejectQ).setText(null)
            // Stored quantities are shown as hints, not text, so an untouched field looks empty
            // and its watcher never fires for it.
            itemView.findViewById<EditText>(R.id.edit_OkQ).hint = model.okqty.toString()
            itemView.findViewById<EditText>(R.id.edit_ShortQ).hint = model.shortqty.toString()
            itemView.findViewById<EditText>(R.id.edit_RejectQ).hint = model.rejectqty.toString()
            // isChecked is read inside the click handler, after the click has already toggled it,
            // so the first branch runs when the box has just been ticked.
            itemView.findViewById<CheckBox>(R.id.checkBox2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    Log.d("flow","CheckboxClicked")
                    Log.d("flow",flag2.toString())
                    if(itemView.findViewById<CheckBox>(R.id.checkBox2).isChecked) {
                        // Example: balqty 10 with okqty 4, short 1 and reject 0. Ticking saves 4,
                        // 1 and 0, then stores 10, 0 and 0, with hints "10.0", "0" and "0".
                        if(model.lotwise==false) {
                            ok = model.okqty
                            sh = model.shortqty
                            rej = model.rejectqty
                            // Typed text is cleared so the hints show the filled values. The text
                            // watchers store 0 on clearing, which the assignments below overwrite.
                            itemView.findViewById<EditText>(R.id.edit_OkQ).hint =
                                model.balqty.toString()
                            itemView.findViewById<EditText>(R.id.edit_ShortQ).hint = "0"
                            itemView.findViewById<EditText>(R.id.edit_RejectQ).hint = "0"
                            itemView.findViewById<EditText>(R.id.edit_OkQ).setText(null)
                            itemView.findViewById<EditText>(R.id.edit_ShortQ).setText(null)
                            itemView.findViewById<EditText>(R.id.edit_RejectQ).setText(null)
                            model.okqty = model.balqty
                            model.shortqty = 0.0f
                            model.rejectqty = 0.0f
                            items[position].okqty = model.okqty
                            items[position].rejectqty = model.rejectqty
                            items[position].shortqty = model.shortqty
                        }
                        else if(model.lotwise==true){
                            // Lotwise fill: every lot is marked fully OK at its own lotqty. A new
                            // lot adapter is attached so the nested list redraws with those
                            // values.
                            for(i in model.lot)
                            {
                                i.okqty = i.lotqty
                                i.shortqty = 0.0f
                                i.rejqty = 0.0f
                            }
                            items[position].lot = model.lot
                            lotAdapter = PendingInspectionLotAdapter(context, items[position].lot)
                            lotAdapter!!.callback = this@MyViewHolder
                            itemView.findViewById<RecyclerView>(R.id.Lotdetails)
                                .setLayoutManager(
                                    LinearLayoutManager(context)
                                )
                            itemView.findViewById<RecyclerView>(R.id.Lotdetails).adapter =
                                lotAdapter
                            items[position].lot = model.lot

                        }
                    }else{
                        // Puts back the figures saved when the box was ticked and shows them as
                        // hints. In the example above, unticking stores 4, 1 and 0 again. If the
                        // box was never ticked during this bind, the saved values are still 0.
                        if(model.lotwise==false) {
                            items[position].okqty = ok
                            items[position].rejectqty = rej
                            items[position].shortqty = sh
                            itemView.findViewById<EditText>(R.id.edit_OkQ).hint =
                                items[position].okqty.toString()
                            itemView.findViewById<EditText>(R.id.edit_ShortQ).hint =
                                items[position].shortqty.toString()
                            itemView.findViewById<EditText>(R.id.edit_RejectQ).hint =
                                items[position].rejectqty.toString()
                            totq=ok+sh+rej

                        }
                            else {
                            // No per-lot values are saved on ticking, so unticking zeroes every
                            // lot rather than restoring what was there before.
                            for(i in model.lot)
                            {
                                i.okqty = 0.0f
                                i.shortqty = 0.0f
                                i.rejqty = 0.0f
                            }
                            items[position].lot = model.lot

                            lotAdapter = PendingInspectionLotAdapter(context, items[position].lot)
                            lotAdapter!!.callback = this@MyViewHolder
                            itemView.findViewById<RecyclerView>(R.id.Lotdetails)
                                .setLayoutManager(
                                    LinearLayoutManager(context)
                                )
                            itemView.findViewById<RecyclerView>(R.id.Lotdetails).adapter =
                                lotAdapter
                            items[position].lot = model.lot
                        }
                    }

                }
            })


            // Parses the reject field; an empty field counts as 0. The value is stored first and
            // the total is checked afterwards. Example: balqty 10 with OK 6 and short 3 accepts a
            // reject of 1. A reject of 2 gives 11, so reject goes back to 0, an error is shown and
            // the field is emptied with hint "0.0".
            val rejW = object : TextWatcher{
                override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    try {
                        var rejqty = if (editable.toString().equals("", true)) {
                           0.0f
                        } else {
                            editable.toString().toFloat()
                        }
                        items[adapterPosition].rejectqty = rejqty
                        if ((items[position].okqty + items[position].rejectqty + items[position].shortqty) > (items[position].balqty)) {
                            Log.d(
                                "flow",
                                "bal q:" + items[position].balqty + "tot q:" + (items[position].okqty + items[position].rejectqty + items[position].shortqty)
                            )

                            Utils.showError(context, "Total cannot Exceed Quantity")
                            items[position].rejectqty = 0.0f
                            // Clearing the text runs this watcher again with an empty string. That
                            // stores 0, which passes the check, so the reset does not repeat.
                            itemView.findViewById<EditText>(R.id.edit_RejectQ).setText(null)
                            itemView.findViewById<EditText>(R.id.edit_RejectQ).setHint("0.0")
                        }

                    }catch (E:Exception)
                    {
                        // Text that is not a number, such as a lone "." or "-", makes toFloat
                        // throw. The stack trace is printed and the stored quantity keeps its
                        // previous value.
                        E.printStackTrace()
                    }
                }
            }
            rejWatcher = rejW
            itemView.findViewById<EditText>(R.id.edit_RejectQ).addTextChangedListener(rejW)

            // Same parse, store and check sequence for the short quantity. Here the value is
            // zeroed before the log line, so the logged total already leaves out the refused
            // entry.
            val shortW = object : TextWatcher{
                override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    try {
                        var rejcty = if (editable.toString().equals("", true)) {
                            0.0f
                        } else {
                            editable.toString().toFloat()
                        }


                        items[adapterPosition].shortqty = (rejcty.toFloat())
                        if ((items[position].okqty + items[position].rejectqty + items[position].shortqty) > (items[position].balqty)) {
                            items[position].shortqty = 0.0f
                            Log.d(
                                "flow",
                                "bal q:" + items[position].balqty + "tot q:" + (items[position].okqty + items[position].rejectqty + items[position].shortqty)
                            )
                            Utils.showError(context, "Total cannot Exceed Quantity")
                            itemView.findViewById<EditText>(R.id.edit_ShortQ).setText(null)
                            itemView.findViewById<EditText>(R.id.edit_ShortQ).setHint("0.0")

                        }
                    } catch (E:Exception){
                  E.printStackTrace()
                    }

                }

            }
            shortWatcher = shortW
            itemView.findViewById<EditText>(R.id.edit_ShortQ).addTextChangedListener(shortW)

            // Same sequence for the OK quantity. Because each watcher checks the sum of all three
            // stored values, the field edited last is the one refused when the balance is
            // exceeded.
            val okW = object : TextWatcher{
                override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    try {
                        var okj = if (editable.toString().equals("", true)) {
                            0.0f
                        } else {
                            editable.toString().toFloat()
                        }


                        items[adapterPosition].okqty = okj
                        if ((items[position].okqty + items[position].rejectqty + items[position].shortqty) > (items[position].balqty)) {
                            items[position].okqty = 0.0f
                            Log.d(
                                "flow",
                                "bal q:" + items[position].balqty + "tot q:" + (items[position].okqty + items[position].rejectqty + items[position].shortqty)
                            )
                            Utils.showError(context, "Total cannot Exceed Quantity")
                            itemView.findViewById<EditText>(R.id.edit_OkQ).setText(null)
                            itemView.findViewById<EditText>(R.id.edit_OkQ).setHint("0.0")

                        }


                        }catch (E:Exception){
                  E.printStackTrace()
                    }

                }

            }
            okWatcher = okW
            itemView.findViewById<EditText>(R.id.edit_OkQ).addTextChangedListener(okW)


            // Lotwise rows hide the three fields and their labels and show the nested lot list
            // instead. Quantities are then entered per lot rather than per item.
            if(model.lotwise==true)
            {
                itemView.findViewById<EditText>(R.id.edit_OkQ).setVisibility(View.GONE)
                itemView.findViewById<EditText>(R.id.edit_RejectQ).setVisibility(View.GONE)
                itemView.findViewById<EditText>(R.id.edit_ShortQ).setVisibility(View.GONE)
                itemView.findViewById<TextView>(R.id.Rtag).setVisibility(View.GONE)
                itemView.findViewById<TextView>(R.id.Oktag).setVisibility(View.GONE)
                itemView.findViewById<TextView>(R.id.Stag).setVisibility(View.GONE)
                itemView.findViewById<RecyclerView>(R.id.Lotdetails).setVisibility(View.VISIBLE)
                // Built over the model's own lot list, the same list the checkbox loop updates,
                // with this holder as the lot adapter's callback.
                lotAdapter = PendingInspectionLotAdapter(context, model.lot)
                lotAdapter!!.callback = this@MyViewHolder
                itemView.findViewById<RecyclerView>(R.id.Lotdetails).setLayoutManager(
                    LinearLayoutManager(
                        context
                    )
                )
                itemView.findViewById<RecyclerView>(R.id.Lotdetails).adapter = lotAdapter
                items[position].lot = model.lot
            }
            else
            {
                // Shown explicitly because a recycled row may have hidden these views while it
                // displayed a lotwise item.
                itemView.findViewById<EditText>(R.id.edit_OkQ).setVisibility(View.VISIBLE)
                itemView.findViewById<EditText>(R.id.edit_RejectQ).setVisibility(View.VISIBLE)
                itemView.findViewById<EditText>(R.id.edit_ShortQ).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.Rtag).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.Oktag).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.Stag).setVisibility(View.VISIBLE)
            }


            items[position].lot = model.lot
        }

    }


    /**
     * Counts the list currently held in items, so the count follows whatever list was last
     * assigned.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pending_inspection_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // All binding work, including listener setup, happens in the holder.
        holder.onBind(position)
    }
    /**
     * Accepts only the fragment type; for the assignment to compile, that fragment must implement
     * Callback.
     */
    fun setCallback(callback: PendingInspectionCreationFragment) {
        this.callback = callback
    }

    /**
     * Declares no members.
     */
    interface Callback {


    }


}
