/*
 * Drives the item-entry and save step of a receive transaction, with every selection and the
 * working item list held in an activity-scoped view model shared with other screens. onCreate asks
 * the view model for item names and, when an issue is chosen and no items are loaded yet, for that
 * issue's items. onViewCreated hides inputs according to the item type code and then calls
 * initialize, which creates the spinner adapters before the observers that fill them. Adding an
 * item fetches its details from the server and appends them to grItemList, and the observer
 * rebuilds the RecyclerView. Saving checks every item, reads the device location and posts the
 * whole transaction, then shows the result dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.app.ProgressDialog
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRitemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.SaveGRmodel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * Reads its selections (issue, job, department, general type, item type, PO) from the shared view
 * model and writes store, item and item group type back to it, so other fragments of the same
 * activity see them.
 */
class GeneralRecieveItemsFragment : Fragment() {
    /**
     * Created in onViewCreated, so nothing may show it before the view exists. It follows
     * showProgressDialogCounter rather than being shown and hidden by each request.
     */
    private lateinit var progressDialog: ProgressDialog
    lateinit var itemNameAdapter: ArrayAdapter<GIitemNameModel>
    lateinit var storeAdapter: ArrayAdapter<StoreModel>
    lateinit var itemGroupTypeAdapter: ArrayAdapter<ItemGroupTypeModel>
    /**
     * Scoped to the activity, so its values survive as this fragment is replaced and recreated,
     * and earlier steps' choices are already set when this one starts.
     */
    val viewModel : GeneralRecieveViewModel by activityViewModels()
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * A cancelled CancellationTokenSource cannot be reused, so onStart makes a new one after
     * onStop cancelled the old one.
     */
    var mCancellationTokenSource = CancellationTokenSource()
    val LOCATION_REQUEST_CODE=101
    override fun onStop() {
        super.onStop()
        // Cancels any location request still pending from the save button. Its canceled listener
        // then hides the progress dialog.
        mCancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_general_recieve_items, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance. The save path dereferences it with !!, so it must be
        // set before the view is created.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Requests the item name list for the selected general type. The result arrives through
        // the itemNameList observer registered in initialize.
        viewModel.fetchItemNameList(0,viewModel.selectedGeneralType.generalTypeId,0,"N",false)
        // Issue items are loaded only when the list is empty and an issue id is positive, so
        // coming back to this fragment with items already in the list does not load them again.
        // grItemList.value must already be non-null here.
        if(viewModel.grItemList.value!!.size<=0&&viewModel.selectedIssueNo.issueId>0){
            viewModel.getGRIssueItems(viewModel.selectedIssueNo.issueId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // The dialog is shown whenever the counter is positive and hidden at zero or below.
        // Callers go through showProgressDialog and hideProgressDialog instead of touching the
        // dialog.
        viewModel.showProgressDialogCounter.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                if (integer > 0) {
                    progressDialog.show()
                } else {
                    DialogUtils.hideProgressDialog(progressDialog)
                }
            }

        })
        // With code "N" the item is picked straight from the item list spinner, and the store and
        // item-search inputs are hidden. Any other code hides that spinner, and the item is chosen
        // by group type and then the search dialog.
        if(viewModel.selectedItemType.itemTypeCode=="N"){
            requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).visibility= View.GONE
            requireView().findViewById<TextView>(R.id.store_list_spinner_label).visibility= View.GONE
            requireView().findViewById<Group>(R.id.item_search_views).visibility = View.GONE
        }else{
            requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).visibility= View.GONE
            requireView().findViewById<TextView>(R.id.item_list_spinner_label).visibility= View.GONE
        }
        initialize()
    }
    /**
     * Wires the add, search and save buttons, three spinners and the list observers. Each adapter
     * is assigned before the observer that clears and fills it is registered.
     */
    fun initialize(){
        // With an issue selected, the items come from that issue, so the manual add form is
        // hidden.
        if(viewModel.selectedIssueNo.issueId>0){
            requireView().findViewById<CardView>(R.id.add_item_form).visibility= View.GONE
        }
        requireView().findViewById<Button>(R.id.add_item_button).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // An item id above zero is always required, and a store only when the item type
                // code is "I". For example, code "N" with item 5 and store 0 passes, while code
                // "I" with store 0 shows the toast.
                if(viewModel.selectedItem.itemId>0&&(viewModel.selectedItemType.itemTypeCode!="I"||viewModel.selectedStore.storeId>0)){
                    addItemToList()
                }else{
                    Utils.showToast(context,"Fill above fields first")
                }
            }
        })
        // A new adapter is built on every change, with the current HSN list and transaction type.
        // The last argument is true only when no issue is selected (issueId <= 0).
        viewModel.grItemList.observe(viewLifecycleOwner,object :Observer<ArrayList<GRitemModel>>{
            override fun onChanged(t: ArrayList<GRitemModel>?) {
                requireView().findViewById<RecyclerView>(R.id.gr_items_rv).adapter=GeneralRecieveItemAdapter(t!!, viewModel.hsnList,viewModel.selectedTransType,viewModel.selectedIssueNo.issueId<=0)

            }
        })
        requireView().findViewById<TextView>(R.id.item_search_text_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The search dialog needs a group type id above zero. It is given the job, general
                // type and group type ids to look up items.
                if(viewModel.selectedItemGroupType.itemGroupTypeId>0){
                    val fragment = GRitemSearchFragment(viewModel.selectedJobNo.jobId,viewModel.selectedGeneralType.generalTypeId,viewModel.selectedItemGroupType.itemGroupTypeId)
                    fragment.fragmentInteraction = object : GRitemSearchFragment.FragmentInteraction{
                        // Stores the picked item as the current selection, shows its name in place
                        // of the prompt and closes the dialog.
                        override fun onItemSelected(item: GIitemNameModel) {
                            viewModel.selectedItem= item
                            requireView().findViewById<TextView>(R.id.item_search_text_view).text = item.itemName
                            fragment.dismiss()
                        }

                    }
                    fragment.show(requireFragmentManager(),"Dialog")
                }else{
                    Utils.showToast(context,"Select Item Group First")
                }
            }

        })
        // Position 0 cannot be picked from the dropdown. addItemToList resets this spinner to
        // position 0 after each add.
        storeAdapter = object : ArrayAdapter<StoreModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                // Disable the first item from Spinner
                return position != 0
            }
        }
        storeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).adapter = storeAdapter
        // Stays disabled until the storeList observer delivers a list.
        requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).isEnabled=false
        requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the adapter's item at the selected position. It is only ever filled with
                // StoreModel, so the cast holds.
                val store = requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).selectedItem as StoreModel
                viewModel.selectedStore = store
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        viewModel.storeList.observe(viewLifecycleOwner,object :Observer<ArrayList<StoreModel>>{
            override fun onChanged(t: ArrayList<StoreModel>?) {
                storeAdapter.clear()
                storeAdapter.addAll(t!!)
                requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).isEnabled=true
                // With a single store, it is chosen automatically and the spinner is locked. With
                // an empty list the spinner stays enabled and nothing is chosen.
                if(t.size==1){
                    viewModel.selectedStore = t[0]
                    requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).isEnabled=false
                }
                // Restores an earlier choice after the list refreshes. getPosition compares with
                // equals and returns -1 when the stored store is absent, so for example a missing
                // store falls back to position 0.
                if(t.size>1&&viewModel.selectedStore.storeId>0){
                    var pos = storeAdapter.getPosition(viewModel.selectedStore)
                    if(pos<0){
                        pos=0
                    }
                    requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).setSelection(pos)
                }
            }
        })
        itemNameAdapter = object : ArrayAdapter<GIitemNameModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemNameAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).adapter = itemNameAdapter
        // Disabled until itemNameList delivers, so no item can be picked before the list from
        // onCreate arrives.
        requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).isEnabled=false
        requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Sets the selection used by the add button check and by addItemToList's ITEM_ID.
                val item = requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).selectedItem as GIitemNameModel
                viewModel.selectedItem = item
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        itemGroupTypeAdapter = object : ArrayAdapter<ItemGroupTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemGroupTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).adapter = itemGroupTypeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).isEnabled=false
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Any change of group type here also changes what the search dialog is allowed to
                // query.
                val item = requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).selectedItem as ItemGroupTypeModel
                viewModel.selectedItemGroupType = item
                // A group type id above zero turns the text view into the prompt for the search
                // dialog. Otherwise selectedItem is replaced by an empty model with id 0, so the
                // add button refuses until an item is chosen again.
                if(item.itemGroupTypeId>0){
                    requireView().findViewById<TextView>(R.id.item_search_text_view).text="Selected Item"
                }else{
                    requireView().findViewById<TextView>(R.id.item_search_text_view).text="Select Item Group"
                    viewModel.selectedItem = GIitemNameModel(0, null, 0, false, "", 0)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        viewModel.itemGroupTypeList.observe(viewLifecycleOwner,object : Observer<ArrayList<ItemGroupTypeModel>>{
            override fun onChanged(t: ArrayList<ItemGroupTypeModel>?) {
                itemGroupTypeAdapter.clear()
                itemGroupTypeAdapter.addAll(t!!)
                requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).isEnabled=true
                // The same rules as the store list: one entry is auto-selected and locks the
                // spinner, and several entries restore the previous choice by equals, falling back
                // to position 0.
                if(t.size==1){
                    viewModel.selectedItemGroupType = t[0]
                    requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).isEnabled=false
                }
                if(t.size>1&&viewModel.selectedItemGroupType.itemGroupTypeId>0){
                    var pos = itemGroupTypeAdapter.getPosition(viewModel.selectedItemGroupType)
                    if(pos<0){
                        pos=0
                    }
                    requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).setSelection(pos)
                }
            }
        })
        viewModel.itemNameList.observe(viewLifecycleOwner,object : Observer<ArrayList<GIitemNameModel>>{
            override fun onChanged(t: ArrayList<GIitemNameModel>?) {
                itemNameAdapter.clear()
                itemNameAdapter.addAll(t!!)
                requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).isEnabled=true
                // A single item name is selected automatically and the spinner is locked. With
                // several names, the current selectedItem is restored if the adapter finds it,
                // else position 0.
                if(t.size==1){
                    viewModel.selectedItem = t[0]
                    requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).isEnabled=false
                }
                if(t.size>1&&viewModel.selectedItem.itemId>0){
                    var pos = itemNameAdapter.getPosition(viewModel.selectedItem)
                    if(pos<0){
                        pos=0
                    }
                    requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).setSelection(pos)
                }
            }
        })
        // Save runs in stages: confirmation dialog, then location permission check, then a
        // one-shot location fix, and only on a non-null location saveGRtransData.
        requireView().findViewById<TextView>(R.id.save_transaction).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var alertDialog: AlertDialog? = null
                context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setMessage("Are you sure you want proceed").setTitle("Confirmation")
                    // This progress dialog is local to the save tap and separate from the
                    // counter-driven one, so it must be hidden on every outcome below.
                    builder.setPositiveButton("Yes") { dialog, which ->
                        val progressDialog =
                            DialogUtils.getProgressDialog(
                                builder.context,
                                getString(R.string.please_wait)
                            )
                        progressDialog.show()
                        progressDialog.setCanceledOnTouchOutside(false)
                        // The location step runs if either fine or coarse permission is granted.
                        // Only when both are missing does it hide the dialog, request fine
                        // location and show a toast, and this tap ends there.
                        if(PermissionChecker.checkSelfPermission(requireContext(),
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) != PermissionChecker.PERMISSION_GRANTED &&
                            PermissionChecker.checkSelfPermission(requireContext(),
                                "android.permission.ACCESS_COARSE_LOCATION"
                            ) != PermissionChecker.PERMISSION_GRANTED){
                            DialogUtils.hideProgressDialog(progressDialog)
                            requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"),LOCATION_REQUEST_CODE)
                            Utils.showToast(builder.context,"Location Permissions not available")

                        }else{
                            // Uses high accuracy and the current token, so onStop can cancel it.
                            // The listeners are tied to the activity, and each of success, failure
                            // and cancel hides the local dialog.
                            fusedLocationClient!!.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, mCancellationTokenSource.token)
                                .addOnSuccessListener(requireActivity(), object : OnSuccessListener<Location> {
                                    override fun onSuccess(location: Location?) {
                                        DialogUtils.hideProgressDialog(progressDialog)
                                        // A successful task can still return a null location,
                                        // which is treated like a failure.
                                        if (location == null)
                                           Utils.showToast(builder.context, "Error retrieving location")
                                        else {
                                            saveGRtransData( location.latitude, location.longitude)
                                        }
                                    }

                                })
                                .addOnFailureListener(requireActivity()) {
                                    DialogUtils.hideProgressDialog(progressDialog)
                                    Utils.showToast(builder.context, "Error retrieving location")
                                }
                                .addOnCanceledListener(requireActivity()) {
                                    DialogUtils.hideProgressDialog(progressDialog)
                                }
                        }

                    }
                    builder.setNegativeButton("Cancel") { _, _ ->
                    }
                    alertDialog = builder.create()

                }
                // alertDialog stays null when the fragment has no context, so nothing is shown.
                alertDialog?.show()
            }

        })

    }
    /**
     * Checks every item before any request is made, and the first failed rule shows a toast and
     * returns. Per item the order is lots, balance (issue only), quantity, then HSN, so an item
     * that is lot-wise with no lots and has zero quantity reports only the lot message.
     */
    fun saveGRtransData(lat:Double,long:Double){
        // Assumes grItemList always holds a list. An empty list stops here with a toast.
        val list = viewModel.grItemList.value!!
        if(list.isEmpty()){
            Utils.showToast(context,"Add Items To Proceed")
            return
        }
        for (item in list){
            if(item.isLotwise){
                if(item.lotData.isEmpty()){
                    Utils.showToast(context,"Lot Data missing for some items,Please add Lots")
                    return
                }
            }
            if(viewModel.selectedIssueNo.issueId>0){
                // Applies only to issue-based receipts. For example balQty 10 with issuedQty 12 is
                // rejected, and 12 with 12 passes.
                if(item.balQty<item.issuedQty){
                    Utils.showToast(context,"Recieve Qty is greater than Balance for some items, Please Check")
                    return
                }
            }
            // issuedQty is the value checked as the receive quantity. Zero or negative on any item
            // blocks the save.
            if(item.issuedQty<=0){
                Utils.showToast(context,"Recieve Qty for is zero for some items ")
                return
            }
            if(item.hsnId<=0){
                Utils.showToast(context,"Please Select HSN Code")
                return
            }

        }
        // Location is added to the basic request params, and the transaction body goes under the
        // "GR" key.
        val params = Utils.getBasicParamsWithLocation(context,lat,long)
        // Must be matched by hideProgressDialog on both success and error, or the counter-driven
        // dialog stays on screen.
        viewModel.showProgressDialog()
        val GR = JsonObject()
        // The pattern gives a two-digit day, an abbreviated month name and a four-digit year. The
        // month name follows the device's default locale, so it differs between languages.
        val sameDate = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        var cal = Calendar.getInstance()
        val today=sameDate.format(cal.time)
        GR.addProperty("RECEIVE_DATE",today)
        GR.addProperty("VENDOR_DEPT_ID",viewModel.selectedDepartment.processorDeptId)
        GR.addProperty("GENERAL_TYPE_ID",viewModel.selectedGeneralType.generalTypeId)
        GR.addProperty("ISSUE_ID",viewModel.selectedIssueNo.issueId)
        GR.addProperty("JOB_ID",viewModel.selectedJobNo.jobId)
        GR.addProperty("PO_ID",viewModel.selectedServicePO.poId)
        GR.addProperty("EWAY_BILL_NO",viewModel.ewayBillNo)
        GR.addProperty("EWAY_DATE",viewModel.ewayBillDate)
        GR.addProperty("REMARKS",viewModel.remarks)
        GR.addProperty("ITEM_TYPE_CODE",viewModel.selectedItemType.itemTypeCode)
        val gson = Gson()
        // The whole item list, including the lot data and HSN ids checked above, is serialised by
        // Gson as the ITEMS array.
        val elementAry = gson.toJsonTree(viewModel.grItemList.value)
        GR.add("ITEMS",elementAry.asJsonArray)
        params.add("GR",GR)
        // The subscription is registered with DisposableManager. The request runs on the io
        // scheduler and results arrive on computation, so each callback posts its UI work to the
        // main thread with scheduleDirect.
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services!!
                .saveGR(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<SaveGRmodel>() {
                    override fun onSuccess(response: SaveGRmodel) {
                        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {

                            override fun run() {
                                viewModel.hideProgressDialog()
                                Timber.d(response.toString())
                                // The progress counter is lowered before this check, so it is
                                // balanced even when the fragment has left. The result dialog is
                                // only shown while the fragment is still added.
                                if (!isAdded) return
                                promptCreation(response)
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {

                            override fun run() {
                                viewModel.hideProgressDialog()
                                Utils.showError(this@GeneralRecieveItemsFragment.context, e.message)

                            }
                        })
                    }
                })
        )
    }
    /**
     * Shows the server's receive number and user message. The detailed message stays hidden until
     * the user taps the message. A false status hides OK and Print and shows Back, which only
     * closes the dialog and leaves the entered items in place for another attempt.
     */
    fun promptCreation(response: SaveGRmodel){
        val builder = AlertDialog.Builder(this@GeneralRecieveItemsFragment.context)
        val inflater = this@GeneralRecieveItemsFragment.layoutInflater
        val view = inflater.inflate(R.layout.item_submit_prompt_pt_dup, null)
        builder.setView(view)
        val submit = builder.create()
        submit.show()
        // Not cancelable by back or outside taps, so the dialog closes only through one of its
        // three buttons.
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.Transno).setText(response.recvNo)
        view.findViewById<TextView>(R.id.BackButt).visibility = View.GONE
        view.findViewById<TextView>(R.id.err).setText(response.userMsg)
        view.findViewById<TextView>(R.id.errordetailed).setText(response.message)
        view.findViewById<TextView>(R.id.errordetailed).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.err).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                view.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
            }

        })

        if (!response.status) {
            view.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            view.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            view.findViewById<TextView>(R.id.BackButt).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.BackButt).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                submit.dismiss()

            }

        })

        view.findViewById<TextView>(R.id.Okpromt6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("flow", "Ok Button Clicked")
                submit.dismiss()
                val activity = requireActivity()
                // Flags 0 make the pop non-inclusive: entries above the "home" back stack entry
                // are removed and "home" stays on top.
                activity.supportFragmentManager.popBackStackImmediate(
                    "home",
                    0
                )

            }
        })
        view.findViewById<TextView>(R.id.Printpromt5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("flow", "Print  Button Clicked")
                // Print has no output of its own yet. It shows a toast and then navigates exactly
                // as OK does.
                Utils.showToast(context, "Feature Under Development")

                submit.dismiss()
                val activity = requireActivity()
                activity.supportFragmentManager.popBackStackImmediate(
                    "home",
                    0
                )
            }
        })
    }
    /**
     * Fetches full details for the selected job, item, store and item type. The result is added to
     * grItemList unless an item with the same itemId is already there, and all selectors are reset
     * for the next item.
     */
    private fun addItemToList() {

        viewModel.showProgressDialog()
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID",viewModel.selectedJobNo.jobId)
        params.addProperty("ITEM_ID",viewModel.selectedItem.itemId)
        params.addProperty("STORE_ID",viewModel.selectedStore.storeId)
        params.addProperty("ITEM_TYPE_CODE",viewModel.selectedItemType.itemTypeCode)
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services!!
                .getGRItemDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<GRitemModel>() {
                    override fun onSuccess(response: GRitemModel) {
                        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {

                            override fun run() {
                                if(response==null){
                                    viewModel.hideProgressDialog()

                                    Utils.showError(this@GeneralRecieveItemsFragment.context, "No Items Available")
                                }else {
                                    viewModel.hideProgressDialog()
                                    // Duplicates are matched by itemId only. For example, adding
                                    // item 7 twice leaves one entry and shows "Item already
                                    // Added".
                                    var item = viewModel.grItemList.value?.firstOrNull { x ->
                                        x.itemId == response.itemId
                                    }
                                    if (item == null) {
                                        // apply mutates the existing list in place and posts that
                                        // same instance, so the grItemList observer runs and
                                        // rebuilds the RecyclerView adapter.
                                        viewModel.grItemList.postValue(viewModel.grItemList.value?.apply {
                                            this.add(response)
                                        })
                                    } else {
                                        Utils.showToast(context, "Item already Added")
                                    }
                                    // Resetting the spinners to position 0 fires their
                                    // onItemSelected listeners, so the view model's selections are
                                    // overwritten with each adapter's first entry.
                                    requireView().findViewById<SearchableSpinner>(R.id.item_list_spinner).setSelection(0)
                                    requireView().findViewById<TextView>(R.id.item_search_text_view).text =
                                        "Select Item"
                                    requireView().findViewById<SearchableSpinner>(R.id.store_list_spinner).setSelection(0)
                                    // If the group type at position 0 has an id of zero or less,
                                    // its listener also clears selectedItem and restores the
                                    // "Select Item Group" prompt.
                                    requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).setSelection(0)
                                }
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {

                            override fun run() {
                                // Errors only lower the progress counter and show the message. The
                                // item list and selections are left unchanged, so the same add can
                                // be tried again.
                                viewModel.hideProgressDialog()
                                Utils.showError(this@GeneralRecieveItemsFragment.context, e.message)

                            }
                        })
                    }
                })
        )
    }
}
