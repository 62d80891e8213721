/*
 * Shows indent approval rows from a private list that addItems replaces as a whole before
 * redrawing every row. Each ViewHolder reaches that same list through a WeakReference made in
 * onCreateViewHolder and reads its model by position. Tapping a row or its approve badge sends the
 * row's model to the optional callback; while callback is null, taps do nothing. The badge style
 * depends on approveStatus, and the row background depends on poCount.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApproval

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentApprovalModel

import java.lang.ref.WeakReference

class IndentApprovalListAdapter : RecyclerView.Adapter<IndentApprovalListAdapter.ViewHolder>() {

    /**
     * Set by the owning screen; it is read at tap time, so setting it after binding still takes
     * effect.
     */
    var callback: Callback?=null

    interface Callback {
        fun onIndentApprovalClick(indentModel: IndentApprovalModel)
        fun onApproveClick(indentModel: IndentApprovalModel)
    }

    /**
     * The same instance is cleared and refilled by addItems, so the weak references held by the
     * holders keep pointing at current data.
     */
    private val dataList = arrayListOf<IndentApprovalModel>()

    inner class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<IndentApprovalModel>>
    ) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // The adapter keeps a strong reference to this list in its own field, so while the
            // adapter exists the reference resolves and the index lies within getItemCount.
            val indentModel = dataList.get()!![position]
            indentModel.let { model ->
                itemView.findViewById<TextView>(R.id.indentNo).text = model.indentNo
                itemView.findViewById<TextView>(R.id.indentDate).text = model.indentDate
                itemView.findViewById<TextView>(R.id.requestDate).text = model.requestDate
                itemView.findViewById<TextView>(R.id.createdBy).text = model.createdBy
                itemView.findViewById<TextView>(R.id.remarks).text = model.remarks

            // Only the exact value "A" gets the filled badge with white text; any other value gets
            // the outlined badge with black text.
            if (model.approveStatus == "A") {
                itemView.findViewById<TextView>(R.id.tvApproveIndent).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tvApproveIndent).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.custom_filled_circle)
            } else {
                itemView.findViewById<TextView>(R.id.tvApproveIndent).setTextColor(Color.BLACK)
                itemView.findViewById<TextView>(R.id.tvApproveIndent).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.custom_circle_with_blue_stroke)
            }
                // Both listeners are reset on each bind so they report the model of the row now
                // shown.
                itemView.setOnClickListener {
                    callback?.onIndentApprovalClick(indentModel)
                }

                itemView.findViewById<TextView>(R.id.tvApproveIndent).setOnClickListener {
                    callback?.onApproveClick(indentModel)
                }
            }
            // For example, a poCount of 1 gives the tinted background and 0 gives white; setting
            // both cases clears any tint left on a recycled view.
            if(indentModel.poCount>0){
                itemView.setBackgroundColor(Color.parseColor("#E9ECF3"))
            }else{
                itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_indent_approval_list, parent, false)
        val dataList = WeakReference<ArrayList<IndentApprovalModel>>(this.dataList)
        return ViewHolder(viewType, itemView, dataList)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * An empty list clears every row; notifyDataSetChanged rebinds all visible rows.
     */
    fun addItems(list: List<IndentApprovalModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
