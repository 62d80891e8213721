/*
 * Shows a searchable list of indents and gates its actions on screen rights fetched together with
 * the list. onViewCreated builds the adapter, wires swipe-to-refresh and the search box, then
 * starts one zipped pair of requests: the indent query with the filter stored in shared
 * preferences, and a rights query. Rights go to rightsList and decide the new-indent button and
 * the adapter callback. The date-reformatted indents go to loadToList, which keeps them in
 * indentList and publishes them, or the subset matching searchKey, through searchList to the
 * adapter. A separate supplier request fills a searchable spinner inside a given view.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent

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
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.MakePoFragment
import com.apps.rdpl_apps_blue_kaktus.ui.indentFilter.IndentFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * Implements the adapter's Callback so that row taps and PO requests come back here; setRights
 * decides whether the adapter keeps this reference.
 */
class IndentListFragment : Fragment(), IndentListAdapter.Callback {


    private lateinit var indentListAdapter: IndentListAdapter

    /**
     * Set in onAttach when the host implements the interface, or through setFragmentInteraction;
     * while it is null, the safe calls skip the new-indent and detail requests.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    var indentdetail: IndentDetailsModel? = null

    var posupplieradapter:PoSupplierAdapter?= null
    /**
     * Filtered view of indentList that the adapter observes; it is written with postValue because
     * loadToList also runs on background threads.
     */
    private val searchList: MutableLiveData<List<IndentModel>> = MutableLiveData()
    /**
     * Full unfiltered result of the last successful load; when it is non-empty, a non-refresh load
     * skips the fetch.
     */
    private var indentList: ArrayList<IndentModel> = arrayListOf()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Current search text; an empty value means no filtering.
     */
    private var searchKey = ""
    /**
     * Carries each text change from the search box to a background observer that stores it as
     * searchKey and refilters.
     */
    private val searchPipe: PublishSubject<String> = PublishSubject.create()
    /**
     * Filled by GetSupplierList with a placeholder entry at index 0, followed by the server's
     * suppliers.
     */
    var supplierlist: ArrayList<Supplier_model> = ArrayList();
    var supplierlist_dialog: ArrayList<Supplier_model> = ArrayList();
       /**
        * Screen rights start false and change only in the rights observer below, so an action type
        * missing from the response keeps false.
        */
       var add = false
    var modify = false
    var read = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_indent_list, container, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            R.id.menu_home_filter -> {
                val fragmentFilter = IndentFilterFragment()
                // The filter screen replaces this one in fl_child_container and joins the back
                // stack, so back returns here, where onResume reloads with whatever filter was
                // saved.
                if (context is HomeActivity)
                    (context as HomeActivity).supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_child_container, fragmentFilter, "Filter")
                        .addToBackStack(null)
                        .commit()
            }
        }
        // No item is reported as consumed here; the default handling's result is returned for
        // every item.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so that onCreateOptionsMenu runs and the filter item is shown.
        setHasOptionsMenu(true)

        if (context is HomeActivity)
            (context as HomeActivity).setToolbar(tag)

        // initialization creates indentListAdapter, which setRights uses, so it must run before
        // any rights can arrive. Registering the rights observer after starting the load still
        // works because LiveData hands a new observer the latest posted value.
        initialization()
        handleListener()
        loadIndentListFromServer(false)
        // Apply the screen rights delivered with the indent list
        rightsList.observe(viewLifecycleOwner, Observer<ArrayList<RightsModel>> { list ->
            if (list != null) {
                // Matching is on exact lower-case action types; other types are ignored, and when
                // a type repeats, the last entry wins.
                for (model in list) {
                    if (model.actionType == "add") {
                        add = model.userRight
                    } else if (model.actionType == "modify") {
                        modify = model.userRight
                    } else if (model.actionType == "read") {
                        read = model.userRight
                    }
                }
                setRights()
            }
        })

        // Results are observed on the computation scheduler, so loadToList runs off the main
        // thread here; that is why it publishes with postValue.
        compositeDisposable.add(
            searchPipe
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(key: String) {
                        searchKey = key
                        loadToList(null)
                    }

                    override fun onError(e: Throwable) {

                    }
                })

        )
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(key: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit, including clearing the box, pushes the whole current text, and an empty
            // text restores the full list.
            override fun afterTextChanged(key: Editable?) {
                key?.let {
                    searchPipe.onNext(it.toString())
                }
            }
        })
    }

    /**
     * Replaces the stored full list when a new one is given and republishes; null just reapplies
     * the current searchKey to the stored list. Matching is a case-insensitive substring test on
     * indentNo, so a key of "ab" keeps an indent numbered "IND-AB12" and drops "IND-CD34".
     */
    fun loadToList(list: ArrayList<IndentModel>?) {
        list?.let { indentList = it }
        if (searchKey == "") {
            searchList.postValue(indentList)
        } else {
            searchList.postValue(indentList.filter { it.indentNo.contains(searchKey, true) })
        }
    }

    /**
     * Filled from the rights half of the zipped response and observed in onViewCreated.
     */
    var rightsList: MutableLiveData<ArrayList<RightsModel>> = MutableLiveData()

    /**
     * Without the add right the new-indent button is removed from the layout. Without the modify
     * right the adapter's callback is set to null instead of this fragment.
     */
    private fun setRights() {

        val fabNewIndent = requireView().findViewById<FloatingActionButton>(R.id.newIndent)
        fabNewIndent.visibility = if (add) View.VISIBLE else View.GONE
        indentListAdapter.callback = if (modify) this else null

    }

    /**
     * Of the four items looked up, only the filter stays visible; the lookups expect the inflated
     * menu to contain all four ids.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val Add = menu.findItem(R.id.menu_add)
        val logout = menu.findItem(R.id.menu_logout)
        val filter = menu.findItem(R.id.menu_home_filter)
        val notification_count_menu = menu.findItem(R.id.menu_notification_count)

        Add.isVisible=false
        logout.isVisible = false
        notification_count_menu.isVisible = false
        filter.isVisible = true
    }

    fun initialization() {
        setAdapter()

        // Passes the current add and modify rights, in that order, to the host.
        requireView().findViewById<FloatingActionButton>(R.id.newIndent).setOnClickListener {
            fragmentInteraction?.createNewIndent(add, modify)
        }
    }

    private fun setAdapter() {

        indentListAdapter = IndentListAdapter(requireContext())

        // Starts with this fragment as the callback; setRights may replace it with null once the
        // rights load.
        indentListAdapter.callback = this

        requireView().findViewById<RecyclerView>(R.id.rvIndentList).layoutManager =
            LinearLayoutManager(
                context
            )

        requireView().findViewById<RecyclerView>(R.id.rvIndentList).adapter =
            indentListAdapter

        // Bound to the view's lifecycle, so each recreated view gets a fresh observer and receives
        // the latest filtered list.
        searchList.observe(viewLifecycleOwner,
            Observer<List<IndentModel>> { data ->

                if (data != null)
                    indentListAdapter.addItems(data)

            }
        )

    }

    private fun handleListener() {
        // A pull clears the stored indent filter before reloading, so a refresh shows the
        // unfiltered list; refresh = true bypasses the early return in loadIndentListFromServer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            Utils.resetIndentFilter(context)
            loadIndentListFromServer(true)
            // The pull spinner stops at once; the modal progress dialog shows progress during the
            // load instead.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }

    }

    private fun loadIndentListFromServer(refresh: Boolean) {
        // Only a non-refresh call with a list already held skips the fetch.
        if (!refresh && indentList.isNotEmpty()) return

        // The dialog cannot be cancelled, so the user waits until the success or error path hides
        // it on the main thread.
        val progress = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress.setCancelable(false)
        progress.setCanceledOnTouchOutside(false)
        progress.show()

        // The filter values are read from shared preferences. These are the same keys that
        // Utils.resetIndentFilter clears on refresh and when the list is left.
        val params: JsonObject = Utils.getBasicParams(context)

        val indentParams = JsonObject()
        indentParams.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "indent_from_date"))
        indentParams.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "indent_to_date"))
        indentParams.addProperty("DEPARTMENT_ID", SharedPreference.getStringPreference(context, "indent_department_id"))
        indentParams.addProperty("ITEM_ID", SharedPreference.getStringPreference(context, "indent_item_id"))
        indentParams.addProperty("ONGOING_ONLY", SharedPreference.getBooleanPreference(context, "indent_ongoing"))
        indentParams.addProperty("COMPLETED_ONLY", SharedPreference.getBooleanPreference(context, "indent_completed"))
        params.add("INDENT_PARAMS", indentParams)

        //Rights params
        val rightParams: JsonObject = Utils.getBasicParams(context)
        // Asks for the rights of the screen with this id, sent as a string.
        rightParams.addProperty("SCREEN_ID", "41")

        // zip emits once, with both results, only when both requests succeed; if either fails,
        // onError runs and neither the indents nor the rights are applied.
        val composite = Single.zip(
            ServiceGenerator.getInstance().services.getOngoingIndentList(params),
            ServiceGenerator.getInstance().services.getScreenSecurity(rightParams),
            BiFunction<ArrayList<IndentModel>, ArrayList<RightsModel>, JSONObject> { indentList, rightList ->
                val jsonObject = JSONObject()
                // The two lists ride together in a JSONObject and are read back in onSuccess by
                // the same keys, then cast to their list types.
                jsonObject.put("INDENTS", indentList)
                jsonObject.put("RIGHTS", rightList)
                jsonObject
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<JSONObject>() {

                override fun onSuccess(data: JSONObject) {

                    rightsList.postValue(data["RIGHTS"] as ArrayList<RightsModel>)

                    val list = data["INDENTS"] as ArrayList<IndentModel>
                    // Server dates arrive as day, abbreviated month and year followed by a 12-hour
                    // time with an AM/PM marker, parsed in English, and are rewritten as day,
                    // month and year only. Both dates share one try block, so when indentDate
                    // fails to parse, requestDate also keeps its server text.
                    val sdfprevious = java.text.SimpleDateFormat("dd MMM yyyy, hh:mm aa", java.util.Locale.ENGLISH)
                    val sdfntb = SimpleDateFormat("dd MMM yyyy")
                    for (obj in list) {
                        try {
                            var date = sdfntb.format(sdfprevious.parse(obj.indentDate))
                            obj.indentDate = date
                            date = sdfntb.format(sdfprevious.parse(obj.requestDate))
                            obj.requestDate = date
                        } catch (e: java.lang.Exception) {
                            Log.e("Indent List Fragment", e.toString())
                        }

                    }
                    // Runs on the computation thread; loadToList posts the result, so the adapter
                    // updates on the main thread.
                    loadToList(list)

                    // Dialog work moves to the main thread because this observer runs on the
                    // computation scheduler.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progress)
                    }

                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progress)
                        Utils.showError(
                            context,
                            e.message
                        )
                    }
                }

            }
            )
        // Held by DisposableManager rather than compositeDisposable, so the
        // DisposableManager.dispose call in onDestroy is what releases it.
        DisposableManager.add(composite)
    }

    /**
     * Lets a caller hand over the host callback directly when the host does not implement
     * FragmentInteraction.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * Forwards the tapped indent's id together with the current add and modify rights.
     */
    override fun onIndentClick(indentModel: IndentModel) {
        fragmentInteraction?.loadIndentDetails(indentModel.indentId, add, modify)
    }

    /**
     * Opens PO generation for one indent. The suppliers, indent id and PO type go in a bundle
     * under the keys supplier, indent_id and poType, and the transaction joins the back stack as
     * frag1.
     */
    override fun showDialog(suplier: ArrayList<Supplier_model>, indent_id: Int, poType: String) {

        val fragment:MakePoFragment=MakePoFragment()
        val bundle=Bundle()
        bundle.putParcelableArrayList("supplier", suplier)
        bundle.putInt("indent_id",indent_id)
        bundle.putString("poType",poType)
        fragment.arguments=bundle
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_child_container,fragment,"PO Generation")
            .addToBackStack("frag1")
            .commit()
    }
    /**
     * Fetches suppliers and fills the SearchableSpinner found in the given view, preselecting the
     * first entry of supplier1 when there is one. The returned value is the supplierlist field
     * itself; it is cleared at the start and gains entries only when the response arrives, after
     * this method has returned.
     */
    fun GetSupplierList(view:View, supplier1:ArrayList<Supplier_model>): ArrayList<Supplier_model> {

        supplierlist.clear()

        val progress = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progress.setCanceledOnTouchOutside(false)
        progress.setCancelable(false)
        progress.show()
        val param = Utils.getBasicParams(context)
        Log.d("logss",param.toString())

        DisposableManager.add(
            ServiceGenerator.getInstance().services.GetSupplierList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object :
                    DisposableSingleObserver<ArrayList<Supplier_model>>() {
                    override fun onSuccess(jsonarray: ArrayList<Supplier_model>) {


                        // The placeholder shifts every supplier down one position, so the third
                        // supplier in the response sits at index 3, which is the index the
                        // preselection loop finds.
                        supplierlist.add(Supplier_model(0,"Select..",0))
                        for( obj in jsonarray){
                            supplierlist.add(obj)
                        }

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Built on the main thread from the same list instance filled above.
                            val spinnerArrayAdapter =
                                ArrayAdapter(requireContext(), R.layout.item_spinner,supplierlist)
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                            view.findViewById<SearchableSpinner>(R.id.etspinner).adapter = spinnerArrayAdapter
                            if(supplier1.size>0)
                            {
                                // Preselect the supplier given by the caller, -1 when absent
                                var po=-1
                                for((index, obj) in supplierlist.withIndex()){
                                    if(obj.supplierId==supplier1.get(0).supplierId)
                                    {
                                        po=index
                                        break
                                    }
                                }

                                view.findViewById<SearchableSpinner>(R.id.etspinner).setSelection(po);
                            }
                                view.findViewById<SearchableSpinner>(R.id.etspinner)
                                .setTitle("Select supplier")

                            DialogUtils.hideProgressDialog(progress)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progress)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
        return supplierlist;
    }

    override fun onResume() {
        super.onResume()
        // Every resume forces a reload with the filter as stored. Because of this, the early return in
        // loadIndentListFromServer only matters for the first load from onViewCreated.
        loadIndentListFromServer(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

    }

    /**
     * Leaving the list clears the stored indent filter, so the next visit starts unfiltered, and
     * releases both the load subscriptions and the search subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        Utils.resetIndentFilter(context)
        DisposableManager.dispose()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    /**
     * Implemented by the host to open the new-indent and indent-detail screens; callers pass the
     * add right as the first Boolean and modify as the second.
     */
    interface FragmentInteraction {
        fun createNewIndent(read: Boolean, modify: Boolean)

        fun loadIndentDetails(indentId: Int, read: Boolean, modify: Boolean)
    }

    /**
     * Reloads with the filter currently stored in shared preferences, bypassing the early return
     * for an already loaded list.
     */
    fun applyFilter() {
        loadIndentListFromServer(true)
    }
}
