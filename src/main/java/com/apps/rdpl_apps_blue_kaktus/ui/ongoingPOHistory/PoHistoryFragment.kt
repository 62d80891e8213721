package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOHistory

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POHistoryModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn.ASNFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan.DeliveryPlanFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn.GRNFragment
import com.apps.rdpl_apps_blue_kaktus.ui.poDetail.PODetailFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shows the event history of one purchase order: it fetches the rows once, lets the user filter
 * them through the search box and sort them by tapping the three column headers, and opens a
 * different screen or link for each tapped row depending on the row's action code.
 */
class PoHistoryFragment : Fragment(), POHistoryAdapter.Callback {
    /**
     * Set only from the "id" argument in initialization; loadPOHistory reads it, so if the
     * fragment has no arguments the property stays unset and that read throws.
     */
    private lateinit var poId: String


    /**
     * Sort keys held in sortBy; sort picks the comparator from them and setUpSortingView picks
     * which header gets the arrow.
     */
    companion object {
        const val SORT_BY_DATE = "SORT_BY_DATE"
        const val SORT_BY_USERNAME = "SORT_BY_USERNAME"
        const val SORT_BY_EVENT = "SORT_BY_EVENT"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_po_history, container, false)
        // Runs before onViewCreated, so poId is filled before loadPOHistory sends it.
        initialization();
        return rootView
    }

    fun initialization() {
        val bundle = arguments
        if (bundle != null) {
            // The "id" argument is required when a bundle is present; if it is missing, the
            // non-null assertion throws a NullPointerException.
            poId = bundle.getString("id")!!;
        }
    }

    /**
     * Clearing the menu removes every item contributed so far, so no options show while this
     * screen is up; setHasOptionsMenu(true) in onViewCreated is what makes this get called.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    /**
     * Current sort column and direction; sort reads them on a computation thread when its task
     * runs, and setUpSortingView reads them on the main thread to draw the arrows.
     */
    var sortBy: String = SORT_BY_DATE
    var isAscendingSort: Boolean = true;
    /**
     * The filtered, sorted rows currently shown; sortData re-sorts this value rather than the full
     * list, so changing the sort keeps the active filter.
     */
    val searchList = MutableLiveData<List<POHistoryModel>>()
    /**
     * Full unfiltered result of the last fetch; it is replaced in onSuccess and scanned by the
     * search subscriber on other threads, so both places lock on it.
     */
    val poHistoryList = arrayListOf<POHistoryModel>()
    /**
     * Search term handed to the adapter together with each list, so the adapter receives the term
     * that produced the rows.
     */
    var highLighted = "";
    /**
     * Carries the search box text from the TextWatcher to the debounced filter below.
     */
    val searchPipe = PublishSubject.create<String>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true);
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar("History")
        }
        // Debounce waits for 500 ms without new text before filtering, so typing three letters
        // quickly yields one filter pass on the final text instead of three; the subscription is
        // registered with DisposableManager like the network call.
        DisposableManager.add(
            searchPipe.debounce(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {
                        if (t != null) {
                            // Collected in original fetch order; sort() applies the current column
                            // and direction afterwards.
                            val sortedList = arrayListOf<POHistoryModel>()
                            synchronized(poHistoryList) {
                            for (poHistoryModel in poHistoryList) {
                                // Matching ignores case across three fields. An empty term matches
                                // every row, so clearing the box shows the whole list. Matches
                                // are shown in the current sort.
                                if (poHistoryModel.dateTime.contains(
                                        t, true
                                    ) || poHistoryModel.userName.contains(
                                        t, true
                                    ) || poHistoryModel.event.contains(
                                        t, true
                                    )
                                ) {
                                    sortedList.add(poHistoryModel)
                                }
                            }
                            }
                            // Stored before sort runs, so when the sorted result reaches the
                            // observer it is paired with this term.
                            highLighted = t;
                            sort(sortedList)
                        }
                    }
                })
        )


        // Started before the searchList observer is attached; LiveData hands a new observer its
        // latest value, so a result posted early is still displayed.
        loadPOHistory();
        requireView().findViewById<EditText>(R.id.searchBar).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Each edit sends the whole box text, not just the change, so the filter always works
            // from the full term.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    searchPipe.onNext(s.toString())
                }
            }

        })
        val poHistoryAdapter = POHistoryAdapter();
        // Row taps from the adapter come back to onPOHistoryClick.
        poHistoryAdapter.callback = this;
        requireView().findViewById<RecyclerView>(R.id.historyList).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.historyList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.historyList).adapter =
            poHistoryAdapter

        // Tied to the view lifecycle, so updates stop when the view is destroyed; every posted
        // list replaces the adapter's items and then redraws the header arrows and tags.
        searchList.observe(viewLifecycleOwner, Observer {
            poHistoryAdapter.addItems(it, highLighted)
            setUpSortingView();
        });

        //setup sorting

        val sortingListener = View.OnClickListener {
            // A header's tag holds the direction its next tap should use, written by
            // setUpSortingView; before any list has been shown it is null and the tap sorts
            // ascending. Example: with date ascending, the date tag is false and the other tags
            // true, so tapping date again sorts descending and tapping user name starts ascending.
            val currentAc = if (it.tag != null) it.tag as Boolean else true;
            val sortBy = when (it.id) {
                R.id.dateTime -> SORT_BY_DATE
                R.id.username -> SORT_BY_USERNAME
                else -> SORT_BY_EVENT
            }
            // This local sortBy shadows the field; sortData stores it into the field.
            sortData(sortBy, currentAc)
        }
        requireView().findViewById<TextView>(R.id.dateTime).setOnClickListener(sortingListener)
        requireView().findViewById<TextView>(R.id.username).setOnClickListener(sortingListener)
        requireView().findViewById<TextView>(R.id.event).setOnClickListener(sortingListener)
    }

    /**
     * Puts the up or down arrow on the active column's header and removes it from the other two,
     * then sets the tags that the sorting listener reads; it only draws from sortBy and
     * isAscendingSort and changes neither.
     */
    private fun setUpSortingView() {
        //setup drawable
        val icon = if (isAscendingSort) R.drawable.ic_arrow_up else R.drawable.ic_arrow_downward
        when (sortBy) {
            SORT_BY_DATE -> {
                requireView().findViewById<TextView>(R.id.dateTime).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        requireActivity(),
                        icon
                    ),
                    null
                )

                requireView().findViewById<TextView>(R.id.username).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                requireView().findViewById<TextView>(R.id.event).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                // Stores the opposite of the current direction so the next tap on the same header
                // reverses it; the inactive headers get true so a switch to them starts ascending.
                requireView().findViewById<TextView>(R.id.dateTime).tag = !isAscendingSort
                requireView().findViewById<TextView>(R.id.username).tag = true
                requireView().findViewById<TextView>(R.id.event).tag = true

            }
            SORT_BY_USERNAME -> {
                requireView().findViewById<TextView>(R.id.dateTime).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                requireView().findViewById<TextView>(R.id.username).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        requireActivity(),
                        icon
                    ),
                    null
                )

                requireView().findViewById<TextView>(R.id.event).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                requireView().findViewById<TextView>(R.id.dateTime).tag = true
                requireView().findViewById<TextView>(R.id.username).tag = !isAscendingSort
                requireView().findViewById<TextView>(R.id.event).tag = true

            }
            SORT_BY_EVENT -> {
                requireView().findViewById<TextView>(R.id.dateTime).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                requireView().findViewById<TextView>(R.id.username).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )

                requireView().findViewById<TextView>(R.id.event).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        requireActivity(),
                        icon
                    ),
                    null
                )

                requireView().findViewById<TextView>(R.id.dateTime).tag = true
                requireView().findViewById<TextView>(R.id.username).tag = true
                requireView().findViewById<TextView>(R.id.event).tag = !isAscendingSort

            }
        }

    }


    /**
     * Builds the request from the shared basic params plus a PO_DETAILS object holding PO_ID,
     * shows a progress dialog, and fetches the history; both callbacks run on a computation
     * thread, so dialog and error handling are moved back to the main thread.
     */
    private fun loadPOHistory() {
        val progressDialog: ProgressDialog = DialogUtils.getProgressDialog(
            activity,
            getString(R.string.please_wait)
        )
        progressDialog.show()
        val jsonObject: JsonObject = Utils.getBasicParams(context);
        val poObj = JsonObject();
        poObj.addProperty("PO_ID", poId);
        jsonObject.add("PO_DETAILS", poObj)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getPOHistory(
                jsonObject
            ).subscribeOn(Schedulers.io()).observeOn(
                Schedulers.computation()
            ).subscribeWith(object :
                    DisposableSingleObserver<List<POHistoryModel>>() {
                    override fun onSuccess(poHistoryModels: List<POHistoryModel>) {
                        // The full list is swapped under the same lock the search filter uses, so
                        // a filter pass never sees it half-replaced.
                        synchronized(poHistoryList) {
                            poHistoryList.clear()
                            poHistoryList.addAll(poHistoryModels)
                        }
                        // Fills the parsed fields on the same model objects that poHistoryList now
                        // holds, so later filtered results carry them too; the fetched rows are
                        // then sorted and posted.
                        processHistoryList(poHistoryModels)
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                        }
                    }

                    // On failure the list stays as it was; the dialog is hidden and the error
                    // message shown on the main thread.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(
                                context,
                                e.message
                            )
                        }
                    }
                })
        )
    }

    /**
     * Stores the new sort and re-sorts the visible list; if nothing has been posted yet, the value
     * is null and only the stored settings change.
     */
    private fun sortData(sortBy: String, ascending: Boolean) {
        this.sortBy = sortBy;
        this.isAscendingSort = ascending;
        sort(searchList.value)
    }

    /**
     * Sorting runs on a computation thread and the result is delivered through postValue;
     * sortedWith returns a new list and is stable, so rows with equal keys keep their incoming
     * order.
     */
    private fun sort(data: List<POHistoryModel>?) {
        if (data != null) {
            DisposableManager.add(Schedulers.computation().scheduleDirect {
                // The column and direction are read when the task runs, so a setting changed after
                // scheduling but before running is the one applied.
                val sortedList = when (sortBy) {
                    SORT_BY_DATE -> {
                        if (isAscendingSort) {
                            data.sortedWith(
                                Comparator<POHistoryModel>
                                { o1, o2 ->
                                    compareValues(
                                        o1.timeStamp,
                                        o2.timeStamp
                                    )
                                })
                        } else {
                            data.sortedWith(Comparator<POHistoryModel>
                            { o1, o2 ->
                                compareValues(
                                    o2.timeStamp,
                                    o1.timeStamp
                                )
                            })
                        }
                    };
                    // Names compare as plain strings, which is case-sensitive by character code:
                    // "Zed" sorts before "amy" in ascending order.
                    SORT_BY_USERNAME -> {
                        if (isAscendingSort) {
                            data.sortedWith(Comparator<POHistoryModel>
                            { o1, o2 ->
                                compareValues(
                                    o1.userName,
                                    o2.userName
                                )
                            })
                        } else {
                            data.sortedWith(Comparator<POHistoryModel>
                            { o1, o2 ->
                                compareValues(
                                    o2.userName,
                                    o1.userName
                                )
                            })
                        }
                    }
                    else -> {
                        // This branch handles SORT_BY_EVENT and any other value of sortBy.
                        if (isAscendingSort) {
                            data.sortedWith(Comparator<POHistoryModel>
                            { o1, o2 ->
                                compareValues(
                                    o1.event,
                                    o2.event
                                )
                            })
                        } else {
                            data.sortedWith(Comparator<POHistoryModel>
                            { o1, o2 ->
                                compareValues(
                                    o2.event,
                                    o1.event
                                )
                            })
                        }
                    }
                }
                // postValue is used because this runs off the main thread; if several results are
                // posted before the main thread handles them, the observer receives only the last
                // one.
                searchList.postValue(sortedList)
            })
        }
    }

    /**
     * Fills timeStamp, date and time from dateTime, then sorts the list with the current settings
     * and displays it. The pattern expects day, short month name, year, then a 12-hour time with
     * AM/PM. Month and AM/PM names are matched in English.
     */
    internal fun processHistoryList(data: List<POHistoryModel>) {

        // Only the parser is pinned to English; dateFormatter and timeFormatter use the device's
        // default locale, so the month and AM/PM text they produce follow the device language.
        val dateTimeFormatter = SimpleDateFormat(
            "dd MMM yyyy, hh:mm aa", Locale.ENGLISH
        )
        val dateFormatter = SimpleDateFormat(
            "dd MMM yyyy"
        )
        // The hh pattern gives a 12-hour clock with a zero pad, so a parsed time of 14:30 is
        // written as "02:30 PM" on an English device.
        val timeFormatter = SimpleDateFormat(
            "hh:mm aa"
        )
        data.forEach {
            try {
                // A value that does not fit the pattern throws and is caught below; that row keeps
                // whatever timeStamp, date and time it already had and stays in the list.
                val date: Date = dateTimeFormatter.parse(it.dateTime)
                it.timeStamp =date.time;
                it.date = dateFormatter.format(date)
                it.time = timeFormatter.format(date)
            } catch (e: java.lang.Exception) {
                Log.e("PO History", e.toString());
            }
        }

        // Sorts and posts the whole fetched list, using the sort settings in effect when the sort
        // task runs.
        sort(data);
    }

    /**
     * Routes a tapped row by its action code; the screens opened receive this PO's id and are put
     * into fl_child_container with a back stack entry, so Back returns here.
     */
    override fun onPOHistoryClick(poHistoryModel: POHistoryModel) {
        val action = poHistoryModel.action;
        // Both codes open the PO detail screen; add stacks it over this screen, while the GRN and
        // fallback branches use replace, which removes this screen's view.
        if (action == "POA" || action == "POP") {
            val poDetailFragment = PODetailFragment();
            val bundle = Bundle();
            bundle.putString("id", poId)
            bundle.putString("type", "Ongoing PO")
            poDetailFragment.arguments = bundle;
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .add(R.id.fl_child_container, poDetailFragment, "Ongoing PO").addToBackStack(null)
                    .commit()
            }
        } else if (action == "PODP") {
            val currentFragment = DeliveryPlanFragment();
            val bundle = Bundle();
            bundle.putString("id", poId)
            bundle.putString("type", "Ongoing PO")
            currentFragment.arguments = bundle;
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .add(R.id.fl_child_container, currentFragment, "Delivery Plan").addToBackStack(null)
                    .commit()
            }
        } else if (action == "POASN") {
            val asnFragment = ASNFragment();
            val currentBundle = Bundle();
            currentBundle.putString("id", poId)
            // The ASN screen is the only one given the type "Delivery Plan"; the others receive
            // "Ongoing PO".
            currentBundle.putString("type", "Delivery Plan")
            asnFragment.arguments = currentBundle;
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .add(R.id.fl_child_container, asnFragment, "ASN").addToBackStack(null)
                    .commit()
            }
        } else if (action == "POCT") {
            // no action for this event
        } else if (action == "POCI") {
            //view attachment
            if (poHistoryModel.eventURL.isNotEmpty()) {
                // Hands the row's link to whatever app handles ACTION_VIEW for it; rows with an
                // empty eventURL do nothing.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(poHistoryModel.eventURL)
                )
                try {
                    startActivity(
                        intent
                    )
                } catch (e: ActivityNotFoundException) {
                    // With no app able to open the link, the failure is only logged and the user
                    // sees nothing.
                    Log.e("PO History", e.toString())
                }
            }
        } else if (action == "POCF") {
            //view attachment
            if (poHistoryModel.eventURL.isNotEmpty()) {
                // Same handling as the POCI branch: open eventURL externally if it is non-empty,
                // log if no app can handle it.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(poHistoryModel.eventURL)
                )
                try {
                    startActivity(
                        intent
                    )
                } catch (e: ActivityNotFoundException) {
                    Log.e("PO History", e.toString())
                }
            }
        } else if (action == "GRN") {
            val currentFragment = GRNFragment();
            val bundle = Bundle();
            bundle.putString("id", poId)
            bundle.putString("type", "Ongoing PO")
            currentFragment.arguments = bundle;
            // Unlike the delivery plan and ASN branches, this uses replace.
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_child_container, currentFragment, "GRN").addToBackStack(null)
                    .commit()
            }
        } else if (action == "QU") {

        } else {
            // Any action code not matched above, including unknown or missing codes, falls through
            // to the PO detail screen via replace; QU rows, like POCT rows, do nothing.
            val poDetailFragment = PODetailFragment();
            val bundle = Bundle();
            bundle.putString("id", poId)
            bundle.putString("type", "Ongoing PO")
            poDetailFragment.arguments = bundle;
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_child_container, poDetailFragment, "Ongoing PO")
                    .addToBackStack(null)
                    .commit()
            }

        }
    }
}
