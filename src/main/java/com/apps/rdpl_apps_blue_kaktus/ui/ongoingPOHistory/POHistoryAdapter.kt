/*
 * Shows history entries (date, time, user name, event) in a RecyclerView and marks a search term
 * inside each of those fields. addItems replaces the list and the term together, then forces a
 * rebind, and each bind fills the row's four TextViews from the shared list before marking
 * matches. Clicks go to the optional callback with the entry bound to that row.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOHistory

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POHistoryModel
import java.lang.ref.WeakReference

class POHistoryAdapter() :
    RecyclerView.Adapter<POHistoryAdapter.ViewHolder>() {
    /**
     * One list instance is shared with every ViewHolder through weak references, so it is cleared
     * and refilled in place rather than reassigned.
     */
    private val dataList: ArrayList<POHistoryModel> = ArrayList()
    private var highLightedText: String = ""
    var callback: Callback? = null

    inner class ViewHolder(
        val viewType: Int,
        itemView: View,
        private val dataList: WeakReference<ArrayList<POHistoryModel>>
    ) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int, highLighted: String) {

            // Reads from the adapter's live list, so a rebind after addItems always sees the
            // current contents.
            val poData: POHistoryModel = dataList.get()!![position]
            itemView.findViewById<TextView>(R.id.date).text = poData.date
            itemView.findViewById<TextView>(R.id.time).text = poData.time
            itemView.findViewById<TextView>(R.id.username).text = poData.userName
            itemView.findViewById<TextView>(R.id.event).text = poData.event

            // Must run after the text is set, because the helper scans whatever text the TextView
            // currently holds.
            setHighLightedText(itemView.findViewById(R.id.date), highLighted)
            setHighLightedText(itemView.findViewById(R.id.time), highLighted)
            setHighLightedText(itemView.findViewById(R.id.username), highLighted)
            setHighLightedText(itemView.findViewById(R.id.event), highLighted)


            // Re-set on every bind so a recycled row reports the entry it now shows, not an
            // earlier one.
            itemView.setOnClickListener {
                callback?.onPOHistoryClick(poData)
            }
        }

        // Puts a yellow background on every occurrence of textToHighlight in the TextView.
        private fun setHighLightedText(tv: TextView, textToHighlight: String) {
            val tvt = tv.text.toString()
            var ofe = tvt.indexOf(textToHighlight, 0)
            val wordToSpan: Spannable = SpannableString(tv.text)
            var ofs = 0
            // Searching resumes one character past each match, so overlapping matches count: "ab
            // ab" with "ab" marks 0–2 and 3–5; "aaa" with "aa" marks 0–2 and 1–3.
            while (ofs < tvt.length && ofe != -1) {
                ofe = tvt.indexOf(textToHighlight, ofs)
                if (ofe == -1)
                    break else {
                    wordToSpan.setSpan(
                        BackgroundColorSpan(Color.YELLOW),
                        ofe,
                        ofe + textToHighlight.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The same Spannable is set again after each match, so spans accumulate rather
                    // than replace earlier ones.
                    tv.setText(
                        wordToSpan,
                        TextView.BufferType.SPANNABLE
                    )
                }
                ofs = ofe + 1
            }
        }
    }

    interface Callback {
        // Notified when an item in the list is clicked
        fun onPOHistoryClick(poHistoryModel: POHistoryModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_po_history, parent, false
        )
        return ViewHolder(viewType, view, dataList = WeakReference(dataList))
    }

    /**
     * called by RecyclerView to display the data at the specified position.
     * This method updates the contents of the ViewHolder.itemView to reflect the item at the given position.
     * After the method has finished, the TextViews are populated with the data at the specified position.
     **/
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position, highLightedText)

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun addItems(list: List<POHistoryModel>, highLighted: String) {
        dataList.clear()
        dataList.addAll(list)
        highLightedText = highLighted
        // Every row is rebound, which also applies the new highlight term to rows whose data did
        // not change.
        notifyDataSetChanged()
    }
}
