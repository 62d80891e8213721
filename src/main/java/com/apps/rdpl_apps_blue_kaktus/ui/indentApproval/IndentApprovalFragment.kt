/*
 * Shows a searchable list of indents and lets a user approve or unapprove them, limited by the
 * rights the server returns for this screen. onViewCreated sets up the adapter, then fetches the
 * indent list and the screen rights together. The indent dates are reformatted and the list is
 * stored in indentList; loadToList then posts the list, filtered by the search key, to searchList,
 * which feeds the adapter. The rights are posted to rightsList, and its observer sets the add,
 * modify and read flags and turns the adapter's click callback on or off. Search text goes through
 * searchPipe, and a successful approval call removes that indent and rebuilds the list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApproval

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentApprovalModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalFilter.IndentApprovalFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.text.SimpleDateFormat

/**
 * The adapter reports row clicks and approve clicks to this fragment only while its callback
 * points here, and setRights can clear that callback.
 */
class IndentApprovalFragment : Fragment(), IndentApprovalListAdapter.Callback {
    private var fragmentInteraction: FragmentInteraction? = null
    /**
     * All three flags stay false until the rights observer sets them from the server response.
     */
    var read: Boolean = false
    var modify: Boolean = false
    var add: Boolean = false
    private lateinit var indentListAdapter: IndentApprovalListAdapter
    /**
     * Holds the rows actually shown. Values are set with postValue because loadToList runs on
     * background threads.
     */
    private val searchList = MutableLiveData<List<IndentApprovalModel>>()
    /**
     * Holds the full list from the last fetch. The search filter reads it, and a successful
     * approval removes entries from it.
     */
    var indentList = ArrayList<IndentApprovalModel>()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Until text is typed, loadToList shows every loaded indent without filtering.
     */
    private var searchKey = ""
    /**
     * Every change to the search box is pushed here. The subscriber stores the text as searchKey
     * and refilters off the main thread.
     */
    private val searchPipe = PublishSubject.create<String>()
    var rightsList = MutableLiveData<ArrayList<RightsModel>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements FragmentInteraction is kept. Otherwise a host has to be
        // supplied through setFragmentInteraction.
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment does not keep a reference to an activity it is no longer
        // attached to.
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_indent_list, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter screen replaces this one in the child container and is added to the back
        // stack, so pressing back returns to this list.
        if (item.itemId == R.id.menu_home_filter) {
            val fragment = IndentApprovalFilterFragment()
            if (context is HomeActivity) {
                (context as HomeActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_child_container, fragment, "Filter").addToBackStack(null).commit()
            }

        }
        return super.onOptionsItemSelected(item)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        // Must run before the fetch and the rights observer, because setRights and the searchList
        // observer use the lateinit adapter that this creates.
        initialization()
        handleListener()

        loadIndentListFromServer(true)
        // Each rights item sets at most one flag. Unknown action types are ignored, and if an
        // action type appears twice, the later item wins.
        rightsList.observe(viewLifecycleOwner, Observer { base ->

            base?.let {
                for (item in it) {
                    if (item.actionType == "add") {
                        add = item.userRight
                    } else if (item.actionType == "modify") {
                        modify = item.userRight
                    } else if (item.actionType == "read") {
                        read = item.userRight
                    }
                }
                setRights()
            }

        })
        // Filtering runs on the computation scheduler, so loadToList must post its result rather
        // than set it directly.
        compositeDisposable.add(searchPipe
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {}
                override fun onNext(searchKey: String) {
                    // Qualified with the fragment, because the onNext parameter has the same name
                    // as the field.
                    this@IndentApprovalFragment.searchKey = searchKey
                    loadToList(null)
                }

                override fun onError(e: Throwable) {}
            }))
        // Every edit pushes a value with no debounce, including clearing the box, which brings
        // back the full list.
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    searchPipe.onNext(it.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    private fun setRights() {
        // Without the modify right, the adapter has no callback, so neither detail clicks nor
        // approve clicks reach this fragment.
        indentListAdapter.callback = if (modify) this else null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is not inflated here, so these items must already exist in it; the findItem
        // results are used without null checks.
        val changePassword = menu.findItem(R.id.menu_change_password)
        val logOut = menu.findItem(R.id.menu_logout)
        val filter = menu.findItem(R.id.menu_home_filter)
        val notification = menu.findItem(R.id.menu_notification_count)
        changePassword.isVisible = false
        logOut.isVisible = false
        notification.isVisible = false
        filter.isVisible = true
    }

    fun initialization() {
        val newIndent = requireView().findViewById<FloatingActionButton>(R.id.newIndent)
        newIndent.visibility = View.GONE
        setAdapter()
    }

    private fun setAdapter() {
        indentListAdapter = IndentApprovalListAdapter()
        indentListAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvIndentList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvIndentList).adapter = indentListAdapter
        // Each new value is handed to the adapter through addItems, whether it is the full list or
        // a filtered one.
        searchList.observe(viewLifecycleOwner,
            Observer<List<IndentApprovalModel>> { toList ->
                run {
                    toList?.let {
                        indentListAdapter.addItems(it)
                    }

                }
            })
    }

    private fun handleListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // A pull to refresh clears the saved filters before fetching. The spinner is stopped
            // at once, and the progress dialog shows the wait instead.
            Utils.resetIndentFilter(context)
            loadIndentListFromServer(true)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
    }

    // Without a forced refresh, the server is only asked when no indents are loaded yet
    private fun loadIndentListFromServer(refresh: Boolean) =
        if (refresh || indentList.isEmpty()) {
            // The dialog cannot be dismissed by the user. Both onSuccess and onError hide it.
            val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // The request body is the basic parameters plus INDENT_PARAMS, built from the filter
            // values saved in shared preferences.
            val fetch = Utils.getBasicParams(context)
            val indentParams = JsonObject()
            indentParams.addProperty(
                "FROM_DATE",
                SharedPreference.getStringPreference(context, "indent_from_date")
            )
            indentParams.addProperty(
                "TO_DATE",
                SharedPreference.getStringPreference(context, "indent_to_date")
            )
            indentParams.addProperty(
                "DEPARTMENT_ID",
                SharedPreference.getStringPreference(context, "indent_department_id")
            )
            indentParams.addProperty(
                "ITEM_ID",
                SharedPreference.getStringPreference(context, "indent_item_id")
            )
            indentParams.addProperty(
                "ALREADY_VERIFIED",
                SharedPreference.getBooleanPreference(context, "indent_approved_filter")
            )
            fetch.add("INDENT_PARAMS", indentParams)

            // A separate basic-parameter object is built for the screen-security call, fixed to
            // this screen's SCREEN_ID.
            val screenSecurity = Utils.getBasicParams(context)
            screenSecurity.addProperty("SCREEN_ID", "10008")
            // The zip emits only when both requests succeed. If either fails, onError runs once,
            // and neither the list nor the rights are updated.
            DisposableManager.add(
                Single.zip(
                    ServiceGenerator.getInstance()
                        .services.getIndentList(fetch),
                    ServiceGenerator.getInstance()
                        .services.getScreenSecurity(screenSecurity),
                    BiFunction<ArrayList<IndentApprovalModel>, ArrayList<RightsModel>, JSONObject> { indents, rights ->
                        JSONObject().also {
                            it.put("INDENTS", indents)
                            it.put("RIGHTS", rights)
                        }
                    }
                ).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                        override fun onSuccess(data: JSONObject) {
                            // Rights are posted before the indent dates are converted, so the
                            // flags can update before the rows appear.
                            rightsList.postValue(data["RIGHTS"] as ArrayList<RightsModel>)
                            val receivedIndent: ArrayList<IndentApprovalModel> =
                                data["INDENTS"] as ArrayList<IndentApprovalModel>

                            // Parses a value such as "dd MMM yyyy, hh:mm aa" and rewrites it as
                            // "dd MMM yyyy", dropping the time.
                            val formatter = SimpleDateFormat("dd MMM yyyy, hh:mm aa", java.util.Locale.ENGLISH)
                            val newFormatter = SimpleDateFormat("dd MMM yyyy")
                            for (model in receivedIndent) {
                                // A parse failure is only logged. If the indent date fails, the
                                // request date of that model is also left in its original form.
                                try {
                                    model.indentDate =
                                        newFormatter.format(formatter.parse(model.indentDate))
                                    model.requestDate =
                                        newFormatter.format(formatter.parse(model.requestDate))
                                } catch (exc: Exception) {
                                    Log.e("Indent List Fragment", exc.toString())
                                }
                            }
                            // Called on the computation thread, which is why loadToList uses
                            // postValue.
                            loadToList(receivedIndent)
                            // Progress dialogs must be touched on the main thread, so hiding it is
                            // scheduled there.
                            AndroidSchedulers.mainThread().scheduleDirect {
                                DialogUtils.hideProgressDialog(dialog)
                            }
                        }

                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                DialogUtils.hideProgressDialog(dialog)
                                Utils.showError(context, e.message)
                            }
                        }
                    })
            )
        } else {

        }

    /**
     * A null argument keeps the current indentList and only reapplies searchKey. The match is a
     * case-insensitive substring of indentNo, so the key "ab" keeps "IND-AB12".
     */
    fun loadToList(toList: ArrayList<IndentApprovalModel>?) {

        toList?.let {
            indentList = it
        }
        if (searchKey == "") {
            searchList.postValue(indentList)
        } else {
            val filteredList = ArrayList<IndentApprovalModel>()
            for (model in indentList) {
                if (model.indentNo.contains(searchKey, true)) {
                    filteredList.add(model)
                }
            }
            searchList.postValue(filteredList)
        }
    }

    /**
     * With approve false, the request sets APPROVE_INDENT true and UNAPPROVE_INDENT false, and a
     * success marks the indent "A". With approve true, the request is the reverse, and a success
     * marks it "N".
     */
    private fun callApiApproveIndent(approve: Boolean, indentDetails: IndentApprovalModel) {

        val dialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val details = Utils.getBasicParams(context)
        val detailsObject = JsonObject()
        detailsObject.addProperty("UNAPPROVE_INDENT", approve)
        detailsObject.addProperty(
            "APPROVE_INDENT",
            !approve
        )
        detailsObject.addProperty("INDENT_ID", indentDetails.indentId)
        details.add("INDENT_DETAILS", detailsObject)
        DisposableManager.add(
            ServiceGenerator.getInstance()
                .services.approveIndent(details).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ResponseModel>() {
                    override fun onSuccess(data: ResponseModel) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(dialog)
                            Utils.showToast(context, data.message)
                            // The server message is always shown. Only a status of the string
                            // "true" changes the indent and removes it from indentList.
                            if (data.status == "true") {
                                if (!approve) {
                                    indentDetails.approveStatus = "A"
                                } else {
                                    indentDetails.approveStatus = "N"
                                }
                                // Removal uses the model's equality on the same instance the
                                // adapter passed in.
                                indentList.remove(indentDetails)
                            }
                            // This runs on the main thread, after the removal, and rebuilds the
                            // visible list from the current indents and search key.
                            loadToList(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(dialog)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Lets a caller set the host directly when the attaching context does not implement the
     * interface.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    interface FragmentInteraction {
        fun loadIndentApprovalDetails(indentId: Int, read: Boolean, modify: Boolean)
    }

    /**
     * Forwards the indent id and two of the current right flags to the host. Nothing happens
     * without a host.
     */
    override fun onIndentApprovalClick(details: IndentApprovalModel) {
        fragmentInteraction?.loadIndentApprovalDetails(
            details.indentId,
            add,
            modify
        )
    }

    override fun onApproveClick(details: IndentApprovalModel) {
        // Rechecks modify because the callback was set to this before any rights arrived. An
        // indent not yet marked "A" is approved; an indent marked "A" is unapproved.
        if (modify) {
            if (details.approveStatus != "A") {
                callApiApproveIndent(false, details)
            } else {
                callApiApproveIndent(true, details)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the saved filters so the next visit starts unfiltered. It also disposes pending
        // network calls, so their callbacks do not run after destruction.
        Utils.resetIndentFilter(context)
        DisposableManager.dispose()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    /**
     * Forces a new fetch, which reads the filter values from shared preferences again.
     */
    fun applyFilter() {
        loadIndentListFromServer(true)
    }
}
