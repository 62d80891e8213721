/*
 * Base for the list filter screens. It inflates the subclass's layout, through ChipTheme when
 * chipTheme is set, empties the options menu, titles the HomeActivity toolbar and binds two date
 * fields to their preference keys. Apply stores both dates, then calls saveFilter, then pops the
 * screen and calls onFilterApplied; Clear calls resetFilter, pops and calls onFilterCleared.
 * Subclasses add an item search and server-filled spinners through bindItemSearch, loadChoices and
 * fillSpinner, whose choices feed the subclass's fields until saveFilter stores them.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base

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
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.VendorModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.ItemSearchDialogFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * What the list filter screens share: the from / to dates, stored as yyyy-MM-dd under the screen's keys and shown
 * as dd-MMM-yy; Apply, which stores the filter, and Clear, which resets it, each close the screen and then tell the
 * list through the screen's callback.
 */
abstract class ListFilterFragment(
    private val layout: Int,
    private val fromDateKey: String,
    private val toDateKey: String,
    private val chipTheme: Boolean = false
) : Fragment() {

    /**
     * Lazy, so each calendar starts at the time of the first pick. It is never seeded from the
     * stored date: the picker opens on the calendar's value, and a pick is written back into it,
     * so a second open starts on the last picked day.
     */
    private val fromCalendar by lazy { Calendar.getInstance() }
    private val toCalendar by lazy { Calendar.getInstance() }

    /** Stores the screen's own fields; the dates are stored already. */
    protected abstract fun saveFilter()

    /** Clears every key of the filter. */
    protected abstract fun resetFilter()

    /**
     * Runs after the screen is popped, and only when the host is HomeActivity.
     */
    protected abstract fun onFilterApplied()

    protected abstract fun onFilterCleared()

    /**
     * With chipTheme the inflater is cloned over a ContextThemeWrapper, so the layout's Chips
     * inflate under R.style.ChipTheme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themed = if (chipTheme) inflater.cloneInContext(ContextThemeWrapper(activity, R.style.ChipTheme)) else inflater
        return themed.inflate(layout, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Emptying the menu hides the host's items while the filter is shown;
        // setHasOptionsMenu(true) in onViewCreated makes this callback run.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("Filter")
        }
        bindDate(R.id.etFromDate, fromDateKey, fromCalendar)
        bindDate(R.id.etToDate, toDateKey, toCalendar)
        // Order matters: both dates, then the subclass fields, are stored before close, so the
        // list reads the new preferences when its callback fires.
        requireView().findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            storeDate(R.id.etFromDate, fromDateKey)
            storeDate(R.id.etToDate, toDateKey)
            saveFilter()
            close { onFilterApplied() }
        }
        requireView().findViewById<Button>(R.id.btnClearFilter).setOnClickListener {
            resetFilter()
            close { onFilterCleared() }
        }
    }

    /**
     * Pops synchronously before then(), so the list screen is back on top when its callback runs;
     * outside HomeActivity neither the pop nor the callback happens.
     */
    private fun close(then: () -> Unit) {
        if (context is HomeActivity) {
            (context as HomeActivity).supportFragmentManager.popBackStackImmediate()
            then()
        }
    }

    private fun bindDate(id: Int, key: String, calendar: Calendar) {
        val field = requireView().findViewById<TextInputEditText>(id)
        // The stored value is in yyyy-MM-dd and is shown in dd-MMM-yy, the same shape the picker
        // writes.
        field.setText(Utils.formatDate(SharedPreference.getStringPreference(context, key), "yyyy-MM-dd", "dd-MMM-yy"))
        field.setOnClickListener {
            DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth)
                    // storeDate later converts this shown text back, so the field's text, not the
                    // calendar, is what Apply stores.
                    field.setText(SimpleDateFormat("dd-MMM-yy", Locale.getDefault()).format(calendar.time))
                },
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            ).show()
        }
    }

    /**
     * Reads the trimmed field text as dd-MMM-yy and stores it as yyyy-MM-dd under key.
     */
    private fun storeDate(id: Int, key: String) {
        SharedPreference.setStringPreference(context, key, Utils.formatDate(
            requireView().findViewById<TextInputEditText>(id).text.toString().trim(), "dd-MMM-yy", "yyyy-MM-dd"))
    }

    /** The item field opens the item search; the chosen item's name is shown and its id handed on. */
    protected fun bindItemSearch(onItem: (String) -> Unit) {
        // The field shows only the item name; the id goes to the subclass through onItem, and the
        // subclass seeds its stored id itself.
        val field = requireView().findViewById<TextInputEditText>(R.id.etItem)
        field.setOnClickListener {
            val dialog = ItemSearchDialogFragment()
            dialog.fragmentInteraction = object : ItemSearchDialogFragment.FragmentInteraction {
                override fun onItemSelected(itemNameModel: GIitemNameModel) {
                    onItem(itemNameModel.itemId.toString())
                    field.setText(itemNameModel.itemName)
                    dialog.dismiss()
                }
            }
            // Shown on childFragmentManager, so the dialog belongs to this filter screen.
            dialog.show(childFragmentManager, "Dialog")
        }
    }

    /**
     * Shows [labels] in a spinner, selects the one whose id is stored under [key] (else the first) and hands the id
     * of each choice on.
     */
    protected fun fillSpinner(spinnerId: Int, labels: List<*>, ids: List<String>, key: String, onChoice: (String) -> Unit) {
        val spinner = requireView().findViewById<Spinner>(spinnerId)
        // labels and ids must be index-aligned: position n shows labels[n] and hands ids[n] to
        // onChoice.
        val adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner, labels)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onChoice(ids[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // indexOf gives -1 when the stored id is not in the list, e.g. after Clear, and maxOf
        // turns that into 0, the first entry. The spinner reports this initial selection to
        // onItemSelected too, so onChoice gets an id without a touch.
        spinner.setSelection(maxOf(0, ids.indexOf(SharedPreference.getStringPreference(context, key))))
    }

    /** Fills a spinner from the server's list, behind [placeholder] (an empty id: no filter on it). */
    protected fun <T> loadChoices(request: Single<ArrayList<T>>, placeholder: T, spinnerId: Int, key: String,
                                  idOf: (T) -> String, onChoice: (String) -> Unit) {
        // Added to DisposableManager with the app's other subscriptions; the request runs on the
        // io scheduler and its result arrives on the main thread.
        DisposableManager.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<T>>() {
                override fun onSuccess(choices: ArrayList<T>) {
                    // The view may be gone by the time the response arrives; fillSpinner uses
                    // requireView(), which would then throw, so the result is dropped.
                    if (view == null) return
                    // The placeholder goes in at index 0, so it is the fallback selection when the
                    // stored id is absent.
                    choices.add(0, placeholder)
                    fillSpinner(spinnerId, choices, choices.map(idOf), key, onChoice)
                }

                override fun onError(e: Throwable) {
                    Utils.showError(context, e.message)
                }
            }))
    }

    /** The vendor spinner, from the vendors of the client code. */
    protected fun loadVendors(key: String, onChoice: (String) -> Unit) {
        // Vendors are requested for the client code stored under "setting_client_code"; the
        // placeholder vendor carries an empty id.
        loadChoices(ServiceGenerator.getInstance().services
            .getVendorName(SharedPreference.getStringPreference(context, "setting_client_code")),
            VendorModel().apply { vendorId = ""; vendorName = "Please select vendor" }, R.id.spVendor, key,
            { it.vendorId }, onChoice)
    }
}
