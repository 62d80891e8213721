/*
 * Drives a screen where the user picks a supplier, an entry type and one or more reference
 * numbers, then gathers the items of those references into a SaveGateEntryModel for the host.
 * Supplier and entry-type lists load together when the view is created. Once both are chosen, a
 * reference-number request runs, and each newly chosen reference triggers an items request whose
 * results are appended to itemsx. Network calls run on the io scheduler and deliver results on the
 * computation scheduler, so LiveData is updated with postValue and view work is moved to the main
 * thread. The spinner listeners write the selections into fragment fields, and verifydata reads
 * them when the button is pressed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateEntry

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.EntryTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Gateentryparamsmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.ReferenceNumberModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SaveGateEntryModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class GateEntryFragment : Fragment(), Adapter_sampling_gate.Callback,RefnoAdapter.Callback ,GateEntryItemsAdapter.Callback{
    /**
     * Set in onAttach when the host implements FragmentInteraction, or through
     * setFragmentInteraction, and cleared in onDetach; verifydata skips the hand-off while it is
     * null.
     */
    private var fragmentInteraction: FragmentInteraction? = null
    /**
     * Rebuilt over itemsx each time loadgateitems succeeds; because it is lateinit, reading it
     * before the first item load throws.
     */
    lateinit var itemdptr:GateEntryItemsAdapter
    /**
     * Recreated by Loadrefno on every successful reference load, over the display strings left
     * after already chosen references are filtered out.
     */
    var refnodptr: RefnoAdapter? = null
    /**
     * Recreated by Loadsupplierentryvals from the same supplier and entry-type data that feed the
     * spinners.
     */
    var adpter_sampling : Adapter_sampling_gate?=null
    /**
     * Id of the most recently chosen reference; 0 means none, which makes loadgateitems return
     * early, and it is the value verifydata stores as refid.
     */
    var selectedrefid: Int =0
    /**
     * Supplier id taken from supplier_ids; it stays 0 until a real row is picked, which keeps
     * Loadrefno from calling the server.
     */
    var selectedsupplier :Int =0
    /**
     * This fragment, passed to each adapter's setCallback so the adapters call back into it.
     */
    var callback:GateEntryFragment = this@GateEntryFragment


    /**
     * Filled on the main thread by GetSupplierList and served as a cache by getsupplierlist.
     */
    var supplierlist:ArrayList<SupplierModel> = ArrayList()
    /**
     * Raw response of the last GetSupplierList call, replaced as a whole on success.
     */
    var supplierxlist:ArrayList<Supplier_model> = ArrayList()

    /**
     * Adapter callback: with an empty cache it starts GetSupplierList, and otherwise it returns
     * the same supplierlist object without a request.
     */
    override fun getsupplierlist(): ArrayList<SupplierModel> {
        if(supplierlist.size==0){
            Log.d("flow","GetSupplierList Called")
            return GetSupplierList()
        } else{
            return supplierlist
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentInteraction leaves the field unchanged, so a
        // listener set earlier through setFragmentInteraction is kept.
        if (context is FragmentInteraction) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gate_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment's tag is passed to the toolbar only when the host is HomeActivity.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }
        // Runs after super, so requireView() inside initialization has a view to return.
        initialization()
    }
    /**
     * These LiveData are written from background threads with postValue; the observers in
     * initialization refill the spinner adapters from them.
     */
    val supplierList = MutableLiveData<List<SupplierModel>>()
    val refnoList = MutableLiveData<List<ReferenceNumberModel>>()
    val entryTypeList = MutableLiveData<List<EntryTypeModel>>()
    val gatentryparams = MutableLiveData<Gateentryparamsmodel>()
    /**
     * supplier_ids[i] and entrycodes[i] line up with row i+1 of their spinners, because row 0 is
     * the placeholder; supplier_string_list starts with its own "Select.." entry, so its index
     * equals the spinner position.
     */
    val supplier_ids = arrayListOf<Int>()
    val entrycodes = ArrayList<String>()
    /**
     * Ids of the references offered in the reference spinner after filtering, in the same order as
     * its rows 1..n.
     */
    val refids = ArrayList<Int>()
    val gatedetails = MutableLiveData<GateEntryDetailsModel>()
    var selectedsupplier2 : String =""
    var selectedentrytype : String = ""
    /**
     * Every id picked in the reference spinner, duplicates included; Loadrefno hides these from
     * the list, and both other spinners clear it.
     */
    var selectedrefs: ArrayList<Int> = arrayListOf<Int>()
    val supplier_string_list = ArrayList<String>() // for spinner

    /**
     * Accumulates the items of every loaded reference and is emptied only when the supplier or
     * entry type changes.
     */
    var itemsx:ArrayList<GateEntryItemModel> = arrayListOf<GateEntryItemModel>()
    /**
     * Template filled by verifydata; its items argument is the itemsx object itself, not a copy.
     */
    var savegateentry = SaveGateEntryModel("",0,"",0,"",itemsx,0,0,"",
            "","","")

    /**
     * Hides the items list, the create button and the bottom bar until items arrive, starts the
     * supplier and entry-type load, then wires the three spinners to their LiveData and listeners.
     */
    fun initialization(){
        Log.d("flow","Gateentryinitialized")

        requireView().findViewById<CardView>(R.id.cardView1).visibility =View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler).visibility =View.INVISIBLE
        requireView().findViewById<TextView>(R.id.gatecreationButton).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.bottombar).visibility = View.INVISIBLE
        SaveGateEntryModel("",0,"",0,"",itemsx,0,0,"",
                "","","")


        // Select Supplier Part
        Loadsupplierentryvals()
        // Row 0 holds a placeholder; returning false for it keeps the dropdown from offering it as
        // a choice.
        val supplierSpinnerAdapter: ArrayAdapter<SupplierModel> =
                object : ArrayAdapter<SupplierModel>(activity!!, R.layout.item_spinner) {
                    override fun isEnabled(position: Int): Boolean {
                        return position != 0
                    }
                }
        supplierSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sSuppliers).adapter = supplierSpinnerAdapter
        Log.d("flow", "supplierspinnerinitialized")
        requireView().findViewById<SearchableSpinner>(R.id.sSuppliers).setTitle("Select Supplier")
        // Each emission rebuilds the rows as placeholder plus data, which keeps the positions that
        // the listener maps with position-1.
        supplierList.observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                supplierSpinnerAdapter.clear()
                supplierSpinnerAdapter.add(SupplierModel(0, "Please select supplier."))
                supplierSpinnerAdapter.addAll(data)
            }
        })
        // attach a listener to check for changes in selection
        requireView().findViewById<SearchableSpinner>(R.id.sSuppliers).onItemSelectedListener = object : AdapterView
        .OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Worked example: with suppliers A(7) and B(9), picking B gives position 2, so
                // supplier_ids[1] = 9 and supplier_string_list[2] = B.
                if (position>0) {
                    selectedsupplier = supplier_ids[position-1]
                    selectedsupplier2 = supplier_string_list[position]
                    Log.d("checkxx",selectedsupplier.toString())
                    // A new supplier drops the items and references gathered for the previous one
                    // before the reference list reloads.
                    itemsx.clear()
                    selectedrefs.clear()
                    // Loadrefno returns at once unless an entry type is also chosen, so whichever
                    // of the two spinners is set second starts the reference load.
                    Loadrefno()
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        // Select EntryType Part
        val entryTypeSpinnerAdapter: ArrayAdapter<EntryTypeModel> =
                object : ArrayAdapter<EntryTypeModel>(activity!!, R.layout.item_spinner) {
                    override fun isEnabled(position: Int): Boolean {
                        return position != 0
                    }
                }
        entryTypeSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sentrytype).adapter = entryTypeSpinnerAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sentrytype).setTitle("Select Entry Type")
        // The selection listener is attached inside the observer, so it is set again on every
        // entryTypeList emission.
        entryTypeList.observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                entryTypeSpinnerAdapter.clear()
                entryTypeSpinnerAdapter.add(EntryTypeModel("Please select Entry Type"," "))
                entryTypeSpinnerAdapter.addAll(data)
            }
            Log.d("kkk",entryTypeSpinnerAdapter.toString())
            requireView().findViewById<SearchableSpinner>(R.id.sentrytype).onItemSelectedListener = object : AdapterView
            .OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (position>0) {
                        // Row 0 is the placeholder, so position p maps to entrycodes[p-1].
                        selectedentrytype = entrycodes[position - 1]
                        Log.d("checkxx",selectedentrytype)
                        // A new entry type likewise drops gathered items and references before the
                        // reference list reloads.
                        itemsx.clear()
                        selectedrefs.clear()
                        Loadrefno()
                    }
                }
                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        })
        // Select Ref. Part
        val refnoAdapter: ArrayAdapter<ReferenceNumberModel> =
                object : ArrayAdapter<ReferenceNumberModel>(activity!!, R.layout.item_spinner) {
                    override fun isEnabled(position: Int): Boolean {
                        return position != 0
                    }
                }
        refnoAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.srefno).adapter = refnoAdapter
        requireView().findViewById<SearchableSpinner>(R.id.srefno).setTitle("Select Reference Number")
        // Fires first with the raw server list and again with the filtered list that Loadrefno
        // posts, so the rows end up matching refids.
        refnoList.observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                refnoAdapter.clear()
                refnoAdapter.add(ReferenceNumberModel("Please Select Ref. No",0))
                refnoAdapter.addAll(data)
                refnoAdapter.add(ReferenceNumberModel("",0))
            }
        })
        // attach a listener to check for changes in selection
        requireView().findViewById<SearchableSpinner>(R.id.srefno).onItemSelectedListener = object : AdapterView
        .OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The empty row after the references has no id and, like the placeholder, picks
                // none.
                if (position>0 && position<=refids.size) {
                    // Worked example: the server returns refs 11, 12 and 13 while 12 is already in
                    // selectedrefs; refids becomes [11, 13], and the rows are placeholder, 11, 13,
                    // empty. Position 2 picks 13, while position 3 fails the bound of 2.
                    selectedrefid = refids[position-1]
                }
                // This runs even for position 0 and the empty row, so selectedrefs can also
                // receive 0 or the previous id.
                val newref = !selectedrefs.contains(selectedrefid)
                selectedrefs.add(selectedrefid)
                Log.d("checkxx",selectedrefid.toString())
                // The items of a reference load once, the first time it is chosen.
                if(newref)
                {
                    loadgateitems()
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }



        // submittting gate params button
        requireView().findViewById<TextView>(R.id.gatecreationButton).setOnClickListener {
            Log.d("flow", "Next Button Clicked")

                // The button is only made visible by loadgateitems, so this runs after at least
                // one items load has reached the main thread.
                verifydata()


        }

    }

    /**
     * Requests suppliers and entry types together with Single.zip, so onSuccess runs only when
     * both arrive, and a single onError covers a failure of either.
     */
    private fun Loadsupplierentryvals() {
        Log.d("flow","LoadSupplier implemented")
        // The dialog can't be dismissed by touching outside; each outcome of the request hides it
        // on the main thread.
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val paramsinit = Utils.getBasicParams(context)
        Log.d("flow",paramsinit.toString())
        DisposableManager.add(Single.zip(
                ServiceGenerator.getInstance().services.getSupplierList(paramsinit),
                ServiceGenerator.getInstance().services.getEntryTypeList(paramsinit),
                BiFunction<List<SupplierModel>, List<EntryTypeModel>, JSONObject> { supplierlist, entrytypelist ->
                    val obj =
                            JSONObject()
                    // The two lists travel through a JSONObject under the keys ENTRYTYPE and
                    // SUPPLIERS and are cast back out in onSuccess.
                    obj.put("ENTRYTYPE", entrytypelist)
                    obj.put("SUPPLIERS", supplierlist)
                    return@BiFunction obj
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                    // Runs on the computation scheduler, so LiveData is set with postValue and all
                    // view work is scheduled onto the main thread.
                    override fun onSuccess(data: JSONObject) {
                        Log.d("flow","disposable sucess")
                        val xentrylist = data.get("ENTRYTYPE") as List<EntryTypeModel>
                        val xsuppliers = data.get("SUPPLIERS") as List<SupplierModel>
                        Log.d("xui",xentrylist.toString())
                        Log.d("xui",xsuppliers.toString())
                        supplierList.postValue(xsuppliers)
                        entryTypeList.postValue(xentrylist)
                        Log.d("uuu",supplierList.value.toString())

                        AndroidSchedulers.mainThread().scheduleDirect {
                            // If the view is gone by the time the response lands, only the dialog
                            // is hidden, because requireView() would throw.
                            if (view == null) { DialogUtils.hideProgressDialog(progressDialog); return@scheduleDirect }
                            requireView().findViewById<CardView>(R.id.cardView1).visibility =View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler).visibility =View.INVISIBLE
                            requireView().findViewById<TextView>(R.id.gatecreationButton).visibility = View.INVISIBLE

                            val entrytype = ArrayList<String>()
                            // These lists are cleared and refilled on every successful load.
                            supplier_string_list.clear()
                            supplier_ids.clear()
                            entrycodes.clear()
                            // The leading "Select.." entry aligns supplier_string_list with the
                            // spinner's placeholder row; entrytype and entrycodes have no such
                            // entry.
                            supplier_string_list.add("Select..")
                            for (i in supplierList.value!!) {
                                val items: SupplierModel = i
                                supplier_string_list.add(items.supplier)
                                supplier_ids.add(items.supplierId)
                            }
                            for (i in entryTypeList.value!!){
                                val item: EntryTypeModel = i

                                entrytype.add(item.entrytype)
                                entrycodes.add(item.entrytypecode)
                            }

                            Log.d("poocx",entrytype.toString())
                            Log.d("poocy",supplier_string_list.toString())
                            adpter_sampling=  Adapter_sampling_gate(context!!,supplier_string_list,entrytype,supplierList.value!!,entryTypeList.value!!)
                            adpter_sampling!!.setCallback(callback)
                            DialogUtils.hideProgressDialog(progressDialog)
                        }

                    }

                    // Any failure, including a failure of either zipped request, hides the dialog
                    // and shows the exception message.
                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }

                }))




    }

    /**
     * Fetches references for the chosen supplier and entry type, leaves out ids already in
     * selectedrefs, and rebuilds refids, refnoList and refnodptr in matching order.
     */
    internal fun Loadrefno(){
        Log.d("flow","Load Ref No implemented")
        // Both selections are required; supplier 0 or an empty entry type means the user has not
        // picked yet.
        if(selectedsupplier==0 || selectedentrytype==""){
            Log.d("flow","no option selected")
            return
        }
        Log.d("flow","options selected")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val params = Utils.getBasicParams(context)
        // The request adds SUPPLIER_ID and ENTRY_TYPE_CODE to the basic params from Utils.
        params.addProperty("SUPPLIER_ID",selectedsupplier)
        params.addProperty("ENTRY_TYPE_CODE",selectedentrytype)
        Log.d("flow",params.toString())
        DisposableManager.add(ServiceGenerator.getInstance().services.getRefNo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ReferenceNumberModel>>() {
                    override fun onSuccess(jsonarray: ArrayList<ReferenceNumberModel>) {

                        Log.d("flow","Disposable Manager Sucess ref no")
                        Log.d("kiki",jsonarray.size.toString())
                        Log.d("kiki",jsonarray.toString())
                        refnoList.postValue(jsonarray)

                        Log.d("kiki",refnoList.value.toString())
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (view == null) { DialogUtils.hideProgressDialog(progressDialog); return@scheduleDirect }
                            requireView().findViewById<CardView>(R.id.cardView1).visibility =View.VISIBLE
                            requireView()
                                    .findViewById<RecyclerView>(R.id.gateitemsrecycler).visibility =View.INVISIBLE

                            requireView().findViewById<TextView>(R.id.gatecreationButton).visibility = View.INVISIBLE

                            val refno_list = ArrayList<String>()
                            refno_list.add("Select..")
                            // A null value aborts with a "No Reference found" error; an empty list
                            // does not, and leaves only the placeholder.
                            if(refnoList.value ==null){
                                DialogUtils.hideProgressDialog(progressDialog)
                                Utils.showError(context, "No Reference found")
                                return@scheduleDirect
                            }
                            var refnolistx = ArrayList<ReferenceNumberModel>()
                            refids.clear()
                            for (i in refnoList.value!!) {
                                val items: ReferenceNumberModel = i
                                // selected refid match loop
                                var select_bool = false
                                // Each server reference is checked against every chosen id, so the
                                // cost grows with both list sizes.
                                for(j in selectedrefs){
                                    if(items.ref_id==j)
                                    {
                                        select_bool =true

                                    }
                                }
                                if(!select_bool){
                                    refno_list.add(items.ref_no)
                                    refids.add(items.ref_id)
                                    refnolistx.add(items)
                                }


                            }
                            // Posting the filtered list makes the spinner show only references not
                            // yet chosen, in the order of refids.
                            refnoList.postValue(refnolistx)
                            Log.d("poocx",refno_list.toString())

                            refnodptr=  RefnoAdapter(context!!,refno_list,refnoList.value!!)
                            refnodptr!!.setCallback(callback)

                            DialogUtils.hideProgressDialog(progressDialog)
                        }

                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }

                }))
    }
    // Gate Entry Item Details
    private fun loadgateitems(){
        // Fetches the details of selectedrefid, appends their items to itemsx, then shows the
        // list, the button and the bottom bar.
        Log.d("flow","Load Gate Items implemented")
        // 0 comes from the placeholder or an unmatched row, and makes this return without a
        // request.
        if(selectedrefid==0){
            Log.d("flow","refNo not selected")
            return
        }
        Log.d("flow","options selected")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val params = Utils.getBasicParams(context)
        // The request carries REF_ID and ENTRY_TYPE_CODE; the supplier is not sent.
        params.addProperty("REF_ID",selectedrefid)
        params.addProperty("ENTRY_TYPE_CODE",selectedentrytype)
        Log.d("flow",params.toString())
        DisposableManager.add(ServiceGenerator.getInstance().services.getGateEntryDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<GateEntryDetailsModel>() {
                    override fun onSuccess(gatedetail: GateEntryDetailsModel) {

                    Log.d("flow","Disposable Manager Success gate items")
                    gatedetails.postValue(gatedetail)
                    Log.d("yui",gatedetails.value.toString())
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (view == null) { DialogUtils.hideProgressDialog(progressDialog); return@scheduleDirect }
                        requireView().findViewById<CardView>(R.id.cardView1).visibility =View.VISIBLE
                        // These views are shown before the null check, so they stay visible even
                        // when no items arrive.
                        requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler).visibility =View.VISIBLE
                        requireView().findViewById<TextView>(R.id.gatecreationButton).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.bottombar).visibility = View.VISIBLE
                        Log.d("flow","items scheduler executed")
                        if(gatedetails.value ==null){
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, "No Items found")
                            return@scheduleDirect
                        }else {
                            val x: ArrayList<GateEntryItemModel> = gatedetails.value!!.items
                            // Items are appended, never replaced: choosing refs 11 and then 13
                            // leaves both sets in itemsx.
                            for (i in x){
                                itemsx.add(i)
                            }
                            Log.d("kkiki",itemsx.toString())
                            requireView().findViewById<TextView>(R.id.textView73).setText("Add Items")
                            Log.d("items", x.toString())
                            // A fresh adapter wraps the same itemsx list on each load, and a new
                            // LinearLayoutManager is set alongside it.
                            itemdptr = GateEntryItemsAdapter(context!!, itemsx)

                            itemdptr.setCallback(callback)

                            DialogUtils.hideProgressDialog(progressDialog)
                            requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler).layoutManager =
                                LinearLayoutManager(
                                        context
                                )
                            requireView().findViewById<RecyclerView>(R.id.gateitemsrecycler).adapter = itemdptr
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Utils.showError(context, e.message)
                    }
                }

        }))
    }
    /**
     * Lets a caller set the listener directly, for a host context that does not implement
     * FragmentInteraction.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * Implemented by the host to receive the filled SaveGateEntryModel from verifydata.
     */
    interface FragmentInteraction  {
        fun createNewGateEntry(saveGateEntryModel: SaveGateEntryModel?)
    }

    /**
     * This returns supplierlist as it stands when called. The response is stored in supplierxlist
     * once it arrives and added to the returned list, so later calls reuse it.
     */
    fun GetSupplierList(): ArrayList<SupplierModel>{
        // Unlike the other loaders, this dialog also ignores the back button, through
        // setCancelable(false).
        Log.d("flow","GetsupplierList implemented")
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)

        Log.d("flow","Params Recieved")

        Log.d("flow",params.toString())

        DisposableManager.add(ServiceGenerator.getInstance().services.GetSuppliersList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<Supplier_model>>() {
                    override fun onSuccess(jsonarray: ArrayList<Supplier_model>) {


                        supplierxlist = jsonarray
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // Converts each Supplier_model to a SupplierModel and appends it to
                            // supplierlist on the main thread.
                            jsonarray.mapTo(supplierlist) { SupplierModel(it.supplierId, it.supplier) }
                            DialogUtils.hideProgressDialog(progressDialog)
                        }

                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }

                }))
        Log.d("flow","values returned")
        return supplierlist
    }

    /**
     * Calls DisposableManager.dispose when the fragment is destroyed; the loaders registered their
     * subscriptions there with add.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()

    }



    /**
     * Copies the current selections into savegateentry, marks it INWARD and passes it to the host;
     * only the most recent selectedrefid is stored as refid, while items holds the items of every
     * reference loaded.
     */
    private fun verifydata() {
        savegateentry.supplier_id = selectedsupplier
        savegateentry.supplier = selectedsupplier2
        savegateentry.entrytypeid = selectedentrytype
        savegateentry.refid = selectedrefid
        savegateentry.type = "INWARD"
        // Assigns the itemsx object itself, so later changes to itemsx also show in savegateentry.
        savegateentry.items = itemsx

        if (fragmentInteraction != null) {
            fragmentInteraction!!.createNewGateEntry(savegateentry)
        }
    }
}
