/*
 * Backs a RecyclerView of production-transaction actions by inflating item_pt_action rows from the
 * list it was given and showing each action label split one word per line. A tap on a row passes
 * that row's model to the registered OnItemClickListener. addItems swaps the contents of the same
 * list and redraws every row.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionActionListModel

class PTActionsAdpter(private val actions: ArrayList<ProdTransactionActionListModel>) : RecyclerView.Adapter<PTActionsAdpter.ViewHolder>() {

    interface OnItemClickListener {
        fun onPTActionClick(item: ProdTransactionActionListModel)
    }

    inner class ViewHolder(var listItemView: View)
        : RecyclerView.ViewHolder(listItemView) {

        // Puts each word of the label on its own line
        private fun forceWrapText(text:String):String {
            // Only spaces become line breaks, after trimming the ends, so " Stock In " turns into
            // "Stock\nIn", and two spaces in a row leave an empty line.
            return text.trim().replace(" ", "\n")
        }

        fun onBind(position: Int) {
            val model: ProdTransactionActionListModel = actions[position]

            val textView = listItemView.findViewById<TextView>(R.id.logo)

            textView.text = forceWrapText(model.action)

            this.listItemView.setOnClickListener {
                // The listener is read when the row is tapped, so one set after binding still
                // works; with none set the tap does nothing.
                listener?.onPTActionClick(model)
            }
        }
    }

    var listener: OnItemClickListener? = null


    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(
            R.layout.item_pt_action, parent, false
        )
        return ViewHolder(listItem)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.onBind(position)
    }

    fun addItems(list: List<ProdTransactionActionListModel>) {
        // This clears the very list passed to the constructor, so the caller's list object is
        // emptied and refilled too.
        actions.clear()
        actions.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
