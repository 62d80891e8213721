/*
 * Collects the shipping, billing and tax details for a pending goods receipt, submits it to the
 * server with the device's current location, and shows the server's result. Almost all state lives
 * in the activity-scoped PendingGrnViewModel: spinners and text fields are filled from it when the
 * view is built and write every change back to it, so earlier entries reappear when the screen is
 * rebuilt. The flow runs from onViewCreated, which starts the view model's loads and calls
 * initialization to wire spinner observers and field watchers. The submit button then calls
 * verifydata, which validates and fetches a location fix. That leads to creategateentry, which
 * builds the JSON request from the view model, and to PromptCreation, which shows the response.
 * Extra charges are added through a popup that appends them to the view model's other-charges
 * list, whose observer rebuilds the charges list on screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CostCenterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CurrencyModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ModeOfDispatchModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POItemModel2
import com.apps.rdpl_apps_blue_kaktus.data.model.TDSModel
import com.apps.rdpl_apps_blue_kaktus.data.model.TransporterModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNCreation.OtherChargesListAdapter
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.OtherDetailsAdapter
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNCreationAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.apps.rdpl_apps_blue_kaktus.viewModel.PendingGrnViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * Fragment for the final step of receipt creation; it is registered as the callback for the three
 * list adapters it creates or implements, and its own fields hold the running total, the last
 * response and a GRNCreationModel built up during submission.
 */
class PendingGRNCreationFragment : Fragment(), PendingGRNCreationAdapter.Callback,
    OtherDetailsAdapter.Callback, OtherChargesListAdapter.Callback {


    /**
     * Shared with the other fragments of the same activity, so selections and typed values survive
     * navigation; the OK button in PromptCreation clears the activity's view model store to
     * discard them.
     */
    val viewModel: PendingGrnViewModel by activityViewModels()
    /**
     * Created in onViewCreated before the progress observer is attached, because the observer may
     * fire as soon as the view lifecycle becomes active.
     */
    private lateinit var progressDialog: ProgressDialog
    var callback: PendingGRNCreationFragment = this

    var creationadapter: PendingGRNCreationAdapter? = null
    var otheradapter:OtherDetailsAdapter? = null
    var otherListAdapter: OtherChargesListAdapter? = null
    var selectedCurr = 0
    var selectedDisp = 0
    var selectedTDS = 0
    var selectedtransport = 0
    /**
     * Sum of the item amounts computed by updatecosts; the extra-charge popup uses it as the base
     * for converting between amount and percentage.
     */
    var totalamt = 0.0f
    val DispatchList = MutableLiveData<List<ModeOfDispatchModel>>()
    val TDSList = MutableLiveData<List<TDSModel>>()
    val CurrencyModelList = MutableLiveData<List<CurrencyModel>>()
    val TransporterList = MutableLiveData<List<TransporterModel>>()
    val otherTypesList = MutableLiveData<List<OtherChargesTypeModel>>()
    val dispatch_ids = ArrayList<Int>()
    val tds_ids = ArrayList<Int>()
    val curr_ids = ArrayList<Int>()
    val transport_ids = ArrayList<Int>()
    var types = ArrayList<String>()
    var accid = ArrayList<Int>()
    var billno = ""
    var billdate = ""
    var ebillno = ""
    var ebilldate = " "
    var transamt = ""
    var recvno = ""
    var message = ""
    var err = ""
    var poitems = ArrayList<POItemModel2>()
    var itemsx = ArrayList<GRNDetailsItemModel>()
    var otheritems = ArrayList<OtherChargesModel>()
    /**
     * Receives the bill, dispatch and currency fields in verifydata and each confirmed extra
     * charge in itemaddprompt; its item and charge lists are the same objects as itemsx and
     * otheritems.
     */
    var saveGRN =
        GRNCreationModel(0, 0, 0, "", 0, "", itemsx, "", 0, 0, "", "", "", otheritems, 0, 0, 0, "",0.0f, 0)
    /**
     * Holds the last save response so PromptCreation can read the charge breakdown from it.
     */
    var GRNResponse = MutableLiveData<GRNCreationResponseModel>()
    private var fragmentInteraction: FragmentInteraction? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Its token is passed to the location request in verifydata; cancelling in onStop ends a
     * pending request, and the canceled listener then hides the waiting dialog.
     */
    private var mCancellationTokenSource = CancellationTokenSource()
    override fun onStop() {
        super.onStop()
        mCancellationTokenSource.cancel()
    }
    /**
     * A cancelled token source cannot be reused, so a fresh one is made each time the fragment
     * starts again.
     */
    override fun onStart() {
        super.onStart()
        mCancellationTokenSource = CancellationTokenSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance; verifydata dereferences it with !!, relying on
        // onCreate having run.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    /**
     * Identifies the permission request issued from verifydata when neither location permission is
     * granted.
     */
    private val LOCATION_REQUEST_CODE = 101

    /**
     * Keeps the host only if it implements FragmentInteraction; any other host leaves the
     * reference null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    /**
     * Drops the host reference so the fragment does not hold the activity after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pending_grn_mode_dispatch, container, false)
    }


    /**
     * The load calls run before initialization attaches the list observers; LiveData hands the
     * latest value to an observer when it attaches, so data that arrives early is still shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // When hosted by HomeActivity, the toolbar is set from this fragment's tag.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // show or hide the progress dialog as the view model asks
        viewModel.showProgressDialog.observe(viewLifecycleOwner, Observer { work ->
            if (work) {
                progressDialog.show()
            } else {
                DialogUtils.hideProgressDialog(progressDialog)
            }
        })

        viewModel.loadtdsandcurrency()
        viewModel.Loaddispatchandtransdetails()
        viewModel.loadCostCenterData()
        initialization()

    }

    /**
     * Builds the whole form. It restores values from the view model, attaches an observer per
     * spinner list and a watcher per text field, and connects the two date pickers and the submit
     * button. Called once per view from onViewCreated.
     */
    fun initialization() {

        Log.d("kokok",saveGRN.toString())
        requireView().findViewById<CardView>(R.id.cardviewmodedis).visibility = View.VISIBLE
        // This GONE is undone at once by extradetailsinit, which sets the same card to VISIBLE.
        requireView().findViewById<CardView>(R.id.cardViewDeatilsextra).visibility = View.GONE
        extradetailsinit()


        // The cost-center row is hidden unless the view model asks for a manual cost center, but
        // creategateentry still sends selectedCostCenter either way.
        if (!viewModel.isManualLOBcostCenter) {
            requireView().findViewById<TextView>(R.id.label_cost_center).visibility = View.GONE
            requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).visibility =
                View.GONE
        }


        // Position 0 is disabled in the dropdown so the first entry acts as a header that cannot
        // be picked; the spinner stays disabled until the first list arrives.
        val transporterAdapter =
            object : ArrayAdapter<TransporterModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    if (position == 0) {
                        return false
                    }
                    return true
                }
            }
        transporterAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.sTrans).adapter = transporterAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sTrans).isEnabled = false
        // The selection is written straight to the view model. verifydata treats a transporterid
        // of 0 as no choice, so landing on an entry with id 0 blocks submission.
        requireView().findViewById<SearchableSpinner>(R.id.sTrans).onItemSelectedListener =
            object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    val model =
                        requireView().findViewById<SearchableSpinner>(R.id.sTrans).selectedItem as TransporterModel
                    viewModel.selectedTransporter = model
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }

        // Replaces the adapter contents on every emission. With one transporter, it is chosen and
        // the spinner locked. With several, a previously chosen transporter is looked up by
        // equality, so if it is found at index 2, setSelection(2) restores it, and if it is not
        // found the -1 becomes 0. An empty list leaves the spinner enabled with nothing chosen.
        viewModel.transporterList.observe(viewLifecycleOwner, Observer { list ->
            transporterAdapter.clear()
            transporterAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.sTrans).isEnabled = true
            if (list.size == 1) {
                viewModel.selectedTransporter = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.sTrans).isEnabled = false
            }

            if (list.size > 1) {

                if (viewModel.selectedTransporter.transporterid > 0) {
                    var i = transporterAdapter.getPosition(viewModel.selectedTransporter)
                    if (i < 0) i = 0
                    requireView().findViewById<SearchableSpinner>(R.id.sTrans).setSelection(i)
                }
            }
        })


        // The cost-center spinner follows the same pattern as the transporter spinner: header row
        // disabled and spinner locked until data arrives.
        val costCenterAdapter =
            object : ArrayAdapter<CostCenterModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    if (position == 0) {
                        return false
                    }
                    return true
                }
            }
        costCenterAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).adapter =
            costCenterAdapter
        requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).onItemSelectedListener =
            object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Qualified with the fragment label because the call sits inside the anonymous
                    // listener; the result is the same view lookup used elsewhere.
                    val model =
                        this@PendingGRNCreationFragment.requireView().findViewById<SearchableSpinner>(
                            R.id.spinner_cost_center
                        ).selectedItem as CostCenterModel
                    viewModel.selectedCostCenter = model
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }

        // One cost center is auto-selected and locked. With several, an earlier choice with a
        // positive id is restored by position, falling back to 0 when absent.
        viewModel.costCenterList.observe(viewLifecycleOwner, Observer { list ->
            costCenterAdapter.clear()
            costCenterAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).isEnabled =
                true
            if (list.size == 1) {
                viewModel.selectedCostCenter = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).isEnabled = false
            }

            if (list.size > 1) {

                if (viewModel.selectedCostCenter.costCenterId > 0) {
                    var i = costCenterAdapter.getPosition(viewModel.selectedCostCenter)
                    if (i < 0) i = 0
                    requireView().findViewById<SearchableSpinner>(R.id.spinner_cost_center).setSelection(
                        i
                    )
                }
            }
        })

        val otherChargesList = viewModel.otherChargesList
        // Each emission builds a new adapter over the emitted list. Reposting the list after
        // adding a charge in itemaddprompt is what makes the new charge appear.
        otherChargesList.observe(viewLifecycleOwner, Observer { list ->
            otherListAdapter = OtherChargesListAdapter(context!!, list)
            otherListAdapter!!.setCallback(this)
            requireView().findViewById<RecyclerView>(R.id.other_recycler).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.other_recycler).adapter =
                otherListAdapter


        })


        // The dispatch-mode spinner follows the same header and lock pattern; verifydata rejects
        // submission while the selected modeofdispid is 0.
        val diapatchModeAdapter =
            object : ArrayAdapter<ModeOfDispatchModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    if (position == 0) {
                        return false
                    }
                    return true
                }
            }
        diapatchModeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.sModeDis).adapter = diapatchModeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sModeDis).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.sModeDis).onItemSelectedListener =
            object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    val model =
                        requireView().findViewById<SearchableSpinner>(R.id.sModeDis).selectedItem as ModeOfDispatchModel
                    viewModel.selectedDispatchMode = model
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }

        // One mode is auto-selected and locked. With several, a prior choice whose id is above 0
        // is reselected by its adapter position, or position 0 when it is not in the new list.
        viewModel.dispatchModeList.observe(viewLifecycleOwner, Observer { list ->
            diapatchModeAdapter.clear()
            diapatchModeAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.sModeDis).isEnabled = true
            if (list.size == 1) {
                viewModel.selectedDispatchMode = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.sModeDis).isEnabled = false
            }
            if (list.size > 1) {

                if (viewModel.selectedDispatchMode.modeofdispid > 0) {
                    var i = diapatchModeAdapter.getPosition(viewModel.selectedDispatchMode)
                    if (i < 0) i = 0
                    requireView().findViewById<SearchableSpinner>(R.id.sModeDis).setSelection(i)
                }
            }
        })


        // The TDS type spinner uses the same pattern; the chosen tds_id is sent as TDS_TYPE_ID.
        val tdsAdapter = object : ArrayAdapter<TDSModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }
        tdsAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.sTDS).adapter=tdsAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sTDS).isEnabled=false
        requireView().findViewById<SearchableSpinner>(R.id.sTDS).onItemSelectedListener=object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val model = requireView().findViewById<SearchableSpinner>(R.id.sTDS).selectedItem as TDSModel
                viewModel.selectedTDS=model
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // One TDS type is auto-selected and locked. With several, a prior choice with tds_id above
        // 0 is restored, falling back to position 0.
        viewModel.tdsList.observe(viewLifecycleOwner, Observer { list ->
            tdsAdapter.clear()
            tdsAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.sTDS).isEnabled=true
            if(list.size==1){
                viewModel.selectedTDS=list[0]
                requireView().findViewById<SearchableSpinner>(R.id.sTDS).isEnabled=false
            }
            if(list.size > 1){

                if(viewModel.selectedTDS.tds_id > 0){
                    var i = tdsAdapter.getPosition(viewModel.selectedTDS)
                    if(i < 0) i = 0
                    requireView().findViewById<SearchableSpinner>(R.id.sTDS).setSelection(i)
                }
            }
        })


        // Must run before the extra-charge popup can be opened, since the popup reads totalamt for
        // its percentage maths.
        updatecosts()

        // Text that does not parse, such as an empty field after deleting everything, throws
        // inside the watcher and is caught. The view model then keeps the last valid percentage,
        // so clearing "12.5" leaves 12.5 in place.
        requireView().findViewById<TextInputEditText>(R.id.edit_tdsper).setText(viewModel.tdsPercentage.toString())
        requireView().findViewById<TextInputEditText>(R.id.edit_tdsper).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    try {
                        viewModel.tdsPercentage = s.toString().toFloat()
                        Log.d("flow", saveGRN.tdsper.toString())
                    }
                    catch(e:Exception){
                        e.printStackTrace()
                    }
                }

            }

        })

        // The current conversion rate is shown only as a hint, so the field starts empty and the
        // view model keeps its value until the user types a parsable number.
        requireView().findViewById<EditText>(R.id.edit_cur).setHint(viewModel.convRate.toString())
        requireView().findViewById<EditText>(R.id.edit_cur).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    try {
                        viewModel.convRate = s.toString().toFloat()
                        Log.d("flow", saveGRN.conv.toString())
                    }
                    catch(e:java.lang.Exception){
                        e.printStackTrace()
                    }
                }

            }

        })

        // The bill number is mirrored into the view model on every edit; verifydata checks that
        // copy for an empty string.
        requireView().findViewById<TextInputEditText>(R.id.edit_billgr).setText(viewModel.billNo)

        requireView().findViewById<TextInputEditText>(R.id.edit_billgr).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    viewModel.billNo = s.toString()
                    Log.d("flow", billno)
                }
            }

        })


        // The e-way bill number is mirrored as typed and sent as EWAY_BILL_NO without further
        // checks.
        requireView().findViewById<TextInputEditText>(R.id.edit_ebill).setText(viewModel.ebillNo)

        requireView().findViewById<TextInputEditText>(R.id.edit_ebill).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    viewModel.ebillNo = s.toString()

                    Log.d("flow", ebillno)
                }
            }

        })


        // The transport amount is kept as raw text; creategateentry sends this string as
        // TRANSPORTER_AMOUNT, and verifydata replaces an empty value with "0".
        requireView().findViewById<TextInputEditText>(R.id.edit_transA).setText(viewModel.transAmt)

        requireView().findViewById<TextInputEditText>(R.id.edit_transA).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    viewModel.transAmt = s.toString()

                    Log.d("flow", transamt)
                }
            }

        })
        // Adding zero days leaves the calendar at the current moment, so the picker opens on
        // today's date.
        val deliverDateCalendar = Calendar.getInstance(TimeZone.getDefault())
        deliverDateCalendar.add(Calendar.DAY_OF_YEAR, 0)

        // The pattern gives a two-digit day, a short month name and a four-digit year separated by
        // hyphens; month names follow the device's default locale.
        val sdf = SimpleDateFormat("dd-MMM-yyyy")
        requireView().findViewById<TextView>(R.id.BillDate).text= viewModel.billDate
        val datePickerDialog: DatePickerDialog =
            DatePickerDialog(activity!!, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    // The picker's month is zero-based like Calendar's, so it can be stored
                    // unchanged; the time of day stays as it was when the calendar was created.
                    deliverDateCalendar[year, month] = dayOfMonth

                    val TO = sdf.format(deliverDateCalendar.timeInMillis)
                    requireView().findViewById<TextView>(R.id.BillDate).text = TO
                    viewModel.billDate=TO
                }
            }, deliverDateCalendar[Calendar.YEAR], deliverDateCalendar[Calendar.MONTH],
                deliverDateCalendar[Calendar.DAY_OF_MONTH])
        requireView().findViewById<TextView>(R.id.BillDate)
            .setOnClickListener { datePickerDialog.show() }

        val deliverDateCalendar1 = Calendar.getInstance(TimeZone.getDefault())
        deliverDateCalendar1.add(Calendar.DAY_OF_YEAR, 0)

        val sdf1 = SimpleDateFormat("dd-MMM-yyyy")
        // The e-way bill date works the same way as the bill date, with its own calendar and
        // formatter, so the two dates are chosen independently.
        requireView().findViewById<TextView>(R.id.ewayBillDate).text = viewModel.ewayBillDate
        val datePickerDialog1: DatePickerDialog =
            DatePickerDialog(activity!!, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    deliverDateCalendar1[year, month] = dayOfMonth

                    val TO = sdf1.format(deliverDateCalendar1.timeInMillis)
                    requireView().findViewById<TextView>(R.id.ewayBillDate).text = TO
                    viewModel.ewayBillDate=TO
                }
            }, deliverDateCalendar1[Calendar.YEAR], deliverDateCalendar1[Calendar.MONTH],
                deliverDateCalendar1[Calendar.DAY_OF_MONTH])
        requireView().findViewById<TextView>(R.id.ewayBillDate)
            .setOnClickListener { datePickerDialog1.show() }

        requireView().findViewById<TextView>(R.id.Submit_buttongrn).setOnClickListener { verifydata() }
    }

    /**
     * Copies the form into saveGRN and validates it. Checks run in a fixed order (dispatch mode,
     * then transporter, then bill number), and the first failure shows a toast and stops. When all
     * pass, it obtains a location fix; only a successful, non-null fix reaches creategateentry.
     */
    fun verifydata() {
        billdate = requireView().findViewById<TextView>(R.id.BillDate).text as String
        ebilldate = requireView().findViewById<TextView>(R.id.ewayBillDate).text as String


        saveGRN.bill_no = billno
        saveGRN.billdate = billdate
        saveGRN.ebillno = ebillno
        saveGRN.ebilldate = ebilldate
        saveGRN.modid = selectedDisp
        saveGRN.tdstype = selectedTDS
        saveGRN.currid = selectedCurr
        try {
            // An empty transport amount is normalised to "0" in the view model, so the request
            // never carries an empty TRANSPORTER_AMOUNT.
            if (viewModel.transAmt == "") {
                viewModel.transAmt = "0"
            }
            saveGRN.transamt = transamt.toInt()
        } catch (e: Exception) {
            saveGRN.transamt = 0
            e.printStackTrace()
        }
        saveGRN.transid = selectedtransport
        if (viewModel.selectedDispatchMode.modeofdispid==0) {
            Toast.makeText(activity, "Please Select Mode of transport ", Toast.LENGTH_LONG).show()
        }
        else {
            if (viewModel.selectedTransporter.transporterid==0) {
                Toast.makeText(activity, "Please Select Transportation ", Toast.LENGTH_LONG).show()
            }
            else {
                if (viewModel.billNo=="") {
                    Toast.makeText(activity, "Please Enter Bill No First ", Toast.LENGTH_LONG).show()
                }
                else {
                    Log.d("flow", saveGRN.toString())

                    // A separate waiting dialog is used for the location lookup; every outcome
                    // below (permission refused, success, failure, cancel) hides it.
                    val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(false)
                    // The request is blocked only when both fine and coarse permissions are
                    // missing; coarse alone lets submission proceed.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // This submission ends after asking for permission, so the user must press
                        // submit again once it is granted.
                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            LOCATION_REQUEST_CODE
                        )
                        Utils.showToast(context, "Location Permissions not available")
                        DialogUtils.hideProgressDialog(dialog)
                    }
                    else{
                        // The listeners are registered with the activity, so they are removed when
                        // it stops. Cancelling the token in onStop triggers the canceled branch.
                        fusedLocationClient!!.getCurrentLocation(
                            LocationRequest.PRIORITY_HIGH_ACCURACY,
                            mCancellationTokenSource.token
                        ).addOnSuccessListener(requireActivity(), object : OnSuccessListener<Location?> {
                                override fun onSuccess(location: Location?) {
                                    DialogUtils.hideProgressDialog(dialog)
                                    // A null location means no fix could be obtained; the save is
                                    // skipped and only a toast is shown.
                                    if (location == null) Utils.showToast(context , "Error retrieving location") else creategateentry(location.latitude, location.longitude)
                                }
                            }).addOnFailureListener(requireActivity()) { e ->
                                DialogUtils.hideProgressDialog(dialog)
                                e.printStackTrace()
                                Utils.showToast(context, "Error retrieving location")
                            }.addOnCanceledListener(requireActivity()) {
                                DialogUtils.hideProgressDialog(dialog)
                            }
                    }
                }
            }
        }
    }
    /**
     * Builds the save request from the view model and the given coordinates, sends it through
     * SaveGRN, and routes the response to PromptCreation or an error toast. The progress indicator
     * is driven through the view model so the shared observer shows and hides it.
     */
    private fun creategateentry( lattitude: Double, longitude: Double) {

        Log.d("flow", "create GRN implemented")
        viewModel.showProgressDialog.postValue(true)
        val saveInputData: JsonObject = Utils.getBasicParamsWithLocation(context, lattitude, longitude)

        val grn = JsonObject()
        // items with a received quantity, each tagged with the selected store
        var products: List<GRNDetailsItemModel> = viewModel.poItemsList.value!!.map {
            it.itemList.map { item ->
                item.storeId = viewModel.selectedStore.storeId
                item
            }.filter { item -> item.qty > 0 }
        }.flatten()
        // attach the raw material consumption recorded for each item
        products = products.map { product ->
            product.rawItems = arrayListOf()
            // A match needs both the process id and the PO detail id to agree; the first match
            // wins, and products without one are sent with an empty raw item list.
            viewModel.consumptionDataList.value!!.find { consumptionData -> product.prcsid == consumptionData.processId && product.podtid == consumptionData.poDtId }?.let {
                product.rawItems.addAll(
                    it.rawItems
                )
            }
            product
        }


        // Throws if no GRN has been selected in the view model; everything before it has already
        // run.
        val selectedGRN = viewModel.selectedGRN!!
        grn.addProperty("GATE_ENTRY_ID", selectedGRN.gateentryid)
        grn.addProperty("MOD_ID", viewModel.selectedDispatchMode.modeofdispid)
        grn.addProperty("SUPPLIER_ID", viewModel.supplier.supplierId)
        // Gson serialises the product objects with their own field names or annotations, which
        // become the item keys in the request.
        grn.add("ITEMS", Gson().toJsonTree(products).asJsonArray)
        grn.add("OTHER_CHARGES", Gson().toJsonTree(viewModel.otherChargesList.value).asJsonArray)
        grn.addProperty("BILL_NO", viewModel.billNo)
        grn.addProperty("TDS_PERCENTAGE",viewModel.tdsPercentage)
        grn.addProperty("TDS_TYPE_ID", viewModel.selectedTDS.tds_id)
        grn.addProperty("CURRENCY_ID", viewModel.currencyId)
        grn.addProperty("CONV_RATE", viewModel.convRate)
        grn.addProperty("BILL_DATE", viewModel.billDate)
        grn.addProperty("TRANSPORTER_ID",viewModel.selectedTransporter.transporterid)
        grn.addProperty("TRANSPORTER_AMOUNT", viewModel.transAmt)
        grn.addProperty("EWAY_BILL_NO", viewModel.ebillNo)
        // Unlike BILL_DATE, this value is the text read off the e-way date view in verifydata, so
        // it matches what the screen showed at submission.
        grn.addProperty("EWAY_BILL_DATE", ebilldate)
        grn.addProperty("RECV_TYPE", viewModel.recieveType)
        grn.addProperty("LOB_COST_CENTER_ID", viewModel.selectedCostCenter.costCenterId)

        saveInputData.add("GRN", grn)
        Log.d("servicesent", saveInputData.toString())

        // The request runs on the io scheduler and its callbacks on the computation scheduler, so
        // the view model is updated with postValue and UI work is moved with runOnUiThread.
        // activity?. skips that work if the fragment is no longer attached.
        val result = ServiceGenerator.getInstance().services.SaveGRN(saveInputData).subscribeOn(
            Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<GRNCreationResponseModel>() {
                override fun onSuccess(response: GRNCreationResponseModel) {
                    viewModel.showProgressDialog.postValue(false)
                    activity?.runOnUiThread {
                        // Stored before PromptCreation runs because the dialog reads the charge
                        // totals from GRNResponse and the labels from recvno and message.
                        GRNResponse.value = response
                        recvno = response.recvno
                        message = response.message
                        PromptCreation()
                    }
                }

                override fun onError(e: Throwable) {
                    viewModel.showProgressDialog.postValue(false)
                    e.printStackTrace()
                    activity?.runOnUiThread {
                        Toast.makeText(activity, "GRN could not be created", Toast.LENGTH_LONG).show()
                    }
                }
            })

        // The subscription is registered with DisposableManager, which onDestroy disposes.
        DisposableManager.add(result)
    }

    /**
     * Shows the extra-details card, fills in the currency name from the view model, and connects
     * the add button to the extra-charge popup.
     */
    private fun extradetailsinit() {

        requireView().findViewById<CardView>(R.id.cardViewDeatilsextra).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.sCur).text = viewModel.currencyName

        requireView().findViewById<TextView>(R.id.add_other).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                itemaddprompt()
            }

        })

    }

    /**
     * Opens a popup for one extra charge. A new OtherChargesModel is filled by the popup's
     * spinners and fields, checked when Addex is pressed, then appended to both saveGRN and the
     * view model's charge list. Observers attached here are removed when the popup closes.
     */
    private fun itemaddprompt() {

        // Asks the view model for the charge types, which arrive through otherChargesTypeList
        // below.
        viewModel.loadpromptdata()
        var model = OtherChargesModel("",0,0.0f,0.0f,0.0f,"",0,false)
        // A local LiveData holding the two fixed operation labels, fed to the operation spinner by
        // the observer below.
        var operation:MutableLiveData<ArrayList<String>> = MutableLiveData()
        operation.postValue(arrayListOf("Add","Subtract"))
        val viewdetails = AlertDialog.Builder(context)
        val view_details = layoutInflater.inflate(R.layout.pop_up_other_item, null)
        viewdetails.setView(view_details)
        val alertDialog = viewdetails.create()
        alertDialog.show()

        // onamt records the total the charge is based on. The total is shown at two decimals with
        // HALF_EVEN rounding, applied to its float text, so "1234.565" shows as "1234.56" and
        // "1234.575" as "1234.58".
        model.onamt = totalamt
        view_details.findViewById<TextView>(R.id.textView87).text =
            BigDecimal(totalamt.toString()).setScale(2, RoundingMode.HALF_EVEN).toString()
                .toString()
        view_details.findViewById<TextView>(R.id.Addex).visibility = View.VISIBLE


        // spinner for the type of the extra charge
        val pui: ArrayAdapter<OtherChargesTypeModel> = object :
            ArrayAdapter<OtherChargesTypeModel>(activity!!, R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }

        pui.setDropDownViewResource(R.layout.item_spinner)
        view_details.findViewById<SearchableSpinner>(R.id.sExtraType2).adapter = pui

        Log.d("flow", "pop up type spinner initialized")
        view_details.findViewById<SearchableSpinner>(R.id.sExtraType2).setTitle("Select Type")

        val typeObserver = Observer<List<OtherChargesTypeModel>> { list ->
            pui.clear()
            pui.addAll(list)
        }
        // Tied to the view lifecycle but removed on dismiss, so opening the popup again does not
        // leave older observers filling adapters of closed dialogs.
        viewModel.otherChargesTypeList.observe(viewLifecycleOwner, typeObserver)
        alertDialog.setOnDismissListener {
            viewModel.otherChargesTypeList.removeObserver(typeObserver)
            operation.removeObservers(this)
        }

        view_details.findViewById<SearchableSpinner>(R.id.sExtraType2).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The type is stored as the selected item's string form; an empty result
                    // blocks Addex with the "Enter type" toast.
                    model.type = view_details.findViewById<SearchableSpinner>(R.id.sExtraType2).selectedItem.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }


        // spinner for the operation: add or subtract
        var actions:ArrayAdapter<String> = object :ArrayAdapter<String>(activity!!, R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }

        actions.setDropDownViewResource(R.layout.item_spinner)
        view_details.findViewById<SearchableSpinner>(R.id.sOp).adapter = actions

        Log.d("flow", "pop up type spinner initialized")
        view_details.findViewById<SearchableSpinner>(R.id.sOp).setTitle("Select Type")

        operation.observe(this, Observer { list ->
            actions.clear()
            actions.addAll(list)
        })
        view_details.findViewById<SearchableSpinner>(R.id.sOp).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Safe calls leave the operation empty if no item is available, which Addex
                    // rejects.
                    model.operation = parent?.getItemAtPosition(position)?.toString() ?: ""
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }


        // The checkbox toggles whether the SAC field can be edited, and unchecking it zeroes any
        // SAC already typed.
        view_details.findViewById<CheckBox>(R.id.radioButton2).setOnClickListener { v ->
            val checked = (v as CheckBox).isChecked
            view_details.findViewById<TextInputEditText>(R.id.edit_sac).isEnabled = checked
            if (!checked) {
                model.sac = 0
            }
        }
        view_details.findViewById<TextInputEditText>(R.id.edit_sac).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    try {
                        // Unparsable SAC text is caught and leaves the previous number in
                        // model.sac.
                        model.sac = s.toString().toInt()
                    }
                    catch(e :java.lang.Exception){
                        e.printStackTrace()
                    }
                }
            }

        })
        view_details.findViewById<TextInputEditText>(R.id.edit_amt).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing an amount derives the percentage from totalamt, so 50 against a total of 1000
            // gives 5. The percentage field is then locked so only one input drives the charge.
            // With a total of 0 the float division gives Infinity or NaN instead of throwing, and
            // unparsable text sets the amount to 0, which Addex rejects.
            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    try {
                        model.amt = s.toString().toFloat()
                        model.percentage = s.toString().toFloat()*100/totalamt
                        view_details.findViewById<TextInputEditText>(R.id.edit_perc).isEnabled = false
                    }
                    catch(e :java.lang.Exception){
                        model.amt = 0.0f
                        e.printStackTrace()
                    }
                }
            }

        })
        view_details.findViewById<TextInputEditText>(R.id.edit_perc).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The reverse conversion: 5 percent of a 1000 total gives an amount of 50. The amount
            // field is then locked, and unparsable text resets the amount to 0.
            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    try {
                        model.amt = s.toString().toFloat()*totalamt/100
                        model.percentage = s.toString().toFloat()
                        view_details.findViewById<TextInputEditText>(R.id.edit_amt).isEnabled = false
                    }
                    catch(e:java.lang.Exception){
                        model.amt = 0.0f
                        e.printStackTrace()
                    }
                }
            }

        })
        view_details.findViewById<TextView>(R.id.Addex).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The SAC is kept only when radioButton3 is checked; otherwise it is set to 0
                // before the charge is stored.
                if (view_details.findViewById<CheckBox>(R.id.radioButton3).isChecked) {
                }
                else {
                    model.sac=0
                }
                // The checks run in a fixed order (type, then amount, then operation), and only
                // the first failing one is reported.
                if (model.type=="") {
                    Toast.makeText(activity, "Enter type ", Toast.LENGTH_LONG).show()
                } else if(model.amt==0.0f){
                    Toast.makeText(activity, "Enter Amount Or Percentage ", Toast.LENGTH_LONG).show()
                } else if (model.operation=="") {
                    Toast.makeText(activity, "Enter Operation", Toast.LENGTH_LONG).show()
                }
                else{
                    saveGRN.othercharges.add(model)
                    val othercharges = viewModel.otherChargesList
                    // The view model's list must already hold a value; the charge is added in
                    // place and the list reposted so the observer in initialization rebuilds the
                    // charges list.
                    val charges = viewModel.otherChargesList.value!!
                    charges.add(model)
                    othercharges.postValue(charges)
                    Log.d("flow",saveGRN.othercharges.toString())
                    alertDialog.dismiss()
                }
            }

        })


    }


    /**
     * Fetches the charge types with its own waiting dialog and posts the result into this
     * fragment's otherTypesList; on error only the dialog is hidden and the trace printed.
     */
    private fun loadpromptdata() {
        Log.d("flow", "Load Store No implemented")
        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val jsonObject = Utils.getBasicParams(context)

        val result = ServiceGenerator.getInstance().services.getOtherChargesList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<List<OtherChargesTypeModel>>() {
                override fun onSuccess(list: List<OtherChargesTypeModel>) {
                    DialogUtils.hideProgressDialog(dialog)
                    otherTypesList.postValue(list)
                }

                override fun onError(e: Throwable) {
                    DialogUtils.hideProgressDialog(dialog)
                    e.printStackTrace()
                }
            })

        DisposableManager.add(result);
    }


    /**
     * Sums the amount of every item in every PO item list, whatever its quantity, so amounts 100.5
     * and 200 give 300.5. The result is kept in totalamt and shown in the total field. The view
     * model's item list must be non-null.
     */
    private fun updatecosts() {

        totalamt = 0.0f
        viewModel.poItemsList.value!!.forEach {
            it.itemList.forEach { item ->
                Log.d("flow",item.toString())
                totalamt += item.amount
            }
        }
        requireView().findViewById<TextView>(R.id.TotalAmt).text = totalamt.toString()

    }

    /**
     * Shows the non-cancellable result dialog after a save. An empty recvno switches it to a
     * failure layout that hides the amounts and the OK and Print buttons and shows only Close.
     * Otherwise the breakdown is filled from GRNResponse, where a missing charges object shows as
     * "null".
     */
    internal fun PromptCreation() {

        val builder = AlertDialog.Builder(context)
        val inflater2 = layoutInflater
        val dialogView2 = inflater2.inflate(R.layout.item_submitprompt_pi, null)
        builder.setView(dialogView2)
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        Log.d("uhuhuhuh", recvno)
        dialogView2.findViewById<TextView>(R.id.Receiveno).text = recvno
        dialogView2.findViewById<TextView>(R.id.err2).text = message
        dialogView2.findViewById<TextView>(R.id.errordetailed2).text = err
        dialogView2.findViewById<TextView>(R.id.closepromt4).visibility = View.GONE
        if (recvno=="") {
            dialogView2.findViewById<TextView>(R.id.totalamt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.taxamt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.otheramt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.roundamt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.recvamt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.tdsamt).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.Printpromt2).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.Okpromt4).visibility = View.GONE
            dialogView2.findViewById<TextView>(R.id.closepromt4).visibility = View.VISIBLE

        }
        dialogView2.findViewById<TextView>(R.id.totalamt).text = GRNResponse.value?.charges?.totamt.toString()
        dialogView2.findViewById<TextView>(R.id.taxamt).text = GRNResponse.value?.charges?.taxamt.toString()
        dialogView2.findViewById<TextView>(R.id.otheramt).text = GRNResponse.value?.charges?.othamt.toString()
        dialogView2.findViewById<TextView>(R.id.roundamt).text = GRNResponse.value?.charges?.rnd.toString()
        dialogView2.findViewById<TextView>(R.id.recvamt).text = GRNResponse.value?.charges?.recvamt.toString()
        dialogView2.findViewById<TextView>(R.id.tdsamt).text = GRNResponse.value?.charges?.tds.toString()
        // The detailed error text starts hidden but keeps its space; tapping the message line
        // toggles it.
        dialogView2.findViewById<TextView>(R.id.errordetailed2).visibility = View.INVISIBLE
        dialogView2.findViewById<TextView>(R.id.err2)
            .setOnClickListener {
                val details = dialogView2.findViewById<TextView>(R.id.errordetailed2)
                details.visibility =
                    if (details.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

        // OK clears the activity's view model store, so the next receipt starts from a fresh
        // PendingGrnViewModel. It then pops back to the entry named "home"; flag 0 keeps that
        // entry on the stack.
        dialogView2.findViewById<TextView>(R.id.Okpromt4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("flow", "No Button Clicked")
                alertDialog.dismiss()
                requireActivity().viewModelStore.clear()
                requireActivity().supportFragmentManager.popBackStack("home", 0)
            }
        })
        dialogView2.findViewById<TextView>(R.id.closepromt4)
            .setOnClickListener { alertDialog.dismiss() }

        // Print shows a toast and returns to "home" like OK, but leaves the view model store
        // intact.
        dialogView2.findViewById<TextView>(R.id.Printpromt2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Log.d("flow", "Print  Button Clicked")
                    Toast.makeText(activity, "Feature Under Development ", Toast.LENGTH_LONG).show()
                    alertDialog.dismiss()
                    requireActivity().supportFragmentManager.popBackStack("home", 0)
                }
            })
    }


    /**
     * Calls DisposableManager.dispose, the counterpart of the add calls made by the requests in
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }

    /**
     * Lets a caller set the host callback directly instead of relying on onAttach; onDetach still
     * clears it.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * A host activity that implements this interface is picked up automatically in onAttach.
     */
    interface FragmentInteraction {
        fun NoPressed4()
        fun NoPressed5()
    }

}
