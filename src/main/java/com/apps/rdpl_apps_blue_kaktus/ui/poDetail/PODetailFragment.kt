/*
 * Shows one purchase order's detail screen. The header row is a one-item POApprovalAdapter list,
 * and the item lines below it use PODetailAdapter, both fed by LiveData on PODetailsViewModel. The
 * "id" and "type" arguments are read before loading and before the adapters are built. The view
 * model reports back through the PODetailsNavigator methods to toggle the progress dialog, show
 * messages and signal cancellation. The host's Callback is told when the PO is cancelled and is
 * given the latest PO when the view is destroyed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poDetail

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.poApproval.POApprovalAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

import kotlinx.android.synthetic.main.fragment_po_detail.view.*

import kotlin.collections.listOf

class PODetailFragment : Fragment(), POApprovalAdapter.Callback, PODetailsNavigator {

    /**
     * Set from the "type" argument. It stays null if the argument is absent.
     */
    private var mCallingFrom: String? = ""
    var callback: Callback? = null
    var progressDialog: ProgressDialog? = null
    private var poBomItemDetailAdapter: PODetailAdapter? = null
    /**
     * The first access gets the fragment-scoped view model and points its navigator at this
     * fragment. A recreated fragment gets the same view model and re-points the navigator at
     * itself.
     */
    private val poDetailsViewModel: PODetailsViewModel by lazy {
        val poDetailsViewModel = ViewModelProviders.of(this).get(PODetailsViewModel::class.java)
        poDetailsViewModel.navigator = this
        poDetailsViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_po_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        progressDialog = DialogUtils.getProgressDialog(
            context,
            context?.getString(R.string.please_wait)
        )
        initialization()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes the latest loaded PO, which may be null, to the host before the view goes away.
        callback?.onPOChanged(poDetailsViewModel.poModel.value)
        progressDialog?.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is updated with this fragment's tag only when the host is HomeActivity.
        context?.let {
            if (it is HomeActivity) {
                it.setToolbar(tag)
            }
        }
    }

    interface Callback {
        fun onPOCancelled(poModel: POModel)
        fun onPOChanged(poModel: POModel?)
    }

    /**
     * Arguments must be read before setAdapter, because both adapters use mCallingFrom. A null id
     * becomes the string "null" through String.valueOf. Without arguments, initialize is skipped,
     * but loadPoDetails still runs.
     */
    internal fun initialization() {
        arguments?.let {
            val id = it.getString("id")
            mCallingFrom = it.getString("type")
            poDetailsViewModel.initialize(java.lang.String.valueOf(id))
        }
        poDetailsViewModel.loadPoDetails()

        setAdapter()
    }

    private fun setAdapter() {
        // Passes true only when the screen was opened from "PO Approval", case ignored.
        val poApprovalAdapter = POApprovalAdapter(mCallingFrom.equals("PO Approval", true))
        poApprovalAdapter.callback = this
        // view!! requires the view to exist, which holds here because this runs from
        // onViewCreated.
        view!!.rv_po_list.adapter = poApprovalAdapter
        view!!.rv_po_list.layoutManager = LinearLayoutManager(activity)

        val poDetailObserver = poDetailsViewModel.poModel
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        // Each non-null PO replaces the header list with that single item.
        poDetailObserver.observe(viewLifecycleOwner, Observer { t ->
            t?.let {
                poApprovalAdapter.addItems(listOf(t))
            }
        })

        poBomItemDetailAdapter = PODetailAdapter(mCallingFrom)
        view!!.rv_po_bom_detail.layoutManager = LinearLayoutManager(context)
        view!!.rv_po_bom_detail.adapter = poBomItemDetailAdapter

        // Null emissions are ignored, so the rows already shown stay in place.
        poDetailsViewModel.poBomItemDetailList.observe(viewLifecycleOwner, Observer { t ->
            t?.let {
                poBomItemDetailAdapter?.addItems(it)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item from the menu, so this screen shows no options menu entries.
        menu.clear()
    }

    override fun onItemClick(poModel: POModel) {

    }

    /**
     * hide keeps the dialog for reuse. It is only dismissed in onDestroyView.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialog?.show()
        } else {
            progressDialog?.hide()
        }
    }

    /**
     * Nothing is sent to the view model unless the user taps "Yes". The outcome comes back through
     * poCancelled.
     */
    override fun onPOCancel(poModel: POModel, position: Int) {
        AlertDialog.Builder(context!!)
            .setTitle("PO Cancel")
            .setMessage("Do you want to cancel PO")
            .setPositiveButton(
                "Yes"
            ) { _, _ ->
                poDetailsViewModel.cancelPO(poModel)
            }
            .setNegativeButton(
                "No"
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    override fun onPOVerify(poModel: POModel, position: Int) {
        poDetailsViewModel.verifyPO(poModel, position)
    }

    override fun onPriceVerify(poModel: POModel, position: Int) {
        poDetailsViewModel.verifyPrice(poModel, position)
    }

    /**
     * The host hears onPOCancelled first. If popping removes this fragment, onDestroyView then
     * also sends onPOChanged.
     */
    override fun poCancelled(poModel: POModel) {
        callback?.onPOCancelled(poModel)
        fragmentManager?.popBackStack()
    }

    override fun showDialog(msg: String) {
        DialogUtils.showAlertDialogWithOkLabel(context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the host reference so the destroyed fragment no longer calls it.
        callback = null
    }
}
