/*
 * Shows the pending-inspection list. When the view is created, it fetches the items from the
 * service on an io thread behind a progress dialog, copies the result into itemList on the main
 * thread, and builds an adapter from a filtered view of that list. Each edit of the search field
 * stores the key and rebuilds the filtered list and the adapter. Row taps come back through the
 * adapter Callback and go on to FragmentInteraction, which is taken from the host in onAttach or
 * set through setFragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.PendingInspectionList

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
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionListModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.text.contains

class PendingInspectionListFragment : Fragment(), PendingInspectionListAdapter.Callback {
    /**
     * Replaced by a new adapter on every updatelist call.
     */
    var Listitemadapter: PendingInspectionListAdapter? = null
    var callback : PendingInspectionListFragment = this

    private var fragmentInteraction: FragmentInteraction? = null

    /**
     * Full unfiltered result of the last successful load.
     */
    private var itemList = ArrayList<PendingInspectionListModel>()

    /**
     * Either the same object as itemList (empty key) or a new filtered list; it backs the current
     * adapter.
     */
    private var searchList = ArrayList<PendingInspectionListModel>()

    /**
     * Receives the raw network result through postValue.
     */
    val itemdetails: MutableLiveData<List<PendingInspectionListModel>> = MutableLiveData()

    private val compositeDisposable = CompositeDisposable()

    private var searchKey = ""
    private val searchPipe: PublishSubject<String> = PublishSubject.create()



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentInteraction leaves this null, and row taps are
        // then ignored.
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so that the fragment no longer refers to the detached host.
        fragmentInteraction = null
    }


    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pending_inspection_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity)
            (context as HomeActivity).setToolbar(tag)

        initialization()
    }


    fun initialization() {
        Log.d("flow", "Pending Inspection List Fragment Initialized")
        // The list stays hidden until a load succeeds; the search card is visible from the start.
        requireView().findViewById<RecyclerView>(R.id.pendingPIrecycler).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.searchCardViewPIsearch).visibility = View.VISIBLE


        loadPIItems()


        requireView().findViewById<EditText>(R.id.etSearchPI).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(searchStr: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit refilters the whole itemList at once, with no delay between keystrokes.
            override fun afterTextChanged(searchStr: Editable?) {
                if (searchStr != null) {
                    searchKey= searchStr.toString()
                    Log.d("flow",searchKey)
                    updatelist()
                }
            }
        })
    }

    fun updatelist(){
        Log.d("flow","Update List Implemented")
        // An empty key shows everything by sharing itemList itself instead of copying it.
        if (searchKey == ""){
            searchList = itemList
        }
        else{
            // Match on receive number or supplier, ignoring case
            val tempList = ArrayList<PendingInspectionListModel>()
            for (item in itemList){
                // For example, the key "ab" matches receive number "XAB12" or supplier "Abc Ltd".
                if (item.recvno.contains(searchKey, ignoreCase = true) || item.supplier.contains(searchKey, ignoreCase = true)) {
                    tempList.add(item)
                }
            }
            searchList = tempList
        }

            // Builds a new adapter and layout manager each time instead of refilling the existing
            // adapter.
            Listitemadapter = PendingInspectionListAdapter(requireContext(), searchList)
            Listitemadapter!!.callback = this
            requireView().findViewById<RecyclerView>(R.id.pendingPIrecycler).layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.pendingPIrecycler).adapter = Listitemadapter

    }

    fun loadPIItems() {
        // A new dialog for each load; it cannot be dismissed by touching outside it, and both the
        // success path and the error path hide it.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        Log.d("flow","Pending PI item Loader")
        val objBasic : JsonObject = Utils.getBasicParams(context)
        Log.d("flow",objBasic.toString())
        // The request runs on io and its callbacks run on computation, so all view work is
        // scheduled onto the main thread.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getPendingInspectionList(objBasic)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<PendingInspectionListModel>>() {
                    override fun onSuccess(PIdetail: ArrayList<PendingInspectionListModel>) {
                        // postValue hands the value to the main thread asynchronously; the block
                        // scheduled below also runs on the main thread and reads it back from
                        // itemdetails.
                        itemdetails.postValue(PIdetail)
                        Log.d("yui", itemdetails.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            requireView().findViewById<RecyclerView>(R.id.pendingPIrecycler).visibility = View.VISIBLE
                            requireView().findViewById<CardView>(R.id.searchCardViewPIsearch).visibility = View.VISIBLE
                            Log.d("flow"," GO items scheduler executed")
                            // If no value has arrived, an error is shown and itemList keeps its
                            // previous contents.
                            if (itemdetails.value == null) {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context, "No Items found")
                                return@scheduleDirect
                            }
                            // Copies the items so that itemList does not share the list object
                            // held by itemdetails.
                            val tempList = ArrayList<PendingInspectionListModel>()
                            for (item in itemdetails.value!!)
                            {
                                tempList.add(item)
                            }
                            Log.d("asdas",itemdetails.value.toString())
                            Log.d("asfas",tempList.toString())
                            DialogUtils.hideProgressDialog(progressDialog)
                            itemList=tempList
                            // updatelist applies the current searchKey, so text typed while the
                            // load was running still filters the new items.
                            updatelist()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // The list visibility is left unchanged here, so after a failed first
                            // load it stays hidden.
                            DialogUtils.hideProgressDialog(progressDialog)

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
        // Disposes through DisposableManager, where loadPIItems registered its request.
        DisposableManager.dispose()
    }

    override fun onPIitemClick(item: PendingInspectionListModel) {
        Log.d("clicklist","item clicked")
        Log.d("clicklist",item.toString())
        // Does nothing when no host has registered.
        this.fragmentInteraction?.LoadPIDetails(item)
    }
    /**
     * The host implements this to open the details of the tapped item.
     */
    interface FragmentInteraction {


        fun LoadPIDetails(item: PendingInspectionListModel)
    }
}
