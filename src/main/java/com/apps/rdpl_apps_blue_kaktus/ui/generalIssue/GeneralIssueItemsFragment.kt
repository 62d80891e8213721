/*
 * Drives one screen for building and submitting a general issue transaction from the GItransDetail
 * passed in the fragment arguments. Cascading spinners pick a job, then an item (or an item group
 * through the search views), then a store; each choice is written into the view model's selected*
 * fields, and the view model's LiveData lists refill the next spinner. The add button sends the
 * current job, item and store to the server, and the saved item list comes back through giItemList
 * into the RecyclerView. saveGItransData checks that list, posts it with a location, and
 * promptCreation shows the result and can request the PDF. Network calls run on io and deliver on
 * computation threads, so every progress flag is set with postValue rather than setValue.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GItransDetail
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.JoblistModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.ResponseBody

class GeneralIssueItemsFragment : Fragment() {

    lateinit var viewModel: GIitemsViewModel
    lateinit var progressDialog: ProgressDialog
    /**
     * Holds the latest list from giItemList and is what saveGItransData checks and serializes; it
     * starts empty, so saving before any add is rejected.
     */
    var giItemsList = arrayListOf<GIitemModel>()
    lateinit var giItemAdapter: GeneralIssueItemAdapter
    lateinit var jobListAdapter: ArrayAdapter<JoblistModel>
    lateinit var itemListAdapter: ArrayAdapter<GIitemNameModel>
    lateinit var storeListAdapter: ArrayAdapter<StoreModel>
    lateinit var itemGroupTypeAdapter: ArrayAdapter<ItemGroupTypeModel>
    /**
     * Read once from the "TRANS_DETAIL" argument in onViewCreated; its itemType code ("N", "I" or
     * other) decides which spinners show and which checks apply.
     */
    lateinit var transData: GItransDetail
    val PDF_DOWNLOAD_REQUEST_CODE = 101
    var mPDFurl: String = ""


    /**
     * Replaced in onStart and cancelled in onStop, because a CancellationTokenSource cannot be
     * reused once cancelled, so tokens taken from it are only live while the fragment is started.
     */
    var mCancellationTokenSource = CancellationTokenSource()
    val LOCATION_REQUEST_CODE = 101

    /**
     * Built in onCreate from the host activity; it stays null until then.
     */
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
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_general_issue_items, container, false)
    }


    /**
     * Order matters here: the view model and transData must exist before any observer or listener
     * runs, and initialize must attach the spinner adapters before the LiveData observers added
     * inside it can fill them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Scoped to this fragment, so the selections and lists live as long as this fragment and
        // are not shared with the activity.
        viewModel = ViewModelProviders.of(this).get(GIitemsViewModel::class.java)

        // requireArguments throws if no arguments were set, and the cast fails if the parcelable
        // under this key is not a GItransDetail.
        transData = requireArguments().getParcelable<Parcelable>("TRANS_DETAIL") as GItransDetail


        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // One flag drives the shared dialog: true shows it, false hides it, so every request must
        // post false again when it finishes or the dialog stays up.
        viewModel.showProgressDialog.observe(viewLifecycleOwner, Observer {
            if (it)
                progressDialog.show()
            else
                DialogUtils.hideProgressDialog(progressDialog)
        })

        // ConfirmClickListener gets this fragment so it can call back into its public methods.
        requireView().findViewById<TextView>(R.id.saveGIitems).setOnClickListener(ConfirmClickListener(this))

        // Type "N" has no store step: the store spinner and label are hidden and the item list is
        // loaded at once with jobId 0 and parentItemId 0, since no job choice feeds it.
        if (transData.itemType.itemTypeCode == "N") {
            requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.storeListSpinnerLabel).visibility = View.GONE
            viewModel.fetchItemNameList(jobId = 0, generalTypeId = transData.generalType.generalTypeId, parentItemId = 0, itemTypeCode = transData.itemType.itemTypeCode!!, isFreeStock = false)
        }

        requireView().findViewById<TextView>(R.id.itemSearchTextView).setOnClickListener(ItemButtonClickListener(this))

        // Each emission replaces both the list and the adapter, so the RecyclerView always shows
        // exactly the last list the view model posted.
        viewModel.giItemList.observe(viewLifecycleOwner, Observer {
            giItemsList = it
            giItemAdapter = GeneralIssueItemAdapter(it, viewModel.hsnList)
            requireView().findViewById<RecyclerView>(R.id.gi_items_rv).adapter = giItemAdapter
        })


        initialize()


        // The button only checks that selections exist; the item rows themselves are fetched by
        // addItemToList.
        requireView().findViewById<Button>(R.id.addItemButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A store is only required for type "I". For example, type "N" with job 5, item 7
                // and store 0 passes, but type "I" with the same values shows the toast.
                if (viewModel.selectedJob.jobId > 0 && viewModel.selectedItem.itemId > 0 && (transData.itemType.itemTypeCode != "I" || viewModel.selectedStore.storeId > 0)) {
                    addItemToList()
                } else {
                    Utils.showToast(context, "Fill above fields first")
                }
            }
        })


    }


    /******************************************************** API CALLS ***********************************************************/


    fun downloadPDF(pdfUrl: String) {
        // postValue is used because this may be reached from a background observer callback, where
        // setValue would throw.
        viewModel.showProgressDialog.postValue(true)
        // The response is delivered on a computation thread, not the main thread, so
        // DownloadPdfObserver must not touch views directly.
        DisposableManager.add(
                ServiceGenerator
                        .getInstance()
                        .services
                        .downloadProdTransPDF(pdfUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(DownloadPdfObserver(this))
        )
    }


    /**
     * Streams the body into the same file each time, overwriting it, and returns the file paired
     * with true. On any read or write IOException it returns (false, null).
     */
    fun writeResponseBodyToDisk(body: ResponseBody): Pair<Boolean, File?> {
        return try {
            // The file sits in the app's external files directory, so writing it needs no storage
            // permission.
            val futureStudioIconFile = File(requireContext().getExternalFilesDir(null).toString() + File.separator + "Transaction.pdf")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Copies in 4096-byte chunks; for a 10000-byte body the reads return 4096, 4096,
                // 1808 and then -1, which ends the loop.
                val fileReader = ByteArray(4096)
                // contentLength is only used for the log line and can be -1 when the server gives
                // no length; the loop never depends on it.
                val fileSize = body.contentLength()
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
                // Flush before returning success so buffered bytes reach the file before a caller
                // opens it.
                outputStream.flush()
                Pair(true, futureStudioIconFile)
            } catch (e: IOException) {
                Pair(false, null)
            } finally {
                // Both streams are closed even after a failure; the null checks cover a failure
                // before either stream was opened.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Reached if closing a stream throws after the copy, so a fully written file can still
            // be reported as (false, null).
            Pair(false, null)
        }
    }

    /**
     * Returns true only when every listed permission is granted. At the first one that is not, it
     * requests the whole array under requestCode and returns false. An empty array returns false
     * because the count stays 0.
     */
    fun checkForPermission(permissionsStringArray: Array<String>, requestCode: Int): Boolean {
        var permissionCount = 0
        for (permission in permissionsStringArray) {
            // If the fragment has no context, the let yields null, which is not
            // PERMISSION_GRANTED, so that case is treated as denied and triggers a request.
            if (context?.let {
                        ContextCompat.checkSelfPermission(
                                it,
                                permission
                        )
                    } != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(permissionsStringArray, requestCode)
                return false
            } else
                ++permissionCount
        }
        // For two permissions that are both granted the count reaches 2, so the result is true.
        return permissionCount > 0
    }

    /**
     * Asks the server for the PDF of the issue with this id; the result goes to OpenPdfObserver on
     * a computation thread.
     */
    fun openPdf(transId: Int) {
        viewModel.showProgressDialog.postValue(true)
        // The basic params from Utils form the body, and only ISSUE_ID is added to them.
        val dataObject = Utils.getBasicParams(context)
        dataObject.addProperty("ISSUE_ID", transId)

        val URL = "https://print.example/api/GeneralIssue/getGIPDF"
        DisposableManager.add(
                ServiceGenerator
                        .getInstance()
                        .services
                        .getGeneralIssuePDF(URL, dataObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(OpenPdfObserver(this))
        )

    }

    /**
     * Validates every row before building any request, so nothing is sent if one row fails. The
     * coordinates go into the request params through Utils.getBasicParamsWithLocation.
     */
    fun saveGItransData(latitude: Double, longitude: Double) {
        if (giItemsList.isEmpty()) {
            Utils.showToast(context, "Add Items To Proceed")
            return
        }
        // Stops at the first bad row with a toast and sends nothing; the checks on a row run in
        // the order balance, quantity, HSN.
        for (item in giItemsList) {
            // Only rows whose type is not "N" are held to their balance; for example issuedQty 12
            // against balQty 10 is refused, while the same values on an "N" row pass this check.
            if (item.itemTypeCode != "N") {
                if (item.issuedQty > item.balQty) {
                    Utils.showToast(context, "Issued Qty for some items greater than balance, Please Check ")
                    return
                }
            }
            // Zero or negative quantities are refused for every row type.
            if (item.issuedQty <= 0) {
                Utils.showToast(context, "Issue Qty for is zero for some items ")
                return
            }
            // Every row needs an HSN id above 0.
            if (item.hsnId <= 0) {
                Utils.showToast(context, "Please Select HSN Code")
                return
            }
        }
        // The progress flag is raised only after validation passes, so a refused save leaves no
        // dialog open.
        val dataObject = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        viewModel.showProgressDialog.postValue(true)
        val giObject = JsonObject()
        // The issue date is the device's current day, formatted with day, short month name and
        // four-digit year in the default locale, so the month text follows the device language.
        val today = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        val cal = Calendar.getInstance()
        giObject.addProperty("ISSUE_DATE", today.format(cal.time))
        giObject.addProperty("PROCESSOR_DEPT_ID", transData.processorDept.processorDeptId)
        giObject.addProperty("BILLING_ADDRESS_ID", transData.regBillingAddress.billingAddressId)
        giObject.addProperty("GENERAL_TYPE_ID", transData.generalType.generalTypeId)
        giObject.addProperty("TRANS_TYPE_CODE", transData.transType.transTypeCode)
        giObject.addProperty("ITEM_TYPE_CODE", transData.itemType.itemTypeCode)
        giObject.addProperty("ACTIVITY_ID", transData.activityType.activtyId)
        giObject.addProperty("RETURN_TYPE_CODE", transData.returnType.returnTypeCode)
        giObject.addProperty("SHIPPING_ADDRESS_ID", transData.shippingAddress.shippingAddressId)
        giObject.addProperty("PO_ID", transData.servicePO.poId)
        giObject.addProperty("EWAY_BILL_NO", transData.ewayBillNo)
        giObject.addProperty("PERSON_CARRYING", transData.personCarrying)
        giObject.addProperty("VEHICLE_NO", transData.vehicleNo)
        giObject.addProperty("REMARKS", transData.remarks)
        // Gson turns each GIitemModel into an object in a JSON array under ITEMS, using the
        // model's field names as keys.
        val itemArray = Gson().toJsonTree(giItemsList)
        giObject.add("ITEMS", itemArray.asJsonArray)
        dataObject.add("GI", giObject)


        // The whole payload nests the GI object inside the basic params; the response goes to
        // SaveGItransDataObserver.
        DisposableManager.add(
                ServiceGenerator
                        .getInstance()
                        .services
                        .saveGI(dataObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(SaveGItransDataObserver(this))
        )
    }

    /**
     * Called only after the add button's check passes; the server returns the rows that feed
     * giItemList.
     */
    private fun addItemToList() {
        viewModel.showProgressDialog.postValue(true)
        val dataObject = Utils.getBasicParams(context)
        dataObject.addProperty("JOB_ID", viewModel.selectedJob.jobId)
        dataObject.addProperty("ITEM_ID", viewModel.selectedItem.itemId)
        // For types other than "I" this can be 0, since no store was required.
        dataObject.addProperty("STORE_ID", viewModel.selectedStore.storeId)
        dataObject.addProperty("ITEM_TYPE_CODE", transData.itemType.itemTypeCode)

        DisposableManager.add(
                ServiceGenerator
                        .getInstance()
                        .services
                        .getGIitems(dataObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(AddItemToListObserver(this))
        )

    }


    /******************************************************** Dialog Creation *****************************************************/

    fun promptCreation(transNo: String?, transId: Int, message: String?, err: String?) {
        // Builds a non-cancellable result dialog. A transaction number means success and shows OK
        // and Print; a null or empty number means failure and shows only Back.
        var builder = AlertDialog.Builder(context)
        var view = layoutInflater.inflate(R.layout.item_submit_prompt_pt_dup, null)
        builder.setView(view)
        val submit = builder.create()
        submit.show()
        // With both flags off, the dialog can only be closed by one of its buttons.
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.Transno).text = transNo
        view.findViewById<TextView>(R.id.BackButt).visibility = View.GONE
        view.findViewById<TextView>(R.id.err).text = message
        view.findViewById<TextView>(R.id.errordetailed).text = err
        // The detail text starts hidden; tapping the message toggles it and swaps the arrow
        // between down and up.
        view.findViewById<TextView>(R.id.errordetailed).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.err).setOnClickListener(object : View.OnClickListener {
            override fun onClick(textView: View) {
                if (view.findViewById<TextView>(R.id.errordetailed)!!.getVisibility() == View.INVISIBLE) {
                    view.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.err).setCompoundDrawablesWithIntrinsicBounds(null, null, textView.context.resources.getDrawable(R.drawable.ic_arrow_up), null)
                } else {
                    view.findViewById<TextView>(R.id.errordetailed).visibility = View.INVISIBLE
                    view.findViewById<TextView>(R.id.err).setCompoundDrawablesWithIntrinsicBounds(null, null, textView.context.resources.getDrawable(R.drawable.ic_arrow_down), null)
                }
            }
        })

        // This runs after BackButt was hidden above, so Back becomes visible only on the failure
        // path.
        if (transNo == null || transNo == "") {
            view.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            view.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            view.findViewById<TextView>(R.id.BackButt).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.BackButt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(BackButt: View) {
                submit.dismiss()
            }
        })
        view.findViewById<TextView>(R.id.Okpromt6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(Okpromt: View) {
                Log.d("flow", "Ok Button Clicked")
                submit.dismiss()
                // Pops entries above the back stack entry named "home"; flag 0 means that entry
                // itself stays.
                requireActivity().supportFragmentManager.popBackStackImmediate("home", 0)
            }
        })
        // Print leaves the dialog open, so the user can print again and then press OK.
        view.findViewById<TextView>(R.id.Printpromt5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(Printpromt: View) {
                Log.d("flow", "Print  Button Clicked")
                openPdf(transId)
            }
        })
    }


    /**
     * Sets up four spinners in the same pattern: position 0 disabled, spinner disabled until its
     * list arrives, and a selection listener that writes the choice into the view model.
     */
    private fun initialize() {
        // Position 0 is treated as a placeholder row, so the dropdown will not let it be picked.
        jobListAdapter = object : ArrayAdapter<JoblistModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        jobListAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).adapter = jobListAdapter
        // Kept disabled until the jobList observer below fills it.
        requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter only holds JoblistModel rows, so this cast matches what the observer
                // adds.
                val selectedJob = requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).selectedItem as JoblistModel
                viewModel.selectedJob = selectedJob
                // Free-stock jobs of type "I" pick items
                // through the search views instead of the item spinner.
                if (selectedJob.isFreeStock && transData.itemType.itemTypeCode == "I") {
                    requireView().findViewById<Group>(R.id.itemSearchViews).visibility = View.VISIBLE
                    requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.itemListSpinnerLabel).visibility = View.GONE
                    // In search mode the store list is reset to one placeholder row, which also
                    // locks the store spinner until an item is picked.
                    viewModel.storeList.postValue(arrayListOf(StoreModel(0, "Select Item First")))
                } else {
                    requireView().findViewById<Group>(R.id.itemSearchViews).visibility = View.GONE
                    requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.itemListSpinnerLabel).visibility = View.VISIBLE
                    // Only type "I" loads items per job here; other types keep the list loaded
                    // elsewhere, for example the one fetched at start for "N".
                    if (transData.itemType.itemTypeCode == "I") {
                        if (selectedJob.jobId > 0) {
                            // The arguments are jobId, generalTypeId, parentItemId, itemTypeCode
                            // and isFreeStock, in the order named at the call for type "N".
                            viewModel.fetchItemNameList(selectedJob.jobId, 1, 0, "I", false)
                            viewModel.storeList.postValue(arrayListOf(StoreModel(0, "Select Item First")))
                        } else {
                            // A single placeholder row makes the itemNameList observer select it
                            // and disable the spinner, so no real item can be picked without a
                            // job.
                            viewModel.itemNameList.postValue(arrayListOf(GIitemNameModel(0, "Select Job First", 0, false, "", 0)))
                            viewModel.storeList.postValue(arrayListOf(StoreModel(0, "Select Job First")))
                        }
                    }
                }
            }
        }

        itemListAdapter = object : ArrayAdapter<GIitemNameModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemListAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).adapter = itemListAdapter
        requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Picking a real item loads its stores for the current job; the placeholder (id 0)
            // instead resets stores to a hint that names the missing step.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem = requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).selectedItem as GIitemNameModel
                viewModel.selectedItem = selectedItem
                if (selectedItem.itemId > 0) {
                    viewModel.fetchStoreList(viewModel.selectedJob.jobId, selectedItem.itemId)
                } else {
                    // The hint says "Select Item First" once a job is chosen, and "Select Job
                    // First" otherwise.
                    if (viewModel.selectedJob.jobId > 0) viewModel.storeList.postValue(arrayListOf(StoreModel(0, "Select Item First")))
                    else viewModel.storeList.postValue(arrayListOf(StoreModel(0, "Select Job First")))
                }
            }

        }


        storeListAdapter = object : ArrayAdapter<StoreModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        storeListAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).adapter = storeListAdapter
        requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).isEnabled = false
        // Only records the choice; the add button later checks that the store id is above 0.
        requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedStore = requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).selectedItem as StoreModel
                viewModel.selectedStore = selectedStore
            }

        }

        itemGroupTypeAdapter = object : ArrayAdapter<ItemGroupTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0

            }
        }
        itemGroupTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).adapter = itemGroupTypeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // A real group only changes the search label. Choosing the placeholder also clears
            // selectedItem to an id-0 model, so the add button refuses until an item is chosen
            // again.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItemGroupType = requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).selectedItem as ItemGroupTypeModel
                viewModel.selectedItemGroupType = selectedItemGroupType
                if (selectedItemGroupType.itemGroupTypeId > 0) {
                    requireView().findViewById<TextView>(R.id.itemSearchTextView).text = "Selected Item"
                } else {
                    viewModel.selectedItem = GIitemNameModel(0, null, 0, false, "", 0)
                    requireView().findViewById<TextView>(R.id.itemSearchTextView).text = "Select Item Group"
                }
            }

        }

        // Every list observer follows this rule: refill the adapter and enable the spinner; with
        // one row, select it and disable the spinner; with more, restore the previous choice.
        viewModel.jobList.observe(viewLifecycleOwner, Observer {
            jobListAdapter.clear()
            jobListAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).isEnabled = true


           // A single row covers both a lone real job and a lone placeholder; either way it
           // becomes the selection and cannot be changed.
           if (it.size == 1) {
                viewModel.selectedJob = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).isEnabled = false
            }
            // An empty list leaves the selection unchanged and the spinner enabled.
            if (it.size > 1) {
                if (viewModel.selectedJob?.jobId!! > 0) {
                    // getPosition finds the earlier choice by equality; if it is absent (-1) the
                    // spinner falls back to row 0.
                    val pos = jobListAdapter.getPosition(viewModel.selectedJob)
                    requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner).setSelection((if (pos >= 0) pos else 0))
                }
            }
        })


        // The single-row case is what locks the item spinner on the "Select Job First" placeholder
        // posted by the job listener.
        viewModel.itemNameList.observe(viewLifecycleOwner, Observer {
            itemListAdapter.clear()
            itemListAdapter.addAll(it)

           requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).isEnabled = true
            if (it.size == 1) {
                viewModel.selectedItem = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).isEnabled = false
            }

            if (it.size > 1) {
                if (viewModel.selectedItem?.itemId!! > 0) {
                    val pos = itemListAdapter.getPosition(viewModel.selectedItem)
                    requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner).setSelection((if (pos >= 0) pos else 0))
                }
            }
        })

        // A one-row placeholder such as "Select Item First" sets selectedStore to id 0, which
        // keeps type "I" adds blocked.
        viewModel.storeList.observe(viewLifecycleOwner, Observer {
            storeListAdapter.clear()
            storeListAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).isEnabled = true
            if (it.size == 1) {
                viewModel.selectedStore = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).isEnabled = false
            }

           if (it.size > 1) {
                if (viewModel.selectedStore?.storeId!! > 0) {
                    val pos = storeListAdapter.getPosition(viewModel.selectedStore)
                    requireView().findViewById<SearchableSpinner>(R.id.storeListSpinner).setSelection((if (pos >= 0) pos else 0))
                }
            }
        })

        // The same pattern as the other lists, for item groups: refill, enable, auto-select a
        // single row, or restore the earlier choice.
        viewModel.itemGroupTypeList.observe(viewLifecycleOwner, Observer {
            itemGroupTypeAdapter.clear()
            itemGroupTypeAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).isEnabled = true
            if (it.size == 1) {
                viewModel.selectedItemGroupType = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).isEnabled = false
            }

            if (it.size > 1) {
                // This reads selectedItemGroupType without a null check, unlike the other lists.
                if (viewModel.selectedItemGroupType.itemGroupTypeId > 0) {
                    val pos = itemGroupTypeAdapter.getPosition(viewModel.selectedItemGroupType)
                    requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner).setSelection((if (pos >= 0) pos else 0))
                }
            }
        })
    }


}
