/*
 * Shows notification records in a RecyclerView and turns taps on each row's two buttons into
 * Callback calls carrying that row's notificationId. The adapter owns the list; addItems replaces
 * it whole and redraws every row, and each ViewHolder reads from that same list through a weak
 * reference when it binds. Rows whose type is "MISC" keep the space of their view button but hide
 * it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel
import java.lang.ref.WeakReference

class AllNotificationAdapter : RecyclerView.Adapter<AllNotificationAdapter.ViewHolder>() {
    private val dataList = arrayListOf<NotificationDetailsModel>()
    var callback: Callback? = null
    inner class ViewHolder(itemView: View, private val dataList: WeakReference<ArrayList<NotificationDetailsModel>>) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            // A null list or a missing model throws here; position comes from onBindViewHolder, so
            // it lies below the size that getItemCount last reported.
            val model = dataList.get()?.get(position) ?: throw NullPointerException()
            if ("MISC" == model.notificationType)
                itemView.findViewById<TextView>(R.id.viewNotification).visibility = View.INVISIBLE
            else
                itemView.findViewById<TextView>(R.id.viewNotification).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.notificationTime).text = model.dateTime
            itemView.findViewById<TextView>(R.id.notificationTitle).text = model.notificationTitle
            itemView.findViewById<TextView>(R.id.notificationMsg).text = model.notificationMsg
            // Listeners are set again on every bind, so a recycled row reports the id of the model
            // it now shows rather than an earlier one.
            itemView.findViewById<TextView>(R.id.markReadNotification).setOnClickListener { callback?.onMarkAsReadClick(model.notificationId) }
            itemView.findViewById<TextView>(R.id.viewNotification).setOnClickListener { callback?.onViewClick(model.notificationId) }
        }
    }

    interface Callback {
        fun onMarkAsReadClick(notificationId: Int)
        fun onViewClick(notificationId: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false), WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun addItems(list: List<NotificationDetailsModel>) {
        // Clearing first means an empty list empties the screen instead of keeping stale rows.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
