/*
 * Shows a list of raw materials, one row each with name, unit, required, available and average
 * quantities, a checkbox and an editable per-unit value. Edits in a row are written straight back
 * into the items list. The checkbox sets isFutureTransAvg. Typing into the field sets transAvg and
 * recomputes requiredQty as transAvg times qty. addItems replaces the list contents and redraws
 * every row.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RawMaterialModel

/**
 * items is both the source of the rows and where row edits land, so any caller holding the same
 * ArrayList sees those changes.
 */
class PTrawMaterialAdapter( val items: ArrayList<RawMaterialModel>) :  RecyclerView.Adapter<PTrawMaterialAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pt_raw_material, parent, false)
    return ViewHolder(listItemView)
    }

  /**
   * Refills the existing list in place rather than swapping the reference, so items keeps its
   * identity for anyone sharing it.
   */
  fun addItems(list: List<RawMaterialModel> ){
      this.items.clear()
      this.items.addAll(list)
      notifyDataSetChanged()
  }

    override fun getItemCount(): Int=items.size
    inner class ViewHolder(var listItemView: View) :  RecyclerView.ViewHolder(listItemView) {
        /**
         * Kept so that a recycled holder can detach its previous watcher before attaching a new
         * one; otherwise old watchers would keep writing into the row bound earlier.
         */
        private var transAvgWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            val item: RawMaterialModel = items[position]
            listItemView.findViewById<TextView>(R.id.itemName).text=item.itemName
            listItemView.findViewById<TextView>(R.id.uom).text=item.uom
            listItemView.findViewById<TextView>(R.id.requiredQty).text=item.requiredQty.toString()
            listItemView.findViewById<TextView>(R.id.avaialbleQty).text=item.availableQty.toString()
            listItemView.findViewById<TextView>(R.id.avg).text=item.average.toString()
          // The listener is cleared before isChecked is restored, so setting the saved state
          // cannot fire the previous binding's listener and write into another item.
          listItemView.findViewById<CheckBox>(R.id.isFutureTransAvg).setOnCheckedChangeListener(null)
          listItemView.findViewById<CheckBox>(R.id.isFutureTransAvg).isChecked=item.isFutureTransAvg
            // The current transAvg is shown as a hint, not as text, so the field's typed content
            // is left untouched on bind.
            listItemView.findViewById<EditText>(R.id.trans_avg_edittext).hint=item.transAvg.toString()

               listItemView.findViewById<CheckBox>(R.id.isFutureTransAvg).setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                   items.get(position).isFutureTransAvg = isChecked
                }
            })

              transAvgWatcher?.let { listItemView.findViewById<EditText>(R.id.trans_avg_edittext).removeTextChangedListener(it) }
              val watcher = object :TextWatcher{
                  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                  }

                  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val txt = s.toString()

                  if(txt.trim().isEmpty()){
                      // Empty or whitespace-only input is stored as 0.
                      items[position].transAvg =0f
                  }
                      else{
                          // partial input such as "." or "-" counts as 0
                          items[position].transAvg = txt.toFloatOrNull() ?: 0f
                      }

                      // For example, transAvg 2.5 and qty 4 give requiredQty 10.0, and the row
                      // shows "10.0".
                      items[position].requiredQty= items[position].transAvg*items[position].qty
                      listItemView.findViewById<TextView>(R.id.requiredQty).text=(items[position].transAvg*items[position].qty).toString()
                  }

                  override fun afterTextChanged(s: Editable?) {

                  }

              }
              transAvgWatcher = watcher
              listItemView.findViewById<EditText>(R.id.trans_avg_edittext).addTextChangedListener(watcher)
        }


    }
}
