/*
 * Shows the items picked for a return to a supplier, lets the user add more through a separate
 * add-item screen, and on confirmation posts the whole return to the server together with the
 * device's current location. It shares an activity-scoped ReturnViewModel with the other return
 * screens. From it the fragment reads the chosen supplier, return type, billing address, date and
 * remarks, asks it to fetch the PO list, and observes its progress flag and item list. Saving runs
 * in this order: save click, confirmation dialog, permission check, current-location lookup, then
 * initiateReturnTransaction, which checks quantities, builds the JSON body and calls saveReturn
 * through RxJava. promptCreation then shows the result. The location lookup can be cancelled
 * through a token source that is renewed in onStart and cancelled in onStop.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.SaveResponseModelReturn
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class ReturnItemsFragment : Fragment() {
    private lateinit var progressDialog: ProgressDialog

    /**
     * Scoped to the activity, so selections made on earlier return screens are visible here, and
     * they are discarded when promptCreation clears the activity's viewModelStore.
     */
    internal val viewModel by activityViewModels<ReturnViewModel>()
    /**
     * Assigned only when returnItemsList emits, so the save handler and initiateReturnTransaction
     * depend on that emission having happened first.
     */
    lateinit var itemAdapter: ReturnItemsAdapter
    var mCancellationTokenSource = CancellationTokenSource()
    var fusedLocationClient: FusedLocationProviderClient? = null

    override fun onStop() {
        super.onStop()
        // Cancels any pending getCurrentLocation call; its canceled listener then hides the
        // location progress dialog.
        mCancellationTokenSource.cancel()
    }


    override fun onStart() {
        super.onStart()
        // A fresh source is needed because a cancelled token stays cancelled, and it would fail
        // every later location request.
        mCancellationTokenSource = CancellationTokenSource()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and used with !! in the save handler.
        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_return_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the framework call onCreateOptionsMenu, which empties the menu for this screen.
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)

        }
        val supplierId = viewModel.selectedSupplier.supplierId
        // A return type must already be selected on an earlier screen; a null code throws here
        // before anything is fetched.
        val code = viewModel.selectedReturnType.returnTypeCode
            ?: throw NullPointerException()
        // Loads the PO list that showAddItemPopup later passes to the add-item screen.
        viewModel.fetchPOlist(supplierId, code)

        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // The ViewModel owns the loading state; initiateReturnTransaction posts true before the
        // request and false when it ends.
        viewModel.showProgressDialog.observe(viewLifecycleOwner) {
            if (it) progressDialog.show()
            else DialogUtils.hideProgressDialog(progressDialog)

        }
        // Each emission builds a new adapter and replaces the old one, so itemAdapter.items always
        // reflects the latest list.
        viewModel.returnItemsList.observe(viewLifecycleOwner) {
            itemAdapter = ReturnItemsAdapter(it)
            val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.return_items_rv)
            recyclerView.adapter = itemAdapter


        }
        val testItems = ArrayList<ReturnItemModel>()
        requireView().findViewById<Button>(R.id.add_item_button).setOnClickListener {
            showAddItemPopup()        }
        requireView().findViewById<TextView>(R.id.save_transaction).setOnClickListener {

            Timber.d("Saving Data ${itemAdapter.items}")
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setMessage("Are you sure you want proceed")
                    .setTitle("Confirmation")
                //performing positive action
                builder.setPositiveButton("Yes") { _, _ ->
                    val progressDialog = DialogUtils.getProgressDialog(builder.context, getString(R.string.please_wait))
                    progressDialog.show()
                    progressDialog.setCanceledOnTouchOutside(false)
                    // The save is blocked only when both fine and coarse permission are missing,
                    // so coarse alone is enough to continue, while only fine is requested.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        DialogUtils.hideProgressDialog(progressDialog)
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
                        Utils.showToast(builder.context,"Location Permissions not available")

                        return@setPositiveButton
                    }
                    else{
                        // Success can still deliver a null location when none is available.
                        // Listeners registered with the activity are removed when that activity
                        // stops.
                        fusedLocationClient!!.getCurrentLocation(PRIORITY_HIGH_ACCURACY, mCancellationTokenSource.getToken()) .addOnSuccessListener(requireActivity()) { location ->
                            DialogUtils.hideProgressDialog(progressDialog)
                            if(location==null){
                                Utils.showToast(builder.context,"Error retrieving location")
                                return@addOnSuccessListener

                            }
                            initiateReturnTransaction(location.latitude,location.longitude)


                        }.addOnFailureListener(requireActivity()) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showToast(builder.context,"Error retrieving location")
                        }.addOnCanceledListener {
                            DialogUtils.hideProgressDialog(progressDialog)
                        }



                    }


                }
                //performing cancel action
                builder.setNegativeButton("Cancel") { _, _ ->


                }

                // Create the AlertDialog
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()

            }


        }
        // The item list must already be set in the ViewModel. An empty list opens the add-item
        // screen straight away.
        val value = viewModel.returnItemsList.value ?: throw NullPointerException()
        if(value.isEmpty()){
            showAddItemPopup()

        }


    }



    /**
     * Passes the PO list, supplier id and return type code as arguments and replaces the whole
     * content view. Adding it to the back stack makes Back return to this list.
     */
    fun showAddItemPopup() {
        val dialog_frag = ReturnItemAddFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("polist",viewModel.poList.value)
        bundle.putInt("SUPPLIER_ID",viewModel.selectedSupplier.supplierId)
        bundle.putString("RETURN_TYPE_CODE",viewModel.selectedReturnType.returnTypeCode)

        dialog_frag.arguments = bundle

        requireActivity().supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(android.R.id.content, dialog_frag, "Add Item")
            addToBackStack(null)
            commit()
        }
    }
    /**
     * Request code passed to requestPermissions.
     */
    val LOCATION_REQUEST_CODE=101
    fun initiateReturnTransaction(latitude:Double,longitude:Double) {
        // Nothing is sent unless every item passes the quantity checks below.
        if(itemAdapter.items.isEmpty()){
            Utils.showToast(context,"Plz Add some Items to continue")
            return
        }
        for (item in itemAdapter.items) {
            if(!item.isLotwise){
                // For a non-lot item, both quantities must be non-negative and their sum positive.
                // Example: ok 0 with rej 2 passes, 0 with 0 fails, and -1 with 3 fails even though
                // the sum is 2.
                if(item.okQtyReturn<0 || item.rejQtyReturn<0|| item.okQtyReturn+item.rejQtyReturn<=0.0){
                    Utils.showToast(context,"Return Qty for some items is zero, Plz fix")
                    return
                }

            }
            else{
                 // For a lot-wise item, every lot must pass the same check, and the lot totals are
                 // then written back onto the item. Example: lots (2,0) and (1,1) give ok 3 and
                 // rej 1.
                 var okQty=0f
                 var rejQty=0f
                for(lot in item.lots){
                    okQty+=lot.okQtyReturn
                    rejQty+=lot.rejQtyReturn

                    if(lot.okQtyReturn<0 || lot.rejQtyReturn<0|| lot.okQtyReturn+lot.rejQtyReturn<=0.0){
                        Utils.showToast(context,"Return Qty for some items is zero, Plz fix")
                        return

                    }
            }
                // Every lot has already been checked as positive, so this fails only when the item
                // has no lots at all.
                if(okQty+rejQty<=0.0){
                    Utils.showToast(context,"Return Qty for some items is zero, Plz fix")
                    return
                }
                item.okQtyReturn =okQty
                item.rejQtyReturn=rejQty
        }
        }
        // postValue is used, so the observer shows the dialog on the main thread.
        viewModel.showProgressDialog.postValue(true)
        // The common request parameters plus location come from Utils, and the return header is
        // attached to them under "RETN".
        val map = Utils.getBasicParamsWithLocation(context,latitude,longitude)


        val RETN=JsonObject()
        RETN.addProperty("RETN_DATE",viewModel.returnDate)
        RETN.addProperty("SUPPLIER_ID",viewModel.selectedSupplier.supplierId)
        RETN.addProperty("RETURN_TYPE_CODE",viewModel.selectedReturnType.returnTypeCode)
        RETN.addProperty("BILLING_ADDRESS_ID",viewModel.selectedRegBillingAdrress.billingAddressId)
        RETN.addProperty("REMARKS",viewModel.remarks)
        val gson = Gson()
        // Gson serializes every field of the items, including the lot totals just written back.
        val element = gson.toJsonTree(itemAdapter.items)
        RETN.add("ITEMS",element.getAsJsonArray())
        map.add ("RETN", RETN)
        // The call runs on the io scheduler and its result arrives on the computation scheduler,
        // so both callbacks move to the main thread before touching the UI.
        DisposableManager.add(ServiceGenerator.getInstance().services.saveReturn(
            map
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<SaveResponseModelReturn>() {
                override fun onSuccess(response: SaveResponseModelReturn) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        viewModel.showProgressDialog.postValue(false)

                        Timber.d(response.toString())
                        // The progress flag is cleared first because the ViewModel outlives the
                        // fragment. The dialog is shown only if the fragment is still attached.
                        if (!isAdded) return@scheduleDirect
                        promptCreation(response.retnNo, response.userMsg,response.message)
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        viewModel.showProgressDialog.postValue(false)
                        if (!isAdded) return@scheduleDirect
                        Utils.showError(context, e.message)
                    }
                }


            }))
    }


    /**
     * Shows the save result with a transaction number, a short message and a hidden detail text.
     */
    internal fun promptCreation(transNo: String?, message: String?, err: String?) {
        val builder = AlertDialog.Builder(context)
        val view =layoutInflater.inflate(R.layout.item_submit_prompt_pt_dup, null)
        builder. setView(view)
        val submit = builder.create()
        submit.show()
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.Transno).text = transNo
        view.findViewById<TextView>(R.id.BackButt).visibility = View.GONE
        view.findViewById<TextView>(R.id.err).text=message
        view.findViewById<TextView>(R.id.errordetailed).text=err
        // The detail text stays hidden until the user taps the short message.
        view.findViewById<TextView>(R.id.errordetailed).visibility=View.INVISIBLE
        view.findViewById<TextView>(R.id.err).setOnClickListener {
            view.findViewById<TextView>(R.id.errordetailed).visibility=View.VISIBLE
        }

        // A null or empty transaction number counts as a failed save: OK and Print are hidden and
        // only Back is offered, which keeps the entered items.
        if ((transNo == null) || (transNo == "")) {
            view.findViewById<TextView>(R.id.Okpromt6).visibility = View.GONE
            view.findViewById<TextView>(R.id.Printpromt5).visibility = View.GONE
            view.findViewById<TextView>(R.id.BackButt).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.BackButt).setOnClickListener {
            submit.dismiss()

        }
        view.findViewById<TextView>(R.id.Okpromt6).setOnClickListener {
            Log.d("flow", "Ok Button Clicked")
            submit.dismiss()
            // Clearing the store drops ReturnViewModel, so the next return starts with no
            // selections. Popping with flag 0 returns to the "home" entry and keeps that entry
            // itself.
            requireActivity().viewModelStore.clear()

            requireActivity().supportFragmentManager.popBackStackImmediate("home", 0)

        }
        view.findViewById<TextView>(R.id.Printpromt5).setOnClickListener {

            Log.d("flow", "Print  Button Clicked")
            // Print only shows a toast and goes home. Unlike OK, it does not clear the
            // viewModelStore.
            Toast.makeText(activity, "Feature Under Development ", Toast.LENGTH_LONG)
                .show()
            submit.dismiss()
            requireActivity().supportFragmentManager.popBackStackImmediate("home", 0)

        }

    }
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Removes all items already in the menu, so this screen shows an empty menu.
        menu?.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

}
