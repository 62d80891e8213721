/*
 * Shows a list of catalogue orders in a RecyclerView, one card per order with its details, an
 * image loaded by Glide, a quantity and three circular progress indicators for fabric, trims and
 * production. The adapter owns the list, and each ViewHolder reads it through a weak reference
 * when it binds, so a new list given to addItems is seen by every later bind. Taps on a card's
 * icons and indicators go to the Callback set on the adapter. That callback must be assigned
 * before holders are created, because each holder keeps the callback it was created with.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderModel
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_catalogue_order_list.view.*

import java.lang.ref.WeakReference

class CatalogueOrderListAdapter : RecyclerView.Adapter<CatalogueOrderListAdapter.ViewHolder>() {
    /**
     * The adapter's only copy of the rows; addItems replaces its contents in place, so the
     * references held by existing holders stay valid.
     */
    private val dataList: ArrayList<CatalogueOrderModel> = ArrayList()
    var callback: Callback? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val resourceId = R.layout.item_catalogue_order_list
        val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)

        // The callback is wrapped as it is at this moment; a later change to callback reaches only
        // holders created after that change.
        return ViewHolder(viewType, view, WeakReference(dataList), WeakReference(callback))
    }


    class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<CatalogueOrderModel>>, private val callback: WeakReference<Callback?>
    ) :
        RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // Looks up the row by position in the adapter's current list at bind time.
            val itemModel = dataList.get()!![position]

            itemView.tvOrderNo.text = itemModel.orderNo
            itemView.tvStyle.text = itemModel.style
            itemView.tvMerchant.text = itemModel.merchant

            itemView.tvBuyer.text = itemModel.buyer
            Glide.with(itemView.context).load(itemModel.orderImage).into(itemView.ivOrderImage)
            itemView.tvQuanity.text = itemModel.quantity.toString()

            itemView.progressFabric.setCurrentProgress(itemModel.fabric)
            // Shows the progress as a whole percent with the fraction dropped, so 42.9 becomes
            // "42%".
            itemView.progressFabric.setProgressTextAdapter(object :
                CircularProgressIndicator.ProgressTextAdapter {
                override fun formatText(percent: Double): String {
                    return "${percent.toInt()}%"
                }
            })
            itemView.progressTrim.setCurrentProgress(itemModel.trims)
            itemView.progressTrim.setProgressTextAdapter(object :
                CircularProgressIndicator.ProgressTextAdapter {
                override fun formatText(percent: Double): String {
                    return "${percent.toInt()}%"
                }
            })
            itemView.progressProduction.setCurrentProgress(itemModel.production)
            itemView.progressProduction.setProgressTextAdapter(object :
                CircularProgressIndicator.ProgressTextAdapter {
                override fun formatText(percent: Double): String {
                    return "${percent.toInt()}%"
                }
            })
            // Each listener captures this bind's itemModel, and binding the holder to another row
            // replaces all of these listeners.
            itemView.ivHistory.setOnClickListener {
                callback.get()?.onHistoryClick(itemModel)
            }
            itemView.ivComment.setOnClickListener {
                callback.get()?.onCommentClick(itemModel)

            }
            itemView.progressFabric.setOnClickListener {
                callback.get()?.onFabricClick(itemModel)
            }
            itemView.progressTrim.setOnClickListener {
                callback.get()?.onTrimsClick(itemModel)
            }
            itemView.progressProduction.setOnClickListener {
                callback.get()?.onProductionClick(itemModel)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces all rows with list, keeping its order and any duplicates; an empty list clears the
     * view. notifyDataSetChanged redraws every visible row.
     */
    fun addItems(list: List<CatalogueOrderModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host to receive the order of the row whose icon or indicator was tapped.
     */
    interface Callback {
        fun onFabricClick(catalogueModel: CatalogueOrderModel)
        fun onTrimsClick(catalogueModel: CatalogueOrderModel)
        fun onProductionClick(catalogueModel: CatalogueOrderModel)
        fun onCommentClick(catalogueModel: CatalogueOrderModel)
        fun onHistoryClick(catalogueModel: CatalogueOrderModel)
    }
}
