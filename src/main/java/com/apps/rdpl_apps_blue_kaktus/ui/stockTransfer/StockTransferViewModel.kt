/*
 * Backs the stock transfer screen by loading destination jobs, items, source jobs, allocation
 * details and free stock from the network service and exposing each result as LiveData. The
 * intended flow starts with the destination job list, which is fetched when the ViewModel is
 * created, and uses the chosen job and item to request the lists and details that depend on them.
 * Every request raises a shared progress counter before it starts and lowers it in its success or
 * error callback. Results are handled on the main thread, where the counter is changed and errors
 * are shown. The selected jobs and item are plain fields that the fetch methods read, and
 * resetData returns them and the detail values to their defaults.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.data.model.ConfigModel
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STallocationDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STtoJobDetails
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class StockTransferViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every request subscription so that onCleared can cancel any that are still pending.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * The application context, not an activity, so the ViewModel can keep it for its whole life
     * and use it for request parameters and error messages.
     */
    val context: Context = getApplication<Application>()
    /**
     * Empty name and id 0 mean nothing is selected yet; fetchFromJobList reads selectedToJob.jobId
     * when its response arrives.
     */
    var selectedFromJob = JobModel("", 0)
    var selectedToJob = JobModel("", 0)
    var selectedItem = STitemModel("", 0)

    /**
     * Each list below is published with a prompt or status entry with id 0 as its first element,
     * followed by the server's rows.
     */
    var itemNameList = MutableLiveData<ArrayList<STitemModel>>(arrayListOf())
    var fromJobList = MutableLiveData<ArrayList<JobModel>>(arrayListOf())
    var toJobList = MutableLiveData<ArrayList<JobModel>>(arrayListOf())
    var allocationDetailList =
        MutableLiveData<ArrayList<STallocationDetailModel>>(arrayListOf())
    /**
     * Number of requests still running; it is only changed through showProgressDialog and
     * hideProgressDialog.
     */
    var showProgressDialogCounter = MutableLiveData<Int>(0)

    /**
     * Defaults to allocation mode; this class stores the value but does not branch on it.
     */
    var transType: StockTransferFragment.TransType =
        StockTransferFragment.TransType.ALLOCATION
    var autoLotAllocation: Boolean = true
    /**
     * Stays false until fetchConfigList finds the ITEM_LOT_WISE_ALLOCATION entry in the
     * configuration.
     */
    var isLotWiseAllocationEnabled = MutableLiveData<Boolean>(false)

    /**
     * Placeholder of zeros and "N/A" shown until fetchToJobDetails returns; resetData posts the
     * same value again.
     */
    var toJobAllocationDetail =
        MutableLiveData<STtoJobDetails>(
            STtoJobDetails(
                0f,
                0f,
                0f,
                "N/A"
            )
        )
    var fromJobAllocationDetail = MutableLiveData<STfromJobDetailModel>(
        STfromJobDetailModel(
            0f,
            0f,
            0f, false,
            arrayListOf(),
            "N/A"
        )
    )
    var freeStockDetail = MutableLiveData<STfromJobDetailModel>(
        STfromJobDetailModel(
            0f,
            0f,
            0f, false,
            arrayListOf(),
            "N/A"
        )
    )


    /**
     * Starts two requests at once, so the counter goes to 2 and the dialog stays up until both
     * have completed.
     */
    init {
        fetchToJobList()
        fetchConfigList()
        // Items and source jobs depend on the destination job, so both lists start with a single
        // prompt entry instead of data.
        itemNameList.postValue(arrayListOf(STitemModel("Select To Job First", 0)))
        fromJobList.postValue(arrayListOf(JobModel("Select To Job First", 0)))
    }

    fun fetchAllocationDetails() {

    }

    // Each pending request increments the counter; the dialog shows while it is above zero
    fun showProgressDialog() {
        showProgressDialogCounter.value?.let {
            showProgressDialogCounter.value = it + 1
        }
    }

    /**
     * Never takes the counter below zero; an extra call at 0 leaves it at 0.
     */
    fun hideProgressDialog() {
        showProgressDialogCounter.value?.let {
            if (it > 0) {
                showProgressDialogCounter.value = it - 1
            }
        }
    }

    /**
     * Loads the destination jobs that start the selection chain; it sends only the basic
     * parameters.
     */
    fun fetchToJobList() {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        val observable =
            ServiceGenerator.getInstance().services.getToJobList(basicParams)
        // The request runs on the IO scheduler and its result arrives on the computation
        // scheduler, so each callback moves to the main thread before touching the counter or
        // showing an error.
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<JobModel>>() {
                    override fun onSuccess(jobList: ArrayList<JobModel>) {
                        // LiveData.setValue, used by hideProgressDialog, must run on the main
                        // thread, which is why this whole block is scheduled there.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            jobList.let { list ->
                                var updatedJobList = arrayListOf<JobModel>()
                                // The header depends on the server list: 3 jobs become 4 entries
                                // with "Select Job" first, while an empty list becomes the single
                                // entry "No Data Available".
                                if (list.isEmpty()) {
                                    updatedJobList.add(JobModel("No Data Available", 0))
                                } else {
                                    updatedJobList.add(JobModel("Select Job", 0))
                                }
                                updatedJobList.addAll(list)
                                this@StockTransferViewModel.toJobList.postValue(updatedJobList)
                            } ?: Utils.showError(context, "No Items Available")
                            // Called on every success path so that each request lowers the counter
                            // exactly once.
                            hideProgressDialog()
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Loads the jobs that hold the given item, to be offered as transfer sources.
     */
    fun fetchFromJobList(itemId: Int) {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        // Adds the item id to the basic parameters under ITEM_ID.
        basicParams.addProperty("ITEM_ID", itemId)
        val observable =
            ServiceGenerator.getInstance().services.getFromJobList(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<JobModel>>() {
                    override fun onSuccess(jobList: ArrayList<JobModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            jobList.let { list ->
                                var updatedJobList = arrayListOf<JobModel>()
                                // An item id of 0 or below, such as the id 0 used by prompt
                                // entries, gives the header "Select Item First"; otherwise the
                                // header reflects whether the server list is empty.
                                if (itemId <= 0) {
                                    updatedJobList.add(JobModel("Select Item First", 0))
                                } else {
                                    if (list.isEmpty()) {
                                        updatedJobList.add(JobModel("No Data Available", 0))
                                    } else {
                                        updatedJobList.add(JobModel("Select Job", 0))
                                    }
                                }
                                // The selected destination job cannot also be the source
                                val availableJobList = list.filter {
                                    // With server ids 5, 7 and 9 and destination job 7, the
                                    // published list is the header followed by jobs 5 and 9.
                                    it.jobId != selectedToJob.jobId
                                }
                                updatedJobList.addAll(availableJobList)
                                this@StockTransferViewModel.fromJobList.postValue(updatedJobList)
                            } ?: Utils.showError(context, "No Items Available")
                            hideProgressDialog()
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Loads the items for the given job under JOB_ID and publishes them after a "Select Item" or
     * "No Data Available" header, built the same way as the job lists.
     */
    fun fetchItemNameList(jobID: Int) {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        basicParams.addProperty("JOB_ID", jobID)
        val observable =
            ServiceGenerator.getInstance().services.getItemNameList(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<STitemModel>>() {
                    override fun onSuccess(jobList: ArrayList<STitemModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            jobList.let { list ->
                                var updatedJobList = arrayListOf<STitemModel>()
                                if (list.isEmpty()) {
                                    updatedJobList.add(STitemModel("No Data Available", 0))
                                } else {
                                    updatedJobList.add(STitemModel("Select Item", 0))
                                }
                                updatedJobList.addAll(list)
                                this@StockTransferViewModel.itemNameList.postValue(updatedJobList)
                            } ?: Utils.showError(context, "No Items Available")
                            hideProgressDialog()
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Fetches the destination job's figures for one item, sending both JOB_ID and ITEM_ID, and
     * replaces toJobAllocationDetail with the result.
     */
    fun fetchToJobDetails(jobID: Int, itemID: Int) {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        basicParams.addProperty("JOB_ID", jobID)
        basicParams.addProperty("ITEM_ID", itemID)
        val observable =
            ServiceGenerator.getInstance().services.getToJobDetails(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<STtoJobDetails>() {
                    override fun onSuccess(detail: STtoJobDetails) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // The counter is lowered before the result is posted, so the dialog
                            // may close just before the new details appear.
                            hideProgressDialog()
                            detail?.let { list ->
                                this@StockTransferViewModel.toJobAllocationDetail.postValue(detail)
                            } ?: Utils.showError(context, "No Data Available")
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Fetches the source job's details for one item using the same JOB_ID and ITEM_ID parameters
     * and publishes them to fromJobAllocationDetail.
     */
    fun fetchFromJobAllocationDetails(jobID: Int, itemID: Int) {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        basicParams.addProperty("JOB_ID", jobID)
        basicParams.addProperty("ITEM_ID", itemID)
        val observable =
            ServiceGenerator.getInstance().services.getFromJobDetails(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<STfromJobDetailModel>() {
                    override fun onSuccess(detail: STfromJobDetailModel) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Each branch lowers the counter itself, so it drops by one whichever
                            // branch runs.
                            detail?.let { list ->
                                this@StockTransferViewModel.fromJobAllocationDetail.postValue(detail)
                                hideProgressDialog()
                            } ?: run {
                                hideProgressDialog()
                                Utils.showError(context, "No Data Available")
                            }
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Fetches free stock for an item by ITEM_ID alone; the response has the same shape as the
     * source job details and goes to freeStockDetail.
     */
    fun fetchFreeStockDetails(itemID: Int) {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        basicParams.addProperty("ITEM_ID", itemID)
        val observable =
            ServiceGenerator.getInstance().services.getFreeStockDetails(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<STfromJobDetailModel>() {
                    override fun onSuccess(detail: STfromJobDetailModel) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            detail?.let { list ->
                                this@StockTransferViewModel.freeStockDetail.postValue(detail)
                            } ?: Utils.showError(context, "No Data Available")
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )
    }

    /**
     * Reads the server configuration; here only the lot-wise allocation flag is taken from it.
     */
    fun fetchConfigList() {
        showProgressDialog()
        var basicParams = Utils.getBasicParams(context)
        val observable =
            ServiceGenerator.getInstance().services.getConfigList(basicParams)
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(
                    Schedulers.computation()
                )
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ConfigModel>>() {
                    override fun onSuccess(response: ArrayList<ConfigModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Every entry is checked, and when several have the matching code, the
                            // last one posted is the value observers receive.
                            for (config in response) {
                                if (config.configCode == "ITEM_LOT_WISE_ALLOCATION") {
                                    // Kotlin's toBoolean gives true only for "true" in any letter
                                    // case, so any other value turns the flag off.
                                    isLotWiseAllocationEnabled.postValue(config.configValue.toBoolean())
                                }
                            }
                            hideProgressDialog()
                        }
                    }

                    override fun onError(error: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgressDialog()
                            Utils.showError(context, error.message)
                        }
                    }
                })
        )

    }

    /**
     * Disposing cancels pending requests, so their callbacks do not run after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Clears the selections and posts the placeholder details again; the lists, transType,
     * autoLotAllocation and the lot-wise flag are kept as they are.
     */
    fun resetData() {
        selectedFromJob = JobModel("", 0)
        selectedToJob = JobModel("", 0)
        selectedItem = STitemModel("", 0)
        // postValue applies these values on a later main-thread pass, while the selection fields
        // above change at once.
        toJobAllocationDetail.postValue(
            STtoJobDetails(
                0f,
                0f,
                0f,
                "N/A"
            )
        )
        fromJobAllocationDetail.postValue(
            STfromJobDetailModel(
                0f,
                0f,
                0f, false,
                arrayListOf(),
                "N/A"
            )
        )
        freeStockDetail.postValue(
            STfromJobDetailModel(
                0f,
                0f,
                0f, false,
                arrayListOf(),
                "N/A"
            )
        )
    }

}
