/*
 * Drives the header form of a production transaction. It reads a ProdTransactionData from the
 * fragment arguments and builds a fragment-scoped PTrecordDetailViewModel from it. The user then
 * picks from/to process, from/to department, job number and lot-cut plan through searchable
 * spinners. initialize binds each spinner to an adapter that the view model's LiveData lists
 * refill, and item-selected listeners push each choice back into the view model and, for certain
 * action codes, ask it to fetch the next dependent list. The action code also decides which
 * sections are hidden or relabelled. On Next, the choices are read back from the view model,
 * checked by isDataValid, packed into a PTrecordModel on the shared ProdTransactionData and handed
 * to the host through FragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTjobListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTlotCutListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTprocessListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordDetailModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import timber.log.Timber

/**
 * Expects a parcelable under the "model" argument and a FragmentInteraction set by the host; all
 * setup happens in onViewCreated, which must finish before any spinner, adapter or lateinit field
 * below is touched.
 */
class PTrecordDetailFragment : Fragment() {

    /**
     * Created in onViewCreated with this fragment as owner, so it is retained across configuration
     * changes; it holds the authoritative copy of every spinner selection, which the Next handler
     * reads back.
     */
    private lateinit var viewModel: PTrecordDetailViewModel

    /**
     * The object from the "model" argument; Next writes recordDetail into this same instance and
     * passes it on to the host.
     */
    private lateinit var prodTransaction: ProdTransactionData
    /**
     * Assigned only by the recordDetailFromApi observer in initialize, and only for a non-null
     * value; the Next handler reads transType, refId and refNo from it, so tapping Next before the
     * first non-null emission throws UninitializedPropertyAccessException.
     */
    private lateinit var recordDetailFromApi: PTrecordDetailModel
    /**
     * Stays null until setFragmentInteraction is called; the Next handler uses a safe call, so
     * without it a valid form is built but no navigation happens.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    private var typeList: List<String> = emptyList()
    private lateinit var actionType: String
    /**
     * Created at the current time on first use and then mutated by each date pick, so reopening
     * the picker starts on the last chosen date.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }

    /**
     * Copied from the selected record in initialize.
     */
    private var refId = 0
    private var selectedType: String? = null
    /**
     * Placeholder with id 0; the Next handler overwrites this and the other selected* fields from
     * the view model before validating, so these defaults only hold until the first tap.
     */
    private var selectedFromProcess: PTprocessListModel = PTprocessListModel(
        0,
        "N/A"
    )
    private var selectedToProcess: PTprocessListModel = PTprocessListModel(0, "N/A")
    /**
     * Nullable, but isDataValid forces its departmentId with !!, so a null here ends in a
     * NullPointerException rather than the "Select To Dept" toast.
     */
    private var selectedToDept: PTdeptListModel? = null
    /**
     * Assigned by the from-department listener or the Next handler; isDataValid reads it, so it
     * must be set before validation runs.
     */
    internal lateinit var selectedFromDept: PTdeptListModel

    private var selectedLotCutPlan: PTlotCutListModel = PTlotCutListModel("N/A", 0)

    /**
     * Empty until the user picks a date; the picker stores it as two-digit day, three-letter month
     * and four-digit year, and Next copies it into the record for every action code.
     */
    private var selectedBillDate = ""

    /**
     * Lateinit; assigned in the WD job listener or the Next handler, and isDataValid dereferences
     * it.
     */
    private lateinit var selectedJobNo: PTjobListModel
    internal var isLotcutDataAvailable = false

    /**
     * Internal so other classes in the module, such as the list observers that receive this
     * fragment, can reach them; each is assigned in initialize, so using one earlier throws.
     */
    internal lateinit var fromProcessAdapter: ArrayAdapter<PTprocessListModel>
    internal lateinit var toProcessAdapter: ArrayAdapter<PTprocessListModel>
    internal lateinit var fromDeptAdapter: ArrayAdapter<PTdeptListModel>
    internal lateinit var toDeptAdapter: ArrayAdapter<PTdeptListModel>
    internal lateinit var lotCutAdapter: ArrayAdapter<PTlotCutListModel>
    internal lateinit var jobNoAdapter: ArrayAdapter<PTjobListModel>

    /**
     * Must be called by the host before the user taps Next, otherwise the result is never
     * delivered.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_pt_record_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The toolbar title is set from the fragment tag, and only when the host is HomeActivity;
        // other hosts keep their toolbar unchanged.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        // A missing argument makes requireArguments throw, and a missing "model" entry makes !!
        // throw, so the host must always pass it.
        prodTransaction = requireArguments().getParcelable("model")!!
        Log.d("flow", prodTransaction.selectedAction.toString())
        Log.d("flow", prodTransaction.selectedRecord.toString())

        // The factory is needed because the view model is constructed with the transaction data
        // and the application.
        viewModel = ViewModelProviders.of(
            this,
            PTrecordDetailViewModelFactory(prodTransaction, activity!!.application)
        ).get(PTrecordDetailViewModel::class.java)

        // Runs after the view model exists, because it observes the view model's LiveData and
        // calls its setters.
        initialize()

        requireView().findViewById<TextView>(R.id.nextScreen).setOnClickListener {
            // Observers store auto-selected single-item choices only in the view model, not in
            // these fields, so the fields are refreshed from the view model first to validate what
            // is actually selected.
            selectedFromDept = viewModel.getSelectedFromDept()
            selectedToDept = viewModel.getSelectedToDept()
            selectedFromProcess = viewModel.getSelectedFromProcess()
            selectedToProcess = viewModel.getSelectedToProcess()
            selectedLotCutPlan = viewModel.getSelectedLotCutPlan()
            selectedJobNo = viewModel.getSelectedJobNo()
            // Stops at the first missing choice with a toast; nothing is written to
            // prodTransaction unless every check passes.
            if (isDataValid()){
                // Arguments follow PTrecordModel's positional order: action code, transaction
                // type, record type, from process name and id, to process name and id, reference
                // id and number, lot-cut id, from department name and id, bill date, bill number,
                // remarks, job number and id, to department name and id; bill number and remarks
                // are read as raw text, possibly empty.
                prodTransaction.recordDetail = PTrecordModel(
                    prodTransaction.selectedAction!!.actionCode,
                    recordDetailFromApi.transType,
                    prodTransaction.selectedRecord!!.type,
                    this.selectedFromProcess.process,
                    this.selectedFromProcess.processId,
                    selectedToProcess.process,
                    selectedToProcess.processId,
                    recordDetailFromApi.refId,
                    recordDetailFromApi.refNo,
                    selectedLotCutPlan.lotCutId,
                    this.selectedFromDept?.department,
                    this.selectedFromDept?.departmentId,
                    this.selectedBillDate,
                    requireView().findViewById<TextInputEditText>(R.id.billNoEditText).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.remarksEditText).text.toString(),
                    selectedJobNo.jobNo,
                    selectedJobNo.jobId,
                    this.selectedToDept?.department,
                    this.selectedToDept?.departmentId
                )
                // Safe call: with no host callback registered the tap has no visible effect after
                // validation.
                fragmentInteraction?.loadPTquanitityDetails(prodTransaction)
            }
        }
    }

    /**
     * Requests the lot-cut list for a job and process straight from the service, not through the
     * view model: the call runs on the io scheduler, results arrive on the computation scheduler
     * at LotCutListObserver together with the already-showing loader, and the subscription is
     * added to DisposableManager.
     */
    private fun setLotCutPlanSpinner(processId: Int, jobId: Int) {
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("PROCESS_ID", processId)
        val progressDialog = showLoader()
        DisposableManager.add(ServiceGenerator.getInstance().services.getLotCutList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(LotCutListObserver(this, progressDialog)))
    }

    /**
     * Same request pattern as the lot-cut call, asking for jobs of one process and delivering them
     * to JobNoListObserver.
     */
    private fun setJobNoSpinner(processId: Int) {
        val params = Utils.getBasicParams(context)
        params.addProperty("PROCESS_ID", processId)
        val progressDialog = showLoader()
        DisposableManager.add(ServiceGenerator.getInstance().services.getPTjobList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(JobNoListObserver(this, progressDialog)))
    }

    /**
     * Same request pattern, sending job, action code and process ids and delivering the to-process
     * list to ToProcessListObserver.
     */
    private fun setToProcessSpinner(jobId: Int, actionType: String, processId: Int) {
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("ACTION_CODE", actionType)
        params.addProperty("PROCESS_ID", processId)
        val progressDialog = showLoader()
        DisposableManager.add(ServiceGenerator.getInstance().services.getPTtoProcessList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(ToProcessListObserver(this, progressDialog)))
    }

    /**
     * Same request pattern; the from-process request is keyed by job, reference id and action code
     * rather than by a process id.
     */
    private fun setFromProcessSpinner(jobId: Int, actionType: String, refId: Int) {
        val params = Utils.getBasicParams(context)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("REF_ID", refId)
        params.addProperty("ACTION_CODE", actionType)
        val progressDialog = showLoader()
        DisposableManager.add(ServiceGenerator.getInstance().services.getPTfromProcessList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(FromProcessListObserver(this, progressDialog)))
    }

    /**
     * Same request pattern with the widest key set (action code, job, process and reference ids),
     * delivering to FromDepartmentListObserver.
     */
    private fun setFromDepartmentSpinner(
        actionType: String,
        processId: Int,
        refId: Int,
        jobId: Int
    ) {
        val params = Utils.getBasicParams(context)
        params.addProperty("ACTION_CODE", actionType)
        params.addProperty("JOB_ID", jobId)
        params.addProperty("PROCESS_ID", processId)
        params.addProperty("REF_ID", refId)
        val progressDialog = showLoader()
        DisposableManager.add(ServiceGenerator.getInstance().services.getPTfromDeptList(params)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(FromDepartmentListObserver(this, progressDialog)))
    }

    /**
     * Returns a dialog that is already showing and cannot be dismissed by touching outside it; the
     * callers pass it to their request observer along with the request.
     */
    private fun showLoader(): ProgressDialog {
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        return progressDialog
    }


    /**
     * Opens a picker preset to the calendar's current day and writes the chosen date both to
     * selectedBillDate and to the given text field.
     */
    private fun showDatePickerDialog(
        calendar: Calendar,
        tvDate: TextInputEditText
    ) {
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                // The same string is shown in the field and later sent in the record, so the
                // display format is also the stored format.
                selectedBillDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
                tvDate.setText(selectedBillDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val datePicker = datePickerDialog.datePicker
        // Dates after the current moment cannot be picked, so a bill date is never in the future.
        datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Checks run in a fixed order and the first failure shows one toast and returns false; for
     * example from process 3 with to process 0 gives "Select To Process to proceed" and skips the
     * job and department checks. Ids must be positive; a null id throws at its !! instead of
     * failing.
     */
    private fun isDataValid(): Boolean {
        if (selectedFromProcess.processId!! <= 0) {
            Utils.showToast(context, "Select From Process to proceed")
            return false
        }

        if (selectedToProcess.processId!! <= 0) {
            Utils.showToast(context, "Select To Process to proceed")
            return false
        }

        if (selectedJobNo.jobId!! <= 0) {
            Utils.showToast(context, "Select Job to proceed")
            return false
        }

        // selectedFromDept is lateinit and is assigned in the Next handler just before this runs,
        // so validation must only be called from there.
        if (selectedFromDept.departmentId!! <= 0) {
            Utils.showToast(context, "Select From Dept to proceed")
            return false
        }

        if (selectedToDept?.departmentId!! <= 0) {
            Utils.showToast(context, "Select To Dept to proceed")
            return false
        }
        // Only RE adds the bill checks; every other action code, known or not, passes once the
        // five ids are positive.
        when (actionType) {

            "RE" -> {
                if (requireView().findViewById<TextInputEditText>(R.id.billNoEditText).text.toString()
                        .isEmpty()
                ) {
                    Utils.showToast(context, "Enter Bill No to proceed")
                    return false
                }

                // Checks the field text, which only the date picker fills, rather than
                // selectedBillDate.
                if (requireView().findViewById<TextInputEditText>(R.id.billDateEditText).text.toString()
                        .isEmpty()
                ) {
                    Utils.showToast(context, "Enter Bill Date to proceed")
                    return false
                }
            }
            else -> {
                // data is valid
            }
        }

        return true
    }

    /**
     * Adjusts the layout per action code; an unlisted code leaves every section visible with its
     * default labels. Where a branch tests the record type, a matching record collapses the two
     * process pickers into one labelled "Process".
     */
    private fun hideViewsByActionType(actionType: String) {
        when (actionType) {

            "II" -> {
                // II hides production PO, issue number and both bill fields; an Alter record ("A")
                // also keeps a single process picker.
                requireView().findViewById<LinearLayout>(R.id.productionPO).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE


                if (viewModel.prodTransactionData.selectedRecord!!.type == "A") {
                    requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
                    requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE
                }

            }
            "IE" -> {
                // IE keeps production PO and bill fields hidden, drops the lot-cut plan, and the
                // to-department becomes the job worker.
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lotCutPlan).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.toDepartmentLabel).text = "To Jobworker"
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE

                if (viewModel.prodTransactionData.selectedRecord!!.type == "A") {
                    requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
                    requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE
                }

            }
            "RE" -> {
                // RE keeps the bill fields visible because isDataValid requires them for this
                // code; a Reject record ("R") gets a single process picker.
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lotCutPlan).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.fromDepartmentLabel).text = "From Jobworker"
                if (viewModel.prodTransactionData.selectedRecord!!.type == "R") {
                    requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
                    requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE
                }
            }
            "RT" -> {
                // RT hides the same sections as II, but the single process picker applies to
                // Reject ("R") records instead of Alter ones.
                requireView().findViewById<LinearLayout>(R.id.productionPO).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE


                if (viewModel.prodTransactionData.selectedRecord!!.type == "R") {
                    requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
                    requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE
                }

            }
            "WD" -> {
                // WD always uses one process picker, whatever the record type, and keeps the
                // lot-cut plan visible because its listeners refetch departments when a lot cut is
                // chosen.
                requireView().findViewById<LinearLayout>(R.id.productionPO).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
            }
            "WI" -> {
                // WI hides the lot-cut plan as well and relabels the to-department as a location.
                requireView().findViewById<LinearLayout>(R.id.productionPO).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.issueNo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lotCutPlan).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
                requireView().findViewById<TextView>(R.id.toDepartmentLabel).text = "To Location"
            }
            "WR" -> {
                // WR differs from WI by keeping the issue number visible and leaving the
                // to-department label unchanged.
                requireView().findViewById<LinearLayout>(R.id.productionPO).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billNumber).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.billDate).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lotCutPlan).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.fromProcessSpinnerView).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.toProcessLabel).text = "Process"
            }
        }
    }

    /**
     * Maps an action code to the allowed type names: II, IE, WI and WR give two entries (Fresh,
     * Alter), while WD, RT, RE and any other code give all four.
     */
    private fun getTypeList(actionType: String): List<String> {
        when (actionType) {
            "II" -> {
                return listOf("Fresh", "Alter")
            }
            "WD" -> {
                return listOf("Fresh", "Alter", "Reject", "Return")
            }
            "IE" -> {
                return listOf("Fresh", "Alter")
            }
            "WI" -> {
                return listOf("Fresh", "Alter")
            }
            "WR" -> {
                return listOf("Fresh", "Alter")
            }
            "RT" -> {
                return listOf("Fresh", "Alter", "Reject", "Return")
            }
            "RE" -> {
                return listOf("Fresh", "Alter", "Reject", "Return")

            }
            else -> return listOf("Fresh", "Alter", "Reject", "Return")
        }

    }

    /**
     * Sets up titles, the date field, layout visibility, the adapters with their listeners and the
     * LiveData observers, in that order; the observers fill adapters that must already exist, so
     * the adapters are created first.
     */
    private fun initialize() {
        // Not shown here; the showProgressDialog observer further down shows and dismisses it as
        // the view model reports loading.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // setting Title of SearchableSpinner dialogue
        requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner)
            .setTitle("Select From Process")
        requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner)
            .setTitle("Select To Process")
        requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner)
            .setTitle("Select from Department")
        requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner)
            .setTitle("Select to Department")
        requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner)
            .setTitle("Select Job No")
        requireView().findViewById<SearchableSpinner>(R.id.typeSpinner).setTitle("Select Type")
        requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner)
            .setTitle("Select Lotcut Plan")

        // The bill date field opens the picker on click instead of taking typed input.
        requireView().findViewById<TextInputEditText>(R.id.billDateEditText)
            .setOnClickListener {
                showDatePickerDialog(calendar, requireView().findViewById(R.id.billDateEditText))
            }


        // selectedAction and selectedRecord must both be non-null in the arguments, or these !!
        // calls throw.
        actionType = prodTransaction.selectedAction!!.actionCode
        val selectedRecord = prodTransaction.selectedRecord
        val fromProcessId = selectedRecord!!.processId
        refId = selectedRecord.refId
        val jobId = selectedRecord.jobId
        val jobNo = selectedRecord.jobNumber


        // Runs before any adapter is attached, so sections are hidden before data arrives.
        hideViewsByActionType(actionType!!)

        // Every adapter in this method reports position 0 as disabled, so the first row of each
        // list cannot be chosen in the drop-down; the placeholder lists posted below consist of a
        // single row with id 0.
        jobNoAdapter = object : ArrayAdapter<PTjobListModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        // Only WD lets the job choice drive further requests; for other codes the job list is only
        // filled and auto-selected by its observer.
        if (viewModel.prodTransactionData.selectedAction!!.actionCode == "WD"){
            requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner).apply {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Reads the spinner's current item instead of using position, so the value
                        // matches whatever the adapter holds right now.
                        val jobNoSelected = (requireView().findViewById<SearchableSpinner>(
                            R.id.jobNumberSpinner).selectedItem as PTjobListModel)

                        selectedJobNo = jobNoSelected
                        viewModel.setSelectedJobNo(jobNoSelected)

                        // A job with id 0 or below is treated as "no job": the selection is reset
                        // and the dependent lists get single placeholder rows, so stale
                        // departments or lot cuts cannot stay on screen.
                        if (jobNoSelected.jobId!! <= 0){

                            viewModel.setSelectedJobNo(PTjobListModel(0,null))
                            viewModel.fromDeptList.postValue(arrayListOf<PTdeptListModel>(PTdeptListModel("Select Job First",0)))
                            viewModel.lotCutPlanList.postValue(arrayListOf<PTlotCutListModel>(PTlotCutListModel("Select lotMIP cut plan",0)))
                            return
                        }

                        // Uses the record's own process and reference ids plus the view model's
                        // current lot-cut id, which must be non-null; with the default lot cut it
                        // sends id 0.
                        viewModel.fetchFromDeptList(
                            actionType = viewModel.prodTransactionData.selectedAction!!.actionCode!!,
                            processId = viewModel.prodTransactionData.selectedRecord!!.processId!!,
                            refId = viewModel.prodTransactionData.selectedRecord!!.refId!!,
                            jobId = jobNoSelected.jobId!!,
                            lotCutId = viewModel.getSelectedLotCutPlan().lotCutId!!
                        )
                        // The lot-cut list is fetched in parallel with departments; choosing a lot
                        // cut later triggers another department fetch.
                        viewModel.fetchLotCutPlanList(
                            processId = viewModel.prodTransactionData.selectedRecord!!.processId!!,
                            jobId = jobNoSelected.jobId!!
                        )

                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            }
        }
        jobNoAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner).adapter = jobNoAdapter
        fromProcessAdapter = object : ArrayAdapter<PTprocessListModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        fromProcessAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner).adapter = fromProcessAdapter
        // Only for IE does choosing a from-process update the view model and refetch
        // from-departments; other codes rely on the list observer alone.
        if (viewModel.prodTransactionData.selectedAction!!.actionCode == "IE"){
            requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner).apply {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val processSelected = (requireView().findViewById<SearchableSpinner>(
                            R.id.fromProcessSpinner).selectedItem as PTprocessListModel)
                        selectedFromProcess = processSelected
                        viewModel.setSelectedFromProcess(processSelected)

                        // A non-positive process resets the selection and replaces the
                        // from-department list with a single placeholder row, clearing departments
                        // tied to the earlier process.
                        if (processSelected.processId!! <= 0){

                            viewModel.setSelectedFromProcess(PTprocessListModel(0,null))
                            viewModel.fromDeptList.postValue(arrayListOf<PTdeptListModel>(PTdeptListModel("Select From Process First ",0)))
                            return
                        }

                        // Job and reference ids come from the selected record, while the process
                        // comes from the user's choice.
                        viewModel.fetchFromDeptList(
                            actionType = viewModel.prodTransactionData.selectedAction!!.actionCode!!,
                            processId = processSelected.processId!!,
                            refId = viewModel.prodTransactionData.selectedRecord!!.refId!!,
                            jobId = viewModel.prodTransactionData.selectedRecord!!.jobId!!,
                            lotCutId = viewModel.getSelectedLotCutPlan().lotCutId!!
                        )

                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            }
        }

        toProcessAdapter = object : ArrayAdapter<PTprocessListModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        toProcessAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner).adapter = toProcessAdapter
        // For II, RT and RE the to-department list depends on the chosen to-process, so each
        // choice refetches it.
        if (listOf("II","RT","RE").contains(viewModel.prodTransactionData.selectedAction!!.actionCode)){
            requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner).apply {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {

                        val processSelected = (requireView().findViewById<SearchableSpinner>(
                            R.id.toProcessSpinner).selectedItem as PTprocessListModel)

                        selectedToProcess = processSelected
                        viewModel.setSelectedToProcess(processSelected)

                        // Same reset pattern as the from-process listener, applied to the to side.
                        if (processSelected.processId!! <= 0){

                            viewModel.setSelectedToProcess(PTprocessListModel(0,null))
                            viewModel.toDeptList.postValue(arrayListOf<PTdeptListModel>(PTdeptListModel("Select To Process First ",0)))
                            return
                        }
                        // Only the action code and process are sent; the to-department list does
                        // not depend on job or lot cut here.
                        viewModel.fetchToDeptList(
                            actionType = viewModel.prodTransactionData.selectedAction!!.actionCode!!,
                            processId = processSelected.processId!!
                        )


                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            }
        }




        lotCutAdapter = object : ArrayAdapter<PTlotCutListModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        lotCutAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).adapter = lotCutAdapter
        // Disabled until the lot-cut list observer first receives data, which re-enables it unless
        // the list has a single entry.
        requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val lotCutSelected = (requireView().findViewById<SearchableSpinner>(
                        R.id.lotCutPlanSpinner).selectedItem as PTlotCutListModel)

                    selectedLotCutPlan = lotCutSelected
                    viewModel.setSelectedLotCutPlan(lotCutSelected)

                    // Without a positive job id there is nothing to refetch, so the choice is only
                    // stored.
                    if (viewModel.getSelectedJobNo().jobId!! <= 0){
                        return
                    }
                    // Only WD refetches from-departments with the new lot-cut id; every other code
                    // just stores the choice.
                    when(viewModel.prodTransactionData.selectedAction!!.actionCode){
                        "WD" ->{
                            viewModel.fetchFromDeptList(
                                actionType = viewModel.prodTransactionData.selectedAction!!.actionCode!!,
                                processId = viewModel.prodTransactionData.selectedRecord!!.processId!!,
                                refId = viewModel.prodTransactionData.selectedRecord!!.refId!!,
                                jobId = viewModel.getSelectedJobNo().jobId!!,
                                lotCutId = viewModel.getSelectedLotCutPlan().lotCutId!!
                            )
                        }
                        else ->{
                            return
                        }

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
        toDeptAdapter = object : ArrayAdapter<PTdeptListModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        toDeptAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner).adapter = toDeptAdapter
        requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only records the choice; no dependent list hangs off the to-department.
                    val deptSelected = (requireView().findViewById<SearchableSpinner>(
                        R.id.toDepartmentSpinner).selectedItem as PTdeptListModel)

                    selectedToDept = deptSelected
                    viewModel.setSelectedToDept(deptSelected)


                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }


        fromDeptAdapter= object : ArrayAdapter<PTdeptListModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        fromDeptAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).adapter = fromDeptAdapter
        requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Stored in the field and the view model; the Next handler later reads it back
                    // from the view model.
                    val deptSelected = (requireView().findViewById<SearchableSpinner>(
                        R.id.fromDepartmentSpinner).selectedItem as PTdeptListModel)

                    selectedFromDept = deptSelected
                    viewModel.setSelectedFromDept(selectedFromDept)

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }




        // The only place the dialog created at the top of this method is shown or hidden.
        viewModel.showProgressDialog.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) progressDialog.show() else progressDialog.dismiss()
        })
        // Null emissions are ignored. Production PO and issue number both display refNo, and a
        // missing value shows "N/A"; usually only one of the two is visible, depending on the
        // action code.
        viewModel.recordDetailFromApi.observe(viewLifecycleOwner, Observer {
            Timber.tag("viewmodel").d("Current recordDetail Value : $it")
            it?.let {
                this.recordDetailFromApi = it
                Timber.tag("viewmodel").d("Data recieved from api : $it")
                requireView().findViewById<TextInputEditText>(R.id.transactionTypeEditText)
                    .setText(it.transTypeText ?: "N/A")
                requireView().findViewById<TextInputEditText>(R.id.productionPOEditText)
                    .setText(it.refNo ?: "N/A")
                requireView().findViewById<TextInputEditText>(R.id.issueNoEditText)
                    .setText(it.refNo ?: "N/A")
                Timber.tag("viewmodel").d("Receiving record detail from api with value : $it")


            }
        })
        // Replaces the adapter contents and re-enables the spinner. A one-item list is
        // auto-selected in the view model and locked. With more items, a previous positive
        // selection is restored: for [placeholder, A(5), B(7)] with B selected, getPosition
        // returns 2, while an item no longer present gives -1 and falls back to 0. An empty list
        // enables an empty spinner. The view model's current to-department must be non-null with a
        // non-null id, or the !! throws.
        viewModel.toDeptList.observe(viewLifecycleOwner, Observer {
            toDeptAdapter.clear()
            toDeptAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedToDept(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedToDept()?.departmentId!! > 0){
                    val position = toDeptAdapter.getPosition(viewModel.getSelectedToDept())
                    requireView().findViewById<SearchableSpinner>(R.id.toDepartmentSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }


        })

        // Same refill, auto-select and restore logic as the to-department observer, applied to
        // from-departments.
        viewModel.fromDeptList.observe(viewLifecycleOwner, Observer {
            fromDeptAdapter.clear()
            fromDeptAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedFromDept(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedFromDept().departmentId!! > 0){
                    val position = fromDeptAdapter.getPosition(viewModel.getSelectedFromDept())
                    requireView().findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }

        })

        // Same logic for jobs; a single job is locked in the view model without calling the WD job
        // listener's fetches from here.
        viewModel.jobNoList.observe(viewLifecycleOwner, Observer {

            jobNoAdapter.clear()
            jobNoAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedJobNo(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedJobNo().jobId!! > 0){
                    val position = jobNoAdapter.getPosition(viewModel.getSelectedJobNo())
                    requireView().findViewById<SearchableSpinner>(R.id.jobNumberSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }

        })

        // Same logic for from-processes.
        viewModel.fromProcessList.observe(viewLifecycleOwner, Observer {

            fromProcessAdapter.clear()
            fromProcessAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedFromProcess(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedFromProcess().processId!! > 0){
                    val position = fromProcessAdapter.getPosition(viewModel.getSelectedFromProcess())
                    requireView().findViewById<SearchableSpinner>(R.id.fromProcessSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }

        })

        // Same logic for to-processes.
        viewModel.toProcessList.observe(viewLifecycleOwner, Observer {

            toProcessAdapter.clear()
            toProcessAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedToProcess(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedToProcess().processId!! > 0){
                    val position = toProcessAdapter.getPosition(viewModel.getSelectedToProcess())
                    requireView().findViewById<SearchableSpinner>(R.id.toProcessSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }

        })
        // Same logic for lot-cut plans; this observer is the only place the lot-cut spinner is
        // enabled again after initialize disables it.
        viewModel.lotCutPlanList.observe(viewLifecycleOwner, Observer {

            lotCutAdapter.clear()
            lotCutAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).isEnabled = true

            if (it.size == 1){
                viewModel.setSelectedLotCutPlan(it[0])
                requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).isEnabled = false
            }
            if (it.size > 1){
                if (viewModel.getSelectedLotCutPlan().lotCutId!! > 0){
                    val position = lotCutAdapter.getPosition(viewModel.getSelectedLotCutPlan())
                    requireView().findViewById<SearchableSpinner>(R.id.lotCutPlanSpinner).setSelection(
                        if (position >= 0) position else 0
                    )
                }
            }

        })






        when(actionType){
            "WD" -> {

            }
        }

        // The type spinner shows exactly one entry derived from the record, so the disabled
        // position 0 is also the only and selected item.
        val typeAdapter = object : ArrayAdapter<String>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return super.isEnabled(position)
            }
        }
        typeAdapter.clear()

        // Record type codes map F to Fresh, A to Alter, T to Return and R to Reject; any other
        // code, including null, shows Fresh.
        typeAdapter.addAll(arrayListOf(when (prodTransaction.selectedRecord!!.type) {
            "F" -> {
                "Fresh"
            }
            "A" -> {
                "Alter"
            }
            "T" -> {
                "Return"
            }
            "R" -> {
                "Reject"
            }
            else -> {
                "Fresh"
            }
        }))

        typeAdapter.setDropDownViewResource(R.layout.item_spinner)

        requireView().findViewById<SearchableSpinner>(R.id.typeSpinner).adapter = typeAdapter
        // Locked because the type comes from the selected record and is not user-editable on this
        // screen.
        requireView().findViewById<SearchableSpinner>(R.id.typeSpinner).isEnabled = false




    }

    /**
     * Implemented by the host to move to the quantity screen; it receives the same
     * ProdTransactionData with recordDetail filled in.
     */
    interface FragmentInteraction {
        fun loadPTquanitityDetails(item: ProdTransactionData)
    }

}
