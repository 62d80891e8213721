/*
 * Collects the header of a material issue (date, department or job worker, registered billing
 * address, e-way bill number, carrier, vehicle and remarks) and hands it to
 * MaterialIssueNextFragment. onViewCreated fills the date, starts two independent network loads
 * that fill the two searchable spinners, and attaches selection listeners that copy the chosen
 * item's name and id into fields. Each load runs on the io scheduler, delivers on the computation
 * scheduler, then hops to the main thread before touching views. The Next button passes the stored
 * ids and the raw text inputs on only after okToGoNext accepts them.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.DepartmentDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.RegBillAddDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import timber.log.Timber

class MaterialIssueFragment : Fragment() {

    /**
     * Blank means not yet set; setupCurrentDate fills it with today only then, so a date already
     * held survives the view being rebuilt.
     */
    private var currentDate = ""

    lateinit var departmentListAdapter: ArrayAdapter<DepartmentDropdownModelMI>
    /**
     * Selected name and id stay blank until a real item is picked; okToGoNext treats a blank id as
     * no choice.
     */
    private var selectedDepartment = ""
    private var selectedDepartmentId = ""
    /**
     * Replaced wholesale by each successful load, with a prompt entry inserted at index 0 so list
     * indices equal spinner positions.
     */
    var departmentList = arrayListOf<DepartmentDropdownModelMI>()
    /**
     * Stays -1 until a real item is picked, which keeps the re-select step in the listener
     * inactive.
     */
    private var selectedDepartmentPosition = -1

    lateinit var regBillAddListAdapter: ArrayAdapter<RegBillAddDropdownModelMI>
    private var selectedRegBillAdd = ""
    private var selectedRegBillAddId = ""
    var regBillAddList = arrayListOf<RegBillAddDropdownModelMI>()
    private var selectedRegBillAddPosition = -1

    /**
     * Created at the current moment on first use; the date picker both reads and mutates it.
     */
    private val calendar by lazy { Calendar.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_material_issue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opts the fragment into the options menu callbacks.
        setHasOptionsMenu(true)

        // The toolbar is only updated when hosted by HomeActivity, and this fragment's tag is
        // passed as its label.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }

        setupCurrentDate()

        // Both loads are asynchronous, so their adapters arrive on the main thread later, after
        // the listeners below are already attached.
        setupDepartmentDropdown()

        setupRegBillAddDropdown()

        setupNextButton()
    }

    private fun setupCurrentDate() {
        if (currentDate == "")
            currentDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
        requireView().findViewById<TextView>(R.id.current_date_text_view).text = currentDate
    }

    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextView) {
        // calendar[year, month] = dayOfMonth is the indexed-set operator, i.e. Calendar.set(year,
        // month, dayOfMonth); the picker's month is zero-based like Calendar's, so no shift is
        // needed.
        val listener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar[year, month] = dayOfMonth

                currentDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
                tvDate.text = currentDate
            }
        // The dialog opens on the date the calendar currently holds.
        val dialog = DatePickerDialog(requireContext(),
            listener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH])
        dialog.show()
    }

    private fun setupDepartmentDropdown() {
        initializeDepartmentDropdown()
        setDepartmentOnClickListener()
    }

    private fun setupRegBillAddDropdown() {
        initializeRegBillAddDropdown()
        setRegBillAddOnClickListener()
    }

    private fun initializeDepartmentDropdown() {
        // The dialog cannot be dismissed by the user; only the success or error path below hides
        // it.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val jsonObject: JsonObject = Utils.getBasicParams(context)
        val disposableSingleObserverDepartmentListMI = object :
            DisposableSingleObserver<ArrayList<DepartmentDropdownModelMI>>() {
            override fun onSuccess(jsonarray: ArrayList<DepartmentDropdownModelMI>) {
                // A new list replaces the old one; the prompt at index 0 has an empty id, so it
                // can never satisfy okToGoNext.
                departmentList = jsonarray

                val tempLabourDropdownModel = DepartmentDropdownModelMI("Please select Department/Job Worker", "")
                departmentList.add(0, tempLabourDropdownModel)
                Timber.d(departmentList.toString())

                // onSuccess runs on a computation thread, so all view work is posted to the main
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect {
                    // The response can arrive after the view is destroyed; then only the dialog is
                    // hidden, avoiding requireView on a missing view.
                    if (this@MaterialIssueFragment.view == null) {
                        DialogUtils.hideProgressDialog(progressDialog)
                        return@scheduleDirect
                    }
                    departmentListAdapter = ArrayAdapter(
                        requireContext(), R.layout.item_spinner, departmentList)
                    departmentListAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                    requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).adapter = departmentListAdapter
                    requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).setTitle(getString(R.string.select_department))
                    DialogUtils.hideProgressDialog(progressDialog)
                }
            }

            override fun onError(e: Throwable) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    DialogUtils.hideProgressDialog(progressDialog)
                    Utils.showError(context, e.message)
                }
            }
        }

        // subscribeOn(io) runs the request off the main thread; observeOn(computation) means the
        // list mutation above also happens off the main thread.
        val observableDepartmentListMI = ServiceGenerator.getInstance().services.getMIProcessorDeptList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(disposableSingleObserverDepartmentListMI)
        // Registered with DisposableManager so the subscription can be disposed from there.
        DisposableManager.add(observableDepartmentListMI)
    }

    private fun setDepartmentOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt, so picking it changes no stored value.
                if (position > 0) {
                    selectedDepartment = departmentList[position].processorDept
                    Timber.d("selectedDepartment: $selectedDepartment")

                    selectedDepartmentId = departmentList[position].processorDeptId
                    Timber.d("selectedDepartmentId: $selectedDepartmentId")
                    selectedDepartmentPosition = position
                    Timber.d("setDepartmentOnClickListener called, position = $position")
                }
                // After a real choice, landing on the prompt snaps the spinner back to the
                // remembered position; e.g. having chosen 3, picking 0 calls setSelection(3).
                if (selectedDepartmentPosition > 0) {
                    requireView().findViewById<SearchableSpinner>(R.id.department_searchable_spinner).setSelection(selectedDepartmentPosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun initializeRegBillAddDropdown() {
        // Same non-cancelable progress dialog pattern as the department load.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val jsonObject: JsonObject = Utils.getBasicParams(context)
        val disposableSingleObserverRegBillAddListMI = object :
            DisposableSingleObserver<ArrayList<RegBillAddDropdownModelMI>>() {
            override fun onSuccess(jsonarray: ArrayList<RegBillAddDropdownModelMI>) {
                // The same list object is kept, so jsonarray and regBillAddList refer to one list
                // after the prompt is inserted.
                regBillAddList = jsonarray

                val tempRegBillAddDropdownModel = RegBillAddDropdownModelMI("Please select Reg. Bill Address", "")
                regBillAddList.add(0, tempRegBillAddDropdownModel)
                Timber.d(regBillAddList.toString())

                AndroidSchedulers.mainThread().scheduleDirect {
                    if (this@MaterialIssueFragment.view == null) {
                        DialogUtils.hideProgressDialog(progressDialog)
                        return@scheduleDirect
                    }
                    regBillAddListAdapter = ArrayAdapter(
                        requireContext(), R.layout.item_spinner, regBillAddList)
                    regBillAddListAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner).adapter = regBillAddListAdapter
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner).setTitle(getString(R.string.select_reg_bill_add))
                    DialogUtils.hideProgressDialog(progressDialog)

                    // Preselect the billing address matching the stored location
                    val locationId = SharedPreference.getIntegerPreference(context, "location_id")

                    var tempRegBillAddDropdownModelMatch: RegBillAddDropdownModelMI? = null
                    // Because jsonarray is the same list as regBillAddList, the loop also visits
                    // the prompt entry; entries with a null or empty id are skipped, and the first
                    // id that parses to locationId wins. A non-numeric id makes Integer.parseInt
                    // throw NumberFormatException.
                    for (regBillAdd in jsonarray) {
                        if (!regBillAdd.billingAddressId.isNullOrEmpty()) {
                            if (Integer.parseInt(regBillAdd.billingAddressId) == locationId) {
                                tempRegBillAddDropdownModelMatch = regBillAdd
                                break
                            }
                        }
                    }
                    // getPosition finds the matched instance's index; setSelection then fires the
                    // listener, which records its name and id as if the user had chosen it. With
                    // no match the spinner stays on the prompt.
                    if (tempRegBillAddDropdownModelMatch != null)
                        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner).setSelection(regBillAddListAdapter.getPosition(tempRegBillAddDropdownModelMatch))
                }
            }

            override fun onError(e: Throwable) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    DialogUtils.hideProgressDialog(progressDialog)
                    Utils.showError(context, e.message)
                }
            }
        }

        val observableRegBillAddListMI = ServiceGenerator.getInstance().services.getMIRegBillAddressList(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(disposableSingleObserverRegBillAddListMI)
        DisposableManager.add(observableRegBillAddListMI)
    }

    private fun setRegBillAddOnClickListener() {
        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt and is ignored, as in the department listener.
                if (position > 0) {
                    selectedRegBillAdd = regBillAddList[position].billingAddress
                    Timber.d("selectedRegBillAdd: $selectedRegBillAdd")

                    selectedRegBillAddId = regBillAddList[position].billingAddressId
                    Timber.d("selectedRegBillAddId: $selectedRegBillAddId")
                    selectedRegBillAddPosition = position
                    Timber.d("setRegBillAddOnClickListener called, position = $position")
                }
                // Restores the last real choice when the prompt is picked, keeping the stored id
                // and the visible selection consistent.
                if (selectedRegBillAddPosition > 0) {
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_add_searchable_spinner).setSelection(selectedRegBillAddPosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun setupNextButton() {
        setNextButttonOnClickListener()
    }

    /**
     * Navigation only proceeds when okToGoNext returns true; otherwise that method has already
     * shown the reason.
     */
    private fun setNextButttonOnClickListener() {
        requireView().findViewById<TextView>(R.id.next_button_text_view).setOnClickListener {
            Timber.d("Next Button Called")

            if (okToGoNext()) {
                // The date goes as formatted text, the two selections as ids, and the four inputs
                // as their raw, untrimmed text.
                val fragment = MaterialIssueNextFragment.newInstance(
                    currentDate,
                    selectedDepartmentId,
                    selectedRegBillAddId,
                    requireView().findViewById<TextInputEditText>(R.id.eway_bill_num_text_input_edit_text).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.person_carrying_text_input_edit_text).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.vechile_num_text_input_edit_text).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.remarks_text_input_edit_text).text.toString()
                )
                // Replaces the content of fl_child_container and pushes the transaction under the
                // name "Material Issue", so Back returns to this screen with its fields still
                // held.
                val activity = context as HomeActivity
                val fragmentManager = activity.supportFragmentManager
                fragmentManager.beginTransaction().replace(R.id.fl_child_container, fragment, "nextMaterialIssueFragment").addToBackStack("Material Issue").commit()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one long toast and returns
     * false. The two ids must be non-blank; the text limits are 15 characters for the e-way bill
     * number, 200 for the person carrying, 200 for the vehicle number and 8000 for remarks. For
     * example, a 16-character e-way number is rejected, while empty text fields pass.
     */
    private fun okToGoNext(): Boolean {
        if (selectedDepartmentId == "") {
            Toast.makeText(activity, getString(R.string.please_select_department), Toast.LENGTH_LONG).show()
            return false
        } else if (selectedRegBillAddId == "") {
            Toast.makeText(activity, getString(R.string.please_select_reg_bill_add), Toast.LENGTH_LONG).show()
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.eway_bill_num_text_input_edit_text).text.toString().length > 15) {
            Toast.makeText(activity, getString(R.string.eway_bill_num_length_error), Toast.LENGTH_LONG).show()
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.person_carrying_text_input_edit_text).text.toString().length > 200) {
            Toast.makeText(activity, getString(R.string.person_carrying_length_error), Toast.LENGTH_LONG).show()
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.vechile_num_text_input_edit_text).text.toString().length > 200) {
            Toast.makeText(activity, getString(R.string.vechile_num_length_error), Toast.LENGTH_LONG).show()
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.remarks_text_input_edit_text).text.toString().length > 8000) {
            Toast.makeText(activity, getString(R.string.remarks_length_error), Toast.LENGTH_LONG).show()
            return false
        }

        // The names are only logged here; just the ids reach the next screen.
        Timber.d("onNextClick selectedDepartment: $selectedDepartment")
        Timber.d("onNextClick selectedRegBillAdd: $selectedRegBillAdd")
        return true
    }

    companion object {

        @JvmStatic
        fun newInstance(): MaterialIssueFragment {
            return MaterialIssueFragment()
        }
    }
}
