/*
 * Runs the first step of a return: the user picks a return type, supplier and registered billing
 * address from three searchable spinners, sees the return date, types remarks, and then moves on
 * to ReturnItemsFragment. All choices live in an activity-scoped ReturnViewModel, so they outlive
 * this fragment's view while it sits on the back stack. The spinners are filled by observing that
 * model's three lists, and those observers restore an earlier choice when the view is rebuilt.
 * Changing supplier or return type while items already exist asks before the item list is emptied.
 * onViewCreated must call initialize only after the view exists, since every step there uses
 * requireView.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemData
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.util.Calendar
import timber.log.Timber

class ReturnFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so any fragment there that asks for ReturnViewModel through
     * activityViewModels gets this same instance and its selections; onDestroy clears it when the
     * flow ends.
     */
    internal val viewModel : ReturnViewModel by activityViewModels()

    /**
     * Created on first use and kept for the fragment's life, not the view's, so a date set through
     * showDatePickerDialog is what initialize shows again when the view is rebuilt.
     */
    private val calendar : Calendar by lazy { Calendar.getInstance() }

    /**
     * Built anew in every onViewCreated and then shown or hidden only by the showProgressDialog
     * observer.
     */
    private lateinit var progressDialog : ProgressDialog

    private var selectedDate =""

    /**
     * All three adapters are assigned in initialize; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var   supplierAdapter : ArrayAdapter<SupplierModel>
    private lateinit var   addressAdapter : ArrayAdapter<RegBillingAddressModel>
    lateinit var   returnTypeAdapter : ArrayAdapter<ReturnTypeModel>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_return, container, false)
    }

    /**
     * Clearing the menu hides any items the activity would add while this screen is shown; Android
     * only calls this because onViewCreated enables setHasOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Only a HomeActivity host gets its toolbar set, using this fragment's tag, which is null
        // if the fragment was added without one.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(getTag())
        }
        // Progress state is observed on a fragment-scoped view model
        val viewModel: ReturnViewModel by viewModels()
        viewModel.apply {
            progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            // Touches outside do not dismiss it, so it stays up until showProgressDialog turns
            // false.
            progressDialog.setCanceledOnTouchOutside(false)
            // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, and a
            // fresh dialog and observer are set up on the next view.
            showProgressDialog.observe(viewLifecycleOwner, { isVisible ->
                run {
                    if (isVisible) {
                        progressDialog.show()
                    } else {
                        DialogUtils.hideProgressDialog(progressDialog)
                    }
                }
            })

        }
        initialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every view model in the activity's store, including the shared ReturnViewModel,
        // unless the activity is only being recreated, so the next return flow starts with no
        // selections. This runs in onDestroy, not
        // onDestroyView, so state is kept while the fragment is only on the back stack.
        if (!requireActivity().isChangingConfigurations) requireActivity().viewModelStore.clear()
    }

    private fun initialize() {
        // Checks run in a fixed order, return type, then supplier, then address, and only the
        // first missing choice is reported; a supplier or address id of zero or less counts as
        // none chosen.
        requireView().findViewById<TextView>(R.id.next_screen).setOnClickListener {

            if(viewModel.selectedReturnType.returnTypeCode.isNullOrEmpty())
            {
                Utils.showToast(context, "Select Return Type First")
            }
            else
            if (viewModel.selectedSupplier.supplierId<=0)
            {
                Utils.showToast(context, "Select Supplier First")
            }
            else
            if (viewModel.selectedRegBillingAdrress.billingAddressId<=0)
            {
                Utils.showToast(context, "Select Reg Billing Address First")
            }
            else {

                val fragment2 = ReturnItemsFragment()
                    val bundle = Bundle()
                    viewModel.remarks=requireView().findViewById<TextInputEditText>(R.id.remarks_edit_text).text.toString()
                    // The remarks go both into the view model and into the ReturnItemData parcel,
                    // which carries supplier, address, return type and date under the key "key"
                    // for ReturnItemsFragment to read.
                    bundle.putParcelable("key", ReturnItemData(viewModel.selectedSupplier,viewModel.selectedRegBillingAdrress,viewModel.selectedReturnType,viewModel.returnDate,requireView().findViewById<TextInputEditText>(R.id.remarks_edit_text).text.toString()))
                    fragment2.arguments = bundle
                    Timber.d("Selected Supplier ${viewModel.selectedSupplier}")
                    // replace puts the items screen in fl_child_container under the tag Items and
                    // adds the step to the back stack as frag1, so Back returns here with the view
                    // rebuilt and selections restored from the view model.
                    requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_child_container, fragment2,"Items").addToBackStack("frag1").commit()

            }

        }

        viewModel.apply {
            // Runs on every view creation, so returnDate is reset to the calendar's current value
            // in day, short month, four-digit year form, replacing any date already held in the
            // view model.
            returnDate = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
            requireView().findViewById<TextInputEditText>(R.id.return_date_edit_text).setText(returnDate)
              requireView().findViewById<TextInputEditText>(R.id.return_date_edit_text).setOnClickListener {
            }

        }
        // Position 0 is disabled in the drop-down, so the first entry of the list can appear as
        // the initial pick but the user can't choose it again; the return type and address
        // adapters follow the same rule.
        supplierAdapter = object : ArrayAdapter<SupplierModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        supplierAdapter.setDropDownViewResource(R.layout.item_spinner)
        val spinner = requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner)
        spinner.adapter = supplierAdapter
        // Stays disabled until supplierList delivers data; its observer then enables it.
        requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner).isEnabled= false
        requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                var alertDialog: AlertDialog?=null
                viewModel.apply {
                    val item = spinner.selectedItem as SupplierModel
                    // Android also calls this on the spinner's first layout and after
                    // setSelection, so the id check keeps a re-selection of the current supplier,
                    // such as the Cancel reset below, from doing anything.
                    if (item.supplierId != this.selectedSupplier.supplierId) {
                        // With items already added, the new supplier is stored only after Yes,
                        // which also empties returnItemsList; with an empty list it is stored at
                        // once; if returnItemsList has no value yet, neither branch runs and the
                        // pick is not stored.
                        this.returnItemsList.value?.let {
                            if (it.isNotEmpty()) {
                                context?.let {
                                    val builder: AlertDialog.Builder? =
                                        AlertDialog.Builder(it)
                                    builder?.apply {
                                    setMessage("Changing this will delete any added items, Continue?")
                                        .setTitle("Change Selection")
                                        setPositiveButton("Yes",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                viewModel.selectedSupplier = item
                                                // postValue hands the empty list to observers later
                                                // on the main thread, not immediately.
                                                viewModel.returnItemsList.postValue(arrayListOf())
                                            })
                                        // Cancel moves the spinner back to the stored supplier,
                                        // found through getPosition and equals; the callback this
                                        // triggers sees the same id and stops.
                                        setNegativeButton("Cancel",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                requireView().findViewById<SearchableSpinner>(
                                                    R.id.supplier_spinner
                                                ).setSelection(
                                                    supplierAdapter.getPosition(
                                                        viewModel.selectedSupplier
                                                    )
                                                )
                                            })
                                    }
                                    if (builder != null) {
                                        alertDialog = builder.create()
                                    }
                                }
                            } else {
                                viewModel.selectedSupplier = item
                            }
                        }

                        // alertDialog stays null unless the confirmation was built, so nothing is
                        // shown when the pick was stored directly or the list had no value.
                        alertDialog?.show()

                    }
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        returnTypeAdapter = object : ArrayAdapter<ReturnTypeModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        returnTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        val spinner2 = requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner)
        spinner2.adapter = returnTypeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner).isEnabled= false
        requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                var alertDialog: AlertDialog?=null
                viewModel.apply {
                    val item = spinner2.selectedItem as ReturnTypeModel
                    // Same flow as the supplier listener, but the current choice is matched by its
                    // returnTypeCode string, so two types with equal codes count as no change.
                    if (item.returnTypeCode != this.selectedReturnType.returnTypeCode) {
                        this.returnItemsList.value?.let {
                            if (it.isNotEmpty()) {
                                context?.let {
                                    val builder: AlertDialog.Builder? =
                                        AlertDialog.Builder(it)
                                    builder?.apply {
                                        setMessage("Changing this will delete any added items, Continue?")
                                            .setTitle("Change Selection")
                                        setPositiveButton("Yes",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                viewModel.selectedReturnType = item
                                                viewModel.returnItemsList.postValue(arrayListOf())
                                            })
                                        setNegativeButton("Cancel",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                requireView().findViewById<SearchableSpinner>(
                                                    R.id.return_type_spinner
                                                ).setSelection(
                                                    returnTypeAdapter.getPosition(
                                                        viewModel.selectedReturnType
                                                    )
                                                )
                                            })
                                    }
                                    if (builder != null) {
                                        alertDialog = builder.create()
                                    }
                                }
                            } else {
                                viewModel.selectedReturnType = item
                            }
                        }

                        alertDialog?.show()

                    }
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        addressAdapter = object : ArrayAdapter<RegBillingAddressModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        addressAdapter.setDropDownViewResource(R.layout.item_spinner)
        val spinner3 = requireView().findViewById<SearchableSpinner>(R.id.address_spinner)
        spinner3.adapter = addressAdapter
        requireView().findViewById<SearchableSpinner>(R.id.address_spinner).isEnabled= false
        requireView().findViewById<SearchableSpinner>(R.id.address_spinner).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                viewModel.apply {

                   // Unlike supplier and return type, an address change never asks for
                   // confirmation and never clears returnItemsList; the pick, including the first
                   // entry reported on layout, is stored at once.
                   val item = requireView().findViewById<SearchableSpinner>(R.id.address_spinner).selectedItem as RegBillingAddressModel
                    selectedRegBillingAdrress = item
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // Each emission replaces the adapter contents and re-enables the spinner before the size
        // checks decide whether to lock it again.
        viewModel.returnTypeList.observe(viewLifecycleOwner, Observer {
            returnTypeAdapter.clear()
            returnTypeAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner).isEnabled = true

            // With exactly one type, that type is chosen for the user and the spinner is disabled
            // again, since there is nothing else to pick.
            if (it.size == 1) {
                viewModel.selectedReturnType = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner).isEnabled = false
            }
            // With several types and an earlier choice that has a code, the spinner moves back to
            // that choice, as when returning from the items screen; a choice missing from the new
            // list gives getPosition -1, which is clamped to 0, the first entry.
            if (it.size>1) {
                viewModel.selectedReturnType?.let { selected ->
                    if (!selected.returnTypeCode.isNullOrEmpty()) {
                        var no = returnTypeAdapter.getPosition(viewModel.selectedReturnType)
                        if (no < 0) no = 0
                        requireView().findViewById<SearchableSpinner>(R.id.return_type_spinner).setSelection(no)
                    }
                }
            }

        })
        viewModel.regBillingAddressList.observe(viewLifecycleOwner, Observer {
            addressAdapter.clear()
            addressAdapter.addAll(it)
                requireView().findViewById<SearchableSpinner>(R.id.address_spinner).isEnabled = true
                if (it.size == 1) {
                    viewModel.selectedRegBillingAdrress = it[0]
                    requireView().findViewById<SearchableSpinner>(R.id.address_spinner).isEnabled = false
                }
                // Same restore rule as for return types, but an earlier choice is recognised by
                // billingAddressId above zero instead of by a non-empty code.
                if (it.size>1 && viewModel.selectedRegBillingAdrress.billingAddressId>0) {
                    var no = addressAdapter.getPosition(viewModel.selectedRegBillingAdrress)
                    if (no < 0) no = 0
                    requireView().findViewById<SearchableSpinner>(R.id.address_spinner).setSelection(no)
                }


        })
        viewModel.supplierList.observe(viewLifecycleOwner, Observer {
            supplierAdapter.clear()
            supplierAdapter.addAll(it)
            requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner).isEnabled = true

            if (it.size == 1) {
                viewModel.selectedSupplier = it[0]
                requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner).isEnabled = false
            }
            // Restore needs supplierId above zero; for example, with three suppliers and the
            // stored one at index 2, the spinner moves to 2, which fires the listener with an
            // equal id and so changes nothing.
            if (it.size>1 && viewModel.selectedSupplier.supplierId>0) {
                var no = supplierAdapter.getPosition(viewModel.selectedSupplier)
                if (no < 0) no = 0
                requireView().findViewById<SearchableSpinner>(R.id.supplier_spinner).setSelection(no)
            }



        })


    }


    /**
     * Opens at the date held in the given calendar; on a pick it writes year, month and day into
     * that same calendar, then stores the formatted text in returnDate and the field. Months are
     * zero-based in both Calendar and DatePickerDialog, so they pass through unchanged.
     */
    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextInputEditText) {
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                val date = Utils.formatCalendarDate(calendar.time, "dd-MMM-yyyy")
                viewModel.returnDate = date
                tvDate.setText(date)

            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.show()
    }

}
