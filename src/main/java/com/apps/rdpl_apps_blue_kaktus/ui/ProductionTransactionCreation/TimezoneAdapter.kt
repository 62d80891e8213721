/*
 * Binds each TimeZoneModel to a row with a name and a quantity field. Each row's TextWatcher
 * parses the typed text, writes it into that row's model and reports the position and value to the
 * QuantityChangeListner. A recycled row drops its old watcher before the new text is set, so
 * binding never writes into the wrong model.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.TimeZoneModel

/**
 * One row per time zone with its quantity. Holds the given list without copying it, so typed
 * quantities land in that list and addItems clears and refills it.
 */
class TimezoneAdapter(
    private val timezones: ArrayList<TimeZoneModel>,
    private val listener: QuantityChangeListner
) : RecyclerView.Adapter<TimezoneAdapter.ViewHolder>() {

    /**
     * Called after every edit with the row's adapter position and the parsed quantity, which is 0
     * when the field is blank or not a whole number.
     */
    interface QuantityChangeListner {
        fun onTimezoneQuantityChange(position: Int, value: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val qtyView = itemView.findViewById<EditText>(R.id.timezoneQty)
        private var watcher: TextWatcher? = null

        fun onBind(position: Int) {
            val model = timezones[position]
            itemView.findViewById<TextView>(R.id.timezoneName).text = model.timeZone
            // Must come before setText: the old watcher is tied to the model this holder showed
            // before, and would copy the new row's text into it.
            watcher?.let { qtyView.removeTextChangedListener(it) }
            // Zero shows as an empty field, e.g. qty 0 shows "" and qty 12 shows "12".
            qtyView.setText(if (model.qty == 0) "" else model.qty.toString())
            watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // toIntOrNull yields null for blank, non-numeric or out-of-Int-range text, and
                    // that becomes 0; e.g. "" gives 0, "7" gives 7.
                    val value = s.toString().toIntOrNull() ?: 0
                    model.qty = value
                    // adapterPosition is read at edit time, so it follows moves; it can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onTimezoneQuantityChange(adapterPosition, value)
                }
            }
            qtyView.addTextChangedListener(watcher)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timezone, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int = timezones.size

    /**
     * list must not be this adapter's own list: clear() runs first, so passing it would leave no
     * rows.
     */
    fun addItems(list: List<TimeZoneModel>) {
        timezones.clear()
        timezones.addAll(list)
        notifyDataSetChanged()
    }
}
