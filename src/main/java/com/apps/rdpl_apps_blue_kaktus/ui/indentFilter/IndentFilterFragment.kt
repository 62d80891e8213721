package com.apps.rdpl_apps_blue_kaktus.ui.indentFilter

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.ItemSearchDialogFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Filter of the indent list: dates, department, item and the ongoing / completed flags, stored in
 * the preferences IndentListFragment reads (and Utils.resetIndentFilter clears).
 */
class IndentFilterFragment : Fragment() {

    private var departmentId = ""
    private var itemId = ""
    private val fromCalendar by lazy { Calendar.getInstance() }
    private val toCalendar by lazy { Calendar.getInstance() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.ChipTheme)
        return inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_indent_filter, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("Filter")
        }
        // Dates are stored as yyyy-MM-dd and shown as dd-MMM-yy.
        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setText(
            Utils.formatDate(SharedPreference.getStringPreference(context, "indent_from_date"), "yyyy-MM-dd", "dd-MMM-yy"))
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setText(
            Utils.formatDate(SharedPreference.getStringPreference(context, "indent_to_date"), "yyyy-MM-dd", "dd-MMM-yy"))
        itemId = SharedPreference.getStringPreference(context, "indent_item_id")
        requireView().findViewById<Chip>(R.id.chipOngoing).isChecked =
            SharedPreference.getBooleanPreference(context, "indent_ongoing")
        requireView().findViewById<Chip>(R.id.chipCompleted).isChecked =
            SharedPreference.getBooleanPreference(context, "indent_completed")

        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setOnClickListener {
            showDatePickerDialog(fromCalendar, requireView().findViewById(R.id.etFromDate))
        }
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setOnClickListener {
            showDatePickerDialog(toCalendar, requireView().findViewById(R.id.etToDate))
        }
        requireView().findViewById<TextInputEditText>(R.id.etItem).setOnClickListener {
            val dialog = ItemSearchDialogFragment()
            dialog.fragmentInteraction = object : ItemSearchDialogFragment.FragmentInteraction {
                override fun onItemSelected(itemNameModel: GIitemNameModel) {
                    itemId = itemNameModel.itemId.toString()
                    requireView().findViewById<TextInputEditText>(R.id.etItem).setText(itemNameModel.itemName)
                    dialog.dismiss()
                }
            }
            dialog.show(childFragmentManager, "Dialog")
        }
        requireView().findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            applyFilter()
        }
        requireView().findViewById<Button>(R.id.btnClearFilter).setOnClickListener {
            Utils.resetIndentFilter(context)
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
                callback.onIndentFilterClear()
            }
        }
        callApiGetDepartmentList()
    }

    private fun applyFilter() {
        SharedPreference.setStringPreference(context, "indent_from_date", Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etFromDate).text.toString().trim(), "dd-MMM-yy", "yyyy-MM-dd"))
        SharedPreference.setStringPreference(context, "indent_to_date", Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etToDate).text.toString().trim(), "dd-MMM-yy", "yyyy-MM-dd"))
        SharedPreference.setStringPreference(context, "indent_department_id", departmentId)
        SharedPreference.setStringPreference(context, "indent_item_id", itemId)
        SharedPreference.setBooleanPreference(context, "indent_ongoing",
            requireView().findViewById<Chip>(R.id.chipOngoing).isChecked)
        SharedPreference.setBooleanPreference(context, "indent_completed",
            requireView().findViewById<Chip>(R.id.chipCompleted).isChecked)
        if (context is HomeActivity) {
            (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
            callback.onIndentFilterApply()
        }
    }

    private fun callApiGetDepartmentList() {
        val result = ServiceGenerator.getInstance().services.getDepartments(Utils.getBasicParams(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<DepartmentModel>>() {
                override fun onSuccess(departmentList: ArrayList<DepartmentModel>) {
                    // Index 0 is the placeholder with an empty id: no department filter.
                    departmentList.add(0, DepartmentModel("", "Please select department."))
                    val spinner = requireView().findViewById<Spinner>(R.id.spDepartment)
                    val adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner, departmentList)
                    adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                    spinner.adapter = adapter
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            departmentId = departmentList[position].departmentId
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                    val stored = SharedPreference.getStringPreference(context, "indent_department_id")
                    spinner.setSelection(maxOf(0, departmentList.indexOfFirst { it.departmentId == stored }))
                }

                override fun onError(e: Throwable) {
                    Utils.showError(context, e.message)
                }
            })
        DisposableManager.add(result)
    }

    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextInputEditText) {
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                tvDate.setText(SimpleDateFormat("dd-MMM-yy", Locale.getDefault()).format(calendar.time))
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /** Set through setIndentFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: IndentFilterCallBack

    interface IndentFilterCallBack {
        fun onIndentFilterApply()

        fun onIndentFilterClear()
    }

    fun setIndentFilterFragment(callback: IndentFilterCallBack) {
        this.callback = callback
    }
}
