/*
 * Shows a two-column grid of production-transaction actions loaded from the server, and passes the
 * tapped action to a host callback. Once the view exists, initialization starts the request behind
 * a progress dialog. On success the result is posted to LiveData, copied into actionList, and
 * shown through a fresh adapter built by updatelist. A tap comes back through onPTActionClick,
 * which wraps the action in a new ProdTransactionData for the FragmentInteraction set by
 * setFragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.actions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionActionListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ProdTransactionActionFragment : Fragment(), PTActionsAdpter.OnItemClickListener {

    var actionListAdapter: PTActionsAdpter? = null
    /**
     * Holds the latest server result; it is posted from a background thread and read in a
     * main-thread task.
     */
    val actions: MutableLiveData<List<ProdTransactionActionListModel>> = MutableLiveData()
    private var actionList = ArrayList<ProdTransactionActionListModel>()

    interface FragmentInteraction {
        fun loadPTAdetails(item:ProdTransactionData)
    }

    private var interaction: FragmentInteraction? = null

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("Working ram new")
        requireActivity().invalidateOptionsMenu()
        return inflater.inflate(R.layout.fragment_prod_transaction_action, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Only a HomeActivity host gets its toolbar set, using this fragment's tag.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        initialization()
    }

    fun initialization() {
        Timber.d("Initializing ProdTransAction Fragment")
        loaddProdTransactionActions()

    }

    fun updatelist() {
        // Each load builds a new adapter rather than calling addItems, with this fragment wired in
        // as the click listener.
        actionListAdapter = PTActionsAdpter(actionList)
        actionListAdapter!!.setOnItemClickListener(this@ProdTransactionActionFragment)
        requireView().findViewById<RecyclerView>(R.id.rv_ptAction).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.rv_ptAction).adapter = actionListAdapter
    }

    fun loaddProdTransactionActions() {
        // Touches outside do not close the dialog; it closes only when the request succeeds or
        // fails.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog.show()
        Timber.d("Product Transaction Action Loader")

        val basicParams = Utils.getBasicParams(context)

        val disposable = ServiceGenerator.getInstance().services
            .getProdTransactionActionList(basicParams).subscribeOn(
                Schedulers.io()
            )
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<ProdTransactionActionListModel>>() {
                override fun onSuccess(actionDetails: ArrayList<ProdTransactionActionListModel>) {
                    // postValue applies the value later on the main thread, so reading
                    // actions.value right here may still return the previous result, or null on
                    // the first load.
                    actions.postValue(actionDetails)
                    Log.d("yui", actions.value.toString())
                    AndroidSchedulers.mainThread().scheduleDirect {
                        Log.d("flow", " GO items scheduler executed")
                        // Only a null value counts as no items; an empty response passes through
                        // and shows an empty grid.
                        if (actions.value == null) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, "No Items found")
                        } else {
                            val list = ArrayList<ProdTransactionActionListModel>()
                            // The result is copied so the adapter's backing list is a separate
                            // object from the one held in LiveData.
                            for (item in actions.value!!) list.add(item)

                            Log.d("asdas", actions.value.toString())
                            Log.d("asfas", list.toString())
                            DialogUtils.hideProgressDialog(progressDialog)
                            actionList = list
                            // The response can arrive after the view is destroyed; in that case
                            // the list is still stored, but no adapter is attached.
                            if (view != null) updatelist()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progressDialog)
                        // The shown text is the throwable's message, which can be null.
                        Utils.showError(context, e.message)
                    }
                }
            })
        DisposableManager.add(disposable)

    }

    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        interaction = fragmentInteraction
    }

    override fun onPTActionClick(item: ProdTransactionActionListModel) {
        val data = ProdTransactionData()
        // A fresh ProdTransactionData is created for each tap, and only selectedAction is set
        // here.
        data.selectedAction = item
        Timber.d("Item Clicked")
        // If no interaction was registered, the tap is logged and goes no further.
        interaction?.loadPTAdetails(data)
    }
}
