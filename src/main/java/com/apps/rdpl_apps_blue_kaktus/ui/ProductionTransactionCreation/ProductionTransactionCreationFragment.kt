/*
 * Builds and submits a production transaction from the ProdTransactionData passed in the "model"
 * argument. onViewCreated wires the buttons, and initialization requests the item list. Three
 * dialogs collect timezone, raw material and other charges data into lists the fragment keeps:
 * oldTimeZoneData, rawMaterialList and OtherChargesx. On submit, verifydata checks those lists
 * against itemsx, saveProdTransaction gets the device location, and initiateTransaction sends one
 * JSON body. Then PromptCreation offers print actions through openPdf, downloadPDF and
 * writeResponseBodyToDisk. Every request runs on the io scheduler, is observed on computation,
 * goes to an observer class, and is registered with DisposableManager.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransCreationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData
import com.apps.rdpl_apps_blue_kaktus.data.model.ProductTransactionItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RawMaterialModel
import com.apps.rdpl_apps_blue_kaktus.data.model.TimeZoneModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode

import okhttp3.ResponseBody

import timber.log.Timber

/**
 * Acts as the callback for both item and other-charges adapters and as a timezone quantity
 * listener. Its own onTimezoneQuantityChange is empty, because the timezone dialog passes a
 * separate anonymous listener.
 */
class ProductionTransactionCreationFragment : Fragment(),
    ProductTransactionItemAdapter.Callback,
    ProductionOtherChargesAdapter.Callback,
    TimezoneAdapter.QuantityChangeListner {

    /**
     * NoPressedPT is called only from the Ok button of the post-save prompt, after the prompt is
     * dismissed.
     */
    interface FragmentInteraction {
        fun NoPressedPT()
    }

    private var fragmentInteraction: FragmentInteraction? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    var itemsadapter: ProductTransactionItemAdapter? = null
    lateinit var mProgressDialog: ProgressDialog
    var otherListAdapter: ProductionOtherChargesAdapter? = null
    /**
     * Holds itemsx.toString() as it was when raw material data was last saved, and is null until
     * the first save. verifydata and createRawMaterialDialog compare it with the current string to
     * tell whether items changed, so change detection depends on what that toString renders.
     */
    private var prevCalRawmaterialOn: String? = null
    private lateinit var prodTransaction: ProdTransactionData
    /**
     * Recomputed on every opening of the other charges dialog as the sum of procrate times size.
     * It is the base that converts between charge amount and percentage.
     */
    var totalamt: Float = 0f

    /**
     * Working timezone rows bound to the dialog adapter and edited in place. oldTimeZoneData below
     * is the committed set that verifydata checks and that is sent as TIMEZONE. Save copies
     * working rows into it with copy(), so the two lists never share row objects.
     */
    private val timezoneData = ArrayList<TimeZoneModel>()
    val oldTimeZoneData = ArrayList<TimeZoneModel>()

    var callback = this

    /**
     * itemsx is the item list read by verifydata, initiateTransaction, the raw material request
     * and the charge total.
     */
    val itemList: MutableLiveData<List<ProductTransactionItemModel>> = MutableLiveData()
    var itemsx: ArrayList<ProductTransactionItemModel> = arrayListOf()
    var response: MutableLiveData<ProdTransCreationModel> = MutableLiveData()

    val otherTypesList: MutableLiveData<List<OtherChargesTypeModel>> = MutableLiveData()
    /**
     * Charges added in the other charges dialog; each Add appends a copy of the draft, and the
     * whole list is sent as OTHER_CHARGES.
     */
    val OtherChargesx = ArrayList<OtherChargesModel>()
    /**
     * types and accid are parallel lists indexed by spinner position minus one. Position 0 selects
     * nothing.
     */
    var types: ArrayList<String> = arrayListOf()
    var accid: ArrayList<Int> = arrayListOf()

    /**
     * message, transNo and err are shown by PromptCreation. An empty transNo switches the prompt
     * to the Back-only layout.
     */
    var message = ""
    var transNo = ""
    var err = ""

    /**
     * rawMaterialList is the committed raw material set sent as RAW_MATERIAL. newRawMaterialList
     * is the working copy that the dialog validates before committing.
     */
    var rawMaterialList = ArrayList<RawMaterialModel>()
    var newRawMaterialList = ArrayList<RawMaterialModel>()

    /**
     * When a permission result arrives with this code and is granted, the download is retried with
     * mPDFurl.
     */
    val PDF_DOWNLOAD_REQUEST_CODE = 101
    var mPDFurl = ""

    /**
     * Cancelling the token ends a pending getCurrentLocation. That fires its canceled listener,
     * which hides the progress dialog.
     */
    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel();
    }

    /**
     * A cancelled token source stays cancelled, so each start needs a fresh one before
     * saveProdTransaction can request a location.
     */
    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource();
    }

    private var mCancellationTokenSource: CancellationTokenSource = CancellationTokenSource()

    /**
     * Results for this code are not handled in onRequestPermissionsResult. After a grant, the save
     * has to be started again by the user.
     */
    private val LOCATION_REQUEST_CODE = 102

    /**
     * fragmentInteraction is set here only when the host implements the interface. Otherwise any
     * value given through setFragmentInteraction is kept.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    /**
     * Clearing it makes the prompt's Ok button skip NoPressedPT when the fragment is no longer
     * attached.
     */
    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    /**
     * Only the PDF download code is handled; grantResults is empty when the request was
     * interrupted, which counts as denied here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PDF_DOWNLOAD_REQUEST_CODE) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                downloadPDF(mPDFurl)
            } else {
                Utils.showToast(
                    context,
                    "Permission Denied, Storage permission needed to continue"
                )
            }
        }
    }

    /**
     * Created here because requireActivity needs an attached activity. saveProdTransaction
     * dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_product_transaction_creation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // mProgressDialog is lateinit and used by openPdf and downloadPDF, so those must not run
        // before this line.
        mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        // The toolbar is set from this fragment's tag only when hosted by HomeActivity.
        if (context is HomeActivity) {
            (context as HomeActivity?)!!.setToolbar(tag)
        }
        // The raw material button is wired here, while its visibility is decided in
        // initialization.
        requireView().findViewById<TextView>(R.id.rawMaterial).setOnClickListener {
            createRawMaterialDialog()
        }
        initialization()
    }

    /**
     * initialize Ui components
     */
    fun initialization() {
        // Throws if the "model" argument is missing, because every request below reads
        // prodTransaction.
        prodTransaction = requireArguments().getParcelable("model")!!

        Log.d("flow", prodTransaction.selectedAction.toString())

        // The raw material and timezone buttons are made visible here only when the selected
        // action code is WD, RE or RT.
        if (listOf("WD", "RE", "RT").contains(prodTransaction.selectedAction!!.actionCode)) {
            requireView().findViewById<TextView>(R.id.rawMaterial).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.Timezone).visibility = View.VISIBLE
        }

        // The item request starts before the other buttons are wired; its result is handled by
        // LoadItemsObserver.
        LoadItems()
        requireView().findViewById<TextView>(R.id.cretaeprodtrans)
            .setOnClickListener(NextButtonClickListener(this))
        requireView().findViewById<TextView>(R.id.Timezone).setOnClickListener {
            createTimezoneDialog()
        }
        requireView().findViewById<TextView>(R.id.OtherCharges).setOnClickListener {
            createOtherChargesDialog()
        }
    }

    /**
     * Load Trnsaction items list
     */
    private fun LoadItems() {
        Log.d("flow", "Load Items implemented")
        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val `object` = Utils.getBasicParams(context)
        `object`.addProperty("ACTION_CODE", prodTransaction.recordDetail?.actionTypeCode)
        if (listOf(
                "II",
                "RT",
                "IE"
            ).contains(prodTransaction.recordDetail?.actionTypeCode)
        )
            `object`.addProperty("PROCESS_ID", prodTransaction.recordDetail?.fromProcessId)
        else
            `object`.addProperty("PROCESS_ID", prodTransaction.recordDetail?.toProcessID)
        `object`.addProperty("REF_ID", prodTransaction.recordDetail?.refId)
        `object`.addProperty("JOB_ID", prodTransaction.recordDetail?.jobId)
        `object`.addProperty("LOT_CUT_ID", prodTransaction.recordDetail?.lotCutId)
        `object`.addProperty("TYPE", prodTransaction.recordDetail?.type)
        `object`.addProperty("FROM_DEPT_ID", prodTransaction.recordDetail?.fromDeptId)
        `object`.addProperty("TO_DEPT_ID", prodTransaction.recordDetail?.toDeptId)
        `object`.addProperty("TO_PROCESS_ID", prodTransaction.recordDetail?.toProcessID)

        Log.d("flow", `object`.toString())
        ServiceGenerator.getInstance()
            .services.getProdTransactionItems(`object`)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(LoadItemsObserver(this,dialog))
            .also { DisposableManager.add(it) }
    }

    /**
     * Checks timezone and raw material data before saving the transaction
     */
    internal fun verifydata(){

        // Timezone data is optional: a committed sum of 0 skips the check. Otherwise it must equal
        // the total of all items. Example: items total 50 and committed rows sum to 30, so the
        // user gets a toast and the dialog reopens. With 50 or 0, the flow continues.
        var qty = 0
        oldTimeZoneData.forEach { qty += it.qty }
        var totaltqty = 0
        itemsx.forEach { totaltqty += it.total }

        if (qty!= 0 )
            if (qty != totaltqty){
                Utils.showToast(context, "Plz Fix Timezone data")
                createTimezoneDialog()
                return
             }

        var params = Utils.getBasicParams(context)
        params.addProperty("asdfasdf", Gson().toJson(rawMaterialList))
        // Asks again only when raw material data was saved before and itemsx has changed since. Ok
        // opens the raw material dialog without saving afterwards. Cancel saves with the earlier
        // raw material list. If no raw material data was ever saved, the transaction is saved
        // directly.
        if(prevCalRawmaterialOn != null && prevCalRawmaterialOn != itemsx.toString()){
            val builder: AlertDialog.Builder? = activity?.let {
                AlertDialog.Builder(it)
            }

            builder?.setMessage("Qty Changed! Do you want to update Raw material data ?")?.setTitle("QTY updated")
            builder?.apply {
                setPositiveButton("ok") { dialog, id ->
                    createRawMaterialDialog()
                }
                setNegativeButton("cancel") { dialog, id ->
                    saveProdTransaction()

                }
            }
            val dialog: AlertDialog? = builder?.create()
            dialog?.show()
            return
        }
        saveProdTransaction()
    }

    /**
     * Either fine or coarse location permission is enough. When both are missing, only fine
     * location is requested and the save stops. With permission, the current high-accuracy
     * location is fetched with the lifecycle token. A null location shows an error and nothing is
     * sent. Every outcome hides the progress dialog.
     */
    private fun saveProdTransaction() {
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.show()
        progressDialog.setCanceledOnTouchOutside(false)
        //check permissions
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            DialogUtils.hideProgressDialog(progressDialog)
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            Utils.showToast(context,"Location Permissions not available")
            return
        }
        // Fetch current location
        fusedLocationClient!!.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            mCancellationTokenSource.token
        ).addOnSuccessListener(requireActivity()) { location: Location? ->
            DialogUtils.hideProgressDialog(progressDialog)
            if (location != null) {
                initiateTransaction(location!!.latitude, location!!.longitude)
            } else {
                Utils.showToast(context,"Error retrieving location")

            }
        }.addOnFailureListener(requireActivity()) {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showToast(context,"Error retrieving location")
        }.addOnCanceledListener(requireActivity()) {
            DialogUtils.hideProgressDialog(progressDialog)
        }
    }

    /**
     * Send Request To initiate Production Trnasaction
     */
    private fun initiateTransaction(latitude: Double, longitude: Double) {
        Log.d("flow", itemsx.toString())
        var flag = false
        for(i in itemsx){
            for(j in i.sizeattr){
                if(j.size != 0)
                    flag = true
            }
        }
        if(!flag){
            Toast.makeText(activity, "Please Enter Size for atleast One Item ", Toast.LENGTH_LONG).show()
            return
        }

        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The location goes into the basic params, and the transaction fields go into
        // PRODUCTION_TRANS. ACTION_CODE comes from the selected action, and the rest comes from
        // recordDetail.
        val params = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        val obj = JsonObject()
        obj.addProperty("ACTION_CODE", prodTransaction.selectedAction?.actionCode)
        obj.addProperty("FROM_PROCESS_ID", prodTransaction.recordDetail?.fromProcessId)
        obj.addProperty("TO_PROCESS_ID", prodTransaction.recordDetail?.toProcessID)
        obj.addProperty("JOB_ID", prodTransaction.recordDetail?.jobId)
        obj.addProperty("REF_ID", prodTransaction.recordDetail?.refId)
        obj.addProperty("LOT_CUT_ID", prodTransaction.recordDetail?.lotCutId)
        obj.addProperty("FROM_DEPT_ID", prodTransaction.recordDetail?.fromDeptId)
        obj.addProperty("TO_DEPT_ID", prodTransaction.recordDetail?.toDeptId)
        obj.addProperty("BILL_NO", prodTransaction.recordDetail?.billNo)
        obj.addProperty("BILL_DATE", prodTransaction.recordDetail?.billDate)
        obj.addProperty("REMARKS", prodTransaction.recordDetail?.remarks)
        obj.addProperty("TYPE", prodTransaction.recordDetail?.type)
        obj.addProperty("TYPE", prodTransaction.recordDetail?.type)
        obj.addProperty("TRANS_TYPE", prodTransaction.recordDetail?.transactionType)


        val items = JsonArray()



        for (item in itemsx) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ITEM_NAME", item.itemname)
            jsonObject.addProperty("UOM_ID", item.uomid)
            jsonObject.addProperty("ITEM_ID", item.itemid)
            jsonObject.addProperty("HSN_ID", item.hsn)
            // Line amount is total quantity times process rate, e.g. total 10 and procrate 2.5
            // give 25.0.
            jsonObject.addProperty("AMOUNT", item.total * item.procrate)

            val attrs = JsonArray()
            val sattrs = JsonArray()

            for (attr in item.attr) {
                val jobject = JsonObject()
                jobject.addProperty("ATTR_ID", attr.attrid)
                jobject.addProperty("VALUE", attr.attr)
                jobject.addProperty("ATTR", attr.attrname)
                attrs.add(jobject)
            }
            jsonObject.add("ATTR", attrs)

            // Each size becomes a QTY entry, including sizes left at 0.
            for (sattr in item.sizeattr) {
                val jobject = JsonObject()
                jobject.addProperty("ATTR_ID", sattr.attrid)
                jobject.addProperty("QTY", sattr.size)
                jobject.addProperty("ATTR", sattr.attrname)
                sattrs.add(jobject)
            }

            jsonObject.add("SIZE_ATTR", sattrs)
            items.add(jsonObject)
        }

        val Charges = JsonArray()

        for (item in OtherChargesx) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("TYPE", item.type)
            jsonObject.addProperty("ACCOUNT_ID", item.accid)
            jsonObject.addProperty("PERCENTAGE", item.percentage)
            jsonObject.addProperty("ON_AMOUNT", item.onamt)
            jsonObject.addProperty("AMOUNT", item.amt)
            jsonObject.addProperty("CHARGE_OPERATION", item.operation)
            jsonObject.addProperty("IS_TAXABLE", item.istaxable)
            jsonObject.addProperty("SAC_CODE", item.sac)
            Charges.add(jsonObject)
        }

        obj.add("OTHER_CHARGES", Charges)
        obj.add("ITEMS", items)
        // Gson turns a list into a JSON array, so an empty raw material or timezone list is sent
        // as [] and asJsonArray does not fail.
        val element: JsonElement = Gson().toJsonTree(rawMaterialList)
        obj.add("RAW_MATERIAL", element.asJsonArray)

        val element1: JsonElement = Gson().toJsonTree(oldTimeZoneData)
        obj.add("TIMEZONE", element1.asJsonArray)
        params.add("PRODUCTION_TRANS", obj)
        Log.d("servicesent",params.toString())
        // The progress dialog is handed to InitiateTransactionObserver.
        ServiceGenerator.getInstance()
            .services.SaveProdTrans(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(InitiateTransactionObserver(this, dialog))
            .also { DisposableManager.add(it) }
    }

    /**
     * Prompt Dialog Shown After Save Transaction
     */
    internal fun PromptCreation(transId: Int) {
        var builder: AlertDialog.Builder = AlertDialog.Builder(context)
        var view = layoutInflater.inflate(R.layout.item_submit_prompt_pt, null)
        builder.setView(view)
        var alert = builder.create()
        alert.show()
        alert.setCancelable(false)
        alert.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.Transno).setText(transNo)
        view.findViewById<TextView>(R.id.BackButt).visibility = View.GONE
        view.findViewById<TextView>(R.id.err).setText(message)
        view.findViewById<TextView>(R.id.errordetailed).setText(err)
        // The detailed error starts hidden; taps on the err text go to ErrorClickListener with
        // this view.
        view.findViewById<TextView>(R.id.errordetailed).visibility = View.GONE

        view.findViewById<TextView>(R.id.err).setOnClickListener(ErrorClickListener(view))
        if (transNo == null || transNo == "") {
            view.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            view.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            view.findViewById<TextView>(R.id.BackButt).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.recievePrint).visibility = View.GONE
        }
        prodTransaction?.selectedAction?.let {
            // WD, RE and WR hide the issue print; IE, WI and II hide the receive print.
            if (listOf("WD", "RE", "WR").contains(it.actionCode)) {
                view.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            }
            if (listOf("IE", "WI", "II").contains(it.actionCode)) {
                view.findViewById<TextView>(R.id.recievePrint).visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.BackButt)
            .setOnClickListener(BackButtonListener(alert))

        view.findViewById<TextView>(R.id.Okpromt6).setOnClickListener {
            Log.d("flow", "Ok Button Clicked")
            alert.dismiss()
            fragmentInteraction?.NoPressedPT()
        }

        view.findViewById<TextView>(R.id.Printpromt5).setOnClickListener {
                Log.d("flow", "Print  Button Clicked")
                openPdf(transId, "issue")
        }

        view.findViewById<TextView>(R.id.recievePrint).setOnClickListener {
                    openPdf(transId, "recieve")
        }

    }

    /**
     * Checks each permission in order. At the first one not granted, it requests the whole array
     * and returns false. It returns true only when all are granted. An empty array returns false,
     * and a null context counts as not granted.
     */
    fun checkForPermission(
        permissionsStringArray: Array<out String>,
        requestCode: Int
    ): Boolean {
        var hasGranted = false
        permissionsStringArray.forEach {
            hasGranted =
                context?.let { it1 ->
                    ContextCompat.checkSelfPermission(
                        it1,
                        it
                    )
                } == PackageManager.PERMISSION_GRANTED
            if (!hasGranted) {
                requestPermissions(permissionsStringArray, requestCode)
                return false
            }
        }
        return hasGranted
    }

    /**
     * Function to open respective  Transaction PDF
     */
    fun openPdf(transId: Int, transType: String) {
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.show()
        var body: JsonObject = Utils.getBasicParams(context)
        body.addProperty("TRANS_ID", transId)

        val call = if (transType == "issue") {
            ServiceGenerator.getInstance().services
                .getProdTransIssuePDF("https://print-service.example/api/productionTransaction/GetProdTransIssuePDF",body)
        } else {
            ServiceGenerator.getInstance().services
                .getProdTransReceivePDF("https://print-service.example/api/productionTransaction/GetProdTransReceivePDF",body)
        }
        call.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(OpenPdfObserver(this))
            .also { DisposableManager.add(it) }
    }

    /**
     * Reuses the shared mProgressDialog and hands the response to DownloadPdfObserver.
     * onRequestPermissionsResult calls it again with mPDFurl.
     */
    fun downloadPDF(pdfUrl: String) {
        mProgressDialog.show()
        ServiceGenerator.getInstance()
            .services.downloadProdTransPDF(pdfUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(DownloadPdfObserver(this))
            .also { DisposableManager.add(it) }
    }

    /**
     * Writes the body to Transaction.pdf in the app's external files directory, replacing any
     * earlier file with that name. The result is Pair(true, file) on success or Pair(false, null)
     * on an IOException. The !! on context throws if the fragment is detached, and that exception
     * is not caught here.
     */
    internal fun writeResponseBodyToDisk(body: ResponseBody):Pair<Boolean, File?> {
        try {
            val futureStudioIconFile =
                File(context!!.getExternalFilesDir(null).toString() + File.separator + "Transaction.pdf")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)
                // contentLength is only logged; OkHttp reports -1 when the length is unknown.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                // Copies through a 4096-byte buffer until read returns -1. A 10000-byte body might
                // arrive as 4096, 4096 and 1808, and only the count actually read is written each
                // time.
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d("FILE", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                inputStream.close()
                outputStream.close()
                return  Pair(true,futureStudioIconFile)
            } catch (e: IOException) {
                inputStream?.close()
                outputStream?.close()
                return  Pair(false,null)
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            return  Pair(false,null)

        }
    }



    /**
     * Time Zone Dialog at save to evaluate item quantity distribution
     */
    fun createTimezoneDialog() {
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val prompt = layoutInflater.inflate(R.layout.dialog_timezone, null)
        var totalAlotedQty = 0
        oldTimeZoneData.forEach {
            totalAlotedQty += it.qty
        }
        prompt.findViewById<TextView>(R.id.totalAllotedQty)
            .setText(totalAlotedQty.toString())
        var totalQty = 0
        itemsx.forEach { totalQty += it.total }
        prompt.findViewById<TextView>(R.id.totalQty)
            .setText(totalQty.toString())

        val adapter = TimezoneAdapter(timezoneData, object :
            TimezoneAdapter.QuantityChangeListner {
            override fun onTimezoneQuantityChange(position: Int, value: Int) {
                totalAlotedQty = 0
                timezoneData.forEach {
                    totalAlotedQty += it.qty
                }
                prompt.findViewById<TextView>(R.id.totalAllotedQty)
                    .setText(totalAlotedQty.toString())
            }
        })
        prompt.findViewById<RecyclerView>(R.id.rv_timezone)?.apply {
            layoutManager = LinearLayoutManager(this@ProductionTransactionCreationFragment.context)
            this.adapter = adapter
        }
        builder.setView(prompt)
        val alert2 = builder.create()
        alert2.setCancelable(false)
        alert2.setCanceledOnTouchOutside(false)
        // Clearing these flags lets the fields in the custom view take focus and raise the soft
        // keyboard.
        alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        prompt.findViewById<Button>(R.id.saveTimezoneData)
            .setOnClickListener {
                // totalAlotedQty starts as the committed sum and is replaced by the working sum
                // once any row changes.
                if (totalAlotedQty != 0 && totalAlotedQty != totalQty){
                    Utils.showToast(context, "alloted qty should be 0 or equal to total qty")
                }else{
                    Utils.showToast(context, "TimeZone Data Saved")
                    oldTimeZoneData.clear()
                    oldTimeZoneData.addAll(timezoneData.map { it.copy() })
                    alert2.dismiss()
                }
                Timber.tag("array").d(timezoneData.toString())

            }
        prompt.findViewById<Button>(R.id.cancelTimezoneDialog)
            .setOnClickListener {
                adapter.addItems(oldTimeZoneData.map { it.copy() })
                alert2.dismiss()
            }
        // The timezone list is fetched only on first open, while nothing is committed;
        // CreateTimezoneObserver is given the dialog to show. Later opens reuse the rows already
        // held.
        if(oldTimeZoneData.isEmpty()){
            val params = Utils.getBasicParams(context)
            ServiceGenerator.getInstance()
                .services.getProdTransactionTimezone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(CreateTimezoneObserver(this, progressDialog, alert2, adapter))
                .also { DisposableManager.add(it) }
        }else{
            DialogUtils.hideProgressDialog(progressDialog)
            alert2.show()
            alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

    }

    /**
     * Dialog to check raw material quantities for the entered items
     */
    fun createRawMaterialDialog() {
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val prompt = layoutInflater.inflate(R.layout.fragment_raw_material, null)
        val rawList = ArrayList<RawMaterialModel>()
        val adapter = PTrawMaterialAdapter(rawList)
        prompt.findViewById<RecyclerView>(R.id.rv_raw_material)?.apply {
            layoutManager = LinearLayoutManager(this@ProductionTransactionCreationFragment.context)
            this.adapter = adapter
        }
        builder.setView(prompt)
        val alert2 = builder.create()
        alert2.setCancelable(false)
        alert2.setCanceledOnTouchOutside(false)
        alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        prompt.findViewById<Button>(R.id.cancelRawMaterialDialog)
            .setOnClickListener(CancelRawMaterialListener(alert2))

        prompt.findViewById<Button>(R.id.saveRawMaterial)
            .setOnClickListener {
                Timber.d("Trying to save raw material data")
                newRawMaterialList.forEach {
                    if(it.availableQty<it.requiredQty){
                        Utils.showToast(context, "Avaialable Qty is smaller than required qty for some items")
                        return@setOnClickListener
                    }
                }
                Timber.tag("array").d(rawMaterialList.toString())
                // The snapshot is taken before committing, so verifydata and the next opening
                // compare against the items this data was computed for.
                prevCalRawmaterialOn = itemsx.toString()
                rawMaterialList.clear()
                rawMaterialList.addAll(newRawMaterialList.map { it.copy() })
                alert2.dismiss()
            }
        if(prevCalRawmaterialOn != itemsx.toString()) {
            // The request carries only item ids and size quantities, plus the same header fields
            // as the save. The dialog and adapter are passed to RawMaterialLoadObserver.
            val params = Utils.getBasicParams(context)
            val obj = JsonObject()
            obj.addProperty("ACTION_CODE", prodTransaction.selectedAction?.actionCode)
            obj.addProperty("FROM_PROCESS_ID", prodTransaction.recordDetail?.fromProcessId)
            obj.addProperty("TO_PROCESS_ID", prodTransaction.recordDetail?.toProcessID)
            obj.addProperty("JOB_ID", prodTransaction.recordDetail?.jobId)
            obj.addProperty("REF_ID", prodTransaction.recordDetail?.refId)
            obj.addProperty("LOT_CUT_ID", prodTransaction.recordDetail?.lotCutId)
            obj.addProperty("FROM_DEPT_ID", prodTransaction.recordDetail?.fromDeptId)
            obj.addProperty("TO_DEPT_ID", prodTransaction.recordDetail?.toDeptId)
            obj.addProperty("TYPE", prodTransaction.recordDetail?.type)
            obj.addProperty("TRANS_TYPE", prodTransaction.recordDetail?.transactionType)

            val items = JsonArray()

            for (item in itemsx) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("ITEM_ID", item.itemid)
                val sattrs = JsonArray()

                for (sattr in item.sizeattr) {
                    val jobject = JsonObject()
                    jobject.addProperty("ATTR_ID", sattr.attrid)
                    jobject.addProperty("QTY", sattr.size)
                    jobject.addProperty("ATTR", sattr.attrname)
                    sattrs.add(jobject)
                }

                jsonObject.add("SIZE_ATTR", sattrs)
                items.add(jsonObject)
            }
            obj.add("ITEMS", items)
            params.add("PRODUCTION_TRANS", obj)
            ServiceGenerator.getInstance()
                .services.getProdTransRawMaterialList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(
                    RawMaterialLoadObserver(
                        this,
                        progressDialog,
                        alert2,
                        adapter
                    )
                )
                .also { DisposableManager.add(it) }
        }else{
            DialogUtils.hideProgressDialog(progressDialog)
            // No change since the last save: the working list is rebuilt from copies of the
            // committed one, so edits are lost if the dialog is cancelled.
            newRawMaterialList.clear()
            newRawMaterialList.addAll(rawMaterialList.map { it.copy() })
            adapter.addItems(newRawMaterialList)
            alert2.show()
            alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            alert2.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }





    }

    /**
     * Function to create dialog for other charges
     */
    fun createOtherChargesDialog() {
        loadpromptdata()
        totalamt = 0.0f
        for (item in itemsx) {
            for (item2 in item.sizeattr)
                totalamt += item.procrate * item2.size
        }
        lateinit var val6: OtherChargesModel
        val6 = OtherChargesModel("", 0, 0.0f, 0.0f, 0.0f, "", 0, false)
        var items2 = MutableLiveData<ArrayList<String>>()
        var itemList3 = ArrayList<String>()
        itemList3.add("Add")
        itemList3.add("Subtract")
        // The Add and Subtract choices reach the operation spinner through OtherActionsObserver
        // once it observes items2.
        items2.postValue(itemList3)
        var Ct = getContext()
        val builder: AlertDialog.Builder = AlertDialog.Builder(Ct)
        var prompt = layoutInflater.inflate(R.layout.pop_up_other_charges, null)
        builder.setView(prompt)
        val alert2 = builder.create()
        alert2.show()
        // The adapter works on OtherChargesx itself, and this fragment is its callback.
        otherListAdapter = ProductionOtherChargesAdapter(requireContext(), OtherChargesx)
        otherListAdapter!!.setCallback(this)
        prompt.findViewById<RecyclerView>(R.id.other_recycler2).layoutManager =
            LinearLayoutManager(getContext())
        prompt.findViewById<RecyclerView>(R.id.other_recycler2).adapter = otherListAdapter
        val6.onamt = totalamt
        // Built from the float's decimal string and rounded half-even to two places, e.g. 16.125
        // shows as 16.12.
        prompt.findViewById<TextView>(R.id.amtvalx).text =
            BigDecimal(totalamt.toString()).setScale(2, RoundingMode.HALF_EVEN).toString()
        prompt.findViewById<TextView>(R.id.Addexd).setVisibility(View.VISIBLE)
        val adapter3 = OtherChargeTypeAdapter(this, requireActivity(), R.layout.item_spinner)
        adapter3.setDropDownViewResource(R.layout.item_spinner)
        prompt.findViewById<SearchableSpinner>(R.id.sExtraType3).adapter = adapter3
        Log.d("flow", "pop up type spinner initialized")
        prompt.findViewById<SearchableSpinner>(R.id.sExtraType3).setTitle("Select Type")
        // otherTypesList lives as long as the fragment, so earlier observers are removed before
        // each opening adds a new one. items2 is new each time and needs no removal.
        otherTypesList.removeObservers(this)
        otherTypesList.observe(this,OtherTypesObserver(adapter3))
        prompt.findViewById<SearchableSpinner>(R.id.sExtraType3)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 leaves the draft unchanged; position 2 takes types[1] and
                    // accid[1].
                    if (position > 0) {
                        val6.type= types[position - 1]
                        val6.accid = accid.get(position - 1)
                    }
                }
            })
        val adapter2 = OtherActionAdapter(this, requireActivity(), R.layout.item_spinner)
        adapter2.setDropDownViewResource(R.layout.item_spinner)
        prompt.findViewById<SearchableSpinner>(R.id.sOp2).adapter = adapter2
        Log.d("flow", "pop up type spinner initialized")
        prompt.findViewById<SearchableSpinner>(R.id.sOp2).setTitle("Select Type")
        items2.observe(this,OtherActionsObserver(adapter2))
        prompt.findViewById<SearchableSpinner>(R.id.sOp2)
            .setOnItemSelectedListener(OperationSelectionListener(val6))
        // The checkbox and SAC field act on the same draft through RadioClickListener and
        // SacTextWatcher.
        prompt.findViewById<CheckBox>(R.id.radioButton22).setOnClickListener(RadioClickListener(prompt, val6))
        prompt.findViewById<TextInputEditText>(R.id.edit_sac2).addTextChangedListener(SacTextWatcher(val6))
        prompt.findViewById<TextInputEditText>(R.id.edit_amt2)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The typed amount drives the percentage, e.g. 4 against totalamt 16 gives 25. The
                // percentage field is disabled so only one of the two inputs drives the other.
                // With totalamt 0, the float division yields Infinity or NaN instead of throwing.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        try {
                            // Clearing the field, including the text = null after Add, makes
                            // toFloat throw NumberFormatException. The catch then resets val6.amt
                            // to 0.
                            val6.amt = s.toString().toFloat()
                            val6.percentage = s.toString().toFloat() * 100 / totalamt
                            prompt.findViewById<TextInputEditText>(R.id.edit_perc2).setEnabled(false)
                        } catch (e: Exception) {
                            val6.amt = 0.0f
                            e.printStackTrace()
                        }
                    }
                }
            })
        prompt.findViewById<TextInputEditText>(R.id.edit_perc2)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The typed percentage drives the amount, e.g. 12.5 of 16 gives 2.0, and the
                // amount field is disabled. Text that is not a number sets the amount to 0 and
                // leaves the percentage as it was.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        try {
                            val6.amt = s.toString().toFloat() * totalamt / 100
                            val6.percentage = s.toString().toFloat()
                            prompt.findViewById<TextInputEditText>(R.id.edit_amt2).setEnabled(false)
                        } catch (e: Exception) {
                            val6.amt = 0.0f
                            e.printStackTrace()
                        }
                    }
                }
            })
        prompt.findViewById<TextView>(R.id.close).setOnClickListener(CloseClickListener(alert2))
        // Unless radioButton32 is checked, sac is reset to 0. Then type, amount and operation are
        // checked in that order, and only the first missing one is reported. On success the fields
        // are re-enabled and cleared, and the list adapter is rebuilt on the same OtherChargesx.
        prompt.findViewById<TextView>(R.id.Addexd).setOnClickListener {
            OtherChargesModel("", 0, 0.0f, 0.0f, 0.0f, "", 0, false)
            if (prompt.findViewById<CheckBox>(R.id.radioButton32).isChecked) {
            } else {
                val6.sac = 0
            }
            if (val6.type == "") {
                Toast.makeText(activity,"Enter type ",Toast.LENGTH_LONG).show()
            } else if (val6.amt == 0.0f) {
                Toast.makeText(activity, "Enter Amount Or Percentage ", Toast.LENGTH_LONG).show()
            } else if (val6.operation == "") {
                Toast.makeText(activity, "Enter Operation", Toast.LENGTH_LONG).show()
            } else {
                val valitem = val6.copy()
                prompt.findViewById<TextInputEditText>(R.id.edit_perc2).setEnabled(true)
                prompt.findViewById<TextInputEditText>(R.id.edit_amt2).setEnabled(true)
                prompt.findViewById<TextInputEditText>(R.id.edit_amt2).hint = "Amount"
                prompt.findViewById<TextInputEditText>(R.id.edit_amt2).text = null
                prompt.findViewById<TextInputEditText>(R.id.edit_perc2).hint = "Percentage"
                prompt.findViewById<TextInputEditText>(R.id.edit_perc2).text = null
                OtherChargesx.add(valitem)
                otherListAdapter = ProductionOtherChargesAdapter(requireContext(), OtherChargesx)
                otherListAdapter!!.setCallback(this)
                prompt.findViewById<RecyclerView>(R.id.other_recycler2).layoutManager =
                    LinearLayoutManager(getContext())
                prompt.findViewById<RecyclerView>(R.id.other_recycler2).adapter =
                    otherListAdapter
                Log.d("flow", requireView().findViewById<TextView>(R.id.OtherCharges).toString())
            }
        }
    }

    /**
     * Fetches the charge type list with basic params only; the progress dialog is handed to
     * LoadPromptDataObserver.
     */
    private fun loadpromptdata() {
        Log.d("flow", "Load Store No implemented")

        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val `object` = Utils.getBasicParams(context)

        ServiceGenerator.getInstance()
            .services.getOtherChargesList(`object`)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(LoadPromptDataObserver(this,dialog))
            .also { DisposableManager.add(it) }


    }

    /**
     * Lets a host that does not implement FragmentInteraction still receive NoPressedPT.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onTimezoneQuantityChange(position: Int, value: Int) {
    }

    /**
     * DisposableManager.dispose is the counterpart of the add calls made after every request here.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }


}
