/*
 * This screen is the second step of a material issue for production. It receives header values
 * through its arguments and lets the user pick a Job No. together with either a Lot Cut Plan No.
 * (trans type "I") or a PO No. (any other type). It loads the matching items into a RecyclerView,
 * checks the quantities the user enters, and sends the whole issue with a location to the server.
 * Each dropdown and item list is filled by a network request whose result goes to an observer
 * class that is given this fragment and, usually, a progress dialog. The dropdown the user fills
 * first is kept in firstSelection, and only changes to that dropdown refresh the dependent one.
 * After saving, the prompt dialogs lead back to the home fragment, and helper methods fetch and
 * store a transaction PDF.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ItemModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.LotNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.PoNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment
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
 * Holds all selection state in mutable fields, so the observers and listeners that receive this
 * fragment read and write the same values the request builders use.
 */
class MaterialIssueNextFragment : Fragment() {

    /**
     * Header values filled from the arguments in onCreate. They are never edited here, only copied
     * into request bodies; a missing argument leaves the field null.
     */
    private var currentDate: String? = null
    private var transTypeId: String? = null
    private var activityId: String? = null
    private var departmentId: String? = null

    /**
     * Transport and billing details from the previous step, sent unchanged inside the MIP object
     * in initiateTransaction.
     */
    private var regBillAddId: String? = null
    private var ewayBillNum: String? = null
    private var personCarrying: String? = null
    private var vehicleNum: String? = null
    private var remarks: String? = null

    /**
     * onViewCreated sets exactly one of these two flags to true. Every later branch that chooses
     * between the lot and PO paths reads them, so they must be set before initializeDropdowns
     * runs.
     */
    var isLotNumDropdownGone = false
    var isPoNumDropdownGone = false

    /**
     * Each dropdown list holds a placeholder at index 0 with an empty id. Its adapter wraps this
     * same list object, so changes to the list appear in the spinner once the adapter is notified.
     */
    var jobNumDropdownListMIP = ArrayList<JobNumDropDownModelMIP>()
    lateinit var jobNumDropdownAdapterMIP: ArrayAdapter<JobNumDropDownModelMIP>

    var lotNumDropdownListMIP = ArrayList<LotNumDropDownModelMIP>()
    lateinit var lotNumDropdownAdapterMIP: ArrayAdapter<LotNumDropDownModelMIP>

    var poNumDropdownListMIP = ArrayList<PoNumDropDownModelMIP>()
    lateinit var poNumDropdownAdapterMIP: ArrayAdapter<PoNumDropDownModelMIP>

    /**
     * This list is handed to the item adapter in setupItemsList, but okToGoNext and
     * initiateTransaction read the adapter's materialIssueProductionItemList instead.
     */
    var materialIssueProductionItemsList = ArrayList<ItemModelMIP>()
    lateinit var materialIssueProductionItemAdapter: MaterialIssueProductionItemModelAdapter

    /**
     * The Add button checks this list with contains, which relies on JobLotPoCombination's equals,
     * to refuse a job/lot/PO triple that is already present.
     */
    var selectedJobLotPoCombinations = ArrayList<JobLotPoCombination>()

    /**
     * An empty string means nothing is chosen, or the placeholder is chosen. Request builders
     * compare these ids with "" to decide which filters to send.
     */
    var selectedJobNum = ""
    var selectedLotNum = ""
    var selectedPoNum = ""
    var selectedJobNumId = ""
    var selectedLotNumId = ""
    var selectedPoNumId = ""

    /**
     * Records which dropdown received the first real choice. It starts as NO_SELECTION and is
     * never reset here, even when the first dropdown goes back to its placeholder.
     */
    private var firstSelection = FirstSelection.NO_SELECTION

    /**
     * Set in onViewCreated. downloadPDF and openPdf show this field, so they must not run before
     * the view exists. Other request methods create a local dialog that shadows it.
     */
    lateinit var mProgressDialog: ProgressDialog

    val PDF_DOWNLOAD_REQUEST_CODE = 101

    var mPDFurl = ""

    /**
     * A cancelled CancellationTokenSource cannot be reused, so onStop cancels the current one and
     * onStart replaces it. Any request made with its token while the fragment is started is
     * cancelled when the fragment stops.
     */
    var mCancellationTokenSource: CancellationTokenSource = CancellationTokenSource()
    val LOCATION_REQUEST_CODE = 101
    var fusedLocationClient: FusedLocationProviderClient? = null

    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity is safe in onCreate because the fragment is already attached at that
        // point.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // The keys param1 to param9 must match the order in which newInstance writes them, or the
        // values land in the wrong fields.
        arguments?.let {
            currentDate = it.getString("param1")
            transTypeId = it.getString("param2")
            activityId = it.getString("param3")
            departmentId = it.getString("param4")
            regBillAddId = it.getString("param5")
            ewayBillNum = it.getString("param6")
            personCarrying = it.getString("param7")
            vehicleNum = it.getString("param8")
            remarks = it.getString("param9")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_material_issue_production_next, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))

        // Trans type "I" keeps the lot dropdown and hides the PO one; every other type does the
        // reverse. The flags then prevent the hidden dropdown's lateinit adapter from ever being
        // created.
        if (transTypeId == "I") {
            requireView().findViewById<TextView>(R.id.po_num_dropdown_text_view).visibility = View.GONE
            requireView().findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner).visibility = View.GONE
            isPoNumDropdownGone = true
        } else {
            requireView().findViewById<TextView>(R.id.lot_num_dropdown_text_view).visibility = View.GONE
            requireView().findViewById<SearchableSpinner>(R.id.lot_num_dropdown_searchable_spinner).visibility = View.GONE
            isLotNumDropdownGone = true
        }

        // The adapters are created with placeholders before the fill request is sent and before
        // listeners are attached. The hidden dropdown is skipped in each step because its adapter
        // does not exist.
        initializeDropdowns()
        fillDropdowns()
        setupOnClickListenersOnDropdowns()

        // setupItemsList creates the lateinit item adapter, which okToGoNext and
        // initiateTransaction later read.
        setupItemsList()
        setupAddButton()
        setupSubmitButton()
    }



    /**
     * Initializes only the visible dropdowns, because touching the hidden dropdown's adapter would
     * throw an uninitialized-property error.
     */
    private fun initializeDropdowns() {
        initializeJobNumDropdown()
        if(!isLotNumDropdownGone) {
            initializeLotNumDropdown()
        }
        if(!isPoNumDropdownGone) {
            initializePoNumDropdown()
        }
    }

    /**
     * Clears the list before adding the placeholder, so calling this again leaves exactly one
     * placeholder and installs a fresh adapter on the spinner.
     */
    private fun initializeJobNumDropdown() {
        jobNumDropdownListMIP.clear()
        jobNumDropdownListMIP.add(
            0,
            JobNumDropDownModelMIP(
            jobId = "",
            jobNum = "Please select Job No."
        ))
        jobNumDropdownAdapterMIP = ArrayAdapter(requireContext(), R.layout.item_spinner, jobNumDropdownListMIP)
        jobNumDropdownAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner).adapter = jobNumDropdownAdapterMIP
        requireView().findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner).setTitle(getString(R.string.select_job_num))
    }

    private fun initializeLotNumDropdown() {
        lotNumDropdownListMIP.clear()
        lotNumDropdownListMIP.add(0, LotNumDropDownModelMIP("Please select Lot Cut Plan No.", ""))
        lotNumDropdownAdapterMIP = ArrayAdapter(requireContext(), R.layout.item_spinner, lotNumDropdownListMIP)
        lotNumDropdownAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.lot_num_dropdown_searchable_spinner).adapter = lotNumDropdownAdapterMIP
        requireView().findViewById<SearchableSpinner>(R.id.lot_num_dropdown_searchable_spinner).setTitle(getString(R.string.select_lot_num))
    }

    private fun initializePoNumDropdown() {
        poNumDropdownListMIP.clear()
        poNumDropdownListMIP.add(0, PoNumDropDownModelMIP("Please select PO No.", ""))
        poNumDropdownAdapterMIP = ArrayAdapter(requireContext(), R.layout.item_spinner, poNumDropdownListMIP)
        poNumDropdownAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner).adapter = poNumDropdownAdapterMIP
        requireView().findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner).setTitle(getString(R.string.select_po_num))
    }



    /**
     * Sends one request with only the activity and department ids and hands the non-cancelable
     * dialog to FillDropdownsObserver. Nothing in this method dismisses that dialog.
     */
    private fun fillDropdowns() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()

        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("ACTIVITY_ID", activityId)
        jsonObject.addProperty("PROCESSOR_DEPT_ID", departmentId)

        // observeOn(Schedulers.computation()) delivers results on a computation thread, not the
        // main thread. The subscription is registered with DisposableManager so onDestroy can
        // dispose it.
        DisposableManager.add(ServiceGenerator.getInstance().services.getMIPJobLotPoList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(
                FillDropdownsObserver(
                    this@MaterialIssueNextFragment,
                    mProgressDialog
                )
            )
        )
    }



    /**
     * Listeners follow the same visibility rule as initialization, so the hidden dropdown never
     * gets a listener.
     */
    private fun setupOnClickListenersOnDropdowns() {
        setJobNumOnClickListener()
        if(!isLotNumDropdownGone) {
            setLotNumOnClickListener()
        }
        if(!isPoNumDropdownGone) {
            setPoNumOnClickListener()
        }
    }

    private fun setJobNumOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A real choice (position above 0) marks Job as the first selection only when the
                // other visible dropdown has no id yet. For example, with type "I", picking a job
                // before any lot sets JOB; picking it after a lot leaves LOT in place.
                if (position > 0) {
                    if (isPoNumDropdownGone && selectedLotNumId == "") {
                        firstSelection = FirstSelection.JOB
                    } else if(isLotNumDropdownGone && selectedPoNumId == "") {
                        firstSelection = FirstSelection.JOB
                    } else {
                        Timber.d("Job Num is not the first selection.")
                    }


                    selectedJobNum = jobNumDropdownListMIP[position].jobNum
                    Timber.d("selectedJobNum: $selectedJobNum")

                    selectedJobNumId = jobNumDropdownListMIP[position].jobId
                    Timber.d("selectedJobNumId: $selectedJobNumId")

                    // Only when Job came first does a job change reload the dependent dropdown,
                    // filtered by the new JOB_ID.
                    if(firstSelection == FirstSelection.JOB && isPoNumDropdownGone) {
                        refreshLotNumDropdown()
                    } else if(firstSelection == FirstSelection.JOB && isLotNumDropdownGone) {
                        refreshPoNumDropdown()
                    }
                } else {
                    selectedJobNum = jobNumDropdownListMIP[position].jobNum
                    Timber.d("selectedJobNum: $selectedJobNum")

                    selectedJobNumId = jobNumDropdownListMIP[position].jobId
                    Timber.d("selectedJobNumId: $selectedJobNumId")

                    if(firstSelection == FirstSelection.JOB && isPoNumDropdownGone) {
                        refreshLotNumDropdown()
                    } else if(firstSelection == FirstSelection.JOB && isLotNumDropdownGone) {
                        refreshPoNumDropdown()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    private fun setLotNumOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.lot_num_dropdown_searchable_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Lot counts as first only while no job id is set. Once firstSelection is LOT,
                // each lot change reloads the job list filtered by that lot.
                if (position > 0) {
                    if (selectedJobNumId == "") {
                        firstSelection = FirstSelection.LOT
                    } else {
                        Timber.d("Lot num. is not the first selection.")
                    }

                    selectedLotNum = lotNumDropdownListMIP[position].lotCut
                    Timber.d("selectedLotNum: $selectedLotNum")

                    selectedLotNumId = lotNumDropdownListMIP[position].lotCutId
                    Timber.d("selectedLotNumId: $selectedLotNumId")

                    if(firstSelection == FirstSelection.LOT) {
                        refreshJobNumDropdown()
                    }

                } else {
                    selectedLotNum = lotNumDropdownListMIP[position].lotCut
                    Timber.d("selectedLotNum: $selectedLotNum")

                    selectedLotNumId = lotNumDropdownListMIP[position].lotCutId
                    Timber.d("selectedLotNumId: $selectedLotNumId")

                    if(firstSelection == FirstSelection.LOT) {
                        refreshJobNumDropdown()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

    }

    private fun setPoNumOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Mirrors the lot listener: PO becomes first only while no job is chosen, and its
                // changes then reload the job list.
                if (position > 0) {
                    if (selectedJobNumId == "") {
                        firstSelection = FirstSelection.PO
                    } else {
                        Timber.d("PO num. is not the first selection.")
                    }

                    selectedPoNum = poNumDropdownListMIP[position].poNum
                    Timber.d("selectedPoNum: $selectedPoNum")

                    selectedPoNumId = poNumDropdownListMIP[position].poId
                    Timber.d("selectedPoNumId: $selectedPoNumId")

                    if(firstSelection == FirstSelection.PO) {
                        refreshJobNumDropdown()
                    }
                } else {
                    selectedPoNum = poNumDropdownListMIP[position].poNum
                    Timber.d("selectedPoNum: $selectedPoNum")

                    selectedPoNumId = poNumDropdownListMIP[position].poId
                    Timber.d("selectedPoNumId: $selectedPoNumId")

                    if(firstSelection == FirstSelection.PO) {
                        refreshJobNumDropdown()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }



    /**
     * Adds LOT_CUT_ID or PO_ID only when that dropdown is visible and has a real choice. For
     * example, type "I" with lot id "12" sends LOT_CUT_ID "12" and never sends a PO_ID.
     */
    private fun refreshJobNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()


        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("ACTIVITY_ID", activityId)
        jsonObject.addProperty("PROCESSOR_DEPT_ID", departmentId)
        if(!isLotNumDropdownGone && selectedLotNumId != "") {
            jsonObject.addProperty("LOT_CUT_ID", selectedLotNumId)
        }
        if(!isPoNumDropdownGone && selectedPoNumId != "") {
            jsonObject.addProperty("PO_ID", selectedPoNumId)
        }

        // JobNumDropdownObserver receives the new dialog; this method does not dismiss it.
        DisposableManager.add(ServiceGenerator.getInstance().services.getMIPJobNoList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(
                JobNumDropdownObserver(
                    this@MaterialIssueNextFragment,
                    mProgressDialog
                )
            )
        )
    }

    /**
     * JOB_ID is sent only when a job is chosen, so an empty job id asks for the unfiltered lot
     * list.
     */
    private fun refreshLotNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()


        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("ACTIVITY_ID", activityId)
        jsonObject.addProperty("PROCESSOR_DEPT_ID", departmentId)
        if(selectedJobNumId != "") {
            jsonObject.addProperty("JOB_ID", selectedJobNumId)
        }

        DisposableManager.add(ServiceGenerator.getInstance().services.getMIPLotCutList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(
                LotNumDropdownObserver(
                    this@MaterialIssueNextFragment,
                    mProgressDialog
                )
            )
        )
    }

    /**
     * Same request shape as the lot refresh, but sent to the PO list endpoint and handled by
     * PoNumDropdownObserver.
     */
    private fun refreshPoNumDropdown() {
        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()


        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("ACTIVITY_ID", activityId)
        jsonObject.addProperty("PROCESSOR_DEPT_ID", departmentId)
        if(selectedJobNumId != "") {
            jsonObject.addProperty("JOB_ID", selectedJobNumId)
        }

        DisposableManager.add(ServiceGenerator.getInstance().services.getMIPPOList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(
                PoNumDropdownObserver(
                    this@MaterialIssueNextFragment,
                    mProgressDialog
                )
            )
        )
    }



    /**
     * Builds a triple from the current ids, including empty ones, and refuses it when contains
     * finds an equal entry. Otherwise it delegates to refreshItemsList, which applies its own
     * checks.
     */
    private fun setupAddButton() {
        requireView().findViewById<Button>(R.id.add_button).setOnClickListener {
            val tempJobLotPoCombination = JobLotPoCombination(selectedJobNumId, selectedLotNumId, selectedPoNumId)
            if (selectedJobLotPoCombinations.contains(tempJobLotPoCombination)) {
                Toast.makeText(requireActivity(), "Items already exist for the selected combination!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                reloadItemsList()
            }
        }
        return
    }



    private fun setupSubmitButton() {
        setSubmitOnClickListener()
    }




    /**
     * The adapter receives both visibility flags along with the list, and the layout manager is
     * set before the adapter.
     */
    private fun setupItemsList() {
        materialIssueProductionItemAdapter = MaterialIssueProductionItemModelAdapter(materialIssueProductionItemsList, isLotNumDropdownGone, isPoNumDropdownGone)
        requireView().findViewById<RecyclerView>(R.id.item_list_recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.item_list_recycler_view).adapter = materialIssueProductionItemAdapter

        return
    }

    private fun reloadItemsList() {
        refreshItemsList()
        return
    }

    /**
     * Requires a job or the one visible filter. For example, with the lot dropdown hidden and
     * neither job nor PO chosen, it shows a toast and sends no request.
     */
    private fun refreshItemsList() {
        if(isLotNumDropdownGone && (selectedJobNumId == "") && (selectedPoNumId == "")) {
            Toast.makeText(requireActivity(), "Select Job No. or PO No. first!", Toast.LENGTH_SHORT).show()
            return
        }

        if(isPoNumDropdownGone && (selectedJobNumId == "") && (selectedLotNumId == "")) {
            Toast.makeText(requireActivity(), "Select Job No. or Lot Cut Plan No. first!", Toast.LENGTH_SHORT).show()
            return
        }

        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()

        // Unlike the dropdown requests, this body sends the ids as numbers, so each non-empty id
        // must be a numeric string or toInt throws. A null activity or department id goes through
        // the safe call as null.
        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("TRANS_TYPE_CODE", transTypeId)
        jsonObject.addProperty("ACTIVITY_ID", activityId?.toInt())
        jsonObject.addProperty("PROCESSOR_DEPT_ID", departmentId?.toInt())
        if(selectedJobNumId != "") {
            jsonObject.addProperty("JOB_ID", selectedJobNumId.toInt())
        }
        // PO_ID is tied to the hidden lot dropdown, while LOT_CUT_ID needs no flag check, because
        // the lot id can only become non-empty when the lot dropdown is visible.
        if(isLotNumDropdownGone && selectedPoNumId != "") {
            jsonObject.addProperty("PO_ID", selectedPoNumId.toInt())
        }
        if(selectedLotNumId != "") {
            jsonObject.addProperty("LOT_CUT_ID", selectedLotNumId.toInt())
        }

        DisposableManager.add(ServiceGenerator.getInstance().services.getMIPItemsList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(ItemsListObserver(this@MaterialIssueNextFragment, mProgressDialog))
        )
    }

    /**
     * The click handling lives in SubmitClickListener, which is given this fragment.
     */
    private fun setSubmitOnClickListener() {
        requireView().findViewById<TextView>(R.id.submit_button_text_view).setOnClickListener(
            SubmitClickListener(this@MaterialIssueNextFragment))
        return
    }



    /**
     * Builds the save body. The basic parameters include the given coordinates, and an MIP object
     * inside holds the header fields, an ITEMS array and, in each item, a LOT array. Every item
     * and lot in the adapter's list is sent, including lots whose quantity is empty.
     */
    fun initiateTransaction(latitiude: Double, longitude: Double) {
        val itemList = materialIssueProductionItemAdapter.materialIssueProductionItemList

        Timber.d("MaterialIssueItemList: $itemList")

        val mProgressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()


        val jsonObject = Utils.getBasicParamsWithLocation(context, latitiude, longitude)

        val mipParent = JsonObject().apply {
            addProperty("ISSUE_DATE", currentDate)
            addProperty("TRANS_TYPE_CODE", transTypeId)
            addProperty("ACTIVITY_ID", activityId)
            addProperty("PROCESSOR_DEPT_ID", departmentId)
            addProperty("BILLING_ADDRESS_ID", regBillAddId)
            addProperty("EWAY_BILL_NO", ewayBillNum)
            addProperty("PERSON_CARRYING", personCarrying)
            addProperty("VEHICLE_NO", vehicleNum)
            addProperty("REMARKS", remarks)
        }

        // Quantities and ids are written as the item model holds them, with no parsing, so an
        // empty string in an item field is sent as an empty string.
        val itemArray = JsonArray()
        for (item in itemList) {
            val curr = JsonObject().apply {
                addProperty("EXTRA_ISSUE_QTY", item.extraIssueQty)
                addProperty("ISSUE_QTY", item.issueQty)
                addProperty("IS_LOTWISE", item.isLotWise)
                addProperty("ITEM_ID", item.itemId)
                addProperty("JOB_ID", item.jobId)
                addProperty("LOT_CUT_ID", item.lotCutId)
                addProperty("PO_ID", item.poId)
                addProperty("AVERAGE", item.average)
                addProperty("RATE", item.rate)
                addProperty("UOM_ID", item.uomId)
            }

            val lotArray = JsonArray()
            for (lot in item.lotMIP) {
                val currLot = JsonObject().apply {
                    addProperty("BALE_THAN_BEAM_NO", lot.baleThanBeamNum)
                    addProperty("DYE_LOT_NO", lot.dyeLotNum)
                    addProperty("ITEM_LOT_ID", lot.itemLotId)
                    addProperty("LOT_NO", lot.lotNo)
                    addProperty("STORE_ID", lot.storeId)
                    addProperty("VENDOR_LOT_NO", lot.vendorLotNo)
                    addProperty("ISSUE_QTY", lot.issueQty)
                    addProperty("EXTRA_ISSUE_QTY", lot.extraIssueQty)
                }
                lotArray.add(currLot)
            }

            curr.add("LOT", lotArray)
            itemArray.add(curr)
        }

        mipParent.add("ITEMS", itemArray)

        // The resulting shape is {basic params..., "MIP": {header..., "ITEMS": [{item fields...,
        // "LOT": [{lot fields...}]}]}}.
        jsonObject.add("MIP", mipParent)

        Timber.d("Saving API request body: $jsonObject")


        // saveMIP's result goes to InitiateTransactionObserver together with the local dialog.
        DisposableManager.add(ServiceGenerator.getInstance().services.saveMIP(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(
                InitiateTransactionObserver(
                    this@MaterialIssueNextFragment,
                    mProgressDialog
                )
            )
        )
    }



    /**
     * Runs three checks in a fixed order. The first one that fails shows its own toast and returns
     * false, so at most one message appears per call.
     */
    fun okToGoNext(): Boolean {
        val itemListForSendingMIP = materialIssueProductionItemAdapter.materialIssueProductionItemList

        if(!isAtLeastOneIssueQtyFilled(itemListForSendingMIP)) {
            Toast.makeText(this.requireActivity(), "Issue Qty. not filled for any item/lot", Toast.LENGTH_LONG).show()
            return false
        }

        if(isSumOfIssueQtyAndExtraIssueQtyGreaterThanLotQtyOfALot(itemListForSendingMIP)) {
            Toast.makeText(this.requireActivity(), "Sum of Issue Qty. & Extra Issue Qty. can't be greater than Lot Qty.", Toast.LENGTH_LONG).show()
            return false
        }

        if(!isTotalIssueQtyLessThanBalQtyForEveryItem(itemListForSendingMIP)) {
            Toast.makeText(this.requireActivity(), "Total Issue Qty. is greater than Bal. Qty. for one or more item.", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    /**
     * Returns true at the first lot whose issue quantity parses to a non-zero value. A value of
     * "", "0" or "0.0" counts as empty, and an unparsable value such as "abc" is logged and
     * skipped.
     */
    private fun isAtLeastOneIssueQtyFilled(itemListForSendingMIP: ArrayList<ItemModelMIP>): Boolean {
        for(item in itemListForSendingMIP) {
            for(lot in item.lotMIP) {
                try {
                    if(lot.issueQty != "" && lot.issueQty.toFloat() != 0.00f) {
                        return true
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Timber.d(Unit.toString())
                }
            }
        }
        return false
    }

    /**
     * balQty is parsed outside the try, so a non-numeric balance throws out of this method.
     * Unparsable lot quantities count as 0. For example, balQty 10 with lots "4", "5" and "" gives
     * 9 and passes; lots "4" and "7" give 11 and fail. A total equal to balQty passes.
     */
    private fun isTotalIssueQtyLessThanBalQtyForEveryItem(itemListForSendingMIP: ArrayList<ItemModelMIP>): Boolean {
        for(item in itemListForSendingMIP) {
            val balQty = item.balQty.toFloat()
            var sumOfIssueQty = 0.00f
            for(lot in item.lotMIP) {
                try {
                    sumOfIssueQty += lot.issueQty.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Timber.d(Unit.toString())
                }
            }
            if(sumOfIssueQty > balQty) return false
        }
        return true
    }

    /**
     * Checks each lot on its own: issue plus extra must not exceed lotQty. For example, lotQty 5
     * with issue 3 and extra 2 passes, while extra 2.5 (total 5.5) returns true and blocks the
     * save. An unparsable issue or extra counts as 0, but lotQty is parsed outside the try.
     */
    private fun isSumOfIssueQtyAndExtraIssueQtyGreaterThanLotQtyOfALot(itemListForSendingMIP: ArrayList<ItemModelMIP>): Boolean {
        for(item in itemListForSendingMIP) {
            for(lot in item.lotMIP) {
                val lotQty = lot.lotQty.toFloat()
                var sumOfIssueQtyAndExtraIssueQty = 0.00f
                try {
                    sumOfIssueQtyAndExtraIssueQty += lot.issueQty.toFloat()
                } catch (e: NumberFormatException) {}
                try {
                    sumOfIssueQtyAndExtraIssueQty += lot.extraIssueQty.toFloat()
                } catch (e: NumberFormatException) {}
                if(sumOfIssueQtyAndExtraIssueQty > lotQty) return true
            }
        }
        return false
    }



    /**
     * On success the dialog shows the server's message and issue number. On failure it hides the
     * issue number and wires the message to SavingPromptClickListener for details. Both paths
     * end at the home screen.
     */
    private fun showSavingPrompt(savingApiResponseMIP: SaveApiResponseModelMIP) {
        if(savingApiResponseMIP.status) {
            // Saving The Data Is A Success
            val submitAlert = AlertDialog.Builder(requireContext())
            val submitView = layoutInflater.inflate(R.layout.item_material_issue_production_save_api_response_item, null)
            submitAlert.setView(submitView)
            val submit = submitAlert.create()
            submit.show()
            // Setting cancelable after show still applies, so the dialog can be closed only
            // through its buttons.
            submit.setCancelable(false)
            submit.setCanceledOnTouchOutside(false)

            val message = submitView.findViewById<TextView>(R.id.user_message_text_view)
            message.text = savingApiResponseMIP.userMsg

            submitView.findViewById<TextView>(R.id.error_detailed_message_text_view).visibility = View.GONE

            val issueNumTextView = submitView.findViewById<TextView>(R.id.issue_num_tag_text_view)
            issueNumTextView.visibility = View.VISIBLE

            val issueNumValueTextView = submitView.findViewById<TextView>(R.id.issue_num_value_text_view)
            issueNumValueTextView.visibility = View.VISIBLE
            issueNumValueTextView.text = savingApiResponseMIP.issueNo


            // Ok Button
            submitView.findViewById<TextView>(R.id.ok_button_text_view).setOnClickListener {
                submit.dismiss()

                // Goes back to the home page
                val toSubmit = HomeFragment()
                // The cast requires the host activity to be HomeActivity; any other host throws
                // ClassCastException.
                val fragmentManager: FragmentManager = (context as HomeActivity).supportFragmentManager
                // With flags 0, popBackStackImmediate pops every entry above the one named "home"
                // and keeps that entry. The container is then replaced with a new HomeFragment
                // tagged "Dashboard".
                fragmentManager.popBackStackImmediate("home", 0)
                fragmentManager.beginTransaction().replace(R.id.fl_child_container,
                    toSubmit, "Dashboard"
                ).commit()
            }


            // Print Button
            submitView.findViewById<TextView>(R.id.print_button_text_view).setOnClickListener {
                Toast.makeText(this.requireActivity(), "Feature Under Development", Toast.LENGTH_LONG).show()
            }

        } else {
            // Saving The Data Was Not A Success
            val submitAlert = AlertDialog.Builder(requireContext())
            val submitView = layoutInflater.inflate(R.layout.item_material_issue_production_save_api_response_item, null)
            submitAlert.setView(submitView)
            val submit = submitAlert.create()
            submit.show()
            submit.setCancelable(false)
            submit.setCanceledOnTouchOutside(false)

            val message = submitView.findViewById<TextView>(R.id.user_message_text_view)
            message.text = savingApiResponseMIP.userMsg

            val errordetailed = submitView.findViewById<TextView>(R.id.error_detailed_message_text_view)
            errordetailed.visibility = View.VISIBLE
            // In the failure case, the detailed-error view is shown and tapping the user message
            // is handled by SavingPromptClickListener, which receives the dialog view and the full
            // response.
            submitView.findViewById<TextView>(R.id.user_message_text_view).setOnClickListener(
                SavingPromptClickListener(submitView, savingApiResponseMIP)
            )

            val issueNumTextView = submitView.findViewById<TextView>(R.id.issue_num_tag_text_view)
            issueNumTextView.visibility = View.GONE

            val issueNumValueTextView = submitView.findViewById<TextView>(R.id.issue_num_value_text_view)
            issueNumValueTextView.visibility = View.GONE

            // Ok Button
            submitView.findViewById<TextView>(R.id.ok_button_text_view).setOnClickListener {
                submit.dismiss()

                // Goes back to the home page
                val toSubmit = HomeFragment()
                val fragmentManager: FragmentManager = (context as HomeActivity).supportFragmentManager
                fragmentManager.popBackStackImmediate("home", 0)
                fragmentManager.beginTransaction().replace(R.id.fl_child_container,
                    toSubmit, "Dashboard"
                ).commit()
            }

            // Print Button
            submitView.findViewById<TextView>(R.id.print_button_text_view).setOnClickListener {
                Toast.makeText(this.requireActivity(), "Feature Under Development", Toast.LENGTH_LONG).show()
            }
        }

        return
    }



    /**
     * Shows a prompt with the transaction number and message. When transNo is null or empty, OK
     * and Print are hidden and only Back remains, which dismisses the dialog through
     * PromptDismissListener and leaves the user on this screen.
     */
    fun promptCreation(transNo: String?, transId: Int, message: String?, err: String?) {

        val submitbtn = AlertDialog.Builder(requireContext())

        //Infalting the view
        val submitView =
            layoutInflater.inflate(R.layout.item_submit_prompt_pt_dup, null)

        //Set view
        submitbtn.setView(submitView)
        val submit1 = submitbtn.create()
        submit1.show()

        //Handling the Cancel functionality
        submit1.setCancelable(false)
        submit1.setCanceledOnTouchOutside(false)

        val transno = submitView.findViewById<TextView>(R.id.Transno)
        val backbutton = submitView.findViewById<TextView>(R.id.BackButt)
        backbutton.visibility = View.GONE

        transno.text = transNo

        val messageprompt = submitView.findViewById<TextView>(R.id.err)
        messageprompt.text = message

        // errorprompt and errorpromptdet refer to the same view: it receives the error text but
        // starts invisible. PromptCreationDetailsListener on the message view is given the whole
        // dialog view.
        val errorprompt = submitView.findViewById<TextView>(R.id.errordetailed)
        errorprompt.text = err

        val errorpromptdet = submitView.findViewById<TextView>(R.id.errordetailed)
        errorpromptdet.visibility = View.INVISIBLE

        submitView.findViewById<TextView>(R.id.err).setOnClickListener(
            PromptCreationDetailsListener(submitView)
        )

        if (transNo == null || transNo == "") {
            submitView.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            submitView.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            val backbuttontext = submitView.findViewById<TextView>(R.id.BackButt)
            backbuttontext.visibility = View.VISIBLE
        }

        submitView.findViewById<TextView>(R.id.BackButt).setOnClickListener(
            PromptDismissListener(submit1)
        )

        //Navigations
        submitView.findViewById<TextView>(R.id.Okpromt6).setOnClickListener {
            Log.d("flow", "Ok Button Clicked")
            submit1.dismiss()
            val toIssue = HomeFragment()
            // Same return path as the save prompt: this requires a HomeActivity host, keeps the
            // "home" back-stack entry and shows a fresh HomeFragment.
            val fragmentManager: FragmentManager = (context as HomeActivity).supportFragmentManager
            fragmentManager.popBackStackImmediate("home", 0)
            fragmentManager.beginTransaction().replace(R.id.fl_child_container, toIssue, "Dashboard").commit()
        }

        // Print Button
        submitView.findViewById<TextView>(R.id.Printpromt5).setOnClickListener {
            Log.d("flow", "Print  Button Clicked")
            // Print asks openPdf for the document of transId, while the dialog stays open.
            this@MaterialIssueNextFragment.openPdf(transId)
        }

    }

    /**
     * Uses the field dialog, so onViewCreated must have run. Only touch-outside is disabled, so
     * the back key can still cancel it. DownloadPdfObserver receives only this fragment.
     */
    fun downloadPDF(pdfUrl: String) {
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.show()

        DisposableManager.add(
            ServiceGenerator.getInstance().services.downloadProdTransPDF(pdfUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(
                    DownloadPdfObserver(
                        this@MaterialIssueNextFragment
                    )
                )
        )
    }

    /**
     * Streams the body in 4096-byte chunks into Transaction.pdf in the app's external files
     * directory, replacing any earlier file each time. contentLength is used only for the log line
     * and can be -1 when the size is unknown.
     */
    fun writeResponseBodyToDisk(body: ResponseBody): Pair<Boolean, File?> {
        return try {
            val futureStudioIconFile = File(
                requireContext().getExternalFilesDir(
                    null
                ).toString() + File.separator
                    .toString() + "Transaction.pdf"
            )
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            // Returns (true, file) after a full copy and (false, null) on an IOException. The
            // finally block closes whichever streams were opened.
            try {
                val fileReader = ByteArray(4096)
                val fileSize: Long = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    val read: Int = inputStream.read(fileReader)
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
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            Pair(false, null)
        }
    }


    /**
     * Returns true only when every permission is already granted. At the first missing one, or
     * when the fragment is detached, it requests the whole array and returns false; the user's
     * answer arrives later with requestCode. An empty array returns false because btn stays false.
     */
    fun checkForPermission(permissionsStringArray: Array<String>, requestCode: Int): Boolean {
        var btn = false
        for (str in permissionsStringArray) {
            val ctx = context
            if (ctx == null || ContextCompat.checkSelfPermission(ctx, str)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(permissionsStringArray, requestCode)
                return false
            }
            btn = true
        }

        return btn
    }



    /**
     * Sends the basic parameters with ISSUE_ID to a fixed absolute URL through getMIPPDF. It shows
     * the field dialog, which makes the same onViewCreated precondition as downloadPDF.
     */
    fun openPdf(transId: Int) {
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.show()

        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("ISSUE_ID", transId)
        val url = "https://print-service.example/api/MaterialIssueForProduction/GetMIPPdf"

        DisposableManager.add(
            ServiceGenerator.getInstance().services.getMIPPDF(url, jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(
                    OpenPdfObserver(
                        this@MaterialIssueNextFragment
                    )
                )
        )
    }


    /**
     * Disposes through DisposableManager, the same place every request in this class registered
     * its subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }



    /**
     * Writes the nine values under param1 to param9 in the order onCreate reads them; changing one
     * side alone swaps the header fields.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            currentDate: String,
            transTypeId: String,
            activityId: String,
            departmentId: String,
            regBillAddId: String,
            ewayBillNum: String,
            personCarrying: String,
            vehicleNum: String,
            remarks: String
        ): MaterialIssueNextFragment {
            return MaterialIssueNextFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", currentDate)
                    putString("param2", transTypeId)
                    putString("param3", activityId)
                    putString("param4", departmentId)
                    putString("param5", regBillAddId)
                    putString("param6", ewayBillNum)
                    putString("param7", personCarrying)
                    putString("param8", vehicleNum)
                    putString("param9", remarks)
                }
            }
        }
    }

}
