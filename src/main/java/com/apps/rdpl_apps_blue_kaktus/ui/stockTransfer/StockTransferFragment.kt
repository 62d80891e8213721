/*
 * Lets the user pick a transaction type, a to-job, an item and, for a transfer, a from-job, then
 * sends the store-wise quantities to the server along with the device location. Each pick leads to
 * the next: the radio group resets the view model, the to-job spinner loads the item list, the
 * item spinner starts the detail fetches for the chosen type, and the from-job spinner loads that
 * job's allocation. The spinners only write selections into the shared StockTransferViewModel and
 * ask it to fetch. LiveData observers then refill the adapters and panels. Saving ends in
 * SaveTransDataObserver, which gets the server's answer off the main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STitemModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.schedulers.Schedulers

/**
 * The "Allocation" card: allocates free stock to a job, transfers it from one job to another, or
 * de-allocates it from a job, store by store (and lot by lot through ATlotDataFragment). Lists,
 * selections and details live in the activity-scoped StockTransferViewModel; FromJobObserver and
 * TransTypeObserver fill the detail panels and the transfer rows.
 */
class StockTransferFragment : Fragment() {

    /**
     * The type's name is sent as TRANS_TYPE, and each value maps to exactly one radio button in
     * initialize.
     */
    enum class TransType { ALLOCATION, TRANSFER, DEALLOCATION }

    /**
     * Lives in the activity's store rather than the fragment's, so selections, lists and details
     * survive a view rebuilt on rotation. The observer and listener classes reach it through this
     * fragment.
     */
    val viewModel: StockTransferViewModel by createViewModelLazy(
        StockTransferViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )

    /**
     * Sum of the transfer quantities of the shown rows, kept by the observers and row listeners.
     */
    var transferredQty = 0.0f
    /**
     * Its allocationDetails are the STORE_WISE rows that saveTransData sends. Because it is
     * lateinit, reading it before it is assigned throws.
     */
    lateinit var transferDetailAdapter: AllocationDetailAdapter
    /**
     * Built in onViewCreated and shown or hidden only by the showProgressDialogCounter observer.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * All three adapters are made in initialize, and their list observers there replace their
     * contents wholesale.
     */
    lateinit var toJobAdapter: ArrayAdapter<JobModel>
    lateinit var fromJobAdapter: ArrayAdapter<JobModel>
    lateinit var itemAdapter: ArrayAdapter<STitemModel>

    /**
     * Cancelled when the fragment stops, so any request made with its token ends with the screen.
     */
    var mCancellationTokenSource = CancellationTokenSource()
    val LOCATION_REQUEST_CODE = 101
    /**
     * Set in onCreate from the host activity and null only before that.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null

    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A cancelled source stays cancelled, so each start gets a fresh one
        mCancellationTokenSource = CancellationTokenSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stock_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set only when the host is HomeActivity, using this fragment's tag; any
        // other host keeps its own toolbar.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        // This is a count rather than a flag: the dialog shows for any value above zero and is
        // hidden only at zero or below, so several overlapping requests can share one dialog.
        viewModel.showProgressDialogCounter.observe(viewLifecycleOwner, Observer {
            if (it > 0)
                progressDialog.show()
            else
                DialogUtils.hideProgressDialog(progressDialog)
        })

        // Runs after the dialog is set up and before the detail observers, because it creates the
        // adapters and list observers and needs the view that requireView returns.
        initialize()

        // LiveData hands a new observer its latest value, so a rebuilt view gets the to-job panel
        // filled from the view model at once. A missing unit shows N/A.
        viewModel.toJobAllocationDetail.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.to_job_item_qty_text_view).text = it.itemQty.toString()
            requireView().findViewById<TextView>(R.id.to_job_allocated_text_view).text = it.allocatedQty.toString()
            requireView().findViewById<TextView>(R.id.to_job_remaining_text_view).text = it.remainingQty.toString()
            requireView().findViewById<TextView>(R.id.to_job_uom_text_view).text = it.uom ?: "N/A"
        })
        // Free stock (for allocation) and a job's allocation (for transfer and de-allocation) use
        // the same model type but come through different LiveData and different observers.
        viewModel.freeStockDetail.observe(viewLifecycleOwner, FromJobObserver<STfromJobDetailModel>(this))
        viewModel.fromJobAllocationDetail.observe(viewLifecycleOwner, TransTypeObserver<STfromJobDetailModel>(this))

        requireView().findViewById<TextView>(R.id.save_transaction).setOnClickListener(ConfirmTransferClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // As the other activity-scoped flows do: the next visit starts with a fresh view model
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().viewModelStore.clear()
        }
    }

    /**
     * Saves the shown rows with the device location. Called by ConfirmTransferPositiveListener on
     * the main thread once a location is known.
     */
    fun saveTransData(latitude: Double, longitude: Double) {
        // The checks run in this order, and the first failure shows its toast and stops the save.
        // Ids of zero or below are the placeholder rows.
        if (viewModel.selectedToJob.jobId <= 0) {
            Utils.showToast(context, "Select Job First")
            return
        }
        if (viewModel.selectedItem.itemId <= 0) {
            Utils.showToast(context, "Select Item First")
            return
        }
        // Only a transfer needs a from-job. For the other types, FROM_JOB_ID carries whatever
        // selectedFromJob holds.
        if (viewModel.transType == TransType.TRANSFER && viewModel.selectedFromJob.jobId <= 0) {
            Utils.showToast(context, "Select From Job First")
            return
        }
        // transferredQty is zeroed whenever the type or the item changes, so each new pick needs
        // its quantities entered again.
        if (transferredQty <= 0) {
            Utils.showToast(context, "Enter Transfer Qty")
            return
        }
        // The location goes inside BASICPARAMS as DEVICE_LATITUDE and DEVICE_LONGITUDE, not at the
        // top level with the transaction fields.
        val dataObject = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        dataObject.addProperty("TRANS_TYPE", viewModel.transType.name)
        dataObject.addProperty("TO_JOB_ID", viewModel.selectedToJob.jobId)
        dataObject.addProperty("FROM_JOB_ID", viewModel.selectedFromJob.jobId)
        dataObject.addProperty("ITEM_ID", viewModel.selectedItem.itemId)
        dataObject.addProperty("TRANSFER_QTY", transferredQty)
        // The rows as shown, each with its TRANSFER_QTY and its LOT_WISE lots
        dataObject.add("STORE_WISE", Gson().toJsonTree(transferDetailAdapter.allocationDetails))

        // The dialog count is raised before the request starts.
        viewModel.showProgressDialog()
        // The subscription is kept in DisposableManager. The call runs on the io scheduler and its
        // result is delivered on the computation scheduler, so SaveTransDataObserver is not on the
        // main thread and must post any UI work there.
        DisposableManager.add(
            ServiceGenerator
                .getInstance()
                .services
                .saveAllocationTransferTrans(dataObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(SaveTransDataObserver(this))
        )
    }

    private fun initialize() {
        val toJobSpinner = requireView().findViewById<SearchableSpinner>(R.id.to_job_spinner)
        val itemSpinner = requireView().findViewById<SearchableSpinner>(R.id.item_spinner)
        val fromJobSpinner = requireView().findViewById<SearchableSpinner>(R.id.from_job_spinner)

        val radioGroup = requireView().findViewById<RadioGroup>(R.id.trans_type_radio_group)
        // The saved type is checked before the listener below is attached, so restoring it does
        // not trigger the reset.
        radioGroup.check(
            when (viewModel.transType) {
                TransType.ALLOCATION -> R.id.allocation_radio_button
                TransType.TRANSFER -> R.id.transfer_radio_button
                TransType.DEALLOCATION -> R.id.deallocation_radio_button
            }
        )
        showFromJob()
        // Any id other than the two mapped buttons falls back to ALLOCATION.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.transType = when (checkedId) {
                R.id.transfer_radio_button -> TransType.TRANSFER
                R.id.deallocation_radio_button -> TransType.DEALLOCATION
                else -> TransType.ALLOCATION
            }
            // Another type starts a new entry
            viewModel.resetData()
            // Zeroed together with the view model, so the old rows' total is not sent for the new
            // type.
            transferredQty = 0.0f
            showFromJob()
            // Each spinner goes back to its placeholder row.
            toJobSpinner.setSelection(0)
            itemSpinner.setSelection(0)
            fromJobSpinner.setSelection(0)
        }

        // Row 0 of each list is a placeholder with id 0 and cannot be picked
        toJobAdapter = object : ArrayAdapter<JobModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        toJobAdapter.setDropDownViewResource(R.layout.item_spinner)
        toJobSpinner.adapter = toJobAdapter
        // Stays locked until its list observer sees more than the placeholder row.
        toJobSpinner.isEnabled = false
        toJobSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            // A real job loads its items. The placeholder instead posts a one-row item list, which
            // the item observer turns into a locked spinner at row 0.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val job = toJobSpinner.selectedItem as JobModel
                viewModel.selectedToJob = job
                if (job.jobId > 0)
                    viewModel.fetchItemNameList(job.jobId)
                else
                    viewModel.itemNameList.postValue(arrayListOf(STitemModel("Select To Job First", 0)))
            }
        }

        itemAdapter = object : ArrayAdapter<STitemModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemAdapter.setDropDownViewResource(R.layout.item_spinner)
        itemSpinner.adapter = itemAdapter
        itemSpinner.isEnabled = false
        itemSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = itemSpinner.selectedItem as STitemModel
                viewModel.selectedItem = item
                // A new item discards the quantities entered for the previous one.
                transferredQty = 0.0f
                if (item.itemId > 0) {
                    // Allocation needs the to-job's figures and the free stock. Transfer needs the
                    // to-job's figures and the list of jobs holding this item; that job's
                    // allocation arrives once one is picked in the from-job spinner.
                    when (viewModel.transType) {
                        TransType.ALLOCATION -> {
                            viewModel.fetchToJobDetails(viewModel.selectedToJob.jobId, item.itemId)
                            viewModel.fetchFreeStockDetails(item.itemId)
                        }
                        TransType.TRANSFER -> {
                            viewModel.fetchToJobDetails(viewModel.selectedToJob.jobId, item.itemId)
                            viewModel.fetchFromJobList(item.itemId)
                        }
                        // De-allocation releases the job's own allocation
                        TransType.DEALLOCATION ->
                            viewModel.fetchFromJobAllocationDetails(viewModel.selectedToJob.jobId, item.itemId)
                    }
                } else {
                    // No item: the details go back to empty, the chosen job stays
                    val toJob = viewModel.selectedToJob
                    viewModel.resetData()
                    viewModel.selectedToJob = toJob
                    // A one-row list locks the from-job spinner until an item is picked again.
                    viewModel.fromJobList.postValue(arrayListOf(JobModel("Select Item First", 0)))
                }
            }
        }

        fromJobAdapter = object : ArrayAdapter<JobModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        fromJobAdapter.setDropDownViewResource(R.layout.item_spinner)
        fromJobSpinner.adapter = fromJobAdapter
        fromJobSpinner.isEnabled = false
        fromJobSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val job = fromJobSpinner.selectedItem as JobModel
                viewModel.selectedFromJob = job
                // Needs both a real from-job and a real item. Picking the placeholder leaves the
                // last details as they were.
                if (job.jobId > 0 && viewModel.selectedItem.itemId > 0)
                    viewModel.fetchFromJobAllocationDetails(job.jobId, viewModel.selectedItem.itemId)
            }
        }

        // A list with only its placeholder row leaves the spinner locked
        viewModel.toJobList.observe(viewLifecycleOwner, Observer {
            toJobAdapter.clear()
            toJobAdapter.addAll(it)
            // For example, a list holding only the placeholder has size 1 and stays locked; one
            // more job makes it 2 and unlocks the spinner.
            toJobSpinner.isEnabled = it.size > 1
        })
        viewModel.itemNameList.observe(viewLifecycleOwner, Observer {
            itemAdapter.clear()
            itemAdapter.addAll(it)
            itemSpinner.isEnabled = it.size > 1
            // Returns to row 0 after each refill, so a position from the old list is never kept as
            // the selection.
            itemSpinner.setSelection(0)
        })
        viewModel.fromJobList.observe(viewLifecycleOwner, Observer {
            fromJobAdapter.clear()
            fromJobAdapter.addAll(it)
            fromJobSpinner.isEnabled = it.size > 1
            fromJobSpinner.setSelection(0)
        })
    }

    /**
     * Only a transfer has a job to take the stock from.
     */
    private fun showFromJob() {
        // GONE rather than INVISIBLE, so the layout closes up around the hidden spinner and its
        // label.
        val visibility = if (viewModel.transType == TransType.TRANSFER) View.VISIBLE else View.GONE
        requireView().findViewById<SearchableSpinner>(R.id.from_job_spinner).visibility = visibility
        requireView().findViewById<TextView>(R.id.from_job_spinner_label).visibility = visibility
    }
}
