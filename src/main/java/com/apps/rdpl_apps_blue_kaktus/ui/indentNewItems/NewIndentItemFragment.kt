/*
 * Drives a screen for adding or editing one indent item, or for picking several sample items when
 * the "calling_from" argument is "sample" or "edit_sample". initialization reads the arguments and
 * picks which cards to show, then setUpNewIndentScreen binds spinners to MutableLiveData lists
 * that server responses and edit-mode values fill. RxJava requests run on the io scheduler and go
 * to observers that get this fragment and a progress dialog. Delivery rows build up in
 * deliveryList through the add button, and each is checked by validateIndentData first. The save
 * menu runs validateIndentSave, hands the model or the checked samples to the NewIndentFragment
 * tagged "Indent Details", then goes back.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel
import com.apps.rdpl_apps_blue_kaktus.data.model.DataDepedentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDeliveryItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model
import com.apps.rdpl_apps_blue_kaktus.data.model.UOMModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.Adapter_sampling
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.NewIndentFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Takes callbacks from both the delivery list adapter and the sampling adapter, and is Parcelable
 * so that indent_id, calling_from and indentModel can travel in a Parcel.
 */
class NewIndentItemFragment() : Fragment(), IndentDeliveryItemAdapter.Callback, Adapter_sampling.Callback,
    Parcelable {

    /**
     * Assigned only when the "Sending_array" argument is present; getIndentDetails loops over it,
     * so calling that method without the argument throws UninitializedPropertyAccessException.
     */
    lateinit var sendingArray: ArrayList<IndentTypeDependent>
    /**
     * Stays 0 unless calling_from is "general"; if several entries are named "General Type", the
     * last one's first key wins.
     */
    var generaltypekey:Int=0
    var callback: NewIndentItemFragment = this
    var adpter_sampling: Adapter_sampling? = null

    private var fragmentInteraction: FragmentInteraction? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Starts empty rather than null, so the first getsupplierlist call starts a fetch.
     */
    var supplierlist: ArrayList<Supplier_model>? = ArrayList<Supplier_model>()
    var calling_from = ""

    /**
     * Reads the three values in the same order writeToParcel writes them; every other field keeps
     * its constructor default.
     */
    constructor(parcel: Parcel) : this() {
        indent_id = parcel.readInt()
        // A null string from the parcel becomes the text "null" through toString, which matches no
        // sample mode and so selects the normal layout.
        calling_from = parcel.readString().toString()
        indentModel = parcel.readParcelable(IndentItemModel::class.java.classLoader)
    }

    /**
     * An empty list starts GetSupplierList, which returns this same list object at once while the
     * request is still running. If supplierlist is null, `null == 0` is false, so null is returned
     * with no fetch.
     */
    override fun getsupplierlist(): ArrayList<Supplier_model>? {
        if (supplierlist?.size == 0) return GetSupplierList()

        else return supplierlist
    }

    /**
     * Has no members; onAttach keeps the host only when it implements this interface.
     */
    interface FragmentInteraction

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentInteraction) {
            fragmentInteraction = context

        }
    }

    /**
     * Dropping the reference here keeps the detached host from being held by this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_indent_item, container, false)
    }

    /**
     * initialization has to run here and not in onCreateView, because it looks up every widget
     * through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, so the save action would not
        // appear.
        setHasOptionsMenu(true)
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(tag)
        }

        initialization()
    }

    private var indentDeliveryItemAdapter: IndentDeliveryItemAdapter? = null

    /**
     * Clearing first leaves the save action as the only menu item, whatever the host added before.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)

    }

    /**
     * The save action is consumed here; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSave) {
            saveIndentItem()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Item ids already in the indent; validateIndentSave rejects picking one of them again while
     * the item search is enabled.
     */
    lateinit var existItemList: ArrayList<Int>
    /**
     * Both the argument bundle and "KEY_MODEL_LIST" are required, and `!!` throws when either is
     * missing. A missing "calling_from" becomes the text "null" and selects the normal layout.
     */
    fun initialization() {
        val arg: Bundle = arguments!!
        existItemList = arg.getIntegerArrayList("KEY_MODEL_LIST")!!
        calling_from = arg.getString("calling_from").toString()

        // Sample modes hide the two item cards and show the recycler block; every other mode shows
        // the cards and hides the recycler.
        if (calling_from.contentEquals("sample") || calling_from.contentEquals("edit_sample")) {
            requireView().findViewById<CardView>(R.id.cardView2).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardView3).visibility = View.GONE
            requireView().findViewById<View>(R.id.divider8).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.recyclerView_constraints).visibility =
                View.VISIBLE
            requireView().findViewById<Barrier>(R.id.barrier2).visibility = View.GONE

        } else {
            requireView().findViewById<ConstraintLayout>(R.id.recyclerView_constraints).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cardView2).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardView3).visibility = View.VISIBLE
            requireView().findViewById<Barrier>(R.id.barrier2).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.divider8).visibility = View.VISIBLE
        }


        // Only the "general" mode reads the general type key from the dropdown values passed in.
        if (arg.containsKey("Sending_array"))
        {
           sendingArray = arg.getParcelableArrayList<IndentTypeDependent>("Sending_array")!!
           if (sendingArray.size > 0)
           {
                   if (calling_from=="general")
                   {
                       for  (i in 0 until sendingArray.size)
                       {

                           if (sendingArray[i].dropDownName=="General Type")
                           {
                               // Expects the entry's data list to have at least one element with a
                               // numeric key; otherwise indexing or toInt throws.
                               generaltypekey = sendingArray[i].data[0].key.toInt()
                           }
                       }
                   }
           }
        }

        if (arg.containsKey("indentId")) {
             indent_id = arg.getInt("indentId")
        }

        // Row 0 of the group type list cannot be picked from the dropdown.
        itemGroupTypeAdapter = object : ArrayAdapter<ItemGroupTypeModel>(
            requireActivity(),
            R.layout.item_spinner
        ) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }
        itemGroupTypeAdapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).adapter =
            itemGroupTypeAdapter
        // The group type spinner starts disabled and is not enabled again in this file.
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).isEnabled = false
        requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // A group id of 0 or less clears the chosen item, so an item from an earlier group
                // cannot outlive a switch back to the default choice.
                mSelectedItemGroupType =
                    requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).selectedItem
                        as ItemGroupTypeModel
                if (mSelectedItemGroupType.itemGroupTypeId > 0) {
                    requireView().findViewById<TextView>(R.id.tvItemSearch)
                        .setText("Select Item")
                } else {
                    indentModel?.item = null
                    requireView().findViewById<TextView>(R.id.tvItemSearch).text =
                        "Select Item Group"
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // The group type request starts before edit values are applied, and its result arrives
        // asynchronously.
        fetchGroupItemTypeList()

        // Edit mode: item, UOM and auto-PO are locked and the group spinner is hidden, because the
        // item itself cannot change. The stored values go into the LiveData lists, so the
        // observers set up later select them.
        if (arg.containsKey("model")) {
            requireView().findViewById<TextView>(R.id.tvItemSearch).isEnabled =
                false
            requireView().findViewById<Spinner>(R.id.sUom).isEnabled = false
            requireView().findViewById<CheckBox>(R.id.cbAutoPO).isEnabled = false
            requireView().findViewById<SearchableSpinner>(R.id.item_group_type_spinner).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.item_group_type_spinner_label).visibility =
                View.GONE
            indentModel = arg.getParcelable<Parcelable>("model") as IndentItemModel
            val item = indentModel?.item
            requireView().findViewById<TextView>(R.id.tvItemSearch).text = item?.itemName
            // Outside "edit_sample" the model must carry a UOM, or `!!` throws.
            if (calling_from.equals("edit_sample") == false) {
                uomList.value = arrayListOf(indentModel?.uom!!)
            }
            // If the model has no item, quantity and rate show the text "null".
            requireView().findViewById<EditText>(R.id.etQuantity).setText(item?.quantity.toString())
            requireView().findViewById<EditText>(R.id.etRate).setText(item?.rate.toString())
            requireView().findViewById<CheckBox>(R.id.cbAutoPO).isChecked = indentModel!!.autoPO
            // LiveData holds the model's own list object, so deliveries added before saving
            // already change indentModel.deliveries.
            deliveryList.value = indentModel?.deliveries
            val supplier = indentModel?.supplier
            if (supplier != null) supplierList.value = arrayListOf(supplier)
            val activity = indentModel?.activity
            if (activity != null) activitiesList.value = arrayListOf(activity)
        } else indentModel = IndentItemModel(null, null, null, null, false, null)

        // Runs last so that indentModel and the seeded lists exist before the observers are
        // attached.
        setUpNewIndentScreen()
    }

    /**
     * These lists feed the spinner observers in setUpNewIndentScreen; the edit seeding, setItem
     * and the server observers set their values.
     */
    val uomList = MutableLiveData<List<UOMModel>>()
    val supplierList = MutableLiveData<List<SupplierModel>>()
    val activitiesList = MutableLiveData<List<ActivityModel>>()
    val deliveriesAtList = MutableLiveData<List<DeliveryLocationModel>>()

    /**
     * Wires every spinner, the delivery date picker and the delivery list to their LiveData
     * sources and click handlers. Observers use viewLifecycleOwner, so they stop when the view is
     * destroyed.
     */
    private fun setUpNewIndentScreen() {
        // Starts the combined activity, supplier and location request before the observers are
        // attached; LiveData still passes a later value to them.
        loadActivitySupplierDeliveryFromServer()
        requireView().findViewById<TextView>(R.id.tvItemSearch)
            .setOnClickListener(NewIndentItemClickListener(this))
        val adapter: ArrayAdapter<UOMModel> =
            ArrayAdapter<UOMModel>(requireActivity(), R.layout.item_spinner)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<Spinner>(R.id.sUom).adapter = adapter

        // Each new UOM list replaces the adapter content, then the entry matching the item's uomId
        // is selected. For example, with ids [3, 5] and item uomId 5, position becomes 1. With no
        // match, position stays -1.
        uomList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                adapter.clear()
                adapter.addAll(it)
                var position = -1
                // The labelled run lets return@loop stop the forEachIndexed at the first match
                // instead of going on through the list.
                run loop@{
                    it.forEachIndexed { index, uomModel ->
                        if (uomModel.uomId == indentModel?.item?.uomId) {
                            position = index
                            return@loop
                        }
                    }
                }
                requireView().findViewById<Spinner>(R.id.sUom).setSelection(position)
            }
        })
        // Row 0 holds the supplier placeholder and cannot be picked.
        val supplierAdapter: ArrayAdapter<SupplierModel> = object :
            ArrayAdapter<SupplierModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }
        supplierAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sSupplier).adapter = supplierAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sSupplier).setTitle("Select Supplier")
        supplierList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                supplierAdapter.clear()
                // The placeholder is added again after every clear, so it stays at position 0
                // ahead of the server list.
                supplierAdapter.add(SupplierModel(0, "Please select supplier."))
                supplierAdapter.addAll(it)
                val supplier = indentModel?.supplier
                // For example, a stored supplier at list index 2 selects spinner position 3; with
                // no match, -1 + 1 selects the placeholder.
                if (supplier != null) {
                    var position = -1
                    run loop@{
                        it.forEachIndexed { index, supplierModel ->
                            if (supplierModel.supplierId == supplier.supplierId) {
                                position = index
                                return@loop
                            }
                        }
                    }
                    // The first adapter entry is the placeholder, so list positions are shifted by one
                    requireView().findViewById<SearchableSpinner>(R.id.sSupplier).setSelection(
                        position + 1
                    )
                }
            }
        })
        // Same placeholder rule as the supplier spinner: row 0 cannot be picked.
        var adapter1: ArrayAdapter<ActivityModel> = object :
            ArrayAdapter<ActivityModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                if (position == 0) {
                    return false
                }
                return true
            }
        }
        adapter1.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sActivity).adapter = adapter1
        requireView().findViewById<SearchableSpinner>(R.id.sActivity).setTitle("Select Activity")
        // Works like the supplier observer: placeholder first, then the stored activity is
        // selected with its index shifted by one.
        activitiesList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                adapter1.clear()
                adapter1.add(ActivityModel(0, "Please select activity."))
                adapter1.addAll(it)
                val activity = indentModel?.activity
                if (activity != null) {
                    var position = -1
                    run loop@{
                        it.forEachIndexed { index, activityModel ->
                            if (activityModel.activityId == activity.activityId) {
                                position = index
                                return@loop
                            }
                        }
                    }
                    requireView().findViewById<SearchableSpinner>(R.id.sActivity).setSelection(
                        position + 1
                    )
                }
            }
        })
        // The location adapter and its observer get this fragment and the adapter, and they alone
        // decide how locations appear in the spinner.
        var adapter2: DeliveryLocationAdapter =
            DeliveryLocationAdapter(this, requireActivity(), R.layout.item_spinner)
        adapter2.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<Spinner>(R.id.sDeliveryAt).adapter = adapter2
        deliveriesAtList.observe(viewLifecycleOwner, DeliveryLocationObserver(adapter2))

        // The default delivery date is tomorrow in the device time zone.
        var calendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.add(Calendar.DAY_OF_YEAR, 1)

        // Formats as two-digit day, abbreviated month name and four-digit year, using the default
        // locale because none is passed.
        val sdf = SimpleDateFormat("dd-MMM-yyyy")
        requireView().findViewById<TextView>(R.id.tvDeliveryDate)
            .setText(sdf.format(calendar.timeInMillis))
        // A picked date goes into the same calendar and updates the label; the dialog is built
        // once, so it opens on its own last state.
        var date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                calendar.set(year, monthOfYear, dayOfMonth)
                requireView().findViewById<TextView>(R.id.tvDeliveryDate)
                    .setText(sdf.format(calendar.timeInMillis))
            }
        var datePickerDialog: DatePickerDialog =
            DatePickerDialog(
                requireActivity(),
                date,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )

        requireView()    .findViewById<TextView>(R.id.tvDeliveryDate) .setOnClickListener(IndentDatePickerClickListener(datePickerDialog))
        // Set while the calendar still holds tomorrow, so today and earlier days cannot be picked.
        datePickerDialog.datePicker.minDate = calendar.timeInMillis

        // A delivery row is added only after validateIndentData finds nothing wrong; otherwise its
        // message is shown and nothing changes.
        requireView().findViewById<FloatingActionButton>(R.id.btAddDelivery)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val errorMsg = validateIndentData()
                    if (errorMsg != null) {
                        Utils.showError(getActivity(), errorMsg)
                        return
                    }
                    addDeliveryItem()
                }
            })
        // Setting the callback sends delete clicks from the rows to onDeliveryDeleteClick.
        indentDeliveryItemAdapter = IndentDeliveryItemAdapter(true)
        indentDeliveryItemAdapter?.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvDeliveryItemList)
            .setLayoutManager(LinearLayoutManager(getActivity()))
        requireView().findViewById<RecyclerView>(R.id.rvDeliveryItemList)
            .setAdapter(indentDeliveryItemAdapter)
        // Each change passes the whole list to addItems and hides the delivery group when the list
        // is empty.
        deliveryList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                if (it.isEmpty()) {
                    requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.deliveryListGroup)
                        .visibility = View.GONE
                } else {
                    requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.deliveryListGroup)
                        .visibility = View.VISIBLE
                }
                indentDeliveryItemAdapter?.addItems(it)
            }
        })
    }

    /**
     * Null until edit mode seeds it or the first delivery is added.
     */
    private val deliveryList = MutableLiveData<ArrayList<IndentDeliveryItemModel>>()

    /**
     * Checks run in a fixed order and the first failure's message is returned; null means the
     * delivery row may be added. Quantity, rate and delivery quantity have to be valid numbers for
     * toFloat.
     */
    private fun validateIndentData(): String? {
        val item = indentModel?.item
        if (item == null) {
            return "Please select item"
        }
        if (requireView().findViewById<Spinner>(R.id.sUom).selectedItem == null) {
            return "Please select uom"
        }
        var quantity = requireView().findViewById<EditText>(R.id.etQuantity).text
        if (quantity == null || quantity.isEmpty()) {
            return "Please enter quantity"
        }
        var intquantity = requireView().findViewById<EditText>(R.id.etQuantity).text.toString().toFloat()
        if (intquantity <= 0) {
            return "Quantity should be greater than zero"
        }
        var rate = requireView().findViewById<EditText>(R.id.etRate).text
        if (rate == null || rate.isEmpty()) {
            return "Please enter rate"
        }
        var irate = requireView().findViewById<EditText>(R.id.etRate).text.toString().toFloat()
        if (irate <= 0) {
            return "Rate should be greater than zero"
        }
        // Position 0 counts as no location chosen.
        if (requireView().findViewById<Spinner>(R.id.sDeliveryAt).selectedItemPosition <= 0) {
            return "Please select Delivery At"
        }
        var ideliveryqty = requireView().findViewById<EditText>(R.id.etDeliveryQuantity).text
        if (ideliveryqty == null || ideliveryqty.isEmpty()) {
            return "Please enter delivery quantity"
        }
        // The new delivery plus all existing ones must not exceed the item quantity. For example,
        // existing 40 and 30 plus a new 40 gives 110 against 100 and fails, while a new 30 gives
        // exactly 100 and passes.
        val deliveries = deliveryList.value
        if (deliveries == null || deliveries.isEmpty()) {
            val total_del_qnt = requireView().findViewById<EditText>(R.id.etDeliveryQuantity).text.toString().toFloat()
            if (total_del_qnt > requireView().findViewById<EditText>(R.id.etQuantity).text.toString().toFloat())
                return "Delivery can't be greater than total quantity"
        } else {
            var qty = 0f
            deliveries.forEach {
                qty += it.quantity.toFloat()
            }
            val total_del_qnt = qty + requireView().findViewById<EditText>(R.id.etDeliveryQuantity).text.toString().toFloat()
            val total_qnt_int = requireView().findViewById<EditText>(R.id.etQuantity).text.toString().toFloat()
            if (total_del_qnt > total_qnt_int)
                return "Delivery can't be greater than total quantity"
        }
        return null
    }

    /**
     * Filled only in sample modes by validateIndentSave, then read by saveIndentItem.
     */
    var finalArray: ArrayList<IndentItemModel>? = null
    /**
     * Returns the first failing message, or null. Sample modes only need at least one checked
     * item; the normal mode checks item, duplicates, UOM, quantity, delivery total and rate.
     */
    private fun validateIndentSave(): String? {
        if (calling_from.contentEquals("sample") || calling_from.contentEquals("edit_sample"))
        {
            finalArray = ArrayList<IndentItemModel>()
           // The checked rows from the sampling adapter replace the new empty list straight away.
           finalArray = adpter_sampling?.returnCheckedItem()
            if (finalArray?.size==0)
            {
                return "Please select item"
            }

        }
        else  {
            val item = indentModel?.item
            if (item == null) {
                return "Please select item"
            }
            // The item search is disabled in edit mode, so the duplicate check applies only to
            // newly chosen items.
            if (requireView().findViewById<TextView>(R.id.tvItemSearch).isEnabled == true) {
                for (x in existItemList) {
                    if (indentModel?.item?.itemId == x) {
                        return "Item Already Exist"
                    }

                }
            }
            if (requireView().findViewById<Spinner>(R.id.sUom).selectedItem == null) {
                return "Please select uom"
            }
            var quantity = requireView().findViewById<EditText>(R.id.etQuantity).text
            if (quantity == null || quantity.isEmpty()) {
                return "Please enter quantity"
            }

            //delivery check
            val deliveries = deliveryList.value

            // For example, deliveries of 60 and 50 sum to 110, which fails against a quantity of
            // 100; 100 or more passes.
            if (deliveries != null) {
                Log.d("quanityvalue", deliveries.toString() + "")
                var del_qty = 0f
                deliveries.forEach {
                    del_qty += it.quantity.toFloat()
                }

                if (del_qty > requireView().findViewById<EditText>(R.id.etQuantity).text.toString().toFloat()) return "Quantity can't be less than delivery quantity"

            }
            var dsop1 = requireView().findViewById<EditText>(R.id.etRate).text
            if (dsop1 == null || dsop1.isEmpty()) {
                return "Please enter rate"
            }
        }

        return null
    }

    /**
     * Stores the picked item in the model, shows its name and rate, and seeds the UOM spinner with
     * the item's own unit. After that single-entry seed the size check is met, so the full UOM
     * list is requested for this item.
     */
    internal fun setItem(item: ItemModel) {
        indentModel?.item = item
        requireView().findViewById<TextView>(R.id.tvItemSearch).text = item.itemName
        requireView().findViewById<EditText>(R.id.etRate).setText(item.rate.toString())
        uomList.value = arrayListOf(UOMModel(item.uomId, item.uom))

        // Fetch UOM List
        if (uomList.value != null && uomList.value?.size == 1) loadUOMFromServer()
    }

    /**
     * Builds a delivery row from the chosen location, the date label and the entered quantity,
     * then clears the quantity and sets the location back to the placeholder.
     */
    private fun addDeliveryItem() {
        val deliveryLocation =
            requireView().findViewById<Spinner>(R.id.sDeliveryAt).selectedItem as DeliveryLocationModel
        val deliveryDate = requireView().findViewById<TextView>(R.id.tvDeliveryDate).text.toString()
        val dropping = deliveryLocation.deliveryLocation
        val droppingId = deliveryLocation.deliveryLocationId
        val deliveryQuantity = requireView().findViewById<EditText>(R.id.etDeliveryQuantity).text.toString()
        val deliveryItem = IndentDeliveryItemModel(deliveryDate, dropping, droppingId, deliveryQuantity)
        var deliveries = deliveryList.value
        if (deliveries == null) deliveries = ArrayList()
        // The list is changed in place, and the value is set again afterwards because only
        // setValue notifies the observers.
        deliveries.add(deliveryItem)
        deliveryList.value = deliveries

        // Reset View
        requireView().findViewById<EditText>(R.id.etDeliveryQuantity).setText("")
        requireView().findViewById<Spinner>(R.id.sDeliveryAt).setSelection(0)
    }

    /**
     * Stops on the first validation message; otherwise passes the result to the "Indent Details"
     * fragment and goes back.
     */
    private fun saveIndentItem() {
        val errorMsg = validateIndentSave()
        if (errorMsg != null) {
            Utils.showError(getActivity(), errorMsg)
            return
        }
        if (calling_from.contentEquals("sample") || calling_from.contentEquals("edit_sample"))
        {
            // That fragment has to be in the fragment manager; a null lookup fails the non-null
            // cast with an exception.
            val indentFragment = fragmentManager?.findFragmentByTag("Indent Details") as NewIndentFragment
            for (index in 0 until finalArray?.size!!) {
                indentFragment.addItem(finalArray!!.get(index)!!);
            }

        }
        else
        {
            val uom = requireView().findViewById<Spinner>(R.id.sUom).selectedItem as UOMModel
            var supplier: SupplierModel? = null
            // Position 0 is the placeholder, so supplier and activity stay null unless a real
            // entry is chosen.
            if (requireView().findViewById<SearchableSpinner>(R.id.sSupplier).selectedItemPosition > 0) {
                supplier =
                    requireView().findViewById<SearchableSpinner>(R.id.sSupplier).selectedItem as SupplierModel
            }
            var activity: ActivityModel? = null
            if (requireView().findViewById<SearchableSpinner>(R.id.sActivity).selectedItemPosition > 0) {
                activity = requireView().findViewById<SearchableSpinner>(R.id.sActivity).selectedItem as ActivityModel
            }
            // Quantity and rate are stored as the entered text; the item, supplier, UOM, activity,
            // auto-PO and deliveries are all written into the same model before it is handed over.
            indentModel?.item?.quantity = requireView().findViewById<EditText>(R.id.etQuantity).text.toString()
            indentModel?.item?.rate = requireView().findViewById<EditText>(R.id.etRate).text.toString()
            indentModel?.supplier = supplier
            indentModel?.uom = uom
            indentModel?.activity = activity
            indentModel?.autoPO = requireView().findViewById<CheckBox>(R.id.cbAutoPO).isChecked
            indentModel?.deliveries = deliveryList.value
            val indentFragment = fragmentManager
                ?.findFragmentByTag("Indent Details") as NewIndentFragment
            indentFragment.addItem(indentModel!!)
        }

        // Leaves the screen only after the item or items have been handed over.
        activity!!.onBackPressed()
    }

    /**
     * Shows a progress dialog that cannot be dismissed by touching outside it, then requests group
     * types. The result is observed on the computation scheduler, not the main thread. The
     * subscription lives in compositeDisposable, which onDestroy disposes.
     */
    fun fetchGroupItemTypeList() {
        val progressDialog: ProgressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val basicParams: JsonObject = Utils.getBasicParams(context)
        val service: Single<ArrayList<ItemGroupTypeModel>> = ServiceGenerator.getInstance().services
            .getItemGroupTypeList(basicParams)
        compositeDisposable.add(
            service
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(ItemGroupTypeObserver(this, progressDialog)) as Disposable
        )
    }

    /**
     * The default group has id 0, the case that listener treats as no group chosen.
     */
    var mSelectedItemGroupType: ItemGroupTypeModel = ItemGroupTypeModel("N/A", 0)
    lateinit var itemGroupTypeAdapter: ArrayAdapter<ItemGroupTypeModel>
    /**
     * Zips three requests, so ActivitySupplierDeliveryObserver gets one combined JSONObject only
     * when all three succeed; if any one fails, the whole Single fails. Only "sample" uses the
     * sampling activity list and its own zip function; "edit_sample" takes the normal branch.
     */
    private fun loadActivitySupplierDeliveryFromServer() {
        val progressDialog: ProgressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val basicParams: JsonObject = Utils.getBasicParams(context)
        var service: Single<org.json.JSONObject> = if (calling_from.contentEquals("sample"))
        {
            io.reactivex.Single.zip(
                ServiceGenerator.getInstance().services.getSamplingActivityList(basicParams),
                ServiceGenerator.getInstance().services.getSupplierList(basicParams),
                ServiceGenerator.getInstance().services.getDeliveryLocationList(basicParams),
                ActivitySupplierDeliveryFunction2
            )

        }
        else
        {
            io.reactivex.Single.zip(
                ServiceGenerator.getInstance().services.getActivityList(basicParams),
                ServiceGenerator.getInstance().services.getSupplierList(basicParams),
                ServiceGenerator.getInstance().services.getDeliveryLocationList(basicParams),
                ActivitySupplierDeliveryFunction
            )

        }
        // This subscription goes to DisposableManager, not to this fragment's compositeDisposable.
        DisposableManager.add(
            service
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(ActivitySupplierDeliveryObserver(this, progressDialog)) as Disposable
        )
    }

    /**
     * Asks for the UOM list of the item now in the model through ITEM_ID; UomObserver gets the
     * response together with the progress dialog.
     */
    private fun loadUOMFromServer() {
        val progressDialog: ProgressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val basicParams: JsonObject = Utils.getBasicParams(context)
        basicParams.addProperty("ITEM_ID", indentModel?.item?.itemId)
        Log.d("roott", basicParams.toString())
        val service: Single<ArrayList<UOMModel>> =
            ServiceGenerator.getInstance().services.getUOMList(basicParams)
        compositeDisposable.add(
            service
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(UomObserver(this, progressDialog)) as Disposable
        )
    }

    /**
     * The filtering runs on the calling thread, so the result is set as the value directly. Only
     * the clicked row is dropped.
     */
    override fun onDeliveryDeleteClick(deliveryModel: IndentDeliveryItemModel) {
        DisposableManager.add(
            Schedulers.trampoline().scheduleDirect(Runnable {
                // The copy keeps the current LiveData value unchanged until the filtered list is
                // set.
                var list = kotlin.collections.ArrayList<IndentDeliveryItemModel>()
                val deliveries = deliveryList.value
                if (deliveries != null) {
                    list = ArrayList<IndentDeliveryItemModel>(deliveries as Collection<IndentDeliveryItemModel>)
                    // remove drops the first element equal to the clicked row.
                    list.remove(deliveryModel)
                    // Rows with a schedule id above 0 are also recorded in the model's
                    // deletedDeliveries, and that list is created on first use.
                    if (deliveryModel.deliveryScheduleId > 0) {
                        if (indentModel?.deletedDeliveries == null) indentModel?.deletedDeliveries =
                            ArrayList()
                        indentModel?.deletedDeliveries?.add(deliveryModel.deliveryScheduleId)
                    }
                    deliveryList.value = list
                }
            })
        )
    }

    /**
     * Lets a caller set the interaction target directly, not only through onAttach.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    /**
     * Disposes everything held in DisposableManager as well as this fragment's own subscriptions.
     * After dispose, the composite also disposes anything added to it later.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableManager.dispose()
        compositeDisposable.let {
            it.dispose()
            it.clear()
        }
    }

    /**
     * The item being edited or built; validation, the observers, setItem and save all read or
     * write this one object.
     */
    var indentModel: IndentItemModel? = null
    var indent_id = 0

    /**
     * Sends INDENT_ID, type code "S" and every dropdown entry of sendingArray, each turned into
     * JSON by Gson, under INDENT_DETAILS. The response goes to IndentDetailsObserver together with
     * a progress dialog that cannot be cancelled.
     */
    fun getIndentDetails(indentId: Int) {

        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)

        val jsonObject = JsonObject()
        jsonObject.addProperty("INDENT_ID", indentId)
        jsonObject.addProperty("indentTypeCode", "S")


        val gson = Gson()
        val jsonArray =  JsonArray()
        for (string in sendingArray) {
            val jsonElement = gson.toJsonTree(string) as JsonObject
            jsonArray.add(jsonElement)
        }
        jsonObject.add("dropdownsValue", jsonArray)


        params.add("INDENT_DETAILS", jsonObject)
        Log.d("logss11",params.toString())
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getSamplingIndentItems(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(IndentDetailsObserver(this, progressDialog)) as Disposable
        )
    }

    /**
     * The write order must match the parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indent_id)
        parcel.writeString(calling_from)
        parcel.writeParcelable(indentModel, flags)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows a progress dialog that cannot be cancelled and starts the request, but returns
     * supplierlist at once, before any response; GetSupplierListObserver gets the result.
     */
    fun GetSupplierList(): ArrayList<Supplier_model>? {
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)

        Log.d("logss", params.toString())
        DisposableManager.add(
            ServiceGenerator.getInstance().services.GetSupplierList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(GetSupplierListObserver(this, progressDialog)) as Disposable
        )
        return supplierlist
    }

    /**
     * Kotlin turns a companion named CREATOR into a static CREATOR field, which is where Android's
     * Parcelable lookup finds the creator.
     */
    companion object CREATOR : Parcelable.Creator<NewIndentItemFragment> {
        override fun createFromParcel(parcel: Parcel): NewIndentItemFragment {
            return NewIndentItemFragment(parcel)
        }

        override fun newArray(size: Int): Array<NewIndentItemFragment?> {
            return arrayOfNulls(size)
        }
    }
}
