/*
 * Shows one row per FeatureRightModel in a RecyclerView and reports taps by feature name. addItems
 * replaces the shared list and redraws every row, and getItemCount and each bind read that same
 * list. Each row shows exactly one of a spinner, an icon or a count badge, chosen at bind time
 * from the model's fields. Taps go to onItemClickListener when one is set.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.home

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.FeatureRightModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DrawDrawables

/*
The adapter for Main feature selection of the app
 */
class HomeAppFeatureAdapter :
    RecyclerView.Adapter<HomeAppFeatureAdapter.ViewHolder>() {

    /**
     * Optional; while null, row taps do nothing because the call below is a safe call.
     */
    var onItemClickListener: OnItemClickListener? = null
    internal val featureRightModelArrayList = ArrayList<FeatureRightModel>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_home, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return featureRightModelArrayList.size
    }

    /**
     * Replaces the list rather than appending: an old list [A, B] given [C] leaves only C shown.
     * The full redraw follows because no per-item change is reported.
     */
    fun addItems(list: List<FeatureRightModel>) {
        featureRightModelArrayList.clear()
        this.featureRightModelArrayList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /*
        onBind click listener for item click is added
        Loader is enabled if item is supposed to have a loader
        Text/icon is dis/enabled
         */
        fun onBind(position: Int) {
            val featureRightModel = featureRightModelArrayList[position]
            // The name is looked up in the list again at tap time, using the position captured
            // during this bind.
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(featureRightModelArrayList[position].featureName)
            }

            // All three indicators are hidden first because a recycled view keeps the visibility
            // from its previous row. Without this, a reused row could show both a spinner and an
            // icon.
            itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
            Log.d("iconval",featureRightModel.featureName +" "+featureRightModel.isShowProgress)
            // Progress takes precedence: while isShowProgress is true, neither the icon nor the
            // count is shown.
            if (featureRightModel.isShowProgress)
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            else {
                // An icon of -1 means no icon, so the row falls back to the count badge; any other
                // value is used as a drawable resource id.
                if (featureRightModel.icon != -1) {
                    Log.d("Icon","Icon Creation" +featureRightModel.featureName)
                    itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .setImageResource(featureRightModel.icon)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_count).background =
                        DrawDrawables(Color.parseColor("#224388"), 10)
                    itemView.findViewById<TextView>(R.id.tv_count).textSize = 16f
                    itemView.findViewById<TextView>(R.id.tv_count).text = featureRightModel.count
                }
            }
            itemView.findViewById<TextView>(R.id.tv_item_name).text =
                featureRightModel.featureName

        }
    }

    /**
     * Receives the tapped row's featureName rather than its position.
     */
    interface OnItemClickListener {
        fun onItemClick(featureName: String)
    }
}
