/*
 * Builds the first General Issue screen, where the user picks a general type, trans type, item
 * type, activity, department/processor, return type, service PO, shipping address and registered
 * billing address, and also enters e-way bill and vehicle details. Each spinner's list comes from
 * a LiveData in GeneralIssueViewModel, and each user pick is written back to a matching selected
 * field on the same view model. Some picks ask the view model to reload a later list: general type
 * and trans type drive the activity and department lists, and department drives the service PO
 * list. The next button checks the selections, packs them into a GItransDetail and opens
 * GeneralIssueItemsFragment with it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ActivtyTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GItransDetail
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ShippingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_general_issue.*
import java.util.Calendar

/**
 * All spinner state lives in the view model's selected fields and lists, so the adapters here only
 * mirror those lists and the listeners only copy picks back into them.
 */
class GeneralIssueFragment : Fragment() {
    /**
     * Holds the e-way bill date as formatted text; it is set to the current date in initialize and
     * replaced whenever the date picker confirms a date, and the next button reads this field
     * rather than the edit text.
     */
    var selectedBillDate = ""

    /**
     * Shared by the initial date text and every date picker, so reopening the picker starts on the
     * last date chosen rather than on today.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }
    /**
     * Assigned in onViewCreated before initialize runs, because every listener and observer set up
     * there reads or writes it.
     */
    private lateinit var viewModel: GeneralIssueViewModel
    private lateinit var progressDialog: ProgressDialog
    /**
     * Each adapter is created in initialize and refilled by its list's observer; position 0 of
     * each is treated as a non-pickable prompt entry.
     */
    private lateinit var generalTypeAdapter: ArrayAdapter<GeneralTypeListModel>
    private lateinit var transTypeAdapter: ArrayAdapter<TransTypeModel>
    private lateinit var itemTypeAdapter: ArrayAdapter<ItemTypeModel>
    private lateinit var activityAdapter: ArrayAdapter<ActivtyTypeModel>
    private lateinit var departmentAdapter: ArrayAdapter<ProcessorDeptModel>
    private lateinit var returnTypeAdapter: ArrayAdapter<ReturnTypeModel>
    private lateinit var servicePOAdapter: ArrayAdapter<ServicePOModel>
    private lateinit var shippingAddressAdapter: ArrayAdapter<ShippingAddressModel>
    private lateinit var regBillingAddressAdapter: ArrayAdapter<RegBillingAddressModel>


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_general_issue, container, false)
    }

    /**
     * Order matters here: the view model and progress dialog must exist before the observers and
     * click handler that use them, and initialize comes last so the spinners get adapters before
     * their list observers fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is only updated when hosted by HomeActivity, and the fragment's own tag is
        // what gets passed to it.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        // The view model is scoped to this fragment, so its lists and selections survive a
        // configuration change of this fragment.
        viewModel = ViewModelProviders.of(this).get(GeneralIssueViewModel::class.java)
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        // Touching outside the dialog does not close it, so the spinner stays up until the view
        // model posts false.
        progressDialog.setCanceledOnTouchOutside(false)

        // A true value shows the dialog and a false value hides it through DialogUtils, so the
        // view model alone decides when loading is visible.
        viewModel.showProgressDialog.observe(viewLifecycleOwner, Observer {
            if (it)
                progressDialog.show()
            else                DialogUtils.hideProgressDialog(progressDialog)

        })

        // The next button does nothing beyond a toast when isDataValid fails; only a full pass
        // builds the transfer object and navigates.
        nextScreen.setOnClickListener {
            val generalIssueItemsFragment = GeneralIssueItemsFragment()
            if (isDataValid()) {
                // These non-null assertions depend on isDataValid having already dereferenced the
                // same fields, so by this point the seven it checks are non-null; service PO and
                // shipping address are read here without that earlier check.
                val selectedGeneralType = viewModel.selectedGeneralType!!
                val selectedActivityType = viewModel.selectedActivityType!!
                val selectedItemType = viewModel.selectedItemType!!
                val selectedDepartment = viewModel.selectedDepartment!!
                val selectedRegBillingAddress = viewModel.selectedRegBillingAddress!!
                val selectedReturnType = viewModel.selectedReturnType!!
                val selectedServicePO = viewModel.selectedServicePO!!
                val selectedShippingAddress = viewModel.selectedShippingAddress!!
                val selectedTransType = viewModel.selectedTransType!!

                val remarks = remarksEditText.text.toString()
                val ewayBillNo = ewayBillNoEditText.text.toString()
                // The date comes from selectedBillDate, which holds the same text the date field
                // shows.
                val ewayBillDate = selectedBillDate
                val vehicleNo = vehicleNoEditText.text.toString()
                val personCarrying = personCarryingEditText.text.toString()

                // The argument order here must match the GItransDetail constructor, since several
                // arguments are plain strings that the compiler cannot tell apart.
                val gItransDetail = GItransDetail(
                    selectedGeneralType,
                    selectedActivityType,
                    selectedItemType,
                    selectedDepartment,
                    selectedRegBillingAddress,
                    selectedReturnType,
                    selectedServicePO,
                    selectedShippingAddress,
                    selectedTransType,
                    remarks,
                    ewayBillNo,
                    ewayBillDate,
                    vehicleNo,
                    personCarrying
                )

                // The next fragment reads its data from the "TRANS_DETAIL" key, so both sides must
                // use the same key.
                val bundle = Bundle()
                bundle.putParcelable("TRANS_DETAIL", gItransDetail)
                generalIssueItemsFragment.arguments = bundle
                // Replacing the child container and adding to the back stack lets the back button
                // return to this screen.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.fl_child_container,
                        generalIssueItemsFragment,
                        "Products"
                    )
                    .addToBackStack("frag1")
                    .commit()
            }

        }

        // Runs after the view model is set because the spinner listeners and list observers all
        // depend on it.
        initialize()
    }

    /**
     * The dialog opens on the date already in the calendar; on confirm the calendar is updated in
     * place, and both selectedBillDate and the given field receive the new date formatted with the
     * pattern dd-MMM-yyyy.
     */
    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextInputEditText) {
        val dataPickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                calendar.set(year, month, day)
                // DatePickerDialog reports a zero-based month, which matches Calendar's own month
                // numbering, so the value is passed to calendar.set unchanged.
                selectedBillDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
                tvDate.setText(selectedBillDate)
            }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH)
        )
        dataPickerDialog.show()
    }

    /**
     * Checks selections in a fixed order and stops at the first failure with a toast naming that
     * field, so the user sees one message at a time; numeric ids must be above zero and codes must
     * be non-null.
     */
    private fun isDataValid(): Boolean {
        // A general type id of 0 or less marks a prompt entry, so it counts as nothing chosen.
        if (viewModel.selectedGeneralType!!.generalTypeId <= 0) {
            Utils.showToast(context, "Select General Type to proceed")
            return false
        }
        // The trans, item and return types are checked by a null code instead of an id, so their
        // prompt entries are the ones without a code.
        if (viewModel.selectedTransType!!.transTypeCode == null) {
            Utils.showToast(context, "Select Trans Type to proceed")
            return false
        }
        if (viewModel.selectedItemType!!.itemTypeCode == null) {
            Utils.showToast(context, "Select Item Type to proceed")
            return false
        }
        // Placeholder activities posted by the general type listener carry id 0, so they fail
        // here. For example, choosing the prompt general type posts a one-entry activity list with
        // id 0. The observer then auto-selects it, and this check shows the activity toast.
        if (viewModel.selectedActivityType!!.activtyId <= 0) {
            Utils.showToast(context, "Select Activity Type to proceed")
            return false
        }
        if (viewModel.selectedDepartment!!.processorDeptId <= 0) {
            Utils.showToast(context, "Select Department/Processor to proceed")
            return false
        }
        if (viewModel.selectedReturnType!!.returnTypeCode == null) {
            Utils.showToast(context, "Select Return Type to proceed")
            return false
        }
        if (viewModel.selectedRegBillingAddress!!.billingAddressId <= 0) {
            Utils.showToast(context, "Select Reg. Billing Address to proceed")
            return false
        }


        // The service PO and shipping address selections are not checked before returning true.
        return true
    }

    /**
     * Unless the activity is being recreated for a configuration change, this clears every
     * ViewModel in the host activity's store, not only this fragment's.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().viewModelStore.clear()
        }
    }

    /**
     * Sets up the date field, then for each of the nine spinners creates an adapter, attaches it,
     * disables the spinner and installs a listener, and finally registers one observer per list.
     */
    private fun initialize() {
        // The field starts with today's date, so a date is always present even if the picker is
        // never opened.
        selectedBillDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")

        ewayBillDateEditText.setText(selectedBillDate)
        ewayBillDateEditText.setOnClickListener {
            showDatePickerDialog(calendar, ewayBillDateEditText)
        }

        // Position 0 is shown but cannot be picked from the dropdown, so the prompt entry at the
        // head of each list cannot be chosen again once the user has made a pick.
        generalTypeAdapter = object :
            ArrayAdapter<GeneralTypeListModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        generalTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        generalTypeSpinner.adapter = generalTypeAdapter
        // Each spinner stays disabled until its list observer has filled the adapter.
        generalTypeSpinner.isEnabled = false
        // A pick here drives the activity and department lists, because both depend on the general
        // type.
        generalTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                val generalTypeModel = generalTypeSpinner.selectedItem as GeneralTypeListModel
                // A selection callback can arrive when the list is refilled or reselected, not
                // only on a user pick; returning on an equal value avoids asking the view model to
                // reload the activity and department lists.
                if (viewModel.selectedGeneralType == generalTypeModel)
                    return
                viewModel.selectedGeneralType = generalTypeModel

                // A real general type reloads activities at once, but departments need both a
                // general type and a trans type code; without the code a single placeholder
                // department is posted instead.
                if (generalTypeModel.generalTypeId > 0) {
                    viewModel.getActivityList(generalTypeModel.generalTypeId)
                    if (viewModel.selectedTransType!!.transTypeCode != null)
                        viewModel.getDepartmentList(
                            generalTypeModel.generalTypeId, (viewModel.selectedTransType!!
                                .transTypeCode)!!
                        )
                    else
                        viewModel.departmentList.postValue(
                            arrayListOf(
                                ProcessorDeptModel(
                                    "Select Trans Type First", 0
                                )
                            )
                        )
                } else {
                    // Choosing the prompt general type replaces both dependent lists with one
                    // placeholder each, with id 0, so the validation checks reject them until a
                    // real type is picked.
                    viewModel.activityTypeList.postValue(
                        arrayListOf(
                            ActivtyTypeModel(
                                "Select General Type First ", 0
                            )
                        )
                    )
                    viewModel.departmentList.postValue(
                        arrayListOf(
                            ProcessorDeptModel(
                                "Select General Type First", 0
                            )
                        )
                    )
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        transTypeAdapter = object :
            ArrayAdapter<TransTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        transTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        transTypeSpinner.adapter = transTypeAdapter
        transTypeSpinner.isEnabled = false
        // A trans type pick only affects the department list, which needs the general type id
        // together with this code.
        transTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                val transTypeModel = transTypeSpinner.selectedItem as TransTypeModel
                // Compares codes rather than objects, so a refilled list holding the same code
                // does not reload departments; it also assumes selectedTransType is already
                // non-null.
                if (viewModel.selectedTransType!!.transTypeCode == transTypeModel.transTypeCode)
                    return
                viewModel.selectedTransType = transTypeModel
                // A code with no real general type yet does nothing, and the department list keeps
                // whatever the general type listener last posted.
                if (transTypeModel.transTypeCode != null) {
                    if (viewModel.selectedGeneralType!!.generalTypeId > 0)
                        viewModel.getDepartmentList(
                            viewModel.selectedGeneralType!!.generalTypeId,
                            transTypeModel.transTypeCode!!
                        )
                } else {
                    // The placeholder text tells the user which choice is missing: the trans type
                    // when a general type is set, otherwise the general type.
                    if (viewModel.selectedGeneralType!!.generalTypeId > 0)
                        viewModel.departmentList.postValue(
                            arrayListOf(
                                ProcessorDeptModel(
                                    "Select Trans Type First", 0
                                )
                            )
                        )
                    else
                        viewModel.departmentList.postValue(
                            arrayListOf(
                                ProcessorDeptModel(
                                    "Select General Type First", 0
                                )
                            )
                        )
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        itemTypeAdapter = object :
            ArrayAdapter<ItemTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        itemTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        itemTypeSpinner.adapter = itemTypeAdapter
        itemTypeSpinner.isEnabled = false
        // The item type has no dependants, so a pick is just stored on the view model.
        itemTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                val itemTypeModel = itemTypeSpinner.selectedItem as ItemTypeModel
                viewModel.selectedItemType = itemTypeModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        activityAdapter = object :
            ArrayAdapter<ActivtyTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        activityAdapter.setDropDownViewResource(R.layout.item_spinner)
        activityTypeSpinner.adapter = activityAdapter
        activityTypeSpinner.isEnabled = false
        // The activity list is reloaded from the general type listener; a pick here is only
        // stored.
        activityTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val activityTypeModel = activityTypeSpinner.selectedItem as ActivtyTypeModel
                viewModel.selectedActivityType = activityTypeModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        departmentAdapter = object :
            ArrayAdapter<ProcessorDeptModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        departmentAdapter.setDropDownViewResource(R.layout.item_spinner)
        departmentSpinner.adapter = departmentAdapter
        departmentSpinner.isEnabled = false
        // A real department reloads the service POs; a placeholder department, with id 0 or less,
        // replaces them with one prompt entry with id 0.
        departmentSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val departmentModel = departmentSpinner.selectedItem as ProcessorDeptModel
                viewModel.selectedDepartment = departmentModel
                if (departmentModel.processorDeptId > 0)
                    viewModel.getServicePOList(departmentModel.processorDeptId)
                else
                    viewModel.servicePOList.postValue(
                        arrayListOf(
                            ServicePOModel(
                                "Select Department/Processor First", 0
                            )
                        )
                    )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        returnTypeAdapter = object :
            ArrayAdapter<ReturnTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        returnTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        returnTypeSpinner.adapter = returnTypeAdapter
        returnTypeSpinner.isEnabled = false
        // Return type, service PO, shipping address and billing address picks are only stored;
        // none of them reloads another list.
        returnTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val returnTypeModel = returnTypeSpinner.selectedItem as ReturnTypeModel
                viewModel.selectedReturnType = returnTypeModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        servicePOAdapter = object :
            ArrayAdapter<ServicePOModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        servicePOAdapter.setDropDownViewResource(R.layout.item_spinner)
        servicePOSpinner.adapter = servicePOAdapter
        servicePOSpinner.isEnabled = false
        servicePOSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val servicePOModel = servicePOSpinner.selectedItem as ServicePOModel
                viewModel.selectedServicePO = servicePOModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        shippingAddressAdapter = object :
            ArrayAdapter<ShippingAddressModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        shippingAddressAdapter.setDropDownViewResource(R.layout.item_spinner)
        shippingAddressSpinner.adapter = shippingAddressAdapter
        shippingAddressSpinner.isEnabled = false
        shippingAddressSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val shippingAddressModel = shippingAddressSpinner.selectedItem as ShippingAddressModel
                viewModel.selectedShippingAddress = shippingAddressModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        regBillingAddressAdapter = object :
            ArrayAdapter<RegBillingAddressModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        regBillingAddressAdapter.setDropDownViewResource(R.layout.item_spinner)
        regBillAddressSpinner.adapter = regBillingAddressAdapter
        regBillAddressSpinner.isEnabled = false
        regBillAddressSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?,
                i: Int, l: Long
            ) {
                val regBillingAddressModel = regBillAddressSpinner.selectedItem as RegBillingAddressModel
                viewModel.selectedRegBillingAddress = regBillingAddressModel
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }


        // Every list observer below works the same way: it refills the adapter, enables the
        // spinner, and if the list has one entry it selects that entry and disables the spinner,
        // since nothing else can be chosen.
        viewModel.generalTypeList.observe(viewLifecycleOwner, Observer {
            generalTypeAdapter.clear()
            generalTypeAdapter.addAll(it)
            generalTypeSpinner.isEnabled = true

            // With one entry the spinner already shows position 0, so only the view model needs
            // updating; this is how a posted placeholder becomes the current selection.
            if (it.size == 1) {
                viewModel.selectedGeneralType = it[0]
                generalTypeSpinner.isEnabled = false
            }

            // With several entries, a real previous selection is restored. getPosition gives -1
            // when that value is not in the new list, and coerceAtLeast turns that into 0, the
            // prompt entry.
            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedGeneralType?.generalTypeId!! > 0)
                    generalTypeSpinner.setSelection(
                        generalTypeAdapter.getPosition
                            (
                            viewModel.selectedGeneralType
                        ).coerceAtLeast(0)
                    )
            }
        })

        // A previous trans type is restored only when it has a code, so the prompt entry is never
        // re-selected on purpose.
        viewModel.transTypeList.observe(viewLifecycleOwner, Observer {
            transTypeAdapter.clear()
            transTypeAdapter.addAll(it)
            transTypeSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedTransType = it[0]
                transTypeSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedTransType?.transTypeCode != null)
                    transTypeSpinner.setSelection(
                        transTypeAdapter.getPosition
                            (
                            viewModel.selectedTransType
                        ).coerceAtLeast(0)
                    )
            }
        })

        // The same restore rule as for trans type applies, keyed on a non-null item type code.
        viewModel.itemTypeList.observe(viewLifecycleOwner, Observer {
            itemTypeAdapter.clear()
            itemTypeAdapter.addAll(it)
            itemTypeSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedItemType = it[0]
                itemTypeSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedItemType?.itemTypeCode != null)
                    itemTypeSpinner.setSelection(
                        itemTypeAdapter.getPosition
                            (
                            viewModel.selectedItemType
                        ).coerceAtLeast(0)
                    )
            }
        })

        // A placeholder activity list from the general type listener has one entry, so it lands in
        // the single-entry branch and locks the spinner on the placeholder.
        viewModel.activityTypeList.observe(viewLifecycleOwner, Observer {
            activityAdapter.clear()
            activityAdapter.addAll(it)
            activityTypeSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedActivityType = it[0]
                activityTypeSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedActivityType?.activtyId!! > 0)
                    activityTypeSpinner.setSelection(
                        activityAdapter.getPosition
                            (
                            viewModel.selectedActivityType
                        ).coerceAtLeast(0)
                    )
            }
        })

        // A one-entry placeholder department sets selectedDepartment directly, without a
        // department listener callback, so the service PO list is not reset from here.
        viewModel.departmentList.observe(viewLifecycleOwner, Observer {
            departmentAdapter.clear()
            departmentAdapter.addAll(it)
            departmentSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedDepartment = it[0]
                departmentSpinner.isEnabled = false
            }

            //Select default Item if present in List
            if (it.size > 1 && viewModel.selectedDepartment!!.processorDeptId > 0)
                // A previous department is restored when its id is still above 0, and this assumes
                // selectedDepartment is non-null; a missing one maps to the prompt at position 0.
                departmentSpinner.setSelection(
                    departmentAdapter.getPosition
                        (
                        viewModel.selectedDepartment
                    ).coerceAtLeast(0)
                )

        })

        // Return types follow the same refill, single-entry lock and restore rules, with a
        // non-null code marking a real choice.
        viewModel.returnTypeList.observe(viewLifecycleOwner, Observer {
            returnTypeAdapter.clear()
            returnTypeAdapter.addAll(it)
            returnTypeSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedReturnType = it[0]
                returnTypeSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedReturnType?.returnTypeCode != null)
                    returnTypeSpinner.setSelection(
                        returnTypeAdapter.getPosition
                            (
                            viewModel.selectedReturnType
                        ).coerceAtLeast(0)
                    )
            }
        })

        // A one-entry service PO list, such as the department placeholder, is locked in as the
        // selection; restore needs a non-null selection with a positive poId.
        viewModel.servicePOList.observe(viewLifecycleOwner, Observer {
            servicePOAdapter.clear()
            servicePOAdapter.addAll(it)
            servicePOSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedServicePO = it[0]
                servicePOSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedServicePO?.poId!! > 0)
                    servicePOSpinner.setSelection(
                        servicePOAdapter.getPosition
                            (
                            viewModel.selectedServicePO
                        ).coerceAtLeast(0)
                    )
            }

        })

        // Shipping addresses restore a prior choice only when its id is above 0, and this assumes
        // the selected value is non-null.
        viewModel.shippingAddressList.observe(viewLifecycleOwner, Observer {
            shippingAddressAdapter.clear()
            shippingAddressAdapter.addAll(it)
            shippingAddressSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedShippingAddress = it[0]
                shippingAddressSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedShippingAddress?.shippingAddressId!! > 0)
                    shippingAddressSpinner.setSelection(
                        shippingAddressAdapter.getPosition
                            (
                            viewModel.selectedShippingAddress
                        ).coerceAtLeast(0)
                    )
            }
        })

        // Billing addresses follow the same rules; with exactly one entry it is chosen
        // automatically, so that one address must itself have a positive id to pass validation.
        viewModel.regBillingAddressList.observe(viewLifecycleOwner, Observer {
            regBillingAddressAdapter.clear()
            regBillingAddressAdapter.addAll(it)
            regBillAddressSpinner.isEnabled = true

            if (it.size == 1) {
                viewModel.selectedRegBillingAddress = it[0]
                regBillAddressSpinner.isEnabled = false
            }

            if (it.size > 1) {
                //Select default Item if present in List
                if (viewModel.selectedRegBillingAddress?.billingAddressId!! > 0)
                    regBillAddressSpinner.setSelection(
                        regBillingAddressAdapter.getPosition
                            (
                            viewModel.selectedRegBillingAddress
                        ).coerceAtLeast(0)
                    )
            }
        })

    }


}
