/*
 * Shows each GIitemModel as a list row with job, store, unit, balance and name, an editable rate
 * and issued quantity, an HSN code spinner, a delete button and a nested lot list. Row edits are
 * written straight into the entries of the shared itemList, so the caller's list ends up holding
 * what the user entered. For lot-wise items the quantity field is disabled, and the issued
 * quantity is built up from GIlotDataAdapter callbacks through onLotQtyIssued. Each ViewHolder
 * keeps its text watchers so it can detach them before it is bound to another item.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import kotlinx.android.synthetic.main.item_gi_itemlist.view.*

class GeneralIssueItemAdapter(
    val itemList: ArrayList<GIitemModel>,
    val hsnList: ArrayList<GIHSNListModel>
)
    : RecyclerView.Adapter<GeneralIssueItemAdapter.ViewHolder>() {

    // Mutates the same ArrayList passed to the constructor, so the caller's list grows too, then
    // redraws every row.
    fun addItems(list: List<GIitemModel>)
    {
        itemList.addAll(list)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_gi_itemlist
            , parent
            , false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding lives in the holder because the watchers that must be removed on rebind are
        // stored there.
        holder.onBind(position)
    }

    // Acts as the lot adapter's callback, so nested lot edits can change this row's issued
    // quantity.
    inner class ViewHolder(val listItemView: View)
        : RecyclerView.ViewHolder(listItemView), GIlotDataAdapter.lotQtyIssued {
        /**
         * Held so the next onBind can detach it. Otherwise a reused row would keep the previous
         * item's watcher, and the setText calls below would write into that item.
         */
        private var rateWatcher: TextWatcher? = null
        private var qtyWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            val item = itemList[position]
            // Removal must come before the setText calls for rate and quantity, so that filling in
            // the new item's values does not fire the old watchers.
            rateWatcher?.let { listItemView.rateEditTextView.removeTextChangedListener(it) }
            rateWatcher = null
            qtyWatcher?.let { listItemView.issueQtyEditTextView.removeTextChangedListener(it) }
            qtyWatcher = null
            listItemView.jobNoTextView.text = item.jobNo
            // A blank store shows "N/A" rather than an empty label.
            if(item.store.isEmpty())
                listItemView.localTextView.text = "N/A"
            else
                listItemView.localTextView.text = item.store
            listItemView.uomTextView.text = item.uom
            listItemView.balQtyTextView.text = item.balQty.toString()
            listItemView.item_name_text_view.text = item.itemName
            listItemView.rateEditTextView.setText(item.rate.toString())

            listItemView.issueQtyEditTextView.setText(item.issuedQty.toString())
            listItemView.issueQtyTextView.setText(item.issuedQty.toString())

            // On confirm, the index captured at this bind is removed and all rows are redrawn, so
            // rows after it rebind with their shifted positions.
            listItemView.deleteItemButton.setOnClickListener {
                listItemView.context?.let {
                    context->
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage("Are you sure you want to delete this item ?").setTitle("Delete Item")

                    builder.setPositiveButton("ok") { _, _ ->
                       itemList.removeAt(position)
                        notifyDataSetChanged()
                    }
                    builder.setNegativeButton("cancel") { _, _ -> }

                    builder.create().show()
                }
            }


            // Type "N" items show no balance and take the issued quantity directly in the editable
            // field. Other items show the issued quantity again when the row is reused.
            if(item.itemTypeCode == "N") {
                listItemView.balQtyTextView.text = "N/A"
                listItemView.issueQtyEditTextView.visibility = View.VISIBLE
                listItemView.issueQtyTextView.visibility = View.GONE
            } else {
                listItemView.issueQtyTextView.visibility = View.VISIBLE
            }

            //Some Stuff related to spinners
            val hsnListAdapter = object : ArrayAdapter<GIHSNListModel>(listItemView.context
                ,R.layout.item_spinner)
            {
                // the first entry cannot be selected
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }

            // Reset on every bind because holders are reused. A disabled field left by a lot-wise
            // item would otherwise carry over to the next item.
            listItemView.issueQtyEditTextView.isEnabled = true
            if(item.isLotwise)
            {
                listItemView.issueQtyEditTextView.isEnabled = false
            }

            hsnListAdapter.setDropDownViewResource(R.layout.item_spinner)
            // The adapter starts empty. addAll below fills it, and ArrayAdapter notifies the
            // spinner of the change.
            listItemView.hsnCodeSpinner.adapter = hsnListAdapter

            hsnListAdapter.addAll(
                hsnList
            )

            // Copies the chosen entry's code and id into the bound item. The value is read from
            // the spinner's selectedItem, not from the position argument.
            listItemView.hsnCodeSpinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    p2: Int,
                    p3: Long
                ) {
                    // The cast requires the layout's hsnCodeSpinner to be a SearchableSpinner.
                    val spinner = listItemView.hsnCodeSpinner as SearchableSpinner

                    val hsnModel = spinner.selectedItem as GIHSNListModel

                    item.hsnCode = hsnModel.hsnCode
                    item.hsnId = hsnModel.hsnId
                }
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }

            listItemView.rateEditTextView.addTextChangedListener(
                object: TextWatcher
                {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    // Blank text stores a rate of 0. Text that fails to parse, such as "1.2.",
                    // leaves the last valid rate in place.
                    override fun afterTextChanged(p0: Editable?) {
                        val strRate = p0.toString()
                        if(strRate.trim().isEmpty())
                            itemList[position].rate = 0.0f
                        else{
                            try{
                                itemList[position].rate = strRate.toFloat()
                            }
                            catch (e: Exception)
                            {
                                e.printStackTrace()
                            }
                        }
                    }
                }.also { rateWatcher = it }
            )
            // Lot-wise items get no quantity watcher, because their total comes only from
            // onLotQtyIssued.
            if(!item.isLotwise) {
                listItemView.issueQtyEditTextView.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {

                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {

                        }

                        // Example: for type "I" with balQty 10, typing 12 shows the toast, resets
                        // the field to "0" and stores 0. Typing 8 stores 8.0. Other type codes
                        // skip the balance check, and unparseable text counts as 0.
                        override fun afterTextChanged(p0: Editable?) {
                            val strQty = p0.toString()
                            var issQty = 0.0f
                            if (strQty.trim().isEmpty()) {

                                issQty = 0.0f
                            } else {
                                try {
                                    issQty = strQty.toFloat()
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                    issQty = 0.0f
                                }
                            }
                            if (
                                itemList[position].itemTypeCode == "I" &&
                                issQty > itemList[position].balQty
                            ) {
                                Utils.showToast(
                                    listItemView.context,
                                    "Issued Qty cannot be greater than balance Qty"
                                )

                                // This setText fires this same watcher again with "0". That passes
                                // the check and also stores 0.
                                listItemView.issueQtyEditTextView.setText("0")
                                issQty = 0.0f
                            }

                            itemList[position].issuedQty = issQty
                        }
                    }.also { qtyWatcher = it }
                )
            }

            //  updating spinner data
            if(item.hsnId > 0)
            {
                // getPosition finds the entry by equality with a model built from the item's code
                // and id. If it returns -1, the spinner falls back to the first entry.
                var cate = hsnListAdapter.getPosition(GIHSNListModel(item.hsnCode, item.hsnId))
                if(cate < 0) cate = 0

                listItemView.hsnCodeSpinner.setSelection(cate)
            }


            //  Setting recycler view for lot wise
            listItemView.lot_recycler_view.adapter =
                GIlotDataAdapter(item.lotData, this)
        }

        /**
         * Applies only the change in one lot. Example: issuedQty 5 and a lot going from 2 to 3
         * gives 6. The row is looked up by adapterPosition when the callback fires, and the
         * read-only quantity label is refreshed to match.
         */
        override fun onLotQtyIssued(prevValue: Float, newValue: Float) {

            val model = itemList[adapterPosition]
            model.issuedQty += (newValue - prevValue)

            listItemView.issueQtyTextView.setText(itemList[adapterPosition].issuedQty.toString())
        }

    }
}
