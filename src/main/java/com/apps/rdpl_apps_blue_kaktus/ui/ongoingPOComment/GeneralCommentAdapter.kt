/*
 * Shows a list of comments in a RecyclerView, using one of six row layouts. The layout depends on
 * the comment's content kind and on whether its author type is "C". getItemViewType maps each
 * model to a view-type constant, onCreateViewHolder inflates the matching layout, and the
 * ViewHolder reads the model back by position to fill the name, date and kind-specific views.
 * addItems swaps in a whole new list. Image and file taps go to a Callback, which must be set
 * before any such row is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment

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
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.io.File
import java.lang.ref.WeakReference

class GeneralCommentAdapter : RecyclerView.Adapter<GeneralCommentAdapter.ViewHolder>() {


    /**
     * These view-type values drive both onCreateViewHolder and onBind, so the value from
     * getItemViewType picks both the layout and how it is filled.
     */
    companion object {
        const val TEXT_LEFT = 0
        const val IMAGE_LEFT = 1
        const val FILE_LEFT = 2
        const val TEXT_RIGHT = 3
        const val IMAGE_RIGHT = 4
        const val FILE_RIGHT = 5
    }


    /**
     * This is the only list the adapter owns, and holders read it through a WeakReference at bind
     * time. Because of that, a later addItems reaches existing holders.
     */
    private val dataList = ArrayList<CommentModel>()
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = when (viewType) {
            TEXT_LEFT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_left_text_comment, parent, false)
            }
            IMAGE_LEFT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_left_image_comment, parent, false)
            }
            FILE_LEFT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_left_file_comment, parent, false)
            }
            TEXT_RIGHT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_right_text_comment, parent, false)
            }
            IMAGE_RIGHT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_right_image_comment, parent, false)
            }
            FILE_RIGHT -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_right_file_comment, parent, false)
            }
            else -> {
                // getItemViewType returns only the six constants, so this fallback to the left
                // text layout is reached only by other view-type values.
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_left_text_comment, parent, false)
            }
        }
        // The holder keeps its view type for life, since RecyclerView reuses a holder only for
        // rows of the same type.
        return ViewHolder(viewType, itemView, WeakReference(dataList))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * The comment type is checked first ("T", then "I", then "F"), and commentsByType "C" moves
     * the row to the right. For example, commentType "I" with commentsByType "X" gives IMAGE_LEFT
     * (1).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            dataList[position].commentType.equals("T") -> {
                if (dataList[position].commentsByType.equals("C")) {
                    TEXT_RIGHT
                } else {
                    TEXT_LEFT
                }
            }
            dataList[position].commentType.equals("I") -> {
                if (dataList[position].commentsByType.equals("C")) {
                    IMAGE_RIGHT
                } else {
                    IMAGE_LEFT
                }
            }
            dataList[position].commentType.equals("F") -> {
                if (dataList[position].commentsByType.equals("C")) {
                    FILE_RIGHT
                } else {
                    FILE_LEFT
                }
            }
            // This is reached only when commentType matches none of the three codes, so such rows
            // are always shown as text.
            dataList[position].senderId.equals("C") -> TEXT_RIGHT
            else -> TEXT_LEFT
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the list instead of appending, and keeps any duplicates as given. An empty list
     * leaves zero rows, and every visible row is redrawn.
     */
    fun addItems(list: List<CommentModel>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val viewType: Int,
                           itemView: View,
                           private val dataList: WeakReference<ArrayList<CommentModel>>) :
        RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            // The adapter holds the list strongly, so this reference lives as long as the adapter.
            // The position must be inside the current list.
            val list = dataList.get()!!
            val model = list[position]
            val formattedDate = Utils.formatDate(model.commentDate,
                "dd MMM yyyy, hh:mm a",
                "dd-MMM-yyyy hh:mm a")

            // These views are set for every view type, so all six layouts must contain tvUsername
            // and tvCommentTime.
            itemView.findViewById<TextView>(R.id.tvUsername).text = model.commentByName
            itemView.findViewById<TextView>(R.id.tvCommentTime).text = formattedDate

            when (viewType) {
                TEXT_RIGHT -> {
                    itemView.findViewById<TextView>(R.id.tvComment).text = model.comment
                }
                TEXT_LEFT -> {
                    itemView.findViewById<TextView>(R.id.tvComment).text = model.comment
                }
                IMAGE_LEFT -> {
                    ImageLoaderUtils.loadImage(model.url, itemView.findViewById<ImageView>(R.id.ivImage))
                    // The listener is set again on each bind, so a reused holder reports the url
                    // of the model it now shows.
                    itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
                        // callback!! throws if no callback has been assigned by the time of the
                        // tap.
                        callback!!.onImageClick(model.url)
                    }

                    // The spinner stays visible until the model reports its file as uploaded.
                    if (model.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
                // Same as IMAGE_LEFT, only with the right-side layout.
                IMAGE_RIGHT -> {
                    ImageLoaderUtils.loadImage(model.url, itemView.findViewById<ImageView>(R.id.ivImage))
                    itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
                        callback!!.onImageClick(model.url)
                    }
                    if (model.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
                FILE_LEFT -> {
                    val fileUri = Uri.parse(model.url)
                    // The parsed Uri is turned back into a string and wrapped in File only to take
                    // the last path segment. For example, "uploads/docs/report.pdf" shows as
                    // "report.pdf".
                    val fileName = File("" + fileUri)
                    itemView.findViewById<TextView>(R.id.tvFileName).text = fileName.name.toString()
                    if (model.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    // The tap is placed on the file name text, not the whole row, and passes the
                    // full url on.
                    itemView.findViewById<TextView>(R.id.tvFileName).setOnClickListener {
                        callback!!.onFileClick(model.url)
                    }
                }
                // Same as FILE_LEFT, only with the right-side layout.
                FILE_RIGHT -> {
                    val fileUri = Uri.parse(model.url)
                    val fileName = File("" + fileUri)
                    itemView.findViewById<TextView>(R.id.tvFileName).text = fileName.name.toString()
                    if (model.fileUploaded) {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvFileName).setOnClickListener {
                        callback!!.onFileClick(model.url)
                    }
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen, which receives the raw url string of the tapped image or
     * file comment.
     */
    interface Callback {
        fun onImageClick(url: String)
        fun onFileClick(url: String)
    }
}
