/*
 * Shows gate entries that still await a GRN in a searchable list and passes the chosen entry to
 * the host screen. Once the view exists, initialization starts the fetch and attaches the search
 * box. The response is copied into itemList on the main thread. updatelist then filters that list
 * by searchKey and binds a new adapter. A tapped row comes back through the adapter callback, is
 * turned into a GateEntryNoModel and handed to FragmentInteraction, which onAttach sets when the
 * host implements it, or setFragmentInteraction sets directly.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOut

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryNoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNItemModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.pendinggrn.PendingGrnAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PendingGrnFragment : Fragment(), PendingGrnAdapter.Callback {
    var pendingGrnAdapter: PendingGrnAdapter? = null
    /**
     * Stays null if the host does not implement FragmentInteraction and the setter is never
     * called; row taps then do nothing because onGRNitemClick uses a safe call.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    var callback = this
    /**
     * The list the adapter currently shows: the same object as itemList when the key is empty,
     * otherwise a filtered copy.
     */
    private var searchList: ArrayList<GRNAgainstGateEntryModel> = ArrayList()
    /**
     * Posted from the network callback's background thread and read later inside the main-thread
     * block.
     */
    val itemdetails: MutableLiveData<List<GRNAgainstGateEntryModel>> =
        MutableLiveData<List<GRNAgainstGateEntryModel>>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Rewritten on every text change; the empty string means no filter is applied.
     */
    private var searchKey = ""
    private val searchPipe = PublishSubject.create<String>()
    /**
     * Full, unfiltered result of the last successful fetch; each fetch replaces it rather than
     * appending.
     */
    var itemList = ArrayList<GRNAgainstGateEntryModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops a detached host from receiving further row taps.
        fragmentInteraction = null
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pending_grn, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Only HomeActivity offers setToolbar, so other hosts skip it; this fragment's tag is what
        // gets passed.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        initialization()

    }

    /**
     * The list stays invisible until data arrives, while the search card shows at once. Text typed
     * before the response filters an empty itemList.
     */
    fun initialization() {
        Log.d("flow", "Pending Grn Fragment Initialized")
        requireView().findViewById<RecyclerView>(R.id.pendingGRNrecycler).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.searchCardViewgrnsearch).visibility = View.VISIBLE
        loadGateOutItems()
        val searchbar: EditText = requireView().findViewById(R.id.etSearchgrn)
        searchbar.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    searchKey = s.toString()
                    Log.d("flow", searchKey)
                    updatelist()
                }
            }
        })

    }

    /**
     * Builds a new adapter and layout manager on every call instead of updating the old one.
     * Example: key "ab" keeps an entry whose supplier contains "AB", whatever the case.
     */
    fun updatelist() {
        Log.d("flow", "Update List Implemented")
        if (searchKey == "") {
            searchList = itemList
        } else {
            // Match on gate entry number or supplier, case-insensitively
            searchList =
                itemList.filter { it.gateentryno.contains(searchKey, ignoreCase = true) || it.supplier.contains(searchKey, ignoreCase = true) } as ArrayList<GRNAgainstGateEntryModel>
        }
        // context!! needs the fragment attached; both callers reach here only while the view
        // exists.
        pendingGrnAdapter = PendingGrnAdapter(
            context!!, searchList
        )
        pendingGrnAdapter!!.setCallback(this)
        requireView().findViewById<RecyclerView>(R.id.pendingGRNrecycler).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pendingGRNrecycler).adapter =
            pendingGrnAdapter
    }

    fun loadGateOutItems() {
        // The dialog ignores taps outside itself and stays up until the success or error path
        // hides it.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog.show()
        Log.d("flow", "Pending GRN item Loader")
        val params = Utils.getBasicParams(context)
        Log.d("flow", params.toString())
        // The request runs on an io thread and its result arrives on a computation thread, so
        // every view access below is moved to the main thread with scheduleDirect.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getPendingGRNList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<PendingGRNItemModel>() {
                    override fun onSuccess(gatedetail: PendingGRNItemModel) {
                        itemdetails.postValue(gatedetail.gateentryGRN)
                        Log.d("yui", itemdetails.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // The view may be destroyed while the request is in flight; without
                            // this check requireView would throw, so only the dialog is dismissed.
                            if (view == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                return@scheduleDirect
                            }
                            requireView().findViewById<RecyclerView>(R.id.pendingGRNrecycler).visibility =
                                View.VISIBLE
                            requireView().findViewById<CardView>(R.id.searchCardViewgrnsearch).visibility =
                                View.VISIBLE
                            Log.d("flow", " GRN items scheduler executed")
                            // Only a null value shows the error; an empty list takes the other
                            // branch and shows an empty list.
                            if (itemdetails.value == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context, "No Items found")
                            } else {
                                // Copies into a fresh ArrayList that the fragment owns, apart from
                                // the list held by the LiveData.
                                val toAdd: ArrayList<GRNAgainstGateEntryModel> = ArrayList()
                                for (s in itemdetails.value!!) {
                                    toAdd.add(s)
                                }
                                Log.d("asdas", itemdetails.value.toString())
                                Log.d("asfas", toAdd.toString())
                                DialogUtils.hideProgressDialog(progressDialog)
                                itemList = toAdd
                                // Re-applies the current searchKey, so text typed during loading
                                // still filters the loaded data.
                                updatelist()

                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // Shows the throwable's message, which may be null, on the main thread
                            // after dismissing the dialog.
                            Utils.showError(context, e.message)
                        }

                    }
                })
        )

    }

    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposal happens here, not when the view is destroyed, so a response can still arrive
        // with no view; onSuccess handles that case.
        DisposableManager.dispose()
    }

    /**
     * Implemented by the host to receive the gate entry picked for GRN processing.
     */
    interface FragmentInteraction {
        fun loadpendingGRN2(issue: GateEntryNoModel?)
    }

    /**
     * Starts from zero and empty constructor values and then copies the row's ids, supplier, rate
     * and currency. source is always "Gate Entry". Fields that are not copied keep the constructor
     * values.
     */
    override fun onGRNitemClick(item: GRNAgainstGateEntryModel) {
        val model = GateEntryNoModel(0,"","",0,0.0f,"",0,"")
        model.gateentryid = item.gateentryid
        model.source = "Gate Entry"
        model.supplier = item.supplier
        model.convrate = item.convrate
        model.supplierid = item.supplierid
        model.currid = item.currid
        model.curname = item.curname

        fragmentInteraction?.loadpendingGRN2(model)
    }
}
