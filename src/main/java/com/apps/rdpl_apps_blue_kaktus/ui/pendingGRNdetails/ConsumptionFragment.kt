/*
 * Shows consumption details from a PendingGrnViewModel shared with the host activity, and checks
 * them before opening PendingGRNCreationFragment. onCreate starts the load. onViewCreated observes
 * the progress flag and the consumption list, switching the empty-state views and building a new
 * adapter on each emission. The Next click walks every raw item's consumption rows. It stops with
 * a toast if an item's total consumed quantity is zero or less, or if a row's remaining share
 * falls below the alert percentage.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.PendingGRNCreationFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.apps.rdpl_apps_blue_kaktus.viewModel.PendingGrnViewModel

class ConsumptionFragment : Fragment() {
    /**
     * Scoped to the activity, so every fragment of that activity gets this same instance and its
     * loaded data.
     */
    val viewModel: PendingGrnViewModel by activityViewModels()
    lateinit var progressDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not each time the view is recreated. Results arrive
        // later through consumptionDataList.
        viewModel.loadConsumptionDetials()
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_consumption, container, false)
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Passes this fragment's tag to the toolbar only when the host is HomeActivity.
            if (context is HomeActivity) {
                (context as HomeActivity).setToolbar(tag)
            }


            // Must be created before the observer below can show it.
            progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            progressDialog.setCanceledOnTouchOutside(false)

            viewModel.showProgressDialog.observe(viewLifecycleOwner, { isShowing ->
                if (isShowing) {
                    progressDialog.show()
                } else {
                    DialogUtils.hideProgressDialog(progressDialog)
                }
            })

            // On an empty list the no-data text is shown and the bottm_nav bar is hidden. Either
            // way a new adapter is attached for each emitted list.
            viewModel.consumptionDataList.observe(viewLifecycleOwner) {
                if (it.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.no_data_text_view).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.bottm_nav).visibility = View.GONE

                } else {
                    requireView().findViewById<TextView>(R.id.no_data_text_view).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.bottm_nav).visibility = View.VISIBLE
                }
                requireView().findViewById<RecyclerView>(R.id.consumption_rv).adapter = GRNconsumptionItemAdapter(it)
            }

            requireView().findViewById<TextView>(R.id.next_screen).setOnClickListener {

                // Assumes the list has been posted at least once before Next is tapped. The `!!`
                // throws if the value is still null.
                for (obj in viewModel.consumptionDataList.value!!) {
                    var balPerIssueMaterialAlert = obj.balPerIssueMaterialAlert
                    for (item in obj.rawItems) {
                        // Sums consumeQty across the item's rows. For example, rows of 0 and 0
                        // give 0, which blocks navigation.
                        if (item.rawItemConsumption.map {
                                it.consumeQty
                            }.sum() <= 0) {
                            Utils.showToast(context, "Please enter consumption Details for all items" )
                             return@setOnClickListener
                        }
                        for(obj in item.rawItemConsumption){
                            if(obj.balConsumeQty>0) {
                                // Computes the percentage of the balance left unconsumed. A row
                                // with balConsumeQty 100 and consumeQty 100 gives 0, which is
                                // below any positive alert and blocks. The same balance with
                                // consumeQty 0 gives 100 and passes any alert up to 100. Rows
                                // whose balance is zero or less are skipped, which avoids dividing
                                // by zero.
                                if ((obj.balConsumeQty - obj.consumeQty)/obj.balConsumeQty * 100 < balPerIssueMaterialAlert) {
                                    Utils.showToast(context, "Please consume remaining qty too")
                                    return@setOnClickListener
                                }
                            }
                        }
                    }

                }

                // Runs only after every check passes. The fragment is added to the back stack so
                // Back returns here, under the tag "Charges".
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_child_container, PendingGRNCreationFragment(), "Charges")
                    .addToBackStack(null)
                    .commit()
            }

        }
    }
