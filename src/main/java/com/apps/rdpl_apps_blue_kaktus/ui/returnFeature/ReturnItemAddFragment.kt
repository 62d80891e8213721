/*
 * Shows a dialog where the user picks a PO from a searchable spinner, loads that PO's returnable
 * items from the server, and adds the chosen ones to the activity-scoped ReturnViewModel. The
 * spinner is filled from viewModel.poList, and the item list is filled by getitemsFromPO, whose
 * result reaches arrayAdapter on the main thread. currentPOid remembers the last searched PO, so
 * repeating a search while items are loaded is refused. Adding checks the selected items against
 * viewModel.returnItemsList, passes on only new ones, then leaves the dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnRVtest
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class ReturnItemAddFragment : DialogFragment() {

    /**
     * activityViewModels gives this fragment the same instance as its host activity, so poList and
     * returnItemsList are shared with the other screens of that activity.
     */
    private val viewModel: ReturnViewModel by activityViewModels()

    private lateinit var arrayAdapter: ReturnAddItemsAdapter
    /**
     * Id of the last PO passed to getitemsFromPO, and 0 before any search. It is set before the
     * request runs, so it keeps its value even when the request fails.
     */
    var currentPOid = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_return_item_add, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        /* request a window without the title */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)

        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }

        val testList: ArrayList<ReturnRVtest> = arrayListOf()
        val extras = requireArguments().getParcelableArrayList<ReturnPOmodel>("polist")
            ?: throw NullPointerException()

        val adapter = object : ArrayAdapter<ReturnPOmodel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            // Position 0 stays in the list but can't be picked from the drop-down. The search
            // handler separately rejects any PO whose poId is 0 or less.
            override fun isEnabled(position: Int): Boolean {
                // Disable the first item from Spinner
                return position != 0
            }

        }
        adapter.setDropDownViewResource(R.layout.item_spinner)
        itemView.findViewById<SearchableSpinner>(R.id.po_spinner).adapter = adapter
        // Each emission replaces the spinner's contents. Because it is tied to viewLifecycleOwner,
        // updates stop once this view is destroyed.
        viewModel.poList.observe(viewLifecycleOwner, { poList ->
            adapter.clear()
            adapter.addAll(poList)
            // Re-enables the spinner first, since an earlier single-entry emission may have
            // disabled it.
            itemView.findViewById<SearchableSpinner>(R.id.po_spinner).isEnabled = true
            // Disable the spinner if the list has only one entry
            if (poList.size == 1) {
                itemView.findViewById<SearchableSpinner>(R.id.po_spinner).isEnabled = false
            }
        })


        for (index in 1..10) {
            testList.add(ReturnRVtest("Item Name $index"))
        }

        val list: ArrayList<ReturnItemModel> = ArrayList()
        // Starts empty and is filled only by the success callback of getitemsFromPO.
        arrayAdapter = ReturnAddItemsAdapter(list)

        itemView.findViewById<RecyclerView>(R.id.return_items_add_rv).adapter = arrayAdapter
        itemView.findViewById<Button>(R.id.search_po_item)
            .setOnClickListener {

                // Needs the spinner to have a selected ReturnPOmodel for this cast to succeed.
                val po =
                    (itemView.findViewById<SearchableSpinner>(R.id.po_spinner).selectedItem as ReturnPOmodel)
                if (po.poId <= 0) {
                    Utils.showToast(context, "Select PO to search")
                    return@setOnClickListener
                } else {
                    //Check if data exists
                    if (currentPOid == po.poId && arrayAdapter.items.size > 0) {
                        Utils.showToast(context, "Data Already Exists")
                        return@setOnClickListener
                    } else currentPOid = po.poId

                }

                // getInt returns 0 when SUPPLIER_ID is missing, while a missing RETURN_TYPE_CODE
                // makes the !! throw.
                getitemsFromPO(
                    requireArguments().getInt("SUPPLIER_ID"),
                    requireArguments().getString("RETURN_TYPE_CODE")!!,
                    currentPOid
                )

            }

        itemView.findViewById<Button>(R.id.add_items).setOnClickListener {

            val selectedList: List<ReturnItemModel> = arrayAdapter.items.filter { it.isSelected }
            if (selectedList.isEmpty()) {
                Utils.showToast(context, "Select Items to Add")
                return@setOnClickListener
            }

            //Check if duplicate
            val finalList: ArrayList<ReturnItemModel> = arrayListOf()
            // An item counts as a duplicate only when all five ids match an existing entry. The
            // same itemId and poId with a different recvId is still added. returnItemsList must
            // already hold a non-null value.
            selectedList.forEach { item ->
                val isItemUnique = viewModel.returnItemsList.value!!.none { existingItem ->
                    item.itemId == existingItem.itemId && item.poId == existingItem.poId && item.inspId == existingItem.inspId && item.recvId == existingItem.recvId && item.jobId == existingItem.jobId
                }

                if (isItemUnique) finalList.add(item)
            }


            // This is reached only when every selected item was already in the return list.
            if (finalList.isEmpty()) {
                Utils.showToast(context, "Items already added to list")
                return@setOnClickListener
            }
            //Add items to return list
            viewModel.addReturnItems(finalList)

            // Pops the back stack synchronously, after the view model already holds the new items.
            with(requireActivity()) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    fun getitemsFromPO(supplierId: Int, returnTypeCode: String, poId: Int) {
        // The dialog can't be dismissed by an outside touch and is hidden in both callbacks below.
        val progressDialog: ProgressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        // Adds the three search keys to the basic request params.
        val params: JsonObject = Utils.getBasicParams(context)
        params.addProperty("SUPPLIER_ID", supplierId)
        params.addProperty("RETURN_TYPE_CODE", returnTypeCode)
        params.addProperty("PO_ID", poId)

        // DisposableManager keeps the subscription. The call runs on the io scheduler and results
        // are delivered on the computation scheduler, so each callback moves to the main thread
        // before it touches the adapter, dialog or toasts.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getRetItemList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).subscribeWith(object :
                    DisposableSingleObserver<ArrayList<ReturnItemModel>>() {
                    override fun onSuccess(itemList: ArrayList<ReturnItemModel>) {

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // On an empty result the adapter is left unchanged and only an error
                            // is shown.
                            if (itemList.isNotEmpty()) {
                                arrayAdapter.addItems(itemList)
                                DialogUtils.hideProgressDialog(progressDialog)
                            } else {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context, "No Items Available")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // Shows the throwable's message as it is, which can be null.
                            Utils.showError(context, e.message)
                        }
                    }

                })
        )
    }


}
