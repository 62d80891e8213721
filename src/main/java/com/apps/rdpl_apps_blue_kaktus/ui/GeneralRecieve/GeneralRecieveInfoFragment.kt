/*
 * Collects the header of a general receive entry (bill date, e-way bill number, remarks and a set
 * of dropdown choices) and then opens the items screen. Each spinner gets an adapter whose first
 * row is disabled, starts disabled, and is filled and enabled when its list arrives from the
 * activity-scoped ViewModel. A one-entry list is auto-selected and locks its spinner, while a
 * longer list restores the choice already held in the ViewModel. Selection listeners write choices
 * back into the same ViewModel, which the items fragment also reads. A shared counter shows the
 * progress dialog, and onDestroy wipes the activity's ViewModels unless a configuration change is
 * under way.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRvendorModel
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.IssueModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.util.Calendar

class GeneralRecieveInfoFragment : Fragment() {
    /**
     * Scoped to the activity, so GeneralRecieveItemsFragment, placed in the same activity by the
     * Next button, sees the same instance and every selection made here.
     */
    val viewModel: GeneralRecieveViewModel by activityViewModels()
    /**
     * The adapters are assigned only in initialize, so reading any of them before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    lateinit var generalTypeAdapter: ArrayAdapter<GeneralTypeListModel>
    lateinit var transTypeAdapter: ArrayAdapter<TransTypeModel>
    lateinit var departmentAdapter: ArrayAdapter<ProcessorDeptModel>
    lateinit var jobNOAdapter: ArrayAdapter<JobModel>
    private lateinit var servicePOAdapter: ArrayAdapter<ServicePOModel>
    lateinit var issueNoAdapter: ArrayAdapter<IssueModel>
    lateinit var itemTypeAdapter: ArrayAdapter<ItemTypeModel>
    /**
     * Feeds the bill-date picker; after a pick it holds that date, not today.
     */
    private val calendar by lazy { Calendar.getInstance() }
    private lateinit var vendorListAdapter: ArrayAdapter<GRvendorModel>
    private lateinit var progressDialog: ProgressDialog
    /**
     * Always holds a dd-MMM-yyyy string; set once in initialize and again on each date pick.
     */
    var selectedBillDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_general_recieve_info, container, false)
    }

    /**
     * Setup runs here rather than in onCreateView because initialize relies on requireView(),
     * which only returns a view after onCreateView has returned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as? HomeActivity)?.setToolbar(tag)


        // The dialog must exist before the observer below is attached, since LiveData hands a
        // stored value to a new observer at once.
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        // Treated as a count of pending requests: with two in flight the value is 2 and the dialog
        // stays up; it hides only when the count falls back to 0 or below.
        viewModel.showProgressDialogCounter.observe(viewLifecycleOwner) {
            if (it > 0) progressDialog.show() else DialogUtils.hideProgressDialog(progressDialog)
        }

        initialize()

    }


    /**
     * Also runs each time the view is rebuilt, for example on returning from the items screen.
     * Observers are tied to viewLifecycleOwner, so the old ones drop with the old view and none
     * pile up.
     */
    fun initialize() {
        requireView().findViewById<TextInputEditText>(R.id.eway_bill_date_edit_text)
            .setOnClickListener {
                showDatePickerDialog(
                    calendar,
                    requireView().findViewById<TextInputEditText>(R.id.eway_bill_date_edit_text)
                )

            }
        // The lazy calendar reads as today on first use. After a pick it keeps that date, so a
        // rebuilt view shows the picked bill date while current_date_text_view always shows today.
        selectedBillDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
        requireView().findViewById<TextView>(R.id.current_date_text_view).text =
            Utils.formatCalendarDate(Calendar.getInstance().time, "dd-MMM-yyyy")
        requireView().findViewById<TextInputEditText>(R.id.eway_bill_date_edit_text).setText(
            selectedBillDate
        )


        // The first entry of each spinner is a placeholder and cannot be picked
        generalTypeAdapter = object : ArrayAdapter<GeneralTypeListModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            // Position 0 is greyed and cannot be tapped in the dropdown. The lists from the
            // ViewModel are therefore expected to begin with a placeholder row, such as the id-0
            // entries posted in checkValidityAndFetchIssueList.
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        generalTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner).adapter =
            generalTypeAdapter
        // Stays disabled until the generalTypeList observer below fills the adapter.
        requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner).isEnabled = false
        // The listener classes of this package store each choice and fetch the lists that depend on it.
        requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner).onItemSelectedListener = GeneralTypeItemSelectedListener(this)


        transTypeAdapter = object : ArrayAdapter<TransTypeModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        transTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner).adapter =
            transTypeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner).onItemSelectedListener = TransTypeSelectedListener(this)


        departmentAdapter = object : ArrayAdapter<ProcessorDeptModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        departmentAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner).adapter =
            departmentAdapter
        requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner).isEnabled = false
        // The view with id vendor_spinner is bound to the ProcessorDeptModel adapter, and its
        // choice ends up in viewModel.selectedDepartment via the listener set here.
        requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner).onItemSelectedListener = VendorSelectedListener(this)


        itemTypeAdapter = object : ArrayAdapter<ItemTypeModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner).adapter =
            itemTypeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner).onItemSelectedListener = ItemTypeSelectedListener(this)


        servicePOAdapter = object : ArrayAdapter<ServicePOModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        servicePOAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).adapter =
            servicePOAdapter
        requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).isEnabled = false
        // Unlike the other spinners, which use listener classes, this inline listener only stores
        // the chosen PO. The cast requires every row of servicePOAdapter to be a ServicePOModel.
        requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).onItemSelectedListener =
            object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    viewModel.selectedServicePO =
                        requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).selectedItem as ServicePOModel
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }


        jobNOAdapter = object : ArrayAdapter<JobModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        jobNOAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner).adapter = jobNOAdapter
        requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner).onItemSelectedListener = JobNoItemSelectedListener(this)


        issueNoAdapter = object : ArrayAdapter<IssueModel>(
            requireActivity(), R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        issueNoAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner).adapter =
            issueNoAdapter
        requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner).onItemSelectedListener = IssueNoItemSelectedListener(this)

        // Every list observer below follows one pattern: replace the adapter contents, enable the
        // spinner, then either auto-select a single entry and lock the spinner, or restore the
        // earlier choice.
        viewModel.generalTypeList.observe(viewLifecycleOwner) { list ->
            generalTypeAdapter.clear()
            generalTypeAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner).isEnabled =
                true

            // With exactly one entry there is nothing to choose, so it is written straight to the
            // ViewModel and the spinner is disabled again.
            if (list.size == 1) {
                viewModel.selectedGeneralType = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner).isEnabled =
                    false
            }

            // The && short-circuits, so the !! on selectedGeneralType is only reached for lists of
            // two or more, and then it must be non-null. For a list of [placeholder, A, B] with B
            // held (id 5), getPosition matches by equals and returns 2. If the held value is not
            // in the new list, it returns -1 and the placeholder at 0 is selected.
            if (list.size > 1 && viewModel.selectedGeneralType?.generalTypeId!! > 0) {
                val index = generalTypeAdapter.getPosition(viewModel.selectedGeneralType)
                requireView().findViewById<SearchableSpinner>(R.id.general_type_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }
        viewModel.transTypeList.observe(viewLifecycleOwner) { list ->
            transTypeAdapter.clear()
            transTypeAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner).isEnabled =
                true

            if (list.size == 1) {
                viewModel.selectedTransType = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner).isEnabled =
                    false
            }

            // Trans type and item type count as chosen when their code is non-null. The numeric-id
            // spinners use an id greater than 0 instead.
            if (list.size > 1 && viewModel.selectedTransType?.transTypeCode != null) {
                val index = transTypeAdapter.getPosition(viewModel.selectedTransType)
                requireView().findViewById<SearchableSpinner>(R.id.trans_type_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }
        viewModel.departmentList.observe(viewLifecycleOwner) { list ->
            departmentAdapter.clear()
            departmentAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner).isEnabled = true


            if (list.size == 1) {
                viewModel.selectedDepartment = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner).isEnabled = false
            }

            // selectedDepartment is read without a null check, so the ViewModel must always hold a
            // department object, with the placeholder using an id of 0.
            if (list.size > 1 && viewModel.selectedDepartment.processorDeptId > 0) {
                val index = departmentAdapter.getPosition(viewModel.selectedDepartment)
                requireView().findViewById<SearchableSpinner>(R.id.vendor_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }

        viewModel.itemTypeList.observe(viewLifecycleOwner) { list ->
            itemTypeAdapter.clear()
            itemTypeAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner).isEnabled =
                true

            if (list.size == 1) {
                viewModel.selectedItemType = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner).isEnabled =
                    false
            }

            if (list.size > 1 && viewModel.selectedItemType?.itemTypeCode != null) {
                val index = itemTypeAdapter.getPosition(viewModel.selectedItemType)
                requireView().findViewById<SearchableSpinner>(R.id.item_type_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }

        viewModel.jobList.observe(viewLifecycleOwner) { list ->
            jobNOAdapter.clear()
            jobNOAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner).isEnabled =
                true


            if (list.size == 1) {
                viewModel.selectedJobNo = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner).isEnabled = false
            }

            // As with department, selectedJobNo must be non-null, and a jobId of 0 means nothing
            // has been chosen yet.
            if (list.size > 1 && viewModel.selectedJobNo.jobId > 0) {
                val index = jobNOAdapter.getPosition(viewModel.selectedJobNo)
                requireView().findViewById<SearchableSpinner>(R.id.job_no_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }

        viewModel.issueNoList.observe(viewLifecycleOwner) { list ->
            issueNoAdapter.clear()
            issueNoAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner).isEnabled =
                true


            // When checkValidityAndFetchIssueList posts a single explanatory row, this branch
            // selects that id-0 row and locks the spinner, so the user sees the message and cannot
            // pick an issue.
            if (list.size == 1) {
                viewModel.selectedIssueNo = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner).isEnabled =
                    false
            }

            if (list.size > 1 && viewModel.selectedIssueNo.issueId > 0) {
                val index = issueNoAdapter.getPosition(viewModel.selectedIssueNo)
                requireView().findViewById<SearchableSpinner>(R.id.issue_no_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }

        viewModel.servicePOList.observe(viewLifecycleOwner) { list ->
            servicePOAdapter.clear()
            servicePOAdapter.addAll(list)
            requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).isEnabled =
                true


            // selectedServicePO is assigned here as well as in the inline listener above, so a
            // one-entry list is stored even if no selection event follows.
            if (list.size == 1) {
                viewModel.selectedServicePO = list[0]
                requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner).isEnabled =
                    false
            }

            // As with general type, selectedServicePO must be non-null once two or more POs are
            // loaded.
            if (list.size > 1 && viewModel.selectedServicePO?.poId!! > 0) {
                val index = servicePOAdapter.getPosition(viewModel.selectedServicePO)
                requireView().findViewById<SearchableSpinner>(R.id.service_po_spinner)
                    .setSelection(if (index >= 0) index else 0)
            }

        }

        // Only the three checks in isDataValid gate navigation. The e-way bill number and remarks
        // may be empty, and the date is read from the text field rather than from
        // selectedBillDate.
        requireView().findViewById<TextView>(R.id.next_screen).setOnClickListener {
            if (isDataValid()) {
                viewModel.ewayBillDate =
                    requireView().findViewById<TextInputEditText>(R.id.eway_bill_date_edit_text).text.toString()
                viewModel.ewayBillNo =
                    requireView().findViewById<TextInputEditText>(R.id.eway_bill_edit_text).text.toString()
                viewModel.remarks =
                    requireView().findViewById<TextInputEditText>(R.id.remarks_edit_text).text.toString()

                // replace with addToBackStack destroys only this fragment's view and keeps the
                // instance. Back therefore reruns onViewCreated and initialize, and the observers
                // redeliver the current lists to restore the spinners.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_child_container, GeneralRecieveItemsFragment(), "Recieve Items")
                    .addToBackStack("frag2").commit()
            }
        }


    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast. For example, with
     * both general type and item type missing, only the general type message is shown. Job number,
     * trans type, service PO and issue number are not checked.
     */
    fun isDataValid(): Boolean {
        // The !! means selectedGeneralType must be non-null whenever Next is tapped.
        if (viewModel.selectedGeneralType?.generalTypeId!! <= 0) {
            Utils.showToast(viewModel.context, "Please select General Type First")
            return false
        }

        if (viewModel.selectedDepartment.processorDeptId <= 0) {
            Utils.showToast(viewModel.context, "Please select Processor/Department First")
            return false
        }

        if (viewModel.selectedItemType.itemTypeCode.isNullOrEmpty()) {
            Utils.showToast(viewModel.context, "Please select Item Type First")
            return false
        }

        return true

    }

    /**
     * The dialog opens at the date held in the passed calendar. The picked date is written back
     * into that same object (here the fragment's field), so reopening the picker starts from the
     * last pick.
     */
    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextInputEditText) {
        val datePickerDialog = DatePickerDialog(
            requireContext(), { _, selectedYear, selectedMonth, selectedDay ->
                calendar.set(selectedYear, selectedMonth, selectedDay)

                selectedBillDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
                tvDate.setText(selectedBillDate)


            },

            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Dates after the current moment cannot be picked, so a bill date is always today or
        // earlier.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        datePickerDialog.show()
    }


    /**
     * Fetches issue numbers only once general type, department and item type are chosen, checked
     * in the same order as isDataValid. Otherwise it posts a one-row list whose text names the
     * first missing choice.
     */
    fun checkValidityAndFetchIssueList() {
        if (viewModel.selectedGeneralType?.generalTypeId!! <= 0) {
            // postValue delivers on the main thread later, so this can be called off the main
            // thread. The issueNoList observer then auto-selects the row and locks the spinner.
            viewModel.issueNoList.postValue(arrayListOf(IssueModel("Select General Type First", 0)))
            return
        }
        if (viewModel.selectedDepartment.processorDeptId <= 0) {
            viewModel.issueNoList.postValue(arrayListOf(IssueModel("Select Department/Processor First", 0)))

            return
        }

        if (viewModel.selectedItemType.itemTypeCode.isNullOrEmpty()) {
            viewModel.issueNoList.postValue(arrayListOf(IssueModel("Select Item Type First", 0)))
            return
        }


        // The job id is passed without a check and can be 0 when no job has been chosen. The item
        // type code is known to be non-empty here, so its !! cannot fail.
        viewModel.getGRissueNoList(
            viewModel.selectedGeneralType?.generalTypeId!!,
            viewModel.selectedDepartment.processorDeptId,
            viewModel.selectedJobNo.jobId,
            viewModel.selectedItemType.itemTypeCode!!
        )


    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears every ViewModel the activity holds, not only this one. The next fragment built in
        // this activity gets a fresh GeneralRecieveViewModel with no earlier selections. A
        // configuration change keeps them.
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().viewModelStore.clear()
        }
    }
}
