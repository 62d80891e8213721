/*
 * Shows the detail screen for raising a purchase order against an indent, where the user picks
 * addresses, dispatch mode, pay terms and template, sees the totals and submits the order. All
 * working state lives in the activity-scoped IndentViewModel: its LiveData lists fill six
 * searchable spinners, each spinner's selection is written back into the view model, and its item
 * list and other-charges list drive the two amount labels. onViewCreated sets up the shared
 * progress dialog and then calls initialize, which must run after the view exists because every
 * step uses requireView. Saving posts one JSON request built from the view model's selections,
 * promptCreation shows the server's result, and its approve button leads to callPOapproveAPI,
 * which runs two verification calls together.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.app.AlertDialog
import android.app.ProgressDialog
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
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ShippingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.IndentPOcreateResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.PayTermsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.TemplateModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ModeOfDispatchModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.IndentViewModel
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.OtherChargesDialogFragment
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNCreation.OtherChargesListAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements OtherChargesListAdapter.Callback, but every piece of state it reads or writes sits in
 * the shared view model rather than in this fragment.
 */
class POindentDetailFragment : Fragment(), OtherChargesListAdapter.Callback {
    /**
     * Bound to showProgressDialogCounter in onViewCreated, so it is shown and hidden by the view
     * model. The request methods below build their own dialogs instead.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * activityViewModels returns one instance per host activity, so any fragment in the same
     * activity that asks for IndentViewModel reads and writes the same selections, lists and
     * totals seen here.
     */
    val viewModel by activityViewModels<IndentViewModel>()
    /**
     * The six adapters are created in initialize and refilled by their LiveData observers. Each
     * one disables position 0, so the first entry of a list can be displayed but not tapped in the
     * dropdown.
     */
    private lateinit var regBillingAddressAdapter: ArrayAdapter<RegBillingAddressModel>
    private lateinit var billAddressAdapter: ArrayAdapter<RegBillingAddressModel>
    private lateinit var shipAddressAdapter: ArrayAdapter<ShippingAddressModel>
    private lateinit var dispatchModeAdapter: ArrayAdapter<ModeOfDispatchModel>
    private lateinit var payTermsAdapter: ArrayAdapter<PayTermsModel>
    private lateinit var templateNameAdapter: ArrayAdapter<TemplateModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates the layout. All wiring waits for onViewCreated, because initialize looks up
     * views through requireView, which throws before this method has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(
            R.layout.fragment_po_indent_detail,
            container, false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog is created per view and kept for the life of that view. The counter observer
        // below shows and hides it rather than each call site.
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)

        // The counter is treated as a count of requests in progress. Any positive value keeps the
        // dialog visible, and zero or below hides it. For example, values 1, 2, 1, 0 show it once
        // and hide it only at 0.
        viewModel.showProgressDialogCounter.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                if (integer > 0) {
                    progressDialog?.show()
                } else {
                    DialogUtils.hideProgressDialog(progressDialog)
                }
            }

        })
        // Called last so the progress dialog exists before any observer in initialize can trigger
        // work that changes the counter.
        initialize()
    }

    /**
     * Sets up every view on the screen in one pass. It makes the click handlers, the two total
     * observers, six spinner adapters with their selection listeners, and then six list observers
     * that fill those spinners. The adapters must be assigned before their list observers are
     * registered, because LiveData that already holds a value calls the observer as soon as the
     * view lifecycle is started.
     */
    fun initialize() {
        requireView().findViewById<TextView>(R.id.add_other).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The other-charges screen replaces the whole activity content area rather than
                // this fragment's container, and goes on the back stack so Back returns here.
                val othercharge = OtherChargesDialogFragment()
                val ft = (context as HomeActivity).supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ft.replace(android.R.id.content, othercharge, "Add Other Charges")
                    .addToBackStack(null)
                    .commit()
            }
        })

        // Runs on every change of indentDetail and whenever the view lifecycle restarts with a
        // value already set. It rereads the value from the view model instead of using the
        // argument.
        viewModel.indentDetail.observe(viewLifecycleOwner, object : Observer<IndentDetailsModel> {
            override fun onChanged(indentDetailsModel: IndentDetailsModel?) {
                // net amount = sum of rate * PO quantity over all items
                val indentDetails = viewModel.indentDetail.value
                // Rate is converted to Double before it is multiplied by poQuantity. For example,
                // items 12.5 x 4 and 30 x 1 give 50 + 30 = 80, shown as the symbol, two spaces,
                // then "80.00". A null itemList or item makes a !! throw.
                var netamount = indentDetails?.itemList?.sumOf {
                    (it.item!!.rate.toDouble()) * (it.item!!.poQuantity.toDouble())
                }
                // The !! throws when indentDetail or its itemList is null. An empty itemList sums
                // to 0.0 and shows "0.00".
                val floatVal = netamount!!
                requireView().findViewById<TextView>(R.id.net_amount).text =
                    (viewModel.selectedCurrency.curr_symb).toString() + "  " + String.format(
                        "%.2f",
                        floatVal
                    )
            }
        })

        // Recomputes the whole sum from the list each time rather than adding to a running total,
        // so removing or editing an entry and posting the list again gives a correct figure.
        viewModel.otherChargesList.observe(viewLifecycleOwner, object :
            Observer<ArrayList<OtherChargesModel>> {
            override fun onChanged(othercharges: ArrayList<OtherChargesModel>) {
                // Each entry's amt is added, or subtracted when its operation is "S". Charges of 100 and
                // 25.5 show "125.50" followed by a space.
                var otherchargess = 0f
                for (i in othercharges) {
                    // Only the exact string "S" subtracts; every other operation value, including
                    // an empty string, adds. For example, entries of 100 "A" and 20 "S" give 80.
                    if (i.operation == "S") otherchargess -= i.amt else otherchargess += i.amt
                }
                val floatvalue = otherchargess
                requireView().findViewById<TextView>(R.id.other_charges_amount).text =
                    (viewModel.selectedCurrency.curr_symb).toString() + "  " + String.format(
                        "%.2f",
                        floatvalue
                    ) + " "
            }
        })


        //initializing registered billing address spinner
        regBillingAddressAdapter =
            object : ArrayAdapter<RegBillingAddressModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    // Position 0 can't be picked from the dropdown. It can still be selected by
                    // code, and both the spinner's first automatic selection and the
                    // setSelection(0) fallback in the list observer point at it.
                    return position != 0
                }
            }

        regBillingAddressAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner)
            .adapter = regBillingAddressAdapter
        // Disabled until regBillingAddressList delivers entries, so the user can't open an empty
        // list.
        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner).isEnabled =
            false
        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selected item is read back from the spinner and cast. This works because the
                // adapter holds only RegBillingAddressModel objects. The listener also fires for
                // selections made by code, such as the setSelection calls in the list observers,
                // so the view model always tracks what the spinner shows.
                val selectedBillAddress =
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner).selectedItem as RegBillingAddressModel
                viewModel.selectedRegBillingAddress = selectedBillAddress
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Same pattern for shipping addresses, with entries of type ShippingAddressModel.
        shipAddressAdapter =
            object : ArrayAdapter<ShippingAddressModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        shipAddressAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).adapter =
            shipAddressAdapter
        requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).isEnabled =
            false
        requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection is stored in viewModel.selectedShippingAddress, which
                // generatePoIndent later reads for SHIP_ADDRESS_ID.
                val selectedShipAdress =
                    requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).selectedItem as ShippingAddressModel
                viewModel.selectedShippingAddress = selectedShipAdress
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The billing-address spinner uses the same model type as the registered billing address,
        // but it is filled from its own list and writes its own field.
        billAddressAdapter =
            object : ArrayAdapter<RegBillingAddressModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        billAddressAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).adapter =
            billAddressAdapter
        requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).isEnabled =
            false
        requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection goes into selectedBillingAddress, which is separate from
                // selectedRegBillingAddress even though both hold RegBillingAddressModel.
                val selectedBillAddress =
                    requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).selectedItem as RegBillingAddressModel
                viewModel.selectedBillingAddress = selectedBillAddress
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Same pattern for dispatch modes. Its selection supplies MOD_ID in the request.
        dispatchModeAdapter =
            object :
                ArrayAdapter<ModeOfDispatchModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        dispatchModeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).adapter =
            dispatchModeAdapter
        requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).isEnabled =
            false
        requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection goes into selectedDispatchMode. Its modeofdispid is checked by the
                // list observer below and sent as MOD_ID.
                val selectedDispatchMode =
                    requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).selectedItem as ModeOfDispatchModel
                viewModel.selectedDispatchMode = selectedDispatchMode
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Same pattern for payment terms. Its selection supplies PAY_TERMS_ID.
        payTermsAdapter =
            object : ArrayAdapter<PayTermsModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        payTermsAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).adapter =
            payTermsAdapter
        requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection goes into selectedPayTerm. Its payTermId decides whether a
                // previous choice is restored when the list reloads.
                val selectedPayTerms =
                    requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).selectedItem as PayTermsModel
                viewModel.selectedPayTerm = selectedPayTerms
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Same pattern for templates. Templates are matched by name rather than by a numeric id.
        templateNameAdapter =
            object : ArrayAdapter<TemplateModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        templateNameAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.template_spinner).adapter =
            templateNameAdapter
        requireView().findViewById<SearchableSpinner>(R.id.template_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.template_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection goes into selectedTemplate. Its templateName is both the restore
                // check below and the TEMPLATE_NAME sent with the order.
                val selectedTemplateName =
                    requireView().findViewById<SearchableSpinner>(R.id.template_spinner).selectedItem as TemplateModel
                viewModel.selectedTemplate = selectedTemplateName
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Each list observer clears and refills its adapter and then decides how the spinner
        // behaves. With exactly one entry, that entry is chosen automatically and the spinner is
        // locked. With several, any earlier choice is restored. An empty list leaves the spinner
        // enabled with nothing to choose.
        viewModel.regBillingAddressList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<RegBillingAddressModel>> {
                override fun onChanged(list: ArrayList<RegBillingAddressModel>) {
                    regBillingAddressAdapter.clear()
                    regBillingAddressAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner).isEnabled =
                        true
                    // A single entry is written straight to the view model, so the order can be
                    // saved without the user touching this spinner.
                    if (list.size == 1) {
                        viewModel.selectedRegBillingAddress = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        // An id above zero is taken to mean an address was already chosen, for
                        // example before the user went to another screen and came back. Restoring
                        // it keeps that choice when the list is redelivered.
                        if (viewModel.selectedRegBillingAddress.billingAddressId > 0) {
                            // ArrayAdapter.getPosition finds the item by equals, so the stored
                            // object must compare equal to one in the new list. It returns -1 when
                            // none does.
                            val index = regBillingAddressAdapter.getPosition(
                                viewModel.selectedRegBillingAddress
                            )

                            // When the earlier address isn't in the new list, position 0 is
                            // selected. That selection fires the listener, which overwrites the
                            // view-model field with the first entry.
                            requireView().findViewById<SearchableSpinner>(R.id.reg_bill_address_spinner).setSelection(
                                when {
                                    index >= 0 -> {
                                        index;
                                    }
                                    else -> {
                                        0
                                    }
                                }

                            )


                        }
                    }
                }
            })
        // Same refill, auto-select and restore logic for the billing address list, using
        // selectedBillingAddress.
        viewModel.billingAddressList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<RegBillingAddressModel>> {
                override fun onChanged(list: ArrayList<RegBillingAddressModel>) {
                    billAddressAdapter.clear()
                    billAddressAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).isEnabled =
                        true
                    if (list.size == 1) {
                        viewModel.selectedBillingAddress = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        // The previous billing choice is restored only when its billingAddressId
                        // is positive.
                        if (viewModel.selectedBillingAddress.billingAddressId > 0) {
                            val index = billAddressAdapter.getPosition(
                                viewModel.selectedBillingAddress
                            )

                            requireView().findViewById<SearchableSpinner>(R.id.bill_address_spinner).setSelection(
                                when {
                                    index >= 0 -> {
                                        index
                                    }
                                    else -> {
                                        0
                                    }
                                }

                            )
                        }
                    }
                }
            })
        // Same logic for shipping addresses, keyed on shippingAddressId.
        viewModel.shippingAddressList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<ShippingAddressModel>> {
                override fun onChanged(list: ArrayList<ShippingAddressModel>) {
                    shipAddressAdapter.clear()
                    shipAddressAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).isEnabled =
                        true
                    if (list.size == 1) {
                        viewModel.selectedShippingAddress = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        // A shippingAddressId of zero or below means nothing was chosen before, so
                        // the spinner keeps whatever position the adapter refill gave it.
                        if (viewModel.selectedShippingAddress.shippingAddressId > 0) {
                            val index = shipAddressAdapter.getPosition(
                                viewModel.selectedShippingAddress
                            )
                            requireView().findViewById<SearchableSpinner>(R.id.ship_address_spinner).setSelection(

                                when {
                                    index >= 0 -> {
                                        index
                                    }
                                    else -> {
                                        0
                                    }
                                }
                            )
                        }
                    }
                }
            })
        // Same logic for dispatch modes, keyed on modeofdispid.
        viewModel.modeOfDispatchList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<ModeOfDispatchModel>> {
                override fun onChanged(list: ArrayList<ModeOfDispatchModel>) {
                    dispatchModeAdapter.clear()
                    dispatchModeAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).isEnabled =
                        true;
                    if (list.size == 1) {
                        viewModel.selectedDispatchMode = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        if (viewModel.selectedDispatchMode.modeofdispid > 0) {
                            requireView().findViewById<SearchableSpinner>(R.id.dispatch_mode_spinner).setSelection(
                                when {
                                    // getPosition is called twice here, once to test and once to
                                    // use. Both calls search the adapter for the same object and
                                    // return the same index.
                                    dispatchModeAdapter.getPosition(viewModel.selectedDispatchMode) >= 0 -> {
                                        dispatchModeAdapter.getPosition(viewModel.selectedDispatchMode)
                                    }
                                    else -> {
                                        0
                                    }
                                }

                            );

                        }
                    }
                }
            })
        // Same logic for payment terms, keyed on payTermId.
        viewModel.payTermsList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<PayTermsModel>> {
                override fun onChanged(list: ArrayList<PayTermsModel>) {
                    payTermsAdapter.clear()
                    payTermsAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).isEnabled =
                        true;
                    if (list.size == 1) {
                        viewModel.selectedPayTerm = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        if (viewModel.selectedPayTerm.payTermId > 0) {
                            val index = payTermsAdapter.getPosition(viewModel.selectedPayTerm)
                            requireView().findViewById<SearchableSpinner>(R.id.pay_terms_spinner).setSelection(
                                when {
                                    index >= 0 -> {
                                        index
                                    }
                                    else -> {
                                        0
                                    }
                                }
                            )
                        }
                    }
                }
            })
        // Same logic for templates. A non-empty templateName stands in for the positive-id test
        // used by the other lists.
        viewModel.templateNameList.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<TemplateModel>> {
                override fun onChanged(list: ArrayList<TemplateModel>) {
                    templateNameAdapter.clear()
                    templateNameAdapter.addAll(list)
                    requireView().findViewById<SearchableSpinner>(R.id.template_spinner).isEnabled =
                        true
                    if (list.size == 1) {
                        viewModel.selectedTemplate = list[0]
                        requireView().findViewById<SearchableSpinner>(R.id.template_spinner).isEnabled =
                            false
                    }
                    if (list.size > 1) {
                        // An earlier template is restored only when its name is non-empty. An
                        // empty name leaves the refilled spinner as it is.
                        if (viewModel.selectedTemplate.templateName.isNotEmpty()) {
                            val index = templateNameAdapter.getPosition(viewModel.selectedTemplate)
                            requireView().findViewById<SearchableSpinner>(R.id.template_spinner).setSelection(
                                when {
                                    index >= 0 -> {
                                        index
                                    }
                                    else -> {
                                        0
                                    }
                                }

                            )

                        }
                    }
                }
            })

        // Saving reads the current view-model selections directly. It does not check here that
        // each spinner holds a choice.
        requireView().findViewById<TextView>(R.id.save_transaction)
            .setOnClickListener { generatePoIndent() }
    }



    /**
     * Builds and shows a dialog for entering one extra charge. The charge's type, operation,
     * taxable flag, SAC code and amount go into a single OtherChargesModel, and only a valid
     * charge is appended to viewModel.otherChargesList.
     */
    private fun itemaddprompt() {
        val indentDetails = viewModel.indentDetail.value
        // Same item total as the net-amount observer, except that each rate goes through Float
        // first, so it is rounded to float precision before being multiplied.
        var netamount = indentDetails?.itemList?.sumOf {
            (it.item!!.rate.toFloat().toDouble()) * (it.item!!.poQuantity.toDouble())
        }
        // The !! throws when there is no indent detail or no item list. The float result is both
        // the base for percentage charges and the amount shown in the dialog.
        val netamt = netamount!!.toFloat()


        // Asks the view model to load the dialog's data. otherChargesTypeList, observed below, is
        // where the type choices arrive.
        viewModel.loadpromptdata()
        // One mutable model is built per dialog, and the listeners below write their fields into
        // it as the user edits. Its empty type and operation and zero amount are exactly what the
        // validation in the Addex handler rejects.
        var othercharge = OtherChargesModel("", 0, 0f, 0f, 0f, "", 0, false)

        // A local LiveData gives the operation spinner its two fixed choices, "Add" and
        // "Subtract". postValue delivers them on the main thread once the observer below is
        // attached.
        val livedata = MutableLiveData<ArrayList<String>>()
        val arraylist = ArrayList<String>()
        arraylist.add("Add")
        arraylist.add("Subtract")
        livedata.postValue(arraylist)
        val builder = AlertDialog.Builder(context)

        val promptView = layoutInflater.inflate(
            R.layout.pop_up_other_item,
            null
        )
        builder.setView(promptView)
        val alert: AlertDialog = builder.create()

        // Shown before the views are wired, so the listeners are attached to a dialog that is
        // already on screen.
        alert.show()
        val originalAmount = netamt

        // Records the amount the charge is based on.
        othercharge.onamt = netamt
        // BigDecimal with HALF_EVEN gives a fixed two decimals. For example, a float net amount of
        // 80.0 becomes "80.00", and 12.345 becomes "12.34" or "12.35" according to the float's
        // exact digits.
        promptView.findViewById<TextView>(R.id.textView87).text =
            BigDecimal("" + netamt).setScale(2, RoundingMode.HALF_EVEN).toString()
        promptView.findViewById<TextView>(R.id.Addex).setVisibility(View.VISIBLE)

        val otherChargesPopUpTypeAdapter =
            object : ArrayAdapter<OtherChargesTypeModel>(activity!!, R.layout.item_spinner) {}
        otherChargesPopUpTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        promptView.findViewById<SearchableSpinner>(R.id.sExtraType2)
            .setAdapter(otherChargesPopUpTypeAdapter)
        Log.d("flow", "pop up type spinner initialized")
        promptView.findViewById<SearchableSpinner>(R.id.sExtraType2).title = "Select Type"
        // Observed with viewLifecycleOwner, so this observer stays attached after the dialog is
        // dismissed, and a new one is added each time the dialog opens.
        viewModel.otherChargesTypeList.observe(viewLifecycleOwner,
            object : Observer<ArrayList<OtherChargesTypeModel>> {
                override fun onChanged(list: ArrayList<OtherChargesTypeModel>) {
                    otherChargesPopUpTypeAdapter.clear()
                    otherChargesPopUpTypeAdapter.addAll(list)
                }
            })

        promptView.findViewById<SearchableSpinner>(R.id.sExtraType2)
            .setOnItemSelectedListener(
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        p2: Int,
                        p3: Long
                    ) {
                        // The type is stored as the selected item's toString(), so the text saved
                        // is whatever OtherChargesTypeModel.toString returns.
                        othercharge.type = promptView.findViewById<SearchableSpinner>(R.id.sExtraType2).selectedItem.toString()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                }
            )

        val Adapteroperations =
            object : ArrayAdapter<String>(requireActivity(), R.layout.item_spinner) {}
        Adapteroperations.setDropDownViewResource(R.layout.item_spinner)
        promptView.findViewById<SearchableSpinner>(R.id.sOp).setAdapter(Adapteroperations)
        Log.d("flow", "pop up type spinner initialized")
        promptView.findViewById<SearchableSpinner>(R.id.sOp).title = "Select Type"
        // Observed with the fragment itself as owner. The LiveData is local to this call, so once
        // the dialog is gone nothing else refers to it.
        livedata.observe(
            this,
            object : Observer<ArrayList<String>> {
                override fun onChanged(strings: ArrayList<String>) {
                    Adapteroperations.clear()
                    Adapteroperations.addAll(strings)
                }
            })
        promptView.findViewById<SearchableSpinner>(R.id.sOp).setOnItemSelectedListener(
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // The operation is stored as the displayed text, "Add" or "Subtract".
                    othercharge.operation = adapterView.selectedItem.toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        )

        // The taxable flag follows the checkbox's state after each click.
        promptView.findViewById<CheckBox>(R.id.radioButton2)
            .setOnClickListener {
                othercharge.istaxable = promptView.findViewById<CheckBox>(R.id.radioButton2).isChecked
            }
        promptView.findViewById<TextInputEditText>(R.id.edit_sac)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Integer.valueOf throws NumberFormatException for any text that isn't a whole
                // number in int range. Empty text resets the code to 0.
                override fun afterTextChanged(s: Editable) {
                    if (s.length != 0) {
                        othercharge.sac = Integer.valueOf(s.toString())
                    } else {
                        othercharge.sac = 0
                    }
                }
            })
        promptView.findViewById<TextInputEditText>(R.id.edit_amt).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Typing an amount sets it directly and clears the percentage field. Clearing the
                // amount sets it to zero and writes "0" into the percentage field. Both of these
                // text changes fire the percentage watcher below.
                override fun afterTextChanged(s: Editable) {
                    if (s.length != 0) {
                        othercharge.amt = java.lang.Float.valueOf(s.toString())
                        promptView.findViewById<TextInputEditText>(R.id.edit_perc)
                            .setText("")
                    } else {
                        othercharge.amt = 0F
                        promptView.findViewById<TextInputEditText>(R.id.edit_perc)
                            .setText("0")
                    }
                }
            })
        promptView.findViewById<TextInputEditText>(R.id.edit_perc).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    if (s.length != 0) {
                        // A percentage is applied to the net amount captured when the dialog
                        // opened. For example, 12.5 on 80.0 gives 80 * 12.5 / 100 = 10.0, and the
                        // amount field is cleared.
                        othercharge.amt = originalAmount * java.lang.Float.valueOf(s.toString()) / 100
                        promptView.findViewById<TextInputEditText>(R.id.edit_amt)
                            .setText("")
                    } else {
                        othercharge.amt = 0F
                        promptView.findViewById<TextInputEditText>(R.id.edit_amt)
                            .setText("0")
                    }
                }
            })
        promptView.findViewById<TextView>(R.id.Addex)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // The SAC code is kept only when the radioButton3 checkbox is checked.
                    // Otherwise it is zeroed before saving.
                    if (!(promptView.findViewById<CheckBox>(R.id.radioButton3)).isChecked) {
                        othercharge.sac = 0
                    }
                    // The checks run in a fixed order: type, then amount, then operation. Only the
                    // first failure is reported, and the dialog stays open until all three pass.
                    if (othercharge!!.type == "") {
                        Toast.makeText(activity, "Enter type ", Toast.LENGTH_LONG).show()
                    } else if (othercharge.amt == 0F) {
                        Toast.makeText(activity, "Enter Amount Or Percentage ", Toast.LENGTH_LONG)
                            .show()
                    } else if (othercharge.operation == "") {
                        Toast.makeText(activity, "Enter Operation", Toast.LENGTH_LONG).show()
                    } else {
                        // The !! requires otherChargesList to already hold a list. The charge is
                        // appended to that same list, and postValue then reruns the other-charges
                        // total observer in initialize.
                        val originalValue: ArrayList<OtherChargesModel> =
                            viewModel.otherChargesList.value!!
                        originalValue.add(othercharge)
                        viewModel.otherChargesList.postValue(originalValue)

                        alert.dismiss()
                    }
                }
            })
    }
    /**
     * Builds the create-order request from the view model and sends it. Its own blocking progress
     * dialog stays up until the call finishes, and a success hands the response to promptCreation.
     */
    fun generatePoIndent() {
        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // The request starts from the common parameters that Utils.getBasicParams puts on every
        // call. Item and header data are added to it below.
        val jsonObject = Utils.getBasicParams(context)
        val indentDetailsObject = JsonObject()
        // Every header value is read from the view model at the moment of saving, so a selection
        // that was never made is sent as whatever default the view-model field holds.
        indentDetailsObject.addProperty("INDENT_ID", viewModel.indentId)
        indentDetailsObject.addProperty("SUPPLIER_ID", viewModel.selectedSupplier.supplierId)
        indentDetailsObject.addProperty("PO_TYPE", viewModel.poType)
        indentDetailsObject.addProperty("PAY_TERMS_ID", viewModel.selectedPayTerm.payTermId)
        indentDetailsObject.addProperty("MOD_ID", viewModel.selectedDispatchMode.modeofdispid)
        indentDetailsObject.addProperty("CURRENCY_ID", viewModel.selectedCurrency.curr_id)
        indentDetailsObject.addProperty(
            "BILL_ADDRESS_ID",
            viewModel.selectedBillingAddress.billingAddressId
        )
        indentDetailsObject.addProperty(
            "SHIP_ADDRESS_ID",
            viewModel.selectedShippingAddress.shippingAddressId
        )
        indentDetailsObject.addProperty(
            "REG_BILL_ADDRESS_ID",
            viewModel.selectedRegBillingAddress.billingAddressId
        )
        indentDetailsObject.addProperty("TEMPLATE_NAME", viewModel.selectedTemplate.templateName)
        indentDetailsObject.addProperty("ACTIVITY_ID", viewModel.selectedActivity.activityId)
        indentDetailsObject.addProperty("CONV_RATE", viewModel.conversionRate)
        // Gson turns the other-charges list into a JSON tree. asJsonArray throws
        // IllegalStateException if the list is null, because the tree is then JsonNull.
        val otherCharges = Gson().toJsonTree(viewModel.otherChargesList.value)
        indentDetailsObject.add("OTHER_CHARGES", otherCharges.asJsonArray)
        // The items are serialized as they stand in indentDetail, including the rates and PO
        // quantities that the net-amount label is built from.
        val itemList = Gson().toJsonTree(viewModel?.indentDetail?.value?.itemList) as JsonArray

        jsonObject.add("ITEM_LIST", itemList)
        jsonObject.add("INDENT_DETAILS", indentDetailsObject)
        Log.d("logss",jsonObject.toString())


        // The request runs on the io scheduler and its result arrives on computation. Both
        // handlers therefore go through runOnUiThread before touching dialogs or toasts. The
        // disposable is handed to DisposableManager, which is left to dispose of it.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.GeneratePOagainstIndent(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<IndentPOcreateResponseModel>() {
                    override fun onSuccess(response: IndentPOcreateResponseModel) {
                        // When the fragment is no longer attached, activity is null, and neither
                        // the dismissal nor promptCreation runs.
                        activity?.runOnUiThread {
                            dialog.dismiss()
                            promptCreation(response)
                        }
                    }

                    override fun onError(e: Throwable) {
                        activity?.runOnUiThread {
                            dialog.dismiss()
                            // A failed call shows the throwable's message. The user stays on this
                            // screen with all selections intact and can save again.
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        )



    }

    /**
     * Shows the server's result in a dialog that can't be cancelled. The amounts and order number
     * come as text from the response. Which buttons appear depends on status and canApprovePO: ok
     * closes the screen, approve sends the verification calls, and back only closes the dialog.
     */
    fun promptCreation(reponse: IndentPOcreateResponseModel) {
        val alert: AlertDialog

        //creating alert dialogue
        val builder = AlertDialog.Builder(context)

        val promptView = layoutInflater.inflate(
            R.layout.transaction_prompt,
            null
        )

        // set transaction_prompt.xml to alertdialog builder
        builder.setView(promptView)

        //fetching views
        val netAmount = promptView.findViewById<TextView>(R.id.net_amount_text_view)
        // The amounts are shown exactly as the server sends them, with no formatting done here.
        netAmount.text = reponse.netAmount
        val otherAmount = promptView.findViewById<TextView>(R.id.other_amount_text_view)
        otherAmount.text = reponse.otherAmount
        val taxAmount = promptView.findViewById<TextView>(R.id.tax_amount_text_view)
        taxAmount.text = reponse.taxAmount
        val poAmount = promptView.findViewById<TextView>(R.id.po_amount_text_view)
        poAmount.text = reponse.poAmount
        val defaultAmount = promptView.findViewById<TextView>(R.id.currency_amount_text_view)
        defaultAmount.text = reponse.defaultCurrencyAmount


        // Users who may not approve the order don't see the approve button.
        if (!reponse.canApprovePO) {
            val apbutton = promptView.findViewById<TextView>(R.id.approve_button)
            apbutton.visibility = View.GONE
        }

        // show prompt
        alert = builder.create()
        alert.show()
        // Cancelling is turned off after show(). The dialog can then close only through one of its
        // buttons.
        alert.setCancelable(false)
        alert.setCanceledOnTouchOutside(false)
        promptView.findViewById<TextView>(R.id.Transno).setText(reponse.poNo)
        val ok_button = promptView.findViewById<TextView>(R.id.back_button)
        // Back is hidden here and made visible again only for a failed creation.
        ok_button.visibility = View.GONE // gone by default
        // The same message goes into both err and errordetailed. The detailed view stays invisible
        // until err is tapped, and INVISIBLE keeps its space in the layout.
        promptView.findViewById<TextView>(R.id.err).setText(reponse.message)
        val error = promptView.findViewById<TextView>(R.id.approve_button)
        error.setText("Approve")
        promptView.findViewById<TextView>(R.id.errordetailed).setText(reponse.message)

        val err = promptView.findViewById<TextView>(R.id.errordetailed)
        err.visibility = View.INVISIBLE
        promptView.findViewById<TextView>(R.id.err)
            .setOnClickListener {
                promptView.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
            }

        //handling if po is not generated successfully
        if (!reponse.status) {
            promptView.findViewById<TextView>(R.id.ok_button).visibility = View.GONE
            promptView.findViewById<TextView>(R.id.approve_button).visibility = View.GONE
            promptView.findViewById<TextView>(R.id.back_button).visibility = View.VISIBLE
        }
        promptView.findViewById<TextView>(R.id.back_button).setOnClickListener {
            alert.dismiss()
        }

        //go po_indent screen when ok button is clicked
        promptView.findViewById<TextView>(R.id.ok_button).setOnClickListener {
            alert.dismiss()
            // onBackPressed leaves this fragment after a successful creation.
            requireActivity().onBackPressed()
        }
        //approve the generated PO when approve button is clicked
        promptView.findViewById<TextView>(R.id.approve_button).setOnClickListener {
            alert.dismiss()
            // Dismissed before the call starts. The approval uses its own progress dialog and
            // reports any error as a toast.
            callPOapproveAPI(reponse.poId)
        }
    }

    /**
     * Marks a created order as verified by sending two update calls, one for the PO and one for
     * the price, with the same order id, user id, flag "1" and client code. The screen closes only
     * when both succeed.
     */
    fun callPOapproveAPI(poId: Int) {
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        // The user id and client code are read from shared preferences on each call rather than
        // cached.
        val userId = SharedPreference.getStringPreference(context, "user_id")
        val settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code")

        // Single.zip subscribes to both calls and waits for both results. If either fails, the zip
        // fails at once with that error and the other call is disposed. The combiner keeps only
        // the first result, which onSuccess ignores.
        val single = Single.zip(
            ServiceGenerator.getInstance().services.updatePOVerify(poId.toString(), userId, "1", settingClientCode),
            ServiceGenerator.getInstance().services.UpdatePriceVerify(poId.toString(), userId, "1", settingClientCode),
            BiFunction<Any, Any, Any> { poVerify, priceVerify -> poVerify }
        )
        // Same threading as generatePoIndent: io for the calls, computation for the result, and
        // runOnUiThread for the dialog and navigation.
        DisposableManager.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(data: Any) {
                        activity?.runOnUiThread {
                            progressDialog.dismiss()
                            // onBackPressed closes this screen once both verifications have
                            // succeeded.
                            requireActivity().onBackPressed()
                        }
                    }

                    override fun onError(e: Throwable) {
                        activity?.runOnUiThread {
                            progressDialog.dismiss()
                            // A failure shows only the first error's message. The order itself was
                            // already created by generatePoIndent and is not affected here.
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        )


    }





}
