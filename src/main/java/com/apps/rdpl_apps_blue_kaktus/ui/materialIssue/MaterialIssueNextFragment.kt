/*
 * Drives the second step of a material issue: it takes the issue header from its arguments, loads
 * job and PO lists from the server into two searchable spinners, loads items for each chosen
 * job/PO pair into a list, checks the entered quantities and posts one nested JSON request that
 * carries the device location. The selected job and PO ids use "0" to mean nothing chosen, and
 * selectedJobPoCombinations remembers which pairs are already loaded so Add cannot load them
 * twice. The items are read back from the adapter at submit time, not from the fragment's own
 * list. Every request goes through DisposableManager, runs on an io thread and delivers to an
 * observer on a computation thread; most observers receive the fragment plus the progress dialog
 * that was shown for that request. After a save, promptCreation shows the result and can fetch a
 * PDF of the issue.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.ItemModelMI
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.JobNumDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.PoNumDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment
import com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction.FirstSelection
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

import timber.log.Timber

/**
 * Bundle keys shared by newInstance and onCreate, in this order: issue date, department id,
 * billing address id, e-way bill number, person carrying, vehicle number, remarks.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"
private const val ARG_PARAM4 = "param4"
private const val ARG_PARAM5 = "param5"
private const val ARG_PARAM6 = "param6"
private const val ARG_PARAM7 = "param7"

/**
 * Implements the adapter's onItemClick callback so that deleting a row in the item list reaches
 * onItemDeleteClick here.
 */
class MaterialIssueNextFragment : Fragment(),
        MaterialIssueItemModelAdapter.onItemClick {
    private var currentDate: String? = null
    private var departmentId: String? = null

    private var regBillAddId: String? = null

    private var ewayBillNum: String? = null
    private var personCarrying: String? = null
    private var vehicleNum: String? = null
    private var remarks: String? = null

    /**
     * An empty name and an id of "0" mean no job is chosen; refreshPoNumDropdown and
     * reloadItemsList test the id against "0".
     */
    private var selectedJobNum = ""
    private var selectedJobNumId = "0"
    lateinit var jobNumDropdownAdapter: ArrayAdapter<JobNumDropdownModelMI>

    /**
     * The job spinner's listener indexes this list by the selected position, so it must hold the
     * same entries in the same order as the spinner's adapter.
     */
    var jobNumDropdownList: ArrayList<JobNumDropdownModelMI> = ArrayList()

    /**
     * Same "0" convention as the job id; a PO id of "0" is left out of the item request.
     */
    var selectedPoNum = ""
    var selectedPoNumId = "0"
    lateinit var poNumDropdownAdapter: ArrayAdapter<PoNumDropdownModelMI>

    /**
     * Indexed by spinner position in the PO listener, so its order must match what the PO spinner
     * shows.
     */
    var poNumDropdownList: ArrayList<PoNumDropdownModelMI> = ArrayList()

    /**
     * Built in setupItemList over materialIssueItemsList; okToSubmit and initiateTransaction read
     * the items through its materialIssueItemList property.
     */
    lateinit var materialIssueItemAdapter: MaterialIssueItemModelAdapter

    var materialIssueItemsList: ArrayList<ItemModelMI> = ArrayList()

    private var firstSelection = FirstSelection.NO_SELECTION

    /**
     * Job/PO pairs whose items were already requested; Add refuses a pair already here, and
     * onItemDeleteClick removes pairs again.
     */
    private var selectedJobPoCombinations : ArrayList<JobPoCombination> = ArrayList()

    /**
     * Set in onViewCreated; downloadPDF and openPdf show this shared dialog, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var mProgressDialog: ProgressDialog

    val PDF_DOWNLOAD_REQUEST_CODE = 101
    var mPDFurl: String = ""

    var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * A cancelled token source stays cancelled, so onStart replaces it with a new one after onStop
     * has cancelled the old one.
     */
    var mCancellationTokenSource = CancellationTokenSource()

    val LOCATION_REQUEST_CODE: Int = 101

    /**
     * Cancelling here signals anything holding this source's token to stop once the fragment is no
     * longer visible.
     */
    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource()
    }

    /**
     * The location client is taken from the host activity; without arguments the header fields
     * stay null and are sent as null in later requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        arguments?.let {
            currentDate = it.getString(ARG_PARAM1)
            departmentId = it.getString(ARG_PARAM2)
            regBillAddId = it.getString(ARG_PARAM3)
            ewayBillNum = it.getString(ARG_PARAM4)
            personCarrying = it.getString(ARG_PARAM5)
            vehicleNum = it.getString(ARG_PARAM6)
            remarks = it.getString(ARG_PARAM7)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_material_issue_next, container, false)
    }

    /**
     * The setup calls look up views through view!!, which is only non-null after onCreateView, so
     * they run here. The job and PO setups each start a network request at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        setupJobNumDropdown()
        setupPoNumDropdown()
        setupItemList()
        setupAddButton()
        setupSubmitButton()
    }

    private fun setupJobNumDropdown() {
        initializeJobNumDropdown()
        setJobNumDropdownOnClickListener()
    }

    private fun setupPoNumDropdown() {
        initializePoNumDropdown()
        setPoNumDropdownOnClickListener()
    }

    /**
     * Shows a non-cancellable dialog of its own and hands it to the observer, because nothing in
     * this method dismisses it. The body is the basic params plus the department id.
     */
    private fun initializeJobNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog!!.show()
        val body = Utils.getBasicParams(context)
        body.addProperty("PROCESSOR_DEPT_ID", departmentId)
        val observable = ServiceGenerator.getInstance().services.getMIJobNoList(body)
        val observer = JobNumDropdownObserver(this, mProgressDialog)

        DisposableManager.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(observer)
        )
    }

    /**
     * Choosing a job stores its name and id by spinner position and then reloads the PO list
     * filtered by that job.
     */
    private fun setJobNumDropdownOnClickListener() {
        val jobNumDropdownSearchableSpinner: SearchableSpinner = view!!.findViewById(R.id.job_num_dropdown_searchable_spinner)
        jobNumDropdownSearchableSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedJobNum = jobNumDropdownList[position].jobNum
                Timber.d("selectedJobNum: $selectedJobNum")
                selectedJobNumId = jobNumDropdownList[position].jobNumId
                Timber.d("selectedJobNumId: $selectedJobNumId")
                refreshPoNumDropdown()
            }

            override fun onNothingSelected(adapter: AdapterView<*>?) {

            }
        })
    }

    /**
     * The first PO load sends no JOB_ID, so it asks for the PO list of the whole department.
     */
    private fun initializePoNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog!!.show()
        val body = Utils.getBasicParams(context)
        body.addProperty("PROCESSOR_DEPT_ID", departmentId)
        val observable = ServiceGenerator.getInstance().services.getMIPOList(body)
        val observer = PoNumDropdownObserver(this, mProgressDialog)

        DisposableManager.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(observer)
        )
    }

    private fun setPoNumDropdownOnClickListener() {
        val poNumDropdownSearchableSpinner: SearchableSpinner = view!!.findViewById(R.id.po_num_dropdown_searchable_spinner)
        poNumDropdownSearchableSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedPoNum = poNumDropdownList[position].poNum
                Timber.d("selectedPoNum: $selectedPoNum")
                selectedPoNumId = poNumDropdownList[position].poNumId
                Timber.d("selectedPoNumId: $selectedPoNumId")
            }

            override fun onNothingSelected(adapter: AdapterView<*>?) {

            }
        })
    }

    /**
     * Same request as the first PO load, but with JOB_ID added when a job is chosen: for job id
     * "12" the body gets PROCESSOR_DEPT_ID and JOB_ID "12", while for "0" it matches the
     * unfiltered load. The result goes to a separate observer.
     */
    private fun refreshPoNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog!!.show()
        val body = Utils.getBasicParams(context)
        body.addProperty("PROCESSOR_DEPT_ID", departmentId)
        if (selectedJobNumId != "0") {
            body.addProperty("JOB_ID", selectedJobNumId)
        }
        val observable = ServiceGenerator.getInstance().services.getMIPOList(body)
        val observer = RefreshPoNumDropdownObserver(this, mProgressDialog)
        DisposableManager.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(observer)
        )
    }

    /**
     * The adapter wraps materialIssueItemsList and gets this fragment as its click callback.
     */
    private fun setupItemList() {
        materialIssueItemAdapter =
                MaterialIssueItemModelAdapter(materialIssueItemsList, this)
        view!!.findViewById<RecyclerView>(R.id.item_list_recycler_view).layoutManager =
                LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.item_list_recycler_view).adapter =
                materialIssueItemAdapter
    }

    /**
     * The pair is built from the current ids, so a job-only choice is kept as ("12", "0");
     * contains relies on JobPoCombination's equality to spot a repeat.
     */
    private fun setupAddButton() {
        view!!.findViewById<Button>(R.id.add_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val newCombination = JobPoCombination(selectedJobNumId, selectedPoNumId)
                if (selectedJobPoCombinations.contains(newCombination)) {
                    Toast.makeText(activity, "Items already exist for the selected combination!", Toast.LENGTH_SHORT).show()
                } else {
                    // The pair is recorded before reloadItemsList runs its own checks.
                    selectedJobPoCombinations.add(newCombination)
                    reloadItemsList()
                }
            }
        })
    }

    /**
     * Needs at least one of job or PO chosen. Unlike the dropdown requests, the ids here are sent
     * as numbers, converted with toInt, and only ids other than "0" are added: job "12" with PO
     * "0" sends JOB_ID 12 and no PO_ID.
     */
    private fun reloadItemsList() {
        when {
            selectedJobNumId == "0" && selectedPoNumId == "0" -> {
                Toast.makeText(activity, "Select Job No. or PO No. first!", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
                mProgressDialog.setCanceledOnTouchOutside(false)
                mProgressDialog.setCancelable(false)
                mProgressDialog!!.show()
                val body = Utils.getBasicParams(context)
                body.addProperty("PROCESSOR_DEPT_ID", departmentId?.toInt())
                if (selectedJobNumId != "0") {
                    body.addProperty("JOB_ID", selectedJobNumId.toInt())
                }
                if (selectedPoNumId != "0") {
                    body.addProperty("PO_ID", selectedPoNumId.toInt())
                }
                val observable = ServiceGenerator.getInstance().services.getMIItemsList(body)
                val observer = ReloadItemsListObserver(this, mProgressDialog)

                DisposableManager.add(
                        observable
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.computation())
                                .subscribeWith(observer)
                )
            }
        }
    }

    /**
     * The listener gets the fragment itself; okToSubmit and initiateTransaction are internal so
     * classes in the same module, such as this listener, can call them.
     */
    private fun setupSubmitButton() {
        view!!.findViewById<TextView>(R.id.submit_button_text_view).setOnClickListener(
                SubmitButtonClickListener(this)
        )
    }

    /**
     * Builds the save request from the location params: an MI object holds the header values from
     * the arguments and an ITEMS array, each item holds a STORE array and each store holds a LOT
     * array, mirroring item, store and lot in the model.
     */
    internal fun initiateTransaction(latitude : Double, longitude: Double) {
        val materialIssueItemList = materialIssueItemAdapter.materialIssueItemList

        Timber.d("MaterialIssueItemList: $materialIssueItemList")

        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog!!.show()

        // Latitude and longitude go into the top-level params, not into the MI object.
        val params = Utils.getBasicParamsWithLocation(context, latitude, longitude)

        val mi = JsonObject()
        mi.addProperty("ISSUE_DATE", currentDate)
        mi.addProperty("PROCESSOR_DEPT_ID", departmentId)
        mi.addProperty("BILLING_ADDRESS_ID", regBillAddId)
        mi.addProperty("EWAY_BILL_NO", ewayBillNum)
        mi.addProperty("PERSON_CARRYING", personCarrying)
        mi.addProperty("VEHICLE_NO", vehicleNum)
        mi.addProperty("REMARKS", remarks)

        // Item-level quantities are sent as they stand on the item; the lot quantities below are
        // sent separately under each store.
        val items = JsonArray()
        for (item in materialIssueItemList) {
            val itemObj = JsonObject()
            itemObj.addProperty("EXTRA_ISSUE_QTY", item.extraIssueQty)
            itemObj.addProperty("INDENT_ID", item.indentId)
            itemObj.addProperty("ISSUE_QTY", item.issueQty)
            itemObj.addProperty("IS_LOTWISE", item.isLotWise)
            itemObj.addProperty("ITEM_ID", item.itemId)
            itemObj.addProperty("JOB_ID", item.jobId)
            itemObj.addProperty("PO_ID", item.poId)
            itemObj.addProperty("PO_DT_ID", item.poDtId)
            itemObj.addProperty("RATE", item.rate)
            itemObj.addProperty("RAW_ITEM_ID", item.rawItemId)
            itemObj.addProperty("UOM_ID", item.uomId)

            // A store becomes STORE_ID plus its LOT array; a store with no lots still gets an
            // empty LOT array.
            val store = JsonArray()
            for (str in item.store) {
                val strObj = JsonObject()
                strObj.addProperty("STORE_ID", str.storeNameId)
                val lot = JsonArray()
                for (lt in str.lot) {
                    val ltObj = JsonObject()
                    ltObj.addProperty("BALE_THAN_BEAM_NO", lt.baleThanBeamNum)
                    ltObj.addProperty("DYE_LOT_NO", lt.dyeLotNum)
                    ltObj.addProperty("ITEM_LOT_ID", lt.itemLotId)
                    ltObj.addProperty("LOT_NO", lt.lotNo)
                    ltObj.addProperty("VENDOR_LOT_NO", lt.vendorLotNo)
                    ltObj.addProperty("ISSUE_QTY", lt.issueQty)
                    ltObj.addProperty("EXTRA_ISSUE_QTY", lt.extraIssueQty)
                    lot.add(ltObj)
                }
                strObj.add("LOT", lot)
                store.add(strObj)
            }
            itemObj.add("STORE", store)

            items.add(itemObj)
        }
        mi.add("ITEMS", items)
        params.add("MI", mi)

        Timber.d("Material Issue saving API request body: $params")

        // The saving dialog is passed to the observer, which receives the save response.
        DisposableManager.add(
                ServiceGenerator.getInstance().services.saveMI(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(InitiateTransactionObserver(this, mProgressDialog))
        )

    }

    /**
     * Runs three checks in a fixed order and stops at the first failure with its own toast, so a
     * form with no quantities reports that even if other checks would also fail.
     */
    internal fun okToSubmit(): Boolean {
        val itemListForSending: ArrayList<ItemModelMI> = materialIssueItemAdapter.materialIssueItemList

        if (! isAtLeastOneIssueQtyFilled(itemListForSending)) {
            Toast.makeText(activity, "Issue Qty. not filled for any item/lot", Toast.LENGTH_LONG).show()
            return false
        }

        if (isSumOfIssueQtyAndExtraIssueQtyGreaterThanLotQtyOfALot(itemListForSending)) {
            Toast.makeText(activity, "Sum of Issue Qty. & Extra Issue Qty. can't be greater than Lot Qty.", Toast.LENGTH_LONG).show()
            return false
        }

        if (! isTotalIssueQtyLessThanBalQtyForEveryItem(itemListForSending)) {
            Toast.makeText(activity, "Total Issue Qty. is greater than Bal. Qty. for one or more item.", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    /**
     * True once any lot has an issue quantity that parses to a non-zero number: "2.5" counts, "0"
     * and "" do not, and "abc" is logged and skipped. An empty list gives false.
     */
    private fun isAtLeastOneIssueQtyFilled(itemListForSending: ArrayList<ItemModelMI>): Boolean {
        // check for at least one Issue Qty. filled
        for (itm in itemListForSending)
            for (str in itm.store)
                for (lt in str.lot)
                    try {
                        // Testing for "" first keeps the common empty field away from toFloat,
                        // which throws on an empty string.
                        if (lt.issueQty != "" && lt.issueQty.toFloat() != 0f)
                            return true
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        Timber.d(Unit.toString())
                    }

        return false
    }

    /**
     * Compares each lot on its own: issue plus extra issue against lot quantity. Issue or extra
     * issue values that fail to parse count as 0. With lot qty 10, issue 8 and extra 3, 11 > 10,
     * so it returns true at once.
     */
    private fun isSumOfIssueQtyAndExtraIssueQtyGreaterThanLotQtyOfALot(itemListForSending: ArrayList<ItemModelMI>): Boolean {
        // check if sum of Issue Qty. & Extra Issue Qty. is greater than Lot Qty.
        for (itm in itemListForSending)
            for (str in itm.store)
                for (lt in str.lot) {
                    val L: Float = lt.lotQty.toFloat()
                    var I = 0f
                    try {
                        I = lt.issueQty.toFloat()
                    } catch (e: NumberFormatException) {
                        // do nothing
                        // assume 0
                    }
                    var E = 0f
                    try {
                        E = lt.extraIssueQty.toFloat()
                    } catch (e: NumberFormatException) {
                        // do nothing
                        // assume 0
                    }
                    if (I + E > L)
                        return true
                }

        return false
    }

    /**
     * Sums issue quantities over all stores and lots of one item, leaving extra issue quantity
     * out, and fails only when the sum exceeds the balance. With balance 20, lots of 12 and 8 give
     * 20 and pass, while 12 and 9 give 21 and return false. Unparsable lots are skipped.
     */
    private fun isTotalIssueQtyLessThanBalQtyForEveryItem(itemListForSending: ArrayList<ItemModelMI>): Boolean {
        // check if Total Issue Qty. is less than BalQty
        for (itm in itemListForSending) {
            val A: Float = itm.balQty.toFloat()
            var B = 0f
            for (str in itm.store)
                for (lt in str.lot)
                    try {
                        B += lt.issueQty.toFloat()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        Timber.d(Unit.toString())
                    }
            if (B > A)
                return false
        }

        return true
    }

    /**
     * Shows the save result in a non-cancellable dialog: the transaction number, a message and a
     * detailed error. With a transaction number the OK and Print buttons show and Back stays
     * hidden; without one only Back shows.
     */
    internal fun promptCreation(transNo: String?, transId: String, message: String?, err: String?) {

        val builder = AlertDialog.Builder(getContext())
        val dialogView = getLayoutInflater().inflate(R.layout.item_submit_prompt_pt_dup, null)
        builder.setView(dialogView)
        val submit = builder.create()
        submit.show()
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)

        dialogView.findViewById<TextView>(R.id.Transno).setText(transNo)
        val backButt = dialogView.findViewById<TextView>(R.id.BackButt)
        backButt.visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.err).setText(message)
        dialogView.findViewById<TextView>(R.id.errordetailed).setText(err)
        // The detailed error starts invisible. Tapping the err text hands the dialog view to
        // PromptCreationClickListener.
        dialogView.findViewById<TextView>(R.id.errordetailed).visibility = View.INVISIBLE
        dialogView.findViewById<TextView>(R.id.err).setOnClickListener(
                PromptCreationClickListener(dialogView))

        // Both null and an empty string count as a failed save.
        if (transNo == null || transNo == "") {
            dialogView.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.BackButt).visibility = View.VISIBLE
        }

        dialogView.findViewById<TextView>(R.id.BackButt).setOnClickListener(
                DismissClickListener(submit))

        dialogView.findViewById<TextView>(R.id.Okpromt6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("flow", "Ok Button Clicked")
                submit.dismiss()
                val destination = HomeFragment()
                // Assumes the host activity is HomeActivity; any other host makes this cast throw.
                val activity = context as HomeActivity
                // With flag 0, the pop removes entries above the one named "home" and keeps that
                // entry; a new HomeFragment tagged "Dashboard" then replaces the child container.
                activity.supportFragmentManager.popBackStackImmediate("home", 0)
                activity.supportFragmentManager.beginTransaction().replace(R.id.fl_child_container, destination, "Dashboard").commit()
            }
        })
        dialogView.findViewById<TextView>(R.id.Printpromt5)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("flow", "Print  Button Clicked")
                // Print fetches the issue PDF by its id; the dialog stays open.
                openPdf(transId)
            }
        })
    }

    /**
     * Unlike the other requests, this uses the shared mProgressDialog field, and the observer
     * receives only the fragment.
     */
    fun downloadPDF(pdfUrl: String) {
        this.mProgressDialog!!.setCanceledOnTouchOutside(false)
        this.mProgressDialog!!.show()

        DisposableManager.add(
                ServiceGenerator.getInstance().services.downloadProdTransPDF(pdfUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(DownloadPdfObserver(this))
        )
    }

    /**
     * Writes the body to Transaction.pdf in the app's external files folder, replacing any earlier
     * file, and returns (true, file) or (false, null). The inner finally closes both streams; an
     * IOException from opening or from closing reaches a catch and gives (false, null).
     */
    internal fun writeResponseBodyToDisk(body: ResponseBody): Pair<Boolean, File?> {

        return try {
            val futureStudioIconFile = File(requireContext().getExternalFilesDir(null).toString() + File.separator.toString() + "Transaction.pdf")

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            return try {
                val fileReader = ByteArray(4096)

                // contentLength can be -1 when the size is unknown; here it only feeds the
                // progress log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                // copy the response body into the file in 4 KB chunks
                while (true) {
                    // read returns the number of bytes filled, up to 4096, or -1 at the end of the
                    // stream, so only the first read bytes of the buffer are written.
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)

                    fileSizeDownloaded += read.toLong()

                    Log.d("FILE", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                Pair(true, futureStudioIconFile)
            } catch (e: IOException) {
                Pair(false, null)
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }
                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            Pair(false, null)
        }
    }

    /**
     * True only when every permission is already granted. At the first missing one it requests the
     * whole array and returns false, and the answer arrives later through the permission result
     * callback with requestCode. An empty array returns false, and a null context counts as not
     * granted.
     */
    fun checkForPermission(permissionsStringArray: Array<String>, requestCode: Int): Boolean {
        var granted = false

        for (permission in permissionsStringArray) {
            if (context?.let { ContextCompat.checkSelfPermission(it, permission) } != PackageManager.PERMISSION_GRANTED) {
                // permission not granted
                requestPermissions(permissionsStringArray, requestCode)

                // will return false
                return granted
            }
            granted = true
        }

        return granted
    }

    /**
     * Posts the basic params plus ISSUE_ID to a fixed print endpoint, shows the shared dialog and
     * passes only the fragment to the observer.
     */
    fun openPdf(transId: String) {

        this.mProgressDialog!!.setCanceledOnTouchOutside(false)
        this.mProgressDialog!!.show()

        val body = Utils.getBasicParams(context).apply {
            addProperty("ISSUE_ID", transId)
        }
        DisposableManager.add(
                 ServiceGenerator.getInstance().services.getMaterialIssuePDF("https://print.example/api/MaterialIssue/GetMIPdf", body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(OpenPdfObserver(this))
        )
    }

    override fun onItemDeleteClick(item: ItemModelMI) {
        // Deleting an item frees its job/PO pair, so Add can load that pair again. The pair may
        // have been stored with "0" for the job or PO that was not chosen.
        selectedJobPoCombinations.remove(JobPoCombination(item.jobId, item.poId))
        // Removing a pair that is not in the list leaves the list unchanged, so all three forms
        // can be tried.
        selectedJobPoCombinations.remove(JobPoCombination(item.jobId, "0"))
        selectedJobPoCombinations.remove(JobPoCombination("0", item.poId))
    }

    /**
     * newInstance puts the seven values into the arguments bundle, which the system restores when
     * it recreates the fragment, and onCreate reads them back under the same keys.
     */
    companion object {
        @JvmStatic
        fun newInstance(
                currentDate: String,
                departmentId: String,
                regBillAddId: String,
                ewayBillNum: String,
                personCarrying: String,
                vehicleNum: String,
                remarks: String) =
                MaterialIssueNextFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, currentDate)
                        putString(ARG_PARAM2, departmentId)
                        putString(ARG_PARAM3, regBillAddId)
                        putString(ARG_PARAM4, ewayBillNum)
                        putString(ARG_PARAM5, personCarrying)
                        putString(ARG_PARAM6, vehicleNum)
                        putString(ARG_PARAM7, remarks)
                    }
                }
    }
}
