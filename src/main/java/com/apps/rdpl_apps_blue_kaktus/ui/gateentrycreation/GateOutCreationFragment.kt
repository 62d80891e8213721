/*
 * Collects gate-out details for a gate entry passed in through the fragment arguments, then
 * submits it together with the device's current location. On view creation it loads the gate and
 * bill type lists in one combined request, feeds them through LiveData into two searchable
 * spinners, and keeps parallel id lists so that a spinner position can be turned back into an id.
 * Text watchers copy the bill, person, vehicle and remarks fields into fields of the fragment as
 * the user types. Submit asks for confirmation; verifydata then copies those values into the entry
 * model, validates them, fetches a location, and creategateentry posts the JSON. The response is
 * shown in a dialog whose OK button notifies the host through FragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.BilltypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryCreationResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateNoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SaveGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Implements GateOutCreationAdapter.Callback so the fragment itself can be handed to the adapter
 * built after the lists load.
 */
class GateOutCreationFragment : Fragment(), GateOutCreationAdapter.Callback {

    /**
     * Host listener, set in onAttach when the context implements the interface or through
     * setFragmentInteraction, and cleared in onDetach; calls on it are null-safe.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    var creationadapter: GateOutCreationAdapter? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Holds the chosen bill type id; 0 means nothing is chosen yet, and verifydata rejects the
     * entry in that case.
     */
    var selectedbilltype = 0
    /**
     * Holds the chosen gate id; 0 means no gate is chosen, the first thing verifydata checks.
     */
    var selectedgate = 0
    /**
     * A reference to this fragment, passed to the adapter as its callback in
     * Loadgateandbilldetails.
     */
    var callback: GateOutCreationFragment =this
    /**
     * Filled from a background thread with postValue, so observers and later reads see the list
     * only once the main thread has applied it.
     */
    val gateList = MutableLiveData<List<GateNoModel>>()
    val billList = MutableLiveData<List<BilltypeModel>>()
    /**
     * Gate ids in the same order as the gate spinner entries after its placeholder, so spinner
     * position p maps to gate_ids[p - 1].
     */
    val gate_ids = ArrayList<Int>()
    /**
     * Bill type ids, kept parallel to the bill type spinner entries after the placeholder, in the
     * same way as gate_ids.
     */
    val billtypecodes = ArrayList<Int>()
    var itemsx = ArrayList<GateEntryItemModel>()
    /**
     * Starting value only; initialization replaces it with the parcelable model from the arguments
     * before anything reads it.
     */
    var savegateentry= SaveGateEntryModel("",0,"",0,"",itemsx,0,0,"","","","")
    var bill:String=""
    var person:String=""
    var vehicle:String=""
    /**
     * Defaults to a single space rather than empty, so an untouched remarks field sends " ".
     */
    var remarkss:String=" "
    var gateno=""
    var gateQ=""
    /**
     * Receives the save response, which the success handler in creategateentry reads back to get
     * the gate number.
     */
    val savegate = MutableLiveData<GateEntryCreationResponseModel>()
    /**
     * A fresh token is created in each onStart and cancelled in onStop, so a location request
     * still pending when the fragment stops ends through the canceled listener in verifydata.
     */
    private var mCancellationTokenSource = CancellationTokenSource()
    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource()
    }
    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
    }
    /**
     * Request code that ties the permission result in onRequestPermissionsResult back to the
     * request made in verifydata.
     */
    private val LOCATION_REQUEST_CODE =101


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String?>,
                                            grantResults: IntArray) {
        // verifydata() runs again only when the permission was granted; it checks the permissions
        // again itself.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            verifydata()
        }
    }


    /**
     * Keeps the host as the listener only when it implements FragmentInteraction; otherwise the
     * field keeps whatever setFragmentInteraction set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }


    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The location client is created once per fragment instance and used by verifydata for
        // each submit.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_gate_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // Only a HomeActivity host gets its toolbar updated, with this fragment's tag.
        if (context is HomeActivity) (context as HomeActivity).setToolbar(tag)

        initialization()
    }

/**
 * Reads the entry model, starts the list load, and wires the spinners, text fields and submit
 * button; the arguments must hold a parcelable under "model", or the non-null assertions throw.
 */
fun initialization(){
    savegateentry = arguments!!.getParcelable("model")!!
    Log.d("flow","Gateentrycreationinitialized")
    Log.d("flow",savegateentry.toString())
    val gategone= requireView().findViewById<CardView>(R.id.cardView6)
    gategone.visibility=View.VISIBLE
    // The request runs asynchronously, so the spinners below are set up empty and are filled later
    // by the LiveData observers.
    Loadgateandbilldetails()
    // Position 0 holds the placeholder; returning false for it keeps that entry from being picked
    // in the dropdown.
    val gatespinner =object : ArrayAdapter<GateNoModel?>(activity!!,R.layout.item_spinner) {
        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }
    gatespinner.setDropDownViewResource(R.layout.item_spinner)
    val arry2 = requireView().findViewById<SearchableSpinner>(R.id.sgates2)
    arry2.adapter = gatespinner
    Log.d("flow" , "gatespinnerinitialized")
    requireView().findViewById<SearchableSpinner>(R.id.sgates2).setTitle("Select Gate No")
    // Each new list clears the adapter and puts the placeholder first, keeping the positions
    // shifted by one relative to gate_ids.
    gateList.observe(viewLifecycleOwner, Observer {
        if(it!=null){
            gatespinner.clear()
            gatespinner.add(GateNoModel("Please Select Gate No",0))
            gatespinner.addAll(it)
        }
    })

    requireView().findViewById<SearchableSpinner>(R.id.sgates2).onItemSelectedListener=object: AdapterView.OnItemSelectedListener{
        override fun onItemSelected(parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long) {
            // Position 0 is the placeholder and is ignored. Example: gates A with id 7 and B with
            // id 9 give entries [placeholder, A, B]; picking position 2 reads gate_ids[1], which
            // is 9.
            if(position > 0) {
                Log.d("flow", position.toString())
                selectedgate = gate_ids[position-1]
                Log.d("checkxx", selectedgate.toString())
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    // Uses the same placeholder-at-position-0 scheme as the gate spinner.
    val billtypespinner =object : ArrayAdapter<BilltypeModel?>(activity!!,R.layout.item_spinner ) {
        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }
    billtypespinner.setDropDownViewResource(R.layout.item_spinner_dropdown)
    val arry1 = requireView().findViewById<SearchableSpinner>(R.id.sbilltype)
    arry1.adapter = billtypespinner
    Log.d("flow" , "billpinnerinitialized")
    requireView().findViewById<SearchableSpinner>(R.id.sbilltype).setTitle("Select Bill Type")
    // Rebuilds the bill type entries with the placeholder first, matching the offset used with
    // billtypecodes.
    billList.observe(viewLifecycleOwner, Observer {
        if(it!=null){
            billtypespinner.clear()
            billtypespinner.add(BilltypeModel("Please Select Bill Type",0 ))
            billtypespinner.addAll(it)
        }
    })

    requireView().findViewById<SearchableSpinner>(R.id.sbilltype).onItemSelectedListener=object: AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long){
            // Skips the placeholder; position p selects billtypecodes[p - 1], which holds the id
            // of the bill type shown at that position.
            if(position > 0) {
                selectedbilltype = billtypecodes[position-1]
                Log.d("checkxx", selectedbilltype.toString())
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {          }
    }


    // Each watcher stores the latest text in a fragment field, and verifydata copies those fields
    // into the model; clearing a field stores an empty string.
    requireView().findViewById<TextInputEditText>(R.id.edit_bill).addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                bill=s.toString()
                Log.d("flow", bill)
            }
        }

    })

    requireView().findViewById<TextInputEditText>(R.id.edit_person).addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                person =s.toString()
                Log.d("flow", person)
            }
        }

    })
    requireView().findViewById<TextInputEditText>(R.id.edit_vehicle).addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                vehicle =s.toString()
                Log.d("flow", vehicle)
            }
        }

    })
    requireView().findViewById<TextInputEditText>(R.id.edit_remarks).addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                remarkss =s.toString()
                Log.d("flow", remarkss)
            }
        }

    })

    // Submitting goes through a confirmation dialog; only "Yes" calls verifydata, and "Cancel"
    // just closes the dialog.
    requireView().findViewById<TextView>(R.id.Submit_button).setOnClickListener {
        Log.d("flow","Submit  Button Clicked")
        val submitprompt: AlertDialog? = context?.let{
            val builder = AlertDialog.Builder(it)
            builder.setMessage("Are you sure you want proceed").setTitle("Confirmation")
            builder.apply {
                setPositiveButton("Yes") { _, _ ->
                    verifydata()
                }
                setNegativeButton("Cancel") { dialog, id ->

                }
            }
            builder.create()

        }
        submitprompt?.show()
    }
}

    /**
     * Copies the form values into savegateentry, checks that a gate, a bill type and a bill number
     * are present, and, if they are, gets a location and passes it to creategateentry.
     */
    fun verifydata() {
        savegateentry.gatenoid=selectedgate
        savegateentry.billtypeid=selectedbilltype
        savegateentry.billno=bill
        savegateentry.vehicleno=vehicle
        savegateentry.personcarrying=person
        savegateentry.remarks=remarkss

        // Only the first failing check is reported, in the order gate, bill type, bill number;
        // person, vehicle and remarks are not checked and may be empty.
        if(savegateentry.gatenoid==0) {Toast.makeText(activity,"Please Select Gate ",Toast.LENGTH_LONG).show()}
        else if(savegateentry.billtypeid==0) {Toast.makeText(activity,"Please Select Bill Type ",Toast.LENGTH_LONG).show()}
        else if(savegateentry.billno=="") {Toast.makeText(activity,"Please Enter Bill No First ",Toast.LENGTH_LONG).show()}

        else {
            Log.d("flow", savegateentry.toString())

            val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            progressDialog.show()
            progressDialog.setCanceledOnTouchOutside(false)
            val activitycontext: Context = requireContext()
            // Proceeds if either fine or coarse location is granted; when neither is, it hides the
            // progress dialog, asks for fine location and stops here, and
            // onRequestPermissionsResult calls this method again after a grant.
            if (ActivityCompat.checkSelfPermission(activitycontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    activitycontext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.hideProgressDialog(progressDialog)
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE);
                Utils.showToast(context, "Location Permissions not available")
                return
            }
            // Asks for a single high-accuracy fix, cancellable through the token that onStop
            // cancels.
            val getcurrentlocation =
                fusedLocationClient!!.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                    mCancellationTokenSource.token)
            // The listeners are tied to the activity, so they are not called once it stops; each
            // listener closes the progress dialog before doing anything else.
            getcurrentlocation.addOnSuccessListener(requireActivity()) { loc ->
                DialogUtils.hideProgressDialog(progressDialog)
                // A fix that succeeds with a null location is reported as an error instead of
                // being submitted.
                if (loc == null) {
                    Utils.showToast(context, "Error retrieving location")
                }
                else {
                    creategateentry(loc.latitude, loc.longitude)
                }
            }
            getcurrentlocation.addOnFailureListener(requireActivity()) {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showToast(context, "Error retrieving location")
            }
            // Reached when the token is cancelled, for example when the fragment stops while the
            // request is still running.
            getcurrentlocation.addOnCanceledListener(requireActivity()) {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showToast(context, "Error retrieving location")
            }
        }
    }

    /**
     * Requests the gate list and the bill type list together and publishes them to the spinners
     * and the id lists.
     */
    private fun Loadgateandbilldetails() {
        Log.d("flow", "Load gate and bill implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val userParams = Utils.getBasicParams(context)
        Log.d("flow", userParams.toString())
        val gatelist=ServiceGenerator.getInstance()
            .services
            .getGateNoList(userParams)
        val billtypelist = ServiceGenerator.getInstance()
            .services
            .getBillTypeList(userParams)
        // zip waits for both requests; if either fails, onError runs and neither list is
        // published.
        val status = Single.zip(
            gatelist, billtypelist,BiFunction <List<GateNoModel>, List<BilltypeModel>, JSONObject>
            { gateno, billtype ->
                val combinedlist = JSONObject()
                // The JSONObject only carries both lists to onSuccess, where they are cast back to
                // their types.
                combinedlist.put("BILL_TYPE", billtype)
                combinedlist.put("GATE_NO", gateno)
                combinedlist
            }
        )
        DisposableManager.add(
            status.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                    // Runs on a computation thread, so the lists are published with postValue and
                    // the view work is moved to the main thread.
                    override fun onSuccess(list: JSONObject) {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Log.d("flow", "disposable success for new gate entry creation")
                        val billdetails = list["BILL_TYPE"] as List<BilltypeModel>
                        val gatedetails = list["GATE_NO"] as List<GateNoModel>
                        gateList.postValue(gatedetails)
                        billList.postValue(billdetails)
                        // Rebuilds gate_ids and billtypecodes from the LiveData values in list
                        // order, which keeps them aligned with the spinner entries the observers
                        // build from the same lists.
                        AndroidSchedulers.mainThread().scheduleDirect{
                            // Returns early if the view is already gone, so no id lists or adapter
                            // are built after the view is destroyed.
                            val gategone= view?.findViewById<CardView>(R.id.cardView6) ?: return@scheduleDirect
                            gategone.visibility=View.VISIBLE
                            val gategetlist = ArrayList<String>()
                            val billtypelist = ArrayList<String>()
                            // This label list starts with a placeholder, like the spinners, and is
                            // given to the adapter along with the full model lists.
                            gategetlist.add("Select..")
                            gate_ids.clear()
                            billtypecodes.clear()
                            gateList.value!!.forEach {
                                gategetlist.add(it.gateno)
                                gate_ids.add(it.gateno_id)
                            }
                            billList.value!!.forEach {
                                billtypelist.add(it.billtype)
                                billtypecodes.add(it.billtypeid)
                            }
                            Log.d("cui", gate_ids.toString())
                            Log.d("cui", billtypecodes.toString())
                            creationadapter = GateOutCreationAdapter(
                                requireContext(), gategetlist, //list data for gate
                                billtypelist, // list data for bill details
                                gateList.value!!,
                                billList.value!!)
                            creationadapter!!.setCallback(callback)
                            DialogUtils.hideProgressDialog(progressDialog)
                        }

                    }
                    // Errors are shown on the main thread, where the progress dialog is also
                    // closed.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                }
                )
        )
    }
    /**
     * Builds the GATE_ENTRY JSON from savegateentry, adds it to the basic request parameters that
     * carry the location, and posts it to SaveGateEntry.
     */
    private fun creategateentry(latitude: Double, longitude: Double) {
        Log.d("flow", "create gate entry implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        // These parameters get the latitude and longitude from the fix obtained in verifydata.
        val userParams = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        val createentry= JsonObject()
        createentry.addProperty("ENTRY_TYPE_CODE",savegateentry.entrytypeid)
        createentry.addProperty("SUPPLIER_ID",savegateentry.supplier_id)
        createentry.addProperty("TYPE",savegateentry.type)
        val savegateitems=JsonArray()

        // Every item gets the same REF_ID, taken from the entry, while the other fields come from
        // the item itself.
        for (item in savegateentry.items){
            val itemss = JsonObject()
            itemss.addProperty("ITEM_ID",item.item_id)
            itemss.addProperty("REF_ID",savegateentry.refid)
            itemss.addProperty("UOM_ID",item.uom_id)
            itemss.addProperty("BAL_QTY",item.balqty)
            itemss.addProperty("QTY",item.qty)
            itemss.addProperty("RATE",item.rate)
            itemss.addProperty("TRANS_DT_ID",item.transdtid)
            itemss.addProperty("ITEM_TYPE",item.item_type)
            savegateitems.add(itemss)
            Log.d("hhh", savegateitems.toString())
        }
        createentry.add("ITEMS",savegateitems)
        createentry.add("ITEMS",savegateitems)
        createentry.addProperty("GATE_NO_ID",savegateentry.gatenoid)
        createentry.addProperty("BILL_TYPE_ID",savegateentry.billtypeid)
        createentry.addProperty("BILL_NO",savegateentry.billno)
        createentry.addProperty("PERSON_CARRYING",savegateentry.personcarrying)
        createentry.addProperty("VEHICLE_NO",savegateentry.vehicleno)
        createentry.addProperty("REMARKS",savegateentry.remarks)
        // The entry is nested under the "GATE_ENTRY" key beside the basic parameters.
        userParams.add("GATE_ENTRY",createentry)
        Log.d("servicesent",userParams.toString())
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services
                .SaveGateEntry(userParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<GateEntryCreationResponseModel>() {
                    // Runs on a computation thread; the response goes to savegate, and the dialog
                    // work is done on the main thread.
                    override fun onSuccess(submitgate: GateEntryCreationResponseModel) {
                        Log.d("flow", "Disposable Manager Success gate items")
                        savegate.postValue(submitgate)
                        Log.d("iii", savegate.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect{
                            DialogUtils.hideProgressDialog(progressDialog)
                            val gategone= view?.findViewById<CardView>(R.id.cardView6)
                            gategone?.visibility=View.VISIBLE
                            // A null gate number from the response becomes an empty string before
                            // it is shown.
                            gateno =savegate.value!!.gateno ?: ""
                            Log.d("uhuhuhuh", gateno)
                                PromptCreation(submitgate)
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
     * Shows the response message and the gate number in a dialog that can't be cancelled by back
     * or an outside touch, so the OK button is the only way out; OK closes it and tells the host
     * through NoPressed3.
     */
    internal fun PromptCreation(data : GateEntryCreationResponseModel) {
        val builder = AlertDialog.Builder(context)
        val submitprompt = layoutInflater.inflate(R.layout.item_submit_prompt2, null)
        builder.setView(submitprompt)
        val submit = builder.create()
        submit.show()
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)
        Log.d("uhuhuhuh", gateno)
        submitprompt.findViewById<TextView>(R.id.gateno2).text = gateno
        submitprompt.findViewById<TextView>(R.id.creationquestion2).text=data.umes
        submitprompt.findViewById<TextView>(R.id.Okpromt2).visibility = View.VISIBLE

        submitprompt.findViewById<TextView>(R.id.Okpromt2).setOnClickListener {
            Log.d("flow", "OK Button Clicked")
            submit.dismiss()
            fragmentInteraction?.NoPressed3()
        }
    }
    /**
     * Lets a caller set the listener directly when the host doesn't implement the interface.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }


    /**
     * Implemented by the host to learn that the user closed the result dialog after a save.
     */
    interface FragmentInteraction {
        fun NoPressed3()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the subscriptions registered with DisposableManager, which includes the list
        // load and save requests made here.
        DisposableManager.dispose()
    }
}
