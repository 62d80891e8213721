/*
 * Shows the purchase-order approval list and sends user actions to POApprovalViewModel. The view
 * model answers through the POApprovalNavigator methods to toggle the progress dialog, show
 * messages and redraw single rows. onViewCreated builds the dialog and adapter before the first
 * load, so the searchList observer and dialog exist when results arrive. Typed search text goes
 * into the view model's searchPipe. Pull-to-refresh and filtering reload the list, while
 * PODetailFragment reports edits and cancellations back here.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poApproval

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.poDetail.PODetailFragment
import com.apps.rdpl_apps_blue_kaktus.ui.poFilter.POFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import kotlinx.android.synthetic.main.fragment_po_approval.*

class POApprovalFragment : Fragment(), POApprovalNavigator,
    PODetailFragment.Callback,
    POApprovalAdapter.Callback {
    // The first access, in setAdapter, creates the view model scoped to this fragment and sets its
    // navigator to this instance.
    private val poApprovalViewModel: POApprovalViewModel by lazy {
        ViewModelProviders.of(this).get(POApprovalViewModel::class.java).also {
            it.navigator = this
        }
    }

    private var poAdapter: POApprovalAdapter? = null
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,

            ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_po_approval, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before the first load so that setLoading has a dialog to show.
        progressDialog = DialogUtils.getProgressDialog(context, context?.getString(R.string.please_wait))
        setAdapter()
        // The initial load passes false, while pull-to-refresh and applyFilter pass true.
        poApprovalViewModel.loadPoApprovalList(context!!, false)
        handleListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
    }

    private fun setAdapter() {
        poAdapter = POApprovalAdapter(true)
        poAdapter?.callback = this
        rv_purchase_order_approval.layoutManager = LinearLayoutManager(context)
        rv_purchase_order_approval.adapter = poAdapter
        // Bound to viewLifecycleOwner, so the observer ends with the view and a recreated view
        // does not stack observers. Each emission shows the list size, for example 12 items gives
        // the total_records text followed by " 12", then hands the list to addItems.
        poApprovalViewModel.searchList.observe(viewLifecycleOwner, Observer {
            tv_total_records.text = getString(R.string.total_records) + " " + it.size
            poAdapter?.addItems(it)
        })
    }

    private fun handleListener() {
        et_search!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every change, including the clear done in applyFilter, sends the whole current
                // text to searchPipe.
                poApprovalViewModel.searchPipe.onNext(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        swipe_refresh.setOnRefreshListener {
            // The saved PO filter is cleared before reloading. The spinner stops at once because
            // the progress dialog signals loading instead.
            Utils.resetPOFilter(context)
            swipe_refresh.isRefreshing = false
            poApprovalViewModel.loadPoApprovalList(context!!, true)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing here stops a chosen filter from outliving this screen.
        Utils.resetPOFilter(context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // These items are used without null checks, so the inflated menu must contain all four
        // IDs. Only the filter item stays visible.
        val menuChanePassword = menu.findItem(R.id.menu_home_call)
        val menuLogout = menu.findItem(R.id.menu_logout)
        val menuHomeFilter = menu.findItem(R.id.menu_home_filter)
        val menuNotification = menu.findItem(R.id.menu_notification_count)
        menuChanePassword.isVisible = false
        menuLogout.isVisible = false
        menuNotification.isVisible = false
        menuHomeFilter.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> activity!!.onBackPressed()
            R.id.menu_home_filter -> {
                // The filter screen replaces the child container and goes on the back stack, so
                // back returns to this list.
                val poFilterFragment = POFilterFragment()
                if (context is HomeActivity) {
                    (context as HomeActivity).supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_child_container, poFilterFragment, "Filter")
                        .addToBackStack(null)
                        .commit()
                }
            }
        }

        // Every item, handled or not, still falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    // Clearing the search box also pushes an empty query through searchPipe before the reload.
    fun applyFilter() {
        et_search.setText("")
        poApprovalViewModel.loadPoApprovalList(context!!, true)
    }

    override fun onPOCancel(poModel: POModel, position: Int) {
        // Cancelling asks for confirmation first. The position is not passed on, unlike verify.
        AlertDialog.Builder(context)
            .setTitle("PO Cancel")
            .setMessage("Do you want to cancel PO")
            .setPositiveButton("Yes"){
                _,_ ->
                poApprovalViewModel.cancelPO(poModel)

            }
            .setNegativeButton("No") {
                    dialog, _ -> dialog.dismiss()
            }
            .create().show()
    }

    override fun onPOVerify(poModel: POModel, position: Int) {
       poApprovalViewModel.verifyPO(poModel, position)
    }

    override fun onPriceVerify(poModel: POModel, position: Int) {
        poApprovalViewModel.verifyPrice(poModel, position)
    }


    override fun onItemClick(poModel: POModel) {
        val poDetailFragment = PODetailFragment()
        // The callback is set on the instance, so onPOChanged and onPOCancelled arrive here. The
        // PO id and the "PO Approval" type travel in the arguments.
        poDetailFragment.callback = this
        val bundle = Bundle()
        bundle.putString("id", poModel.getPoID())
        bundle.putString("type", "PO Approval")
        poDetailFragment.arguments = bundle
        if (context is HomeActivity) {
            activity!!.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_child_container, poDetailFragment, "PO Details")
                .addToBackStack(null)
                .commit()
        }
    }

    // Redraws one row after the view model changes the item at that position.
    override fun updatePosition(position: Int) {
        poAdapter?.notifyItemChanged(position)
    }

    override fun showDialog(msg: String) {
        DialogUtils.showAlertDialogWithOkLabel(context, msg)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog?.show()
        } else {
            // hide keeps the dialog for reuse, while onDestroyView dismisses it.
            progressDialog?.hide()
        }
    }

    override fun onPOChanged(poModel: POModel?) {
        poApprovalViewModel.updatePO(poModel)
    }

    override fun onPOCancelled(poModel: POModel) {
        poApprovalViewModel.removeItem(poModel)
    }

}
