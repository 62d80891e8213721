/*
 * Loads the items of one pending receipt from the server, shows them in a list, checks the entered
 * quantities, takes the device's current location and posts an inspection save request whose
 * result is shown in a dialog. Control runs from onViewCreated through initialization and
 * LoadItems; the submit button then leads through a confirmation, verifydata, a location lookup,
 * initiateTransaction and PromptCreation, which hands back through FragmentInteraction.NoPressed2.
 * SubmitData gathers state in stages: supplier and inspection type when items load, the item list
 * when verifydata runs. Network replies arrive on a computation thread, so every view or dialog
 * change is posted to the main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingInspectionCreation

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.InspectionCreationResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionListModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PendingInspectionCreationFragment : Fragment(), PendingInspectionItemAdapter.Callback {

    var fusedLocationClient: FusedLocationProviderClient? = null
    var itemsadapter: PendingInspectionItemAdapter? = null
    /**
     * Passed to the adapter in LoadItems so the adapter can call back into this fragment.
     */
    var callback = this
    private var fragmentInteraction: FragmentInteraction? = null
    val itemList = MutableLiveData<List<PendingInspectionItemModel>>()
    var itemsx = ArrayList<PendingInspectionItemModel>()
    /**
     * Placeholder only; initialization replaces it with the model from the arguments before
     * LoadItems reads recvid.
     */
    var gno = PendingInspectionListModel(0, "", 0, "", "", "")
    /**
     * Starts out holding the same empty itemsx list; verifydata later points it at whatever itemsx
     * refers to by then.
     */
    var SubmitData = PendingInspectionDetailsModel("", 0, itemsx)
    var Response = MutableLiveData<InspectionCreationResponseModel>()
    var message = ""
    var inspNo = ""
    var err = ""
    /**
     * Replaced in onStart and cancelled in onStop, so a location lookup still running when the
     * fragment stops ends through the canceled listener, which hides its progress dialog.
     */
    private var mCancellationTokenSource = CancellationTokenSource()
    /**
     * Request code passed to requestPermissions when verifydata finds no location permission.
     */
    private val LOCATION_REQUEST_CODE = 101


    override fun onStop() {
        super.onStop()
        // Cancels any getCurrentLocation call started in verifydata.
        mCancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A cancelled token cannot be reused, so each start gets a fresh one.
        mCancellationTokenSource = CancellationTokenSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is used as the listener only if it implements FragmentInteraction;
        // otherwise the NoPressed2 calls in PromptCreation do nothing.
        if (context is FragmentInteraction)
            fragmentInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pending_inspection_creation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment's tag becomes the toolbar title source when the host is HomeActivity.
        if (context is HomeActivity) (context as HomeActivity).setToolbar(tag)
        initialization()
    }

    fun initialization() {
        Log.d("flow","Pending Grn Details Initialized")
        // Needs a Parcelable under "model" that is a PendingInspectionListModel; a missing
        // argument or another type throws here.
        gno = arguments!!.getParcelable<Parcelable>("model")!! as PendingInspectionListModel
        // List and bottom bar stay hidden until LoadItems succeeds, so they remain hidden after a
        // load error.
        requireView().findViewById<RecyclerView>(R.id.PIitemsrecycler2).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.bottombarPI2).visibility = View.INVISIBLE
        LoadItems()
        requireView().findViewById<TextView>(R.id.creationButtonPI).apply {
            setOnClickListener {
                Log.d("flow","Submit  Button Clicked")
                // The builder is null once the fragment is detached, and then no confirmation
                // appears.
                val builder = this@PendingInspectionCreationFragment.context?.let { it1 -> AlertDialog.Builder(it1) }
                builder?.setMessage("Are you sure you want proceed")
                    ?.setTitle("Confirmation")
                builder?.apply {
                    setPositiveButton("Yes") { dialog, which ->
                        verifydata()
                    }
                    setNegativeButton("Cancel") { dialog, which ->
                    }

                }
                val dialog: AlertDialog? = builder?.create()
                dialog?.show()

            }
        }


    }
    /**
     * Requests the receipt's items with RECV_ID from gno and stores supplier and inspection type
     * in SubmitData; the UI update is posted to the main thread.
     */
    private fun LoadItems() {
        Log.d("flow","Load Items implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val jsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("RECV_ID", gno.recvid)
        Log.d("flow",jsonObject.toString())
        DisposableManager.add(
            ServiceGenerator.getInstance().services
                .getPendingInspectionDetails(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<PendingInspectionDetailsModel>() {
                    override fun onSuccess(items: PendingInspectionDetailsModel) {
                        Log.d("flow","Disposable Manager Success gate items")
                        SubmitData.supplierid= items.supplierid
                        SubmitData.insp_type = items.insp_type
                        // postValue hands the list over asynchronously; the main-thread block
                        // below reads itemList.value back.
                        itemList.postValue(items.items)
                        Log.d("lewis", itemList.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // The view can be gone if the fragment was torn down before the reply;
                            // the progress dialog is still hidden.
                            if (view == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                return@scheduleDirect
                            }
                            requireView().findViewById<RecyclerView>(R.id.PIitemsrecycler2).visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.bottombarPI2).visibility = View.VISIBLE
                            Log.d("flow","items scheduler executed")
                            // A reply without an items list shows "No Items found" instead of an
                            // adapter.
                            if (itemList.value == null){
                                DialogUtils.hideProgressDialog(progressDialog)
                               Utils.showError(context, "No Items found")
                            }
                            else
                            {
                                // itemsx and the adapter share this one list instance, so edits
                                // made through the adapter's items are what verifydata later
                                // reads. The cast succeeds only if the deserialized list is an
                                // ArrayList.
                                itemsx = itemList.value as ArrayList<PendingInspectionItemModel>
                                Log.d("kkiki", itemsx.toString())
                                Log.d("items",itemList.value.toString())
                                itemsadapter = PendingInspectionItemAdapter(context!!,itemList.value as ArrayList<PendingInspectionItemModel>)
                                itemsadapter!!.setCallback( callback)
                                DialogUtils.hideProgressDialog(progressDialog)
                                requireView().findViewById<RecyclerView>(R.id.PIitemsrecycler2).layoutManager = LinearLayoutManager(context)
                                requireView().findViewById<RecyclerView>(R.id.PIitemsrecycler2).adapter =
                                    itemsadapter
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("flow","error in store load")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Validates every item, then checks location permission and asks for the current location;
     * only a non-null location leads on to initiateTransaction.
     */
    internal fun verifydata() {
        SubmitData.items = itemsx
        Log.d("flow",SubmitData.toString())
        for (t in SubmitData.items) {
            Log.d("items", t.lot.toString())
        }
        // z and l are 1-based counters for messages, for example a zero third item gives "Please
        // Enter Data for Item 3".
        var z = 0
        for (m in SubmitData.items) {
            z++
            Log.d("flow",m.lotclick.toString())

            // An item not marked lotwise fails when its OK, short and reject quantities are all
            // zero; for a lotwise item only its lots are checked, e.g. item 2 whose first lot is
            // all zero gives "Item 2 Lot 1".
            if (!m.lotwise) {
                if (m.okqty == 0.0f && m.shortqty == 0.0f && m.rejectqty == 0.0f) {
                    Toast.makeText(activity, "Please Enter Data for Item $z", Toast.LENGTH_LONG)
                        .show()
                    // Stops at the first failing item, before any progress dialog or location
                    // call.
                    return
                }
            } else {
                var l = 0
                for (k in m.lot) {
                    l++
                    if (k.okqty == 0.0f && k.shortqty == 0.0f && k.rejqty == 0.0f) {
                        Toast.makeText(
                            activity,
                            "Please Enter Data for Item $z Lot $l",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
            }
        }
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.show()
        progressDialog.setCanceledOnTouchOutside(false)
        // Either fine or coarse permission is enough; submission stops here only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            DialogUtils.hideProgressDialog(progressDialog)
            // Only fine location is requested, and the user has to press submit again afterwards.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            Utils.showToast(context, "Location Permissions not available")
            return
        }

        // The success and failure listeners are tied to the activity and hide the progress dialog,
        // whichever result arrives.
        fusedLocationClient!!.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            mCancellationTokenSource.token
        ).addOnSuccessListener(
            requireActivity()
        ) { location ->
            // cancel progressbar
            DialogUtils.hideProgressDialog(progressDialog)
            // The location can be null when no fix is available, and then nothing is sent.
            if (location != null) {
                initiateTransaction(location.latitude, location.longitude)
            } else {
                Utils.showToast(context, "Error retrieving location")
            }
        }.addOnFailureListener(
            requireActivity()
        ) {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showToast(context, "Error retrieving location")
        }.addOnCanceledListener {
            DialogUtils.hideProgressDialog(progressDialog)
        }
        // Runs right after the listeners are registered, before any location arrives.
        Log.d("flow","create GRN implemented")
    }

    /**
     * Builds the INSPECTION payload from SubmitData, with one ITEMS entry per item and, for
     * lotwise items, one LOT entry per lot, then posts it to SaveInspection.
     */
    private fun initiateTransaction(latitude: Double, longitude: Double) {
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val jsonObject = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        val descriptionObject = JsonObject()
        descriptionObject.addProperty("INSP_TYPE", SubmitData.insp_type)
        descriptionObject.addProperty("SUPPLIER_ID", SubmitData.supplierid)
        val flatArray = JsonArray()
        for (m in SubmitData.items) {
            val description1Object = JsonObject()
            description1Object.addProperty("BAL_QTY",m.balqty)
            description1Object.addProperty("INDENT_ID",m.indent_id)
            description1Object.addProperty("ITEM_ID",m.item_id)
            description1Object.addProperty("JOB_ID",m.jobid)
            val description2Array= JsonArray()
            // A non-lotwise item still gets a LOT key, holding an empty array; an item with two
            // lots gets two objects.
            if (m.lotwise) {


                for (ll in m.lot) {
                    val description3Object = JsonObject()
                    description3Object.addProperty("BALE_THAN_BEAM_NO", ll.baleno)
                    description3Object.addProperty("VENDOR_LOT_NO", ll.vendor)
                    description3Object.addProperty("LOT_QTY", ll.lotqty)
                    description3Object.addProperty("ITEM_LOT_ID", ll.itemlotid)
                    description3Object.addProperty("LOT_NO", ll.lotno)
                    description3Object.addProperty("OK_QTY", ll.okqty)
                    description3Object.addProperty("REJECT_QTY", ll.rejqty)
                    description3Object.addProperty("SHORT_QTY", ll.shortqty)
                    description2Array.add(description3Object)
                }

            }
            description1Object.add("LOT",description2Array)
            // Item-level OK, reject and short quantities are sent for lotwise items too.
            description1Object.addProperty("LOTWISE_ITEM",m.lotwise)
            description1Object.addProperty("OK_QTY",m.okqty)
            description1Object.addProperty("RECV_DT_ID",m.recvdt_id)
            description1Object.addProperty("REJECT_QTY",m.rejectqty)
            description1Object.addProperty("SHORT_QTY",m.shortqty)
            description1Object.addProperty("UOM_ID",m.uomid)
            flatArray.add(description1Object)
            Log.d("hhh", flatArray.toString())
        }
        descriptionObject.add("ITEMS", flatArray)
        jsonObject.add("INSPECTION", descriptionObject)
        Log.d("servicesent", jsonObject.toString())
        DisposableManager.add(
            ServiceGenerator.getInstance().services.SaveInspection(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<InspectionCreationResponseModel>() {
                    override fun onSuccess(submitgate: InspectionCreationResponseModel) {
                        Log.d("flow","Disposable Manager Success gate items")
                        // The reply is read back through Response.value on the main thread; any
                        // missing field becomes an empty string for the dialog.
                        Response.postValue(submitgate)
                        Log.d("iii",Response.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            inspNo = Response.value?.inspno?:""
                            message = Response.value?.umess?:""
                            err= Response.value?.message?:""
                            PromptCreation()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )

    }

    /**
     * Shows the inspection number and message in a dialog that cannot be cancelled, so only its
     * two buttons close it.
     */
    internal fun PromptCreation() {
        val builder = AlertDialog.Builder(context)
        val dialogView = layoutInflater.inflate(R.layout.item_submit_prompt_3, null)
        builder.setView(dialogView)
        val submit = builder.create()
        submit.show()
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)

        dialogView.findViewById<TextView>(R.id.Inspectionno).setText(inspNo)
        dialogView.findViewById<TextView>(R.id.err).setText(message)
        dialogView.findViewById<TextView>(R.id.errordetailed).setText(err)
        // The detailed error stays hidden until the user taps the short message.
        dialogView.findViewById<TextView>(R.id.errordetailed).setVisibility(View.INVISIBLE)
        dialogView.findViewById<TextView>(R.id.err).setOnClickListener {
            dialogView.findViewById<TextView>(R.id.errordetailed).setVisibility(View.VISIBLE)
        }
        dialogView.findViewById<TextView>(R.id.Okpromt5).setOnClickListener {
                Log.d("flow","No Button Clicked")
                // Both buttons dismiss the dialog and call NoPressed2, so the host decides what
                // follows.
                submit.dismiss()
                fragmentInteraction?.NoPressed2()
            }

            dialogView.findViewById<TextView>(R.id.Printpromt3).setOnClickListener {
                Log.d("flow","Print  Button Clicked")
                // Printing only shows a toast and then takes the same exit path as the OK button.
                Toast.makeText(activity, "Feature Under Development ", Toast.LENGTH_LONG).show()
                submit.dismiss()
                fragmentInteraction?.NoPressed2()
            }

        }
        /**
         * Lets a caller set the listener directly instead of through onAttach; onDetach clears it
         * either way.
         */
        fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
            this.fragmentInteraction = fragmentInteraction
        }

        interface FragmentInteraction {
            /**
             * Called when the result dialog is closed by either button.
             */
            fun NoPressed2()
        }

        override fun onDestroy() {
            super.onDestroy()
            // Disposes the requests added to DisposableManager in LoadItems and
            // initiateTransaction, so their observers no longer run after the fragment is
            // destroyed.
            DisposableManager.dispose()

        }
    }
