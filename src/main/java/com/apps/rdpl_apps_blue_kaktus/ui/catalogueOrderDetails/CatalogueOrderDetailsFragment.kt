/*
 * Fragment that shows one order's fabric, trim or production details, chosen by the "type" string
 * argument, for the order given by the "id" argument. It first initializes the ViewModel with the
 * id and calls the load method that matches the type. It then attaches a fresh adapter to the
 * shared catalogueList RecyclerView and observes the matching LiveData. Each update writes the
 * order number and hands the item list to the adapter. When there are no arguments or the type is
 * unknown, nothing is loaded and the list stays empty.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueFabricDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueProductionDetailsModel

class CatalogueOrderDetailsFragment : Fragment(), CatalogueOrderDetailsNavigator {

    /**
     * Created on first use in onViewCreated. Because each fragment instance runs this once, a
     * fragment recreated after a configuration change gets the surviving ViewModel with navigator
     * pointed at the new instance.
     */
    private val orderDetailsViewModel by lazy {
        ViewModelProviders.of(this).get(CatalogueOrderDetailsViewModel::class.java).apply {
            navigator = this@CatalogueOrderDetailsFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalogue_order_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Bundle.getInt returns 0 when "id" is absent, so the ViewModel is initialized with 0
            // in that case.
            orderDetailsViewModel.initialize(it.getInt("id"))

            // A missing or unmatched type string matches no branch, so nothing below runs.
            when (it.getString("type")) {
                TYPE_FABRIC_DETAILS -> {
                    orderDetailsViewModel.loadFabricList(false)

                    val adapter = CatalogueFabricTrimListAdapter()

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).layoutManager =
                        LinearLayoutManager(context)

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).adapter =
                        adapter

                    // Null emissions are ignored, and a null itemList leaves the rows from the
                    // previous update in place while the order number still changes.
                    orderDetailsViewModel.fabricDetails.observe(this,
                        Observer<CatalogueFabricDetailsModel> { fabricDetails ->
                            fabricDetails?.let { model ->
                                requireView().findViewById<TextView>(R.id.tvOrderNo).text =
                                    model.orderNo
                                model.itemList?.let {
                                    adapter.addItems(it)
                                }
                            }
                        })
                }

                // Mirrors the fabric branch, with the same adapter type and row layout, but reads
                // trimDetails.
                TYPE_TRIM_DETAILS -> {
                    orderDetailsViewModel.loadTrimList(false)

                    val adapter = CatalogueFabricTrimListAdapter()

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).layoutManager =
                        LinearLayoutManager(context)

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).adapter =
                        adapter

                    orderDetailsViewModel.trimDetails.observe(this,
                        Observer<CatalogueFabricDetailsModel> { trimDetails ->
                            trimDetails?.let { model ->
                                requireView().findViewById<TextView>(R.id.tvOrderNo).text =
                                    model.orderNo
                                model.itemList?.let {
                                    adapter.addItems(it)
                                }
                            }
                        })
                }

                // Production rows use their own adapter, and itemList is passed on without a null
                // check.
                TYPE_PRODUCTION_DETAILS -> {
                    orderDetailsViewModel.loadProductionList(false)

                    val adapter = CatalogueProcessListAdapter()

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).layoutManager =
                        LinearLayoutManager(context)

                    requireView().findViewById<RecyclerView>(R.id.catalogueList).adapter =
                        adapter

                    orderDetailsViewModel.productionDetails.observe(this,
                        Observer<CatalogueProductionDetailsModel> { productionDetails ->
                            productionDetails?.let { model ->
                                requireView().findViewById<TextView>(R.id.tvOrderNo).text =
                                    model.orderNo
                                adapter.addItems(model.itemList)
                            }
                        })
                }
            }
        }
    }

    /**
     * Both navigator callbacks are no-ops, so ViewModel calls to updateCard or
     * showValidationMessage have no visible effect on this screen.
     */
    override fun updateCard(position: Int) {
    }

    override fun showValidationMessage(message: String) {

    }

    /**
     * The "type" argument must equal one of these strings exactly, including case and spaces, or
     * no branch is chosen.
     */
    companion object {
        const val TYPE_FABRIC_DETAILS = "Fabric Details"
        const val TYPE_TRIM_DETAILS = "Trim Details"
        const val TYPE_PRODUCTION_DETAILS = "Production Details"

    }

    /**
     * Declares no members.
     */
    interface FragmentInteraction
}
