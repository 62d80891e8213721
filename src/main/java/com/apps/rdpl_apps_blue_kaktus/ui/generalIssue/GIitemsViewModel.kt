/*
 * Loads the pick lists for a general-issue item screen from the network service and exposes them
 * as LiveData. The constructor starts the job, HSN and item-group-type requests; item names and
 * stores load later, when a caller passes a job id. Each request raises a shared pending counter,
 * runs on the io scheduler, and switches to the main thread. There it puts a placeholder entry at
 * index 0, publishes the list and lowers the counter. The progress flag turns false only when the
 * counter returns to zero, and all subscriptions live in one CompositeDisposable that onCleared
 * disposes.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.JoblistModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

class GIitemsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Driven only by showProgress and hideProgress, so it is true while at least one request is
     * still pending.
     */
    var showProgressDialog = MutableLiveData(false)
    var giItemList = MutableLiveData(ArrayList<GIitemModel>())
    /**
     * After a fetch, index 0 is always a placeholder and real jobs start at index 1: three jobs
     * from the server give a list of four.
     */
    var jobList = MutableLiveData(arrayListOf(
        JoblistModel("Select Job",0,false)
    ))
    /**
     * The constructor replaces this value with a "Select Job First" entry, but through postValue,
     * so an observer may briefly see "Select item" first.
     */
    var itemNameList = MutableLiveData(arrayListOf(
        GIitemNameModel(0,"Select item",0,false,"",0)
    ))
    var storeList = MutableLiveData(arrayListOf(
        StoreModel(0,"Select item")
    ))
    var itemGroupTypeList = MutableLiveData(arrayListOf(
        ItemGroupTypeModel("Select Item Type",0)
    ))
    /**
     * A plain list rather than LiveData, so observers are not told when it fills; getGIHSNList
     * appends to it instead of replacing it.
     */
    var hsnList = ArrayList<GIHSNListModel>()

    /**
     * Current selections start as defaults with id 0 and null or "N/A" text; none of the fetch
     * methods here read or change them.
     */
    var selectedJob = JoblistModel(null,0,false)
    var selectedItem = GIitemNameModel(0,null,0,false,"",0)
    var selectedStore = StoreModel(0,"N/A")
    var selectedItemGroupType = ItemGroupTypeModel("N/A",0)

    private val compositeDisposable = CompositeDisposable()

    /**
     * Counts requests that are in flight so overlapping calls share one progress flag; each
     * showProgress must be matched by exactly one hideProgress.
     */
    private val pendingRequests = AtomicInteger(0)

    private fun showProgress() {
        pendingRequests.incrementAndGet()
        // postValue is used so this can be called from a thread other than the main thread.
        showProgressDialog.postValue(true)
    }

    private fun hideProgress() {
        // With the three constructor requests the count goes 1, 2, 3 and then falls back, and the
        // dialog hides only when the last of the three ends, whatever order they finish in.
        if (pendingRequests.decrementAndGet() == 0) showProgressDialog.postValue(false)
    }

    var context: Context

    /**
     * The three fetches start together and may complete in any order; each one writes to its own
     * list, so their order does not matter.
     */
    init {
        context = getApplication()
        fetchJobList()
        getGIHSNList()
        fetchGroupItemTypeList()
        itemNameList.postValue(arrayListOf(
            GIitemNameModel(0,"Select Job First",0,false,"",0)
        ))
        storeList.postValue(arrayListOf(
            StoreModel(0,"Select Job First")
        ))
    }

    /**
     * Requests jobs using only the base params from Utils and replaces jobList with the result
     * plus a leading placeholder.
     */
    fun fetchJobList() {
        showProgress()
        val jsonObject = Utils.getBasicParams(context)
        val call = ServiceGenerator.getInstance().services.getGIJobList(jsonObject)
        compositeDisposable.add(
            call.
            subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<JoblistModel>>() { override fun onSuccess(itemList: ArrayList<JoblistModel>) {
                // Results arrive on the computation scheduler and are handed to the main thread,
                // so building the list, showing errors and changing the counter all happen there.
                AndroidSchedulers.mainThread().scheduleDirect {
                    // A null result counts as a failure: progress is released, an error is shown
                    // and jobList keeps its previous value.
                    if (itemList == null) {
                        hideProgress()
                        Utils.showError(context, "No Items Available")
                        return@scheduleDirect
                    }
                    val list = ArrayList<JoblistModel>()
                    // With an empty result the list holds only "No Data Available". Otherwise it
                    // starts with "Select Job", so the first real entry is at index 1.
                    if (itemList.isEmpty()) {
                        list.add(JoblistModel("No Data Available",0,false))
                    } else {
                        list.add(JoblistModel("Select Job",0,false))
                    }
                    list.addAll(itemList)
                    jobList.postValue(list)
                    hideProgress()
                }
            }
                // The error path still calls hideProgress, which keeps the counter balanced; the
                // list is not changed and the throwable's message is shown.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgress()
                        Utils.showError(context, e.message)
                    }
                }
            })
        )
    }

    /**
     * Same flow as fetchJobList, but it fills itemGroupTypeList and the non-empty placeholder
     * reads "Select Group".
     */
    fun fetchGroupItemTypeList() {
        showProgress()
        val jsonObject = Utils.getBasicParams(context)
        val call = ServiceGenerator.getInstance().services.getItemGroupTypeList(jsonObject)
        compositeDisposable.add(
            call.
            subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ItemGroupTypeModel>>() { override fun onSuccess(itemList: ArrayList<ItemGroupTypeModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (itemList == null) {
                            hideProgress()
                            Utils.showError(context, "No Items Available")
                            return@scheduleDirect
                        }
                        val list = ArrayList<ItemGroupTypeModel>()
                        if (itemList.isEmpty()) {
                            list.add(ItemGroupTypeModel("No Data Available",0))
                        } else {
                            list.add(ItemGroupTypeModel("Select Group",0))
                        }
                        list.addAll(itemList)
                        itemGroupTypeList.postValue(list)
                        hideProgress()
                    }
                }
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Adds the five filter values to the base params and replaces itemNameList. Calls that overlap
     * each post when they finish, so the list shows the response that arrived last.
     */
    fun fetchItemNameList(jobId: Int, generalTypeId: Int, parentItemId: Int, itemTypeCode: String, isFreeStock: Boolean) {
        showProgress()
        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("JOB_ID",jobId)
        jsonObject.addProperty("GENERAL_TYPE_ID",generalTypeId)
        jsonObject.addProperty("PARENT_ITEM_ID",parentItemId)
        jsonObject.addProperty("ITEM_TYPE_CODE",itemTypeCode)
        jsonObject.addProperty("IS_FREE_STOCK",isFreeStock)
        val call = ServiceGenerator.getInstance().services.getGIitemList(jsonObject)
        compositeDisposable.add(
            call.
            subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GIitemNameModel>>() { override fun onSuccess(itemList: ArrayList<GIitemNameModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (itemList == null) {
                            hideProgress()
                            Utils.showError(context, "No Items Available")
                            return@scheduleDirect
                        }
                        val list = ArrayList<GIitemNameModel>()
                        // Every placeholder uses id 0, so an id of 0 marks a position with no real
                        // item.
                        if (itemList.isEmpty()) {
                            list.add(GIitemNameModel(0,"No Data Available",0,false,"",0))
                        } else {
                            list.add(GIitemNameModel(0,"Select item",0,false,"",0))
                        }
                        list.addAll(itemList)
                        itemNameList.postValue(list)
                        hideProgress()
                    }
                }
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Sends the job and item ids and replaces storeList. The placeholder is "No Data Available"
     * when the result is empty and "Select Item" otherwise.
     */
    fun fetchStoreList(jobId: Int, itemId: Int) {
        showProgress()
        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("JOB_ID",jobId)
        jsonObject.addProperty("ITEM_ID",itemId)
        val call = ServiceGenerator.getInstance().services.getGIStoreList(jsonObject)
        compositeDisposable.add(
            call.
            subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<StoreModel>>() { override fun onSuccess(itemList: ArrayList<StoreModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (itemList == null) {
                            hideProgress()
                            Utils.showError(context, "No Items Available")
                            return@scheduleDirect
                        }
                        val list = ArrayList<StoreModel>()
                        if (itemList.isEmpty()) {
                            list.add(StoreModel(0,"No Data Available"))
                        } else {
                            list.add(StoreModel(0,"Select Item"))
                        }
                        list.addAll(itemList)
                        storeList.postValue(list)
                        hideProgress()
                    }
                }
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Fills hsnList with a placeholder followed by the result. Calling it again appends a second
     * placeholder and a second copy of the entries instead of replacing the first ones.
     */
    fun getGIHSNList() {
        showProgress()
        val jsonObject = Utils.getBasicParams(context)
        val call = ServiceGenerator.getInstance().services.getGIHSNList(jsonObject)
        compositeDisposable.add(
            call.
            subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GIHSNListModel>>() { override fun onSuccess(itemList: ArrayList<GIHSNListModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (itemList == null) {
                            hideProgress()
                            Utils.showError(context, "No Items Available")
                            return@scheduleDirect
                        }
                        val list = ArrayList<GIHSNListModel>()
                        if (itemList.isEmpty()) {
                            list.add(GIHSNListModel("No Data Available",0))
                        } else {
                            list.add(GIHSNListModel("Select Item",0))
                        }
                        list.addAll(itemList)
                        // Added directly on the main thread, with no notification; code that reads
                        // hsnList before this runs sees it empty.
                        hsnList.addAll(list)
                        hideProgress()
                    }
                }
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Disposing the subscriptions stops any pending callbacks from posting to LiveData or showing
     * errors after the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }
}
