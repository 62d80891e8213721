/*
 * Completes a gate entry from a SaveGateEntryModel passed in the fragment arguments under "model".
 * It fetches gate numbers and bill types together, fills two searchable spinners and records the
 * bill, person, vehicle and remarks fields as the user types. Submit leads through a confirmation
 * dialog, field checks and a current location fix (asking for location permission first when
 * needed). It then posts the gate entry with that location and shows a prompt built from the
 * response. Spinner choices become ids through the parallel lists gate_ids and billtypecodes,
 * which the load step fills; savegateentry gathers everything for the request.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.BilltypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryCreationResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryNoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateNoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SaveGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment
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

class GateEntryCreationFragment : Fragment(), GateEntryCreationAdapter.Callback {

    /**
     * Set either by onAttach, when the host implements FragmentInteraction, or by
     * setFragmentInteraction, and cleared in onDetach. While it is null, the prompt's No button
     * only closes the dialog.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    var creationadapter: GateEntryCreationAdapter? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Both selections start at 0 and stay at 0 until a real spinner row is picked; verifydata
     * treats 0 as "not selected" and stops there.
     */
    var selectedbilltype: Int = 0
    var selectedgate: Int = 0
    /**
     * Handed to creationadapter.setCallback once the lookup lists are loaded.
     */
    var callback = this
    /**
     * Both lists are filled with postValue from the background load; observers set up in
     * initialization rebuild the spinner adapters whenever a new list arrives.
     */
    val gateList = MutableLiveData<List<GateNoModel>>()
    val billList = MutableLiveData<List<BilltypeModel>>()
    /**
     * Parallel to the spinner rows shifted by one, because row 0 is the "Please Select" entry:
     * spinner position p maps to gate_ids[p - 1] and billtypecodes[p - 1].
     */
    val gate_ids = ArrayList<Int>()
    val billtypecodes = ArrayList<Int>()
    var itemsx: ArrayList<GateEntryItemModel> = ArrayList<GateEntryItemModel>()
    /**
     * Replaced by the "model" argument in initialization before any other method reads it;
     * verifydata then writes the user's entries into it.
     */
    var savegateentry: SaveGateEntryModel = SaveGateEntryModel("",0,"",0,"",itemsx,0,0,"","","","")
    var bill: String = ""
    var person: String = ""
    var vehicle: String = ""
    /**
     * Starts as a single space, so REMARKS carries that value when the remarks field is never
     * edited.
     */
    var remarkss: String = " "
    /**
     * Both are set when the save call succeeds and are read by PromptCreation for the dialog's
     * entry number and question text.
     */
    var gateno: String=""
    var gateQ: String =""
    /**
     * Holds the latest save response; PromptCreation reads creationright from it to decide which
     * buttons to show.
     */
    val savegate = MutableLiveData<GateEntryCreationResponseModel>()
    /**
     * The token passed to getCurrentLocation. A cancelled source cannot be reused, which is why
     * onStop replaces it.
     */
    private var mCancellationTokenSource = CancellationTokenSource()
    /**
     * Used both to request permission in gateEntryCreation and to match the reply in
     * onRequestPermissionsResult.
     */
    private val LOCATION_REQUEST_CODE = 101

    /**
     * Cancels any location request still in progress, which fires the cancel listener in
     * gateEntryCreation and hides its progress dialog. A fresh source is then made so a later
     * submit gets a live token.
     */
    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
        mCancellationTokenSource = CancellationTokenSource()
    }

    /**
     * The host activity receives the prompt's No callback only if it implements
     * FragmentInteraction.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }


    /**
     * Results with any other request code are ignored, and a denial does nothing, so the user must
     * press Submit again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Runs the submit flow again only when the permission was granted. gateEntryCreation checks the
        // permission again itself before reading location.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            gateEntryCreation()
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and used by every later location request in
        // gateEntryCreation.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_gate_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment's tag is passed to the host toolbar only when the host is a HomeActivity.
        if (context is HomeActivity)
            (context as HomeActivity).setToolbar(tag)
        // Must run after the view exists, because every setup step below uses requireView.
        initialization()
    }

    fun initialization() {
        // Throws if the fragment was created without a "model" Parcelable argument, so callers
        // must always supply a SaveGateEntryModel there.
        savegateentry = arguments!!.getParcelable<Parcelable>("model")!! as SaveGateEntryModel
        Log.d("flow","Gateentrycreationinitialized")
        Log.d("flow",(this.savegateentry.toString()))
        val carview = requireView().findViewById<CardView>(R.id.cardView6)
        carview.visibility = View.VISIBLE
        // The load starts before the observers below are registered. That order works because
        // LiveData hands its latest value to an observer when it is added.
        Loadgateandbilldetails()
        // Gate spinner configuration
        val gateListadapter = object : ArrayAdapter<GateNoModel>(activity!!, R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                // Keeps the "Please Select" row at position 0 from being picked in the dropdown.
                return position != 0
            }
        }
        gateListadapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.sgates2).setAdapter(gateListadapter)
        Log.d("flow","gatespinnerinitialized")
        requireView().findViewById<SearchableSpinner>(R.id.sgates2).setTitle("Select Gate No")
        gateList.observe(viewLifecycleOwner, Observer { gates ->
            if (gates != null) {
                // Clearing first and re-adding the prompt row keeps position 0 as the prompt on
                // every reload, so the position - 1 mapping stays correct.
                gateListadapter.clear()
                gateListadapter.add(GateNoModel("Please Select Gate No", 0))
                gateListadapter.addAll(gates)
            }
        })

        requireView().findViewById<SearchableSpinner>(R.id.sgates2).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Position 0 is ignored, so selectedgate keeps its earlier value. Example: gates
                // [A id 7, B id 9] give rows [prompt, A, B]; picking row 2 sets selectedgate =
                // gate_ids[1] = 9.
                if (position > 0) {
                    Log.d("flow",(position.toString()))
                    selectedgate = gate_ids[position - 1]
                    Log.d("checkxx",selectedgate.toString())
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        })
        // Bill type spinner configuratin
        val BillTypeListadapter = object : ArrayAdapter<BilltypeModel>(activity!!, R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        BillTypeListadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sbilltype).setAdapter(BillTypeListadapter)
        Log.d("flow","billpinnerinitialized")
        requireView().findViewById<SearchableSpinner>(R.id.sbilltype).setTitle("Select Bill Type")
        // Same rebuild as the gate list: clear, add the prompt row, then add the loaded bill
        // types.
        billList.observe(viewLifecycleOwner, Observer { billtypes ->
            if (billtypes != null) {
                BillTypeListadapter.clear()
                BillTypeListadapter.add(BilltypeModel("Please Select Bill Type", 0))
                BillTypeListadapter.addAll(billtypes)
            }
        })

        requireView().findViewById<SearchableSpinner>(R.id.sbilltype).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                if (position > 0) {
                    // Same shifted lookup as the gate spinner: row p gives billtypecodes[p - 1].
                    selectedbilltype = billtypecodes[position - 1]
                    Log.d("checkxx",selectedbilltype.toString())
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        })
        // Each watcher copies the latest text into a property. verifydata reads these properties,
        // not the views, so only what was typed reaches the request.
        requireView().findViewById<TextInputEditText>(R.id.edit_bill).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    bill = p0.toString()
                    Log.d("flow",bill)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.edit_person).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    person = p0.toString()
                    Log.d("flow",person)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        requireView().findViewById<TextInputEditText>(R.id.edit_vehicle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    vehicle = p0.toString()
                    Log.d("flow",vehicle)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        requireView().findViewById<TextInputEditText>(R.id.edit_remarks).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    remarkss = p0.toString()
                    Log.d("flow",remarkss)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        requireView().findViewById<TextView>(R.id.Submit_button).setOnClickListener {
            Log.d("flow","Submit  Button Clicked")
            // let returns the built dialog and the trailing ?.show() displays it. With no context
            // attached, no dialog appears and nothing is submitted.
            context?.let {

                val builder = AlertDialog.Builder(it)
                builder.setMessage("Are you sure you want proceed")
                        .setTitle("Confirmation")

                // Only Yes continues to validation; Cancel just closes the dialog.
                builder.setPositiveButton("Yes") { dialog:DialogInterface, which:Int ->
                    verifydata()
                }

                builder.setNegativeButton("Cancel") { dialog:DialogInterface, which:Int ->
                }
                builder.create()
            }?.show()
        }
    }
    /**
     * Requests the whole array and returns false at the first permission not granted. It returns
     * true only when every entry is granted; an empty array gives false.
     */
    private fun checkForPermission(permissionsStringArray: Array<out String>, requestCode: Int): Boolean {
        var hasPermissions = false
        for (permission in permissionsStringArray) {
            if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionsStringArray, requestCode)
                return false
            } else {
                hasPermissions = true
            }
        }
        return hasPermissions
    }

    fun verifydata(){

        // Copies the spinner ids and typed text into savegateentry first, so the checks and the
        // later request both use the same values.
        savegateentry.gatenoid = selectedgate
        savegateentry.billtypeid =selectedbilltype
        savegateentry.billno = bill
        savegateentry.vehicleno = vehicle
        savegateentry.personcarrying = person
        savegateentry.remarks = remarkss
        // Checks run in order gate, bill type, bill number; the first failure shows its toast and
        // nothing is sent. Person, vehicle and remarks are not checked.
        if(savegateentry.gatenoid==0){
            Toast.makeText(activity,"Please Select Gate " ,Toast.LENGTH_LONG).show()
        }else if(savegateentry.billtypeid==0){
            Toast.makeText(activity,"Please Select Bill Type " ,Toast.LENGTH_LONG).show()
        }else if(savegateentry.billno==""){
            Toast.makeText(activity,"Please Enter Bill No First " ,Toast.LENGTH_LONG).show()
        }else{
            Log.d("flow", savegateentry.toString())

            gateEntryCreation()
        }
    }

    fun gateEntryCreation() {
        // Shown while permission is checked and the location fix is fetched; each exit path below
        // hides it.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.show()
        progressDialog.setCanceledOnTouchOutside(false)
        // The permission branch runs only when both fine and coarse location are denied; either
        // grant lets the location request go ahead.
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.hideProgressDialog(progressDialog)
            // Asks for fine location only. onRequestPermissionsResult calls this method again once
            // it is granted.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            Utils.showToast(context, "Location Permissions not available")
            return
        }

        // Get location
        fusedLocationClient!!
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, mCancellationTokenSource.token)
                .addOnSuccessListener(requireActivity()) { location: Location? ->
                    DialogUtils.hideProgressDialog(progressDialog)
                    // A successful task can still return no location; in that case no gate entry
                    // is sent and the user sees the error toast.
                    if (location != null)
                        creategateentry(location.latitude, location.longitude)
                    else
                        Utils.showToast(context, "Error retrieving location")
                }
                .addOnFailureListener(requireActivity()) { e: Exception ->
                    DialogUtils.hideProgressDialog(progressDialog)
                    // On failure nothing is sent; the user can press Submit again.
                    Utils.showToast(context, "Error retrieving location")
                }
                .addOnCanceledListener(requireActivity()) {
                    // Reached when onStop cancels the token; the dialog is closed without a
                    // message.
                    DialogUtils.hideProgressDialog(progressDialog)
                }
    }

    private fun Loadgateandbilldetails() {
        Log.d("flow","Load gate and bill implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val param = Utils.getBasicParams(context)
        Log.d("flow", param.toString())
        // zip waits for both lookup calls and fails as a whole if either fails. The two lists
        // travel together inside a JSONObject under BILL_TYPE and GATE_NO. The subscription is
        // registered with DisposableManager, whose dispose() is called in onDestroy.
        DisposableManager.add(Single.zip(ServiceGenerator.getInstance().services.getGateNoList(param),
                ServiceGenerator.getInstance().services.getBillTypeList(param),
                BiFunction { gates: List<GateNoModel>, billtypes: List<BilltypeModel> ->
                    val jsonObject = JSONObject()
                    jsonObject.put("BILL_TYPE", billtypes)
                    jsonObject.put("GATE_NO", gates)
                    return@BiFunction jsonObject
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                    // Runs on a computation thread because of observeOn, so LiveData is updated
                    // with postValue and view work is moved to the main thread.
                    override fun onSuccess(res: JSONObject) {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Log.d("flow", "disposable success for new gate entry creation")
                        // Casts each list back out of the JSONObject it was packed into by the zip
                        // function.
                        val billTypes = res.get("BILL_TYPE") as List<BilltypeModel>
                        gateList.postValue(res.get("GATE_NO") as List<GateNoModel>)
                        billList.postValue(billTypes)
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Skips the view work if the fragment's view was destroyed while the
                            // calls were running.
                            if (view == null) return@scheduleDirect
                            val carview = requireView().findViewById<CardView>(R.id.cardView6)
                            carview.visibility = View.VISIBLE
                            val gateoptions = ArrayList<String>()
                            val billoptions = ArrayList<String>()
                            gateoptions.add("Select..")
                            // Clearing first stops a repeated load from appending a second copy of
                            // the ids, which would break the position - 1 lookup.
                            gate_ids.clear()
                            billtypecodes.clear()
                            for (item in gateList.value!!) {
                                gateoptions.add(item.gateno)
                                gate_ids.add(item.gateno_id)
                            }
                            for (items in billList.value!!) {
                                billoptions.add(items.billtype)
                                billtypecodes.add(items.billtypeid)
                            }
                            Log.d("cui",gate_ids.toString())
                            Log.d("cui",billtypecodes.toString())
                            // The adapter gets the label lists (gate labels led by "Select..")
                            // plus the full model lists, and this fragment as its callback.
                            creationadapter = GateEntryCreationAdapter(context!!, gateoptions, billoptions, gateList.value!!, billList.value!!)
                            creationadapter!!.setCallback(callback)
                            DialogUtils.hideProgressDialog(progressDialog)

                        }
                    }

                    // Any failure in either call ends here; the dialog is closed on the main
                    // thread and the error message is shown.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        })
                    }
                }))
    }

    private fun creategateentry(latitude: Double, longitude: Double) {
        Log.d("flow","create gate entry implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        // The base request parameters carry the location fix; the gate entry itself is nested
        // under GATE_ENTRY below.
        val params = Utils.getBasicParamsWithLocation(context, latitude, longitude)
        val itemx = JsonObject()
        // Entry type, supplier and type come unchanged from the "model" argument; the gate, bill
        // and person fields come from verifydata.
        itemx.addProperty("ENTRY_TYPE_CODE", savegateentry.entrytypeid)
        itemx.addProperty("SUPPLIER_ID", savegateentry.supplier_id)
        itemx.addProperty("TYPE", savegateentry.type)
        val items = JsonArray()
        // One JSON object per GateEntryItemModel, in list order. Example: two items produce an
        // ITEMS array of two objects, each with ITEM_ID, REF_ID, UOM_ID, BAL_QTY, QTY, RATE,
        // TRANS_DT_ID and ITEM_TYPE.
        for (model in savegateentry.items) {
            val item = JsonObject()
            item.addProperty("ITEM_ID", model.item_id)
            item.addProperty("REF_ID", model.refid)
            item.addProperty("UOM_ID", model.uom_id)
            item.addProperty("BAL_QTY", model.balqty)
            item.addProperty("QTY", model.qty)
            item.addProperty("RATE", model.rate)
            item.addProperty("TRANS_DT_ID", model.transdtid)
            item.addProperty("ITEM_TYPE", model.item_type)
            items.add(item)
            Log.d("hhh",items.toString())
        }
        itemx.add("ITEMS", items)
        itemx.add("ITEMS", items)
        itemx.addProperty("GATE_NO_ID", savegateentry.gatenoid)
        itemx.addProperty("BILL_TYPE_ID", savegateentry.billtypeid)
        itemx.addProperty("BILL_NO", savegateentry.billno)
        itemx.addProperty("PERSON_CARRYING", savegateentry.personcarrying)
        itemx.addProperty("VEHICLE_NO", savegateentry.vehicleno)
        itemx.addProperty("REMARKS", savegateentry.remarks)
        params.add("GATE_ENTRY", itemx)
        Log.d("servicesent", params.toString())

        // The save call follows the same threading as the load: it runs on io and the result
        // arrives on a computation thread.
        DisposableManager.add(ServiceGenerator.getInstance().services.SaveGateEntry(params)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<GateEntryCreationResponseModel>() {
                    // Stores the response in savegate, then does all dialog and view work on the
                    // main thread.
                    override fun onSuccess(res: GateEntryCreationResponseModel) {
                        Log.d("flow", "Disposable Manager Success gate items")
                        savegate.postValue(res)
                        Log.d("iii", savegate.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            if (view == null) return@scheduleDirect
                                val carview = requireView().findViewById<CardView>(R.id.cardView6)
                                carview.visibility = View.VISIBLE
                            // A null entry number from the response is shown as an empty string.
                            gateno =savegate.value!!.gateno ?: ""
                           // gateQ is the entry question when creationright is true, otherwise the
                           // response's umes text; the same flag later picks the prompt's buttons.
                           if (savegate.value!!.creationright){
                               gateQ = savegate.value!!.entryquestion
                           }
                            if (!savegate.value!!.creationright){
                                gateQ = res.umes
                            }
                        Log.d("uhuhuhuh",gateno)
                                // Called only after gateno and gateQ are set, because the prompt
                                // reads those fields rather than the response.
                                PromptCreation(res)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        })
                    }
                }))
    }

    ///  Prompt creation for Gate Entry no
    internal fun PromptCreation(star: GateEntryCreationResponseModel) {
        // Shows the outcome of a save: the entry number and question or message, plus buttons
        // chosen by savegate's creationright flag. It must run after a save response has been
        // stored in savegate.
        val builder = AlertDialog.Builder(context)
        val mDialogView = layoutInflater.inflate(R.layout.item_submit_prompt, null)
        builder.setView(mDialogView)
        val submit = builder.create()
        submit.show()
        Log.d("uhuhuhuh",gateno)
        mDialogView.findViewById<TextView>(R.id.gatenox).text = gateno
        mDialogView.findViewById<TextView>(R.id.creationquestionx).text = gateQ
        // The dialog can be closed only through its own buttons.
        submit.setCancelable(false)
        submit.setCanceledOnTouchOutside(false)
        // When creationright is true, Yes and No replace OK; the user picks whether to go on to
        // the pending GRN details.
        if (savegate.value!!.creationright){
            mDialogView.findViewById<TextView>(R.id.Okpromt).visibility = View.INVISIBLE
            mDialogView.findViewById<TextView>(R.id.Yespromt).visibility = View.VISIBLE
            mDialogView.findViewById<TextView>(R.id.Nopromt).visibility = View.VISIBLE

            // Closes the prompt and hands control to the host through NoPressed2x, if a host
            // listener is set.
            mDialogView.findViewById<TextView>(R.id.Nopromt).setOnClickListener {
                Log.d("flow", "No Button Clicked")
                submit.dismiss()
                fragmentInteraction?.NoPressed2x()
            }
            // Opens PendingGRNDetailsFragment with the new entry's gateentryid under the
            // GATE_ENTRY_ID argument.
            mDialogView.findViewById<TextView>(R.id.Yespromt).setOnClickListener {
                Log.d("flow", "Yes Button Clicked")
                submit.dismiss()
                val fragment = PendingGRNDetailsFragment()
                val data = Bundle()
                data.putInt("GATE_ENTRY_ID",star.gateentryid)
                fragment.arguments=data
                // With flags 0, the back stack is popped down to the entry named "home", which
                // itself stays. The details fragment then opens above it rather than above this
                // form.
                requireActivity().supportFragmentManager.popBackStack("home", 0)
                requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_child_container, fragment, "Pending GRN Gate Entry").addToBackStack(null).commit()
            }
        }
        // When creationright is false, only OK is shown and it just closes the dialog, leaving the
        // user on this form.
        if (!savegate.value!!.creationright){
            mDialogView.findViewById<TextView>(R.id.Okpromt).visibility = View.VISIBLE
            mDialogView.findViewById<TextView>(R.id.Yespromt).visibility = View.INVISIBLE
            mDialogView.findViewById<TextView>(R.id.Nopromt).visibility = View.INVISIBLE

            mDialogView.findViewById<TextView>(R.id.Okpromt).setOnClickListener {
                Log.d("flow", "OK Button Clicked")
                submit.dismiss()
            }
        }
    }


    /**
     * Sets the listener directly, for hosts that do not implement FragmentInteraction themselves;
     * onDetach still clears it.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * Callbacks the host implements; NoPressed2x is called from the creation prompt's No button.
     */
    interface FragmentInteraction {
        fun NoPressed2x()
        fun loadpendingGRN2(issue: GateEntryNoModel)
    }

    /**
     * Calls DisposableManager.dispose(), the manager both network subscriptions here were added
     * to.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }

}
