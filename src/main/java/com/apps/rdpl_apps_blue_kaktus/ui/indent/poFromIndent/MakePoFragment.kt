/*
 * Builds the screen where a purchase order is prepared from an indent: pick the supplier, the
 * currency with its conversion rate, and, for PO type "J", an activity. All state lives in an
 * activity-scoped IndentViewModel. The fragment fills its spinners and item list from that model's
 * LiveData and writes each user choice back into it. A currency rate edit rescales every item rate
 * and other charge in place. After validation the Next button replaces this screen with
 * POindentDetailFragment, which reads the same view model.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CurrencyModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.PoSupplierAdapter
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail.POindentDetailFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber

/**
 * Entry screen of the PO-from-indent flow. Arguments must carry "poType", "indent_id" and a
 * "supplier" parcelable list.
 */
class MakePoFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so it must not be touched before the view exists.
     */
    lateinit var currencyAdapter: ArrayAdapter<CurrencyModel>
    var supplierlist = ArrayList<Supplier_model>()
    var supplierlist_dialog: ArrayList<Supplier_model> = ArrayList<Supplier_model>()
    /**
     * Stays null until the first indent detail with a non-null item list arrives.
     * intitiateTransaction dereferences it with !!, so it needs that data to have loaded.
     */
    var posupplieradapter: PoSupplierAdapter? = null
    var indentdetail: IndentDetailsModel? = null
    private lateinit var progressDialog: ProgressDialog
    /**
     * Shared with the other fragments of the activity. The factory runs only when no instance is
     * in the activity's store yet, so arguments of a later fragment instance are ignored until
     * onDestroy clears the store.
     */
    private val viewModel: IndentViewModel by activityViewModels {
        IndentViewModelFactory(
            requireArguments().getString("poType")!!,
            requireArguments().getInt("indent_id"),
            requireActivity().application
        )
    }

    /**
     * Seeds the default supplier before any view exists, so PO defaults and billing addresses
     * start loading as early as possible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes a missing "supplier" argument crash here; an empty list just skips the
        // seeding.
        val suppliers =
            requireArguments().getParcelableArrayList<Supplier_model>("supplier")!!
        val indentId = requireArguments().getInt("indent_id")

        // Only the first passed supplier is used, copied into a new Supplier_model from its id and
        // name, and both lookups are keyed by its id.
        if (suppliers.size > 0) {
            viewModel.selectedSupplier =
                Supplier_model(suppliers[0].supplierId, suppliers[0].supplier, suppliers[0].supplierId)
            viewModel.getPODefaultInfo(viewModel.selectedSupplier.supplierId, viewModel.poType)
            viewModel.getBillingAddressList(viewModel.selectedSupplier.supplierId)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialogpogenerate, container, false)
    }

    /**
     * Clearing the activity's whole view model store drops the shared IndentViewModel, so the next
     * open of this flow rebuilds it from fresh arguments. During rotation the store is kept so the
     * in-progress PO survives.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().viewModelStore.clear()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        // One dialog serves all loads. The view model keeps a counter of running requests, and the
        // dialog stays up while it is above zero, so overlapping calls don't hide it early.
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        viewModel.showProgressDialogCounter.observe(viewLifecycleOwner, { integer ->
            if (integer > 0) {
                progressDialog.show()
            } else {
                DialogUtils.hideProgressDialog(progressDialog)
            }
        })

        Timber.d("PO type : ${viewModel.poType}")
        supplierlist_dialog.clear()

        // Only type "J" orders pick an activity; for every other type the spinner and its label
        // are hidden, and the activity checks in intitiateTransaction are skipped.
        if (viewModel.poType != "J") {
            requireView().findViewById<SearchableSpinner>(R.id.activity_spinner).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.activity_spinner_label).visibility = View.GONE
        }


        // Every new value rebuilds the adapter from scratch. Filtering by activity and changing
        // the conversion rate both repost indentDetail, so the list redraws through this path.
        viewModel.indentDetail.observe(viewLifecycleOwner, Observer<IndentDetailsModel?> {
            if (it != null) {
                it.itemList?.let {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                        LinearLayoutManager(getActivity() as Context?, RecyclerView.VERTICAL, false)

                    // The adapter gets the live item list itself, so selection, quantity and date
                    // edits made in the rows land on the same objects that intitiateTransaction
                    // validates.
                    posupplieradapter = PoSupplierAdapter(
                        it,
                        viewModel.poType,
                        viewModel.indentDetail.value!!.indentDetails.indentType
                    )

                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                        posupplieradapter
                }
            }
        })

        // The isEnabled override greys out position 0 in the dropdown, so the first entry can be
        // shown but never picked. The supplier and currency adapters below use the same rule.
        val activityAdapter: ArrayAdapter<ActivityModel> =
            object : ArrayAdapter<ActivityModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        activityAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.activity_spinner).adapter = activityAdapter
        // Picking an activity narrows the visible items. indentItemListAll keeps the unfiltered
        // set, so switching activities always filters from the full list, never from a list
        // already filtered.
        requireView().findViewById<SearchableSpinner>(R.id.activity_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedActivity =
                        requireView().findViewById<SearchableSpinner>(R.id.activity_spinner).selectedItem as ActivityModel
                    viewModel.selectedActivity = selectedActivity
                    // The detail object is changed in place and reposted, which triggers the
                    // observer above to build a new adapter over the filtered list.
                    viewModel.indentDetail.value?.let { selectedIndentDetail ->
                        val sourceLiveData = viewModel.indentDetail
                        val newFilteredItemList =
                            viewModel.indentItemListAll.filter {
                                it.activity?.activityId == selectedActivity.activityId
                            }
                        // Items whose activity is null never match, so they drop out under any
                        // chosen activity.
                        selectedIndentDetail.itemList = ArrayList(newFilteredItemList)
                        sourceLiveData.postValue(selectedIndentDetail)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

        // Repopulates the activity choices. A lone entry becomes the selection; with several, an
        // earlier choice with a positive id is restored.
        viewModel.activityList.observe(viewLifecycleOwner, { activityList ->
            activityAdapter.clear()
            activityAdapter.addAll(activityList)
            if (activityList.size == 1) {
                viewModel.selectedActivity = activityList[0]
            }
            if (activityList.size > 1 && viewModel.selectedActivity.activityId > 0) {
                // getPosition matches by equals. If the stored activity is not found (-1), the
                // spinner falls back to position 0.
                val position = activityAdapter.getPosition(viewModel.selectedActivity)
                requireView().findViewById<SearchableSpinner>(R.id.activity_spinner)
                    .setSelection(if (position >= 0) position else 0)
            }
        })

        val spplierAdapter: ArrayAdapter<Supplier_model> =
            object : ArrayAdapter<Supplier_model>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        spplierAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.etspinner).adapter = spplierAdapter
        // Locked until the supplier list arrives, then re-enabled by its observer unless there is
        // only one supplier.
        requireView().findViewById<SearchableSpinner>(R.id.etspinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.etspinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedSupplier =
                        requireView().findViewById<SearchableSpinner>(R.id.etspinner).selectedItem as Supplier_model
                    // Defaults and addresses are reloaded only when the id really changes, so the
                    // programmatic setSelection done by the supplier observer doesn't refetch for
                    // the already-selected supplier.
                    if (viewModel.selectedSupplier.supplierId != selectedSupplier.supplierId) {
                        if (selectedSupplier.supplierId > 0) {
                            viewModel.getPODefaultInfo(
                                selectedSupplier.supplierId,
                                viewModel.poType
                            )
                            viewModel.getBillingAddressList(selectedSupplier.supplierId)
                        } else {
                            // A non-positive supplier id leaves nothing to look up, so the billing
                            // list is replaced by one entry with id 0 that prompts the user to
                            // choose a supplier.
                            viewModel.billingAddressList.postValue(
                                arrayListOf(
                                    RegBillingAddressModel(
                                        "Select Supplier First",
                                        0
                                    )
                                )
                            )
                        }
                    }
                    // Stored even when unchanged or non-positive; intitiateTransaction rejects ids
                    // of 0 or less.
                    viewModel.selectedSupplier = selectedSupplier

                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

        // With exactly one supplier it is auto-selected and the spinner is locked. With more, a
        // previously chosen positive id is restored to its position, or position 0 when it isn't
        // in the list.
        viewModel.supplierList.observe(viewLifecycleOwner, { supplierList ->
            spplierAdapter.clear()
            spplierAdapter.addAll(supplierList)
            requireView().findViewById<SearchableSpinner>(R.id.etspinner).isEnabled = true
            if (supplierList.size == 1) {
                viewModel.selectedSupplier = supplierList[0]
                requireView().findViewById<SearchableSpinner>(R.id.etspinner).isEnabled = false
            }
            if (supplierList.size > 1 && viewModel.selectedSupplier.supplierId > 0) {
                val position = spplierAdapter.getPosition(viewModel.selectedSupplier)
                requireView().findViewById<SearchableSpinner>(R.id.etspinner)
                    .setSelection(if (position >= 0) position else 0)
            }
        })

        // Same first-entry-disabled adapter as the others, kept as a field.
        currencyAdapter =
            object : ArrayAdapter<CurrencyModel>(requireActivity(), R.layout.item_spinner) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        currencyAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).adapter =
            currencyAdapter
        requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedCurrency =
                        requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).selectedItem as CurrencyModel
                    // Choosing a currency writes its stored rate into the edit text. That fires
                    // the text watcher below, which rescales all amounts from the old rate to this
                    // one.
                    viewModel.selectedCurrency = selectedCurrency
                    requireView().findViewById<TextInputEditText>(R.id.conversion_rate_edit_text)
                        .setText(selectedCurrency.convRate.toString())

                    // A currency with id 0 or less can't have its rate edited, and
                    // intitiateTransaction refuses it anyway.
                    if (selectedCurrency.curr_id <= 0) {
                        requireView().findViewById<TextInputEditText>(R.id.conversion_rate_edit_text)
                            .isEnabled = false
                    } else {
                        requireView().findViewById<TextInputEditText>(R.id.conversion_rate_edit_text)
                            .isEnabled = true
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

        // Same restore logic as the supplier list: one currency is auto-selected and locked,
        // several restore a positive earlier choice or fall back to 0. Posting this list from the
        // text watcher runs this block again.
        viewModel.currencyList.observe(viewLifecycleOwner, { currencyList ->
            currencyAdapter.clear()
            currencyAdapter.addAll(currencyList)
            requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).isEnabled = true

            if (currencyList.size == 1) {
                viewModel.selectedCurrency = currencyList[0]
                requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).isEnabled =
                    false
            }
            if (currencyList.size > 1 && viewModel.selectedCurrency.curr_id > 0) {
                val position = currencyAdapter.getPosition(viewModel.selectedCurrency)
                requireView().findViewById<SearchableSpinner>(R.id.currency_spinner)
                    .setSelection(if (position >= 0) position else 0)
            }
        })
        // Runs on every keystroke. Each run converts amounts from viewModel.conversionRate to the
        // typed value and then stores that value, so chained edits stay consistent.
        requireView().findViewById<TextInputEditText>(R.id.conversion_rate_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        // Empty text counts as 1. Text that isn't a number makes toFloat throw,
                        // the catch below swallows it, and no amount or stored rate changes.
                        var newConvRate = if (s.toString().isEmpty()) 1f else s.toString().toFloat()
                        // Zero or negative rates are forced to 1, which keeps the division by
                        // conversionRate on later edits away from zero.
                        if (newConvRate <= 0f) {
                            Utils.showToast(context, "Conversion Rate cannot be zero,setting to 1")
                            newConvRate = 1f
                        }
                        // Rescale rates and charges from the previous conversion rate to the new one
                        viewModel.indentDetail.value?.let { selectedIndentDetail ->
                            val sourceLiveData = viewModel.indentDetail
                            // Each rate is held as a String, so it is parsed, divided by the old
                            // rate and multiplied by the new one. Example: rate "100", old rate 2,
                            // new 4 gives 100 / 2 * 4 = "200.0". Items without an item object are
                            // skipped.
                            selectedIndentDetail.itemList?.forEach {
                                if (it.item != null) {
                                    it.item!!.rate =
                                        ((it.item!!.rate.toFloat() / viewModel.conversionRate) * newConvRate).toString()
                                }
                            }
                            sourceLiveData.postValue(selectedIndentDetail)
                        }
                        // Other charges get the same rescaling for both amt and onamt, then are
                        // reposted so their observers refresh.
                        viewModel.otherChargesList.value?.let {
                            val sourceLiveData = viewModel.otherChargesList
                            it.forEach { otherCharge ->
                                otherCharge.amt = (otherCharge.amt / viewModel.conversionRate) * newConvRate
                                otherCharge.onamt = (otherCharge.onamt / viewModel.conversionRate) * newConvRate
                            }
                            sourceLiveData.postValue(it)
                        }
                        // Must be stored only after both rescaling passes, because they divide by
                        // the previous value.
                        viewModel.conversionRate = newConvRate

                        // Writes the new rate into the selected currency object, found by the
                        // spinner's position, and reposts the list. Picking the same currency
                        // again later then shows the edited rate.
                        val sourceLiveData = viewModel.currencyList
                        val currentCurrencyList = viewModel.currencyList.value
                        currentCurrencyList?.let { currencyList ->
                            val selectedCurrency =
                                requireView().findViewById<SearchableSpinner>(R.id.currency_spinner).selectedItemPosition
                            val modifiedCurrency =
                                currencyList[selectedCurrency]?.apply { convRate = newConvRate }
                        }
                        sourceLiveData.postValue(currentCurrencyList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit
            })

        // Move to second fragment
        requireView().findViewById<TextView>(R.id.next_screen).setOnClickListener {
            intitiateTransaction()
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: supplier, at least one item
     * picked in the adapter, activity for type "J", currency, then each selected item. Only when
     * all pass does it move on.
     */
    fun intitiateTransaction() {
        Log.d("devtag", posupplieradapter.toString())
        // Also catches the id-0 case posted by the supplier listener.
        if (viewModel.selectedSupplier.supplierId <= 0) {
            Toast.makeText(context, "Please select supplier", Toast.LENGTH_LONG).show()
            return
        }

        if (!posupplieradapter!!.checkValidity()) {
            Toast.makeText(context, "Please select atleast one item", Toast.LENGTH_LONG).show()
            return
        }
        if (viewModel.poType == "J" && viewModel.selectedActivity.activityId <= 0) {
            Toast.makeText(context, "Please select Activity first", Toast.LENGTH_LONG).show()
            return
        }
        if (viewModel.selectedCurrency.curr_id <= 0) {
            Toast.makeText(context, "Please select Currency first", Toast.LENGTH_LONG).show()
            return
        }


        //validating all items
        viewModel.indentDetail.value?.itemList?.forEach {
            // Only selected rows are checked. The return inside this inline forEach leaves
            // intitiateTransaction itself, so one bad row stops the navigation.
            if (it.isSelected) {
                if (it.deliveryDate.isNullOrEmpty()) {
                    Utils.showToast(context, "Enter Deilvery Date for all selected Items")
                    return
                }
                // Needs a non-null item on every selected row; the !! throws otherwise.
                if (it.item!!.poQuantity <= 0) {
                    Utils.showToast(context, "Enter po quantity all selected Items")
                    return
                }
                // Raw items are required only for type "J". After these checks the details screen
                // replaces this one and is added to the back stack, so Back returns here with the
                // view model intact.
                if (it.rawItemsList.isEmpty() && viewModel.poType == "J") {
                    Utils.showToast(context, "Add raw items for all selected items")
                    return
                }
            }
        }

        // Move to second fragment
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fl_child_container, POindentDetailFragment(), "PO details")
            .addToBackStack("frag2")
            .commit()


    }

    /**
     * Shows the result dialog for a created PO transaction. On success it offers OK, which ends
     * the flow, and Approve, hidden unless Can_approve_pos is true. On failure only Back is shown.
     */
    private fun promptCreation(
        status: Boolean,
        transNo: String,
        pono: Int,
        message: String,
        err: String,
        Can_approve_pos: Boolean
    ) {
        val ApproveAlertDialoguebuilder = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.transaction_prompt, null)
        ApproveAlertDialoguebuilder.setView(view)
        if (!Can_approve_pos) view.findViewById<TextView>(R.id.approve_button).visibility =
            View.GONE
        // The dialog can't be dismissed by back or outside touches, so the user must leave through
        // one of its buttons.
        val Appdialog = ApproveAlertDialoguebuilder.create()
        Appdialog.show()
        Appdialog.setCancelable(false)
        Appdialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.Transno).text = transNo
        view.findViewById<TextView>(R.id.back_button).visibility = View.GONE
        view.findViewById<TextView>(R.id.err).text = message


        view.findViewById<TextView>(R.id.approve_button).text = "Approve"

        view.findViewById<TextView>(R.id.errordetailed).text = err
        // The detailed error text stays hidden until the short message is tapped.
        view.findViewById<TextView>(R.id.errordetailed).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.err).setOnClickListener {
            view.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
        }


        // A failed status hides OK and Approve and shows Back, which only closes the dialog so the
        // user can stay and correct the order.
        if (!status) {
            view.findViewById<TextView>(R.id.ok_button).visibility = View.GONE
            view.findViewById<TextView>(R.id.approve_button).visibility = View.GONE
            view.findViewById<TextView>(R.id.back_button).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.back_button).setOnClickListener {
            Appdialog.dismiss()
        }
        // Clears the shared view model before popping so that no state of the finished PO is
        // carried into the next flow.
        view.findViewById<TextView>(R.id.ok_button).setOnClickListener {
            Log.d("flow", "Ok Button Clicked")
            Appdialog.dismiss()

            requireActivity().viewModelStore.clear()
            requireActivity().supportFragmentManager.popBackStackImmediate()
        }
        // Approving closes the dialog and hands the PO number to callPOapproveAPI, which shows its
        // own progress dialog.
        view.findViewById<TextView>(R.id.approve_button).setOnClickListener {
            Log.d("flow", "Print  Button Clicked")
            Toast.makeText(activity, "Feature Under Development ", Toast.LENGTH_LONG).show()
            Appdialog.dismiss()
            callPOapproveAPI(pono)
        }
    }

    /**
     * Sends the PO verification and the price verification together, with the flag "1", the stored
     * user id and the client code. It reports approval only when both return status "1", then
     * leaves the screen either way.
     */
    private fun callPOapproveAPI(pono: Int) {
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        val uid = SharedPreference.getStringPreference(context, "user_id")
        val company_code = SharedPreference.getStringPreference(context, "setting_client_code")
        // zip subscribes to both calls and combines them only after both succeed. If either fails,
        // the zip goes to onError.
        val submitClickSingle = Single.zip(
            ServiceGenerator.getInstance().services.updatePOVerify(
                pono.toString(),
                uid, "1", company_code
            ),
            ServiceGenerator.getInstance().services.UpdatePriceVerify(
                pono.toString(),
                uid,
                "1", company_code
            ),
            BiFunction { t1: ArrayList<ResponseModel>, t2: ArrayList<ResponseModel> ->
                JSONObject().apply {
                    // Only the first response of each list is read. An empty list throws inside
                    // the zipper, and RxJava routes that to onError.
                    put("PO_VERIFY_STATUS", t1[0].status)
                    put("PRICE_VERIFY_STATUS", t2[0].status)
                }
            }
        )
        // Results arrive on the computation scheduler, so both callbacks hop to the main thread
        // before touching dialogs, toasts or fragments.
        val disposableSingleObserver =
            object : DisposableSingleObserver<JSONObject>() {
                override fun onSuccess(t: JSONObject) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progressDialog)

                        val PoStatus = t["PO_VERIFY_STATUS"] as String
                        val PriceVerifyStatus = t["PRICE_VERIFY_STATUS"] as String
                        if (PoStatus == "1" && PriceVerifyStatus == "1") {
                            Utils.showToast(context, "PO Approved")
                        } else {
                            Utils.showToast(context, "Unable to Approve PO")
                        }
                        requireActivity().supportFragmentManager.popBackStackImmediate()
                    }
                }

                // On a failure the error message is shown and the screen is still popped, just as
                // on success.
                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Utils.showError(context, e.message)
                        requireActivity().supportFragmentManager.popBackStackImmediate()
                    }
                }
            }
        // Registered with DisposableManager so the subscription can be disposed from outside this
        // fragment.
        DisposableManager.add(
            submitClickSingle
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(disposableSingleObserver)
        )
    }
}
