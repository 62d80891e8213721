/*
 * Shows an order's comments in a RecyclerView, choosing one of six row layouts from each comment's
 * type code and whether its sender is the current user. The adapter holds the comment list, which
 * addItems replaces as a whole, and the user's id and name, read from shared preferences when the
 * adapter is attached. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and ViewHolder.onBind fills in the label, time and text, image or file content.
 * Image and file taps go to the Callback, which needs to be set before such a row is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel
import com.apps.rdpl_apps_blue_kaktus.utilities.ImageLoaderUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.io.File
import java.lang.ref.WeakReference

class OrderCommentAdapter : RecyclerView.Adapter<OrderCommentAdapter.ViewHolder>() {

    /**
     * This is the only data source. Holders read it through a weak reference, and addItems clears
     * and refills it rather than reassigning it, so every holder keeps pointing at the same list.
     */
    private val dataList = ArrayList<CommentModel>()
    /**
     * Compared with each comment's senderId to place the row on the right (own) or left (others).
     */
    lateinit var userId: String
    lateinit var userName: String

    /**
     * The image and file click handlers dereference this with !!, so it needs to be set before any
     * image or file row is tapped.
     */
    var callback: Callback? = null

    /**
     * Kinds 0 to 2 are rows from other senders and 3 to 5 are the current user's own, one of each
     * for text, image and file.
     */
    companion object {
        const val TEXT_LEFT = 0
        const val IMAGE_LEFT = 1
        const val FILE_LEFT = 2
        const val TEXT_RIGHT = 3
        const val IMAGE_RIGHT = 4
        const val FILE_RIGHT = 5
    }

    interface Callback {
        fun onImageClick(url: String)
        fun onFileClick(url: String)
    }

    /**
     * Gives both fields starting values so getItemViewType and onBind can run before
     * onAttachedToRecyclerView loads the stored ones.
     */
    init {
        this.userId = "0"
        this.userName = ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any unknown viewType falls back to the left text layout. Views are inflated with
        // attachToRoot false because RecyclerView adds them itself.
        val view: View = when (viewType) {
            TEXT_LEFT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_left_text_comment, parent, false)
            }
            TEXT_RIGHT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_right_text_comment, parent, false)
            }
            IMAGE_LEFT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_left_image_comment, parent, false)
            }
            IMAGE_RIGHT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_right_image_comment, parent, false)
            }
            FILE_LEFT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_left_file_comment, parent, false)
            }
            FILE_RIGHT -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_right_file_comment, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_left_text_comment, parent, false)
            }
        }

        // Each holder gets its view type and a weak reference to the adapter's list, and looks up
        // its comment by position at bind time.
        return ViewHolder(viewType, view, WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The !! requires both preferences to be stored, otherwise attachment throws. The ids are
        // read again on each attach.
        userId = SharedPreference.getStringPreference(recyclerView.context, "user_id")!!
        userName = SharedPreference.getStringPreference(recyclerView.context, "user_name")!!
    }

    override fun getItemViewType(position: Int): Int {
        // "T" is text, "I" is image and "F" is file, and any other code is shown as text. For
        // example, commentType "I" with senderId equal to userId gives IMAGE_RIGHT (4), and any
        // other sender gives IMAGE_LEFT (1).
        return when {
            dataList[position].commentType == "T" -> {
                if (dataList[position].senderId == userId) {
                    TEXT_RIGHT
                } else {
                    TEXT_LEFT
                }
            }
            dataList[position].commentType == "I" -> {
                if (dataList[position].senderId == userId) {
                    IMAGE_RIGHT
                } else {
                    IMAGE_LEFT
                }
            }
            dataList[position].commentType == "F" -> {
                if (dataList[position].senderId == userId) {
                    FILE_RIGHT
                } else {
                    FILE_LEFT
                }
            }
            else -> {
                if (dataList[position].senderId == userId) {
                    TEXT_RIGHT
                } else {
                    TEXT_LEFT
                }
            }
        }
    }

    override fun getItemCount() = dataList.size

    fun addItems(list: List<CommentModel>) {
        // This replaces the list rather than appending to it, and notifyDataSetChanged rebinds
        // every visible row.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    // View holder from RecyclerView
    inner class ViewHolder(val viewType: Int, itemView: View, private var dataList: WeakReference<ArrayList<CommentModel>>) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            // The !! assumes the adapter's list is still reachable, which holds while the adapter
            // that created this holder is alive.
            val data = dataList.get()!![position]
            // The formatted date fills the time label that is set below for every row kind.
            val formatTime = Utils.formatDate(data.commentDate, "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy hh:mm a")
            // A comment counts as the user's own by matching the sender id, as the layout does. Own
            // comments show their recipients instead of the sender.
            if (data.senderId == userId) {
                val targetList = StringBuffer()
                data.commentsRecipientList?.forEach {
                    targetList.append(", $it")
                }
                // Each recipient is prefixed with ", ", so ["A", "B"] builds ", A, B" and
                // substring(2) gives "To : A, B". A null or empty list clears the label.
                if (targetList.length > 2) {
                    val target = targetList.toString().substring(2, targetList.length)
                    itemView.findViewById<TextView>(R.id.tvUsername).text = "To : $target"
                } else {
                    itemView.findViewById<TextView>(R.id.tvUsername).text = ""
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvUsername).text = data.commentByName
            }
            itemView.findViewById<TextView>(R.id.tvCommentTime).text = formatTime
            when (viewType) {
                TEXT_RIGHT -> {
                    itemView.findViewById<TextView>(R.id.tvComment).text = data.comment
                }
                TEXT_LEFT -> {
                    itemView.findViewById<TextView>(R.id.tvComment).text = data.comment
                }
                // Image rows keep the progress bar visible until fileUploaded is true, so a
                // comment whose upload is pending shows its spinner.
                IMAGE_LEFT -> {
                    ImageLoaderUtils.loadImage(data.url, itemView.findViewById(R.id.ivImage))
                    // The listener captures this bind's data, so a recycled holder reports the url
                    // of the comment it currently shows.
                    itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
                        callback!!.onImageClick(data.url)
                    }
                    if (data.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
                IMAGE_RIGHT -> {
                    ImageLoaderUtils.loadImage(data.url, itemView.findViewById(R.id.ivImage))
                    itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
                        callback!!.onImageClick(data.url)
                    }
                    if (data.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
                FILE_RIGHT -> {
                    // The label is the part of the url string after its last "/". For example, a
                    // url ending in "/docs/report.pdf" shows "report.pdf".
                    val uri = Uri.parse(data.url)
                    val file = File(uri.toString() + "")
                    itemView.findViewById<TextView>(R.id.tvFileName).text = file.name.toString()
                    if (data.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFileName).setOnClickListener {
                        callback!!.onFileClick(data.url)
                    }
                }
                // This binds the same way as FILE_RIGHT and differs only in the layout inflated
                // for it.
                FILE_LEFT -> {
                    val uri = Uri.parse(data.url)
                    val file = File(uri.toString() + "")
                    itemView.findViewById<TextView>(R.id.tvFileName).text = file.name.toString()
                    if (data.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFileName).setOnClickListener {
                        callback!!.onFileClick(data.url)
                    }
                }
            }
        }
    }
}
