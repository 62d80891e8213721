/*
 * Shows the details of one indent for approval, or a blank new indent, inside a host activity, and
 * submits it through the save menu. The id and rights come from the arguments; a non-zero id loads
 * the department list and indent details together, while an id of zero builds a fresh model dated
 * today and loads departments alone. Both results land in two LiveData fields, which observers set
 * up in setUpIndentScreen copy into the spinner, text fields and item list. Listeners write the
 * department and remarks straight back into the model, and raiseIndent copies the remaining fields
 * from the views before posting the whole model to the server.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalDetails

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
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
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
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * Also receives callbacks from the item adapter, so it must be set as that adapter's callback
 * before any item approval can reach it.
 */
class NewIndentApprovalFragment : Fragment(), IndentApprovalItemAdapter.Callback {
    private lateinit var indentItemListAdapter: IndentApprovalItemAdapter
    /**
     * Zero means a new indent; any other value names an existing indent to load.
     */
    private var indentId: Int? = null
    var add = false
    var modify = false
    /**
     * Kept on the fragment rather than the view, so a filled list or model lets the load methods
     * skip the network while this fragment instance lives.
     */
    internal val departmentList = MutableLiveData<ArrayList<DepartmentModel>>()
    internal val indentDetails = MutableLiveData<IndentDetailsModel>()
    private var fragmentInteraction: FragmentInteraction? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored only when the host implements the interface; otherwise it stays null unless
        // setFragmentInteraction supplies one.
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
        return inflater.inflate(R.layout.fragment_new_indent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        if (context is HomeActivity) (context as HomeActivity).setToolbar(tag)
        initialization()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so repeated menu creation never stacks a second save item.
        menu!!.clear()
        // An existing indent shows save only with modify rights, a new one only with add rights;
        // in each branch the menu is inflated and then emptied when the right is missing.
        if (indentId != null && indentId != 0) {
            inflater.inflate(R.menu.menu_save, menu)
            if (!modify) menu.clear()
        } else {
            inflater.inflate(R.menu.menu_save, menu)
            if (!add) menu.clear()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSave) {
            raiseIndent()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun initialization() {
        // Bundle.getInt returns 0 when the key is absent, so a fragment started without an id
        // takes the new-indent path.
        indentId = arguments!!.getInt("id")
        add = arguments!!.getBoolean("KEY_ADD_RIGHT")
        modify = arguments!!.getBoolean("KEY_MODIFY_RIGHT")

        // Header inputs are disabled, leaving the header for display only; the observers below
        // still fill them.
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvIndentDate).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvRequestDate).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.etRemarks).isEnabled = false
        // getInt never yields null, so in practice this branch runs for every non-zero id.
        if (indentId == null || indentId != 0) {
            callIndentDetailsApi()
        } else {
            callDepartmentsListApi()
            //create new indent
            if (indentDetails.value == null) {
                val indentObject = IndentModel()
                val currentDate = Date().time
                // New indents use a hyphenated day-month-year form, unlike the spaced form that
                // loaded indents are converted to.
                val dateFormat = SimpleDateFormat("dd-MMM-yyyy")
                indentObject.indentDate = dateFormat.format(currentDate)
                indentObject.requestDate = dateFormat.format(currentDate)
                indentDetails.value = IndentDetailsModel(indentObject, null)

            }
        }
        // Runs after the model may have been set, so the observers registered there receive the
        // current value at once.
        setUpIndentScreen()
        setRights()
    }

    private fun setRights() {
        requireView().findViewById<FloatingActionButton>(R.id.newIndent).visibility =
            if (add) View.VISIBLE else View.GONE
    }

    private fun setUpIndentScreen() {
        //Department list
        val departmentsAdapter = object : ArrayAdapter<DepartmentModel>(
            activity!!, R.layout.item_spinner
        ) {
            // Position 0 holds the placeholder prompt, so it cannot be picked from the drop-down.
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }
        departmentsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments).adapter =
            departmentsAdapter
        departmentList.observe(viewLifecycleOwner, Observer { result ->
            if (result != null) {
                departmentsAdapter.clear()
                // The placeholder is re-added on each emission because clear removes it, keeping
                // real departments at positions one onward.
                departmentsAdapter.add(DepartmentModel("", "Please select department."))
                departmentsAdapter.addAll(result)

                val selectedDepartment = indentDetails.value?.indentDetails?.department
                if (selectedDepartment != null) {
                    // indexOfFirst gives -1 when nothing matches, so adding one lands on the
                    // placeholder; a match at list index 2 becomes spinner position 3.
                    val selectedIndex =
                        result.indexOfFirst { it.departmentId == selectedDepartment.departmentId }
                    requireView().findViewById<SearchableSpinner>(R.id.sDepartments).setSelection(
                        selectedIndex + 1
                    )
                }
            }
        })
        requireView().findViewById<SearchableSpinner>(R.id.sDepartments)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder, so choosing it leaves the model's department
                // unchanged.
                if (position > 0)
                    // Written into the model in place, without emitting a new LiveData value, so
                    // no observer runs.
                    indentDetails.value?.indentDetails?.department =
                        parent!!.selectedItem as DepartmentModel
            }
        }
        //indent date
        val currentDate = Calendar.getInstance(TimeZone.getDefault())
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy")
        // Shares currentDate with the dialog, so each pick moves the calendar that the next
        // formatted text is built from.
        val indentDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            currentDate.set(year, month, dayOfMonth)
            requireView().findViewById<TextView>(R.id.tvIndentDate).text =
                dateFormat.format(currentDate.timeInMillis)
        }
        val indentDatePickerDialog = DatePickerDialog(
            activity!!,
            indentDateListener,
            currentDate.get(Calendar.YEAR),
            currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DAY_OF_MONTH)
        )
        // The minimum is fixed when the dialog is built, so dates before today cannot be chosen.
        indentDatePickerDialog.datePicker.minDate = currentDate.timeInMillis
        requireView().findViewById<TextView>(R.id.tvIndentDate).setOnClickListener {
            indentDatePickerDialog.show()
        }

        //request date
        val requestCalendar = Calendar.getInstance(TimeZone.getDefault())
        val requestDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            requestCalendar.set(year, month, dayOfMonth)
            requireView().findViewById<TextView>(R.id.tvRequestDate).text =
                dateFormat.format(requestCalendar.timeInMillis)
        }
        val requestDatePickerDialog = DatePickerDialog(
            activity!!,
            requestDateListener,
            requestCalendar.get(Calendar.YEAR),
            requestCalendar.get(Calendar.MONTH),
            requestCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Same rule as the indent date: the request date cannot be earlier than the day the screen
        // was set up.
        requestDatePickerDialog.datePicker.minDate = requestCalendar.timeInMillis
        requireView().findViewById<TextView>(R.id.tvRequestDate).setOnClickListener {
            requestDatePickerDialog.show()
        }

        requireView().findViewById<TextInputEditText>(R.id.etRemarks)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Updates the model in place on every keystroke, so raiseIndent needs no extra
                    // read of the remarks field.
                    if (s != null) indentDetails.value?.indentDetails?.remarks = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        indentItemListAdapter = IndentApprovalItemAdapter()
        // Routes the adapter's per-item approval events back to toogleApprove here.
        indentItemListAdapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rvIndentItemList).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = indentItemListAdapter
        }

        indentDetails.observe(viewLifecycleOwner, Observer { result ->
            if (result != null) {
                val indentModel: IndentModel = result.indentDetails
                requireView().findViewById<TextInputEditText>(R.id.etIndentNo)
                    .setText(indentModel.indentNo)
                requireView().findViewById<TextView>(R.id.tvRequestDate).text =
                    indentModel.requestDate
                requireView().findViewById<TextView>(R.id.tvIndentDate).text =
                    indentModel.indentDate
                // Fills remarks only while the field is empty, so text already in the field is not
                // overwritten when the observer fires again.
                if (requireView().findViewById<TextInputEditText>(R.id.etRemarks).text
                        .isNullOrEmpty()
                ) requireView().findViewById<TextInputEditText>(R.id.etRemarks)
                    .setText(indentModel.remarks)
                // The list is taken from indentDetails.value, which is the same object as result
                // when the observer runs.
                if (result.itemList != null) indentItemListAdapter.addItems(indentDetails.value?.itemList!!)
            }
        })
    }

    /**
     * Returns the first failing message, department before items, or null when both checks pass;
     * raiseIndent stops on any non-null result.
     */
    private fun validateIndentDetails(): String? {
        //Department
        if (requireView().findViewById<SearchableSpinner>(R.id.sDepartments)
                .selectedItemPosition <= 0
        ) {
            return "Please select department"
        } else if (indentDetails.value?.itemList.isNullOrEmpty()) {
            return "Please add items"
        }
        return null
    }

    private fun callDepartmentsListApi() {
        //Check local data
        if (!departmentList.value.isNullOrEmpty()) {
            return
        }

        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        // Not cancellable, so the user cannot dismiss it while the request is running; it closes
        // only through the success or error callbacks.
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        val parameter = Utils.getBasicParams(context)

        DisposableManager.add(
            ServiceGenerator.getInstance().services
                .getDepartments(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<DepartmentModel>>() {
                    override fun onSuccess(result: ArrayList<DepartmentModel>) {
                        departmentList.postValue(result)
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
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

    private fun raiseIndent() {
        val validationMessage = validateIndentDetails()
        if (validationMessage != null) {
            Utils.showError(activity, validationMessage)
            return
        }
        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        // A local name shadows the field, so the field is read through this; validation has
        // already required an item list on this model.
        val indentDetails = this.indentDetails.value!!
        val indent = indentDetails.indentDetails
        // Department and remarks were written by their listeners, so only the indent number, dates
        // and creator are copied from views and preferences here.
        indent.indentNo =
            "${requireView().findViewById<TextInputEditText>(R.id.etIndentNo).text}"
        indent.createdBy =
            SharedPreference.getStringPreference(activity, "user_name")
        indent.indentDate =
            requireView().findViewById<TextView>(R.id.tvIndentDate).text.toString()
        indent.requestDate =
            requireView().findViewById<TextView>(R.id.tvRequestDate).text.toString()

        // The whole model is sent, with BASICPARAMS copied in, as the new indent screen sends it.
        val parameter = Gson().toJsonTree(indentDetails) as JsonObject
        parameter.add("BASICPARAMS", Utils.getBasicParams(context)["BASICPARAMS"])


        DisposableManager.add(
            ServiceGenerator.getInstance().services
                .raiseIndentBK(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ResponseModel>() {
                    override fun onSuccess(result: ResponseModel) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // Success is decided by comparing the status to the string "true"; on
                            // success the screen closes via back navigation, otherwise the server
                            // message is shown.
                            if (result.status == "true") {
                                Utils.showToast(activity, "${result.message}")
                                activity!!.onBackPressed()
                            } else
                                Utils.showError(activity, "${result.message}")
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

    /**
     * Loads departments and indent details in parallel; a model already held skips both requests.
     */
    private fun callIndentDetailsApi() {
        //Check local data
        if (indentDetails.value != null) {
            return
        }

        val progressDialog =
            DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.show()

        // The same parameter object, carrying INDENT_DETAILS with the id, is sent to both
        // services.
        val parameter = Utils.getBasicParams(context)
        //Add INDENT data
        val indentJson = JsonObject()
        indentJson.addProperty("INDENT_ID", indentId)
        parameter.add("INDENT_DETAILS", indentJson)
        Log.d("logss", parameter.toString())

        val departmentsListApi = ServiceGenerator.getInstance().services.getDepartments(parameter)
        val indentListApi =
            ServiceGenerator.getInstance().services.getIndentDetails(parameter)

        // zip waits for both requests and fails as a whole if either fails, so onError covers both
        // calls.
        DisposableManager.add(
            Single.zip(
                departmentsListApi,
                indentListApi,
                BiFunction<ArrayList<DepartmentModel>, IndentDetailsModel, JSONObject>
                { t1, t2 ->
                    val jsonObject = JSONObject()
                    jsonObject.put("DEPARTMENT", t1)
                    jsonObject.put("INDENT", t2)
                    jsonObject
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                    override fun onSuccess(result: JSONObject) {
                        val indentList: IndentDetailsModel = result["INDENT"] as IndentDetailsModel
                        val deptList: ArrayList<DepartmentModel> =
                            result["DEPARTMENT"] as ArrayList<DepartmentModel>
                        // Server dates carry a time and AM/PM marker; they are reduced to day,
                        // abbreviated month and year with the time dropped.
                        val dateTimeFormatter = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                        val dateFormatter = SimpleDateFormat("dd MMM yyyy")

                        indentList.itemList?.forEach { indentItem ->
                            indentItem.deliveries?.forEach {
                                // Quantities are rounded using the pattern passed in, three
                                // fraction digits for quantity and two for rate.
                                it.quantity =
                                    Utils.roundsOffValue(it.quantity, "###.###")
                                // Each delivery is converted on its own, so one unparseable date
                                // keeps its original text and the rest still convert.
                                try {
                                    it.deliveryDate =
                                        dateFormatter.format(dateTimeFormatter.parse(it.deliveryDate))
                                } catch (e: Exception) {
                                    Log.e("NewIndentFragment ", "$e")
                                }
                            }
                            indentItem.item?.quantity =
                                Utils.roundsOffValue(indentItem.item?.quantity, "###.###")
                            indentItem.item?.rate =
                                Utils.roundsOffValue(indentItem.item?.rate, "###.##")
                        }
                        // Both header dates share one try, so if the indent date fails to parse
                        // the request date is left unconverted as well.
                        try {
                            indentList.indentDetails.indentDate =
                                dateFormatter.format(
                                    dateTimeFormatter.parse(
                                        indentList.indentDetails.indentDate
                                    )
                                )
                            indentList.indentDetails.requestDate =
                                dateFormatter.format(
                                    dateTimeFormatter.parse(
                                        indentList.indentDetails.requestDate
                                    )
                                )
                        } catch (e: Exception) {
                            Log.e("NewIndentFragment ", "$e")
                        }
                        // The indent is posted before the department list, so when the department
                        // observer runs indentDetails already holds the department used for
                        // preselection.
                        indentDetails.postValue(indentList)
                        departmentList.postValue(deptList)

                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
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

    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes through the shared DisposableManager that every request in this fragment was
        // added to.
        DisposableManager.dispose()
    }

    interface FragmentInteraction

    /**
     * Called by the item adapter with the id of the item detail row and passed on to
     * approveIndentItem.
     */
    override fun toogleApprove(indentDtId: Int) {
        approveIndentItem(indentDtId)
    }

    fun approveIndentItem(indentDtId: Int) {}

}
