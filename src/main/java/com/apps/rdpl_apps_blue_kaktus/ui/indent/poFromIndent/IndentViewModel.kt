/*
 * Loads everything needed to raise a purchase order from one indent and holds it as LiveData for
 * the screen: the indent and its items, plus dropdown lists of activities, currencies, addresses,
 * suppliers, pay terms, templates, dispatch modes and charge types. The init block starts the
 * loaders at construction. Each loader sends Utils.getBasicParams plus its own keys through
 * ServiceGenerator, does its network work on the io scheduler, and switches to the main thread
 * before it touches LiveData or the progress counter. Most list loaders put a placeholder with id
 * 0 at index 0, ahead of the server rows. showProgressDialogCounter counts requests in flight, and
 * the selected* fields hold the current picks, some of them filled from server defaults.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CurrencyModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ShippingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.PODefaultInfoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.PayTermsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.TemplateModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ModeOfDispatchModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import com.apps.rdpl_apps_blue_kaktus.data.model.UOMModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * poType and indentId are sent with the indent request. A poType of "J" also makes indentDetail
 * carry an empty item list.
 */
class IndentViewModel(
    val poType: String,
    val indentId: Int,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Gets its value only from getIndentForPO. For poType "J" the posted model's itemList is
     * empty.
     */
    var indentDetail: MutableLiveData<IndentDetailsModel> = MutableLiveData()

    /**
     * Holds every item the indent returned, even for poType "J", where indentDetail gets no items.
     * Its entries are the same objects that getIndentForPO marks isSelected.
     */
    var indentItemListAll: ArrayList<IndentItemModel> = ArrayList()

    /**
     * Starts with a single id-0 prompt entry. Each loadUOMFromServer call replaces the whole list
     * for the item it was given.
     */
    var uomList: MutableLiveData<ArrayList<UOMModel>> = MutableLiveData(
        arrayListOf(
            UOMModel(0, "Please select item first"),
        )
    )


    /**
     * These are the current picks. Each starts as a blank model with id 0 until the screen or a
     * loader assigns it.
     */
    var selectedActivity:ActivityModel= ActivityModel(0, "")
    /**
     * getRegBillingAddressList_2 replaces this only when a server address matches the stored
     * location id. Otherwise it keeps its blank id-0 value.
     */
    var selectedRegBillingAddress: RegBillingAddressModel = RegBillingAddressModel("", 0)
    /**
     * getPODefaultInfo overwrites this, along with the shipping address, pay term and dispatch
     * mode, using new objects built from the supplier defaults.
     */
    var selectedBillingAddress: RegBillingAddressModel = RegBillingAddressModel("", 0)
    var selectedShippingAddress: ShippingAddressModel = ShippingAddressModel("", 0)
    var selectedTemplate: TemplateModel = TemplateModel("")
    var selectedPayTerm: PayTermsModel = PayTermsModel("", 0)
    var selectedDispatchMode: ModeOfDispatchModel = ModeOfDispatchModel("", 0)
    /**
     * The starting labels are the same as the "Select Currency" placeholder that getCurrencyList_2
     * puts at index 0.
     */
    var selectedCurrency: CurrencyModel = CurrencyModel("Select Currency", 0, "Select Currency", "Select Currency")
    /**
     * Starts at 1.0. Nothing in this class assigns it again.
     */
    var conversionRate: Float = 1.0F
    var selectedSupplier: Supplier_model = Supplier_model(0, "", null)


    /**
     * Nothing in this class fills otherChargesList. otherChargesTypeList is filled by
     * loadpromptdata.
     */
    var otherChargesList = MutableLiveData(ArrayList<OtherChargesModel>())
    var otherChargesTypeList = MutableLiveData(ArrayList<OtherChargesTypeModel>())

    /**
     * Counts requests that called showProgressDialog and have not yet called hideProgressDialog.
     * After init it stands at 8, because eight loaders start there. It falls back to 0 once all of
     * them succeed or fail.
     */
    var showProgressDialogCounter = MutableLiveData(0)

    /**
     * Fetches the indent to convert. It fills indentItemListAll and activityList, then posts
     * indentDetail. It does not use the progress counter, so the screen's count never includes
     * this request.
     */
    private fun getIndentForPO() {
        val basicParams = Utils.getBasicParams(context)
        // The indent keys go in a nested INDENT_DETAILS object. The other requests add their keys
        // at the top level of the basic params.
        val indentDetailsParams = JsonObject()
        indentDetailsParams.addProperty("INDENT_ID", indentId)
        indentDetailsParams.addProperty("PO_TYPE", poType)
        basicParams.add("INDENT_DETAILS", indentDetailsParams)

        // This chain observes on the main thread, so the callbacks below can touch LiveData
        // directly without scheduleDirect.
        compositeDisposable.add(ServiceGenerator.getInstance().services.getIndentForPO(basicParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<IndentDetailsModel>() {
                override fun onSuccess(t: IndentDetailsModel) {
                    // The items are copied here before the "J" branch below can swap t.itemList
                    // for an empty list.
                    indentItemListAll.addAll(t.itemList!!)
                    // The flag is set on the same objects that indentItemListAll holds, so every
                    // item in that list also reads as selected.
                    t.itemList?.forEach { it.isSelected = true }

                    // The server's activities are appended after the "Select Activity" entry,
                    // which stays at index 0. Because the list changes in place, the same
                    // reference is posted again so observers are notified.
                    activityList.value?.addAll(t.indentDetails.activtyList)
                    activityList.postValue(activityList.value)

                    // Example: for poType "J" with five items, indentItemListAll holds five while
                    // indentDetail observers get an empty itemList. Any other type posts t
                    // unchanged.
                    if (poType=="J"){
                        t.itemList= ArrayList()
                        indentDetail.postValue(t)
                    }else{
                        indentDetail.postValue(t)
                    }

                }

                // No progress count was taken for this request, so only the error is shown.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))


    }


    /**
     * Index 0 is always the "Select Activity" prompt with id 0. getIndentForPO appends the
     * indent's activities after it.
     */
    var activityList = MutableLiveData(arrayListOf(ActivityModel(0, "Select Activity")))

    /**
     * Filled by getRegBillingAddressList_2. billingAddressList is filled only when
     * getBillingAddressList is called for a supplier.
     */
    var regBillingAddressList = MutableLiveData(ArrayList<RegBillingAddressModel>())
    var billingAddressList = MutableLiveData(ArrayList<RegBillingAddressModel>())

    /**
     * Each of these lists starts empty. Its loader then gives it a prompt or "No Data Available"
     * entry at index 0, followed by the server rows.
     */
    var shippingAddressList = MutableLiveData(ArrayList<ShippingAddressModel>())
    var templateNameList = MutableLiveData(ArrayList<TemplateModel>())
    var modeOfDispatchList = MutableLiveData(ArrayList<ModeOfDispatchModel>())
    var payTermsList = MutableLiveData(ArrayList<PayTermsModel>())

    /**
     * Filled by getCurrencyList_2. getPODefaultInfo reads it to match the supplier's default
     * currency.
     */
    var currencyList = MutableLiveData(ArrayList<CurrencyModel>())
    /**
     * Does nothing if the counter value is null. The new count is set at once, on the main
     * thread.
     */
    fun showProgressDialog() {
        showProgressDialogCounter.value?.let {
            showProgressDialogCounter.value =
                it.plus(
                    1
                )
        }
    }

    /**
     * This is the counterpart of showProgressDialog. Each loader that increments the count calls
     * this once on whichever path it ends on: success, null list or error. Every increment is
     * therefore paired with a decrement.
     */
    fun hideProgressDialog() {
        showProgressDialogCounter.value?.let {
            showProgressDialogCounter.value =
                it.minus(
                    1
                )
        }
    }
    /**
     * Loads currencies into currencyList behind a "Select Currency" entry with id 0. Example:
     * three currencies from the server give four entries, with the prompt at index 0. An empty
     * reply gives the single entry "No Data Available".
     */
    fun getCurrencyList_2() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        compositeDisposable.add(ServiceGenerator.getInstance().services.getCurList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<CurrencyModel>>() {
                override fun onSuccess(itemList: ArrayList<CurrencyModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        // The null branch still decrements the progress count before returning, so
                        // the counter stays balanced.
                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList = ArrayList<CurrencyModel>()

                        // Only the label of the index-0 entry depends on emptiness. The server
                        // rows are appended either way, and an empty list adds nothing.
                        if (itemList.isEmpty()) {
                            sendableList.add(
                                CurrencyModel(
                                    "No Data Available",
                                    0,
                                    "No Data Available",
                                    "No Data Available"
                                )
                            )
                        } else {
                            sendableList.add(
                                CurrencyModel(
                                    "Select Currency",
                                    0,
                                    "Select Currency",
                                    "Select Currency"
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        // Set directly rather than posted. A later getPODefaultInfo callback on
                        // the main thread therefore sees this list at once, not after a pending
                        // post.
                        currencyList.value = sendableList
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))

    }

    /**
     * Loads the billing addresses of one supplier, sent as SUPPLIER_ID. Init does not call this,
     * so billingAddressList stays empty until a caller supplies a supplier id.
     */
    fun getBillingAddressList(supplierId: Int) {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        params.addProperty("SUPPLIER_ID", supplierId)

        compositeDisposable.add(ServiceGenerator.getInstance().services.getPartyBillingAddressList(
            params
        )
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<RegBillingAddressModel>>() {
                override fun onSuccess(itemList: ArrayList<RegBillingAddressModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList = ArrayList<RegBillingAddressModel>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                RegBillingAddressModel(
                                    "No Data Available", 0
                                )
                            )
                        } else {
                            sendableList.add(
                                RegBillingAddressModel(
                                    "Select Address", 0
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        // postValue runs here on the main thread, but observers and readers of
                        // value still see the list only on a later main-loop pass.
                        billingAddressList.postValue(sendableList)
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))
    }

    /**
     * Loads registered billing addresses into regBillingAddressList behind a "Select Address"
     * entry. If one address matches the stored location, it also preselects that address.
     */
    fun getRegBillingAddressList_2() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        compositeDisposable.add(ServiceGenerator.getInstance().services.getRegBillAddressList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<RegBillingAddressModel>>() {
                override fun onSuccess(itemList: ArrayList<RegBillingAddressModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        // Preselect the billing address of the user's current location
                        val locationId = SharedPreference.getIntegerPreference(
                            context,
                            "location_id"
                        )
                        // The search runs over the server rows before the id-0 placeholder is
                        // added, so the placeholder can never become the preselected address.
                        val matchingItem = itemList.find {
                            it.billingAddressId == locationId
                        }

                        // If no address id equals the stored location id, the previous selection
                        // is kept. At startup that is the blank id-0 model.
                        if (matchingItem != null) {
                            selectedRegBillingAddress = matchingItem
                        }

                        val sendableList = ArrayList<RegBillingAddressModel>()
                        if (itemList.isEmpty()) {
                            sendableList.add(
                                RegBillingAddressModel(
                                    "No Data Available", 0
                                )
                            )
                        } else {
                            sendableList.add(
                                RegBillingAddressModel(
                                    "Select Address", 0
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        regBillingAddressList.postValue(sendableList)
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))
    }
    /**
     * Loads shipping addresses into shippingAddressList. An empty reply gives "No Data Available"
     * at index 0; otherwise "Select Address" comes first.
     */
    fun getShippingAddressList_2() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)

        compositeDisposable.add(ServiceGenerator.getInstance().services.getPOShipAddressList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object :
                DisposableSingleObserver<ArrayList<ShippingAddressModel>>() {
                override fun onSuccess(itemList: ArrayList<ShippingAddressModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList =
                            ArrayList<ShippingAddressModel>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                ShippingAddressModel(
                                    "No Data Available", 0
                                )
                            )
                        } else {
                            sendableList.add(
                                ShippingAddressModel(
                                    "Select Address", 0
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        shippingAddressList.postValue(
                            sendableList
                        )
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))
    }
    /**
     * Loads suppliers into supplierList behind an id-0 entry with a null third field. That entry
     * reads "No Data Available" for an empty reply and "Select Supplier" otherwise.
     */
    fun getSupplierList_2() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)

        compositeDisposable.add(ServiceGenerator.getInstance().services.GetSupplierList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object :
                DisposableSingleObserver<ArrayList<Supplier_model>>() {
                override fun onSuccess(itemList: ArrayList<Supplier_model>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList =
                            ArrayList<Supplier_model>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                Supplier_model(
                                    0, "No Data Available", null
                                )
                            )
                        } else {
                            sendableList.add(
                                Supplier_model(
                                    0, "Select Supplier", null
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        supplierList.postValue(
                            sendableList
                        )
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))
    }

    /**
     * Filled by getSupplierList_2, which init starts before this line has run. Kotlin initialises
     * properties in textual order and runs the init block last, so this list already exists when
     * the reply arrives.
     */
    var supplierList = MutableLiveData(ArrayList<Supplier_model>())

    /**
     * Fetches one supplier's PO defaults and copies them into the selected* fields. The poType
     * parameter is the one sent in the request, not the property of the same name.
     */
    fun getPODefaultInfo(supplierdId: Int, poType: String) {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        params.addProperty("SUPPLIER_ID", supplierdId)
        params.addProperty("PO_TYPE", poType)

        compositeDisposable.add(ServiceGenerator.getInstance().services.getPOdefaultInfo(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object :
                DisposableSingleObserver<PODefaultInfoModel>() {
                override fun onSuccess(poDefaultValue: PODefaultInfoModel) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // These are new model objects built from the reply, not entries taken from
                        // the dropdown lists. Any matching against list rows has to go by id or
                        // text.
                        selectedShippingAddress = (ShippingAddressModel(
                            poDefaultValue.shippingAddress,
                            poDefaultValue.shippingAddressId
                        ))
                        selectedBillingAddress = (RegBillingAddressModel(
                            poDefaultValue.billAddress,
                            poDefaultValue.billAddressId
                        ))
                        selectedPayTerm = (PayTermsModel(
                            poDefaultValue.payTerms,
                            poDefaultValue.payTermsId
                        ))
                        selectedDispatchMode = (ModeOfDispatchModel(
                            poDefaultValue.modeOfDispatch,
                            poDefaultValue.modeOfDispatchId
                        ))


                        // The currency is matched by id against whatever currencyList holds at
                        // this moment. If the currency reply has not arrived yet, the list is
                        // still empty and selectedCurrency becomes a blank model with id 0.
                        selectedCurrency = (currencyList.value?.firstOrNull {
                            it.curr_id == poDefaultValue.currencyId
                        }?:CurrencyModel("", 0, "", "")).also {
                            poDefaultValue.convRate = poDefaultValue.convRate
                        }

                        // When a match exists, this is the same object just stored in
                        // selectedCurrency. Setting convRate on it therefore updates both the list
                        // row and the selection.
                        currencyList.value?.find {
                            it.curr_id==poDefaultValue.currencyId
                        }?.apply {
                            convRate= poDefaultValue.convRate
                        }

                        // The list changed in place, so the same reference is set again to
                        // notify observers; set at once, as a pending post would later put this
                        // list back over one that arrives in between.
                        currencyList.value = currencyList.value
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))

    }


    /**
     * Loads dispatch modes into modeOfDispatchList, with "Select Dispatch Mode" at index 0 or "No
     * Data Available" when the reply is empty.
     */
    fun getModeOfDispatchList_2() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        compositeDisposable.add(ServiceGenerator.getInstance().services.getMODList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<ModeOfDispatchModel>>() {
                override fun onSuccess(itemList: ArrayList<ModeOfDispatchModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList = ArrayList<ModeOfDispatchModel>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                ModeOfDispatchModel(
                                    "No Data Available", 0
                                )
                            )
                        } else {
                            sendableList.add(
                                ModeOfDispatchModel(
                                    "Select Dispatch Mode", 0
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        modeOfDispatchList.postValue(sendableList)
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))
    }
    /**
     * Loads payment terms into payTermsList, with "Select Pay Terms" at index 0 or "No Data
     * Available" when the reply is empty.
     */
    fun getPayTermsList_2(){
        showProgressDialog()
        val params = Utils.getBasicParams(context)

        compositeDisposable.add(ServiceGenerator.getInstance().services.getPayTermsLilst(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<PayTermsModel>>() {
                override fun onSuccess(itemList: ArrayList<PayTermsModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList = ArrayList<PayTermsModel>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                PayTermsModel(
                                    "No Data Available", 0
                                )
                            )
                        } else {
                            sendableList.add(
                                PayTermsModel(
                                    "Select Pay Terms", 0
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        payTermsList.postValue(sendableList)
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))

    }

    /**
     * Loads other-charge types into otherChargesTypeList. Its subscription goes to
     * DisposableManager, not compositeDisposable, so onCleared does not dispose it.
     */
    fun loadpromptdata() {
        showProgressDialog()
        val params = Utils.getBasicParams(context)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getOtherChargesList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<OtherChargesTypeModel>>() {
                    override fun onSuccess(types: ArrayList<OtherChargesTypeModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (types == null) {
                                hideProgressDialog()
                                Utils.showError(
                                    context, "No Items found"
                                )
                                return@scheduleDirect
                            }

                            val sendableList = ArrayList<OtherChargesTypeModel>()

                            if (types.isEmpty()) {
                                sendableList.add(
                                    OtherChargesTypeModel(
                                        "No Data Available", 0
                                    )
                                )
                            } else {
                                sendableList.add(
                                    OtherChargesTypeModel(
                                        "Select Charge Type", 0
                                    )
                                )
                                // The server rows are appended only in this branch. The result
                                // still matches the other loaders: an empty reply leaves just the
                                // "No Data Available" entry.
                                sendableList.addAll(types)
                            }
                            otherChargesTypeList.postValue(sendableList)
                            hideProgressDialog()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Log.d("flow", "error in store load")
                            hideProgressDialog()
                            Utils.showError(
                                context, e.message
                            )
                        }
                    }

                })
        )
    }


    /**
     * Loads PO templates into templateNameList. TemplateModel takes only a name here, so the
     * index-0 entry carries just its label.
     */
    fun getTemplateNameList_2(){
        showProgressDialog()
        val params = Utils.getBasicParams(context)

        compositeDisposable.add(ServiceGenerator.getInstance().services.getPOTemplateList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<TemplateModel>>() {
                override fun onSuccess(itemList: ArrayList<TemplateModel>) {
                    AndroidSchedulers.mainThread().scheduleDirect {

                        if (itemList == null) {
                            hideProgressDialog()
                            Utils.showError(
                                context, "No Items Available"
                            )
                            return@scheduleDirect
                        }

                        val sendableList = ArrayList<TemplateModel>()

                        if (itemList.isEmpty()) {
                            sendableList.add(
                                TemplateModel(
                                    "No Data Available"
                                )
                            )
                        } else {
                            sendableList.add(
                                TemplateModel(
                                    "Select Tempalte"
                                )
                            )
                        }
                        sendableList.addAll(itemList)
                        templateNameList.postValue(sendableList)
                        hideProgressDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        hideProgressDialog()
                        Utils.showError(
                            context, e.message
                        )
                    }
                }

            }))

    }

    /**
     * Replaces uomList with the units for one item. It does not use the progress counter. When
     * calls for different items overlap, whichever reply posts last is the list that remains.
     */
    fun loadUOMFromServer(itemId: Int) {
        val params = Utils.getBasicParams(context)
        params.addProperty("ITEM_ID", itemId)
        Log.d("roott", params.toString())
        compositeDisposable.add(
            ServiceGenerator.getInstance().services.getUOMList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<UOMModel>>() {
                    // This callback runs on the computation scheduler, not the main thread, which
                    // is why uomList is updated with postValue.
                    override fun onSuccess(uomSList: ArrayList<UOMModel>) {
                        val sendableList = ArrayList<UOMModel>()

                        // Example: two units from the server give three entries, with "Select UOM"
                        // at index 0. An empty reply gives only the "No UOM Data Available" entry.
                        if (uomSList.isEmpty()) {
                            sendableList.add(UOMModel(0, "No UOM Data Available"))
                        } else {
                            sendableList.add(UOMModel(0, "Select UOM"))
                            sendableList.addAll(uomSList)
                        }

                        uomList.postValue(sendableList)
                        AndroidSchedulers.mainThread().scheduleDirect {

                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Utils.showError(
                                context, e.message
                            )
                        }
                    }

                })
        )

    }

    /**
     * The application context, which every Utils call in this class uses. It is declared before
     * init, so it is already set when the loaders run.
     */
    var context: Context = getApplication<Application>()


    /**
     * This must stay declared above the init block. Kotlin runs initialisers in textual order, so
     * if it were moved below, the loaders would add to a field that is still null.
     */
    private val compositeDisposable = CompositeDisposable()

    // Runs after every property above is initialised
    init {
        // All loaders start together and their replies arrive in any order. Only getCurrencyList_2
        // feeds another method here, through the currencyList read in getPODefaultInfo.
        getIndentForPO()
        getCurrencyList_2()
        getRegBillingAddressList_2()
        getSupplierList_2()
        getShippingAddressList_2()
        getPayTermsList_2()
        getTemplateNameList_2()
        getModeOfDispatchList_2()

        // Its subscription is held by DisposableManager, unlike those of the other loaders started
        // above.
        loadpromptdata()

    }

    /**
     * clear() disposes every subscription held in compositeDisposable, so replies that arrive
     * later are dropped and their callbacks never run.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

}
