/*
 * Holds the state of a GRN (goods receipt note) entry screen and loads its data from the remote
 * services. Every load follows the same path: Utils.getBasicParams builds a JsonObject, a
 * ServiceGenerator call runs on the io scheduler, the result is observed on the computation
 * scheduler, and most handlers then move to the main thread before posting into MutableLiveData
 * fields. Dropdown lists get a placeholder entry with id 0 at index 0: "No Data Available" when
 * the server list is empty, otherwise a "Select …" prompt followed by the data. Setting
 * selectedGRN calls reInit, which resets the per-GRN inputs. LoadItems fills poItemsList, and
 * loadConsumptionDetials later reads it.
 */
package com.apps.rdpl_apps_blue_kaktus.viewModel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.data.model.CostCenterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CurrencyModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNconsumptionDataModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNpoItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ModeOfDispatchModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.data.model.TDSModel
import com.apps.rdpl_apps_blue_kaktus.data.model.TransporterModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO.GRNtype
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Calendar

/**
 * AndroidViewModel is used so the Application can serve as the Context for Utils.getBasicParams
 * and Utils.showError without holding an Activity.
 */
class PendingGrnViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Application context taken from getApplication(); every request's basic parameters and every
     * error message use it.
     */
    var context: Context = getApplication()

    /**
     * Only loadGateOutItems, LoadStore and Loaddispatchandtransdetails add their subscriptions
     * here, so these are the only ones onCleared disposes; the other loads register with
     * DisposableManager instead.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Filled by loadGateOutItems with either the gate-entry list or the PO list of the response,
     * depending on grnType.
     */
    val pendingGrnList = MutableLiveData<ArrayList<GRNAgainstGateEntryModel>>(arrayListOf())
    val costCenterList = MutableLiveData<ArrayList<CostCenterModel>>(arrayListOf())
    val grnItemList = MutableLiveData<ArrayList<PendingGRNItemModel>>()
    val pendingGrnDetail = MutableLiveData<PendingGRNDetailsModel>()
    /**
     * Read by loadGateOutItems and LoadItems when their responses arrive, not when the requests
     * are sent, so it must be set before those responses come back for the branches to apply.
     */
    var grnType: GRNtype? = null
    /**
     * Replaced in LoadItems with the supplier id and name from the GRN details response.
     */
    var supplier: SupplierModel = SupplierModel(0, "")
    /**
     * The setter calls reInit before storing the new value, so choosing a GRN clears the inputs
     * left from the previous one, even if the same GRN is chosen again.
     */
    var selectedGRN: GRNAgainstGateEntryModel? = null
        set(value) {
            reInit(); field = value
        }
    /**
     * Starts with only the id-0 "Select Store" prompt until LoadStore replaces it; reInit restores
     * this same one-entry list.
     */
    var storeList = MutableLiveData<ArrayList<StoreModel>>(arrayListOf(StoreModel(0, "Select Store")))
    var selectedStore: StoreModel = StoreModel(0, "")
    /**
     * Starts empty. LoadItems calls LoadPOs only while this list is empty, and LoadPOs always
     * posts at least one placeholder entry, so the PO request runs at most once until reInit
     * empties the list again.
     */
    var poList: MutableLiveData<ArrayList<ReturnPOmodel>> = MutableLiveData(arrayListOf())
    /**
     * LoadItems appends to the current list object in place, so PO groups pile up across LoadItems
     * calls until reInit posts a new empty list.
     */
    var poItemsList: MutableLiveData<ArrayList<GRNpoItemModel>> = MutableLiveData(arrayListOf())
    var selectedTDS: TDSModel = TDSModel("", 0)
    var selectedTransporter: TransporterModel = TransporterModel("", 0)
    var selectedCostCenter: CostCenterModel = CostCenterModel("", 0)
    var selectedDispatchMode: ModeOfDispatchModel = ModeOfDispatchModel("", 0)
    /**
     * Like the TDS and currency lists below, this starts with a single blank id-0 entry so a
     * spinner bound to it has something to show before the first load.
     */
    var transporterList: MutableLiveData<ArrayList<TransporterModel>> = MutableLiveData(arrayListOf(TransporterModel("", 0)))
    var dispatchModeList: MutableLiveData<ArrayList<ModeOfDispatchModel>> = MutableLiveData(arrayListOf(ModeOfDispatchModel("", 0)))
    var tdsList: MutableLiveData<ArrayList<TDSModel>> = MutableLiveData(arrayListOf(TDSModel("", 0)))
    var currencyModeList: MutableLiveData<ArrayList<CurrencyModel>> = MutableLiveData(arrayListOf(CurrencyModel("", 0, "", "")))
    var otherChargesList: MutableLiveData<ArrayList<OtherChargesModel>> = MutableLiveData(arrayListOf())
    var otherChargesTypeList: MutableLiveData<ArrayList<OtherChargesTypeModel>> = MutableLiveData(arrayListOf())
    var billNo: String = ""
    var ebillNo: String = ""
    var transAmt: String = ""
    /**
     * Starts as today's date formatted with the pattern dd-MMM-yyyy; reInit sets it again from the
     * current time.
     */
    var billDate: String = Utils.formatCalendarDate(Calendar.getInstance().time, "dd-MMM-yyyy")
    var ewayBillDate: String = Utils.formatCalendarDate(Calendar.getInstance().time, "dd-MMM-yyyy")
    var tdsPercentage: Float = 0.0f
    /**
     * Defaults to 1 and is replaced by the conversion rate from the GRN details response in
     * LoadItems.
     */
    var convRate: Float = 1f
    var currencyName = ""
    var currencyId = 0
    var currName = ""
    var recieveType = ""
    /**
     * Set in LoadItems from the details response; reInit does not reset it.
     */
    var isManualLOBcostCenter : Boolean = false

    /**
     * loadConsumptionDetials merges server results into this list, keeping existing entries that
     * match by PO detail id, process id and quantity.
     */
    var consumptionDataList= MutableLiveData<ArrayList<GRNconsumptionDataModel>>(arrayListOf())

    var isManualConsumptionBooking : Boolean = false

    /**
     * Resets the per-GRN inputs. pendingGrnList, costCenterList, supplier, selectedCostCenter and
     * isManualLOBcostCenter are not touched. The LiveData fields are updated through postValue, so
     * their value still holds the old list until the main thread runs the posted update.
     */
    fun reInit() {
        // Restores the one-entry "Select Store" list that the field starts with.
        storeList.postValue(arrayListOf((StoreModel(0, "Select Store"))))
        selectedStore = StoreModel(0, "")
        poList.postValue(arrayListOf())
        poItemsList.postValue(arrayListOf())
        selectedTDS = TDSModel("", 0)
        selectedTransporter = TransporterModel("", 0)
        selectedDispatchMode = ModeOfDispatchModel("", 0)
        transporterList.postValue(arrayListOf(TransporterModel("", 0)))
        dispatchModeList.postValue (arrayListOf(ModeOfDispatchModel("", 0)))
        tdsList.postValue(arrayListOf(TDSModel("", 0)))
        currencyModeList.postValue(arrayListOf(CurrencyModel("", 0, "", "")))
        otherChargesList.postValue(arrayListOf<OtherChargesModel>())
        otherChargesTypeList.postValue(arrayListOf())
        billNo = ""
        ebillNo = ""
        transAmt = ""
        billDate = Utils.formatCalendarDate(Calendar.getInstance().time, "dd-MMM-yyyy")
        ewayBillDate = Utils.formatCalendarDate(Calendar.getInstance().time, "dd-MMM-yyyy")
        tdsPercentage = 0.0f
        convRate = 1f
        currencyName = ""
        currencyId = 0
        currName = ""
        recieveType = ""
        isManualConsumptionBooking = false
        // Clearing consumption data here means the next loadConsumptionDetials has no earlier
        // entries to keep, so all of its results come fresh from the server.
        consumptionDataList.postValue(arrayListOf())

    }

    /**
     * A single flag shared by every load in this class. Whichever request finishes first sets it
     * to false, even if other requests are still running.
     */
    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The pending GRN list is requested as soon as the ViewModel is created, before a caller can
     * set grnType.
     */
    init {
        loadGateOutItems()
    }

    /**
     * Clearing compositeDisposable stops only the subscriptions held there; those added to
     * DisposableManager are not affected by this call.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Requests the pending list again, this time filtered by supplier and receive type, and turns
     * its PO entries into the poList dropdown.
     */
    fun LoadPOs(supplierId:Int, recvType: String) {
        showProgressDialog.postValue(true)
        Log.d("flow", "Load POS implemented")
        val jsonObject = Utils.getBasicParams(context)
        val jsonObject1 = JsonObject()
        jsonObject1.addProperty("SUPPLIER_ID", supplierId)
        jsonObject1.addProperty("RECV_TYPE", recvType)
        // The filter is sent as a nested FILTER object next to the basic parameters, not as
        // top-level properties.
        jsonObject.add("FILTER", jsonObject1)
        Log.d("flow", jsonObject.toString())
        // Registered with DisposableManager, not compositeDisposable, so onCleared does not
        // dispose this request.
        DisposableManager.add(
            ServiceGenerator.getInstance()!!.services
                .getPendingGRNList(jsonObject)!!
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<PendingGRNItemModel?>() {
                    override fun onSuccess(grns: PendingGRNItemModel) {
                        // The observer runs on the computation scheduler, so the handler body is
                        // moved to the main thread.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", " GRN items scheduler executed")
                            if (grns != null) {
                                val poModels = grns.poGRN.map { ReturnPOmodel(it.poid, it.pono) }
                                var updatedList: ArrayList<ReturnPOmodel> = arrayListOf()
                                // Example: a response with POs 11 and 12 gives [ (0,"Select PO"),
                                // (11,…), (12,…) ], while an empty response gives just [ (0,"No
                                // Data Available") ].
                                if (grns.poGRN.isEmpty())
                                    updatedList.add(
                                        ReturnPOmodel(
                                            0,
                                            "No Data Available"
                                        )
                                    )
                                else
                                    updatedList.add(
                                        ReturnPOmodel(
                                            0,
                                            "Select PO"
                                        )
                                    )
                                updatedList.addAll(grns.poGRN.map { ReturnPOmodel(it.poid, it.pono) } as ArrayList<ReturnPOmodel>)
                                // Posting a list that is never empty is what stops LoadItems from
                                // calling LoadPOs again.
                                poList.postValue(updatedList)
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")
                            }
                        }
                    }

                    // Any network or parsing failure hides the progress flag and shows the
                    // throwable's message.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Loads the pending GRN list without any filter and shows one of its two sub-lists.
     */
    fun loadGateOutItems() {
        showProgressDialog.postValue(true)
        Log.d("flow", "Pending GRN item Loader")
        val jsonObject: JsonObject = Utils.getBasicParams(context)
        Log.d("flow", jsonObject.toString())
        // Added to compositeDisposable, so this request is disposed when the ViewModel is cleared.
        compositeDisposable.add(
            ServiceGenerator.getInstance()!!.services
                .getPendingGRNList(jsonObject)!!
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<PendingGRNItemModel?>() {
                    override fun onSuccess(gatedetail: PendingGRNItemModel) {
                        // The handler body runs on the main thread, where grnType is checked at
                        // the moment the response arrives.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", " GRN items scheduler executed")
                            if (gatedetail != null) {
                                // If grnType is still null or has another value here,
                                // pendingGrnList keeps its previous contents, but the progress
                                // flag is still cleared.
                                if (grnType == GRNtype.GRN_AGAINST_GATE_ENTRY){
                                    pendingGrnList.postValue(gatedetail.gateentryGRN)
                                }else if (grnType == GRNtype.GRN_AGAINST_PO) {
                                    pendingGrnList.postValue(gatedetail.poGRN)
                                }
                                Log.d("yui", pendingGrnList.value.toString())
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )

    }

    /**
     * Loads the store dropdown. The request carries only the basic parameters.
     */
    fun LoadStore() {
        Log.d("flow", "Load Store No implemented")
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        // Uses compositeDisposable, so onCleared disposes this request.
        compositeDisposable.add(
            ServiceGenerator.getInstance()!!.services
                .getStoreList(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<StoreModel>>() {
                    override fun onSuccess(stores: ArrayList<StoreModel>) {
                        Log.d("flow", "Disposable Manager Sucess Store Model")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            val updatedList = ArrayList<StoreModel>()
                            if (stores != null) {
                                // An empty server list gives [ (0,"No Data Available") ]. With
                                // three stores the result has four entries, the prompt first, and
                                // the addAll below adds nothing when the list is empty.
                                if (stores.isEmpty()) updatedList.add(StoreModel(0, "No Data Available"))
                                else updatedList.add(StoreModel(0, "Select Store"))
                                updatedList.addAll(stores)
                                storeList.postValue(updatedList)
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Stores found")
                            }
                        }
                    }
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "error in store load")
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Loads the item lines for one PO and gate entry and groups them by PO into poItemsList.
     */
    fun LoadItems(poId: Int, gateEntryId: Int) {
        Log.d("flow", "Load Items implemented")
        showProgressDialog.postValue(true)
        val jsonObject: JsonObject = Utils.getBasicParams(context)
        // Both ids are always sent as top-level properties, whichever GRN type is in use.
        jsonObject.addProperty("PO_ID", poId)
        jsonObject.addProperty("GATE_ENTRY_ID", gateEntryId)
        Log.d("flow", jsonObject.toString())
        // Held by DisposableManager, so clearing the ViewModel does not dispose it.
        DisposableManager.add(
            ServiceGenerator.getInstance()!!.services
                .getGRNDetailsItems(jsonObject)!!
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<PendingGRNDetailsModel?>() {
                    override fun onSuccess(grn: PendingGRNDetailsModel) {
                        Log.d("flow", "Disposable Manager Success gate items")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "items scheduler executed")
                            if (grn != null) {
                                // When the response has no items, none of the header fields below
                                // are updated and no error is shown; only the progress flag is
                                // cleared.
                                if (grn.items.isNotEmpty()) {
                                    currencyName = grn.currname
                                    currencyId = grn.currid
                                    convRate = grn.conv
                                    recieveType = grn.recvtype
                                    supplier = SupplierModel(grn.supplierId, grn.supplier)
                                    isManualConsumptionBooking =  grn.isManualConsumptionBooking
                                    isManualLOBcostCenter = grn.isManualLOBcostCenter
                                    // For gate-entry GRNs each line's quantity defaults to its
                                    // balance quantity, and the amount is recomputed from it.
                                    // Example: balqty 5 and rate 20 give qty 5 and amount 100.
                                    if (grnType == GRNtype.GRN_AGAINST_GATE_ENTRY){
                                        grn.items.forEach { grnItem ->
                                            grnItem.qty = grnItem.balqty
                                            grnItem.amount = grnItem.balqty *  grnItem.rate
                                        }
                                    }
                                    // Items are grouped by poid; each group takes its PO number
                                    // from its first item and shares the response-level potrt.
                                    // Example: items with poid 7, 7 and 9 give two groups, the
                                    // first holding two items. The groups are appended to the
                                    // existing list, not swapped in for it.
                                    poItemsList.value!!.addAll(grn.items.groupBy { it.poid }.map { poItem ->
                                        GRNpoItemModel(
                                            poItem.key,
                                            poItem.value[0].pono,
                                            grn.potrt,
                                            poItem.value as ArrayList<GRNDetailsItemModel>
                                        )
                                    })
                                    // Reposting the same list object notifies observers of the
                                    // in-place change made just above.
                                    poItemsList.postValue(poItemsList.value)
                                    // Only against-PO GRNs need the PO dropdown, and it is
                                    // requested from the supplier and receive type that this
                                    // response just supplied.
                                    if (grnType == GRNtype.GRN_AGAINST_PO && poList.value!!.isEmpty()) {
                                        LoadPOs(grn.supplierId, grn.recvtype)
                                    }
                                }
                                // The progress flag is cleared here while the LoadPOs request
                                // started above may still be running.
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")

                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("flow", "error in item load")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            showProgressDialog.postValue(false)
                            Log.d("flow", e.message.toString())
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }


    /**
     * Loads the dispatch-mode and transporter dropdowns in one step by running both requests
     * together.
     */
    fun Loaddispatchandtransdetails() {
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        Log.d("flow", jsonObject.toString())
        val modList = ServiceGenerator.getInstance()!!.services.getMODList(jsonObject)
        val transList = ServiceGenerator.getInstance()!!.services.getTransporterList(jsonObject)
        // Single.zip emits once both requests have succeeded; if either fails, the whole step goes
        // to onError and neither list is updated.
        val zipped = Single.zip(
            modList, transList,
            BiFunction<List<ModeOfDispatchModel>, List<TransporterModel>, JSONObject> { mod, transport ->
                val jsonObject = JSONObject()
                jsonObject.put("MOD", mod)
                jsonObject.put("TRANSPORT", transport)
                return@BiFunction jsonObject
            })
        // Registered with compositeDisposable, so onCleared disposes both zipped requests.
        compositeDisposable.add(zipped.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<JSONObject?>() {
                // There is no switch to the main thread in this handler; it runs on the
                // computation scheduler and relies only on postValue.
                override fun onSuccess(data: JSONObject) {
                    showProgressDialog.postValue(false)
                    Log.d("flow", "disposable success")
                    // The casts read back the list objects put into the JSONObject by the zip
                    // function, so the keys here must match those used there.
                    val dataList: ArrayList<ModeOfDispatchModel> = data["MOD"] as ArrayList<ModeOfDispatchModel>
                    val transportList: ArrayList<TransporterModel> = data["TRANSPORT"] as ArrayList<TransporterModel>
                    val updatedList = ArrayList<ModeOfDispatchModel>()
                    // Example: two dispatch modes give [ "Select Dispatch Mode", mode1, mode2 ],
                    // while none gives just [ "No Data Available" ], all prompts having id 0.
                    if (dataList.isEmpty())
                        updatedList.add(ModeOfDispatchModel("No Data Available", 0))
                    else {
                        updatedList.add(ModeOfDispatchModel("Select Dispatch Mode", 0))
                        updatedList.addAll(dataList)
                    }
                    dispatchModeList.postValue(updatedList)
                    val updatedTransList = ArrayList<TransporterModel>()
                    if (transportList.isEmpty())
                        updatedTransList.add(TransporterModel("No Data Available", 0))
                    else {
                        updatedTransList.add(TransporterModel("Select Transporter", 0))
                        updatedTransList.addAll(transportList)
                    }
                    transporterList.postValue(updatedTransList)
                    showProgressDialog.postValue(false)
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        showProgressDialog.postValue(false)
                        Utils.showError(context, e.message)
                    }
                }
            }))
    }

    /**
     * Loads the TDS and currency dropdowns together, using the same zip-and-placeholder pattern as
     * Loaddispatchandtransdetails.
     */
    fun loadtdsandcurrency() {
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        Log.d("flow", jsonObject.toString())
        // This local tdsList hides the LiveData property of the same name inside the function.
        val tdsList = ServiceGenerator.getInstance()!!.services.getTDSList(jsonObject)
        val currencyList = ServiceGenerator.getInstance()!!.services.getCurList(jsonObject)
        val zipped =
            Single.zip(tdsList, currencyList, BiFunction<List<TDSModel>, List<CurrencyModel>, JSONObject> { tds, currency ->
                val jsonObject = JSONObject()
                jsonObject.put("TDS", tds)
                jsonObject.put("CURRENCY", currency)
                return@BiFunction jsonObject
            })
        // Held by DisposableManager, so onCleared does not dispose it.
        DisposableManager.add(zipped.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<JSONObject?>() {
                override fun onSuccess(data: JSONObject) {
                    showProgressDialog.postValue(false)
                    Log.d("flow", "disposable success")
                    val dataList: ArrayList<TDSModel> = data["TDS"] as ArrayList<TDSModel>
                    val transportList: ArrayList<CurrencyModel> = data["CURRENCY"] as ArrayList<CurrencyModel>
                    val updatedList = ArrayList<TDSModel>()
                    if (dataList.isEmpty())
                        updatedList.add(TDSModel("No Data Available", 0))
                    else {
                        updatedList.add(TDSModel("Select TDS Type", 0))
                        updatedList.addAll(dataList)
                    }
                    // The qualified receiver is needed because the local Single named tdsList
                    // hides the property here.
                    this@PendingGrnViewModel.tdsList.postValue(updatedList)
                    val updatedTransList = ArrayList<CurrencyModel>()
                    // Currency placeholders carry two extra empty strings to fill the other
                    // CurrencyModel parameters.
                    if (transportList.isEmpty()) updatedTransList.add(CurrencyModel("No Data Available", 0, "", ""))
                    else {
                        updatedTransList.add(CurrencyModel("Select Currency", 0, "", ""))
                        updatedTransList.addAll(transportList)
                    }
                    currencyModeList.postValue(updatedTransList)
                    showProgressDialog.postValue(false)
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        showProgressDialog.postValue(false)
                        Utils.showError(context, e.message)
                    }
                }
            }))
    }


    /**
     * Loads the other-charge types for the charges prompt into otherChargesTypeList;
     * otherChargesList is not changed here.
     */
    fun loadpromptdata() {
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        DisposableManager.add(
            ServiceGenerator.getInstance()!!.services
                .getOtherChargesList(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<OtherChargesTypeModel>>() {
                    override fun onSuccess(types: ArrayList<OtherChargesTypeModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            val updatedList = ArrayList<OtherChargesTypeModel>()
                            if (types != null) {
                                // Same placeholder rule as the other dropdowns: "No Data
                                // Available" alone, or "Select Other Charges" followed by the
                                // types, both with id 0.
                                if (types.isEmpty()) updatedList.add(OtherChargesTypeModel("No Data Available", 0))
                                else {
                                    updatedList.add(OtherChargesTypeModel("Select Other Charges", 0))
                                    updatedList.addAll(types)
                                }
                                otherChargesTypeList.postValue(updatedList)
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "error in store load")
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )

    }

    /**
     * Loads the LOB cost center dropdown into costCenterList, which reInit does not reset.
     */
    fun loadCostCenterData(){
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        // Registered with DisposableManager, so clearing the ViewModel does not dispose this
        // request.
        DisposableManager.add(
            ServiceGenerator.getInstance()!!.services
                .getLOBcostCenterList(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<CostCenterModel>>() {
                    override fun onSuccess(types: ArrayList<CostCenterModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            val updatedList = ArrayList<CostCenterModel>()
                            if (types != null) {
                                // Empty results give a single "No Data Available" entry; otherwise
                                // "Select Cost Center" comes first, with id 0 in both cases.
                                if (types.isEmpty()) updatedList.add(CostCenterModel("No Data Available", 0))
                                else {
                                    updatedList.add(CostCenterModel("Select Cost Center", 0))
                                    updatedList.addAll(types)
                                }
                                costCenterList.postValue(updatedList)
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "error in store load")
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )

    }

    /**
     * Sends every item line with a positive quantity, across all PO groups, and merges the
     * returned consumption rows into consumptionDataList. poItemsList must already hold the loaded
     * items and selectedStore must already be chosen.
     */
    fun loadConsumptionDetials() {
        showProgressDialog.postValue(true)
        val jsonObject = Utils.getBasicParams(context)
        val grnItems:ArrayList<GRNDetailsItemModel> = arrayListOf()
        // Throws if poItemsList has no value; it starts as an empty list and reInit posts an empty
        // list, so that case does not occur through this class.
        poItemsList.value!!.forEach{ poDet ->
            grnItems.addAll(poDet.itemList.map {
                // The selected store id is written into each item object in place, including items
                // the quantity filter then drops. Example: quantities 3, 0 and 2 all get the store
                // id, but only the two positive ones are sent.
                it.storeId = selectedStore.storeId;it
            }.filter { it.qty > 0})
        }
        // Gson turns the filtered items into a JSON array that is sent under GRN_ITEMS alongside
        // the basic parameters.
        val jsonElement =  Gson().toJsonTree(grnItems)
        jsonObject.add("GRN_ITEMS",jsonElement.asJsonArray)
        // Held by DisposableManager, so onCleared does not dispose it.
        DisposableManager.add(
            ServiceGenerator.getInstance()!!.services
                .getGRNconsumptionDetails(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GRNconsumptionDataModel>>() {
                    override fun onSuccess(details: ArrayList<GRNconsumptionDataModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (details != null) {
                                // For each returned row, an existing row with the same poDtId,
                                // processId and qty is kept in its place, so any values already
                                // stored on it survive; rows with no match are taken from the
                                // server. Earlier rows missing from the new response are dropped.
                                consumptionDataList.postValue(
                                    details.map { newItem ->
                                        consumptionDataList.value!!.firstOrNull { it.poDtId == newItem.poDtId && it.processId == newItem.processId && it.qty == newItem.qty } ?: newItem
                                    } as ArrayList<GRNconsumptionDataModel>
                                )
                                showProgressDialog.postValue(false)
                            } else {
                                showProgressDialog.postValue(false)
                                Utils.showError(context, "No Items found")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "error in store load")
                            showProgressDialog.postValue(false)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )

    }

}
