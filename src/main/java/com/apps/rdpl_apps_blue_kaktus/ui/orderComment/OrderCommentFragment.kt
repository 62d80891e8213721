/*
 * Lets the user read and post comments on one order line, whose id comes from the "id" argument
 * into soDtId. When the view is created it reads the session values from SharedPreference and
 * starts two requests, for the comment list and for the order's users. Their results go to
 * CommentListObserver and UserListObserver on the computation scheduler. Posting starts in
 * saveData, which builds a CommentModel, and then in showUserDialog, where recipients are chosen.
 * Text is then sent through callApiSendComment, and attachments are handed to FileUploadTask.
 * Camera, gallery, crop and document picks all pass their attachment through the shared
 * captureImageUri, so it must be set before saveData is called with a type other than "T".
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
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

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.apps.rdpl.bluekaktus_vendor_portal.data.model.SendToUserModel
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
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class OrderCommentFragment : Fragment(), OrderCommentAdapter.Callback {

    /**
     * Holds the attachment in flight: the camera target, then the cropped image or the picked
     * document. It is saved in onSaveInstanceState because the fragment can be recreated while the
     * camera app is open, before onActivityResult reads it.
     */
    private var captureImageUri: Uri? = null
    /**
     * These four request codes serve both permission requests and startActivityForResult. They
     * must stay distinct from each other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
     * because both result callbacks branch on the code alone.
     */
    private val RECORD_AUDIO_REQUEST_CODE = 1
    private val CAPURE_IMAGE_REQUEST_CODE = 2
    private val IMAGE_SELECT_REQUEST_CODE = 3
    private val PICK_FILE_REQUEST_CODE = 4
    private var vibrator: Vibrator? = null
    /**
     * SystemClock.elapsedRealtime() at the moment recording started; tick measures elapsed time
     * from it, and stopRecording and onDestroyView reset it to 0.
     */
    private var mStartTime: Long = 0
    /**
     * Length in milliseconds of the haptic pulse given when recording starts and stops.
     */
    private val VIBRATION_DURATION = 100
    private val mHandler = Handler()
    private var mRecorder: MediaRecorder? = null
    /**
     * Ring buffer of the last 100 maxAmplitude samples; i is the next slot to write and wraps from
     * 99 back to 0.
     */
    private val amplitudes = IntArray(100)
    private var i = 0
    private var mOutputFile: File? = null
    /**
     * Set by stopRecording to the absolute path of the finished recording, and only when the
     * output file exists.
     */
    private var musicFilePath = ""

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: OrderCommentAdapter
    /**
     * showUserDialog inserts new file comments at index 0, which the reversed layout manager draws
     * at the bottom.
     */
    internal var commentList = ArrayList<CommentModel>()
    internal var userList = ArrayList<SendToUserModel>()
    /**
     * Stays "0" unless the "id" argument replaces it in initialization; the request payloads send
     * it as SO_DT_ID.
     */
    var soDtId = "0"
    var companyId = ""
    var userId = ""
    var clientCode = ""
    var appVersion = ""

    /**
     * Reposts itself every 100 ms, so tick runs about ten times a second until stopRecording or
     * onDestroyView removes it from mHandler.
     */
    private val mTickExecutor = object : Runnable {
        override fun run() {
            tick()
            mHandler.postDelayed(this, 100)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_general_comment, container, false)
        // Needed so onCreateOptionsMenu is called, where the menu is cleared.
        setHasOptionsMenu(true)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_CAPTURE_IMAGE_URI", captureImageUri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The URI is restored before any activity result can arrive, so a camera result after
        // recreation still knows where the photo was written.
        savedInstanceState?.let { captureImageUri = it.getParcelable("KEY_CAPTURE_IMAGE_URI") }
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        initialization()
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        adapter = OrderCommentAdapter()
        adapter.callback = this
        // With reverseLayout item 0 is drawn at the bottom, and stackFromEnd keeps the list
        // anchored there, as in a chat.
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvComment).layoutManager = layoutManager
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvComment).setHasFixedSize(true)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvComment).adapter = adapter
        // A touch on the list closes the attachment panel, then passes the event on to the view's
        // own onTouchEvent, whose result is returned.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvComment).setOnTouchListener { v, event ->
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility = View.GONE
            v?.onTouchEvent(event) ?: true
        }
        requireView().findViewById<EditText>(R.id.etComment).setOnClickListener {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility = View.GONE
        }
        requireView().findViewById<EditText>(R.id.etComment).addTextChangedListener(CommentTextWatcher())

        // Hides the keyboard, then toggles the attachment panel between GONE and VISIBLE.
        requireView().findViewById<ImageView>(R.id.ivAttachment).setOnClickListener {
            Utils.hideSoftKeyboard(context, view)
            if (requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility == View.GONE) {
                requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility = View.VISIBLE
            } else {
                requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility = View.GONE
            }
        }

        // If any permission is missing, checkForPermission requests the whole set and returns
        // false, so the camera opens later from onRequestPermissionsResult.
        requireView().findViewById<ImageView>(R.id.ivCameraAttachment).setOnClickListener {
            val pemissions = arrayOf<String>(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA)

            if (checkForPermission(pemissions, CAPURE_IMAGE_REQUEST_CODE)) {
                onCameraClick()
            }
        }

        requireView().findViewById<ImageView>(R.id.ivGalleryAttachment).setOnClickListener {

            val pemissions = arrayOf<String>(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)

            if (checkForPermission(pemissions, IMAGE_SELECT_REQUEST_CODE)) {
                onGalleryClick()
            }
        }
        requireView().findViewById<ImageView>(R.id.ivDocumentAttachment).setOnClickListener {
            val pemissions = arrayOf<String>(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA)
            if (checkForPermission(pemissions, PICK_FILE_REQUEST_CODE)) {
                onDocumentClick()
            }
        }

        // saveData reads the text into the model before the field is cleared, so the two calls
        // must keep this order. The field is cleared even if the recipient dialog is then
        // cancelled.
        requireView().findViewById<ImageView>(R.id.ivSend).setOnClickListener {
            saveData("T")
            requireView().findViewById<EditText>(R.id.etComment).setText("")
        }
        // Press and hold to record: ACTION_DOWN starts and ACTION_UP or ACTION_CANCEL stops.
        // Every other action returns false.
        requireView().findViewById<ImageView>(R.id.ivAudioRecorder).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startVibration()
                        startRecording()
                        return true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        startVibration()
                        stopRecording(true)
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Both network requests start only when arguments exist, and a missing "id" argument throws at
     * the !! operator.
     */
    private fun initialization() {
        companyId = SharedPreference.getStringPreference(context, "company_id")
        userId = SharedPreference.getStringPreference(context, "user_id")
        clientCode = SharedPreference.getStringPreference(context, "client_code")
        appVersion = "A_" + Utils.getAppVersion(context)

        if (arguments != null) {
            soDtId = arguments!!.getString("id")!!
            calApiGetCommentList()
            callGetUserList()
        }
    }

    /**
     * Shows a blocking progress dialog and passes it to CommentListObserver. Because of
     * observeOn(computation), that observer runs off the main thread.
     */
    private fun calApiGetCommentList() {

        val progressDialog = DialogUtils.getProgressDialog(activity, getString(R.string.please_wait))
        progressDialog!!.show()

        val dataMain = Utils.getBasicParams(context)
        val data = JsonObject()
        data.addProperty("TIME_STAMP", "22-Jan-2019")
        data.addProperty("SO_DT_ID", soDtId)

        // The body is the common parameters from Utils.getBasicParams plus a COMMENT_DETAILS
        // object.
        dataMain.add("COMMENT_DETAILS", data)

        val disposable = ServiceGenerator.getInstance().services.getOrderComments(dataMain)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(CommentListObserver(this, progressDialog))
        // Registering the subscription with DisposableManager lets it be disposed together with
        // the other requests.
        DisposableManager.add(disposable)
    }

    /**
     * The upload is a plain Runnable on the computation scheduler rather than an Rx chain, so
     * nothing is registered with DisposableManager for it.
     */
    private fun calApiUploadFile(commentModel: CommentModel, mFile: File) {
        Schedulers.computation().scheduleDirect(FileUploadTask(this, commentModel, mFile))
    }

    /**
     * The timer text is cleared first. Ticks are removed before stop so tick no longer polls the
     * recorder. release() sits in finally so the recorder is freed even when stop() throws, which
     * MediaRecorder does when stopped right after start. That exception reaches the outer catch,
     * so musicFilePath keeps its old value. If no recorder is active, only the text is cleared.
     */
    protected fun stopRecording(saveFile: Boolean) {
        requireView().findViewById<EditText>(R.id.etComment).setText("")
        try {
            if (mRecorder != null) {
                mHandler.removeCallbacks(mTickExecutor)
                try {
                    mRecorder!!.stop()
                } finally {
                    mRecorder!!.release()
                    mRecorder = null
                    mStartTime = 0
                }
                // mOutputFile is non-null here, because startRecording assigns it whenever it
                // keeps a recorder.
                if (mOutputFile!!.exists()) {
                    musicFilePath = mOutputFile!!.absolutePath;
                    Toast.makeText(context, "Audio Recorded", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * API 26 and above need VibrationEffect; older releases use the plain millisecond overload.
     */
    private fun startVibration() {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator!!.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION.toLong(), VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator!!.vibrate(VIBRATION_DURATION.toLong());
        }

    }

    /**
     * Records only when both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are granted. Otherwise it
     * asks for both through the activity, so the result goes to the activity's
     * onRequestPermissionsResult. Recording does not start after a grant, so the button must be
     * held again.
     */
    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mRecorder = MediaRecorder();
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            // JELLY_BEAN and above use HE-AAC at 48 kbps, older releases AAC at 64 kbps, and both
            // sample at 16 kHz into an MPEG-4 container.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
                mRecorder!!.setAudioEncodingBitRate(48000)
            } else {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mRecorder!!.setAudioEncodingBitRate(64000)
            }
            mRecorder!!.setAudioSamplingRate(16000)
            mOutputFile = getOutputFile()
            // Creates the recording folder if needed; the result of mkdirs is not checked.
            mOutputFile!!.parentFile.mkdirs()
            mRecorder!!.setOutputFile(mOutputFile!!.absolutePath)
            try {
                mRecorder!!.prepare()
                mRecorder!!.start()
                mStartTime = SystemClock.elapsedRealtime();
                mHandler.postDelayed(mTickExecutor, 100)
                Log.d("Voice Recorder", "started recording to " + mOutputFile!!.absolutePath)
            } catch (e: IOException) {
                Log.e("Voice Recorder", "prepare() failed " + e.message)
                mRecorder!!.release()
                mRecorder = null
            }

        } else {
            // ask for permissions
            ActivityCompat.requestPermissions(activity!!,
                    arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    RECORD_AUDIO_REQUEST_CODE)
        }
    }

    /**
     * Example: 75,300 ms elapsed gives minutes 1 and seconds 75 % 60 = 15, so the field shows
     * "01:15". Minutes do not wrap, so 100 minutes shows "100:00".
     */
    private fun tick() {
        val time = if (mStartTime < 0) 0L else SystemClock.elapsedRealtime() - mStartTime
        val minutes = (time / 60000).toInt()
        val seconds = (time / 1000).toInt() % 60
        val milliseconds = (time / 100).toInt() % 10
        requireView().findViewById<EditText>(R.id.etComment).setText("" + (if (minutes < 10) "0" + minutes else minutes).toString() +
                ":" + (if (seconds < 10) "0" + seconds else seconds).toString())
        if (mRecorder != null) {
            // maxAmplitude returns the peak since the previous call. At 100 samples per 100 ms
            // tick, the buffer covers about the last ten seconds.
            amplitudes[i] = mRecorder!!.maxAmplitude
            if (i >= amplitudes.size - 1) {
                i = 0
            } else {
                ++i
            }
        }
    }

    /**
     * The name is a timestamp down to milliseconds, formatted with Locale.US so the digits do not
     * depend on the device language. The .m4a extension matches the MPEG_4 format set in
     * startRecording.
     */
    private fun getOutputFile(): File {
        return File(Environment.getExternalStorageDirectory().absolutePath.toString() +
                "/BkVendor/RECORDING/" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + ".m4a")
    }

    /**
     * CATEGORY_OPENABLE limits the picker to URIs that can be opened as a stream, which
     * copyToCache needs for content URIs.
     */
    private fun onDocumentClick() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(Intent.createChooser(intent, "Select a File to upload"), PICK_FILE_REQUEST_CODE)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "Please install a File Manager.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onGalleryClick() {
        try {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.type = "image/*"
            i.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(i, "Select an image to upload"), IMAGE_SELECT_REQUEST_CODE)
        } catch (anfe: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "Whoops - your device doesn't support capturing images!",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The photo path is in the app's own external files folder, and the camera app writes the
     * file. The authority packageName + ".provider" must match a FileProvider declared in the
     * manifest. The URI is stored before launch because the camera result carries no data.
     */
    private fun onCameraClick() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photo = File(requireContext().getExternalFilesDir(null).toString() + File.separator.toString() + System.currentTimeMillis() + ".jpg")
            captureImageUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", photo)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri)
            startActivityForResult(intent, CAPURE_IMAGE_REQUEST_CODE)
        } catch (anfe: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "Whoops - your device doesn't support capturing images!",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For the camera request every grant result must be granted; for the others only the first
     * grant result is checked. When granted, the same action is run again. For audio, a
     * denial only shows a toast and recording is not restarted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAPURE_IMAGE_REQUEST_CODE) {
            // Camera needs every requested permission granted, because the capture writes through
            // storage and uses the camera.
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
            // An empty array means the request was interrupted, which is treated the same as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.showToast(context, "Permission denied")
            }
        }
    }

    /**
     * Camera and gallery results go to the cropper first; crop results (type "I") and document
     * picks (type "F") go straight to saveData. Cancelled results fall through and change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAPURE_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            cropImage(captureImageUri!!)
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            var imageUri: Uri? = null
            if (data != null) {
                imageUri = data.data
            }
            // Throws if the gallery returns no intent or no data URI.
            cropImage(imageUri!!)
        } else if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Cleared first so an earlier camera or crop URI is not reused for this document.
            captureImageUri = null
            if (data != null) {
                captureImageUri = data.data
            }
            saveData("F")
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image's URI replaces the source URI, so the cropped image is what
                // gets uploaded.
                captureImageUri = result.uri
                saveData("I")
            }
        }
    }

    /**
     * Hides the attachment panel and builds a CommentModel whose type is "T", "I" or "F". Nothing
     * is sent here; showUserDialog decides what happens after recipients are chosen.
     */
    private fun saveData(type: String) {
        requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvAttachment).visibility = View.GONE
        val cModel = CommentModel()
        cModel.comment = requireView().findViewById<EditText>(R.id.etComment).text.toString()!!.trim()
        cModel.commentType = type
        cModel.commentByName = SharedPreference.getStringPreference(context, "user_name")
        cModel.senderId = SharedPreference.getStringPreference(context, "user_id")
        // The date is formatted as a two-digit day, short month name and year, then 12-hour time
        // with an AM/PM marker.
        cModel.commentDate = Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd MMM yyyy, hh:mm a")
        cModel.commentsByType = "C"
        // Empty for a text comment; otherwise taken from captureImageUri.
        cModel.url = if (type == "T") "" else captureImageUri.toString()

        showUserDialog(cModel)
    }

    /**
     * A recipient is any entry of userList whose isChecked() is true when OK is pressed. Text
     * comments are sent at once. Any other type is only uploaded when its file exists: the URI
     * path for a local file, a copy in the cache for a content URI; otherwise a toast is shown
     * and nothing is added.
     */
    private fun showUserDialog(commentModel: CommentModel) {

        // Typing in the search bar feeds this subject through SearchTextWatcher. The debounce
        // waits 500 ms of quiet before filtering, and results arrive on the main thread so the
        // adapter can be updated.
        val publishSubject = PublishSubject.create<String>()
        val builder = AlertDialog.Builder(activity!!)
        val view = layoutInflater.inflate(R.layout.alert_send_message_to, null, false)
        builder.setView(view)
        val alertDialog = builder.create()
        // This local adapter shows the recipient list and shadows the adapter field that holds the
        // comments.
        val adapter = SendToUserAdapter()
        adapter.addItems(userList)
        view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvUsers).layoutManager = LinearLayoutManager(context)
        view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvUsers).adapter = adapter

        view.findViewById<android.widget.Button>(R.id.btnOk).setOnClickListener(View.OnClickListener {
            // call send message api
            if (commentModel.commentType.equals("T")) {
                // The dialog closes at once; callApiSendComment sends nothing if the trimmed text
                // is empty.
                callApiSendComment(commentModel)
                alertDialog.dismiss()
            } else {
                // A content URI has no usable file path, so it is copied into the cache; any other
                // URI's path is used directly as the file path.
                val mFile = if (captureImageUri!!.scheme == "content") copyToCache(captureImageUri!!)
                else File("" + captureImageUri!!.path)
                if (mFile.exists()) {
                    commentModel.isFileUploaded = false
                    // The model is listed before the upload starts, with isFileUploaded false, and
                    // FileUploadTask receives the same model.
                    commentList.add(0, commentModel)
                    calApiUploadFile(commentModel, mFile)
                } else {
                    Utils.showToast(context, "Unable to find file")
                }
                alertDialog.dismiss()
            }
        })

        view.findViewById<android.widget.Button>(R.id.btnCancel).setOnClickListener(CancelClickListener(alertDialog))
        view.findViewById<EditText>(R.id.searchBar).addTextChangedListener(SearchTextWatcher(publishSubject))

        publishSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {

                        if (t != null) {
                            // Matches userName or user, ignoring case. An empty query matches
                            // everyone, so clearing the search shows the full list again.
                            val filterList = userList.filter { it.userName!!.contains(t, true) || it.user.contains(t, true) }
                            adapter.addItems(filterList)
                        }
                    }
                })
        alertDialog.show()
    }

    /**
     * Sends SO_DT_ID inside ORDER_DETAILS; the reply is handled by UserListObserver on the
     * computation scheduler.
     */
    private fun callGetUserList() {

        val params = Utils.getBasicParams(context)
        val data = JsonObject()
        data.addProperty("SO_DT_ID", soDtId)
        params.add("ORDER_DETAILS", data)

        val disposable = ServiceGenerator.getInstance().services.getOrderUsers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(UserListObserver(this))

        DisposableManager.add(disposable)
    }

    /**
     * Each checked entry of userList becomes one USER_DETAILS element, and its user value is also
     * added to the model's recipient list. With nobody checked, an empty array is sent.
     */
    internal fun callApiSendComment(commentModel: CommentModel) {

        if (!TextUtils.isEmpty(commentModel.comment)) {

            // FILE_NAME is the last path segment of the url string, so an empty url gives "".
            val file = File("" + Uri.parse(commentModel.url))
            val dataMain = Utils.getBasicParams(context)
            val data = JsonObject()
            data.addProperty("SO_DT_ID", soDtId)
            data.addProperty("COMMENT", commentModel.comment)
            data.addProperty("COMMENT_DATE", commentModel.commentDate)
            data.addProperty("COMMENTS_BY_TYPE", commentModel.commentsByType)
            data.addProperty("COMMENTS_BY_NAME", commentModel.commentByName)
            data.addProperty("FILE_URL", commentModel.url)
            data.addProperty("FILE_NAME", file.name)
            data.addProperty("COMMENTS_TYPE", commentModel.commentType)
            dataMain.add("COMMENT_DETAILS", data)

            val jsonArray = JsonArray()
            for (user in userList) {
                if (user.isChecked) {
                    val userJson = JsonObject()
                    userJson.addProperty("SEND_TO_USER_ID", user.userId)
                    userJson.addProperty("SEND_TO_USER_NAME", user.userName)
                    commentModel.getCommentsRecipientList().add(user.user)
                    jsonArray.add(userJson)
                }
            }
            dataMain.add("USER_DETAILS", jsonArray)
            val disposable = ServiceGenerator.getInstance().services.sendOrderComment(dataMain)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribeWith(SendCommentObserver(this, commentModel))

            DisposableManager.add(disposable)
        }
    }

    /**
     * Names the copy after the provider's DISPLAY_NAME, or "attachment" when none can be read, so
     * a later pick with the same name overwrites it. Errors are only printed. If nothing gets
     * written and no earlier file of that name exists, the caller's exists() check shows "Unable
     * to find file".
     */
    private fun copyToCache(uri: Uri): File {
        var name = "attachment"
        try {
            requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val file = File(requireContext().cacheDir, name)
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
     * Started through the fragment so the crop result returns to this fragment's onActivityResult
     * under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun cropImage(uri: Uri) = startActivityForResult(CropImage.activity(uri)
            .getIntent(context!!), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)

    /**
     * Returns true only when every permission is granted. At the first missing one it requests the
     * whole array through the fragment and returns false. An empty array returns false without any
     * request, and a null context counts as missing.
     */
    fun checkForPermission(permissionsStringArray: Array<String>, requestCode: Int): Boolean {
        var granted = false
        for (permString in permissionsStringArray) {
            if (context != null && ContextCompat.checkSelfPermission(context!!, permString) == PackageManager.PERMISSION_GRANTED) {
                granted = true
            } else {
                requestPermissions(permissionsStringArray, requestCode)
                return false
            }
        }
        return granted
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu leaves the toolbar without items while this fragment is shown.
        menu.clear()
    }

    /**
     * Ticks are removed first because tick calls requireView, which throws once the view is gone.
     * Then the recorder is released without stop() and the state is reset.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacks(mTickExecutor)
        mRecorder?.release()
        mRecorder = null
        mStartTime = 0
        super.onDestroyView()
    }

    /**
     * Opens ImageDialogFragment with the URL under "image"; the context must be a BaseActivity or
     * the cast throws.
     */
    override fun onImageClick(url: String) {
        val fragmentManager = (context as BaseActivity).supportFragmentManager
        val dailogFragment = ImageDialogFragment()
        val bundle = Bundle()
        bundle.putString("image", url)
        dailogFragment.arguments = bundle
        dailogFragment.show(fragmentManager, "Zoom Image")
    }

    /**
     * The MIME type comes from the text after the last dot, lowercased. A URL ending in
     * "report.PDF" gives "pdf" and then "application/pdf". Without a dot the whole URL is looked
     * up as an extension.
     */
    override fun onFileClick(url: String) {
        try {
            val mime = MimeTypeMap.getSingleton()
            val intent = Intent(Intent.ACTION_VIEW)
            val ext = url.substring(url.lastIndexOf(".") + 1)
            val type = mime.getMimeTypeFromExtension(ext.toLowerCase())
            intent.setDataAndType(Uri.parse(url), type)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            Utils.showToast(context, "No handler for this type of file.")
        } catch (exception: Exception) {
            exception.printStackTrace()
            Utils.showToast(context, exception.message)
        }
    }

    /**
     * Does no work and returns true on every call.
     */
    fun onBackPressed(): Boolean{
        return true
    }
}
