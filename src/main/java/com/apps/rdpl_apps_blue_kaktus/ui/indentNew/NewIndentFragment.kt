/*
 * Builds and edits one indent, either a new one or an existing one chosen by the "id" argument.
 * The editable state lives in the indentDetails LiveData. RxJava requests fill departmentList,
 * intentTypeList and indentDetails, and observers on those values redraw the department spinner,
 * the indent-type RecyclerView and the item list. Widget listeners and adapter callbacks write the
 * user's edits back into that same model. The add-item button and item clicks hand the current
 * item ids to the host through FragmentInteraction. Save validates the model, copies the visible
 * field texts into it and posts it as JSON.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent
import com.apps.rdpl_apps_blue_kaktus.data.model.IntentTypeModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Implements both adapter callbacks: IndentItemAdapter reports item edits and deletes, and
 * NewindentAdapter reports indent-type and dependent-dropdown choices.
 */
class NewIndentFragment : Fragment(), IndentItemAdapter.Callback, NewindentAdapter.Callback {
    private lateinit var indentItemListAdapter: IndentItemAdapter
    /**
     * Null until initialization reads the "id" argument. 0 marks a new indent, because
     * Bundle.getInt returns 0 for a missing key. Any other value loads an existing indent.
     */
    private var indentId: Int? = null

    private var fragmentInteraction: FragmentInteraction? = null
    /**
     * add and modify come from the arguments and decide whether the Save menu and the add-item
     * button are shown. allowed is only read in forfirsttime_set.
     */
    var add: Boolean = false
    var modify: Boolean = false
    var allowed: Boolean = false
    /**
     * True while the indent has no items. It is passed to newindentAdapter.setclickabele so the
     * type dropdowns can be locked once items exist.
     */
    var isclicable = true
     /**
      * Current indent type code, "0" until a type is chosen. "S" and "G" route the add-item button
      * to the sampling screen; any other value opens the plain item screen.
      */
     var indent_type_code="0"
     /**
      * Type code copied from already loaded details. It is used to find which type row to
      * preselect when the adapter is rebuilt from cached lists.
      */
     var indent_type_code_indnet0="0"
    var indent_type_position:Int=0
 /**
  * Dependent-dropdown selections reported by getSendingArray. For types "S" and "G" it must be
  * non-empty before items can be added, and raiseIndent stores it as dropdownsValue.
  */
 var array_sending:ArrayList<IndentTypeDependent> = ArrayList<IndentTypeDependent>()
    /**
     * Row labels for NewindentAdapter. Both callers add the two labels only when the list is
     * empty, so its size is the row count passed to the adapter.
     */
    val list_string = ArrayList<String>()
    lateinit var newindentAdapter :NewindentAdapter
    val departmentList = MutableLiveData<ArrayList<DepartmentModel>>()
    val intentTypeList = MutableLiveData<ArrayList<IntentTypeModel>>()
    /**
     * Cached indent types that callIntentTypeListApi scans to compute the preselected position.
     */
    var list_get_intent = ArrayList<IntentTypeModel>()
    val intentTypeDependentList = MutableLiveData<ArrayList<IndentTypeDependent>>()
    /**
     * The list returned by both callGetIndentTypeDependentApi methods and handed to adapters built
     * in callIntentTypeListApi.
     */
    var intentTypeDependentList1 = ArrayList<IndentTypeDependent>()
    val indentDetails = MutableLiveData<IndentDetailsModel>()

    /**
     * Adapter callback for the first display of a type. While allowed is false it requests that
     * type's dependent dropdowns through callGetIndentTypeDependentApi1.
     */
    override fun forfirsttime_set(type:String,pos: Int) {
        if (!allowed) {
            callGetIndentTypeDependentApi1(pos,type,this)

        }
    }
    /**
     * The !! throws if the adapter passes a null type.
     */
    override fun changeStatus(type: String?) {
        this.indent_type_code=type!!

    }
    /**
     * Keeps a non-null array as the selections to send. It then rebuilds the model's
     * dropdownsValue from intentTypeDependentList, which must already hold a value or the !!
     * throws.
     */
    override fun getSendingArray(array: ArrayList<IndentTypeDependent>?, positions: ArrayList<Int>?) {

        if (array!=null){
            array_sending=array

        }

        indentDetails.value?.indentDetails?.dropdownsValue=intentTypeDependentList.value!!
        // The loop runs over every index except the last and reads positions one step ahead. For
        // positions [4, 7, 2], entry 0 gets 7, entry 1 gets 2, and the first position is never
        // copied. A null positions list throws.
        for (index in positions!!.indices-(positions.size-1) ){
            Log.d("posyiii11",""+index)
            indentDetails.value?.indentDetails?.dropdownsValue?.get(index)?.positionselected=
                positions.get(index+1)
            Log.d("posyiii",""+indentDetails.value?.indentDetails?.dropdownsValue?.get(index)?.positionselected)
        }


    }


    /**
     * Records the chosen type and row, writes the code into the model, and starts the
     * dependent-dropdown request. The list it returns is intentTypeDependentList1 as it stands
     * when the request starts; the response is handled later by IndentTypeDependentObserver.
     */
    override fun onSpinnerClick(type: String,pos: Int):ArrayList<IndentTypeDependent> {
        indent_type_code=type
        indent_type_position=pos

        indentDetails.value?.indentDetails?.indentTypeCode=indent_type_code
        Log.d("posyiiispinner",""+indentDetails.value?.indentDetails?.indentTypeCode)
        val array=callGetIndentTypeDependentApi(pos,type,this,"")
return array

    }

    /*
              **Function will be triggered when the object will be attached to activity
           */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // below line will check if the activity is interface to communicator or not
        if (context is FragmentInteraction) {
            // If the host does not implement FragmentInteraction, the field stays null and the ?.
            // calls that open item screens do nothing, unless setFragmentInteraction supplies one.
            this.fragmentInteraction = context
        }

    }


    /**
     * Function will be triggered after the detachment of communicator from the fragment
     */
    override fun onDetach() {
        super.onDetach()
        // Dropping the reference means the fragment no longer holds the host it was detached from.
        this.fragmentInteraction = null

    }
    // <editor-fold defaultstate="collapsed" desc="Lifecycle Methods">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_indent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
        // Only HomeActivity gets its toolbar set, using this fragment's tag.
        if (context is HomeActivity)
            (context as HomeActivity).setToolbar(tag)
        // initialization and setUpIndentScreen call requireView, so they can only run once the
        // view exists.
        initialization()
    }

    /**
     * For an existing indent (id neither null nor 0), Save stays only with the modify right; for a
     * new indent it stays only with the add right. For example, id 12 with modify false leaves an
     * empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)
        if ((indentId != null) && (indentId != 0)) {
            if (!modify)
                menu.clear()
        } else if (!add)
            menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save is the only item handled here; any other item goes to the default handling.
        if (item.itemId == R.id.menuSave) {
            raiseIndent()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    // </editor-fold>

    fun initialization() {
        // arguments!! throws if the fragment was created without arguments.
        indentId = arguments!!.getInt("id")
        add = arguments!!.getBoolean("KEY_ADD_RIGHT")
        modify = arguments!!.getBoolean("KEY_MODIFY_RIGHT")

        // Clearing the labels lets the adapter builders add exactly the two labels again.
        list_string.clear()

        val callback: NewindentAdapter.Callback? = this
        // check = 1: if the model already has a type code, the type adapter is rebuilt from the
        // cached lists; otherwise the indent-type list is requested from the server.
        callIntentTypeListApi(callback!!,1)

        // For a new indent, departments are loaded, and check = 0 builds the type adapter at once
        // from whatever lists are cached.
        if (indentId == 0) {
            callDepartmentsListApi()
            callIntentTypeListApi(callback!!,0)
            // A blank model is created only when none exists, so a model that survives view
            // recreation keeps its edits. Both dates start as today, in dd-MMM-yyyy form.
            if (indentDetails.value == null) {
                val model = IndentModel()
                val date = Date().time
                val formatter = SimpleDateFormat("dd-MMM-yyyy")
                model.indentDate = formatter.format(date)
                model.requestDate = formatter.format(date)
                indentDetails.value = IndentDetailsModel(model, null)
            }
        } else
            callIndentDetailsApi()
        // setUpIndentScreen registers the observers after the requests start. A newly registered
        // LiveData observer still receives the latest value, so a response that arrives first is
        // not lost.
        setUpIndentScreen()
        setRights()
    }

    private fun setRights() {
        // The add-item button is visible only with the add right.
        requireView().findViewById<FloatingActionButton>(R.id.newIndent).visibility = if (add) View.VISIBLE else View.GONE
    }

    private fun setUpIndentScreen() {

        // Row 0 holds the "Please select department." prompt and is disabled, so it cannot be
        // picked from the dropdown.
        val departmentsAdapter = object : ArrayAdapter<DepartmentModel>(activity!!, R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }

        departmentsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).adapter = departmentsAdapter
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).title="Select Department"
        // Each new list is shown behind the prompt row, so a match at list index i becomes spinner
        // position i + 1. For example, a saved department at index 2 selects position 3; no match
        // gives -1 + 1 = 0, the prompt.
        departmentList.observe(viewLifecycleOwner,
            Observer<ArrayList<DepartmentModel>> {
                if (it != null) {
                    departmentsAdapter.clear()
                    departmentsAdapter.add(DepartmentModel("", "Please select department."))
                    departmentsAdapter.addAll(it)
                    val department = indentDetails.value?.indentDetails?.department
                    if (department != null) {
                        var selectedPosition = -1
                        for ((index, model) in it.withIndex()) {
                            if (model.departmentId == department.departmentId) {
                                selectedPosition = index
                                break
                            }
                        }
                        selectedPosition += 1
                        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).setSelection(selectedPosition)
                    }
                }
            })
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is ignored so the prompt never becomes the model's department.
                if (position > 0)
                    indentDetails.value?.indentDetails?.department = parent!!.selectedItem as DepartmentModel
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The calendar starts at the current time, and minDate uses that moment, so earlier days
        // cannot be chosen.
        val indentCalendar = Calendar.getInstance(TimeZone.getDefault())
        val sdf = SimpleDateFormat("dd-MMM-yyyy")

        val indentDateListener = DatePickerDialog.OnDateSetListener {
            _, year, month, dayOfMonth ->
            // Respond to date selection
            indentCalendar.set(year, month, dayOfMonth)
            // Update TextView and the model, which refills it when the view is made again
            requireView().findViewById<TextView>(R.id.tvIndentDate).text = sdf.format(indentCalendar.timeInMillis)
            indentDetails.value?.indentDetails?.indentDate = sdf.format(indentCalendar.timeInMillis)
        }
        // The picker opens on today's year, month and day.
        val indentDatePicker = DatePickerDialog(activity!!, indentDateListener,
            indentCalendar.get(Calendar.YEAR),
            indentCalendar.get(Calendar.MONTH),
            indentCalendar.get(Calendar.DATE)
        )
        indentDatePicker.datePicker.minDate = indentCalendar.timeInMillis

        requireView().findViewById<TextView>(R.id.tvIndentDate).setOnClickListener(IndentDatePickerOnClickListener(indentDatePicker))


        // Same setup for the request date, with its own calendar and the same date format.
        val requestCalendar = Calendar.getInstance(TimeZone.getDefault())

        val requestDateListener = DatePickerDialog.OnDateSetListener {
            _, year, month, dayOfMonth ->
            // Respond to date selection
            requestCalendar.set(year, month, dayOfMonth)
            // Update TextView and the model, which refills it when the view is made again
            requireView().findViewById<TextView>(R.id.tvRequestDate).text = sdf.format(requestCalendar.timeInMillis)
            indentDetails.value?.indentDetails?.requestDate = sdf.format(requestCalendar.timeInMillis)
        }
        val requestDatePicker = DatePickerDialog(activity!!, requestDateListener,
            requestCalendar.get(Calendar.YEAR),
            requestCalendar.get(Calendar.MONTH),
            requestCalendar.get(Calendar.DATE)
        )
        requestDatePicker.datePicker.minDate = requestCalendar.timeInMillis

        requireView().findViewById<TextView>(R.id.tvRequestDate).setOnClickListener(RequestDatePickerOnClickListener(requestDatePicker))

        // Each edit is written into the model. The indentDetails observer refills remarks only
        // while the box is empty, so it does not overwrite typing.
        requireView().findViewById<TextInputEditText>(R.id.etRemarks).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    Log.d("gghgh",""+editable.toString())
                    indentDetails.value?.indentDetails?.remarks = editable.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // With this fragment as callback, the list's item clicks and deletes arrive in
        // onIndentClick and onIndentDeleteClick.
        indentItemListAdapter = IndentItemAdapter()
        indentItemListAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvIndentItemList).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvIndentItemList).adapter = indentItemListAdapter

        // Sets the initial lock state from the current row count; the indentDetails observer
        // updates it whenever the item list changes.
        if(indentItemListAdapter.itemCount > 0){
            isclicable=false
        } else {
            isclicable=true
        }
        requireView().findViewById<FloatingActionButton>(R.id.newIndent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ids of items already on the indent are passed to the item screen. An item
                // without an id makes itemId!! throw.
                val existItems = ArrayList<Int>()
                indentDetails.value?.itemList?.forEach {
                    existItems.add(it.item?.itemId!!)
                }

                // Types "S" and "G" require dependent selections and pass them with indentId.
                // Other types open the plain item screen with an empty calling_from. The chosen
                // type is written into the model before leaving.
                if(indent_type_code.contentEquals("S")){
                    if (array_sending.size==0){
                        Utils.showToast(activity,"Please select Job No/Sampling ")
                    } else {
                        indentDetails.value?.indentDetails?.indentTypeCode=indent_type_code
                        fragmentInteraction?.openNewIndentItemsampling(null, existItems, "sample",array_sending,indentId!!)
                    }

                }else if(indent_type_code.contentEquals("G")){
                    if (array_sending.size==0){
                        Utils.showToast(activity,"Please select General type")
                    } else {
                        indentDetails.value?.indentDetails?.indentTypeCode=indent_type_code
                        fragmentInteraction?.openNewIndentItemsampling(null, existItems, "general",array_sending,indentId!!)
                    }
                }else {
                    indentDetails.value?.indentDetails?.indentTypeCode=indent_type_code
                    fragmentInteraction?.openNewIndentItem(null, existItems,"")
                }
            }
        })
        // Refills the header fields and item list from each posted model. When items exist,
        // isclicable becomes false and the type adapter is reattached so its rows redraw with the
        // new lock state.
        indentDetails.observe(viewLifecycleOwner,
            Observer {
                if (it != null) {
                    val indentDetail = it.indentDetails!!
                    requireView().findViewById<TextInputEditText>(R.id.etIndentNo).setText(indentDetail.indentNo)
                    requireView().findViewById<TextView>(R.id.tvRequestDate).text = indentDetail.requestDate
                    requireView().findViewById<TextView>(R.id.tvIndentDate).text = indentDetail.indentDate
                    // Remarks are copied from the model only when the box is empty, so text
                    // already typed is kept.
                    if ((requireView().findViewById<TextInputEditText>(R.id.etRemarks).text == null) || (requireView().findViewById<TextInputEditText>(R.id.etRemarks).text?.isEmpty()!!))
                        requireView().findViewById<TextInputEditText>(R.id.etRemarks).setText(indentDetail.remarks)
                    if (it.itemList != null) {
                        indentItemListAdapter.addItems(indentDetails.value?.itemList!!)
                        if(indentDetails.value?.itemList!!.size > 0){
                            isclicable=false
                            if (::newindentAdapter.isInitialized){
                                newindentAdapter.setclickabele(isclicable)

                                try {
                                    requireView().findViewById<RecyclerView>(R.id.rv_spinner).adapter = newindentAdapter

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        } else {
                            isclicable=true
                            if (::newindentAdapter.isInitialized){
                                newindentAdapter.setclickabele(isclicable)

                                try {
                                    requireView().findViewById<RecyclerView>(R.id.rv_spinner).adapter = newindentAdapter

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    } else {
                        isclicable=true
                        if (::newindentAdapter.isInitialized){
                            newindentAdapter.setclickabele(isclicable)

                        }
                    }
                    // For an existing indent, the type code from the loaded details replaces the
                    // local one; a null code makes the !! throw.
                    if(indentId != 0)
                        indent_type_code=it.indentDetails!!.indentTypeCode!!

                    // Re-posting the current type list runs the intentTypeList observer, which
                    // rebuilds the type adapter with the type that matches these details.
                    intentTypeList.postValue(intentTypeList.value)
                }
            })
        // Finds the model's type in the list. position is null when there are no details; it is -1
        // when nothing matches.
        intentTypeList.observe(viewLifecycleOwner,Observer {
            if (it!=null){
              val position =  indentDetails.value?.indentDetails?.let { data->
                        var index: Int=-1
                        for ((indext, item) in it.withIndex()) {
                            if (item.indentTypeCode == data.indentTypeCode) {
                                index = indext
                                break
                            }
                        }
                        index
                }
                if (position != null) {
                    // Shifted by one, like the index in callIntentTypeListApi. For example, a
                    // match at index 1 preselects 2, and no match gives 0.
                    val ab = position + 1
                   if (list_string.size==0){
                       list_string.add("Indent Type")
                       list_string.add("Job No/Sampling")
                   }
                    Log.d("print11", "" + ab)
                    newindentAdapter = NewindentAdapter(getContext(),list_string.size,list_string,
                        intentTypeDependentList.value,intentTypeList.value,ab)
                    newindentAdapter.callback = this


                    requireView().findViewById<RecyclerView>(R.id.rv_spinner).layoutManager = LinearLayoutManager(activity)
                    requireView().findViewById<RecyclerView>(R.id.rv_spinner).adapter = newindentAdapter
                    newindentAdapter.setclickabele(isclicable)
                }

            }
        })


    }

    /**
     * Rules are checked in order and the first failure wins: a department must be chosen (spinner
     * position above 0), then at least one item must exist.
     */
    private fun validateIndentDetails(): String? {
        var message: String? = null
        when {
            (requireView().findViewById<SearchableSpinner>(R.id.sDepartments).selectedItemPosition <= 0) -> {
                message = "Please select department"
            }
            (indentDetails.value?.itemList.isNullOrEmpty()) -> {
                message = "Please add items"
            }
        }
        return message
    }

    private fun callDepartmentsListApi() {
        // Departments already loaded are reused, so recreating the view does not refetch them.
        if ((departmentList.value != null) && (departmentList.value!!.isNotEmpty()))
            return

        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)
        val apiService = ServiceGenerator.getInstance().services
        // The request runs on the io scheduler and its result is delivered on the computation
        // scheduler, not the main thread. DisposableManager keeps the subscription until
        // onDestroy.
        DisposableManager.add(apiService.getDepartments(params).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(DepartmentsListObserver(this, progressDialog)))
    }

    /**
     * check = 1 either rebuilds the adapter from cache (when the model has a type code) or fetches
     * types. Any other check value rebuilds from cache inside a try block.
     */
    private fun callIntentTypeListApi(callback:NewindentAdapter.Callback,check:Int) {


        if (check==1) {
            if (indentDetails.value?.indentDetails?.indentTypeCode!=null  && indentDetails.value?.indentDetails?.indentTypeCode!!.isNotEmpty()){
                this.indent_type_code_indnet0=indentDetails.value?.indentDetails?.indentTypeCode.toString()
                this.indent_type_code=indentDetails.value?.indentDetails?.indentTypeCode.toString()

                var a=0
                 // The loop keeps the last match and stores index + 1, so 0 means no match. For
                 // example, cached codes [G, S] with code S give 2.
                 for (index in 0.. list_get_intent.size-1 ){
                      if (list_get_intent.get(index).indentTypeCode==indent_type_code_indnet0){
                          a=index+1
                     }
                 }
                newindentAdapter = NewindentAdapter(getContext(),list_string.size,list_string,
                    intentTypeDependentList1,list_get_intent,a)
                newindentAdapter.callback = callback

                requireView().findViewById<RecyclerView>(R.id.rv_spinner).layoutManager = LinearLayoutManager(activity)
                requireView().findViewById<RecyclerView>(R.id.rv_spinner).adapter = newindentAdapter
                newindentAdapter.setclickabele(isclicable)

            } else {
                val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setCancelable(false)
                progressDialog.show()

                val params = Utils.getBasicParamsIntentType(context)
                val apiService = ServiceGenerator.getInstance().services
                // The observer receives check and callback so the response can be handled the same
                // way as the cached path.
                DisposableManager.add(apiService.GetIndentTypeList(params).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(IntentTypeObserver(this,check,callback, progressDialog)))
          }
        } else {

           // requireView throws when there is no view; the exception is printed and the adapter is
           // left as before.
           try {
               if (list_string.size==0){
                   list_string.add("Indent Type")
                   list_string.add("Job No/Sampling")
               }
               var a=0
               for (index in 0.. list_get_intent.size-1 ){
                   if (list_get_intent.get(index).indentTypeCode==indent_type_code_indnet0){
                       a=index+1
                   }
               }
               newindentAdapter = NewindentAdapter(getContext(),list_string.size,list_string,
                   intentTypeDependentList1,list_get_intent,a)
               newindentAdapter.callback = callback

               requireView().findViewById<RecyclerView>(R.id.rv_spinner).layoutManager = LinearLayoutManager(activity)
               requireView().findViewById<RecyclerView>(R.id.rv_spinner).adapter = newindentAdapter
               newindentAdapter.setclickabele(isclicable)

           }catch (e: Exception) {
               e.printStackTrace()


           }
        }

    }

    /**
     * Requests the dependent dropdowns for type_id and returns intentTypeDependentList1 without
     * waiting. IndentTypeDependentObserver receives the type, the position and the callback.
     */
    private fun callGetIndentTypeDependentApi(pos: Int,type_id :String,callback:NewindentAdapter.Callback,is_first:String) : ArrayList<IndentTypeDependent> {


            val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.show()


            val params = Utils.getBasicParamsIntentTypeDependent(context, type_id)
            Log.d("Rootprint", ""+params.toString())
            val apiService = ServiceGenerator.getInstance().services
            DisposableManager.add(apiService.GetIndentTypeDependentDD(params).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(
                IndentTypeDependentObserver(this,type_id,pos,callback ,progressDialog)))
        return intentTypeDependentList1

    }
    /**
     * Same request as callGetIndentTypeDependentApi, but for a new indent it also adopts type_id
     * as the current type. Its response goes to IndentTypeDependentObserver1, which is not given
     * the type.
     */
    private fun callGetIndentTypeDependentApi1(pos: Int,type_id :String,callback:NewindentAdapter.Callback) : ArrayList<IndentTypeDependent> {


            val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.show()


            val params = Utils.getBasicParamsIntentTypeDependent(context, type_id)
            Log.d("Rootprint", ""+params.toString())
        if (indentId != null && indentId==0) {
            indent_type_code=type_id
        }
            val apiService = ServiceGenerator.getInstance().services
            DisposableManager.add(apiService.GetIndentTypeDependentDD(params).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(
                IndentTypeDependentObserver1(this,pos,callback ,progressDialog)))
        return intentTypeDependentList1

    }

    /**
     * Validation errors are shown and nothing is sent; otherwise the model is filled and posted,
     * and RaiseIndentObserver receives the details.
     */
    private fun raiseIndent() {
        val error = validateIndentDetails()
        if (error != null) {
            Utils.showError(activity, error)
            Log.d("hherror","2"+error)
            return
        }
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val indentDetailModel = indentDetails.value!!
        indentDetailModel.indentDetails!!.indentTypeCode=indentDetailModel.indentDetails!!.indentTypeCode
        // The selections from getSendingArray replace whatever dropdownsValue held.
        indentDetailModel.indentDetails!!.dropdownsValue=array_sending
        // Indent number and both dates are read from the views, so the text shown on screen is
        // what gets sent.
        indentDetailModel.indentDetails!!.indentNo = requireView().findViewById<TextInputEditText>(R.id.etIndentNo).text.toString()
        indentDetailModel.indentDetails!!.createdBy = SharedPreference.getStringPreference(activity, "user_name")
        indentDetailModel.indentDetails!!.indentDate = requireView().findViewById<TextView>(R.id.tvIndentDate).text.toString()
        indentDetailModel.indentDetails!!.requestDate = requireView().findViewById<TextView>(R.id.tvRequestDate).text.toString()
        // The model is serialized to a JSON tree, and the BASICPARAMS member of the basic
        // parameters is added next to it.
        val data = Gson().toJsonTree(indentDetailModel) as JsonObject
        data.add("BASICPARAMS", Utils.getBasicParams(context)["BASICPARAMS"])
        Log.d("roott",""+data.toString())
        val apiService = ServiceGenerator.getInstance().services
        DisposableManager.add(apiService.raiseIndentBK(data).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(RaiseIndentObserver(this, progressDialog,indentDetailModel.indentDetails!!)))
    }

    /**
     * Sends isApprove under UNAPPROVE_INDENT, true under APPROVE_INDENT, and the given id.
     * ApproveIndentObserver receives the flag and the model.
     */
    internal fun callApiApproveIndent(isApprove: Boolean, indentModel: IndentModel,intent_id:Int) {
        val progressDialog = DialogUtils.getProgressDialog(activity, getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)
        val indentparams = JsonObject()
        indentparams.addProperty("UNAPPROVE_INDENT", isApprove)
        indentparams.addProperty("APPROVE_INDENT", true)
        indentparams.addProperty("INDENT_ID", intent_id)
        params.add("INDENT_DETAILS", indentparams)

        Log.d("hherror","3"+params)
        val apiService = ServiceGenerator.getInstance().services
        DisposableManager.add(apiService.approveIndent(params).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(ApproveIndentObserver(this, progressDialog, isApprove, indentModel)))
    }

    /**
     * Does nothing once details are loaded. Otherwise departments and details are fetched in
     * parallel, and Single.zip combines them through DepartmentIndentJsonCombiner. An error in
     * either request makes the whole zip fail.
     */
    private fun callIndentDetailsApi() {
        if (indentDetails.value != null)
            return
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))

        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val params = Utils.getBasicParams(context)
        val indentparams = JsonObject()
        indentparams.addProperty("INDENT_ID", indentId)
        params.add("INDENT_DETAILS", indentparams)
        Log.d("logss1",""+params.toString())
        val apiService = ServiceGenerator.getInstance().services
        val departmentsListSingle = apiService.getDepartments(params)
        val indentDetailsSingle = apiService.getIndentDetails(params)
        DisposableManager.add(Single.zip(departmentsListSingle, indentDetailsSingle, DepartmentIndentJsonCombiner).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribeWith(IndentDetailsObserver(this, progressDialog)))
    }

    /**
     * Lets the creator supply the interaction when the host activity does not implement it.
     */
    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }


    /**
     * Routes to item screens: the plain editor, the sampling or general picker with dependent
     * selections and indent id, and the sampling editor for an existing item.
     */
    interface FragmentInteraction {
        fun openNewIndentItem(indentItemModel: IndentItemModel?, existItems: ArrayList<Int>,calling_from:String)
        fun openNewIndentItemsampling(indentItemModel: IndentItemModel?, existItems: ArrayList<Int>,calling_from:String,
                                      sendingarray:ArrayList<IndentTypeDependent>,indentId:Int)
        fun openNewIndentItemsamplingOpen(indentItemModel: IndentItemModel?, existItems: ArrayList<Int>,calling_from:String)

    }
    /**
     * Items without a uom, and all items of a type "S" indent, open the sampling editor with
     * "edit_sample". Other items open the plain editor.
     */
    override fun onIndentClick(indentItemModel: IndentItemModel) {
        val existItems = ArrayList<Int>()
        indentDetails.value?.itemList?.forEach {
            existItems.add(it.item?.itemId!!)
        }

        if (indentItemModel.uom==null){
            fragmentInteraction?.openNewIndentItemsamplingOpen(indentItemModel, existItems,"edit_sample")

        }
        else {
            if (indentDetails.value?.indentDetails?.indentTypeCode=="S"){
                fragmentInteraction?.openNewIndentItemsamplingOpen(indentItemModel, existItems,"edit_sample")
            } else {
                fragmentInteraction?.openNewIndentItem(indentItemModel, existItems,"")
            }


        }
    }

    /**
     * Runs on the computation scheduler, so the change is published with postValue. Every item
     * with the clicked item id is removed. Items with indentDtId above 0 also have that id added
     * to deletedItem.
     */
    override fun onIndentDeleteClick(indentItemModel: IndentItemModel) {
        DisposableManager.add(Schedulers.computation().scheduleDirect {
            if (indentDetails.value?.itemList != null) {
                indentDetails.value?.itemList = indentDetails.value?.itemList!!.filter { it.item?.itemId != indentItemModel.item?.itemId } as ArrayList<IndentItemModel>
                if (indentItemModel.indentDtId > 0) {
                    // keep ids of items deleted earlier in this session
                    if (indentDetails.value?.indentDetails?.deletedItem == null)
                        indentDetails.value?.indentDetails?.deletedItem = ArrayList()
                    indentDetails.value?.indentDetails?.deletedItem?.add(indentItemModel.indentDtId)
                }
                indentDetails.postValue(indentDetails.value)

            }
        })
    }

    /**
     * Any item with the same id is dropped and the new one appended, so an edited item moves to
     * the end. For example, [A, B, C] with an edited B becomes [A, C, B]. postValue publishes the
     * change and may be called from any thread.
     */
    fun addItem(indentItemModel: IndentItemModel) {
        if (indentDetails.value?.itemList == null)
            indentDetails.value?.itemList = ArrayList()
        val itemList = (indentDetails.value?.itemList ?: ArrayList()).filter { it.item?.itemId != indentItemModel.item?.itemId } as ArrayList<IndentItemModel>
        itemList.add(indentItemModel)
        indentDetails.value?.itemList = itemList
        indentDetails.postValue(indentDetails.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the subscriptions collected through DisposableManager.add.
        DisposableManager.dispose()
    }

}
