/*
 * Shows a vertical list of BOM categories, and each category row holds its own nested list of
 * items drawn by OABomItemSubAdapter. addItems swaps in a whole new category list and redraws it.
 * On every bind a row builds a fresh sub-adapter from bomModifyRight and the current
 * isQuantityVerify value. A tap on a category's verify circle and a tap on an item's verify circle
 * both end at categoryCallback. Item taps pass through the row holder, which adds that row's
 * category model and position.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel.BOMItemDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel.BomCategoryModel
import kotlinx.android.synthetic.main.adapter_oa_bom_detail.view.*

class OABomAdapter(private val bomModifyRight: Boolean) :
        RecyclerView.Adapter<OABomAdapter.ViewHolder>() {
    private val bomDetailArrayList = ArrayList<BomCategoryModel>()
    // Shared by all rows; each onBind sets it to the holder being bound, then passes it to that
    // row's new sub-adapter.
    var itemCallback: OABomItemSubAdapter.Callback? = null
    var categoryCallback: Callback? = null
    // Read only while binding, so a change shows up only on rows that are bound again, for example
    // after another addItems call.
    var isQuantityVerify = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_oa_bom_detail, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    // Replaces the list rather than adding to it; passing an empty list leaves the screen empty.
    fun addItems(list: List<BomCategoryModel>) {
        bomDetailArrayList.clear()
        bomDetailArrayList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return bomDetailArrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        OABomItemSubAdapter.Callback {

        var adapter: OABomItemSubAdapter? = null
        fun onBind(position: Int) {
            itemCallback = this
            itemView.tv_verify_category.setOnClickListener(this)
            val model = bomDetailArrayList[position]

            itemView.tv_category_type.text = model.bomName
            setVerifyStatus(model)
            // A new sub-adapter on each bind makes the item rows pick up the current flags; item
            // circles are enabled only if isQuantityVerify was true at that bind.
            adapter = OABomItemSubAdapter(bomModifyRight, isQuantityVerify)
            adapter?.itemCallback = itemCallback
            itemView.rv_sub_items.layoutManager = LinearLayoutManager(itemView.context)
            itemView.rv_sub_items.adapter = adapter
            adapter?.addItems(model.bomItemDetails)
        }

        private fun setVerifyStatus(model: BomCategoryModel) {
            val context = itemView.context
            val colorGrey = ContextCompat.getColor(
                    context,
                    R.color.colorGrayishBlue
            )
            // Colours in use: enabled and unverified is black, verified is white on a filled
            // circle, disabled and unverified is grey on an outlined circle.
            itemView.tv_verify_category.isEnabled = isQuantityVerify
            if (itemView.tv_verify_category.isEnabled) {
                itemView.tv_verify_category.setTextColor(if (!model.bomStatus) Color.BLACK else Color.WHITE)
            } else {
                itemView.tv_verify_category.setTextColor(if (model.bomStatus) Color.WHITE else colorGrey)
            }
            if (model.bomStatus) {
                itemView.tv_verify_category.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.custom_filled_circle
                )
            } else {
                itemView.tv_verify_category.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.custom_circle_with_blue_stroke
                )
            }
            // GONE takes the circle out of the layout, so without modify rights this row cannot
            // fire either verify callback.
            if (bomModifyRight) {
                itemView.tv_verify_category.visibility = View.VISIBLE
            } else {
                itemView.tv_verify_category.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // -1 is RecyclerView's NO_POSITION: the holder is not tied to a data row just now, so
            // indexing the list would fail.
            if (adapterPosition == -1) {
                return
            }
            val model = bomDetailArrayList[adapterPosition]
            if (v.id == R.id.tv_verify_category) {
                categoryCallback?.onBomCategoryVerify(model, adapterPosition)
            }
        }

        /**
         * Turns an item tap into a category-level event by adding this row's category model and
         * index; the item list and the item index are not passed on.
         */
        override fun onBomItemVerify(model:BOMItemDetailModel, bomArrayList : ArrayList<BOMItemDetailModel>, bomItemPosition: Int) {
            if (adapterPosition == -1) {
                return
            }
            categoryCallback?.onBomItemVerify(model, bomDetailArrayList[adapterPosition], adapterPosition)
        }

    }

    // Both positions given to the receiver are indices into this adapter's category list.
    interface Callback {
        fun onBomCategoryVerify(model: BomCategoryModel, position: Int)
        fun onBomItemVerify(model: BOMItemDetailModel, bomCategoryModel: BomCategoryModel, categoryPosition: Int)
    }
}
