/*
 * Shows production-transaction records in a RecyclerView, with the layout and visible fields
 * chosen by a single action type fixed at construction. onCreateViewHolder inflates the row layout
 * for that type, and onBindViewHolder hands the position to ViewHolder.onBind, which fills the
 * text fields and shows the field groups for that action. addItems replaces the whole backing list
 * and redraws every row. Taps go through the listener field, which is read at click time, so a
 * listener set after binding still receives clicks.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordList

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordListModel

/**
 * The adapter keeps the ArrayList it is given, not a copy, so addItems also empties and refills
 * the caller's list.
 */
class PTrecordListAdapter(
        private val records: ArrayList<PTrecordListModel>,
        private val ptActionType: ptActions
    ) :
    RecyclerView.Adapter<PTrecordListAdapter.ViewHolder>() {

    /**
     * Stays null until set. While it is null, a tap on a row does nothing.
     */
    var listener: OnItemClickListener? = null

    /**
     * WD rows use their own layout and show only the process text. Every other value shares the
     * full record layout.
     */
    enum class ptActions {
       WD,II,IE,RE,WI,WR,RT
    }

    inner class ViewHolder(val listItemView: View) :
        RecyclerView.ViewHolder(listItemView) {

        @SuppressLint("SetTextI18n")
        fun onBind(position: Int) {

            // The model read here is also captured by the click lambda below, so a tap reports the
            // record that was bound to this row.
            val model = records[position]

            // The WD layout is only used to fill processTextView, so none of the other views are
            // looked up for it.
            if (ptActionType == ptActions.WD) {
                listItemView.findViewById<TextView>(R.id.processTextView).text = model.process
            } else {
                listItemView.findViewById<TextView>(R.id.processTextView).text = model.process
                listItemView.findViewById<TextView>(R.id.jobNumberTextView).text =
                    model.jobNumber
                listItemView.findViewById<TextView>(R.id.jobWorkerTextView).text =
                    model.jobworker
                listItemView.findViewById<TextView>(R.id.poNumberTextView).text =
                    model.getPoNumber()
                listItemView.findViewById<TextView>(R.id.quantityTextView).text =
                    model.balqty.toString()
                listItemView.findViewById<TextView>(R.id.locationTextView).text =
                    model.getFromLocation()
                listItemView.findViewById<TextView>(R.id.deptTextView).text = model.getFromDept()
                listItemView.findViewById<TextView>(R.id.issueTextView).text =
                    model.getIssueNumber()

            }

            // Groups are only ever switched to VISIBLE here. Any group not listed for an action
            // keeps whatever visibility the inflated layout gives it. IE and RE show the same four
            // groups. II, RT and WI show process, quantity and from-department. WR swaps in issue
            // number and from-location, and WD falls to the empty else branch.
            when (ptActionType) {
                ptActions.IE -> {
                    listItemView.findViewById<LinearLayout>(R.id.poNumberView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.jobWorkerView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                }
                ptActions.II -> {
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.fromDeptView).visibility =
                        View.VISIBLE
                }
                ptActions.RE -> {
                    listItemView.findViewById<LinearLayout>(R.id.poNumberView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.jobWorkerView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                }
                ptActions.RT -> {
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.fromDeptView).visibility =
                        View.VISIBLE
                }
                ptActions.WI -> {
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.fromDeptView).visibility =
                        View.VISIBLE
                }
                ptActions.WR -> {
                    listItemView.findViewById<LinearLayout>(R.id.issueNumberView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.fromLocationView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.processView).visibility =
                        View.VISIBLE
                    listItemView.findViewById<LinearLayout>(R.id.quantityView).visibility =
                        View.VISIBLE
                }
                else -> {
                }
            }

            // A new listener replaces the previous one each time the row is bound, so a recycled
            // view never reports the record it showed before.
            listItemView.setOnClickListener {
                listener?.onPTRecordClick(model)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // There is only one view type, so the layout depends only on ptActionType and not on
        // viewType or position.
        if (ptActionType == ptActions.WD) {
            return ViewHolder(layoutInflater.inflate(R.layout.item_pt_wd_record, parent, false))
        } else {
            return ViewHolder(layoutInflater.inflate(R.layout.item_pt_record, parent, false))
        }

    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Clearing before addAll means an empty list leaves the adapter with no rows.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun addItems(list: List<PTrecordListModel>) {

        records.clear()
        records.addAll(list)
        notifyDataSetChanged()

    }

    interface OnItemClickListener {
        fun onPTRecordClick(item: PTrecordListModel)
    }

    /**
     * Does the same as assigning the public listener field directly.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * All binding work is done in ViewHolder.onBind, which reads records at this position, so the
     * position must be within getItemCount.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }


}
