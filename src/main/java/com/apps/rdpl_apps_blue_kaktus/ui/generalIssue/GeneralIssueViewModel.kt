/*
 * Backs a general-issue form with nine selection lists, each held in MutableLiveData, plus the
 * currently chosen value for each. Construction starts six lookups at once. The activity,
 * department and service PO lists wait until a caller passes an upstream selection to their fetch
 * methods. Every lookup takes the base params from Utils and calls ServiceGenerator on the IO
 * scheduler, then prepends a prompt row on the main thread and posts the list. A shared counter
 * keeps showProgressDialog true while any request is outstanding, and one CompositeDisposable
 * holds every subscription until onCleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ActivtyTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ShippingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

/**
 * Extends AndroidViewModel so the Application is at hand for request params, preferences and error
 * display without keeping a screen's Context.
 */
class GeneralIssueViewModel(application: Application):
    AndroidViewModel(application)
{
    /**
     * Collects every subscription made by the get* methods so onCleared can cancel all outstanding
     * requests at once; RxJava disposes a subscription at once if it is added after the composite
     * has been disposed.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The selected* fields are lateinit but are all assigned in the first init block, so reading
     * them never throws after construction. Apart from selectedRegBillingAddress, which
     * getRegBillingAddressList may overwrite, this class sets them only there; any later change
     * has to come from outside the class.
     */
    lateinit var selectedGeneralType: GeneralTypeListModel
    lateinit var selectedTransType: TransTypeModel
    lateinit var selectedItemType: ItemTypeModel
    lateinit var selectedActivityType: ActivtyTypeModel
    lateinit var selectedDepartment: ProcessorDeptModel
    lateinit var selectedReturnType: ReturnTypeModel
    lateinit var selectedShippingAddress: ShippingAddressModel
    lateinit var selectedServicePO: ServicePOModel
    lateinit var selectedRegBillingAddress: RegBillingAddressModel

    /**
     * Each placeholder has the same second constructor argument (0 or null) as the prompt row
     * placed first in the matching list, so an untouched selection lines up with index 0 of its
     * list.
     */
    init {
        selectedGeneralType = GeneralTypeListModel(null,0)
        selectedTransType = TransTypeModel(null,null)
        selectedItemType = ItemTypeModel(null,null)
        selectedActivityType = ActivtyTypeModel(null,0)
        selectedDepartment = ProcessorDeptModel(null,0)
        selectedReturnType = ReturnTypeModel(null,null)
        selectedShippingAddress = ShippingAddressModel(null,0)
        selectedServicePO = ServicePOModel(null,0)
        selectedRegBillingAddress = RegBillingAddressModel(null,0)
    }

    private val mockUrl = "https://mock.example/getitems"

    /**
     * Each list starts with a single prompt entry so an observer has a row to show before the
     * first response arrives; the fetch methods later post a whole new ArrayList rather than
     * editing this one.
     */
    var generalTypeList = MutableLiveData<ArrayList<GeneralTypeListModel>>(arrayListOf<GeneralTypeListModel>(GeneralTypeListModel("Select General Type",0)))
    var transTypeList = MutableLiveData<ArrayList<TransTypeModel>>(arrayListOf<TransTypeModel>(TransTypeModel("Select Trans Type",null)))
    var itemTypeList = MutableLiveData<ArrayList<ItemTypeModel>>(arrayListOf<ItemTypeModel>(ItemTypeModel("Select Item Type",null)))
    var activityTypeList = MutableLiveData<ArrayList<ActivtyTypeModel>>(arrayListOf<ActivtyTypeModel>(ActivtyTypeModel("Select Activity Type",0)))
    var departmentList = MutableLiveData<ArrayList<ProcessorDeptModel>>(arrayListOf<ProcessorDeptModel>(ProcessorDeptModel("Select Department",0)))
    var returnTypeList = MutableLiveData<ArrayList<ReturnTypeModel>>(arrayListOf<ReturnTypeModel>(
        ReturnTypeModel("Select Return Type",null)))
    var shippingAddressList = MutableLiveData<ArrayList<ShippingAddressModel>>(arrayListOf<ShippingAddressModel>(ShippingAddressModel("Select Address",0)))
    var servicePOList = MutableLiveData<ArrayList<ServicePOModel>>(arrayListOf<ServicePOModel>(ServicePOModel("Select Serice PO",0)))
    var regBillingAddressList = MutableLiveData<ArrayList<RegBillingAddressModel>>(arrayListOf<RegBillingAddressModel>(RegBillingAddressModel("Select Address",0)))
    /**
     * True while at least one request is in flight; only showProgress and hideProgress change it.
     */
    var showProgressDialog = MutableLiveData<Boolean>(false)

    /**
     * Counts requests started but not yet finished. It is atomic because showProgress runs on
     * whatever thread calls a get* method, while hideProgress runs inside main-thread tasks
     * scheduled by the observers.
     */
    private val pendingRequests = AtomicInteger(0)

    /**
     * Called first in every get* method; each call must be matched by exactly one hideProgress,
     * and every callback path below makes that call once.
     */
    private fun showProgress() {
        pendingRequests.incrementAndGet()
        showProgressDialog.postValue(true)
    }

    /**
     * Only the decrement that reaches zero hides the dialog. Example: the constructor starts six
     * requests and the counter climbs from 0 to 6; the first five completions bring it down to 1
     * and leave the dialog up, and the sixth brings it to 0 and posts false.
     */
    private fun hideProgress() {
        if (pendingRequests.decrementAndGet() == 0) showProgressDialog.postValue(false)
    }
    /**
     * Holds the Application object, not an Activity, so keeping it for the ViewModel's whole life
     * does not hold on to a finished screen.
     */
    var context: Context = getApplication<Application>()

    /**
     * Must stay below the property declarations. Kotlin runs initializers and init blocks in
     * source order, so moving this block above pendingRequests, context or the LiveData fields
     * would start the fetches while those properties are still uninitialized.
     */
    init {
        getGeneralTypeList()
        getTransTypeList()
        getItemTypeList()
        // The service PO, department and activity lists depend on an earlier selection, so they
        // are not fetched here. Each gets a one-row prompt naming what to choose first, and the
        // matching get* call later replaces it.
        servicePOList.postValue(arrayListOf(ServicePOModel("Select Department/Processor First",0)))
        getReturnTypeList()
        getShippingAddressList()
        getRegBillingAddressList()
        departmentList.postValue(arrayListOf(ProcessorDeptModel("Select General Type First",0)))
        activityTypeList.postValue(arrayListOf(ActivtyTypeModel("Select General Type First",0)))
    }

    /**
     * Fetches general types with only the base params. The other eight fetch methods repeat this
     * flow with a different service call, model type and prompt text.
     */
    fun getGeneralTypeList() {
        showProgress()
        // The request body starts from Utils.getBasicParams; methods that need filters add their
        // properties to this object before making the call.
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getGeneralTypeList(request)
        // The network call runs on an IO thread and the callback arrives on a computation thread.
        // The callback then posts its work to the main thread, so list building, hideProgress and
        // Utils.showError all run there. subscribeWith returns the observer itself, which is a
        // Disposable, so it can be added directly to the composite.
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<GeneralTypeListModel>>(){
                    override fun onSuccess(itemList: ArrayList<GeneralTypeListModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                // Result layout: index 0 is always a synthetic row, followed by
                                // the server items in server order. Example: three items returned
                                // give a four-entry list with "Select General Type" first, while
                                // an empty response gives a single "No Data Available" row. Code
                                // that maps a list position back to a server item must subtract
                                // one.
                                var tempList = ArrayList<GeneralTypeListModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(GeneralTypeListModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(GeneralTypeListModel("Select General Type",0))
                                }
                                // Appending the server items after the header keeps the header at
                                // index 0 even when the server list is empty.
                                tempList.addAll(itemList)
                                // Replaces the whole list, so observers receive a new ArrayList
                                // rather than changes to the previous one.
                                generalTypeList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    // Every exit path (null, success, error) calls hideProgress, matching the
                    // showProgress when the request starts.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Same flow as getGeneralTypeList, for transaction types. The header's second argument is
     * null, matching the null placeholder in selectedTransType.
     */
    fun getTransTypeList() {
        showProgress()
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getTransTypeList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<TransTypeModel>>(){
                    override fun onSuccess(itemList: ArrayList<TransTypeModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<TransTypeModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(TransTypeModel("No Data Available",null))
                                }
                                else
                                {
                                    tempList.add(TransTypeModel("Select Trans Type",null))
                                }
                                tempList.addAll(itemList)
                                transTypeList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Same flow as getGeneralTypeList, for item types, with null as the header's second argument
     * as in selectedItemType.
     */
    fun getItemTypeList() {
        showProgress()
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getItemTypeList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ItemTypeModel>>(){
                    override fun onSuccess(itemList: ArrayList<ItemTypeModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ItemTypeModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ItemTypeModel("No Data Available",null))
                                }
                                else
                                {
                                    tempList.add(ItemTypeModel("Select Item Type",null))
                                }
                                tempList.addAll(itemList)
                                itemTypeList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Not called from init; it replaces the "Select General Type First" prompt once a caller
     * supplies a general type id. If it is called again before an earlier call finishes, both
     * responses post to activityTypeList, and the list ends up holding whichever arrives last.
     */
    fun getActivityList(generalTypeId: Int) {
        showProgress()
        val request = Utils.getBasicParams(context)
        // The filter is sent in the same params object as the base fields, under the key
        // GENERAL_TYPE_ID.
        request.addProperty("GENERAL_TYPE_ID",generalTypeId)
        var get = ServiceGenerator.getInstance().services.getActivityTypeList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ActivtyTypeModel>>(){
                    override fun onSuccess(itemList: ArrayList<ActivtyTypeModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ActivtyTypeModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ActivtyTypeModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(ActivtyTypeModel("Select Activity Type",0))
                                }
                                tempList.addAll(itemList)
                                activityTypeList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Needs both a general type id and a transaction type code, and adds both keys to the base
     * params before the call. Like getActivityList, it does not run at construction, so
     * departmentList keeps its prompt row until this method is called.
     */
    fun getDepartmentList(generalTypeId: Int, transTypeCode: String) {
        showProgress()
        val request = Utils.getBasicParams(context)
        request.addProperty("GENERAL_TYPE_ID",generalTypeId)
        request.addProperty("TRANS_TYPE_CODE",transTypeCode)
        var get = ServiceGenerator.getInstance().services.getDepartmentTypeList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ProcessorDeptModel>>(){
                    override fun onSuccess(itemList: ArrayList<ProcessorDeptModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ProcessorDeptModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ProcessorDeptModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(ProcessorDeptModel("Select Department",0))
                                }
                                tempList.addAll(itemList)
                                departmentList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Same flow as getGeneralTypeList, for return types, with null as the header's second argument
     * as in selectedReturnType.
     */
    fun getReturnTypeList() {
        showProgress()
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getReturnTypeList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ReturnTypeModel>>(){
                    override fun onSuccess(itemList: ArrayList<ReturnTypeModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ReturnTypeModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ReturnTypeModel("No Data Available",null))
                                }
                                else
                                {
                                    tempList.add(ReturnTypeModel("Select Return Type",null))
                                }
                                tempList.addAll(itemList)
                                returnTypeList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Same flow as getGeneralTypeList, for shipping addresses. It is started from init and counted
     * in the progress tally along with the other five construction-time fetches.
     */
    fun getShippingAddressList() {
        showProgress()
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getShippingAddressList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ShippingAddressModel>>(){
                    override fun onSuccess(itemList: ArrayList<ShippingAddressModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ShippingAddressModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ShippingAddressModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(ShippingAddressModel("Select Address",0))
                                }
                                tempList.addAll(itemList)
                                shippingAddressList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Filters service POs by a processor department id, sent as PROCESSOR_DEPT_ID. Until this
     * runs, servicePOList shows the prompt posted in init.
     */
    fun getServicePOList(processorDeptId: Int) {
        showProgress()
        val request = Utils.getBasicParams(context)
        request.addProperty("PROCESSOR_DEPT_ID",processorDeptId)
        var get = ServiceGenerator.getInstance().services.getServicePOList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<ServicePOModel>>(){
                    override fun onSuccess(itemList: ArrayList<ServicePOModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                var tempList = ArrayList<ServicePOModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(ServicePOModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(ServicePOModel("Select Service PO",0))
                                }
                                tempList.addAll(itemList)
                                // The header here reads "Select Service PO". Because the whole
                                // list is posted anew, it fully replaces the initial list and its
                                // header text.
                                servicePOList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Also started from init. Besides filling regBillingAddressList, it may change
     * selectedRegBillingAddress, the only selection this class updates after construction.
     */
    fun getRegBillingAddressList() {
        showProgress()
        val request = Utils.getBasicParams(context)
        var get = ServiceGenerator.getInstance().services.getRegBillAddressList(request)
        compositeDisposable.add(
            get.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object:DisposableSingleObserver<ArrayList<RegBillingAddressModel>>(){
                    override fun onSuccess(itemList: ArrayList<RegBillingAddressModel>) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                if(itemList == null)
                                {
                                    hideProgress()
                                    Utils.showError(context,"No Items Available")
                                    return@scheduleDirect
                                }
                                // Preselect the billing address that matches the stored location
                                var locationId = SharedPreference.getIntegerPreference(context,"location_id")
                                // The search runs over the server items before the header row is
                                // added, so it can only pick a real address. If several items
                                // share the id, find returns the first match.
                                var selectModel = itemList!!.find { it.billingAddressId == locationId }
                                // When nothing matches, selectedRegBillingAddress keeps its
                                // previous value, which on the first load is the placeholder from
                                // the first init block. Example: a stored value of 12 with
                                // billingAddressId values 5 and 12 selects the second item, while
                                // values 5 and 7 leave the selection unchanged.
                                if(selectModel != null)
                                {
                                    selectedRegBillingAddress = selectModel
                                }
                                // The posted list still gets the usual prompt row at index 0, so a
                                // preselected address sits at its server index plus one.
                                var tempList = ArrayList<RegBillingAddressModel>()
                                if(itemList!!.isEmpty())
                                {
                                    tempList.add(RegBillingAddressModel("No Data Available",0))
                                }
                                else
                                {
                                    tempList.add(RegBillingAddressModel("Select Address",0))
                                }
                                tempList.addAll(itemList)
                                regBillingAddressList.postValue(tempList)
                                hideProgress()
                            }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread()
                            .scheduleDirect{
                                hideProgress()
                                Utils.showError(context,e.message)
                            }
                    }

                })
        )
    }

    /**
     * Runs when the owning scope is finished with the ViewModel. Disposing the composite cancels
     * any request still in flight, so its onSuccess or onError is not delivered afterwards.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }
}
