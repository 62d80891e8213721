/*
 * Fetches gate-out entries from a remote service, shows them in a searchable list, and passes a
 * tapped entry to the host. onViewCreated calls initialization, which hides the list, starts
 * loadGateOutItems and attaches a text watcher to the search field. The response arrives on a
 * computation thread and is copied into itemList on the main thread. updatelist then filters
 * itemList by searchKey into a fresh adapter, and each edit of the search field repeats that step.
 * Row taps come back through GateOutItemAdapter.Callback and go to fragmentInteraction, which
 * onAttach or setFragmentInteraction sets and onDetach clears.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOut

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import com.apps.rdpl_apps_blue_kaktus.data.model.GateOutEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class GateOutFragment : Fragment(), GateOutItemAdapter.Callback {

    var gateoutitemadapter: GateOutItemAdapter? = null
    private var fragmentInteraction: FragmentInteraction? = null
    var callback: GateOutFragment = this
    /**
     * Holds the list last handed to the adapter: itemList itself when searchKey is empty,
     * otherwise a filtered copy.
     */
    private var searchList: ArrayList<GateOutEntryItemModel> = ArrayList()
    interface FragmentInteraction {
        fun loadGateEntry(issue: GateOutEntryItemModel)
    }
    /**
     * Set with postValue from the computation thread and read back inside the main-thread block of
     * loadGateOutItems.
     */
    val itemdetails = MutableLiveData<List<GateOutEntryItemModel>>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * An empty key means updatelist applies no filter.
     */
    private var searchKey = ""
    private val searchPipe: PublishSubject<String> = PublishSubject.create()

    /**
     * Holds the full, unfiltered result; it is replaced after each successful load.
     */
    internal var itemList: ArrayList<GateOutEntryItemModel> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements FragmentInteraction receives taps this way; otherwise the
        // field stays null unless setFragmentInteraction is called.
        if (context is FragmentInteraction) fragmentInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, onGOitemClick's safe call makes taps do nothing instead of
        // reaching a detached host.
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gate_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // The toolbar is set from the fragment's tag, and only when the host is HomeActivity.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }

        initialization()

    }

    fun initialization() {
        Log.d("flow", "Gate Out Fragment Initialized")

        // The list stays hidden until a successful load makes it visible.
        requireView().findViewById<RecyclerView>(R.id.gateoutitemsrecycler).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.searchCardView2).visibility = View.VISIBLE
        // The load starts before the watcher is attached, so typing during the load filters a
        // still-empty itemList until the result lands.
        loadGateOutItems()

        requireView().findViewById<EditText>(R.id.etSearch2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(key: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // This runs on every edit, so each keystroke rebuilds the adapter.
            override fun afterTextChanged(key: Editable?) {
                if (key != null) {
                    searchKey = key.toString()
                    Log.d("flow",searchKey)
                    updatelist()
                }
            }

        })

    }

    /**
     * Creates a new adapter and layout manager on every call instead of updating the old ones. It
     * must run on the main thread while the view exists, because requireView throws otherwise.
     */
    fun updatelist() {
        Log.d("flow","Update List Implemented")
        // Match the search key against issue number or supplier, ignoring case
        searchList = if (searchKey == "") itemList else
            ArrayList(itemList.filter { model ->
                model.issueno.contains(searchKey, true) ||
                        model.suppliergo.contains(searchKey, true)
            })

        // The adapter keeps searchList by reference. With an empty key that list is itemList, so
        // the adapter's addItems would also rewrite itemList.
        gateoutitemadapter = GateOutItemAdapter(requireContext(), searchList)
        gateoutitemadapter!!.callback = this
        requireView().findViewById<RecyclerView>(R.id.gateoutitemsrecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.gateoutitemsrecycler).adapter = gateoutitemadapter
    }


    fun loadGateOutItems() {
        // The dialog ignores outside taps and is hidden on every exit path: missing view, null
        // data, success and error.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog.show()

        Log.d("flow","Gate Out item Loader")

        val basicparams = Utils.getBasicParams(context)

        val params = basicparams.toString()
        Log.d("flow", params)
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getGateOutEntryList(
                basicparams
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<GateOutEntryItemModel>>() {
                    override fun onSuccess(gatedetail: ArrayList<GateOutEntryItemModel>) {
                        itemdetails.postValue(gatedetail)

                        Log.d("yui", itemdetails.value.toString())
                            AndroidSchedulers.mainThread().scheduleDirect {
                            // The view may be gone by the time the response arrives; then only the
                            // dialog is dismissed and requireView is never reached.
                            if (view == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                return@scheduleDirect
                            }
                            requireView().findViewById<RecyclerView>(R.id.gateoutitemsrecycler).visibility = View.VISIBLE
                            requireView().findViewById<CardView>(R.id.searchCardView2).visibility = View.VISIBLE

                            Log.d("flow", " GO items scheduler executed")
                            // A null result shows "No Items found" and leaves itemList as it was.
                            // An empty list passes through and produces an empty list.
                            if (itemdetails.value == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context, "No Items found")
                                return@scheduleDirect
                            }
                            // On the JVM, mutableListOf returns an ArrayList, which the later cast
                            // to ArrayList relies on.
                            val newslistmutablelist: MutableList<GateOutEntryItemModel> = mutableListOf()
                            itemdetails.value!!.forEach { newslistmutablelist.add(it) }

                            Log.d("asdas", itemdetails.value.toString())
                            Log.d("asfas", newslistmutablelist.toString())

                            DialogUtils.hideProgressDialog(progressDialog)

                            // After itemList is replaced, updatelist reapplies the current
                            // searchKey, so text typed during the load still filters the new data.
                            itemList = newslistmutablelist as ArrayList<GateOutEntryItemModel>

                            updatelist()

                        }
                    }

                    // On failure the throwable's message is shown and the list stays hidden.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                                    DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }

    /**
     * Lets a caller wire the tap target when the host activity does not implement
     * FragmentInteraction.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown goes through DisposableManager, the same object that loadGateOutItems registers
        // its request with.
        DisposableManager.dispose()
    }

    /**
     * Each row calls this when it is tapped, and the entry is forwarded only if a
     * FragmentInteraction is set.
     */
    override fun onGOitemClick(item: GateOutEntryItemModel) {
        Log.d("clicklist","item clicked")
        fragmentInteraction?.loadGateEntry(item)
    }

}
