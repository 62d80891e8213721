/*
 * Drives the first step of a material issue to production. It loads trans type, activity and
 * registered billing address lists from the server into searchable spinners. It loads the
 * processor department list only after both a trans type and an activity are chosen, and then
 * hands the choices and the typed transport details to MaterialIssueNextFragment. Each server
 * request runs as an RxJava single on the io scheduler and is observed on the computation
 * scheduler, and its spinner is bound inside a block posted to the main thread. Each loaded list
 * gets a placeholder at index 0, so the spinner position equals the list index and position 0
 * means nothing is chosen; selections live in fields that outlast the view, so onViewCreated can
 * bring them back.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ActivityDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.DepartmentDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.RegBillAddDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.TransTypeDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import timber.log.Timber

class MaterialIssueProductionFragment : Fragment() {

    /**
     * Holds today's date when first used; setupCurrentDate formats it once, and the date picker
     * dialog writes a chosen day back into whatever Calendar it is given.
     */
    private val calendar: Calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Server lists with a placeholder inserted at index 0 after each load, so an index into them
     * matches the spinner position reported to the listeners; each success handler reassigns the
     * field to the newly received list.
     */
    var transTypeListMIP = ArrayList<TransTypeDropDownModelMIP>()
    var activityListMIP = ArrayList<ActivityDropDownModelMIP>()
    var departmentListMIP = ArrayList<DepartmentDropDownModelMIP>()

    // built from the lists fetched from server
    lateinit var transTypeAdapterMIP: ArrayAdapter<TransTypeDropDownModelMIP>
    lateinit var activityAdapterMIP: ArrayAdapter<ActivityDropDownModelMIP>
    /**
     * Only set by a successful department fetch in initializeDepartmentDropdown;
     * reloadDepartmentDropdown and onViewCreated test isInitialized to choose between building it
     * and reusing it, and a placeholder-only department adapter is never stored here.
     */
    lateinit var departmentAdapterMIP: ArrayAdapter<DepartmentDropDownModelMIP>
    private var regBillAddAdapterMIP: ArrayAdapter<RegBillAddDropDownModelMIP>? = null

    var regBillAddListMIP = ArrayList<RegBillAddDropDownModelMIP>()

    private var selectedDepartmentObjectMIP: DepartmentDropDownModelMIP? = null

    /**
     * Empty until setupCurrentDate fills it with today as dd-MMM-yyyy; because it is only filled
     * when empty, a date kept from an earlier view survives view recreation and is what the next
     * button passes on.
     */
    private var currentDate: String = ""

    /**
     * Each selection is kept as label, spinner position and id: position -1 means none yet, and an
     * empty id is what okToGoNext treats as not chosen. The stored position is reapplied by the
     * item listeners, so a choice comes back when a spinner is rebound.
     */
    private var selectedTransType: String = ""
    private var selectedTransTypePosition: Int = -1
    private var selectedTransTypeId: String = ""

    private var selectedActivity: String = ""
    private var selectedActivityPosition: Int = -1
    private var selectedActivityId: String = ""

    /**
     * Same triple for the department; reloadDepartmentDropdown clears the label and id and sets
     * the position to -1 or 0 when the earlier department is not found in a new list.
     */
    var selectedDepartment: String = ""
    var selectedDepartmentPosition: Int = -1
    var selectedDepartmentId: String = ""

    private var selectedRegBillAdd: String = ""
    private var selectedRegBillAddPosition: Int = -1
    private var selectedRegBillAddId: String = ""

    companion object {
        @JvmStatic
        fun newInstance() =
            MaterialIssueProductionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_material_issue_production, container, false)
    }

    /**
     * Order matters: the trans type and activity listeners are attached right after their requests
     * start, so they are in place before the adapters arrive. The department spinner is either
     * rebound to the kept adapter or given a placeholder-only list until both other choices exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.d("code changed")
        Timber.d("Material Issue fragment onViewCreated called.")

        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Only a HomeActivity host gets this fragment's tag for its toolbar; any other host is
        // skipped by the type check.
        if (context is HomeActivity) (context as HomeActivity).setToolbar(tag)

        Timber.d("Setting up current date")
        setupCurrentDate()

        Timber.d("Setting up trans type dropdown")
        setupTransTypeDropdown()

        Timber.d("Setting up activity dropdown")
        setupActivityDropdown()


        Timber.d("Setting up department dropdown")
        if (::departmentAdapterMIP.isInitialized) {     // Department init on back press
            Timber.d("Department init on back press")
            // Reusing the kept adapter shows the department list from the last successful fetch,
            // and the listener is attached again because the spinner view is new.
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .adapter = departmentAdapterMIP
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .setTitle(getString(R.string.select_department))
            setDepartmentOnClickListener()
        } else {
            // With no kept adapter the department spinner shows a single placeholder; with a count
            // of 1 the check below disables it until a trans type and an activity lead to a real
            // list.
            departmentListMIP.clear()
            departmentListMIP.add(
                0, DepartmentDropDownModelMIP("Please select Trans. Type & Activity first!", "")
            )

            Timber.d("departmentListMIP: $departmentListMIP")

            val adapter: ArrayAdapter<DepartmentDropDownModelMIP> = ArrayAdapter(
                requireContext(), R.layout.item_spinner, departmentListMIP
            )

            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .adapter = adapter
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .setTitle(getString(R.string.select_department))

            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .isEnabled =
                !(requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                    .count == 1)    // disable if only one department
        }

        Timber.d("Setting up reg bill add dropdown")
        setupRegBillAddDropdown()

        Timber.d("Setting up next button")
        setupNextButton()
    }

    private fun setupCurrentDate() {
        if (currentDate == "") {
            currentDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
        }
        requireView().findViewById<TextView>(R.id.current_date_text_view).text = currentDate
    }

    /**
     * Opens a picker seeded with the given calendar's year, month and day. Calendar.MONTH and the
     * picker's month are both zero-based, so no adjustment is needed. On confirm it writes the
     * picked day into that same calendar, so the next opening starts from it.
     */
    private fun showDatePickerDialog(selectedCalendar: Calendar, dateTextView: TextView) {
        DatePickerDialog(
            requireContext(),
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    picker: DatePicker?, year: Int, month: Int, day: Int
                ) {
                    selectedCalendar.set(year, month, day)
                    currentDate = Utils.formatCalendarDate(
                        selectedCalendar.time, "dd-MMM-yyyy"
                    )
                    // currentDate is the value the next button passes on, so a picked day replaces
                    // today for the rest of the flow.
                    dateTextView.text = currentDate
                }
            },
            selectedCalendar.get(Calendar.YEAR),
            selectedCalendar.get(Calendar.MONTH),
            selectedCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun setupTransTypeDropdown() {
        initializeTransTypeDropdown()
        setTransTypeOnClickListener()
    }

    private fun setupActivityDropdown() {
        initializeActivityDropdown()
        setActivityOnClickListener()
    }

    private fun setupRegBillAddDropdown() {
        initializeRegBillAddDropdown()
        setRegBillAddOnClickListener()
    }

    private fun setupNextButton() {
        setNextButttonOnClickListener()
    }

    // init Trans Type
    private fun initializeTransTypeDropdown() {
        // The dialog blocks the screen: touches and back cannot cancel it, so only onError or
        // onSuccess below dismisses it. At startup three such requests run (trans type, activity
        // and address), each with its own dialog.
        val progress_dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress_dialog!!.setCanceledOnTouchOutside(false)
        progress_dialog.setCancelable(false)

        progress_dialog.show()
        // Utils.getBasicParams supplies the request body; this request sends it without extra
        // fields, unlike the department request.
        val inputData = Utils.getBasicParams(context)

        // The result is delivered on the computation scheduler. Anything touching views is posted
        // to the main thread with scheduleDirect, because Android views may only be changed there.
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.getMIPTransType(inputData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<TransTypeDropDownModelMIP>>() {
                    // On failure the dialog is closed and the message shown on the main thread;
                    // the list and adapter keep what they had, so on a first load the spinner
                    // stays without items.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress_dialog)
                            Utils.showError(context, e.message)
                        }
                    }

                    override fun onSuccess(jsonarray: ArrayList<TransTypeDropDownModelMIP>) {
                        // The received list becomes the field and gets the placeholder at index 0
                        // before the adapter is built, so server item n ends up at spinner
                        // position n + 1.
                        transTypeListMIP = jsonarray
                        transTypeListMIP.add(
                            0,
                            TransTypeDropDownModelMIP("Please select Trans. Type", "")
                        )
                        Timber.d(transTypeListMIP.toString())

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // A new adapter replaces any earlier one each time this load runs, for
                            // example after returning from the next screen.
                            transTypeAdapterMIP = ArrayAdapter(
                                requireContext(), R.layout.item_spinner, transTypeListMIP
                            )
                            transTypeAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
                            requireView().findViewById<SearchableSpinner>(R.id.trans_type_searchable_spinner)
                                .adapter = transTypeAdapterMIP
                            requireView().findViewById<SearchableSpinner>(R.id.trans_type_searchable_spinner)
                                .setTitle(getString(R.string.select_trans_type))
                            // Hidden only after the adapter is bound, so the blocking dialog
                            // covers the whole load.
                            DialogUtils.hideProgressDialog(progress_dialog)
                        }
                    }
                })
        )
    }

    private fun setTransTypeOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.trans_type_searchable_spinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Position 0 is the placeholder, so only a real entry updates the stored trans
                // type and triggers reloadDepartmentDropdown, which needs both this code and the
                // activity id.
                if (position > 0) {
                    selectedTransType = transTypeListMIP[position].transType
                    Timber.d("selectedTransType: $selectedTransType")
                    selectedTransTypeId = transTypeListMIP[position].transTypeCode
                    Timber.d("selectedTransTypeId: $selectedTransTypeId")

                    selectedTransTypePosition = position
                    Timber.d("setTransTypeOnClickListener called, position = $position")
                    reloadDepartmentDropdown()
                }

                // Reapplies the stored position. If the user had picked position 3 and position 0
                // is then reported, the spinner goes back to 3. The same step restores the choice
                // when a rebuilt view reports position 0 for a fresh adapter.
                if (selectedTransTypePosition > 0) {
                    requireView().findViewById<SearchableSpinner>(R.id.trans_type_searchable_spinner)
                        .setSelection(selectedTransTypePosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do Nothing
            }
        }
    }

    // RETURN Activity
    private fun initializeActivityDropdown() {
        val progress_dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress_dialog!!.setCanceledOnTouchOutside(false)
        progress_dialog.setCancelable(false)

        progress_dialog.show()
        val inputData = Utils.getBasicParams(context)

        // Same pattern as the trans type load, against the activity list endpoint, with its own
        // blocking dialog.
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.getMIPActivityList(inputData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<ActivityDropDownModelMIP>>() {
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress_dialog)
                            Utils.showError(context, e.message)
                        }
                    }

                    override fun onSuccess(jsonarray: ArrayList<ActivityDropDownModelMIP>) {
                        // The placeholder goes in at index 0 so activityListMIP[position] in the
                        // listener matches the spinner.
                        activityListMIP = jsonarray
                        activityListMIP.add(
                            0,
                            ActivityDropDownModelMIP("Please select Activity", "")
                        )
                        Timber.d(activityListMIP.toString())

                        AndroidSchedulers.mainThread().scheduleDirect {
                            activityAdapterMIP = ArrayAdapter(
                                requireContext(), R.layout.item_spinner, activityListMIP
                            )
                            activityAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
                            requireView().findViewById<SearchableSpinner>(R.id.activity_searchable_spinner)
                                .adapter = activityAdapterMIP
                            requireView().findViewById<SearchableSpinner>(R.id.activity_searchable_spinner)
                                .setTitle(getString(R.string.select_activity))
                            DialogUtils.hideProgressDialog(progress_dialog)
                        }
                    }
                })
        )
    }

    private fun setActivityOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.activity_searchable_spinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Mirrors the trans type listener: each real activity choice triggers a department
                // reload, even while the trans type is still empty, in which case the reload only
                // shows the waiting placeholder.
                if (position > 0) {
                    selectedActivity = activityListMIP[position].activity
                    Timber.d("selectedActivity: $selectedActivity")
                    selectedActivityId = activityListMIP[position].activityId
                    Timber.d("selectedActivityId: $selectedActivityId")

                    selectedActivityPosition = position
                    Timber.d("setActivityOnClickListener called, position = $position")
                    reloadDepartmentDropdown()
                }

                // Reapplies the stored activity position, as for trans type, so a reported
                // placeholder or a rebound adapter returns to the earlier choice.
                if (selectedActivityPosition > 0) {
                    requireView().findViewById<SearchableSpinner>(R.id.activity_searchable_spinner)
                        .setSelection(selectedActivityPosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do Nothing
            }

        }
    }

    // RETURN PROCESSOR DEPT, passing TRANSTYPE and ACTIVITY ID
    private fun initializeDepartmentDropdown() {
        // Builds the department spinner for the first time; reloadDepartmentDropdown delegates
        // here whenever no department adapter has been stored yet.
        Timber.d("initializeDepartmentDropdown called")
        // Without both ids nothing is fetched. The spinner gets a fresh placeholder-only adapter
        // that is not stored in departmentAdapterMIP, so the next reload comes back here instead
        // of updating in place.
        if (selectedTransTypeId == "" || selectedActivityId == ""){
            Timber.d("initializeDepartmentDropdown returned, selectedTransTypeId = $selectedTransTypeId, selectedActivityId = $selectedActivityId")
            departmentListMIP.clear()
            departmentListMIP.add(
                0, DepartmentDropDownModelMIP("Please select Trans. Type & Activity first!", "")
            )

            Timber.d("departmentListMIP: $departmentListMIP")

            val adapter: ArrayAdapter<DepartmentDropDownModelMIP> = ArrayAdapter(
                requireContext(), R.layout.item_spinner, departmentListMIP
            )

            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .adapter = adapter
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .setTitle(getString(R.string.select_department))

            // disable if only one department
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).isEnabled = !(requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).count == 1)
            return
        }

        val progress_dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress_dialog!!.setCanceledOnTouchOutside(false)
        progress_dialog.setCancelable(false)

        progress_dialog.show()
        val inputData = Utils.getBasicParams(context)
        // Unlike the other requests, this one carries the chosen trans type code and activity id,
        // so each pair can return a different department list.
        inputData.addProperty("TRANS_TYPE_CODE", selectedTransTypeId)
        inputData.addProperty("ACTIVITY_ID", selectedActivityId)

        Timber.d(inputData.toString())

        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.getMIPProcessorDeptList(inputData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<DepartmentDropDownModelMIP>>() {
                    // On failure departmentAdapterMIP stays unset, so the next trans type or
                    // activity choice tries the first load again.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress_dialog)
                            Utils.showError(context, e.message)
                        }
                    }

                    override fun onSuccess(jsonarray: ArrayList<DepartmentDropDownModelMIP>) {
                        // Example: two departments returned become three entries with the
                        // placeholder first, so the count check below enables the spinner; an
                        // empty response leaves only the placeholder and disables it.
                        departmentListMIP = jsonarray
                        departmentListMIP.add(
                            0,
                            DepartmentDropDownModelMIP(
                                "Please select Department/Job Worker",
                                ""
                            )
                        )
                        Timber.d("departmentListMIP: $departmentListMIP")

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Storing the adapter here switches later reloads to the in-place
                            // update path.
                            departmentAdapterMIP = ArrayAdapter(
                                requireContext(), R.layout.item_spinner, departmentListMIP
                            )
                            departmentAdapterMIP.setDropDownViewResource(R.layout.item_spinner_dropdown)
                            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                                .adapter = departmentAdapterMIP
                            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                                .setTitle(getString(R.string.select_department))

                            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).isEnabled = !(requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).count == 1)    // disable if only one department
                            // The department listener is attached only now, because
                            // setDepartmentOnClickListener does nothing until departmentAdapterMIP
                            // is set.
                            setDepartmentOnClickListener()  //setting click listener on initialization
                            DialogUtils.hideProgressDialog(progress_dialog)

                        }
                    }
                })
        )


    }

    /**
     * Attaches the department selection listener only when a stored adapter exists. It is called
     * after the first successful fetch and from onViewCreated when the adapter is reused, so a
     * placeholder-only department spinner has no listener.
     */
    fun setDepartmentOnClickListener() {
        Timber.d("setDepartmentOnClickListener called")
        if (::departmentAdapterMIP.isInitialized) {
            Timber.d("inside deparmentAdapter initialized")
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                .onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // Same rules as the other listeners: position 0 leaves the stored department
                    // alone, and the stored position is reapplied afterwards.
                    if (position > 0) {
                        selectedDepartment = departmentListMIP[position].processorDept
                        Timber.d("selectedDepartment: $selectedDepartment")
                        selectedDepartmentId = departmentListMIP[position].processorDeptId
                        Timber.d("selectedDepartmentId: $selectedDepartmentId")

                        selectedDepartmentPosition = position
                    }

                    if (selectedDepartmentPosition > 0) {
                        requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                            .setSelection(selectedDepartmentPosition)
                        Timber.d("department selected")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do Nothing
                }
            }
        }

    }

    /**
     * Refreshes departments after a trans type or activity change. While no adapter is stored it
     * delegates to initializeDepartmentDropdown, and it shows the waiting placeholder when an id
     * is missing. Otherwise it fetches a new list and updates the stored adapter in place.
     */
    private fun reloadDepartmentDropdown() {
        Timber.d("reloadDepartmentDropdown called")
        if (!::departmentAdapterMIP.isInitialized) {
            Timber.d("initializeDepartmentDropdown() inside reload")
            initializeDepartmentDropdown()
            return
        }

        // One id is missing here, for example a trans type chosen but no activity yet; the stored
        // adapter is refilled with only the placeholder.
        if (selectedTransTypeId == "" || selectedActivityId == ""){
            Timber.d("returned inside reloadDepartmentDropdown, selectedTransTypeId = $selectedTransTypeId, selectedActivityId = $selectedActivityId")
            departmentListMIP.clear()
            departmentListMIP.add(
                0, DepartmentDropDownModelMIP("Please select Trans Type & Activity first!", "")
            )
            Timber.d("returned inside reloadDepartmentDropdown, departmentListMIP: $departmentListMIP")


            departmentAdapterMIP.clear()
            departmentAdapterMIP.addAll(departmentListMIP)
            departmentAdapterMIP.notifyDataSetChanged()

            // Looks for the earlier department in the new contents. ArrayAdapter.getPosition
            // returns the index of the first equal item or -1, so whether a match is found depends
            // on how DepartmentDropDownModelMIP defines equality.
            val position =
                departmentAdapterMIP.getPosition(DepartmentDropDownModelMIP(selectedDepartment, selectedDepartmentId))

            Timber.d("DepartmentDropDownModelMIP, selectedDepartment = $selectedDepartment")
            Timber.d("DepartmentDropDownModelMIP, selectedDepartmentId = $selectedDepartmentId")
            Timber.d("departmentAdapterMIP.getPosition() = $position")
            // Only a match past the placeholder keeps the department; -1 or 0 clears the label and
            // id and shows the placeholder, so okToGoNext will ask for a department again.
            if (position > 0) {
                Timber.d("calling setSelection position = $position")
                selectedDepartmentPosition = position
                requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                    .setSelection(position)
            } else {
                selectedDepartmentPosition = position
                selectedDepartment = ""
                selectedDepartmentId = ""
                requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).setSelection(0)
            }

            // Disabled when only the placeholder remains, so the user must first complete both
            // trans type and activity.
            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).isEnabled = !(
                    requireView().findViewById<SearchableSpinner>(
                        R.id.department_searchable_spinner
                    ).count == 1
                    )   // disable if only one department
            return
        }

        // Both ids are present, so a new list is fetched for the current pair.
        val progress_dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress_dialog!!.setCanceledOnTouchOutside(false)
        progress_dialog.setCancelable(false)
        progress_dialog.show()

        val inputData = Utils.getBasicParams(context)
        inputData.addProperty("TRANS_TYPE_CODE", selectedTransTypeId)
        inputData.addProperty("ACTIVITY_ID", selectedActivityId)

        Timber.d(inputData.toString())

        DisposableManager.add(
            ServiceGenerator.getInstance().services.getMIPProcessorDeptList(inputData)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<DepartmentDropDownModelMIP>>() {
                    // A failed reload leaves the adapter's old contents and the stored department
                    // unchanged.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress_dialog)
                            Utils.showError(context, e.message)
                        }
                    }

                    override fun onSuccess(jsonarray: ArrayList<DepartmentDropDownModelMIP>) {
                        departmentListMIP = jsonarray
                        departmentListMIP.add(
                            0, DepartmentDropDownModelMIP(
                                "Please select Department/Job Worker", ""
                            )
                        )
                        Timber.d("departmentListMIP: $departmentListMIP")

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // The stored adapter is refilled instead of being replaced, so the
                            // spinner keeps the same adapter and department listener.
                            departmentAdapterMIP.clear()
                            departmentAdapterMIP.addAll(departmentListMIP)
                            departmentAdapterMIP.notifyDataSetChanged()

                            // Example: department A with id 7 is stored before a change of
                            // activity. If the new list holds an equal entry at position 2, the
                            // spinner moves there and the choice is kept; if not, the stored
                            // department is cleared.
                            val position = departmentAdapterMIP.getPosition(
                                DepartmentDropDownModelMIP(
                                    selectedDepartment, selectedDepartmentId
                                )
                            )
                            Timber.d(
                                "DepartmentDropDownModelMIP, selectedDepartment = $selectedDepartment")
                            Timber.d("DepartmentDropDownModelMIP, selectedDepartmentId = $selectedDepartmentId")
                            Timber.d("departmentAdapterMIP.getPosition() = $position")
                            if (position > 0) {
                                Timber.d("calling setSelection position = $position")
                                selectedDepartmentPosition = position
                                requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                                    .setSelection(position)
                            } else {
                                selectedDepartmentPosition = position
                                selectedDepartment = ""
                                selectedDepartmentId = ""
                                requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner)
                                    .setSelection(0)
                            }

                            requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).isEnabled =
                                !(requireView().findViewById<SearchableSpinner>(
                                    R.id.department_searchable_spinner
                                ).count == 1)    // disable if only one department
                            DialogUtils.hideProgressDialog(progress_dialog)

                        }
                    }
                })
        )

    }

    // RETURN REG BILL ADD
    private fun initializeRegBillAddDropdown() {
        // Loads the registered billing addresses once per view creation, independent of the other
        // choices; its adapter lives only in a local variable.
        val progress_dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress_dialog!!.setCanceledOnTouchOutside(false)
        progress_dialog.setCancelable(false)

        progress_dialog.show()
        val inputData = Utils.getBasicParams(context)

        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.getMIPRegBillAddressList(inputData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<RegBillAddDropDownModelMIP>>() {
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress_dialog)
                            Utils.showError(context, e.message)
                        }
                    }

                    override fun onSuccess(jsonarray: ArrayList<RegBillAddDropDownModelMIP>) {
                        // After this assignment the field and jsonarray are the same list, so the
                        // placeholder added next is also at index 0 of the list the preselection
                        // loop walks; its empty id fails the isNullOrEmpty test and is skipped.
                        regBillAddListMIP = jsonarray
                        regBillAddListMIP.add(
                            0,
                            RegBillAddDropDownModelMIP("Please select Reg. Bill Address", "")
                        )
                        Timber.d(regBillAddListMIP.toString())

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Unlike trans type and activity, this adapter is kept only locally;
                            // the listener reads regBillAddListMIP, whose indexes match it.
                            val adapter: ArrayAdapter<RegBillAddDropDownModelMIP> = ArrayAdapter(
                                requireContext(), R.layout.item_spinner, regBillAddListMIP
                            )
                            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                            requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner)
                                .adapter = adapter
                            requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner)
                                .setTitle(getString(R.string.select_reg_bill_add))

                            // preselect the address matching the stored location id
                            val locationId = SharedPreference.getIntegerPreference(
                                context, "location_id"
                            )
                            // The first address whose id parses to the stored location_id number
                            // wins. Ids are compared as integers, so text ids 012 and 12 both
                            // match location 12.
                            var obj: RegBillAddDropDownModelMIP? = null
                            for (regBillAdd in jsonarray) {
                                if (!regBillAdd.billingAddressId.isNullOrEmpty() && regBillAdd.billingAddressId.toInt() == locationId) {
                                    obj = regBillAdd
                                    break
                                }
                            }

                            // Without a match the placeholder stays and the user must pick. With
                            // one, setSelection moves the spinner, and the listener attached
                            // earlier in onViewCreated can record it as the chosen address.
                            if (obj != null) {
                                requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner)
                                    .setSelection(adapter.getPosition(obj))
                            }

                            DialogUtils.hideProgressDialog(progress_dialog)
                        }
                    }
                })
        )
    }

    private fun setRegBillAddOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                if (position > 0) {
                    // Label and id come from regBillAddListMIP, which includes the placeholder at
                    // 0, so position and index agree.
                    selectedRegBillAdd = regBillAddListMIP[position].billingAddress
                    Timber.d("selectedRegBillAdd: $selectedRegBillAdd")
                    selectedRegBillAddId = regBillAddListMIP[position].billingAddressId
                    Timber.d("selectedregBillAddId: $selectedRegBillAddId")

                    selectedRegBillAddPosition = position
                }

                if (selectedRegBillAddPosition > 0) {
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner)
                        .setSelection(selectedRegBillAddPosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do Nothing
            }
        }
    }

    // FOR NEXT BUTTON
    private fun okToGoNext(): Boolean {
        // Checks run in a fixed order and stop at the first failure, showing one long toast: the
        // four required ids first, then upper length limits on the typed fields. Empty typed
        // fields pass.
        if (selectedTransTypeId == "") {
            Toast.makeText(
                activity, getString(R.string.please_select_trans_type), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        if (selectedActivityId == "") {
            Toast.makeText(
                activity, getString(R.string.please_select_activity), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        // The department id is set only by the department listener, and reloadDepartmentDropdown
        // clears it when a new trans type or activity drops the earlier department, so this check
        // also catches a choice that no longer applies.
        if (selectedDepartmentId == "") {
            Toast.makeText(
                activity, getString(R.string.please_select_department), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        // The address id may already be set without a tap when preselection by location_id
        // succeeded.
        if (selectedRegBillAddId == "") {
            Toast.makeText(
                activity, getString(R.string.please_select_reg_bill_add), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        // Limits are 15 characters for the eway bill number, 200 each for person carrying and
        // vehicle number, and 8000 for remarks. Text is measured as typed, without trimming, so a
        // 16-character eway bill number fails while 15 passes.
        if (requireView().findViewById<TextInputEditText>(R.id.eway_bill_num_text_input_edit_text).text.toString().length > 15) {
            Toast.makeText(
                activity,
                getString(R.string.eway_bill_num_length_error),
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.person_carrying_text_input_edit_text).text.toString().length > 200) {
            Toast.makeText(
                activity,
                getString(R.string.person_carrying_length_error),
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.vechile_num_text_input_edit_text).text.toString().length > 200) {
            Toast.makeText(
                activity, getString(R.string.vechile_num_length_error), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.remarks_text_input_edit_text).text.toString().length > 8000) {
            Toast.makeText(
                activity, getString(R.string.remarks_length_error), Toast.LENGTH_LONG
            )
                .show()
            return false
        }

        Timber.d("onNextClick selectedTransType: $selectedTransType")
        Timber.d("onNextClick selectedActivity: $selectedActivity")
        Timber.d("onNextClick selectedDepartment: $selectedDepartment")
        Timber.d("onNextClick selectedregBillAdd: $selectedRegBillAdd")

        return true
    }

    private fun setNextButttonOnClickListener() {
        requireView().findViewById<TextView>(R.id.next_button_text_view)
            .setOnClickListener {
                Timber.d("Next Button Called")
                // When validation fails only the toast appears; the screen and its choices stay as
                // they are.
                if (okToGoNext()) {
                    val ewayBillNum: String =
                        requireView().findViewById<TextInputEditText>(R.id.eway_bill_num_text_input_edit_text).text.toString()
                    val personCarrying: String =
                        requireView().findViewById<TextInputEditText>(R.id.person_carrying_text_input_edit_text).text.toString()
                    val vehicleNum: String =
                        requireView().findViewById<TextInputEditText>(R.id.vechile_num_text_input_edit_text).text.toString()
                    val remarks: String =
                        requireView().findViewById<TextInputEditText>(R.id.remarks_text_input_edit_text).text.toString()

                    // Only ids, the date and the typed texts are passed on, not the labels. The
                    // next screen replaces the contents of fl_child_container and goes on the back
                    // stack, so Back returns here. onViewCreated then runs again on the kept
                    // fields, and the stored positions bring the earlier choices back.
                    val nextFragment = MaterialIssueNextFragment.newInstance(
                        currentDate,
                        selectedTransTypeId,
                        selectedActivityId,
                        selectedDepartmentId,
                        selectedRegBillAddId,
                        ewayBillNum,
                        personCarrying,
                        vehicleNum,
                        remarks
                    )

                    (context as HomeActivity).supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fl_child_container, nextFragment,
                            "nextFragment"
                        )
                        .addToBackStack("Material Issue Production")
                        .commit()
                }
            }
    }

    /**
     * Teardown calls DisposableManager.dispose() after the fragment's own onDestroy; it is the
     * counterpart of the DisposableManager.add call made around every request here.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }
}
