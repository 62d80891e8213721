/*
 * Shows the pending GRN list from the activity-scoped PendingGrnViewModel and filters it as the
 * user types a search key. onCreate copies the GRN type from the fragment arguments into the view
 * model, which must happen before any list is drawn. The view then observes the list and a
 * progress flag from that same view model. Each list update and each text edit goes through
 * updatelist, which rebuilds the adapter from the filtered items. Tapping an item stores it as
 * selectedGRN and replaces this screen with the details fragment.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryNoModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.viewModel.PendingGrnViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_pending_grn_list_po.view.*

class PendingGRNAgainstPOFragment : Fragment(), PendingGRNAgainstPoAdapter.Callback {

    // Set only when the host activity implements FragmentInteraction or through
    // setFragmentInteraction, and cleared on detach so the activity is not held afterwards.
    private var fragmentInteraction: FragmentInteraction? = null
    private lateinit var progressDialog: ProgressDialog
    var callback: PendingGRNAgainstPOFragment = this

    var pendingGRNAgainstPoAdapter: PendingGRNAgainstPoAdapter? = null
    // The items the current adapter shows: the full list when the key is empty, otherwise a
    // filtered copy.
    private var searchList = ArrayList<GRNAgainstGateEntryModel>()
    val itemdetails = MutableLiveData<List<GRNAgainstGateEntryModel>>()
    interface FragmentInteraction {
        fun loadpendingGRN(issue: GateEntryNoModel)
    }

    private val compositeDisposable = CompositeDisposable()
    // Kept in a field so a list that arrives later is filtered by whatever the user has already
    // typed.
    private var searchKey: String = ""
    private val searchPipe = PublishSubject.create<String>()
    private var itemList = ArrayList<GRNAgainstGateEntryModel>()
    // Shared with the activity and its other fragments, which is how the details screen and this
    // list see the same selection and GRN type.
    private val viewModel: PendingGrnViewModel by activityViewModels()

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, and the cast
        // fails unless a GRNtype was stored under GRN_TYPE_KEY.
        val grnType = requireArguments().getSerializable(GRN_TYPE_KEY)
        viewModel.grnType = grnType as GRNtype
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pending_grn_list_po, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        // The view model drives the dialog, and observing with viewLifecycleOwner stops updates
        // once the view is destroyed.
        viewModel.showProgressDialog.observe(viewLifecycleOwner, { show ->
            if (show) progressDialog.show() else DialogUtils.hideProgressDialog(progressDialog)
        })
        initialization()

    }

    fun initialization() {

        // A null value is skipped, so the list only appears after real data arrives.
        viewModel.pendingGrnList.observe(viewLifecycleOwner) { itemList ->
            if (null != itemList) {
                updatelist(searchKey, itemList)
            }
        }


        Log.d("flow", "Pending Grn Fragment Initialized")

        // The list stays hidden until the first updatelist call makes it visible.
        requireView().pendingGRNrecycler.visibility = View.INVISIBLE
        requireView().searchCardViewgrnsearch.visibility = View.VISIBLE

        requireView().etSearchgrnpo.addTextChangedListener(object : TextWatcher {
            // Filters again on every edit using the latest loaded list; nothing happens if no list
            // has loaded yet.
            override fun afterTextChanged(key: Editable?) {
                if (null != key) {
                    searchKey = key.toString()
                    Log.d("flow", searchKey)
                    viewModel.pendingGrnList.value?.let {
                        updatelist(searchKey, it)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(key: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    fun updatelist(searchKey: String, itemList: ArrayList<GRNAgainstGateEntryModel>) {
        requireView().pendingGRNrecycler.visibility = View.VISIBLE
        requireView().searchCardViewgrnsearch.visibility = View.VISIBLE
        Log.d("flow", "Update List Implemented")
        // Matching uses each item's toString, ignoring case; for example the key "po1" matches an
        // item whose text contains "PO12".
        searchList = if (searchKey == "") itemList
        else {
            ArrayList(itemList.filter {
                it.toString().contains(searchKey, ignoreCase = true)
            })
        }
        val mContext = requireContext()

        // A new adapter is built on every call, and grnType must already be set by onCreate or the
        // !! throws.
        val pendingGrnAdapter = PendingGRNAgainstPoAdapter(mContext, searchList, viewModel.grnType!!)
        pendingGRNAgainstPoAdapter = pendingGrnAdapter
        pendingGrnAdapter.setCallback(this)
        requireView().pendingGRNrecycler.layoutManager = LinearLayoutManager(context)
        requireView().pendingGRNrecycler.adapter = pendingGrnAdapter
    }

    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
        // Clears every ViewModel in the activity's store, so the next visit starts fresh, but not
        // on a configuration change, so shared state survives recreation.
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().viewModelStore.clear()
        }
    }
    override fun onGRNitemClick(item: GRNAgainstGateEntryModel) {
        // Stored before the transaction so the selection is already in the shared view model when
        // the details fragment starts; addToBackStack lets Back return to this list.
        viewModel.selectedGRN = item
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_child_container, PendingGRNDetailsFragment(), "Pending GRN Gate Entry")
            .addToBackStack("frag1")
            .commit()
    }
}
