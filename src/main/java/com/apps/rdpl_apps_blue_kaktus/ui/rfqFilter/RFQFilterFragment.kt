package com.apps.rdpl_apps_blue_kaktus.ui.rfqFilter

import android.app.DatePickerDialog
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
import androidx.fragment.app.Fragment
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.VendorModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Filter of the RFQ list: dates, vendor and item, stored in the preferences RFQFragment reads (and
 * Utils.resetRFQFilter clears). The date and vendor keys are the ones the PO filter uses too.
 */
class RFQFilterFragment : Fragment() {

    private var vendorId = ""
    private var itemId = ""
    private val fromCalendar by lazy { Calendar.getInstance() }
    private val toCalendar by lazy { Calendar.getInstance() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rfq_filter, container, false)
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
            Utils.formatDate(SharedPreference.getStringPreference(context, "po_from_date"), "yyyy-MM-dd", "dd-MMM-yy"))
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setText(
            Utils.formatDate(SharedPreference.getStringPreference(context, "po_to_date"), "yyyy-MM-dd", "dd-MMM-yy"))

        requireView().findViewById<TextInputEditText>(R.id.etFromDate).setOnClickListener {
            showDatePickerDialog(fromCalendar, requireView().findViewById(R.id.etFromDate))
        }
        requireView().findViewById<TextInputEditText>(R.id.etToDate).setOnClickListener {
            showDatePickerDialog(toCalendar, requireView().findViewById(R.id.etToDate))
        }
        requireView().findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            applyFilter()
        }
        requireView().findViewById<Button>(R.id.btnClearFilter).setOnClickListener {
            Utils.resetRFQFilter(context)
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
                callback.onRFQFilterClear()
            }
        }
        callApiGetVendorList()
        callApiGetItemList()
    }

    private fun applyFilter() {
        SharedPreference.setStringPreference(context, "po_from_date", Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etFromDate).text.toString().trim(), "dd-MMM-yy", "yyyy-MM-dd"))
        SharedPreference.setStringPreference(context, "po_to_date", Utils.formatDate(
            requireView().findViewById<TextInputEditText>(R.id.etToDate).text.toString().trim(), "dd-MMM-yy", "yyyy-MM-dd"))
        SharedPreference.setStringPreference(context, "vendor_id", vendorId)
        SharedPreference.setStringPreference(context, "rfq_item_id", itemId)
        if (context is HomeActivity) {
            (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
            callback.onRFQFilterApply()
        }
    }

    private fun callApiGetVendorList() {
        val result = ServiceGenerator.getInstance().services
            .getVendorName(SharedPreference.getStringPreference(context, "setting_client_code"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<VendorModel>>() {
                override fun onSuccess(vendorList: ArrayList<VendorModel>) {
                    // Index 0 is the placeholder with an empty id: no vendor filter.
                    vendorList.add(0, VendorModel().apply { vendorId = ""; vendorName = "Please select vendor" })
                    val spinner = requireView().findViewById<Spinner>(R.id.spVendor)
                    val adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner, vendorList)
                    adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                    spinner.adapter = adapter
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            vendorId = vendorList[position].vendorId
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                    val stored = SharedPreference.getStringPreference(context, "vendor_id")
                    spinner.setSelection(maxOf(0, vendorList.indexOfFirst { it.vendorId == stored }))
                }

                override fun onError(e: Throwable) {
                    Utils.showError(context, e.message)
                }
            })
        DisposableManager.add(result)
    }

    private fun callApiGetItemList() {
        val result = ServiceGenerator.getInstance().services.getRFQFilteredItemList(Utils.getBasicParams(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<RFQDetailsModel.ItemDetails>>() {
                override fun onSuccess(itemList: ArrayList<RFQDetailsModel.ItemDetails>) {
                    // Index 0 is the placeholder with an empty id: no item filter.
                    itemList.add(0, RFQDetailsModel.ItemDetails().apply { itemId = ""; itemName = "Please select item" })
                    val spinner = requireView().findViewById<Spinner>(R.id.spItem)
                    val adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner, itemList)
                    adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                    spinner.adapter = adapter
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            itemId = itemList[position].itemId
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                    val stored = SharedPreference.getStringPreference(context, "rfq_item_id")
                    spinner.setSelection(maxOf(0, itemList.indexOfFirst { it.itemId == stored }))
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

    /** Set through setRFQFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: RFQFilterCallBack

    interface RFQFilterCallBack {
        fun onRFQFilterApply()

        fun onRFQFilterClear()
    }

    fun setRFQFilterFragment(callback: RFQFilterCallBack) {
        this.callback = callback
    }
}
