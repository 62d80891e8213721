/*
 * Shows the list of orders awaiting approval. Rows arrive through the view model's searchList
 * LiveData, go into OrderApprovalAdapter, and set the total-records label. Typed search text is
 * pushed into the view model's searchPipe. Pull-to-refresh and applyFilter reload through
 * callingGetOrderDetails with true, while view creation passes false. Adapter callbacks send
 * verify taps to the view model and open the detail, filter or image screens in HomeActivity. The
 * view model calls back through OrderApprovalNavigator to redraw one card or show a message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval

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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail.OrderApprovalDetailFragment
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalFilter.OrderApprovalFilterFragment
import com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut.ImageDialogFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import kotlinx.android.synthetic.main.fragment_order_approval.view.*

class OrderApprovalFragment : Fragment(), OrderApprovalAdapter.Callback, OrderApprovalNavigator {
    private lateinit var orderApprovalAdapter: OrderApprovalAdapter
    // Created on first use, and it registers this fragment as the view model's navigator at that
    // moment, so updateCard and showValidationMessage reach the current fragment instance.
    private val orderApprovalViewModel: OrderApprovalViewModel by lazy {
        ViewModelProviders.of(this).get(OrderApprovalViewModel::class.java).apply {
            setNavigator(this@OrderApprovalFragment)
        }
    }

    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_order_approval, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = DialogUtils.getProgressDialog(activity, getString(R.string.please_wait))
        // The spinner shows only when searchList holds no results yet; the observer below
        // dismisses it on the next emission.
        if (orderApprovalViewModel.searchList.value.isNullOrEmpty()) progressDialog?.show()
        (context as? HomeActivity)?.setUserInteractionListener(object : HomeActivity.UserInteractionListener{
            override fun onUserInteraction() {
                // Activity-level touches are forwarded only after a non-empty order list exists; a
                // null or empty list skips the call.
                orderApprovalViewModel.orderApprovalModelArrayList?.let { list ->
                    if (list.isNotEmpty()) {
                        orderApprovalViewModel.onUserInteraction()
                    }
                }

            }
        })
        // Loads orders with the flag false each time the view is created; refresh and applyFilter
        // pass true instead.
        orderApprovalViewModel.callingGetOrderDetails(context!!, false)
        // Both rights are read once and fixed into the adapter, so a changed preference only
        // applies after the view is recreated.
        val qtyVerifyRights =
                SharedPreference.getBooleanPreference(context, "qty_verify_right")
        val planVerifyRights = SharedPreference.getBooleanPreference(
                context, "plan_verify_right"
        )
        orderApprovalAdapter = OrderApprovalAdapter(qtyVerifyRights, planVerifyRights)
        orderApprovalAdapter.callback = this
        requireView().rv_purchase_order_approval.layoutManager = LinearLayoutManager(context)
        requireView().rv_purchase_order_approval.adapter = orderApprovalAdapter
        // Every emission stops the refresh animation and the spinner, even a null one. A non-null
        // list goes to the adapter and its size to the label; for example, 12 rows show the
        // total-records text followed by 12.
        orderApprovalViewModel.searchList.observe(viewLifecycleOwner, Observer {
            requireView().swipe_refresh.isRefreshing = false
            progressDialog?.dismiss()
            it?.let {
                orderApprovalAdapter.addItems(it)
                requireView().tv_total_records.text = "${getString(R.string.total_records)} ${it.size}"
            }
        })
        // Filtering is not done here: each edited text is emitted to searchPipe, and the result
        // comes back through searchList.
        requireView().et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    orderApprovalViewModel.searchPipe.onNext(it.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        requireView().swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The saved filter is cleared before reloading, so a pull-to-refresh drops any
                // active filter.
                Utils.resetOrderFilter(context)
                orderApprovalViewModel.callingGetOrderDetails(context!!, true)
            }
        })
    }


    override fun onDestroyView() {
        // The dialog is tied to the activity, so it is dismissed here rather than left showing
        // after the view is gone.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    // The toolbar is set from the tag this fragment was added with.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (context as? HomeActivity)?.setToolbar(tag)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The four findItem results are used without null checks, so the inflated menu must
        // contain all four ids; only the filter item stays visible.
        val item = menu.findItem(R.id.action_search)
        val logout = menu.findItem(R.id.menu_logout)
        val filter = menu.findItem(R.id.menu_home_filter)
        val notificationItem = menu.findItem(R.id.menu_notification_count)
        item.isVisible = false
        logout.isVisible = false
        notificationItem.isVisible = false
        filter.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity!!.onBackPressed()
            }
            R.id.menu_home_filter -> {
                // Replaces the content of fl_child_container and adds to the back stack, so Back
                // returns to this list.
                val orderFilterFragment = OrderApprovalFilterFragment()
                (context as? HomeActivity)?.supportFragmentManager?.let {
                    it.beginTransaction()
                        .replace(R.id.fl_child_container, orderFilterFragment, "Filter")
                        .addToBackStack(null).commit()
                }
            }
        }
        // Every item, handled or not, still falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    // The filter reset and DisposableManager.dispose happen only on final destroy, not when the
    // view alone is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        Utils.resetOrderFilter(context)
        DisposableManager.dispose()
    }

    // Clearing the search text also emits an empty string into searchPipe. Then the refresh
    // spinner starts, and the reload passes true; the searchList observer stops the spinner.
    fun applyFilter() {
        requireView().et_search.setText("")
        requireView().swipe_refresh.isRefreshing = true
        orderApprovalViewModel.callingGetOrderDetails(context!!, true)
    }

    override fun onQuantityVerify(orderApprovalModel: OrderApprovalModel, position: Int) {
        orderApprovalViewModel.updateQuantityChange(orderApprovalModel, position)
    }

    override fun onPlanVerify(orderApprovalModel: OrderApprovalModel, position: Int) {
        // Plan verification is sent only when bomPlanCount is above zero; at zero a toast is shown
        // and the view model is not called.
        if (orderApprovalModel.bomPlanCount > 0) {
            orderApprovalViewModel.updatePlanChange(orderApprovalModel, position)
        } else {
            Utils.showToast(context, "No plan submitted")
        }
    }

    override fun onImageClick(orderApprovalModel: OrderApprovalModel) {
        // The cast is unchecked here, unlike the safe casts elsewhere. The dialog receives the
        // image URL, prodCatId under "id", and the view model's upload right.
        val fragmentManager = (context as HomeActivity).supportFragmentManager
        val dialog = ImageDialogFragment()
        val bundle = Bundle()
        bundle.apply {
            putString("image", orderApprovalModel.orderImageUrl)
            putString("id", orderApprovalModel.prodCatId)
            putBoolean("KEY_UPLOAD_ENABLE", orderApprovalViewModel.uploadImageRights)
        }
        dialog.arguments = bundle
        dialog.show(fragmentManager, "Zoom Image")
    }

    override fun onOrderClick(orderApprovalModel: OrderApprovalModel, position: Int) {
        // The detail screen opens only when there is at least one BOM item. It receives soDtId and
        // the row position in its arguments.
        if (orderApprovalModel.bomItemCount > 0) {
            val orderApprovalDetailFragment = OrderApprovalDetailFragment()
            val bundle = Bundle()
            bundle.apply {
                putString("id",orderApprovalModel.soDtId)
                putInt("position",position)
            }
            orderApprovalDetailFragment.arguments = bundle
            openFragment(orderApprovalDetailFragment, "Order Details")
        } else {
            Utils.showToast(context, "No BOM Item")
        }
    }

    private fun openFragment(fragment: Fragment, title: String) {
        (context as? HomeActivity)?.supportFragmentManager?.let {
            it.beginTransaction()
                .replace(R.id.fl_child_container, fragment, title)
                .addToBackStack(null).commit()
        }
    }

    // Public entry point that hands an edited model and its row position to the view model's
    // updateList.
    fun updateVerifyView(position: Int, orderApprovalModel: OrderApprovalModel) {
        orderApprovalViewModel.updateList(orderApprovalModel, position)
    }

    // Redraws a single row, so position must index the adapter's current list.
    override fun updateCard(position: Int) {
        orderApprovalAdapter.notifyItemChanged(position)
    }

    // Shows view-model messages as a long toast.
    override fun showValidationMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

}
