/*
 * Shows the history of one order line, identified by the "id" argument, as a list the user can
 * search and sort. loadPOHistory fetches the rows, stores them in poHistoryList, parses each
 * dateTime into timeStamp, date and time, and then sorts them. Every sort runs on the computation
 * scheduler and posts its result to searchList, which the view observes to refill the adapter and
 * redraw the sort arrows. Search text goes through searchPipe and filters poHistoryList, header
 * taps re-sort the rows shown, and row taps open a screen or URL chosen by the row's action code.
 * The network thread and the search thread both use poHistoryList, and each touches it only while
 * holding a lock on the list itself.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderHistory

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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POHistoryModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrderDetail.OngoingOrderDetailFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn.ASNFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan.DeliveryPlanFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn.GRNFragment
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOHistory.POHistoryAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_po_history.view.*
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Implements POHistoryAdapter.Callback so that row taps reach onPOHistoryClick; onViewCreated
 * registers this fragment as the adapter's callback.
 */
class OrderHistoryFragment: Fragment(),
    POHistoryAdapter.Callback {

    /**
     * Keys stored in sortBy. In sort, any value other than the first two falls back to event
     * ordering.
     */
    companion object{
        const val SORT_BY_DATE = "SORT_BY_DATE"
        const val SORT_BY_USERNAME = "SORT_BY_USERNAME"
        const val SORT_BY_EVENT = "SORT_BY_EVENT"
    }

    /**
     * Read from the "id" argument and sent as SO_DT_ID in the request. It is also passed on as
     * "id" to every screen opened from a row.
     */
    private lateinit var soDtId: String
    /**
     * sortBy and isAscendingSort are read when the background sort task runs, not when it is
     * scheduled.
     */
    var sortBy = SORT_BY_DATE
    var isAscendingSort = true
    /**
     * Holds the filtered and sorted rows now on screen. Header taps re-sort this list, so an
     * active search filter stays in place.
     */
    val searchList = MutableLiveData<List<POHistoryModel>>()
    /**
     * Full unfiltered result of the last successful load. It is read and written only inside
     * synchronized blocks.
     */
    val poHistoryList = ArrayList<POHistoryModel>()
    /**
     * Last search text. It is handed to the adapter with each list so that matches can be marked.
     */
    var highLighted = ""
    /**
     * Receives the full search bar text after every edit.
     */
    val searchPipe = PublishSubject.create<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_po_history, container, false)
        // Runs before onViewCreated, so soDtId is set before loadPOHistory reads it.
        initialization()
        return view
    }

    fun initialization() {

        arguments?.let {
            // A Bundle without "id" throws here. With no arguments at all, soDtId stays unset and
            // its first read throws.
            soDtId = it.getString("id")?:throw NullPointerException()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items added by the host or other fragments, so this screen shows no menu. The
        // setHasOptionsMenu(true) call in onViewCreated is what makes this callback run.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity){
            (context as HomeActivity).setToolbar("History")
        }
        // Debounce passes on only the last text after 500 ms without edits. For example, typing
        // "abc" quickly filters once for "abc", not three times.
        DisposableManager.add(
            searchPipe.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(object : Consumer<String> {
                    override fun accept(searchText: String?) {
                        // The Java Consumer signature allows null, and a null value is ignored.
                        if (searchText != null) {
                            val newList = ArrayList<POHistoryModel>()
                            // The lock keeps a reload in onSuccess from clearing and refilling the
                            // list while this loop reads it.
                            synchronized(poHistoryList) {
                            // Matching ignores case on any of the three fields. For example, "jo"
                            // keeps a row whose userName is "John".
                            for (ph in poHistoryList){
                              // An empty search text matches every row, so clearing the search bar
                              // brings back the full poHistoryList in the current sort order.
                              if (ph.dateTime.contains(searchText, true)
                                  || ph.userName.contains(searchText, true)
                                  || ph.event.contains(searchText, true)){
                                  newList.add(ph)
                              }
                            }
                            }
                            // Set before sorting so that the observer hands the adapter the text
                            // that produced this list.
                            highLighted = searchText
                            // Sorts with the current column and direction, so filtered results
                            // keep the order the header shows.
                            sort(newList)
                        }
                    }
                })
        )
        // Results arrive through searchList. The observer attached below still receives them
        // because LiveData delivers its latest value once the observer becomes active.
        loadPOHistory()
        requireView().searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(it: Editable?) {
                it?.let {
                    // Clearing the bar sends an empty string, and that restores the full list.
                    searchPipe.onNext(it.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val poHistoryAdapter = POHistoryAdapter()
        poHistoryAdapter.callback = this
        requireView().historyList.layoutManager = LinearLayoutManager(activity)
        requireView().historyList.setHasFixedSize(true)
        requireView().historyList.adapter = poHistoryAdapter
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. Each emission
        // hands the whole list to the adapter and refreshes the header arrows.
        searchList.observe(viewLifecycleOwner, Observer{
            poHistoryAdapter.addItems(it, highLighted)
            setUpSortingView()
        })

        val onClickListener = View.OnClickListener {
            view ->
            val isAscend = if (view.tag != null) view.tag as Boolean else true
            val sortBy = when (view.id){
                R.id.dateTime -> SORT_BY_DATE
                R.id.username -> SORT_BY_USERNAME
                else -> SORT_BY_EVENT
            }
            // Example: while the list is sorted ascending by date, the dateTime tag is false, so
            // tapping it sorts descending. Tapping username, whose tag is true, switches to
            // username ascending.
            sortData(sortBy, isAscend)
        }
        requireView().dateTime.setOnClickListener(onClickListener)
        requireView().username.setOnClickListener(onClickListener)
        requireView().event.setOnClickListener(onClickListener)
    }

    private fun setUpSortingView(){

        // The arrow shows the direction currently applied.
        val sortingIcon = if (isAscendingSort) R.drawable.ic_arrow_up else R.drawable.ic_arrow_downward
        // Only the active header gets the arrow. Its tag is set to the opposite direction so that
        // a second tap toggles it, and the other headers reset to true so that switching columns
        // starts ascending.
        when(sortBy) {
            SORT_BY_DATE -> {
                requireView().dateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, sortingIcon), null)
                requireView().username.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null)
                requireView().event.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null)
                requireView().dateTime.tag = !isAscendingSort
                requireView().username.tag = true
                requireView().event.tag = true
            }
            SORT_BY_USERNAME -> {
                requireView().dateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                requireView().username.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, sortingIcon), null)
                requireView().event.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                requireView().dateTime.tag = true
                requireView().username.tag = !isAscendingSort
                requireView().event.tag = true
            }
            SORT_BY_EVENT -> {
                requireView().dateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                requireView().username.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                requireView().event.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, sortingIcon), null)
                requireView().dateTime.tag = true
                requireView().username.tag = true
                requireView().event.tag = !isAscendingSort
            }
        }
    }

    /**
     * The progress dialog stays up until onSuccess or onError hides it on the main thread.
     */
    private fun loadPOHistory(){
        val dialog = DialogUtils.getProgressDialog(
            activity,
            getString(R.string.please_wait)
        )
        dialog!!.show()
        // The request body is the shared basic params plus an ORDER_DETAILS object that holds
        // SO_DT_ID.
        val basicParams = Utils.getBasicParams(context)
        val orderDetails = JsonObject()
        orderDetails.addProperty("SO_DT_ID", soDtId)
        basicParams.add("ORDER_DETAILS", orderDetails)
        DisposableManager.add(
            ServiceGenerator.getInstance().services
                .getOrderHistory(basicParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<List<POHistoryModel>>() {
                    override fun onSuccess(t: List<POHistoryModel>) {
                        // The contents are replaced under the same lock the search subscriber
                        // uses.
                        synchronized(poHistoryList) {
                            poHistoryList.clear()
                            poHistoryList.addAll(t)
                        }
                        // Runs on the computation thread and ends in sort, which posts the ordered
                        // rows to searchList.
                        processHistoryList(t)
                        // The observer runs on the computation scheduler, so the UI work is posted
                        // to the main thread.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(dialog)
                        }

                    }

                    override fun onError(e: Throwable) {
                        // On failure poHistoryList keeps its previous contents and only the error
                        // message is shown.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(dialog)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Stores the choice and re-sorts the rows now displayed. If searchList has no value yet,
     * nothing is sorted, but the choice applies to the next sort.
     */
    private fun sortData(sortBy: String, isAscendSort: Boolean) {
        this.sortBy = sortBy
        this.isAscendingSort = isAscendSort
        sort(searchList.value)
    }

    /**
     * A null list does nothing. sortedBy and sortedByDescending return new lists, so the input
     * list keeps its order.
     */
    private fun sort(list: List<POHistoryModel>?) {
        list?.let {
            DisposableManager.add(
                Schedulers.computation().scheduleDirect(object : Runnable {
                    override fun run() {
                        // Dates sort by the parsed timeStamp, not by the text. As text, "05 Feb
                        // 2020" would come before "10 Jan 2020", but timeStamp puts January first.
                        // Usernames and events compare with natural String order, which is
                        // case-sensitive.
                        val orderedList = when(sortBy){
                            SORT_BY_DATE -> if (isAscendingSort) {
                                it.sortedBy { po -> po.timeStamp }
                            } else {
                                it.sortedByDescending { po -> po.timeStamp }
                            }
                            SORT_BY_USERNAME -> if (isAscendingSort) {
                                it.sortedBy { po -> po.userName }
                            } else {
                                it.sortedByDescending { po -> po.userName }
                            }
                            else -> if (isAscendingSort) {
                                it.sortedBy { po -> po.event }
                            } else {
                                it.sortedByDescending { po -> po.event }
                            }
                        }
                        // postValue is required off the main thread. If several posts land before
                        // the main thread runs, only the last one is delivered.
                        searchList.postValue(orderedList)
                    }

                })
            )
        }

    }

    /**
     * The pattern is a 12-hour clock (hh) with an AM/PM marker (aa), and month names are parsed
     * in English. For example, a value in the form "dd MMM yyyy, hh:mm aa" is split into date
     * "dd MMM yyyy" and time "hh:mm aa".
     */
    internal fun processHistoryList(list: List<POHistoryModel>){
        // Only the parser fixes English. dtFormat and timeFormat format with the device's default
        // locale.
        val format = SimpleDateFormat("dd MMM yyyy, hh:mm aa", java.util.Locale.ENGLISH)
        val dtFormat = SimpleDateFormat("dd MMM yyyy")
        val timeFormat = SimpleDateFormat("hh:mm aa")
        // Updates the models in place. The same objects are in poHistoryList, so search results
        // already carry the parsed fields.
        for(poHistoryModel in list){
            try {
                val date = format.parse(poHistoryModel.dateTime)
                poHistoryModel.timeStamp = date.time
                poHistoryModel.date = dtFormat.format(date)
                poHistoryModel.time = timeFormat.format(date)
            } catch (e: Exception){
                Log.e("PO History", e.toString())
            }
        }
        // Sorts the full loaded list, which has the same rows as poHistoryList, so the first
        // display is unfiltered.
        sort(list)
    }

    /**
     * Dispatches on the row's action code. Each screen opened here receives soDtId as "id" plus a
     * "type" string.
     */
    override fun onPOHistoryClick(poHistoryModel: POHistoryModel) {
        when(poHistoryModel.action){
            "QU" -> {

            }
            "GRN" -> {

                // Replaces the content of fl_child_container and is added to the back stack, so
                // Back returns to this history.
                val grnFragment = GRNFragment()
                val bundle = Bundle()
                bundle.putString("id", soDtId)
                bundle.putString("type", "Ongoing PO")
                grnFragment.arguments = bundle
                if (context is HomeActivity) {
                    (context as HomeActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_child_container, grnFragment, "GRN")
                        .addToBackStack(null)
                        .commit()
                }
            }
            "POASN" -> {

                // Added on top of the current content instead of replacing it. Back pops it off
                // again.
                val asnFragment = ASNFragment()
                val bundle = Bundle()
                bundle.putString("id", soDtId)
                bundle.putString("type", "Delivery Plan")
                asnFragment.arguments = bundle
                if (context is HomeActivity) {
                    (context as HomeActivity).supportFragmentManager.beginTransaction()
                        .add(R.id.fl_child_container, asnFragment, "ASN")
                        .addToBackStack(null)
                        .commit()
                }
            }
            "PODP" -> {


                val deliveryPlanFragment = DeliveryPlanFragment()
                val bundle = Bundle()
                bundle.putString("id", soDtId)
                bundle.putString("type", "Ongoing PO")
                deliveryPlanFragment.arguments = bundle
                if (context is HomeActivity) {
                    (context as HomeActivity).supportFragmentManager.beginTransaction()
                        .add(R.id.fl_child_container, deliveryPlanFragment, "Delivery Plan")
                        .addToBackStack(null)
                        .commit()
                }
            }
            "POCF" -> {

                // Opens the URL only when it is non-empty. If no app can handle it, the error is
                // only logged and the user sees nothing.
                if (poHistoryModel.eventURL.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(poHistoryModel.eventURL) // missing 'http://' means no app can open it
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("PO History", e.toString())
                    }
                }

            }
            "POCI" -> {

                if (poHistoryModel.eventURL.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(poHistoryModel.eventURL) // missing 'http://' means no app can open it
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("PO History", e.toString())
                    }
                }

            }
            "POCT" -> {

            }
            else -> {
                // Any action code not matched above opens the order details screen, replacing this
                // one on the back stack.
                val orderDetailsFragment = OngoingOrderDetailFragment()
                val bundle = Bundle()
                bundle.putString("id", soDtId)
                bundle.putString("type", "Order Details")
                orderDetailsFragment.arguments = bundle
                if (context is HomeActivity) {
                    (context as HomeActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_child_container, orderDetailsFragment, "Order Details")
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

}
