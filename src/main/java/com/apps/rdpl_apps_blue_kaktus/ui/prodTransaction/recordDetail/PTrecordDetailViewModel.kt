/*
 * Loads one production transaction record for editing and fills the dropdown lists its screen
 * needs. On creation the init block sends the record's action code, process, reference, job,
 * location and type to the detail service. The response sets the selected from/to process, job and
 * departments. Then, by action code and record type, each list either gets a one-item list holding
 * the record's own value or is loaded from the server by one of the fetch methods. Each fetch
 * builds on Utils.getBasicParams, runs on the io scheduler and posts, from the main thread, a new
 * list headed by an id-0 prompt entry.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTjobListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTlotCutListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTprocessListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import timber.log.Timber

/**
 * prodTransactionData must carry a non-null selectedAction and selectedRecord: init passes it
 * straight to getRecordDataFromAPI, whose !! reads would throw during construction.
 */
class PTrecordDetailViewModel(
    val prodTransactionData: ProdTransactionData,
    application: Application
) :
    AndroidViewModel(application) {
    /**
     * Holds the subscriptions of the detail request and of most list fetches so that onCleared can
     * cancel them together.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    var isLotcutDataAvailable: Boolean = false


    //Value getter and setters

    private var selectedToDept = PTdeptListModel(null, 0)
    private var selectedFromDept = PTdeptListModel(null, 0)
    var prodTransaction: MutableLiveData<ProdTransactionData> = MutableLiveData()
    private var selectedJobNo = PTjobListModel(0, null)
    private var selectedFromProcess = PTprocessListModel(0, null)
    private var selectedToProcess = PTprocessListModel(0, null)
    private var selectedLotCutPlan = PTlotCutListModel(null, 0)
    /**
     * The view writes the user's picks through these setters. A successful detail response
     * overwrites every selection here except the lot cut plan, and later fetches read
     * selectedToProcess and selectedLotCutPlan, so the order of those writes matters.
     */
    fun getSelectedToDept() = selectedToDept
    fun setSelectedToDept(value: PTdeptListModel) { selectedToDept = value }
    fun getSelectedFromDept() = selectedFromDept
    fun setSelectedFromDept(value: PTdeptListModel) { selectedFromDept = value }
    fun getSelectedJobNo() = selectedJobNo
    fun setSelectedJobNo(value: PTjobListModel) { selectedJobNo = value }
    fun getSelectedFromProcess() = selectedFromProcess
    fun setSelectedFromProcess(value: PTprocessListModel) { selectedFromProcess = value }
    fun getSelectedToProcess() = selectedToProcess
    fun setSelectedToProcess(value: PTprocessListModel) { selectedToProcess = value }
    fun getSelectedLotCutPlan() = selectedLotCutPlan
    fun setSelectedLotCutPlan(value: PTlotCutListModel) { selectedLotCutPlan = value }
    var selectedBillDate = MutableLiveData("")
    private var context = getApplication<Application>()

    var fragmentInteraction: PTrecordDetailFragment.FragmentInteraction? = null

    //list Data
    var toDeptList = MutableLiveData(arrayListOf(PTdeptListModel(department = "Select Department", departmentId = 0)))
    /**
     * Each list starts as a single prompt entry with id 0, so a spinner has something to show
     * before any fetch. The fetches below replace the whole list rather than appending, always
     * keeping an id-0 entry at index 0.
     */
    var fromDeptList = MutableLiveData(arrayListOf(PTdeptListModel(department = "Select Department", departmentId = 0)))
    var toProcessList =
        MutableLiveData(arrayListOf(PTprocessListModel(0, "Select Process")))
    var fromProcessList =
        MutableLiveData(arrayListOf(PTprocessListModel(0, "Select Process")))
    var jobNoList = MutableLiveData(arrayListOf(PTjobListModel(0, "Select Job")))
    var lotCutPlanList =
        MutableLiveData(arrayListOf(PTlotCutListModel(lotCut = "Select Lot Cut Plan", lotCutId = 0)))

    //progress dialog
    var showProgressDialog = MutableLiveData(false)

    /**
     * Receives the raw detail response so the view can read fields that have no list of their own.
     */
    val recordDetailFromApi: MutableLiveData<PTrecordDetailModel> = MutableLiveData()


    /**
     * The response is handled in one main-thread block: it first publishes the raw record and
     * rebuilds the five selections from it, then branches on the action code captured before the
     * request. Each branch decides, list by list, whether the record's value is fixed as the only
     * choice or the list is fetched again. Some lists get a "Select … first" placeholder until an
     * upstream choice is made. An action code matching no branch leaves every list at its initial
     * prompt.
     */
    private fun getRecordDataFromAPI(prodTransactionData: ProdTransactionData) {
        showProgressDialog.postValue(true)
        // Captured before the request so the callback branches on the values sent, even if
        // prodTransactionData is changed meanwhile.
        val actionType = prodTransactionData.selectedAction!!.actionCode
        val processId = prodTransactionData.selectedRecord!!.processId
        val refId = prodTransactionData.selectedRecord!!.refId
        val jobId = prodTransactionData.selectedRecord!!.jobId
        val type = prodTransactionData.selectedRecord!!.type
        Timber.tag("viewmodel").d("Retriving Data from detail api")

        // The basic parameters come from Utils; the record-specific keys are added to that same
        // JSON object, and DEPT_ID is taken from the record's locationId.
        var params = Utils.getBasicParams(context)
        params.addProperty("ACTION_CODE", prodTransactionData.selectedAction!!.actionCode)
        params.addProperty("PROCESS_ID", processId)
        params.addProperty("REF_ID", refId)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("DEPT_ID", prodTransactionData.selectedRecord!!.locationId)
        params.addProperty("TYPE", type)


        val recordDetail = ServiceGenerator.getInstance().services.getPTrecordDetail(params)
        // The request runs on io and its result is delivered on computation; every callback then
        // reposts its work to the main thread with scheduleDirect, so all writes to the selected
        // fields happen there.
        val disposable = recordDetail.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation()).subscribeWith(object :
                DisposableSingleObserver<PTrecordDetailModel>() {
                override fun onSuccess(recordDetail: PTrecordDetailModel) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        recordDetailFromApi.postValue(recordDetail)
                        // Each selection is rebuilt from id/name pairs in the response, in the
                        // argument order each model's constructor takes, so the spinners can show
                        // the record's current value.
                        selectedToProcess =
                            PTprocessListModel(recordDetail.toProcessID, recordDetail.toProcess)
                        selectedFromProcess =
                            PTprocessListModel(recordDetail.fromProcessID, recordDetail.fromProcess)
                        selectedJobNo = PTjobListModel(recordDetail.jobID, recordDetail.jobNumber)
                        selectedFromDept = PTdeptListModel(recordDetail.fromDept, recordDetail.fromDeptID)
                        selectedToDept = PTdeptListModel(recordDetail.toDept, recordDetail.toDeptID)

                        // For "WD" the processes stay fixed. Jobs are fetched using the process id
                        // from the record, and to-departments are fetched using the response's to
                        // process. From-department and lot cut lists wait for a job choice.
                        if (actionType == "WD") {
                            toProcessList.postValue(arrayListOf(selectedToProcess))
                            fromProcessList.postValue(arrayListOf(selectedFromProcess))
                            fetchJobList(processId)
                            // actionType comes from a nullable actionCode, and processId from the
                            // rebuilt selection; !! throws if either is null.
                            fetchToDeptList(actionType!!, selectedToProcess.processId!!)
                            fromDeptList.postValue(arrayListOf(PTdeptListModel(department = "Select Job First", departmentId = 0)))
                            lotCutPlanList.postValue(arrayListOf(PTlotCutListModel(lotCut = "Select Job First", lotCutId = 0)))

                        } else if (actionType == "II" || actionType == "RT") {
                            // "II" with type "A" and "RT" with type "R" or "T" take identical
                            // steps: everything fixed except the to-department and lot cut plan
                            // lists, which are fetched.
                            if (actionType == "II" && type == "A") {
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                toProcessList.postValue(arrayListOf(selectedToProcess))
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                fromDeptList.postValue(arrayListOf(selectedFromDept))
                                fetchToDeptList(actionType, selectedToProcess.processId!!)
                                // Lot cut plans are keyed by the response's from process and job,
                                // not by the record's processId.
                                fetchLotCutPlanList(
                                    recordDetail.fromProcessID,
                                    recordDetail.jobID,
                                )
                            } else if (actionType == "RT" && (type == "R" || type == "T")) {
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                toProcessList.postValue(arrayListOf(selectedToProcess))
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                fromDeptList.postValue(arrayListOf(selectedFromDept))
                                fetchToDeptList(actionType, selectedToProcess.processId!!)
                                fetchLotCutPlanList(
                                    recordDetail.fromProcessID,
                                    recordDetail.jobID,
                                )
                            } else {
                                // Remaining "II"/"RT" types, e.g. "II" with type "F": the to
                                // process list is fetched, and to-departments show a placeholder
                                // until a to process is chosen. Lot cut plans are still fetched.
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                fetchToProcessList(
                                    recordDetail.jobID,
                                    actionType,
                                    processId,
                                    type
                                )
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                fromDeptList.postValue(arrayListOf(selectedFromDept))
                                toDeptList.postValue(
                                    arrayListOf(
                                        PTdeptListModel(
                                            department = "Select To process first",
                                            departmentId = 0
                                        )
                                    )
                                )
                                fetchLotCutPlanList(
                                    recordDetail.fromProcessID,
                                    recordDetail.jobID,
                                )
                            }

                        }
                        else if (actionType == "IE") {
                            // For "IE" with type "F", the from process is open for choice, so
                            // from-departments show a placeholder until it is picked. Every other
                            // list is fixed to the record.
                            if (type == "F") {
                                fetchFromProcessList(recordDetail.jobID, actionType, refId)
                                toProcessList.postValue(arrayListOf(selectedToProcess))
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                toDeptList.postValue(arrayListOf(selectedToDept))
                                fromDeptList.postValue(arrayListOf(PTdeptListModel(department = "Select From process frist", departmentId = 0)))
                            } else if (type == "A") {
                                // For "IE" with type "A" only the from-department list is fetched.
                                // An "IE" record of any other type changes no list.
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                toProcessList.postValue(arrayListOf(selectedToProcess))
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                toDeptList.postValue(arrayListOf(selectedToDept))
                                // selectedLotCutPlan is not rebuilt by this response, so unless
                                // the setter was called earlier it still holds its initial
                                // lotCutId of 0, which is what LOT_CUT_ID will carry.
                                fetchFromDeptList(
                                    actionType,
                                    recordDetail.fromProcessID,
                                    refId,
                                    jobId,
                                    selectedLotCutPlan.lotCutId!!
                                )

                            }
                        }
                        else if (actionType == "RE") {
                            // For "RE" with type "F" or "A" the to process is open for choice, so
                            // the to-department list waits on it.
                            if (type == "F" || type == "A") {
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                fetchToProcessList(recordDetail.jobID, actionType, processId, type)
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                fromDeptList.postValue(arrayListOf(selectedFromDept))
                                toDeptList.postValue(arrayListOf(PTdeptListModel(department = "Select To process first", departmentId = 0)))

                            }
                            else{
                                // Any other "RE" type fixes all processes, job and
                                // from-department, and fetches to-departments for the response's
                                // to process.
                                fromProcessList.postValue(arrayListOf(selectedFromProcess))
                                toProcessList.postValue(arrayListOf(selectedToProcess))
                                jobNoList.postValue(arrayListOf(selectedJobNo))
                                fromDeptList.postValue(arrayListOf(selectedFromDept))
                                fetchToDeptList(actionType, selectedToProcess.processId!!)


                            }
                        }else if (actionType == "WI"){
                            // "WI" fixes everything except to-departments, which are fetched with
                            // the record's own processId rather than the to process.
                            fromProcessList.postValue(arrayListOf(selectedFromProcess))
                            toProcessList.postValue(arrayListOf(selectedToProcess))
                            jobNoList.postValue(arrayListOf(selectedJobNo))
                            fromDeptList.postValue(arrayListOf(selectedFromDept))
                            fetchToDeptList(actionType, processId)
                        }else if (actionType == "WR"){
                            // "WR" takes the same steps as "WI".
                            fromProcessList.postValue(arrayListOf(selectedFromProcess))
                            toProcessList.postValue(arrayListOf(selectedToProcess))
                            jobNoList.postValue(arrayListOf(selectedJobNo))
                            fromDeptList.postValue(arrayListOf(selectedFromDept))
                            fetchToDeptList(actionType, processId)
                        }
                        // Cleared here after the branch's own fetches have set it true. Each of
                        // those fetches handles its own completion separately.
                        showProgressDialog.postValue(false)
                    }
                }

                // A failed detail request leaves every list at its initial prompt and only reports
                // the message through Utils.showError.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        showProgressDialog.postValue(false)
                        Utils.showError(getApplication(), e.message)

                    }
                }

            })
        // Added to compositeDisposable so a request still running is cancelled when the view model
        // is cleared.
        compositeDisposable.add(disposable)

    }

    /**
     * Loads the departments a process can send to under an action code. For example, three
     * departments from the server become a four-item list with "Select Department " at index 0; an
     * empty reply becomes the single entry "No Data Available ".
     */
    fun fetchToDeptList(actionType: String, processId: Int) {
        showProgressDialog.postValue(true)
        val params = Utils.getBasicParams(getApplication())
        params.addProperty("ACTION_CODE", actionType)
        params.addProperty("PROCESS_ID", processId)
        val toDeptListCall = ServiceGenerator.getInstance().services.getPTtoDeptList(params)
        val disposable = toDeptListCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<PTdeptListModel>>() {
                override fun onSuccess(deptList: ArrayList<PTdeptListModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (deptList == null) {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, "No Record Detail Found")
                            return@scheduleDirect
                        }
                        // A fresh list is built instead of mutating the server's, so observers
                        // always receive a new instance. The id-0 header tells the view that
                        // nothing real is selected.
                        val newList: ArrayList<PTdeptListModel> = ArrayList()
                        if (deptList.isEmpty()) {
                            newList.add(PTdeptListModel(department = "No Data Available ", 0))

                        } else {
                            newList.add(PTdeptListModel(department = "Select Department ", 0))
                        }
                        newList.addAll(deptList)
                        toDeptList.postValue(newList)

                        showProgressDialog.postValue(false)
                    }
                }

                // On failure the previous toDeptList value stays in place; only the progress flag
                // and an error message are posted.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        showProgressDialog.postValue(false)
                        Utils.showError(context, e.message)
                    }
                }

            })
        compositeDisposable.add(disposable)
    }


    /**
     * Loads the processes a job can come from for one reference and action code. It is called by
     * the detail response for "IE" with type "F", and is public so the view can reload it.
     */
    fun fetchFromProcessList(jobId: Int, actionType: String, refId: Int) {
        showProgressDialog.postValue(true)
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("REF_ID", refId)
        params.addProperty("ACTION_CODE", actionType)


        val fromProcessListCall = ServiceGenerator.getInstance().services.getPTfromProcessList(params)
        val disposable =
            fromProcessListCall.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(
                    object : DisposableSingleObserver<ArrayList<PTprocessListModel>>() {
                        override fun onSuccess(processList: ArrayList<PTprocessListModel>) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                if (processList == null) {
                                    Utils.showError(context, "No Process list Found")
                                    showProgressDialog.postValue(false)
                                    return@scheduleDirect
                                }

                                // Same header rule as the department fetch: "No Data Available"
                                // when the server sends nothing, otherwise "Select Process"
                                // followed by every returned process.
                                val newList: ArrayList<PTprocessListModel> = ArrayList()
                                if (processList.isEmpty()) {
                                    newList.add(PTprocessListModel(0, "No Data Available"))

                                } else {
                                    newList.add(PTprocessListModel(0, "Select Process"))
                                }
                                newList.addAll(processList)
                                fromProcessList.postValue(newList)
                                showProgressDialog.postValue(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, e.message)
                            }
                        }

                    })
        compositeDisposable.add(disposable)

    }

    /**
     * Loads the processes a job can move to, filtered by action code, current process and record
     * type. Its result feeds selectedToProcess, which fetchToDeptList then takes as its process
     * id.
     */
    fun fetchToProcessList(jobId: Int, actionType: String, processId: Int, type: String) {
        showProgressDialog.postValue(true)
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("ACTION_CODE", actionType)
        params.addProperty("PROCESS_ID", processId)
        params.addProperty("TYPE", type)


        val toProcessListCall =
            ServiceGenerator.getInstance().services.getPTtoProcessList(params)
        val disposable =
            toProcessListCall.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(
                    object : DisposableSingleObserver<ArrayList<PTprocessListModel>>() {
                        override fun onSuccess(processList: ArrayList<PTprocessListModel>) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                if (processList == null) {
                                    showProgressDialog.postValue(false)
                                    Utils.showError(context, "No Process list Found")
                                    return@scheduleDirect
                                }
                                // Built the same way as the from-process list but posted to
                                // toProcessList; the header carries process id 0.
                                val newList: ArrayList<PTprocessListModel> = ArrayList()
                                if (processList.isEmpty()) {
                                    newList.add(PTprocessListModel(0, "No Data Available"))

                                } else {
                                    newList.add(PTprocessListModel(0, "Select Process"))
                                }
                                newList.addAll(processList)
                                toProcessList.postValue(newList)

                                showProgressDialog.postValue(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, e.message)
                            }
                        }

                    })
        compositeDisposable.add(disposable)

    }

    /**
     * Loads the jobs available at one process. Only the "WD" branch calls it here, which is why
     * the from-department and lot cut lists there wait for a job.
     */
    fun fetchJobList(processId: Int) {
        showProgressDialog.postValue(true)
        val params = Utils.getBasicParams(context)
        params.addProperty("PROCESS_ID", processId)


        val jobListCall = ServiceGenerator.getInstance().services.getPTjobList(params)
        val disposable =
            jobListCall.subscribeOn(Schedulers.io()).observeOn(
                Schedulers.computation()
            ).subscribeWith(object : DisposableSingleObserver<ArrayList<PTjobListModel>>() {
                override fun onSuccess(jobList: ArrayList<PTjobListModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (jobList == null) {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, "No Job no list Found")
                            return@scheduleDirect
                        }
                        // The header reads "Select Job No", or "No Data Available" when the server
                        // returns no jobs.
                        val newList: ArrayList<PTjobListModel> =
                            ArrayList()
                        if (jobList.isEmpty()) {
                            newList.add(PTjobListModel(0, "No Data Available"))
                        } else {
                            newList.add(PTjobListModel(0, "Select Job No"))
                        }
                        newList.addAll(jobList)
                        jobNoList.postValue(newList)
                        showProgressDialog.postValue(false)
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        showProgressDialog.postValue(false)
                        Utils.showError(context, e.message)
                    }
                }

            })
        compositeDisposable.add(disposable)
    }


    /**
     * Loads source departments for a job at a process, narrowed by reference and lot cut plan. The
     * lotCutId passed in becomes LOT_CUT_ID, so the view should call this again after the user
     * changes the lot cut plan.
     */
    fun fetchFromDeptList(
        actionType: String,
        processId: Int,
        refId: Int,
        jobId: Int,
        lotCutId: Int
    ) {
        showProgressDialog.postValue(true)
        Timber.d("Fetching from dept list")
        val params = Utils.getBasicParams(context)
        params.addProperty("ACTION_CODE", actionType)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("PROCESS_ID", processId)
        params.addProperty("REF_ID", refId)
        params.addProperty("LOT_CUT_ID", lotCutId)


        val fromDeptListCall = ServiceGenerator.getInstance().services.getPTfromDeptList(params)
        val disposable =
            fromDeptListCall.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<PTdeptListModel>>() {
                    override fun onSuccess(deptList: ArrayList<PTdeptListModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (deptList == null) {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Job no list Found")
                                return@scheduleDirect
                            }
                            // Headed the same way as toDeptList: an id-0 "Select Department "
                            // entry, or "No Data Available " when the reply is empty.
                            val newList: ArrayList<PTdeptListModel> = ArrayList()
                            if (deptList.isEmpty()) {
                                newList.add(PTdeptListModel(department = "No Data Available ", 0))

                            } else {
                                newList.add(PTdeptListModel(department = "Select Department ", 0))
                            }
                            newList.addAll(deptList)
                            fromDeptList.postValue(newList)
                            showProgressDialog.postValue(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        // Registered with DisposableManager instead of this class's compositeDisposable.
        DisposableManager.add(disposable)
    }

    /**
     * Loads the lot cut plans for a job at a process. The detail response calls it with the
     * response's from process and job.
     */
    fun fetchLotCutPlanList(processId: Int, jobId: Int) {
        showProgressDialog.postValue(true)
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("PROCESS_ID", processId)


        val lotCutListCall = ServiceGenerator.getInstance().services.getLotCutList(params)
        val disposable = lotCutListCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation()).subscribeWith(
                object : DisposableSingleObserver<ArrayList<PTlotCutListModel>>() {
                    override fun onSuccess(lotcutList: ArrayList<PTlotCutListModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (lotcutList == null) {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Job no list Found")
                                return@scheduleDirect
                            }
                            // The header is "No Plan Available" for an empty reply and "Select
                            // Lotcut Plan" otherwise, with lotCutId 0 in both cases.
                            val newList: ArrayList<PTlotCutListModel> = ArrayList()
                            if (lotcutList.isEmpty()) {
                                newList.add(PTlotCutListModel(lotCut = "No Plan Available", 0))

                            } else {
                                newList.add(PTlotCutListModel(lotCut = "Select Lotcut Plan", 0))
                            }
                            newList.addAll(lotcutList)
                            lotCutPlanList.postValue(newList)

                        }
                    }

                    // Failure clears the progress flag and reports the message; lotCutPlanList
                    // keeps its previous value.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }

                })
        compositeDisposable.add(disposable)
    }

    /**
     * Called when the owning scope is finished; it disposes every subscription held in
     * compositeDisposable.
     */
    override fun onCleared() {
        Timber.d("ViewModel Cleared")
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }


    /**
     * Placed after every property declaration because Kotlin runs initializers in source order.
     * The lists, compositeDisposable and context must already exist when the detail request
     * starts.
     */
    init {
        Timber.tag("viewmodel").d("Viewmodel Created with record %s", prodTransactionData)
        getRecordDataFromAPI(prodTransactionData)
    }

}
