/*
 * Ongoing-order filter screen: a date range and merchant and buyer drop-downs are prefilled from
 * SharedPreference, and tapping apply writes the choices back, pops this fragment off the back
 * stack and notifies the callback. Dates are shown as day, short month name and two-digit year,
 * but stored as year-month-day. Both lists are fetched over the network when the view is created.
 * Each list gets a placeholder at index 0, is bound to its spinner, and then the saved id is
 * selected. The spinner listeners keep merchantId and buyerId current for applyFilter.
 * setOngoingOrderFilterFragment must run before either button is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderFilter

import android.app.DatePickerDialog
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
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OngoingOrderFilterFragment : Fragment() {

    // Variables
    private lateinit var callback: OngoingOrderFilterCallBack
    /**
     * Id of the chosen merchant, or "" while the placeholder at position 0 is selected; set only
     * by the spinner listener and saved under "order_merchant_id" when the filter is applied.
     */
    private var merchantId = ""
    private var buyerId = ""
    /**
     * Holds both list requests; clearing it in onDestroyView stops onSuccess from calling
     * requireView() after the view is gone, which would throw.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Created on first use at the current date, so the picker opens on today rather than on the
     * date shown in the field; each pick is written back into this Calendar.
     */
    private val fromCalendar: Calendar by lazy { Calendar.getInstance() }
    private val toCalendar: Calendar by lazy { Calendar.getInstance() }

    // Overrides
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a ChipTheme-wrapped context makes the layout's views take that theme
        // without changing the activity's theme.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.ChipTheme))
            .inflate(R.layout.fragment_ongoing_order_approval_filter, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Empties the menu so the host activity's toolbar items don't show while the filter is
        // open.
        menu.clear()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed, or onCreateOptionsMenu is never called and the menu is not cleared.
        setHasOptionsMenu(true)
        val activity = context
        if (activity is HomeActivity) {
            activity.setToolbar("Filter")
        }
        // Saved dates are in year-month-day form; formatDate turns them into the display form that
        // applyFilter later parses back.
        val toDate: String? = Utils.formatDate((SharedPreference.getStringPreference(context, "order_to_date")), "yyyy-MM-dd", "dd-MMM-yy")
        val fromDate: String? = Utils.formatDate((SharedPreference.getStringPreference(context, "order_from_date")), "yyyy-MM-dd", "dd-MMM-yy")
        if (TextUtils.isEmpty(toDate)) {
            Utils.formatCalendarDate(Utils.getCurrentDateTime(), "dd-MMM-yy")
        } else {
            requireView().findViewById<TextInputEditText>(R.id.etToDate).setText(toDate)
        }
        if (TextUtils.isEmpty(fromDate)) {
            Utils.formatCalendarDate(Utils.getBeforeDateTime(30), "dd-MMM-yy")
        } else {
            requireView().findViewById<TextInputEditText>(R.id.etFromDate).setText(fromDate)
        }

        // The click opens a picker bound to fromCalendar, and the chosen date is written into this
        // same field.
        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setOnClickListener {
            showDatePickerDialog(
                fromCalendar,
                requireView().findViewById<TextInputEditText>(R.id.etFromDate)
            )
        }

        requireView().findViewById<TextInputEditText>(R.id.etToDate).setOnClickListener {
            showDatePickerDialog(
                toCalendar,
                requireView().findViewById<TextInputEditText>(R.id.etToDate)
            )
        }

        requireView().findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            applyFilter()
        }
        // Clearing wipes the saved filter and the fields, then closes the screen and notifies the
        // callback, just as applying does.
        requireView().findViewById<Button>(R.id.btnClearFilter).setOnClickListener {
            resetData()
            val activityRef = context
            if (activityRef is HomeActivity) {
                activityRef.supportFragmentManager.popBackStackImmediate()
                callback.onOngoingOrderFilterApply()
            }
        }
        // The two requests run independently, and each fills only its own spinner when it
        // finishes.
        callApiGetMerchantList()
        callApiGetBuyerList()
    }

    // Functions
    private fun resetData() {
        // The saved filter is reset first and the visible fields after it.
        Utils.resetOrderFilter(context)
        // Selecting position 0 fires the listener, which also sets merchantId to "" and empties
        // the merchant text field.
        requireView().findViewById<Spinner>(R.id.spMerchant).setSelection(0)
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setText("")
        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setText("")
    }

    private fun applyFilter() {
        // trim { it <= ' ' } strips spaces and control characters before the text is converted to
        // the storage format year-month-day.
        val trimmedToDate = requireView().findViewById<TextInputEditText>(R.id.etToDate).text.toString().trim { it <= ' ' }
        val formattedToDate = Utils.formatDate(trimmedToDate, "dd-MMM-yy", "yyyy-MM-dd")
        val trimmedFromDate = requireView().findViewById<TextInputEditText>(R.id.etFromDate).text.toString().trim { it <= ' ' }
        val formattedFromDate = Utils.formatDate(trimmedFromDate, "dd-MMM-yy", "yyyy-MM-dd")
        SharedPreference.setStringPreference(context, "order_from_date", formattedFromDate)
        SharedPreference.setStringPreference(context, "order_to_date", formattedToDate)
        SharedPreference.setStringPreference(context, "order_merchant_id", merchantId)
        SharedPreference.setStringPreference(context, "order_buyer_id", buyerId)
        // Every apply resets the three verification flags to false and sets
        // order_anything_verified to true, whatever the user picked.
        SharedPreference.setBooleanPreference(context, "order_plan_verified", false)
        SharedPreference.setBooleanPreference(context, "order_qty_verified", false)
        SharedPreference.setBooleanPreference(context, "order_bom_verified", false)
        SharedPreference.setBooleanPreference(context, "order_anything_verified", true)

        val activityRef = context
        if (activityRef is HomeActivity) {
            // The fragment is popped before the callback runs, so the listener acts once the
            // filter screen is gone; with any host other than HomeActivity, neither happens.
            activityRef.supportFragmentManager.popBackStackImmediate()
            callback.onOngoingOrderFilterApply()
        }
    }

    private fun callApiGetMerchantList() {
        // The request runs on the computation scheduler and results arrive on the main thread,
        // where the spinner can be touched; the disposable goes into both DisposableManager and
        // viewDisposables.
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services
                .getMerchantNameList(Utils.getBasicParams(context))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<MerchantModel>>() {
                    override fun onSuccess(merchantList: ArrayList<MerchantModel>) {
                        AndroidSchedulers.mainThread()
                        // The placeholder with an empty id shifts server items by one. With three
                        // merchants returned the list holds four, and the first merchant sits at
                        // position 1, which the listener's position > 0 check relies on.
                        merchantList.add(
                            0,
                            MerchantModel().apply {
                                setMerchantName("Please Select Merchant")
                                setMerchantId("")
                            }
                        )
                        // The adapter must be in place before setMerchantData calls setSelection,
                        // or the saved position would not map to an item.
                        createSpinner(merchantList, requireView().findViewById(R.id.spMerchant), requireView().findViewById(R.id.etMerchant))
                        setMerchantData(merchantList)
                    }

                    override fun onError(e: Throwable) {
                        // On failure only a message is shown, and the spinner keeps no adapter.
                        Utils.showError(context, e.message)
                    }
                }).also { viewDisposables.add(it) })
    }

    private fun callApiGetBuyerList() {
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services
                .getBuyerNameList(Utils.getBasicParams(context))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<BuyerModel>>() {
                    override fun onSuccess(buyerList: ArrayList<BuyerModel>) {
                        AndroidSchedulers.mainThread()
                        buyerList.add(
                            0, BuyerModel().apply {
                                setBuyerName("Please Select Buyer")
                                setBuyerId("")
                            }
                        )
                        createSpinnerBuyer(buyerList, requireView().findViewById(R.id.spBuyer), requireView().findViewById(R.id.etBuyer))
                        setBuyerData(buyerList)
                    }

                    override fun onError(e: Throwable) {
                        Utils.showError(context, e.message)
                    }
                }).also { viewDisposables.add(it) })
    }

    private fun setMerchantData(merchantList: ArrayList<MerchantModel>) {
        val activity = context
        if (activity is HomeActivity) {
            activity.setToolbar("Filter")
        }
        val merchantId: String? = SharedPreference.getStringPreference(context, "order_merchant_id")
        var position = 0
        for (i in 0 until merchantList.size) {
            // Linear search for the saved id. If it is absent or null, position stays 0 (the
            // placeholder), and a saved "" also matches the placeholder at index 0.
            if (merchantList[i].getMerchantId() == merchantId) {
                position = i
                break
            }
        }
        requireView().findViewById<Spinner>(R.id.spMerchant).setSelection(position)
    }

    private fun setBuyerData(buyerList: ArrayList<BuyerModel>) {
        val activity = context
        if (activity is HomeActivity) {
            activity.setToolbar("Filter")
        }
        val buyerId: String? = SharedPreference.getStringPreference(context, "order_buyer_id")
        var position = 0
        for (i in 0 until buyerList.size) {
            if (buyerList[i].getBuyerId() == buyerId) {
                position = i
                break
            }
        }
        // Selecting the found position fires the buyer listener, which restores buyerId and the
        // buyer text field.
        requireView().findViewById<Spinner>(R.id.spBuyer).setSelection(position)
    }

    private fun showDatePickerDialog(calendar: Calendar, tvDate: TextInputEditText) {
        val dialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                // The picker's month is zero-based like Calendar's, so it is stored unchanged. The
                // date is formatted with the default locale's month abbreviation in the same
                // pattern applyFilter parses.
                tvDate.setText(SimpleDateFormat("dd-MMM-yy", Locale.getDefault()).format(calendar.time))
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        dialog.show()
    }

    fun createSpinner(list: ArrayList<MerchantModel>, spinner: Spinner, editText: TextInputEditText) {
        // activity!! throws if the fragment has been detached; this is called only from onSuccess,
        // which viewDisposables stops once the view is destroyed.
        val adapter: ArrayAdapter<MerchantModel> = ArrayAdapter(activity!!, R.layout.item_spinner, list)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                editText.setText("")
                editText.clearFocus()
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder, so it maps to an empty id and an empty field
                // instead of a merchant.
                if (position > 0) {
                    // The id comes from the adapter and the name from the parent, and both read
                    // the same list at the same position.
                    merchantId = (spinner.adapter.getItem(position) as MerchantModel).getMerchantId()
                    editText.setText((parent?.getItemAtPosition(position) as MerchantModel).getMerchantName())
                } else {
                    merchantId = ""
                    editText.setText("")
                    editText.clearFocus()
                }
            }
        }
        // Touching the text field opens the spinner's drop-down
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                spinner.performClick()
            }
            // Returning true consumes every touch, so the field never takes focus or shows a
            // keyboard and can only change through the spinner.
            true
        }
    }

    fun createSpinnerBuyer(list: ArrayList<BuyerModel>, spinner: Spinner, editText: TextInputEditText) {
        val adapter: ArrayAdapter<BuyerModel> = ArrayAdapter(activity!!, R.layout.item_spinner, list)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                editText.setText("")
                editText.clearFocus()
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    // Mirrors the merchant listener: buyerId follows the chosen row, and position
                    // 0 clears it to "".
                    buyerId = (spinner.adapter.getItem(position) as BuyerModel).getBuyerId()
                    editText.setText((parent?.getItemAtPosition(position) as BuyerModel).getBuyerName())
                } else {
                    buyerId = ""
                    editText.setText("")
                    editText.clearFocus()
                }
            }
        }
        // Touching the text field opens the spinner's drop-down
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                spinner.performClick()
            }
            true
        }
    }

    /**
     * callback is lateinit, so tapping apply or clear inside a HomeActivity before this is called
     * throws UninitializedPropertyAccessException.
     */
    fun setOngoingOrderFilterFragment(callback: OngoingOrderFilterCallBack) {
        this.callback = callback
    }

    // Callback
    interface OngoingOrderFilterCallBack {
        /**
         * Called after the screen is popped, from both the apply button and the clear button.
         */
        fun onOngoingOrderFilterApply()
        fun onOngoingOrderFilterClear()
    }
}
