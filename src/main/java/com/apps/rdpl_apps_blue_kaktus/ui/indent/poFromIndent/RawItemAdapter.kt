/*
 * Shows raw items in a RecyclerView, one row per entry of rawItemsList, with process loss, average
 * and raw quantity printed to two decimals. The delete button opens a confirmation dialog, and
 * only on OK is the row's position passed to the onClick listener. The adapter never changes
 * rawItemsList itself, so whoever handles the listener call must update the list and notify the
 * adapter. For AUTOMATIC indents the delete button is hidden.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.RawItemModel
import com.apps.rdpl_apps_blue_kaktus.ui.indent.IndentType

class RawItemAdapter(val rawItemsList: ArrayList<RawItemModel>,val indentType:IndentType,val listner:onClick) :
    RecyclerView.Adapter<RawItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val listItemView = inflater.inflate(R.layout.item_raw_items_rv, parent, false)
        return ViewHolder(listItemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return rawItemsList.size
    }

    /**
     * Lets the owner handle a delete that the user has confirmed; it receives the row position
     * that was bound when the click listener was set.
     */
    interface onClick{
        fun onItemDeleteClick(position:Int)
    }

    inner class ViewHolder(val listItemView: View):RecyclerView.ViewHolder(listItemView){

        /**
         * Reads the model at this position and fills every text field on each bind, so a recycled
         * view shows only the current item's values.
         */
        fun onBind(position: Int) {
            val model=rawItemsList[position]
            listItemView.findViewById<TextView>(R.id.item_name_text_view).text=model.itemName
            listItemView.findViewById<TextView>(R.id.uom_text_view).text=model.uom
            // For example, 12.5 becomes "12.50%"; the decimal separator follows the device's
            // default locale.
            listItemView.findViewById<TextView>(R.id.process_loss_text_view).text="${"%.2f".format(model.processLossPercenent)}%"
            listItemView.findViewById<TextView>(R.id.avg_label_text_view).text="${"%.2f".format(model.average)}"
            listItemView.findViewById<TextView>(R.id.raw_qty_text_view).text="${"%.2f".format(model.rawQty)}"

            // Only the AUTOMATIC type hides the button; no other type changes its visibility in
            // this method.
            if(indentType==IndentType.AUTOMATIC){
                listItemView.findViewById<ImageButton>(R.id.delete_item_button).visibility=View.GONE
            }

            // The listener is replaced on every bind, so the lambda captures this bind's position.
            listItemView.findViewById<ImageButton>(R.id.delete_item_button).setOnClickListener {
                // The dialog is built only when the view has a context; otherwise nothing is
                // shown.
                val alertDialog: AlertDialog? = listItemView.context?.let {
                        context -> val builder =
                    AlertDialog.Builder(context,)
                    builder.apply {
                        setMessage("Are you sure you want to delete this item ?")
                            .setTitle("Delete Item")
                        // Only this button calls the listener; cancel just closes the dialog.
                        setPositiveButton("ok") { _, _ ->
                            listner.onItemDeleteClick(position)
                        }
                        setNegativeButton("cancel") { dialog, id ->

                        }}
                    builder.create()
                }
                alertDialog?.show()
            }

        }

    }

}
