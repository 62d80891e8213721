/*
 * Holds the state of a general receive screen: the current choice for each dropdown, the option
 * lists that fill them, a few free-text form fields and a counter of requests in flight. Each
 * fetch method builds the basic request parameters from Utils, adds its own filter keys and starts
 * a call from ServiceGenerator's services. It passes the result to an observer given this view
 * model, so the observer can write into the matching list. Seven lists that need no input load in
 * init; the others take ids from earlier choices and are called later by the screen. Every fetch
 * raises the progress counter first, and onCleared disposes all subscriptions kept in
 * compositeDisposable.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRvendorModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.IssueModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Extends AndroidViewModel so it can hold the application context, which outlives any screen and
 * is what every request's basic parameters are built from.
 */
class GeneralRecieveViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context = getApplication<Application>()
    /**
     * Collects every observer returned by subscribeWith so onCleared can stop them all at once; it
     * is a var, but the code here never replaces it.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Current selections start as defaults with zero or null ids and null or placeholder names.
     * The screen replaces them as the user picks, and their ids are what get passed to the
     * dependent fetch methods.
     */
    var selectedGeneralType = GeneralTypeListModel(null, 0)
    var selectedTransType = TransTypeModel(null, null)
    var selectedItemType = ItemTypeModel(null, null)
    var selectedStore = StoreModel(0, "N/A")

    var selectedItem = GIitemNameModel(0, null, 0, false, "", 0)
    var selectedServicePO = ServicePOModel(null, 0)
    var selectedVendor = GRvendorModel("", 0)
    var selectedIssueNo = IssueModel("", 0)
    var selectedJobNo = JobModel("", 0)
    var selectedDepartment = ProcessorDeptModel(null, 0)
    var selectedItemGroupType=ItemGroupTypeModel("N/A",0)

    /**
     * Each option list starts with one prompt entry, such as Select General Type, so a dropdown
     * has something to show before its request returns. Prompts such as Select Vendor First mark
     * lists that keep only their prompt until a later fetch runs.
     */
    var generalTypeList = MutableLiveData(arrayListOf<GeneralTypeListModel>(GeneralTypeListModel("Select General Type", 0)))
    var transTypeList = MutableLiveData(arrayListOf<TransTypeModel>(TransTypeModel("Select Trans Type", null)))
    var itemTypeList = MutableLiveData(arrayListOf<ItemTypeModel>(ItemTypeModel("Select Item Type", null)))
    var servicePOList = MutableLiveData(arrayListOf(ServicePOModel("Select Vendor First", 0)))
    var vendorDeptList = MutableLiveData(arrayListOf(GRvendorModel("Select General Type First", 0)))
    var issueNoList = MutableLiveData(arrayListOf(IssueModel("Select Vendor First", 0)))
    var jobList = MutableLiveData(arrayListOf(JobModel("Select Job No", 0)))
    /**
     * The store list's seed entry has id 0 and an empty name, unlike selectedStore, whose default
     * name is N/A.
     */
    var storeList = MutableLiveData(arrayListOf(StoreModel(0, "")))
    var itemNameList = MutableLiveData(arrayListOf(GIitemNameModel(0, "Select item", 0, false, "",0)))
    /**
     * hsnList is a plain list, not LiveData, so nothing is notified when getGIHSNList fills it;
     * readers must look at it after that load.
     */
    var hsnList = arrayListOf<GIHSNListModel>()
    /**
     * grItemList starts empty, with no prompt entry.
     */
    var grItemList = MutableLiveData<ArrayList<GRitemModel>>(arrayListOf())
    var departmentList = MutableLiveData<ArrayList<ProcessorDeptModel>>(arrayListOf(ProcessorDeptModel("Select Department", 0)))
    var itemGroupTypeList = MutableLiveData(arrayListOf(ItemGroupTypeModel("Select Item Type", 0)))

    /**
     * Free-text form fields kept in the view model, so they survive configuration changes along
     * with the selections.
     */
    var ewayBillNo = ""
    var ewayBillDate = ""
    var remarks = ""

    // Number of pending requests; the progress dialog is shown while it is above zero
    var showProgressDialogCounter = MutableLiveData(0)

    /**
     * Loads the seven lists that need no earlier selection as soon as the view model is built.
     * Each call adds one to the counter, so the counter reaches 7 by the end of init unless a
     * response has already lowered it.
     */
    init {
        getGeneralTypeList_2()
        getItemTypeList_2()
        fetchJobList()
        fetchStoreList()
        getGIHSNList()
        getTransTypeList_2()
        fetchGroupItemTypeList()
    }

    fun fetchGroupItemTypeList() {
        showProgressDialog()
        // getBasicParams supplies the parameters shared by every request; this call adds no
        // filters of its own.
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getItemGroupTypeList(obj)
        // The request runs on the io scheduler and the observer's callbacks run on a computation
        // thread. subscribeWith returns the observer itself, and that observer is what gets added
        // to compositeDisposable.
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(FetchGroupItemTypeListObserver(this)))
    }

    /**
     * Loads item names filtered by job, general type, parent item, item type code and free-stock
     * flag, each sent as a named key next to the basic parameters.
     */
    fun fetchItemNameList(
        jobId: Int,
        generalTypeId: Int,
        parentItemId: Int,
        itemTypeCode: String,
        isFreeStock: Boolean
    ) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("JOB_ID", jobId)
        obj.addProperty("GENERAL_TYPE_ID", generalTypeId)
        obj.addProperty("PARENT_ITEM_ID", parentItemId)
        obj.addProperty("ITEM_TYPE_CODE", itemTypeCode)
        obj.addProperty("IS_FREE_STOCK", isFreeStock)

        val dataCall = ServiceGenerator.getInstance().services.getGIitemList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(FetchItemNameListObserver(this)))
    }

    /**
     * Loads service POs for one processor department id.
     */
    fun getServicePOList(processorDeptId: Int) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("PROCESSOR_DEPT_ID", processorDeptId)
        val dataCall = ServiceGenerator.getInstance().services.getServicePOList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(ServicePOListObserver(this)))
    }

    fun fetchStoreList() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getGRStoreList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(FetchStoreListObserver(this)))
    }

    /**
     * Loads vendors or departments for the chosen general type; until this runs, vendorDeptList
     * holds only its prompt.
     */
    fun getVendorDeptList(generalTypeId: Int) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("GENERAL_TYPE_ID", generalTypeId)
        val dataCall = ServiceGenerator.getInstance().services.getGRVendorDeptList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(VendorDeptListObserver(this)))
    }

    /**
     * Needs both a general type id and a trans type code, so both selections must be made before
     * this is called.
     */
    fun getDepartmentList(generalTypeId: Int, transTypeCode: String) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("GENERAL_TYPE_ID", generalTypeId)
        obj.addProperty("TRANS_TYPE_CODE", transTypeCode)
        val dataCall = ServiceGenerator.getInstance().services.getDepartmentTypeList(obj)

        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(GetDepartmentListObserver(this)))
    }

    fun fetchJobList() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getGRJobNoList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(FetchJobListObserver(this)))
    }

    /**
     * Issue numbers depend on four choices at once: general type, vendor or department, job and
     * item type code. The keys are added in a different order from the parameters; only the key
     * names matter to the request.
     */
    fun getGRissueNoList(
        generalTypeId: Int,
        vendorDeptId: Int,
        jobId: Int,
        itemTypeCode: String
    ) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("JOB_ID", jobId)
        obj.addProperty("VENDOR_DEPT_ID", vendorDeptId)
        obj.addProperty("GENERAL_TYPE_ID", generalTypeId)
        obj.addProperty("ITEM_TYPE_CODE", itemTypeCode)

        val dataCall = ServiceGenerator.getInstance().services.getGRIssueNoList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(GRIssueNoListObserver(this)))
    }

    /**
     * Lists without filters, like this one, send only the basic parameters.
     */
    fun getGeneralTypeList_2() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getGeneralTypeList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(GeneralTypeListObserver(this)))
    }

    fun getTransTypeList_2() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getTransTypeList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(TransTypeListObserver(this)))
    }

    fun getItemTypeList_2() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getItemTypeList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(ItemTypeListObserver(this)))
    }

    fun getGIHSNList() {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        val dataCall = ServiceGenerator.getInstance().services.getGIHSNList(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(GetGIHSNListObserver(this)))
    }

    /**
     * Loads the items of one issue, identified by the id of the chosen issue number.
     */
    fun getGRIssueItems(issueId:Int) {
        showProgressDialog()
        val obj = Utils.getBasicParams(context)
        obj.addProperty("ISSUE_ID",issueId)
        val dataCall = ServiceGenerator.getInstance().services.getGRIssueItems(obj)
        compositeDisposable.add(dataCall.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(GRIssueItemsObserver(this)))
    }

    /**
     * Adds one to the count of pending requests; if the value is ever null, the let block skips
     * the update entirely.
     */
    fun showProgressDialog() {
        // Callers and the observers' hide calls run on the main thread, so the count is set at once.
        showProgressDialogCounter.value?.let { showProgressDialogCounter.value = it + 1 }
    }

    /**
     * Subtracts one per finished request but never goes below zero. From 2, two calls give 1 and
     * then 0, and a third call leaves it at 0 instead of -1. Without this floor, an extra hide
     * would leave the count at -1, and the next show would only bring it back to 0. A null value
     * is left unchanged.
     */
    fun hideProgressDialog() {
        showProgressDialogCounter.value?.let {
            if (it == 0) {
                showProgressDialogCounter.value = 0
            } else {
                showProgressDialogCounter.value = it - 1
            }
        }
    }

    /**
     * Disposing the composite stops every request still running, so no observer writes into this
     * view model's lists after it is cleared; super.onCleared runs last.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }
}
