/*
 * Shows a list of TNA detail records fetched for the signed-in user, sortable by style, activity
 * or commit date and narrowable by a search dialog or by results handed back from a filter screen.
 * On view creation, initialization reads preferences and arguments and builds the adapter and
 * header listeners, then handleListener starts the first load when no records are held. Results
 * are moved to the main thread and kept in tnaAllActivities as the base list. That list is sorted
 * on a computation thread and posted to activityList, whose observer fills the adapter. sortBy and
 * isAscendingSort carry the sort choice across every reload, search and filter.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.tnaFilter.TnaFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * A simple [Fragment] subclass to show the TNA details.
 */
class TnaDetailsFragment : Fragment() {

    /**
     * Passed to the adapter when setAdapter runs, so setTnaStatusUpdateCallBack must be called
     * before the view is created for the adapter to receive it.
     */
    private var callback: TnaStatusUpdateCallBack? = null
    /**
     * Current sort key, one of the companion constants; it is applied to every list passed to
     * sort, including fresh loads and search results.
     */
    var sortBy = SORT_BY_STYLE
    var isAscendingSort = true
    /**
     * Holds the sorted list now on screen; values are posted from a background thread and observed
     * in setAdapter.
     */
    private val activityList = MutableLiveData<List<TnaDetailsModel>>()
    /**
     * Full base list from the last load or filter apply; the search dialog filters this list, not
     * the one on screen.
     */
    private val tnaAllActivities = ArrayList<TnaDetailsModel>()
    private val filteredTnaDetailsModelArrayList = ArrayList<TnaDetailsModel>()
    /**
     * Last search terms; they prefill the search dialog and are reset to empty after each
     * successful load.
     */
    private var styleNo = ""
    private var fgCode = ""
    private var activityName = ""
    /**
     * Read from the "type" argument; a non-empty value makes handleResults call performSearch
     * after a load.
     */
    private var callingFrom: String? = ""
    private var adapter: TnaDetailAdapter? = null
    private var swipeRefresh: SwipeRefreshLayout.OnRefreshListener? = null
    private var strUserName: String? = null
    /**
     * User id from the arguments; it is sent to the service instead of "0" only when the group
     * manager flag is "Y", and it is passed on to the filter screen.
     */
    private var strOtherUserId: String? = null
    private var strQuery: String? = null
    private var strCompanyId: String? = null
    /**
     * Group manager flag from preferences; it also goes to the adapter.
     */
    private var strGroupManager: String? = null
    private var tnaId: String? = "0"
    private var settingClientCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enables onCreateOptionsMenu so the filter and search items appear.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tna_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the list and headers first, then the refresh listener, which may start the first
        // load at once.
        initialization()
        handleListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is set only when the host is HomeActivity, passing this fragment's tag.
        if (context is HomeActivity) (context as HomeActivity).setToolbar(tag)
    }

    internal fun initialization() {
        settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code")
        strCompanyId = SharedPreference.getStringPreference(context, "company_id")
        strGroupManager = SharedPreference.getStringPreference(context, "group_manager")
        // Arguments are read before setAdapter because the adapter is built with strQuery.
        getDataFromBundle()
        // Stores the argument query, which may be null, under the "query" preference.
        SharedPreference.setStringPreference(context, "query", strQuery)
        setAdapter()
        // The header tag holds the sort direction to use on the next click
        val listener = View.OnClickListener { v ->
            val isAcending = if (v.tag == null) true else v.tag as Boolean
            // Example: the first click on tvActivity finds a null or true tag, so it sorts by
            // activity ascending. setUpSortingView then sets that tag to false, so the next click
            // sorts descending.
            this@TnaDetailsFragment.sortData(
                    when (v.id) {
                        R.id.tvDate -> SORT_BY_TARGET
                        R.id.tvActivity -> SORT_BY_ACTIVITY
                        else -> SORT_BY_STYLE
                    },
                    isAcending
            )
        }
        // All three headers share one listener; any id other than tvDate or tvActivity falls back
        // to a style sort.
        requireView().findViewById<TextView>(R.id.tvStyle).setOnClickListener(listener);
        requireView().findViewById<TextView>(R.id.tvActivity).setOnClickListener(listener);
        requireView().findViewById<TextView>(R.id.tvDate).setOnClickListener(listener);
    }

    /**
     * Re-sorts what is on screen, so a search or filter result stays narrowed while its order
     * changes.
     */
    private fun sortData(sortBy: String, ascending: Boolean) {
        this.sortBy = sortBy
        this.isAscendingSort = ascending
        // If nothing has been posted yet the value is null and sort does nothing, but the new key
        // is kept for the next load.
        sort(activityList.value)
    }

    /**
     * Sorting runs on the computation scheduler and the result is posted to activityList, so the
     * observer gets it on the main thread. The task is handed to DisposableManager. sortedBy
     * returns a new list and keeps equal keys in their original order, so the input list is not
     * changed.
     */
    private fun sort(list: List<TnaDetailsModel>?) {
        list?.let { item: List<TnaDetailsModel> ->
            DisposableManager.add(Schedulers.computation().scheduleDirect {
                when (sortBy) {
                    SORT_BY_ACTIVITY -> activityList.postValue(if (isAscendingSort) item.sortedBy { it.activityName } else item.sortedByDescending { it.activityName })
                    SORT_BY_STYLE -> activityList.postValue(if (isAscendingSort) item.sortedBy { it.styleNumber } else item.sortedByDescending { it.styleNumber })
                    else -> activityList.postValue(if (isAscendingSort) item.sortedBy { it.commitDate } else item.sortedByDescending { it.commitDate })
                }
            });

        }

    }

    /**
     * Puts an up or down arrow on the right of the active header and clears the other two. The
     * active header's tag becomes the opposite of the current direction and the others become
     * true, so clicking the active one flips the order while clicking another starts ascending. An
     * unknown sortBy changes nothing.
     */
    private fun setUpSortingView() {
        val drawable = if (isAscendingSort) R.drawable.ic_arrow_up else R.drawable.ic_arrow_downward
        when (sortBy) {
            SORT_BY_STYLE -> {
                requireView().findViewById<TextView>(R.id.tvStyle).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, drawable), null);
                requireView().findViewById<TextView>(R.id.tvActivity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvDate).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvStyle).tag = !isAscendingSort;
                requireView().findViewById<TextView>(R.id.tvActivity).tag = true;
                requireView().findViewById<TextView>(R.id.tvDate).tag = true;
            }
            SORT_BY_ACTIVITY -> {
                requireView().findViewById<TextView>(R.id.tvActivity).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, drawable), null);
                requireView().findViewById<TextView>(R.id.tvStyle).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvDate).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvActivity).tag = !isAscendingSort;
                requireView().findViewById<TextView>(R.id.tvStyle).tag = true;
                requireView().findViewById<TextView>(R.id.tvDate).tag = true;
            }
            SORT_BY_TARGET -> {
                requireView().findViewById<TextView>(R.id.tvDate).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, drawable), null);
                requireView().findViewById<TextView>(R.id.tvActivity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvStyle).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                requireView().findViewById<TextView>(R.id.tvDate).tag = !isAscendingSort;
                requireView().findViewById<TextView>(R.id.tvActivity).tag = true;
                requireView().findViewById<TextView>(R.id.tvStyle).tag = true;
            }
        }
    }

    private fun setAdapter() {
        // The adapter gets strQuery, strGroupManager and callback as they are at this moment.
        adapter = TnaDetailAdapter(context, strQuery, strGroupManager, callback)
        requireView().findViewById<RecyclerView>(R.id.rv_tna_details).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_tna_details).adapter = adapter

        // The observer is tied to the fragment's view lifecycle, so posted sorts are delivered only
        // while it is at least started.
        activityList.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {
                // Each posted list goes to the adapter's addItems, then the headers are redrawn to
                // match sortBy and isAscendingSort. When the view is recreated, LiveData gives the
                // new observer the last list, so it reappears without a reload.
                adapter?.addItems(response)
                setUpSortingView()
            }
        })
    }

    /**
     * Without arguments the defaults stay, with tnaId left at "0"; absent keys read as null.
     */
    private fun getDataFromBundle() {
        val bundle = arguments

        if (bundle != null) {
            strQuery = bundle.getString("query")
            strOtherUserId = bundle.getString("user_id")
            strUserName = bundle.getString("user_name")
            callingFrom = bundle.getString("type")
            tnaId = bundle.getString("id")
        }
    }

    /**
     * Loads only when no records are held, so a view recreated on the same fragment instance keeps
     * its data; pulling down always reloads.
     */
    fun handleListener() {
        swipeRefresh = SwipeRefreshLayout.OnRefreshListener { this.onRefresh() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(swipeRefresh)
        if (tnaAllActivities.size <= 0) {
            swipeRefresh?.onRefresh()
        }
    }

    private fun onRefresh() {
        callApiGetTNADetailList()
    }

    /**
     * Builds the search dialog each time it opens, prefilled with the last terms and with the
     * cursor at the end of each field.
     */
    private fun showTnaSearchDialog() {
        val builder = AlertDialog.Builder(context)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.pop_up_dialog_tna_search, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        val etStyleNo = dialogView.findViewById<EditText>(R.id.et_style_no)
        val etFgCOde = dialogView.findViewById<EditText>(R.id.et_fg_Code)
        val etActivity = dialogView.findViewById<EditText>(R.id.et_activity)
        val ivCancel = dialogView.findViewById<ImageView>(R.id.iv_cancel)
        val btnSearch = dialogView.findViewById<Button>(R.id.btn_search)
        val btnClear = dialogView.findViewById<Button>(R.id.btn_clear_filter)
        etStyleNo.setText(styleNo)
        etFgCOde.setText(fgCode)
        etActivity.setText(activityName)
        etStyleNo.setSelection(styleNo.length)
        etFgCOde.setSelection(fgCode.length)
        etActivity.setSelection(activityName.length)
        btnSearch.setOnClickListener {
            // Trimming drops leading and trailing spaces and control characters before the terms
            // are stored.
            styleNo = etStyleNo.text.toString().trim { it <= ' ' }
            fgCode = etFgCOde.text.toString().trim { it <= ' ' }
            activityName = etActivity.text.toString().trim { it <= ' ' }
            // If all three terms are empty the dialog stays open and nothing changes.
            performSearch(alertDialog)
        }
        btnClear.setOnClickListener {
            alertDialog.dismiss()
            // Clearing reloads from the server, and handleResults then resets all terms to empty.
            swipeRefresh!!.onRefresh()
        }
        ivCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()

    }

    /**
     * A record matches when each field contains its term, ignoring case; an empty term matches
     * anything. Example: styleNo "ab" with the other two empty keeps a record whose styleNumber is
     * "XAB12", whatever its fgCode or activity. Matches come from tnaAllActivities and are shown
     * in the current sort order.
     */
    private fun performSearch(alertDialog: AlertDialog?) {
        if (!styleNo.isNullOrEmpty() || !fgCode.isNullOrEmpty() || !activityName.isNullOrEmpty()) {
            val tnaDetailsModels: MutableList<TnaDetailsModel> = ArrayList()
            for (tnaDetailsModel in tnaAllActivities) {
                if (tnaDetailsModel.styleNumber.contains(styleNo, true) &&
                        tnaDetailsModel.fgCode.contains(fgCode, true) &&
                        tnaDetailsModel.activityName.contains(activityName, true)) {
                    tnaDetailsModels.add(tnaDetailsModel)
                }
            }
            // Called with null from handleResults, where there is no dialog to close.
            alertDialog?.dismiss()
            sort(tnaDetailsModels)
        }
    }

    /**
     * Needs a live view because it calls requireView; the spinner is turned off again in
     * handleResults or handleError.
     */
    fun callApiGetTNADetailList() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        val strUserId = SharedPreference.getStringPreference(context, "user_id")
        val userId: String?
        userId = if (!TextUtils.isEmpty(strGroupManager)) {
            if (strGroupManager!!.equals("Y", ignoreCase = true)) strOtherUserId else "0"
        } else {
            "0"
        }

        // Query and company id pass through Utils.encodeString. The request runs on the io
        // scheduler and its callbacks on the computation scheduler, so both handlers move UI work
        // to the main thread.
        DisposableManager.add(ServiceGenerator.getInstance().services
                .getActivityDetailsByUserId(strUserId, Utils.encodeString(strQuery), Utils.encodeString(strCompanyId), userId, settingClientCode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<TnaDetailsModel>>() {

                    override fun onSuccess(tnaDetailsModels: ArrayList<TnaDetailsModel>) {
                        handleResults(tnaDetailsModels)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)

                    }
                }))
    }

    /**
     * Uses view? rather than requireView because the reply may arrive after the view is gone; the
     * message is shown through Utils.showError.
     */
    private fun handleError(throwable: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
            Utils.showError(context, throwable.message)

        }

    }

    private fun handleResults(tnaDetailsModels: ArrayList<TnaDetailsModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
            // The base list is replaced before sorting, so later searches run on the fresh data.
            tnaAllActivities.clear()
            tnaAllActivities.addAll(tnaDetailsModels)
            sort(tnaDetailsModels)
            // Search terms are cleared, so a reload always shows the full list.
            styleNo = ""
            fgCode = ""
            activityName = ""

            if (!callingFrom.isNullOrEmpty()) {
                performSearch(null)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only this fragment's filter and search items.
        menu.clear()
        inflater.inflate(R.menu.menu_filter_search, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The filter screen opens only when the host is HomeActivity; it replaces the child
            // container and goes on the back stack, so Back returns here.
            R.id.menu_filter -> if (context is HomeActivity) {
                val fragmentManager = (context as HomeActivity).supportFragmentManager
                val fragment = TnaFilterFragment()
                val bundle = Bundle()
                bundle.putString("query", strQuery)
                bundle.putString("user_id", strOtherUserId)
                fragment.arguments = bundle
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_child_container, fragment, "Filter")
                        .addToBackStack(null)
                        .commit()
            }
            R.id.menu_search -> showTnaSearchDialog()
        }

        // Returns the superclass result even for items handled here.
        return super.onOptionsItemSelected(item)
    }

    fun setTnaStatusUpdateCallBack(callback: TnaStatusUpdateCallBack) {
        this.callback = callback
    }

    /**
     * Implemented by the host to hear about status updates; this fragment only hands it to the
     * adapter.
     */
    interface TnaStatusUpdateCallBack {
        fun onTnaStatusUpdate()
    }

    /**
     * The given list is shown in the current sort order, and it replaces the full list.
     */
    fun onTnaFilterApply(tnaDetailsModelArrayList: ArrayList<TnaDetailsModel>) {
        // Replacing the base list means later searches only see the filtered records.
        this.tnaAllActivities.clear()
        this.tnaAllActivities.addAll(tnaDetailsModelArrayList)
        sort(tnaDetailsModelArrayList)
    }


    /**
     * Sort keys stored in sortBy; any other value makes sort order by commitDate.
     */
    companion object {
        const val SORT_BY_ACTIVITY = "SORT_BY_ACTIVITY"
        const val SORT_BY_STYLE = "SORT_BY_STYLE"
        const val SORT_BY_TARGET = "SORT_BY_TARGET"
    }

}
