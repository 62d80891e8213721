/*
 * RecyclerView adapter for catalogue cards. addItems swaps in a new list and redraws, and each
 * ViewHolder reads the adapter's list through a weak reference when it binds. A card shows the
 * style number, an image loaded with Glide, and three circular progress indicators whose text
 * shows fabric, trims and production as percentages. Taps on the image and on the production
 * indicator go to the Callback, which each holder holds weakly.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueModel
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

class CatalogueListAdapter:RecyclerView.Adapter<CatalogueListAdapter.ViewHolder>() {
    class ViewHolder(val viewType: Int,itemView: View,private val dataList: WeakReference<ArrayList<CatalogueModel>>,
                     private val callback: WeakReference<Callback?>
    ):RecyclerView.ViewHolder(itemView){
        fun onBind(position: Int) {
            // Reads the shared list at bind time, so a holder reused after addItems shows the new
            // data for that position.
            val model=dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.tvStyleNo).text=model.style
            Glide.with(itemView.context).load(model.image).into(itemView.findViewById<ImageView>(R.id.styleImage));
            // The listener captures this bind's model, so a recycled holder reports the item it
            // currently shows.
            itemView.findViewById<ImageView>(R.id.styleImage).setOnClickListener {
                callback.get()?.onCatalogueClick(model)
            }
            // Only the displayed text is set here. For example, a fabric value of 40 reads as 40%.
            itemView.findViewById<CircularProgressIndicator>(R.id.progressFabric).setProgressTextAdapter { "${model.fabric}%" }
            itemView.findViewById<CircularProgressIndicator>(R.id.progressTrim).setProgressTextAdapter { "${model.trims}%" }
            itemView.findViewById<CircularProgressIndicator>(R.id.progressProduction).setProgressTextAdapter { "${model.production}%" }
            itemView.findViewById<CircularProgressIndicator>(R.id.progressProduction).setOnClickListener {
                callback.get()?.onCostingClick(model)

            }
        }

    }

    interface Callback{
        fun onCatalogueClick(catalogueModel: CatalogueModel)
        fun onCostingClick(catalogueModel: CatalogueModel)
    }
    /**
     * A single backing list that is cleared and refilled in place, so the holders' weak references
     * keep pointing at it.
     */
    private val dataList:ArrayList<CatalogueModel> = ArrayList()
    var callback:Callback?=null
    fun addItems(list:List<CatalogueModel>){
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The callback is wrapped when the holder is created, so each holder keeps the callback
        // that was set at that time.
        return ViewHolder(viewType,LayoutInflater.from(parent.context).inflate(R.layout.item_catalogue_list,parent,false),WeakReference(dataList),WeakReference(callback))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }
}
