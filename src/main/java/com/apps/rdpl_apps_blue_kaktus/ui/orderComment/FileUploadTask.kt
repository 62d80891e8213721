/*
 * Uploads one attachment while blocking the calling thread. The fragment's soDtId goes in the
 * second text field of uploadPOFiles, and the rest of the request comes from the fragment and the
 * comment. The FILE_URL is parsed from the JSON answer. Then, on the main thread, the comment is
 * marked uploaded, the adapter is refreshed and fragment.callApiSendComment runs. Any exception
 * instead removes the comment from the list and shows the error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonParser

import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

/**
 * Uploads a comment's attachment (run on the computation scheduler): the file goes to the server's
 * comment upload call, which answers with the stored file's FILE_URL; the comment then carries
 * that url and is sent. On failure the pending comment leaves the list.
 */
class FileUploadTask(
    private val fragment: OrderCommentFragment,
    private val commentModel: CommentModel,
    private val file: File
) : Runnable {

    /**
     * blockingGet holds this thread until the server answers, so the runnable must be scheduled
     * off the main thread.
     */
    override fun run() {
        try {
            val text = MediaType.parse("text/plain")
            // The part is named "file_data". Its media type comes from Utils.getMimeType, falling
            // back to application/octet-stream when that returns null.
            val filePart = MultipartBody.Part.createFormData(
                "file_data", file.name,
                RequestBody.create(MediaType.parse(Utils.getMimeType(file.path) ?: "application/octet-stream"), file)
            )
            // The text parts must stay in the order of uploadPOFiles's parameters. The server sees
            // each value under the name of its position.
            val body = ServiceGenerator.getInstance().services.uploadPOFiles(
                RequestBody.create(text, fragment.userId),
                RequestBody.create(text, fragment.soDtId),
                RequestBody.create(text, fragment.clientCode),
                RequestBody.create(text, commentModel.commentByName),
                RequestBody.create(text, commentModel.commentDate),
                RequestBody.create(text, commentModel.commentType),
                RequestBody.create(text, commentModel.commentsByType),
                RequestBody.create(text, file.name),
                filePart
            ).blockingGet()
            // If the body is not a JSON object, or has no string FILE_URL, this throws and the
            // catch below runs.
            val url = JsonParser().parse(body.string()).asJsonObject.get("FILE_URL").asString
            AndroidSchedulers.mainThread().scheduleDirect {
                // The url is set before callApiSendComment so the sent comment points at the
                // stored file.
                commentModel.url = url
                commentModel.isFileUploaded = true
                fragment.adapter.addItems(fragment.commentList)
                fragment.callApiSendComment(commentModel)
            }
        } catch (e: Exception) {
            AndroidSchedulers.mainThread().scheduleDirect {
                // Runs on the main thread because the list and adapter are UI state. It removes
                // the same CommentModel instance that was listed before the upload started.
                fragment.commentList.remove(commentModel)
                fragment.adapter.addItems(fragment.commentList)
                Utils.showError(fragment.context, e.message)
            }
        }
    }
}
