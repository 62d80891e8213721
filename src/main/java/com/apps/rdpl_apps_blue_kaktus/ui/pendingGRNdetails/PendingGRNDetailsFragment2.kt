/*
 * Shows the goods-receipt items still pending for one gate entry or purchase order and turns the
 * user's input into a GRNCreationModel. The entry model comes in through the fragment arguments.
 * Two requests then run: one loads the stores into a searchable spinner, and one loads the item
 * lines, which are grouped by PO number into a RecyclerView adapter. The submit button checks that
 * a store is chosen and that each item's lot quantities add up to its received quantity. It then
 * hands the filled model to the host through FragmentInteraction.createMOD.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNAgainstGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNDetailsItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryNoModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel2
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

/**
 * Acts as its own callback for the store and PO-holder adapters, which receive it through the
 * callback field.
 */
class PendingGRNDetailsFragment2 : Fragment(),PendingGRNDetailsItemAdapter.Callback,PendingGRNStoreAdapter.Callback,
    PendingPoAdapter.Callback,PendingGRNPOholderAdapter2.Callback{

    /**
     * Set in onAttach when the host implements FragmentInteraction, or through
     * setFragmentInteraction, and cleared in onDetach. While it is null, submitting does nothing
     * after validation.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    var callback: PendingGRNDetailsFragment2 =this
    var itemsadapter: PendingGRNPOholderAdapter2? = null
    var storedapater :PendingGRNStoreAdapter?=null
    var poadapater : PendingPoAdapter?=null
    var stores:ArrayList<StoreModel> = ArrayList<StoreModel>()
    /**
     * Posted from a background thread by LoadStore. The observer in initialization rebuilds the
     * spinner from it.
     */
    val StoreList = MutableLiveData<List<StoreModel>>()
    val POList = MutableLiveData<List<POModel2>>()
    /**
     * curid, convrate, currname, recv and potrt come from the item response and are copied into
     * saveGRN only when the user submits.
     */
    var curid = 0
    var convrate = 0F
    var PO_String_List = ArrayList<String>()
    val itemList = MutableLiveData<List<GRNDetailsItemModel>>()
    var itemdetails = ArrayList<GRNAgainstGateEntryModel>()
    /**
     * Store ids in response order. Index k matches spinner position k+1, because position 0 holds
     * the placeholder.
     */
    val storeid = ArrayList<Int>()
    /**
     * 0 means no store is chosen, and verifydata refuses to submit in that state.
     */
    var selectedstore = 0
    var itemsx = ArrayList<GRNDetailsItemModel>()
    var itemsxp = ArrayList<GRNDetailsItemModel>()
    /**
     * One list per distinct PO number, in the same order as poBan, so itemadapterx[k] holds the
     * items of poBan[k].
     */
    var itemadapterx = ArrayList<ArrayList<GRNDetailsItemModel>>()
    var poitems = ArrayList<POModel2>()
    /**
     * Starts with the gate number, but a successful item load replaces it with the distinct PO
     * numbers.
     */
    var poBan = ArrayList<String>()
    val poid = ArrayList<Int>()
    var potrt= false
    var currname = ""
    /**
     * Placeholder until initialization reads the real model from the arguments.
     */
    var gno = GateEntryNoModel(0,"","",0,0F,"",0,"")
    var recv =""
    var selectedpo = 0
    var otheritems = ArrayList<OtherChargesModel>()
    /**
     * Holds the request being built. verifydata overwrites its header fields and rebuilds its item
     * list on every submit.
     */
    var saveGRN = GRNCreationModel(0,0,0,"",0,"", itemsx,"",0,0,"","","", otheritems,0,0,0,"",0F,0)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PendingGRNDetailsFragment2.FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pending_grn_details2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            //change name of the toolbar when fragments load
            (context as HomeActivity).setToolbar(tag)

        }
        initialization()
    }

    fun initialization()
    {
        Log.d("flow", "Pending Grn Details Initialized")
        // The arguments must hold a GateEntryNoModel under "model". A missing value throws at the
        // !!, and a value of another type throws at the cast.
        gno= (arguments!!.getParcelable<Parcelable>("model") as GateEntryNoModel?)!!
        Log.d("flow", gno.toString())
        poBan.add(gno.gateno)
        //hide item list and bottom bar before data load
        requireView().findViewById<CardView>(R.id.cardViewStore).visibility = View.VISIBLE
        // Item list and bottom bar stay invisible until LoadItems succeeds and makes them visible.
        requireView().findViewById<RecyclerView>(R.id.GRNitemsrecycler).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.bottombarGRN).visibility = View.INVISIBLE

        //programmatically add supplier name here
        requireView().findViewById<TextView>(R.id.SupplierName).text = gno.supplier

        // Both requests only start here and finish asynchronously. The observer below still
        // receives an already posted store list, because LiveData delivers its latest value when
        // the observer becomes active.
        LoadStore()
        LoadItems()
        // Disabling position 0 keeps the "Please select Store" placeholder from being picked in
        // the dropdown.
        val storeadapter =object : ArrayAdapter<StoreModel>(activity!!,R.layout.item_spinner){
            override fun isEnabled(position: Int): Boolean {
                return position !=0

            }

        }

        storeadapter.setDropDownViewResource(R.layout.item_spinner_dropdown)

        requireView().findViewById<SearchableSpinner>(R.id.sStore).adapter = storeadapter


        Log.d("flow", "store spinnerinitialized")

        requireView().findViewById<SearchableSpinner>(R.id.sStore).title="Select Store"
        StoreList.observe(viewLifecycleOwner, Observer {
            it?.let {
                storeadapter.clear()
                // The placeholder is re-added at index 0 on every update, which keeps spinner
                // positions one ahead of storeid.
                storeadapter.add(StoreModel(0, "Please select Store"))
                storeadapter.addAll(it)

            }
        })
        requireView().findViewById<SearchableSpinner>(R.id.sStore).onItemSelectedListener=
            object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    //store selected id is not 0
                    if (position > 0) {
                        // Example: stores A (id 7) and B (id 9) give spinner position 2, which
                        // maps to storeid[1], so selectedstore becomes 9.
                        selectedstore = storeid[position-1]
                        Log.d("checkxx", selectedstore.toString())
                    }

                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }



        requireView().findViewById<TextView>(R.id.NextGRNButton3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Log.d("flow", "Submit  Button Clicked")
                verifydata()
            }

        })



    }


    /**
     * Shows a blocking progress dialog and fetches the stores. The request runs on the io
     * scheduler, the result is handled on the computation scheduler, and the UI work is done on
     * the main thread.
     */
    private fun LoadStore() {
        Log.d("flow", "Load Store No implemented")
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val mJsonObject = Utils.getBasicParams(context)
        DisposableManager.add(ServiceGenerator.getInstance()
            .services
            .getStoreList(mJsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ArrayList<StoreModel>>() {

                override fun onSuccess(value: ArrayList<StoreModel>) {
                    Log.d("flow", "Disposable Manager Sucess Store Model")
                    Log.d("kiki", value.size.toString())
                    Log.d("kiki", value.toString())
                    StoreList.postValue(value)
                    // On this background thread the value can still be the old one, because
                    // postValue applies the new value on the main thread.
                    Log.d("wwwww", StoreList.value.toString())

                    AndroidSchedulers.mainThread().scheduleDirect {
                        val stores: ArrayList<String> = ArrayList()
                        // Only a missing value counts as no stores. An empty list passes through
                        // and leaves the spinner holding just the placeholder.
                        if (StoreList.value == null) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, "No Stores found")
                            return@scheduleDirect
                        }

                        // Names and ids are appended in response order, which keeps storeid
                        // aligned with the spinner entries.
                        for (value in StoreList.value!!) {
                            Log.d("opoopopo", value.store)
                            stores.add(value.store)
                            storeid.add(value.storeId)
                        }

                        Log.d("poocx",StoreList.value.toString())
                        storedapater = PendingGRNStoreAdapter(context!!, stores)
                        storedapater!!.setCallback(callback)
                        DialogUtils.hideProgressDialog(progressDialog)

                    }
                }

                override fun onError(e: Throwable) {


                    AndroidSchedulers.mainThread().scheduleDirect {
                        Log.d("flow", "error in store load")
                        DialogUtils.hideProgressDialog(progressDialog)
                        Utils.showError(context, e.message)
                    }

                }

            }))


    }

    /**
     * Fetches the item lines for the entry. A "Gate Entry" source sends GATE_ENTRY_ID, a "PO"
     * source sends PO_ID, both taken from gno.gateentryid, and any other source sends neither.
     */
    private fun LoadItems() {
        Log.d("flow", "Load Items implemented")
        Log.d("flow",saveGRN.items.toString())
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val mJsonObject = Utils.getBasicParams(context)
        if(gno.source=="Gate Entry")
        {
            mJsonObject.addProperty("GATE_ENTRY_ID",gno.gateentryid)
        }
        if(gno.source=="PO")
        {
            mJsonObject.addProperty("PO_ID",gno.gateentryid)
        }
        Log.d("flow",mJsonObject.toString())

        DisposableManager.add(ServiceGenerator.getInstance()
            .services
            .getGRNDetailsItems(mJsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<PendingGRNDetailsModel>() {

                // These header values are written from the background thread and are read later by
                // verifydata.
                override fun onSuccess(value: PendingGRNDetailsModel) {
                    Log.d("flow", "Disposable Manager Success gate items")
                    recv = value.recvtype
                    convrate = value.conv
                    curid = value.currid
                    currname = value.currname
                    potrt = value.potrt

                    itemList.postValue(value.items)
                    Log.d("lewis", itemList.value.toString())

                    AndroidSchedulers.mainThread().scheduleDirect {
                        // The response can arrive after the fragment's view is gone. In that case
                        // only the dialog is closed and nothing is touched.
                        if (view == null) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            return@scheduleDirect
                        }
                        requireView().findViewById<CardView>(R.id.cardViewStore).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.GRNitemsrecycler).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.bottombarGRN).visibility = View.VISIBLE

                        Log.d("flow", "items scheduler executed")

                        if (itemList.value == null) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, "No Items found")

                            return@scheduleDirect

                        }

                        //setadapter of itemrecycler here based on po number

                        for( value in itemList.value!!)
                        {
                            // Every pass assigns the same list, so itemsx ends up as the response
                            // list itself whenever it has at least one item. The cast needs that
                            // list to be an ArrayList.
                            itemsx = itemList.value as ArrayList<GRNDetailsItemModel>

                        }

                        //find pono from itemlist
                        val ponoset = ArrayList<String>()
                        for (value in itemList.value!!)
                        {
                            ponoset.add(value.pono)

                        }
                        val banset = HashSet(poBan)
                        // distinct keeps the order of first appearance. Example: PO numbers [P1,
                        // P2, P1] give poBan = [P1, P2].
                        val distinctpono = ponoset.distinct()
                        poBan = ArrayList(distinctpono)
                        Log.d("ooop",ponoset.toString())
                        Log.d("ooop",distinctpono.toString())
                        Log.d("ooop",poBan.toString())
                        Log.d("ooop",saveGRN.items.toString())
                        Log.d("flow", poBan.toString())

                        Log.d("kkiki",itemsx.toString())
                        DialogUtils.hideProgressDialog(progressDialog)
                        itemadapterx = ArrayList()
                        // Collects each PO's items in response order. Continuing the example,
                        // items 1 and 3 (P1) and item 2 (P2) give [[item1, item3], [item2]]. The
                        // groups hold the same item objects as itemsx, so any changes the adapters
                        // make to those objects are seen at submit.
                        for(x in poBan)
                        {
                            //initially empty
                            var ipox = ArrayList<GRNDetailsItemModel>()
                            for(values in itemList.value!!)
                            {
                                if(x == values.pono){

                                    ipox.add(values)
                                }
                            }
                            itemadapterx.add(ipox)
                        }

                        // The adapter receives the grouped item lists, the PO labels in the same
                        // order, and the potrt flag from the response.
                        itemsadapter = PendingGRNPOholderAdapter2(context!!,itemadapterx,poBan,potrt)
                        itemsadapter!!.callback = callback

                        //attach adapter to recyclerview
                        requireView().findViewById<RecyclerView>(R.id.GRNitemsrecycler).layoutManager = LinearLayoutManager(context)
                        requireView().findViewById<RecyclerView>(R.id.GRNitemsrecycler).adapter=itemsadapter

                    }
                }

                // The dialog is closed and the message shown on the main thread, because UI calls
                // are not allowed on the computation thread.
                override fun onError(e: Throwable) {
                    Log.d("flow", "error in item load")
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Log.d("flow", e.message.toString())
                        Utils.showError(context, e.message)
                    }

                }

            }))


    }

    /**
     * Runs these steps in order: set the gate entry id, require a store, copy the header values,
     * keep only the items with a non-zero quantity, check lot totals, then dispatch. Any failed
     * check returns before createMOD.
     */
    private fun verifydata() {
        // For a "PO" source, gateentryid keeps its earlier value, which starts at 0.
        if(gno.source=="Gate Entry")
        {
            saveGRN.gateentryid = gno.gateentryid
        }
        if(selectedstore==0)
        {
            //check if store is selected and display toast based on that
            Toast.makeText(activity,"Please Select Store ",+1).show()
            return
        }
        saveGRN.currid = curid
        saveGRN.conv =convrate
        saveGRN.currname = currname
        saveGRN.storeid=selectedstore
        saveGRN.recv =  recv
        saveGRN.supplierid = gno.supplierid
        // Clearing first keeps repeated presses from adding the items twice.
        saveGRN.items.clear()
        val listIterator = itemsx.listIterator()
        while(listIterator.hasNext()){
            val curItem = listIterator.next()
            // Only a quantity of exactly 0 is dropped. Any other value, including a negative one,
            // is kept.
            if(curItem.qty!=0F)
            {
                saveGRN.items.add(curItem)
            }
        }

        // i is the 1-based position in the filtered list. Example: quantities [0, 5] make the
        // second response item "Item No 1" in the message.
        var i =0
        for (value in saveGRN.items)
        {
            i=i+1
            var totalqty = BigDecimal.ZERO
            //repeat for each lot items

            if(value.lot.size>0){

                for(values in value.lot)
                {
                    // Each float is converted through its string form, so 2.5f becomes exactly
                    // 2.5. The comparison below uses compareTo, which ignores scale, so 4.0 and 4
                    // count as equal.
                    totalqty = totalqty.add(BigDecimal(values.lotqty.toString()))

                }

                Log.d("flow",totalqty.toString())
                Log.d("flow",value.qty.toString())
                Log.d("flow",value.toString())


                // Decimal comparison: lots 2.5 + 1.5 = 4.0 pass for qty 4.0, summed without float
                // rounding.
                if(totalqty.compareTo(BigDecimal(value.qty.toString())) != 0){

                    // The first mismatching item stops the whole submission. Items without lots
                    // are never checked.
                    Toast.makeText(activity,"Please ensure Total Lot Qty matches Recvd Quantity for Item No  "+i,+1).show()

                    return
                }



            }
        }

        Log.d("flow",saveGRN.toString())

        // Both known sources hand over the same model. Any other source value ends here without
        // dispatching.
        if(gno.source=="Gate Entry") {
            fragmentInteraction?.createMOD(saveGRN)
        }
        if(gno.source=="PO") {
            fragmentInteraction?.createMOD(saveGRN)
        }


    }
    /**
     * Replaces whatever onAttach stored. onDetach still clears it.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }
    /**
     * Passes cleanup to DisposableManager, where both requests registered their subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
    }

    /**
     * Implemented by the host, which receives the validated model when the user submits.
     */
    interface FragmentInteraction {
        fun createMOD(saveGRN:GRNCreationModel)
    }
}
