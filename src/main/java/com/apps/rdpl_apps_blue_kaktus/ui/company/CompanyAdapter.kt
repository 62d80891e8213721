/*
 * Shows a list of companies in which tapping a row expands it to reveal a radio group of that
 * company's locations. Picking a location stores it on that company and clears every other
 * company's pick. addItems replaces the data and decides which rows start open, using the company
 * name given to the constructor. The constructor's location id pre-checks a matching button until
 * the first user pick. All state lives in the shared CompanyListModel objects, which are changed
 * first and then redrawn through notify calls.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.company

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel

/**
 * companyName chooses the rows addItems opens. locationId, where -1 means none, pre-checks a
 * location button until the first pick resets it.
 */
class CompanyAdapter(
    private var companyName: String?,
    private var companyLocation: String?,
    private var locationId: Int
) :
    RecyclerView.Adapter<CompanyAdapter.ViewHolder>() {

    val companyListModelArrayList = ArrayList<CompanyListModel>()
    /**
     * Receives each location pick. If it is left null, picks are still stored in the list but are
     * not reported.
     */
    var callBack: CallBack? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val companyListModel: CompanyListModel = companyListModelArrayList[position]
            // Example: a selected company "A" whose picked location is "B" shows "A (B)". Rows
            // that are not selected show the name alone.
            val stringBuilder = StringBuilder(companyListModel.companyName)
            if (companyListModel.selected) {
                stringBuilder.append(" (");
                stringBuilder.append(companyListModel.selectedItemName);
                stringBuilder.append(")");
            }
            itemView.findViewById<TextView>(R.id.tv_company_name).text =
                stringBuilder.toString()
            // Both the name and the toggle button go to openCloseOnly, so either one expands or
            // collapses the row.
            itemView.findViewById<TextView>(R.id.tv_company_name).setOnClickListener {
                openCloseOnly(position)
            }
            itemView.findViewById<ToggleButton>(R.id.toggle_button).setOnClickListener {
                openCloseOnly(position)
            }
            expandCollapseView(position)
        }

        private fun expandCollapseView(position: Int) {
            val companyListModel: CompanyListModel = companyListModelArrayList[position]
            // The radio group is hidden first, and it is cleared and shown again only when the row
            // is open.
            itemView.findViewById<RadioGroup>(R.id.radio_group).visibility = View.GONE
            itemView.findViewById<ToggleButton>(R.id.toggle_button).isChecked =
                companyListModel.open
            if (companyListModel.open) {
                itemView.findViewById<RadioGroup>(R.id.radio_group).removeAllViews()
                itemView.findViewById<RadioGroup>(R.id.radio_group).visibility = View.VISIBLE
            }
            for (model in companyListModel.comapanyLocations) {
                val radioButton = RadioButton(itemView.context)
                // The button id is the location id parsed as an integer, so it can be compared
                // with selectedItemId and locationId. A non-numeric id throws
                // NumberFormatException.
                radioButton.id = Integer.parseInt(model.locationId)
                radioButton.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                radioButton.text = model.locationName
                // A user pick on this row takes priority. Only rows without one fall back to the
                // constructor's locationId. Example: with locationId 12 on an unselected row, the
                // button with id 12 is checked.
                if (companyListModelArrayList[position].selected!!) {
                    if (radioButton.id == companyListModelArrayList[position].selectedItemId) {
                        radioButton.isChecked = true
                    }
                } else {
                    if (locationId != -1 && radioButton.id == locationId) {
                        radioButton.isChecked = true
                    }
                }
                itemView.findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)
                // On a pick, the callback is told first. Then this row stores the id and label,
                // the other rows are cleared, and every row is redrawn so the other labels drop
                // their old pick.
                radioButton.setOnClickListener {
                    callBack?.onLocationClick(
                        companyListModelArrayList[position].companyId,
                        model.locationId
                    )
                    companyListModel.selected = true
                    companyListModel.selectedItemId = radioButton.id
                    companyListModel.selectedItemName = radioButton.text.toString()
                    clearOtherSelectedLocation(position)
                    notifyDataSetChanged()
                }
            }
        }


        /**
         * Tapping an open row closes it and redraws only that row. Tapping a closed row first
         * closes every row, then opens this one. The whole list is redrawn because another row may
         * have collapsed.
         */
        fun openCloseOnly(position: Int) {
            if (companyListModelArrayList[position].open) {
                companyListModelArrayList[position].open = false
                notifyItemChanged(position)
            } else {
                for (companyListModel in companyListModelArrayList) {
                    companyListModel.open = false
                }
                companyListModelArrayList[position].open = true
                notifyDataSetChanged()
            }
        }


        fun clearOtherSelectedLocation(position: Int) {
            // Resetting the constructor preselection here means it no longer checks any button
            // after the first user pick.
            companyLocation = ""
            locationId = -1
            for (i in 0 until companyListModelArrayList.size) {
                val companyListModel: CompanyListModel = companyListModelArrayList[i]
                if (i != position) {
                    companyListModel.selectedItemName = ""
                    companyListModel.selected = false
                    companyListModel.selectedItemId = -1
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_company_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return companyListModelArrayList.size
    }


    /**
     * With no company name, the first row opens, or none opens if the list is empty. Otherwise,
     * each row whose name matches ignoring case opens and the rest close.
     */
    fun addItems(list: List<CompanyListModel>) {
        companyListModelArrayList.clear()
        companyListModelArrayList.addAll(list)
        if (companyName.isNullOrEmpty()) {
            if (companyListModelArrayList.isNotEmpty()) {
                companyListModelArrayList[0].open = true
            }
        } else {
            for (companyListModel in companyListModelArrayList) {
                companyListModel.open =
                    companyListModel.companyName?.equals(companyName, true) == true
            }
        }
        notifyDataSetChanged()
    }

    interface CallBack {
        fun onLocationClick(companyId: String, locationId: String)
    }

}
