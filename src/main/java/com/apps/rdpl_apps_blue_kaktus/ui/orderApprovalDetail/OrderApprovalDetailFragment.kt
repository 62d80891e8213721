/*
 * Shows one order's approval details as two lists: the order card list and its BOM category list.
 * Both are filled from LiveData in OrderApprovalDetailsViewModel. The "id" and "position"
 * arguments initialize the view model and start the BOM fetch, and the verify actions from both
 * adapters are passed to the view model. The view model answers through the navigator interface,
 * and the fragment then redraws both adapters and reports the stored position and first order
 * model to the registered OrderApprovalDetailCallBack. A progress dialog covers the wait until an
 * order list arrives.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.orderApproval.OrderApprovalAdapter
import com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut.ImageDialogFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import kotlinx.android.synthetic.main.activity_oa_bom_detail.*

class OrderApprovalDetailFragment : Fragment(), OrderApprovalDetailsNavigator,
    OrderApprovalAdapter.Callback, OABomAdapter.Callback{

    private lateinit var orderApprovalAdapter: OrderApprovalAdapter
    // Set by the host through setOrderApprovalDetailFragment; while it stays null, verification
    // changes are not reported outward.
    private var callback: OrderApprovalDetailCallBack? = null
    private lateinit var adapter: OABomAdapter
    var progressDialog: ProgressDialog? = null

    // Fetched from ViewModelProviders, scoped to this fragment, on first access. The fragment
    // becomes the navigator at that moment, so the view model's updates come back to
    // updateCategoryList, updateCard and showValidationMessage.
    private val orderApprovalDetailsViewModel: OrderApprovalDetailsViewModel by lazy {
        val orderApprovalDetailsViewModel: OrderApprovalDetailsViewModel =
            ViewModelProviders.of(this)
                .get(OrderApprovalDetailsViewModel::class.java)
        orderApprovalDetailsViewModel.navigator = this
        orderApprovalDetailsViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_oa_bom_detail,container, false)
        return view
    }

    override fun onDestroyView() {
        // Dismissed here so the dialog's window does not outlive the fragment's view.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        // Show the progress only while no order data has been loaded yet
        if(orderApprovalDetailsViewModel.orderApprovalModelArrayList.value.isNullOrEmpty()){
            progressDialog?.show()
        }



        // Runs after the dialog is shown, so the fetch it starts happens while the dialog is
        // visible.
        getDataFromBundle()

        // Only when hosted by HomeActivity, and only once order data exists, user interaction in
        // the activity is passed to the view model.
        if(context is HomeActivity){
            (context as HomeActivity).setUserInteractionListener(object : HomeActivity.UserInteractionListener{
                override fun onUserInteraction() {
                    if(!orderApprovalDetailsViewModel.orderApprovalModelArrayList.value.isNullOrEmpty()){
                        orderApprovalDetailsViewModel.onUserInteraction()
                    }
                }

            })
        }

        val isQuantityVerify    = SharedPreference.getBooleanPreference(context, "qty_verify_right")
        val isPlanVerify        = SharedPreference.getBooleanPreference(context, "plan_verify_right")
        // The rights flags come from shared preferences; because of the non-null assertions, a
        // null return throws here.
        orderApprovalAdapter    = OrderApprovalAdapter(isQuantityVerify!!, isPlanVerify!!)
        orderApprovalAdapter.callback = this
        rv_oa_detail.layoutManager  = LinearLayoutManager(context)
        rv_oa_detail.adapter        = orderApprovalAdapter
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again
        // when the view is recreated. The first non-null list also dismisses the progress dialog.
        orderApprovalDetailsViewModel
            .orderApprovalModelArrayList
            .observe(viewLifecycleOwner, Observer<ArrayList<OrderApprovalModel>> { items ->
                if(items != null){
                    progressDialog?.dismiss()
                    orderApprovalAdapter.addItems(items)
                }
        })


        val isBomVerifyEnable       = SharedPreference.getBooleanPreference(context, "bom_verify_right")

        adapter         = OABomAdapter(isBomVerifyEnable)
        adapter.categoryCallback = this
        rv_oa_bom_detail.layoutManager  = LinearLayoutManager(context)
        rv_oa_bom_detail.adapter        = adapter
        orderApprovalDetailsViewModel
            .bomDetailsArrayList
            .observe(viewLifecycleOwner, Observer<ArrayList<OAModel.BomCategoryModel>> { items ->
                if(items != null){
                    // The adapter's flag is copied from the view model before each list update, in
                    // the same way as updateCategoryList and updateCard do.
                    adapter.isQuantityVerify = orderApprovalDetailsViewModel.isQuantityVerify
                    adapter.addItems(items)
                }
            })
    }

    private fun getDataFromBundle() {
        // Without arguments nothing is initialized or fetched, so both lists stay empty.
        if(arguments == null){
            return
        }

        val position      = arguments!!.getInt("position")
        // A missing "id" throws here, because of the non-null assertion.
        val id            = arguments!!.getString("id")!!

        orderApprovalDetailsViewModel
            .initialize(id, position)
        orderApprovalDetailsViewModel
            .callAPiGetBomItemDetails(context!!)

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes every item the host put in the menu, so this screen shows no options.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onQuantityVerify(orderApprovalModel: OrderApprovalModel, position: Int) {
            orderApprovalDetailsViewModel.updateQuantityChange(orderApprovalModel)
    }

    override fun onPlanVerify(orderApprovalModel: OrderApprovalModel, position: Int) {
        // Plan verification is refused while no plan is counted. For example, bomPlanCount 0 shows
        // "No plan submitted" and the view model is never called.
        if(orderApprovalModel.bomPlanCount <= 0){
            Utils.showToast(context, "No plan submitted")
            return
        }
        orderApprovalDetailsViewModel.updatePlanChange(orderApprovalModel)
    }

    override fun onImageClick(orderApprovalModel: OrderApprovalModel) {
        // Assumes the host is HomeActivity. The zoom dialog gets the image URL, the prodCatId and
        // the view model's upload-rights flag.
        val fm                      : FragmentManager = (context as HomeActivity).supportFragmentManager
        val imageDialogFragment     : ImageDialogFragment =
            ImageDialogFragment()

        val bundle                  : Bundle = Bundle()
        bundle.putString("image", orderApprovalModel.orderImageUrl)
        bundle.putString("id", orderApprovalModel.prodCatId)
        bundle.putBoolean("KEY_UPLOAD_ENABLE", orderApprovalDetailsViewModel.uploadImageRights)
        imageDialogFragment.arguments = bundle
        imageDialogFragment.show(fm, "Zoom Image")
    }

    override fun onOrderClick(orderApprovalModel: OrderApprovalModel, position: Int) {
    }

    // Implemented by the host to hear about verification changes; position is the value passed in
    // this fragment's arguments.
    interface OrderApprovalDetailCallBack{
        fun onVerifyStatusChange(position : Int, orderApprovalModel: OrderApprovalModel?)
    }

    fun setOrderApprovalDetailFragment(callback: OrderApprovalDetailCallBack) {
        this.callback = callback
    }

    override fun onBomCategoryVerify(model: OAModel.BomCategoryModel, position: Int) {
        orderApprovalDetailsViewModel.updateCategoryStatus(model, position)
    }

    override fun onBomItemVerify(model: OAModel.BOMItemDetailModel, bomCategoryModel: OAModel.BomCategoryModel,
                                 categoryPosition: Int) {
        orderApprovalDetailsViewModel.updateItemStatus(model, bomCategoryModel, categoryPosition)
    }

    // Called after one category changes. Only that row is redrawn in the BOM list, while the whole
    // order list is redrawn. The callback then receives the first order model, or null if the list
    // has no value.
    override fun updateCategoryList(position: Int) {
        adapter.isQuantityVerify = orderApprovalDetailsViewModel.isQuantityVerify
        adapter.notifyItemChanged(position)
        orderApprovalAdapter.notifyDataSetChanged()
        if(callback != null) {
            callback!!.onVerifyStatusChange(orderApprovalDetailsViewModel.position,
                orderApprovalDetailsViewModel.orderApprovalModelArrayList.value?.get(0))
        }

    }

    // Same as updateCategoryList, except that the whole BOM list is redrawn instead of one row.
    override fun updateCard(position: Int) {
        adapter.isQuantityVerify = orderApprovalDetailsViewModel.isQuantityVerify
        adapter.notifyDataSetChanged()
        orderApprovalAdapter.notifyDataSetChanged()
        if(callback != null) {
            callback!!.onVerifyStatusChange(orderApprovalDetailsViewModel.position,
                orderApprovalDetailsViewModel.orderApprovalModelArrayList.value?.get(0))
        }
    }

    override fun showValidationMessage(message: String) {
        // Messages come from the view model and are shown as a long toast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }


}
