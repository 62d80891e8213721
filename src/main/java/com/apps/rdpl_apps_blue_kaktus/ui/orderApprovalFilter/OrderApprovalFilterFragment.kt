/*
 * Lets the user edit an order approval filter and saves it in shared preferences under order_*
 * keys for another screen to read. onViewCreated restores the saved dates and four approval chips,
 * then starts two network requests that fill the merchant and buyer spinners and reselect the
 * saved ids. Spinner listeners keep merchantId and buyerId in step with the current choice, and
 * the date fields open pickers backed by two Calendar fields. Apply converts and stores every
 * value, pops this fragment and notifies the callback; Clear resets the filter, pops and notifies.
 * The callback must be set through setOrderApprovalFilterFragment before either button is pressed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalFilter

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.BuyerModel
import com.apps.rdpl_apps_blue_kaktus.data.model.MerchantModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

@Suppress("DEPRECATION")
class OrderApprovalFilterFragment : Fragment() {

    /**
     * Id of the merchant chosen in spMerchant, or empty while the placeholder row is selected;
     * stored under order_merchant_id on apply.
     */
    private var merchantId = ""
    /**
     * Id of the buyer chosen in spBuyer, empty for the placeholder row; stored under
     * order_buyer_id on apply.
     */
    private var buyerId = ""
    /**
     * Backs the from-date picker: created on first use with the current date and time, then holds
     * the last picked day so the dialog reopens on it.
     */
    private val fromCalendar by lazy { Calendar.getInstance() }
    /**
     * Same role for the to-date picker.
     */
    private val toCalendar by lazy { Calendar.getInstance() }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a clone of the inflater bound to R.style.ChipTheme makes the views in
        // this layout, including the Chips, take their attributes from that style instead of only
        // the host activity's theme.
        val contextThemeWrapper: Context =
            ContextThemeWrapper(activity, R.style.ChipTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(
            R.layout.fragment_order_approval_filter,
            container,
            false
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops any items already in the shared toolbar menu, so the filter screen shows
        // none; this callback only runs because onViewCreated calls setHasOptionsMenu(true).
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The toolbar title is set only when the host is HomeActivity; other hosts keep their
        // title.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("Filter")
        }
        // Saved dates are stored as yyyy-MM-dd and shown as dd-MMM-yy; applyFilter converts in the
        // opposite direction, so the stored and displayed forms round-trip.
        val toDate = Utils.formatDate(
            SharedPreference.getStringPreference(
                context,
                "order_to_date"
            ),
            "yyyy-MM-dd",
            "dd-MMM-yy"
        )
        val fromDate = Utils.formatDate(
            SharedPreference.getStringPreference(
                context,
                "order_from_date"
            ),
            "yyyy-MM-dd",
            "dd-MMM-yy"
        )
        // Each chip mirrors one saved boolean: bomApprovalPending to order_bom_verified,
        // bomPlanApprovalPending to order_plan_verified, quantityApprovalPending to
        // order_qty_verified, anyApprovalPending to order_anything_verified.
        requireView().findViewById<Chip>(R.id.bomApprovalPending).isChecked =
            SharedPreference.getBooleanPreference(
                context,
                "order_bom_verified"
            )
        requireView().findViewById<Chip>(R.id.bomPlanApprovalPending).isChecked =
            SharedPreference.getBooleanPreference(
                context,
                "order_plan_verified"
            )
        requireView().findViewById<Chip>(R.id.quantityApprovalPending).isChecked =
            SharedPreference.getBooleanPreference(
                context,
                "order_qty_verified"
            )
        requireView().findViewById<Chip>(R.id.anyApprovalPending).isChecked =
            SharedPreference.getBooleanPreference(
                context,
                "order_anything_verified"
            )
        // A field is written here only when its saved date formats to a non-empty string;
        // otherwise it keeps the text it was inflated with.
        if (TextUtils.isEmpty(toDate))
            Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd-MMM-yy")
        else
            requireView().findViewById<TextInputEditText>(R.id.etToDate).setText(toDate)
        if (TextUtils.isEmpty(fromDate))
            Utils.formatCalendarDate(Utils.getBeforeDateTime(30), "dd-MMM-yy")
        else
            requireView().findViewById<TextInputEditText>(R.id.etFromDate).setText(fromDate)
        // Each date field opens a picker seeded from its own Calendar, and that Calendar keeps the
        // picked day for the next opening.
        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setOnClickListener {
            showDatePickerDialog(
                fromCalendar,
                requireView().findViewById(R.id.etFromDate)
            )
        }
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setOnClickListener {
            showDatePickerDialog(
                toCalendar,
                requireView().findViewById(R.id.etToDate)
            )
        }

        requireView().findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            applyFilter()
        }
        requireView().findViewById<Button>(R.id.btnClearFilter).setOnClickListener {
            // Clear resets the stored filter and the visible fields, then leaves the screen and
            // reports the clear; the pop and the callback happen only when the host is
            // HomeActivity.
            resetData()
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
                callback.onOrderApprovalFilterClear()
            }
        }


        // The two list requests run independently and may finish in either order; each touches
        // only its own spinner and field.
        callApiGetMerchantList()
        callApiGetBuyerList()
    }

    /**
     * Utils.resetOrderFilter handles the stored values; the lines after it move the merchant
     * spinner to the placeholder row and blank both date fields, and once the spinner reports row
     * 0 its listener empties merchantId.
     */
    private fun resetData() {
        Utils.resetOrderFilter(context)
        requireView().findViewById<Spinner>(R.id.spMerchant).setSelection(0)
        requireView().findViewById<TextInputEditText>(R.id.etToDate)
            .setText("")
        requireView().findViewById<TextInputEditText>(R.id.etFromDate)
            .setText("")
    }

    /**
     * All eight values are written before the back stack is popped and the callback runs, so a
     * listener reading these keys in onOrderApprovalFilterApply sees the new filter. The ids come
     * from the fields kept by the spinner listeners, so a spinner left on its placeholder stores
     * an empty id.
     */
    private fun applyFilter() {

        val toDate = Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etToDate).text.toString()
                .trim(),
            "dd-MMM-yy", "yyyy-MM-dd"
        )
        val fromDate = Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etFromDate).text.toString()
                .trim(),
            "dd-MMM-yy", "yyyy-MM-dd",
        )
        val isQtyApproved =
            requireView().findViewById<Chip>(R.id.quantityApprovalPending).isChecked
        val isPlanApproved =
            requireView().findViewById<Chip>(R.id.bomPlanApprovalPending).isChecked
        val isBomApproved =
            requireView().findViewById<Chip>(R.id.bomApprovalPending).isChecked
        val isAnything = requireView().findViewById<Chip>(R.id.anyApprovalPending).isChecked
        SharedPreference.setStringPreference(context, "order_from_date", fromDate)
        SharedPreference.setStringPreference(context, "order_to_date", toDate)
        SharedPreference.setStringPreference(context, "order_merchant_id", merchantId)
        SharedPreference.setStringPreference(context, "order_buyer_id", buyerId)
        SharedPreference.setBooleanPreference(
            context,
            "order_plan_verified",
            isPlanApproved
        )
        SharedPreference.setBooleanPreference(
            context,
            "order_qty_verified",
            isQtyApproved
        )
        SharedPreference.setBooleanPreference(
            context,
            "order_bom_verified",
            isBomApproved
        )
        SharedPreference.setBooleanPreference(
            context,
            "order_anything_verified",
            isAnything
        )
        // popBackStackImmediate removes this screen synchronously before the callback; if the host
        // is not HomeActivity nothing is popped and the callback is not called.
        if (context is HomeActivity) {
            (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
            callback.onOrderApprovalFilterApply()
        }
    }


    /**
     * Loads the merchant names for spMerchant, sending the common request parameters from
     * Utils.getBasicParams.
     */
    private fun callApiGetMerchantList() {
        val params: JsonObject = Utils.getBasicParams(context)

        // Results are observed on the main thread because onSuccess touches views. onSuccess
        // returns early if the view is gone when the response arrives.
        val result = ServiceGenerator.getInstance().services.getMerchantNameList(params)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<MerchantModel>>() {
                override fun onSuccess(merchantList: ArrayList<MerchantModel>) {
                    if (view == null) return
                    AndroidSchedulers.mainThread()
                    // A placeholder row with an empty id is inserted at index 0, so server entries
                    // start at 1 and the listeners treat position 0 as no choice. Example: a saved
                    // id matching the second merchant returned by the server ends up at index 2.
                    val model = MerchantModel()
                    model.merchantName = "Please Select Merchant"
                    model.merchantId = ""
                    merchantList.add(0, model)
                    createSpinner(
                        merchantList,
                        requireView().findViewById(R.id.spMerchant),
                        requireView().findViewById(R.id.etMerchant)
                    )
                    setMerchantData(merchantList)
                }

                // A failed request only shows a message; the merchant spinner is then not set up.
                override fun onError(e: Throwable) {
                    Utils.showError(context, e.message)
                }
            })
        // The subscription is handed to DisposableManager rather than kept by this fragment.
        DisposableManager.add(result)
    }

    /**
     * Selects the row whose merchantId equals the saved order_merchant_id, scanning from the top
     * and stopping at the first match. With no match row 0 stays chosen; an empty saved id also
     * lands on row 0 because the placeholder's id is empty. The listener from createSpinner then
     * sets merchantId from the selected row.
     */
    private fun setMerchantData(merchantList: ArrayList<MerchantModel>) {
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("Filter")
        }
        var position = 0
        val merchantId = SharedPreference.getStringPreference(context, "order_merchant_id")
        for ((i, merchantModel) in merchantList.withIndex()) {
            if (merchantModel.merchantId == merchantId) {
                position = i
                break
            }
        }
        requireView().findViewById<Spinner>(R.id.spMerchant).setSelection(position)
    }

    /**
     * Same lookup for buyers: matches order_buyer_id against the list and selects that row in
     * spBuyer, whose listener from createSpinnerBuyer then sets buyerId.
     */
    private fun setBuyerData(buyerList: ArrayList<BuyerModel>) {
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("Filter")
        }
        var position = 0
        val buyerId = SharedPreference.getStringPreference(context, "order_buyer_id")
        for ((i, buyerModel) in buyerList.withIndex()) {
            if (buyerModel.buyerId == buyerId) {
                position = i
                break
            }
        }
        requireView().findViewById<Spinner>(R.id.spBuyer).setSelection(position)
    }

    /**
     * Buyer counterpart of callApiGetMerchantList, with the same threading, view check and
     * placeholder row at index 0.
     */
    private fun callApiGetBuyerList() {
        val params: JsonObject = Utils.getBasicParams(context)
        val result =
            ServiceGenerator.getInstance().services.getBuyerNameList(params)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<BuyerModel>>() {
                    override fun onSuccess(buyerList: ArrayList<BuyerModel>) {
                        if (view == null) return
                        AndroidSchedulers.mainThread()
                        val model = BuyerModel()
                        model.buyerName = "Please Select Buyer"
                        model.buyerId = ""
                        buyerList.add(0, model)
                        createSpinnerBuyer(
                            buyerList,
                            requireView().findViewById(R.id.spBuyer),
                            requireView().findViewById(R.id.etBuyer),
                        )
                        setBuyerData(buyerList)
                    }

                    override fun onError(e: Throwable) {
                        Utils.showError(context, e.message)
                    }
                })
        DisposableManager.add(result)
    }

    /**
     * Binds the merchant list to the spinner and uses the text field as its visible face: the
     * field shows the chosen name while the spinner holds the selection. activity!! requires the
     * fragment to be attached when this runs.
     */
    fun createSpinner(
        list: ArrayList<MerchantModel>,
        spinner: Spinner,
        editText: TextInputEditText
    ) {
        val adapter: ArrayAdapter<MerchantModel> = ArrayAdapter<MerchantModel>(
            activity!!,
            R.layout.item_spinner, list
        )
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Only rows after the placeholder set merchantId and show the name; choosing the
                // placeholder empties both and drops focus from the field.
                if (position > 0) {
                    merchantId = (spinner.adapter.getItem(position) as MerchantModel).merchantId
                    editText.setText((parent?.getItemAtPosition(position) as MerchantModel).merchantName)
                } else {
                    merchantId = ""
                    editText.setText("")
                    editText.clearFocus()
                }
            }

            // This path clears the text but leaves merchantId unchanged.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                editText.setText("")
                editText.clearFocus()
            }
        }
        // Tapping the field opens the spinner's dropdown
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                editText.clearFocus()
                spinner.performClick()
            }
            // Returning true consumes every touch, so the field does not handle taps itself, such
            // as taking focus or opening the keyboard; only the release opens the dropdown.
            true
        }

    }

    /**
     * Buyer copy of createSpinner: same adapter layouts, placeholder handling and tap-to-open
     * behaviour, writing buyerId instead of merchantId.
     */
    fun createSpinnerBuyer(
        list: ArrayList<BuyerModel>,
        spinner: Spinner,
        editText: TextInputEditText
    ) {
        val adapter: ArrayAdapter<BuyerModel> = ArrayAdapter<BuyerModel>(
            activity!!,
            R.layout.item_spinner, list
        )
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position > 0) {
                    buyerId = (spinner.adapter.getItem(position) as BuyerModel).buyerId
                    editText.setText((parent?.getItemAtPosition(position) as BuyerModel).buyerName)
                } else {
                    buyerId = ""
                    editText.setText("")
                    editText.clearFocus()
                }
            }

            // As for merchants, buyerId is left unchanged here.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                editText.setText("")
                editText.clearFocus()
            }
        }
        // Tapping the field opens the spinner's dropdown
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                editText.clearFocus()
                spinner.performClick()
            }
            true
        }
    }

    /**
     * Opens a picker at the day held in calendar; on confirm the same Calendar is updated and the
     * field shows the day as dd-MMM-yy in the default locale. DatePickerDialog and Calendar.set
     * both count months from 0, so month passes through unchanged.
     */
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

    /**
     * lateinit: pressing Apply or Clear in a HomeActivity host before
     * setOrderApprovalFilterFragment has run throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: OrderApprovalFilterCallBack

    /**
     * Lets the host react once the filter is saved or reset; both methods are called after this
     * fragment has been popped.
     */
    interface OrderApprovalFilterCallBack {

        fun onOrderApprovalFilterApply()

        fun onOrderApprovalFilterClear()

    }

    /**
     * Must be called by the host before the user can press Apply or Clear.
     */
    fun setOrderApprovalFilterFragment(callback: OrderApprovalFilterCallBack) {
        this.callback = callback
    }


}
