/*
 * Shows an outward gate entry built from a gate-out record passed in the arguments under "model",
 * then hands the finished request to the host. On view creation it reads that record and starts
 * two network loads: one zips the supplier and entry-type lists, the other fetches gate entry
 * details for the record's issue id and entry type code. Each load runs on the IO scheduler,
 * handles its result on the computation scheduler, posts to LiveData, then moves to the main
 * thread to touch views and close its own progress dialog. The next button copies the record's ids
 * and the loaded items into savegateentry and passes it to FragmentInteraction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOuttoGateentry

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.EntryTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateOutEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ReferenceNumberModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SaveGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Implements both adapter callback interfaces so that this instance, held in callback, can be
 * given to the item adapter.
 */
class GateOuttoGateEntryFragment : Fragment(), GateouttoentryItemadapter.Callback, GateOuttoEntryAdapter.Callback {

    /**
     * Receives the finished request. It is null until a host implementing FragmentInteraction
     * attaches or setFragmentInteraction is called, and it is cleared on detach.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    /**
     * Assigned only when the details load succeeds with a non-null model, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var itemdptr2: GateouttoentryItemadapter
     var topadapter: GateOuttoEntryAdapter? =null
     /**
      * Refers to this fragment and is handed to the item adapter as its callback.
      */
     var callback = this
    /**
     * Items of the loaded gate entry. The list stays empty until Load_Items succeeds, and both
     * setAdapter and verifydata stop early while it is empty.
     */
    var itemsx = arrayListOf<GateEntryItemModel>()
     /**
      * Empty placeholder that initialization replaces with the record from the arguments. Every id
      * sent in the request comes from it.
      */
     var itemdata = GateOutEntryItemModel("","","",0,"","","",0)
     /**
      * Request built up in place. Load_supplier may set supplier_id, then verifydata overwrites
      * supplier_id with the record's supplierid and fills the remaining fields before sending.
      */
     var savegateentry = SaveGateEntryModel("",0,"",0,"",itemsx,0,0,"","","","")
    /**
     * These LiveData fields are written with postValue from the computation thread, so their value
     * changes only once the main thread runs the posted update.
     */
    val supplierList = MutableLiveData<List<SupplierModel>>()
    val refnoList = MutableLiveData<List<ReferenceNumberModel>>()
    val entryTypeList = MutableLiveData<List<EntryTypeModel>>()
    val gatedetails = MutableLiveData<GateEntryDetailsModel>()
     /**
      * Values shown in the header. The supplier match may set supplier, and setAdapter later
      * overwrites it with the record's suppliergo.
      */
     var supplier =""
     var entryType =""
     var refno = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only if it implements FragmentInteraction. Otherwise the field stays
        // null unless setFragmentInteraction is called.
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }

    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gateout_to_gateentry, container, false)
    }

    /**
     * Lets a caller set the receiver directly when the host activity does not implement the
     * interface. onDetach still clears it.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Only a HomeActivity host gets its toolbar set with this fragment's tag.
        val activity = context
        if (activity is HomeActivity) {
            activity.setToolbar(tag)
        }

        initialization()

    }

    fun initialization(){
        // Requires a GateOutEntryItemModel under "model". Missing arguments or a missing value
        // throw NullPointerException, and a different Parcelable type throws ClassCastException.
        itemdata = arguments!!.getParcelable<Parcelable>("model")!! as GateOutEntryItemModel
        // Both loads start at once, each with its own progress dialog, and their completion order
        // is not fixed.
        Load_supplier()
        Load_Items()
        requireView().findViewById<TextView>(R.id.gatecreationButton2).setOnClickListener {
            Log.d("flow", "Next Button Clicked")
            verifydata()
        }

    }


    private fun Load_supplier() {
        val progressDialog = DialogUtils.getProgressDialog(context,getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val basicParams= Utils.getBasicParams(context)

            Log.d("flow",basicParams.toString())
            // zip emits one JSONObject only when both requests succeed. If either request fails,
            // onError runs once.
            val combinedSingle = Single.zip(ServiceGenerator.getInstance().services.getSupplierList(basicParams),
                ServiceGenerator.getInstance().services.getEntryTypeList(basicParams),
                BiFunction<List<SupplierModel>, List<EntryTypeModel>, JSONObject> { supplierList, entryList ->
                    //combine the data into single object.
                    val json = JSONObject()
                    // The lists are stored as plain values in the JSONObject and cast back to
                    // lists in onSuccess.
                    json.put("ENTRYTYPE",entryList)
                    json.put("SUPPLIERS",supplierList)
                    return@BiFunction json
                })
            DisposableManager.add(combinedSingle.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>(){
                    override fun onSuccess(data: JSONObject) {
                        Log.d("flow","disposable sucess")

                        val entryTypes = data.get("ENTRYTYPE") as List<EntryTypeModel>
                        val suppliers = data.get("SUPPLIERS") as List<SupplierModel>
                        supplierList.postValue(suppliers)
                        entryTypeList.postValue(entryTypes)

                        // Matches the record's supplier name against the loaded suppliers on the
                        // main thread. With suppliers A (id 3) and B (id 7) and suppliergo B,
                        // supplier becomes B and supplier_id becomes 7. When several suppliers
                        // match, the last one wins.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            for( item in supplierList.value!!){

                                if(itemdata.suppliergo ==item.supplier){
                                    supplier =item.supplier
                                    savegateentry.supplier_id = item.supplierId
                                }

                            }

                            DialogUtils.hideProgressDialog(progressDialog)

                        }
                    }
                    // A failure of either request ends here: the dialog closes and the error
                    // message is shown.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context,e.message)
                        }
                    }
                })
            )

    }

    private fun Load_Items() {
        val progressDialog = DialogUtils.getProgressDialog(context,getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val gateitemlist= Utils.getBasicParams(context)
        // The record's issue id and entry type code select which gate entry's details the server
        // returns.
        gateitemlist.addProperty("REF_ID",itemdata.issueid)
        gateitemlist.addProperty("ENTRY_TYPE_CODE",itemdata.entrytypecode)
        Log.d("flow",gateitemlist.toString())

            DisposableManager.add(
                ServiceGenerator.getInstance().services.getGateEntryDetails(gateitemlist)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribeWith(object: DisposableSingleObserver<GateEntryDetailsModel>(){
                        override fun onSuccess(gatedetail: GateEntryDetailsModel) {
                            Log.d("flow","Disposable Manager Success gate items")
                            gatedetails.postValue(gatedetail)
                            Log.d("yui",gatedetails.value.toString())

                            AndroidSchedulers.mainThread().scheduleDirect {
                                // Once the view is gone, this closes the dialog and stops, because
                                // requireView would throw.
                                if (view == null) { DialogUtils.hideProgressDialog(progressDialog); return@scheduleDirect }
                                // The card, list and next button are made visible before the null
                                // check, so they appear even when no items are found.
                                requireView().findViewById<CardView>(R.id.cardView11).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler1x).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.gatecreationButton2).visibility = View.VISIBLE
                                Log.d("flow","items scheduler executed")
                               if(gatedetails.value ==null){
                                   DialogUtils.hideProgressDialog(progressDialog)
                                   Utils.showError(context,"No Items found")
                                   return@scheduleDirect
                               }else {
                                    // itemsx takes the loaded list itself, so verifydata later
                                    // sends this same list.
                                    itemsx = gatedetails.value!!.items
                                    Log.d("kkiki",itemsx.toString())
                                    Log.d("items",gatedetails.value!!.items.toString())
                                    // context!! throws if the fragment has been detached by the
                                    // time this runs.
                                    itemdptr2 = GateouttoentryItemadapter(context!!, gatedetails.value!!.items)
                                    itemdptr2.setCallback(callback)
                                   DialogUtils.hideProgressDialog(progressDialog)
                                   requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler1x).visibility = View.VISIBLE
                                   requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler1x).layoutManager =
                                       LinearLayoutManager(context)
                                   requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler1x).adapter = itemdptr2

                                   // setAdapter runs only after itemsx is assigned, so its empty
                                   // check sees the loaded items.
                                   setAdapter()

                               }

                            }
                        }
                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context,e.message)
                            }
                        }
                    })
            )

    }

    /**
     * Fills the supplier, entry type and reference number labels. Supplier and entry type come
     * from the record, and the reference number comes from the first item, so an entry whose first
     * item has ref_no R-1 shows R-1. An empty item list shows a toast instead and leaves the
     * labels unchanged.
     */
    fun setAdapter() {
        Log.d("flow","setadapterinitiated")
        val progressDialog = DialogUtils.getProgressDialog(context,getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        // This check comes before itemsx.get(0), which would throw on an empty list.
        if(itemsx.size ==0){
            Toast.makeText(activity, "No Item found for selected Isuue No ", Toast.LENGTH_LONG).show()
            progressDialog.dismiss()
            return
        }

        supplier = itemdata.suppliergo
        entryType = itemdata.challantype
        refno = itemsx.get(0).ref_no
        Log.d("flow",supplier)
        Log.d("flow",entryType)
        Log.d("flow",refno)

        requireView().findViewById<TextView>(R.id.sSuppliersx).text = supplier
        requireView().findViewById<TextView>(R.id.sentrytypex).text = entryType
        requireView().findViewById<TextView>(R.id.srefnox).text = refno
        progressDialog.dismiss()

    }

    /**
     * Builds and sends the request when the next button is tapped. It does nothing while no items
     * are loaded, so a tap before the details arrive is ignored.
     */
    private fun verifydata() {
        if(itemsx.size ==0){
            return
        }

        // Overwrites any supplier_id set by the supplier match in Load_supplier with the id
        // carried by the record.
        savegateentry.supplier_id = itemdata.supplierid
        savegateentry.entrytypeid = itemdata.entrytypecode
        savegateentry.refid = itemdata.issueid
        savegateentry.items =itemsx
        savegateentry.type ="OUTWARD"

        Log.d("flow", savegateentry.toString())
        // With no host attached, the request is dropped without notice.
        fragmentInteraction?.createNewGateOutEntry(savegateentry)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes what the load methods registered with DisposableManager once the fragment is
        // destroyed.
        DisposableManager.dispose()
    }

    /**
     * Implemented by the host to receive the completed request.
     */
    interface FragmentInteraction {
        fun createNewGateOutEntry(saveGateEntryModel: SaveGateEntryModel)

    }

}
