/*
 * Shows the pending GRN details for one gate entry or PO: the user picks a store, adds further POs
 * and reviews received items, then moves on to the next entry step. Selections and loaded lists
 * live in the activity-scoped PendingGrnViewModel. onCreate starts the item and store loads, and
 * initialization binds the spinners and the item list to that view model's LiveData. The submit
 * button runs verifydata, which checks the store, quantities and lot totals before replacing this
 * screen. LoadPOs is a separate path that fetches POs over the network into this fragment's own
 * fields.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel2
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.PendingGRNCreationFragment
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO.GRNtype
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.apps.rdpl_apps_blue_kaktus.viewModel.PendingGrnViewModel
import com.google.gson.JsonObject
import java.math.BigDecimal
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_pending_grn_details.*

class PendingGRNDetailsFragment : Fragment(), PendingGRNDetailsItemAdapter.Callback, PendingGRNStoreAdapter.Callback, PendingPoAdapter.Callback, PendingGRNPOholderAdapter.Callback {

    // Set in onAttach only when the host activity implements FragmentInteraction, or explicitly
    // through setFragmentInteraction, and cleared in onDetach so a detached fragment keeps no
    // reference to the activity.
    private var fragmentInteraction: FragmentInteraction? = null

    interface FragmentInteraction{
        fun createMOD(saveGRN: GRNCreationModel)

    }

    var  itemsadapter :PendingGRNPOholderAdapter? = null
    var poadapater:PendingPoAdapter? =null
    var storedapater :PendingGRNStoreAdapter? = null
    var univ=0
    // Inside anonymous objects such as the observer in LoadPOs, `this` means that object, so this
    // field carries the fragment to setCallback there.
    var callback = this
    private lateinit var progressDialog: ProgressDialog
    // Any fragment in the same activity that requests PendingGrnViewModel this way gets the same
    // instance, so selections made here are still there after navigating away and back.
    private val viewModel: PendingGrnViewModel by activityViewModels()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            this.fragmentInteraction = context
        }
    }
    override fun onDetach() {
        super.onDetach()
        this.fragmentInteraction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null selection means no GRN was chosen beforehand, so the screen is treated as GRN
        // against a gate entry. A placeholder model carrying only the GATE_ENTRY_ID argument is
        // built, with every other field empty or zero.
        if(viewModel.selectedGRN == null){
            val gateentryid = requireArguments().getInt("GATE_ENTRY_ID")
            viewModel.grnType = GRNtype.GRN_AGAINST_GATE_ENTRY
            viewModel.selectedGRN = GRNAgainstGateEntryModel(
                gateentryid,"","",0F,"",0,0,"",0,"","","","","")

        }

        // Runs on every onCreate, so a recreated fragment reloads the items and the store list.
        viewModel.selectedGRN?.let {
            viewModel.LoadItems(it.poid,it.gateentryid)
        }
        viewModel.LoadStore()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pending_grn_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity?)!!.setToolbar(tag)
        }
        // The dialog is assigned before the observer is registered because the lateinit field
        // would throw if the observer ran first.
        progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        viewModel.showProgressDialog.observe(viewLifecycleOwner, Observer { show: Boolean ->
            if (show) {
                if (progressDialog != null)
                    progressDialog.show()
            } else {
                DialogUtils.hideProgressDialog(progressDialog)
            }
        })
        initialization()
    }

    fun initialization(){

        Log.d("flow", "Pending Grn Details Initialized")

        // Adding extra POs is hidden for gate-entry GRNs, so only the other GRN type shows the PO
        // spinner.
        if(viewModel.grnType == GRNtype.GRN_AGAINST_GATE_ENTRY){
            view?.findViewById<Group>(R.id.add_po_widget)?.visibility =View.GONE
        }



        // The first row is shown but cannot be picked from the drop-down, since isEnabled returns
        // false for position 0.
        val tempStoreAdapter = object : ArrayAdapter<StoreModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
        return position != 0
            }
        }

        tempStoreAdapter.setDropDownViewResource(R.layout.item_spinner)
        sStore.adapter = tempStoreAdapter
        // Stays disabled until the store list arrives, and again when that list has a single
        // store.
        sStore.isEnabled = false
        Log.d("flow", "store spinnerinitialized")
        sStore.setTitle("Select Store")
        sStore.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedstore = sStore.selectedItem as StoreModel
                viewModel.selectedStore = selectedstore
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing is selected
            }
        }

        // Each emission replaces the spinner's entries. One store is selected in the view model
        // directly and the spinner is locked. With several stores, a store already chosen (storeId
        // > 0) is selected again.
        viewModel.storeList.observe(viewLifecycleOwner, Observer { stores_id ->
            stores_id?.let {
                tempStoreAdapter.clear()
                tempStoreAdapter.addAll(stores_id)
                sStore.isEnabled = true
                if(stores_id.size == 1){
                    viewModel.selectedStore = stores_id[0]
                    sStore.isEnabled = false
                }
                if(stores_id.size > 1 && viewModel.selectedStore.storeId > 0){
                    val spinnerPosition: Int = tempStoreAdapter.getPosition( viewModel.selectedStore)
                    // getPosition returns -1 when the saved store is not in the new list, and the
                    // spinner then falls back to position 0.
                    sStore.setSelection(if (spinnerPosition >= 0) spinnerPosition else 0)
                }

            }
        })



        // Same pattern as the store spinner: the first row cannot be chosen from the drop-down.
        val tempPoAdapter = object : ArrayAdapter<ReturnPOmodel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }

        tempPoAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        sPos.adapter = tempPoAdapter
        Log.d("flow", "po spinnerinitialized")
        sPos.setTitle("Select PO")
        sPos.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedPO = sPos.selectedItem as ReturnPOmodel
                // Entries whose poId is 0 or less are ignored, so selecting them triggers no load.
                if(selectedPO.poId > 0){
                    val model=   viewModel.poItemsList.value!!
                    var po_canbe_added = true
                    // A PO is loaded only when no group in poItemsList already has its poId. For
                    // example, with groups for POs 12 and 15, choosing 15 shows the toast and
                    // choosing 18 loads it.
                    for (mms in model) {
                        if (selectedPO.poId==mms.poId){
                            po_canbe_added= false

                            break
                        }
                    }
                    if(po_canbe_added){
                    // A gate entry id of 0 is passed because this PO is added on its own rather
                    // than through a gate entry.
                    viewModel.LoadItems(selectedPO.poId,0)
                    }else{
                        Utils.showToast(context,"PO already added")
                    }

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing is selected
            }
        }

        viewModel.poList.observe(viewLifecycleOwner, Observer { po_list ->
            po_list?.let {
                tempPoAdapter.clear()
                tempPoAdapter.addAll(po_list)
                sPos.isEnabled = true
                // A single PO locks the spinner, just as a single store does.
                if(po_list.size == 1){
                    sPos.isEnabled = false
                }

            }
        })


        // A new adapter is built for every emission, so the whole list is redrawn and its scroll
        // position starts again from the top. Each element is one PO group.
        viewModel.poItemsList.observe(viewLifecycleOwner, Observer {
            GRNitemsrecycler.setLayoutManager(LinearLayoutManager(context))
            GRNitemsrecycler.setAdapter(PendingGRNPOholderAdapter(it))
            SupplierName.text = viewModel.supplier.supplier

        })



        NextGRNButton2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.d("flow", "Submit  Button Clicked")
                verifydata()
            }
        })
    }


   // Fetches pending POs for selectedGRN's supplier with recv as the receive type. selectedGRN is
   // lateinit and must be assigned before this runs, or Kotlin throws
   // UninitializedPropertyAccessException. The result fills poitems, PO_String_List, poid and
   // POList, then builds poadapater.
   fun LoadPOs(){

       val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
       progressDialog.setCanceledOnTouchOutside(false)
       progressDialog!!.show()
       Log.d("flow", "Load POS implemented")

       val params = Utils.getBasicParams(context)
       val filter = JsonObject()
       filter.addProperty("SUPPLIER_ID", selectedGRN.supplierid)
       filter.addProperty("RECV_TYPE", recv)
       params.add("FILTER", filter)
       Log.d("flow", params.toString())



       DisposableManager.add(
           ServiceGenerator.getInstance().services.getPendingGRNList(params)
               .subscribeOn(Schedulers.io())
               .observeOn(Schedulers.computation())
               .subscribeWith(object :
                   DisposableSingleObserver<PendingGRNItemModel>() {
                   override fun onSuccess(gatedetail: PendingGRNItemModel) {
                       itemdetails = gatedetail.poGRN
                       Log.d("comp pos",itemdetails.toString())
                       AndroidSchedulers.mainThread().scheduleDirect {
                           Log.d("flow", " GRN items scheduler executed")
                           if (itemdetails.size == 0) {
                               DialogUtils.hideProgressDialog(progressDialog)
                               Utils.showError(context, "No Items found")
                           } else {

                               for (mm in itemdetails) {
                                   // skip POs listed in poBan
                                   Log.d("flow", poBan.toString())

                                   // Despite its name, canbeAdded becomes true when the PO number
                                   // is listed in poBan, and such POs are skipped.
                                   var canbeAdded: Boolean = false // set boolean false by default

                                   val singleitem = POModel2("",0)
                                   for(p in poBan){
                                       if(mm.pono == p){
                                           canbeAdded = true
                                       }
                                   }
                                   if (canbeAdded == false){
                                       singleitem.PoNo= mm.pono
                                       singleitem.poid= mm.poid

                                   }

                                   // Only entries copied above have a non-empty PoNo. For example,
                                   // with poBan = ["A1"], incoming "A1" and "B2" give poitems
                                   // holding only "B2". An incoming entry whose own pono is empty
                                   // is also dropped.
                                   if (singleitem.PoNo != "") poitems.add(singleitem)
                               }

                               // PO_String_List and poid are filled in the same order as poitems,
                               // so index i in each refers to the same PO. None of these lists is
                               // cleared first, so entries add up across calls.
                               for (mm in poitems){
                                   PO_String_List.add(mm.PoNo)
                                   poid.add(mm.poid)
                               }
                               POList.value = poitems
                               Log.d("flow", poitems.toString())
                               Log.d("flow",POList.value.toString())
                               DialogUtils.hideProgressDialog(progressDialog)
                               // context!! throws if the fragment has been detached by the time
                               // this main-thread block runs.
                               poadapater = PendingPoAdapter(context!!,PO_String_List)
                               poadapater!!.setCallback(callback)

                           }
                       }
                   }

                   override fun onError(e: Throwable) {
                       AndroidSchedulers.mainThread().scheduleDirect {

                           DialogUtils.hideProgressDialog(progressDialog)
                           Utils.showError(context, e.message)

                       }
                   }
               })
       )

    }



    // Checks in order: a store is chosen, lot totals match received quantities, and at least one
    // quantity is positive. Then it opens the next screen.
    private fun verifydata() {
        if ( viewModel.selectedStore.storeId <= 0 ) {
            Toast.makeText(activity, "Please Select Store ", Toast.LENGTH_LONG).show()
            return
        }
        // Non-zero items from itemsxp are appended to saveGRN.items before the checks below, so
        // this happens even when validation then stops.
        for ( mm in itemsxp ){
            if (mm.qty != 0.0f){
                saveGRN.items.add(mm)
            }
        }
        var validateflag:Boolean = false
        // pono is a running count over all items in all PO groups. For example, with 2 items in
        // the first PO and 3 in the second, the third item of the second PO is reported as Item No
        // 5.
        var pono=0
        for ( mm in viewModel.poItemsList.value!!){
            for (m in mm.itemList){
                pono++
                if(m.qty > 0){
                    validateflag=true
                }
                if (m.lot.size > 0){
                    // Lot quantities are summed as BigDecimal built from each value's string form,
                    // so 1.2 + 1.3 gives exactly 2.5 for comparison against qty.
                    var tqty = BigDecimal.ZERO
                    for (l in m.lot){
                        tqty=tqty.add(BigDecimal(l.lotqty.toString()))
                    }
                    Log.d("flow",tqty.toString())
                    Log.d("flow",m.qty.toString())
                    Log.d("flow",m.toString())
                    // compareTo ignores scale, so 2.5 and 2.50 count as equal. The first item with
                    // a mismatch stops validation before the positive-quantity check runs.
                    if(tqty.compareTo(BigDecimal(m.qty.toString())) != 0){
                        Toast.makeText(activity, "Please ensure Total Lot Qty matches Recvd Quantity for Item No  $pono", Toast.LENGTH_LONG).show()
                        return
                    }


                }


            }
        }
        if(!validateflag){
            Toast.makeText(activity, "Atleast One Items Quantity Should Be Greater Than 0", Toast.LENGTH_LONG).show()
            return
        }


        Log.d("flow", saveGRN.toString())
        // With receive type "J" and manual consumption booking, the consumption screen comes next;
        // otherwise the charges screen does. Both are added to the back stack, so Back returns
        // here.
        if (viewModel.recieveType == "J" && viewModel.isManualConsumptionBooking) {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_child_container, ConsumptionFragment(), "Consumption")
                .addToBackStack(null)
                .commit()
        } else {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_child_container, PendingGRNCreationFragment(), "Charges")
                .addToBackStack(null)
                .commit()
        }
    }

    // Lets a caller supply the listener when the host activity does not implement
    // FragmentInteraction.
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    var stores = ArrayList<StoreModel>()

    val storeid = ArrayList<Int>()

    val StoreList:MutableLiveData<List<StoreModel>> = MutableLiveData()
    val POList:MutableLiveData<List<POModel2>> = MutableLiveData()
    // Display strings for poadapater, kept parallel to poitems and poid.
    var PO_String_List= ArrayList<String>()

    val itemList:MutableLiveData<List<GRNDetailsItemModel>> = MutableLiveData()

    var itemdetails = ArrayList<GRNAgainstGateEntryModel>()
    var itemsx:ArrayList<GRNDetailsItemModel>  = ArrayList()
    var itemsxp:ArrayList<GRNDetailsItemModel>  = ArrayList()

    var itemadapterx = ArrayList<ArrayList<GRNDetailsItemModel>>()

    var poitems: ArrayList<POModel2>  = ArrayList()
    // PO numbers that LoadPOs leaves out of poitems.
    var poBan: ArrayList<String>  = ArrayList()
    val poid =  ArrayList<Int>()
    // Sent as RECV_TYPE in the LoadPOs filter.
    var recv = ""

    lateinit var selectedGRN: GRNAgainstGateEntryModel
    var selectedpo =0
    var selectedstore =0

    var otheritems= ArrayList<OtherChargesModel>()
    // Built around the itemsx and otheritems lists. verifydata appends received items to its items
    // list.
    var saveGRN = GRNCreationModel(0,0,
        0,"",0,
        "",itemsx,"",0,0,"","",
        "",otheritems,0,
        0,0,"",0F,
        0)
    var potrt: Boolean = false


    // Disposes what was registered with DisposableManager, including the LoadPOs request, when the
    // fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }

}
