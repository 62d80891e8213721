/*
 * Lists indent items in a RecyclerView so a purchase order can be built from them. Each row shows
 * the item's figures and lets the user select it, type a PO quantity and pick a delivery date. For
 * job-work orders from non-automatic indents, a row can also open a screen to add raw materials.
 * Row edits are written straight into the IndentItemModel objects held in models, so selecteditem
 * and checkValidity read back whatever the rows last changed. A quantity edit also recalculates
 * the row's raw-material quantities and refreshes its nested RawItemAdapter.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.RawItemAdapter
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.RawMaterialAddFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList
import java.util.Calendar

/**
 * models is read and mutated in place by the rows; poType and indentType only decide whether the
 * raw-material button is hidden and are passed on to the nested raw-item list.
 */
class PoSupplierAdapter(
    var models: ArrayList<IndentItemModel>,
    val poType: String,
    val indentType: IndentType,

    ) : RecyclerView.Adapter<PoSupplierAdapter.ViewHolder>() {

    companion object {
        private var lastChecked: CheckBox? = null
        private var lastCheckedPos = 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the quantity watcher added in the previous bind of this recycled view, so it can
         * be detached before the field is refilled for another item.
         */
        private var quantityWatcher: TextWatcher? = null
        fun onBind(position: Int) {

            // The !! calls on item and uom below throw if either is null, so every model shown
            // here must carry both.
            val itemData = models[position]

            itemView.findViewById<TextView>(R.id.supplier_text).text =
                itemData.item!!.itemName
            // Removing the old watcher before setText stops the programmatic text change from
            // being treated as an edit to the item this view showed before. The new watcher is
            // added only at the end of onBind, so this setText does not trigger a recalculation
            // either.
            quantityWatcher?.let {
                itemView.findViewById<EditText>(R.id.quantity_edit_text).removeTextChangedListener(it)
            }
            itemView.findViewById<EditText>(R.id.quantity_edit_text).setText(
                itemData.item!!.poQuantity.toString()
            )
            itemView.findViewById<TextView>(R.id.uom_value).text =
                itemData.uom!!.uom
            itemView.findViewById<CheckBox>(R.id.radiobtn).isChecked =
                itemData.isSelected
            itemView.findViewById<CheckBox>(R.id.radiobtn).tag =
                position
            // The rate and quantity figures are formatted to two decimals with the default locale.
            itemView.findViewById<TextView>(R.id.rate_edit).text =
                String.format("%.2f",itemData.item?.rate!!.toFloat())
            itemView.findViewById<TextView>(R.id.indent_qty_text_view).text =
                String.format("%.2f",itemData.item?.quantity!!.toFloat())
            itemView.findViewById<TextView>(R.id.bal_qty_text_view).text =
                String.format("%.2f",itemData.item!!.balanceQty)
            itemView.findViewById<EditText>(R.id.date_input_edit_text).setText(
                itemData.deliveryDate ?: ""
            )
            itemView.findViewById<TextView>(R.id.currency_rate).text =
                String.format("%.2f",itemData.item!!.rateInCurrency)
            itemView.findViewById<TextView>(R.id.job_no_text_view).text = itemData.jobNo

            // The raw-material button is hidden for automatic indents and for any poType other
            // than "J".
            if (indentType == IndentType.AUTOMATIC || poType != "J") {
                itemView.findViewById<Button>(R.id.add_raw_material).visibility = View.GONE
            }

            itemView.findViewById<Button>(R.id.add_raw_material).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fragment = RawMaterialAddFragment()
                    val bundle = Bundle()
                    // The adapter position captured at bind time is the only thing passed to
                    // RawMaterialAddFragment to identify the row.
                    bundle.putInt("position", position)
                    fragment.arguments = bundle
                    val fragmentManager =
                        (itemView.context as HomeActivity).supportFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    fragmentTransaction.replace(android.R.id.content, fragment, "Add Raw Items")
                        .addToBackStack(null).commit()
                }
            })
            // lateinit lets the delete callback below refer to the adapter that is created in the
            // same expression.
            lateinit var rawItemAdapter: RawItemAdapter

            rawItemAdapter = RawItemAdapter(
                itemData.rawItemsList,
                indentType,
                object : RawItemAdapter.onClick {
                    override fun onItemDeleteClick(pos: Int) {
                        // Deletes from this item's own raw list, then redraws the whole nested
                        // list.
                        itemData.rawItemsList.removeAt(pos)
                        rawItemAdapter.notifyDataSetChanged()
                    }
                })

            itemView.findViewById<RecyclerView>(R.id.raw_item_list_rv).adapter =
                rawItemAdapter

            itemView.findViewById<EditText>(R.id.date_input_edit_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The calendar starts at the current time, so the dialog opens on today's
                        // date.
                        val myCalendar = Calendar.getInstance()

                        val datePickerDialog =
                            DatePickerDialog(
                                itemView.context,
                                object : DatePickerDialog.OnDateSetListener {
                                    override fun onDateSet(
                                        view: DatePicker?,
                                        year: Int,
                                        month: Int,
                                        dayOfMonth: Int
                                    ) {
                                        myCalendar[Calendar.YEAR] = year
                                        // DatePicker months are zero-based, which matches
                                        // Calendar.MONTH, so no adjustment is needed.
                                        myCalendar[Calendar.MONTH] = month
                                        myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                                        val myFormat = "dd-MMM-yyyy"
                                        val formattedDate = Utils.formatCalendarDate(
                                            myCalendar.time,
                                            myFormat
                                        )
                                        itemView.findViewById<EditText>(R.id.date_input_edit_text).setText(formattedDate)
                                        // The delivery date is kept only as the formatted
                                        // dd-MMM-yyyy string, the same text shown in the field.
                                        itemData.deliveryDate = formattedDate
                                    }
                                },
                                myCalendar[Calendar.YEAR],
                                myCalendar[Calendar.MONTH],
                                myCalendar[Calendar.DAY_OF_MONTH]
                            )
                        // Delivery dates in the past cannot be picked
                        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
                        datePickerDialog.show()
                    }
                })

            itemView.findViewById<CheckBox>(R.id.radiobtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val checkBox = v as CheckBox
                    val pos = checkBox.tag as Int
                    // Each row's flag is set independently, so any number of rows can be selected
                    // at once.
                    if (checkBox.isChecked) {
                        itemData.isSelected = true
                    } else {
                        itemData.isSelected = false
                    }

                }

            })

            itemView.findViewById<EditText>(R.id.quantity_edit_text)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        try {
                            // An empty field counts as 0. Text that does not parse as a float
                            // throws, is caught below, and leaves poQuantity at its previous
                            // value.
                            var poQty = if (s.toString().isEmpty()) 0F else s.toString().toFloat()
                            // An amount above the balance is replaced by 0. setText("0") re-enters
                            // this watcher, which stores 0 before this call finishes.
                            if(poQty > itemData.item!!.balanceQty) {
                                Utils.showToast(itemView.context, "Issued Qty cannot be greater than balance Qty")
                                itemView.findViewById<EditText>(R.id.quantity_edit_text).setText("0")
                                poQty = 0.0f
                            }
                            itemData.item!!.poQuantity = poQty
                            // Raw quantity scales with the PO quantity, adjusted for process loss
                            itemData.rawItemsList.forEach {
                                if (itemData.rawCalType == "R")
                                    // For "R" the loss is treated as a share of the gross
                                    // quantity; otherwise it is added on top. For average 2, poQty
                                    // 10 and a 20 percent loss, "R" gives 2*10/0.8 = 25 and the
                                    // other branch gives 2*10*1.2 = 24.
                                    it.rawQty = it.average * poQty / (1 - it.processLossPercenent / 100)
                                else
                                    it.rawQty = it.average * poQty * (1 + it.processLossPercenent / 100)
                            }
                            // Redraws the nested list so it shows the recalculated raw quantities.
                            rawItemAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }.also { quantityWatcher = it })

        }

    }

    /**
     * The row layout is inflated without attaching it; RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoSupplierAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.porecyclerview,
                parent,
                false
            )
        )
    }
    override fun onBindViewHolder(holder: PoSupplierAdapter.ViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Returns the selected models in list order as the same objects, so later changes to them show
     * up in both lists. The result is empty when nothing is selected.
     */
    fun selecteditem(): ArrayList<IndentItemModel> {
        val item = ArrayList<IndentItemModel>()
        for (i in 0 until models.size) {
            if (models[i].isSelected) {
                item.add(models[i])
            }
        }
        return item
    }

    /**
     * Returns true as soon as any row is selected and false for an empty or unselected list.
     */
    fun checkValidity(): Boolean {
        for (i in 0 until models.size) {
            if (models[i].isSelected) {
                return true
            }
        }

        return false
    }

    /**
     * The count follows models directly, so models must not change size without a matching notify
     * call.
     */
    override fun getItemCount(): Int {
        return models.size
    }

}
