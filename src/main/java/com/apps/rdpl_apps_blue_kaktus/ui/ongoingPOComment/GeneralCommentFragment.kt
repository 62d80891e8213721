/*
 * Shows the comment thread for the poId passed in the arguments and lets the user post text,
 * images, documents and press-and-hold audio recordings. onViewCreated loads stored user values
 * and requests the existing comments, then wires the input bar and the attachment card.
 * Attachments go through a permission check, a picker or camera activity and onActivityResult;
 * images also pass through a crop step before saveData. saveData sends text straight to
 * callApiSendComment, but it first puts file and image comments at the top of commentList and
 * hands them to an upload runnable. captureImageUri carries the current attachment across these
 * activity round trips, and the recorder fields are shared by the touch listener, the tick
 * runnable and onDestroyView.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.BaseActivity
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut.ImageDialogFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImage

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the adapter's callback, so taps on images and files in the list come back to
 * onImageClick and onFileClick.
 */
class GeneralCommentFragment : Fragment(), GeneralCommentAdapter.Callback {

    lateinit var adapter: GeneralCommentAdapter
    /**
     * URI of the attachment in progress: the camera target from onCameraClick, the picked
     * document, or the cropped image. saveData reads it, and it is saved in the instance state
     * because the fragment can be recreated while another activity is in front.
     */
    private var captureImageUri: Uri? = null
    /**
     * Write position in amplitudes; it wraps from 99 back to 0, so the array always holds the last
     * 100 samples.
     */
    private var amplitudeIndex = 0
    private var mOutputFile: File? = null
    private var mRecorder: MediaRecorder? = null
    private var mStartTime: Long = 0
    private var vibrator: Vibrator? = null
    /**
     * Length of the haptic pulse in milliseconds, given both when recording starts and when it
     * stops.
     */
    private val VIBRATION_DURATION: Int = 100

    /**
     * Each code is used both for the permission request and, except the audio one, for
     * startActivityForResult. The values must stay distinct so that onRequestPermissionsResult and
     * onActivityResult can tell the flows apart.
     */
    private val RECORD_AUDIO_REQUEST_CODE = 1
    private val CAPURE_IMAGE_REQUEST_CODE = 2
    private val IMAGE_SELECT_REQUEST_CODE = 3
    private val PICK_FILE_REQUEST_CODE = 4

    /**
     * Bound to the looper of the thread that constructs the fragment. tick runs on it every 100 ms
     * and updates views.
     */
    private val mHandler: Handler = Handler()
    private val amplitudes: IntArray = IntArray(100)

    private var musicFilePath: String = ""

    /**
     * File and image comments are inserted at index 0. With the reversed layout, index 0 is drawn
     * at the bottom, next to the input bar.
     */
    var commentList = ArrayList<CommentModel>()
    /**
     * Stays "0" unless an "id" argument is present.
     */
    var poId = "0"
    var companyId = ""
    var userId = ""
    var clientCode = ""
    var appVersion = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_general_comment, container, false)
        // Without this, onCreateOptionsMenu is never called and the host's menu items would not be
        // cleared.
        setHasOptionsMenu(true)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_CAPTURE_IMAGE_URI", captureImageUri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored before any click or result handler can read it.
        savedInstanceState?.let { captureImageUri = it.getParcelable("KEY_CAPTURE_IMAGE_URI") }
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        initialization()
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        adapter = GeneralCommentAdapter()
        adapter.callback = this@GeneralCommentFragment
        val manager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        // With reverseLayout, position 0 sits at the bottom, so the newest comment is shown
        // nearest the input.
        manager.reverseLayout = true
        manager.stackFromEnd = true
        val rvComment = requireView().findViewById<RecyclerView>(R.id.rvComment)
        rvComment.layoutManager = manager
        rvComment.setHasFixedSize(true)
        rvComment.adapter = adapter

        // Any touch on the list closes the attachment card. Passing the event on to the view's own
        // onTouchEvent keeps scrolling working.
        rvComment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val cvAttachment = requireView().findViewById<CardView>(R.id.cvAttachment)
                cvAttachment.visibility = View.GONE
                return v?.onTouchEvent(event) ?: true
            }
        })
        val etComment = requireView().findViewById<EditText>(R.id.etComment)
        etComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cvAttachment = requireView().findViewById<CardView>(R.id.cvAttachment)
                cvAttachment.visibility = View.GONE
            }
        })

        etComment.addTextChangedListener(CommentTextWatcher())

        val ivAttachment = requireView().findViewById<ImageView>(R.id.ivAttachment)
        ivAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the keyboard first so the card is not covered when it opens.
                Utils.hideSoftKeyboard(context, view)
                val cvAttachment = requireView().findViewById<CardView>(R.id.cvAttachment)
                if (cvAttachment.visibility == View.GONE) {
                    cvAttachment.visibility = View.VISIBLE
                } else {
                    cvAttachment.visibility = View.GONE
                }
            }
        })

        val ivCameraAttachment = requireView().findViewById<ImageView>(R.id.ivCameraAttachment)
        ivCameraAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The camera needs storage and camera access. checkForPermission requests the
                // whole set as soon as it finds one missing, and onRequestPermissionsResult
                // reopens the camera only if every permission is granted.
                val perList =
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                if (checkForPermission(perList, CAPURE_IMAGE_REQUEST_CODE)) {
                    onCameraClick()
                }
            }
        })

        val ivGalleryAttachment = requireView().findViewById<ImageView>(R.id.ivGalleryAttachment)
        ivGalleryAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val perList = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                if (checkForPermission(perList, IMAGE_SELECT_REQUEST_CODE)) {
                    onGalleryClick()
                }
            }
        })

        val ivDocumentAttachment = requireView().findViewById<ImageView>(R.id.ivDocumentAttachment)
        ivDocumentAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val perList = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                if (checkForPermission(perList, PICK_FILE_REQUEST_CODE)) {
                    onDocumentClick()
                }
            }
        })

        val ivSend = requireView().findViewById<ImageView>(R.id.ivSend)
        ivSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // saveData reads the EditText before it is cleared, so these two lines must stay
                // in this order.
                saveData("T")
                etComment.setText("")
            }
        })

        val ivAudioRecorder = requireView().findViewById<ImageView>(R.id.ivAudioRecorder)
        // This is press-and-hold recording: ACTION_DOWN starts it and ACTION_UP or ACTION_CANCEL
        // stops it. Other actions return false so they are not consumed.
        ivAudioRecorder.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Vibrates on both press and release so the user feels when recording
                        // starts and when it ends.
                        startVibration()
                        stopRecording(true)
                    }
                    MotionEvent.ACTION_DOWN -> {
                        startVibration()
                        startRecording()
                    }
                    else -> return false
                }
                return true
            }
        })
    }

    private fun initialization() {
        companyId = SharedPreference.getStringPreference(getContext(), "company_id")
        userId = SharedPreference.getStringPreference(getContext(), "user_id")
        clientCode = SharedPreference.getStringPreference(getContext(), "client_code")
        // Builds the version tag, for example "A_" plus a version of "1.4" gives "A_1.4".
        appVersion = "A_" + Utils.getAppVersion(getContext())

        // The list is only requested when arguments exist. In that case an "id" string is
        // required, and the !! throws if it is missing.
        if (arguments != null) {
            poId = requireArguments().getString("id")!!
            calApiGetCommentList()
        }
    }

    /**
     * Shows a progress dialog and hands it to CommentListObserver. The request is the basic params
     * plus a COMMENT_DETAILS object holding TIME_STAMP and PO_ID. Results arrive on a computation
     * thread, not the main thread. The subscription is registered with DisposableManager.
     */
    private fun calApiGetCommentList() {
        val progressDialog = DialogUtils.getProgressDialog(getActivity(), getString(R.string.please_wait))
        progressDialog!!.show()
        val jsonObject: JsonObject = Utils.getBasicParams(getContext())
        var commentDetails = JsonObject()
        commentDetails.addProperty("TIME_STAMP", "22-Jan-2019")
        commentDetails.addProperty("PO_ID", poId)
        jsonObject.add("COMMENT_DETAILS", commentDetails)

        val disposable =
            ServiceGenerator.getInstance().services.getCommentList(jsonObject).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(CommentListObserver(this@GeneralCommentFragment, progressDialog))
        DisposableManager.add(disposable)
    }

    /**
     * Runs UploadFileRunnable on a computation thread. The Disposable returned by scheduleDirect
     * is not kept, so this work is not tracked by DisposableManager.
     */
    private fun calApiUploadFile(commentModel: CommentModel, file: File) {
        Schedulers.computation().scheduleDirect(UploadFileRunnable(this@GeneralCommentFragment, commentModel, file))
    }

    /**
     * Clears the timer text first. It does nothing more if no recorder is active, for example when
     * press-and-hold started without permission. The tick callbacks are removed before stop, so
     * tick cannot read maxAmplitude from a released recorder. If stop throws, as MediaRecorder
     * does when no audio was captured yet, the catch still releases and resets the recorder.
     * musicFilePath is set only when the output file exists.
     */
    protected fun stopRecording(saveFile: Boolean) {
        requireView().findViewById<EditText>(R.id.etComment).setText("")
        try {
            if (mRecorder != null) {
                mHandler.removeCallbacks(mTickExecutor)
                mRecorder!!.stop()
                mRecorder!!.release()

                mRecorder = null
                mStartTime = 0

                if (mOutputFile!!.exists()) {
                    musicFilePath = mOutputFile!!.absolutePath
                    Toast.makeText(context, "Audio Recorded", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mRecorder?.release()
            mRecorder = null
            mStartTime = 0
        }
    }

    /**
     * On API 26 and above it uses VibrationEffect; older versions use the plain duration overload.
     */
    private fun startVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator!!.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator!!.vibrate(VIBRATION_DURATION.toLong())
        }
    }

    /**
     * Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE must already be granted. Otherwise both are
     * requested, nothing is recorded, and the user has to press again after granting them. The
     * encoder is HE-AAC at 48 kbps on Jelly Bean and later, or AAC at 64 kbps before that, sampled
     * at 16 kHz into an MPEG-4 container.
     */
    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            mRecorder = MediaRecorder()
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
                mRecorder!!.setAudioEncodingBitRate(48000)
            } else {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mRecorder!!.setAudioEncodingBitRate(64000)
            }
            mRecorder!!.setAudioSamplingRate(16000)
            mOutputFile = getOutputFile()
            // The recording folder may not exist yet, and setOutputFile would fail without it.
            mOutputFile!!.parentFile.mkdirs()
            mRecorder!!.setOutputFile(mOutputFile!!.absolutePath)

            try {
                mRecorder!!.prepare()
                mRecorder!!.start()
                mStartTime = SystemClock.elapsedRealtime()
                mHandler.postDelayed(mTickExecutor, 100)
                Log.d("Voice Recorder", "started recording to " + mOutputFile!!.absolutePath)
            } catch (e: IOException) {
                Log.e("Voice Recorder", "prepare() failed " + e.message)
                mRecorder!!.release()
                mRecorder = null
            }
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE), RECORD_AUDIO_REQUEST_CODE
            )
        }
    }

    /**
     * Reschedules itself every 100 ms until removeCallbacks is called in stopRecording or
     * onDestroyView.
     */
    private val mTickExecutor: Runnable = object : Runnable {
        override fun run() {
            tick()
            mHandler.postDelayed(this, 100)
        }
    }

    /**
     * Elapsed time is shown as mm:ss in the comment box. For example, 75300 ms gives minutes 1 and
     * seconds 75 % 60 = 15, shown as "01:15". Minutes of 10 or more are printed unpadded, as in
     * "12:05".
     */
    private fun tick() {
        val time = if (mStartTime < 0) 0L else SystemClock.elapsedRealtime() - mStartTime
        val minutes = (time / 60000).toInt()
        val seconds = (time / 1000).toInt() % 60
        val hundredths = (time / 100).toInt() % 10
        requireView().findViewById<EditText>(R.id.etComment).setText(
            StringBuilder().apply {
                append(if (minutes < 10) "0$minutes" else minutes.toString())
                append(":")
                append(if (seconds < 10) "0$seconds" else seconds.toString())
            }.toString()
        )
        if (mRecorder != null) {
            // Ring buffer of the most recent amplitude samples
            amplitudes[amplitudeIndex] = mRecorder!!.maxAmplitude
            amplitudeIndex = if (amplitudeIndex >= amplitudes.size - 1) 0 else amplitudeIndex + 1
        }
    }

    /**
     * The name is a timestamp down to the millisecond, so recordings started within the same
     * second still get different names. Locale.US keeps the digits ASCII on any device locale.
     */
    private fun getOutputFile(): File {
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US)
        return File(
            """${Environment.getExternalStorageDirectory().getAbsolutePath()}${"/BkVendor/RECORDING/"}${dateFormat.format(
                Date()
            )}.m4a"""
        )
    }

    /**
     * Any MIME type is allowed. CATEGORY_OPENABLE limits the choice to content that can be opened
     * as a stream, which copyToCache depends on.
     */
    private fun onDocumentClick() {
        try {
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(Intent.createChooser(intent, "Select a File to upload"), PICK_FILE_REQUEST_CODE);
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(getContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    private fun onGalleryClick() {
        try {
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, "Select an image to upload"), IMAGE_SELECT_REQUEST_CODE);
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(getContext(), "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The photo target lives in the app's external files dir and is named by the current millis.
     * The FileProvider authority "<package>.provider" must match a provider in the manifest. The
     * URI is kept in captureImageUri because the camera result is read back from there, not from
     * the result intent.
     */
    private fun onCameraClick() {
        try {
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photo = File(
                requireContext().getExternalFilesDir(null).toString() + File.separator.toString() + System.currentTimeMillis() + ".jpg"
            )
            captureImageUri = FileProvider.getUriForFile(
                requireActivity(),
                "${requireActivity().packageName}.provider",
                photo
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri)
            startActivityForResult(intent, CAPURE_IMAGE_REQUEST_CODE)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(getContext(), "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * After a grant, it re-runs the action that asked for it. The camera requires all results to
     * be granted, while gallery and document check only the first result. The audio code only
     * shows a toast on denial, so recording starts on the next press.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAPURE_IMAGE_REQUEST_CODE) {
            // Every grant result must be granted, the camera one included.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onCameraClick()
            }
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onGalleryClick()
            }
        } else if (requestCode == PICK_FILE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onDocumentClick()
            }
        } else if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.showToast(context, "Permission denied")
            }
        }
    }

    /**
     * Camera and gallery images go to the cropper first, and only the crop result is saved, as
     * type "I". Documents skip cropping and are saved as "F". Results other than RESULT_OK are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAPURE_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            cropImage(captureImageUri!!)
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val selectedImageUri = if (data == null) null else data.data
            cropImage(selectedImageUri!!)
        } else if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            captureImageUri = if (data == null) null else data.data
            saveData("F")
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                captureImageUri = result.uri
                saveData("I")
            }
        }
    }

    /**
     * Type "T" is text, "F" a document and "I" a cropped image. For "T" the url is empty; for the
     * others it is the string form of captureImageUri. The text in the box is trimmed and attached
     * to every type. Text goes straight to the send call and is not added to the list here.
     */
    private fun saveData(type: String) {
        val cvAttachment = requireView().findViewById<CardView>(R.id.cvAttachment)
        cvAttachment.visibility = View.GONE

        val commentModel = CommentModel()

        val etComment = requireView().findViewById<EditText>(R.id.etComment)
        commentModel.comment = etComment.text.toString().trim()
        commentModel.commentType = type
        commentModel.commentByName = SharedPreference.getStringPreference(getContext(), "user_name")
        commentModel.senderId = SharedPreference.getStringPreference(getContext(), "user_id")
        commentModel.commentDate =
            Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd MMM yyyy, hh:mm a")
        commentModel.commentsByType = "C"
        commentModel.url = if (type == "T") "" else captureImageUri.toString()

        if (commentModel.commentType.equals("T")) {
            callApiSendComment(commentModel)
        } else {
            // A content URI is first copied to a cache file; any other URI is built into a File
            // from its path. If that file does not exist the toast is shown and nothing is queued.
            val file = if (captureImageUri!!.scheme == "content") copyToCache(captureImageUri!!)
            else File("${captureImageUri!!.path}")
            if (file.exists()) {
                // The item is shown at once with isFileUploaded false, before the upload runs.
                commentModel.isFileUploaded = false
                commentList.add(0, commentModel)
                adapter.addItems(commentList)
                calApiUploadFile(commentModel, file)
            } else {
                Utils.showToast(context, "Unable to find file")
            }
        }
    }

    /**
     * Names the copy after the provider's DISPLAY_NAME, or "attachment" if the query fails or
     * returns no name. A later pick with the same name overwrites the earlier copy. If opening or
     * copying fails, the exception is printed and the file may not exist, which saveData reports
     * as "Unable to find file".
     */
    private fun copyToCache(uri: Uri): File {
        var name = "attachment"
        val file: File
        try {
            requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        file = File(requireContext().cacheDir, name)
        try {
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Sends nothing when the comment text is empty. FILE_NAME is the last path segment of the url
     * string; for example, a url ending in "/report.pdf" gives "report.pdf", and an empty url
     * gives an empty name. The response goes to SendCommentObserver on a computation thread, and
     * the subscription is registered with DisposableManager.
     */
    internal fun callApiSendComment(commentModel: CommentModel) {
        if (!TextUtils.isEmpty(commentModel.comment)) {
            val file = File("${Uri.parse(commentModel.url)}")
            val jsonObject: JsonObject = Utils.getBasicParams(getContext())
            var commentDetails = JsonObject()
            commentDetails.addProperty("PO_ID", poId)
            commentDetails.addProperty("COMMENT", commentModel.comment)
            commentDetails.addProperty("COMMENT_DATE", commentModel.commentDate)
            commentDetails.addProperty("COMMENTS_BY_TYPE", commentModel.commentsByType)
            commentDetails.addProperty("COMMENTS_BY_NAME", commentModel.commentByName)
            commentDetails.addProperty("FILE_URL", commentModel.url)
            commentDetails.addProperty("FILE_NAME", file.name)
            commentDetails.addProperty("COMMENTS_TYPE", commentModel.commentType)
            jsonObject.add("COMMENT_DETAILS", commentDetails)

            val disposable =
                ServiceGenerator.getInstance().services.sendComment(jsonObject).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .subscribeWith(SendCommentObserver(this@GeneralCommentFragment, commentModel))
            DisposableManager.add(disposable)
        }
    }

    private fun cropImage(imageUri: Uri) {
        // The cropper's result comes back to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        startActivityForResult(CropImage.activity(imageUri).getIntent(context!!), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }

    /**
     * Returns true only if every permission is granted. At the first missing one, it requests the
     * whole array and returns false. An empty array returns false without requesting anything, as
     * does a fragment with no context.
     */
    fun checkForPermission(permissionsStringArray: Array<String>, requestCode: Int): Boolean {
        var isPermissionGranted = false
        for (permission in permissionsStringArray) {
            isPermissionGranted =
                context != null && ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
            if (!isPermissionGranted) {
                requestPermissions(permissionsStringArray, requestCode)
                return false
            }
        }
        return isPermissionGranted
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item from the menu while this fragment builds it.
        menu.clear()
    }

    override fun onDestroyView() {
        // Stops the ticks before the view is gone, since tick calls requireView, which would throw
        // afterwards. The recorder is released without stop, and any recording in progress is
        // dropped.
        mHandler.removeCallbacks(mTickExecutor)
        mRecorder?.release()
        mRecorder = null
        mStartTime = 0
        super.onDestroyView()
    }

    override fun onImageClick(url: String) {
        // Assumes the host activity is a BaseActivity, and the cast throws otherwise.
        val fragmentManager: FragmentManager = (context as BaseActivity).supportFragmentManager
        val imageDialogFragment = ImageDialogFragment()
        val bundle = Bundle()
        bundle.putString("image", url)
        imageDialogFragment.arguments = bundle
        imageDialogFragment.show(fragmentManager, "Zoom Image")
    }

    override fun onFileClick(url: String) {
        try {
            val myMime = MimeTypeMap.getSingleton()
            val newIntent = Intent(Intent.ACTION_VIEW)
            // The extension is the text after the last dot. For example, "a/b/Report.PDF" gives
            // "pdf" after lowercasing, which maps to "application/pdf". With no dot the whole url
            // is used, the lookup gives null and the intent carries no type.
            val extension = url.substring(url.lastIndexOf(".") + 1).toString()
            val mimeType = myMime.getMimeTypeFromExtension(extension.toLowerCase())
            newIntent.setDataAndType(Uri.parse(url), mimeType)
            // The NEW_TASK flag replaces any flags set before it, so the read grant is added
            // afterwards.
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(newIntent)
        } catch (e: ActivityNotFoundException) {
            Utils.showToast(context, "No handler for this type of file.")
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(context, e.message)
        }
    }

    fun onBackPressed(): Boolean {
        return true
    }

    fun onSwipeRefresh() {
    }
}
