/*
 * Hosts the catalogue order list screen. It reads a style id from its arguments, asks the
 * ViewModel to load the orders for that style and feeds each list the ViewModel publishes into a
 * CatalogueOrderListAdapter. A tap on a row's fabric, trims or production indicator becomes a
 * details request, with a title and the order's id, to the FragmentInteraction set by the host.
 * The ViewModel is created lazily on its first use in onViewCreated, and that first access also
 * registers the fragment as its navigator.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderModel

import kotlinx.android.synthetic.main.fragment_catalogue_order_list.view.*

class CatalogueOrderListFragment : Fragment(), CatalogueOrderListNavigator,
    CatalogueOrderListAdapter.Callback {
    // Scoped to this fragment, so the ViewModel survives re-creation of the view and keeps the
    // list it loaded.
    private val catalogueViewModel: CatalogueOrderListViewModel by lazy {
        val viewModel =
            ViewModelProviders.of(this).get(CatalogueOrderListViewModel::class.java)
        viewModel.navigator = this
        viewModel
    }
    var fragmentInteraction: FragmentInteraction? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalogue_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the ViewModel keeps its current styleId.
        arguments?.let {
            catalogueViewModel.initialize(it.getInt("id"))
        }
        // Passing false loads only when no list is held yet, so recreating the view reuses the
        // earlier result.
        catalogueViewModel.loadOrderList(false)

        val adapter = CatalogueOrderListAdapter()
        adapter.callback = this
        requireView().catalogueList.layoutManager = LinearLayoutManager(context)
        requireView().catalogueList.adapter = adapter
        // Observing with the view's lifecycle stops updates when the view is destroyed, and the
        // held list is delivered again to the new adapter when the view is recreated.
        catalogueViewModel.catalogueOrderList.observe(viewLifecycleOwner, Observer {
            if (it != null)
                adapter.addItems(it)
        })
    }

    override fun updateCard(position: Int) {}
    override fun showValidationMessage(message: String) {}

    // If fragmentInteraction is null, the tap does nothing.
    override fun onFabricClick(catalogueModel: CatalogueOrderModel) {
        fragmentInteraction?.openCatalogueOrderDetails("Fabric Details", catalogueModel.orderId)
    }

    override fun onTrimsClick(catalogueModel: CatalogueOrderModel) {
        fragmentInteraction?.openCatalogueOrderDetails("Trim Details", catalogueModel.orderId)
    }

    override fun onProductionClick(catalogueModel: CatalogueOrderModel) {
        fragmentInteraction?.openCatalogueOrderDetails("Production Details", catalogueModel.orderId)

    }

    override fun onCommentClick(catalogueModel: CatalogueOrderModel) {
    }

    override fun onHistoryClick(catalogueModel: CatalogueOrderModel) {
    }

    interface FragmentInteraction {
        fun openCatalogueOrderDetails(type: String, orderId: Int)
    }
}
