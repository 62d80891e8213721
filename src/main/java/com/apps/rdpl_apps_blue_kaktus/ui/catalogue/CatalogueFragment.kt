/*
 * Shows catalogue items in a two-column grid. When the view is created it asks CatalogueViewModel
 * for the list, feeds each list emission into CatalogueListAdapter, and reloads on swipe. Adapter
 * clicks come back through the Callback methods and are passed to fragmentInteraction, and they
 * reach the host only when that field has been set. The view model reports loading through the
 * CatalogueNavigator methods implemented here.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueModel

class CatalogueFragment : Fragment(),CatalogueNavigator,CatalogueListAdapter.Callback {
    var fragmentInteraction: FragmentInteraction? =null
    /**
     * Created lazily on first use and scoped to this fragment. It gets this fragment as its
     * navigator at that moment.
     */
    private val catalogueViewModel: CatalogueViewModel by lazy {
        ViewModelProviders.of(this).get(CatalogueViewModel::class.java).apply {
            navigator = this@CatalogueFragment
        }
    }
    interface FragmentInteraction{
        fun openCatalogueOrderList(catalogueModel: CatalogueModel)
        fun openCostingDifference()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalogue,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is false for this first load and true on swipe refresh. The view model decides
        // what it changes.
        catalogueViewModel.loadSampleList(false)
        val adapter= CatalogueListAdapter()
        adapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.catalogueList).layoutManager=GridLayoutManager(context,2)
        requireView().findViewById<RecyclerView>(R.id.catalogueList).adapter=adapter

        catalogueViewModel.catalogueList.observe(viewLifecycleOwner, Observer {
            it?.let {
                // addItems replaces the adapter contents instead of appending, so the grid shows
                // exactly the latest emitted list.
                adapter.addItems(it)
            }
        })

        // The spinner started by the gesture stays on until setLoading(false) is called.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshList).setOnRefreshListener {
            catalogueViewModel.loadSampleList(true)
        }
    }

    override fun setLoading(loading: Boolean) {
        // Needs the view, so nothing is done before onCreateView and after onDestroyView.
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshList)?.isRefreshing=loading
    }

    override fun showValidationMessage(message: String) {

    }

    override fun updateCard(position: Int) {
    }

    override fun onCatalogueClick(catalogueModel: CatalogueModel) {
        fragmentInteraction?.openCatalogueOrderList(catalogueModel)
    }

    override fun onCostingClick(catalogueModel: CatalogueModel) {
        fragmentInteraction?.openCostingDifference()
    }
}
