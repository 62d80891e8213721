/*
 * Builds extra charges for a purchase order and appends them to the activity-scoped view model's
 * other-charges list. It first totals rate times PO quantity over the indent items and uses that
 * total as the base that links the amount and percentage fields in both directions. Spinners, a
 * checkbox and text watchers all write into one mutable OtherChargesModel. The add button checks
 * that model, appends a copy to the list, resets the form and posts the list, which makes the list
 * observer rebuild the RecyclerView. The indent detail must already be loaded in the view model
 * before this view is created.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNCreation.OtherChargesListAdapter
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.math.BigDecimal
import java.math.RoundingMode

class OtherChargesDialogFragment : DialogFragment(), OtherChargesListAdapter.Callback {
    /**
     * Scoped to the activity, so the indent detail and both charge lists are the same instances
     * the opening screen uses.
     */
    private val viewModel: IndentViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_other_charges_dialog, container, false)
        // Inflate the layout for this fragment

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        super.onViewCreated(view, savedInstanceState)
        // The non-null assertions below make a loaded indent detail with a non-null item list, and
        // a non-null item on each row, a precondition.
        val indentList = viewModel.indentDetail.value
        // Sum of rate * PO quantity over all indent items, accumulated in double precision
        var total = 0.0
        for(item in indentList!!.itemList!!)
        {
            // Rate is narrowed to Float before widening; for example, rate 12.5 with poQuantity 4
            // adds 50.0 to the total.
            total += (item!!.item!!.rate.toFloat().toDouble()*(item.item!!.poQuantity))
        }
        // This Float total is the base for every amount/percentage conversion in the watchers
        // below.
        val totalamt = total.toFloat()
        requireView().findViewById<ImageButton>(R.id.cancel_dialog).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStackImmediate()
        }
        // Each emission, including the one posted by the add button, builds a fresh adapter with
        // this fragment as its callback and reattaches it.
        viewModel.otherChargesList.observe(viewLifecycleOwner){it1->
            val adapter = OtherChargesListAdapter(
                requireContext(),
                it1)
            adapter.callback = this
            requireView().findViewById<RecyclerView>(R.id.other_charges_rv).layoutManager=LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.other_charges_rv).adapter= adapter

        }

        // The one working model that all listeners write into; the add button copies it so later
        // edits don't touch charges already added.
        val otherChargesModel= OtherChargesModel("",0,0.0f,0.0f,0.0f,"",0,false)
        // Local action list posted once; postValue delivers it later on the main thread to the
        // observer registered below.
        val operation = MutableLiveData<ArrayList<String>>()
        val list=ArrayList<String>()
        list.add("Add")
        list.add("Subtract")
        operation.postValue(list)
        otherChargesModel.onamt = totalamt
        // Shows the base rounded to two decimals, e.g. a total of 1234.5 displays as 1234.50.
        requireView().findViewById<TextInputEditText>(R.id.on_amount_edit_text).setText(
            BigDecimal(totalamt.toString()).setScale(2, RoundingMode.HALF_EVEN).toString()

        )
        // getActivity returns null only when detached, which isn't expected inside onViewCreated.
        val context = getActivity() ?: throw NullPointerException()
        var adapter: OtherChargesTypeAdapter =
            OtherChargesTypeAdapter(this,context, R.layout.item_spinner)
        adapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.charge_type_spinner).adapter=adapter
        Log.d("flow","pop up type spinner initialized")
        requireView().findViewById<SearchableSpinner>(R.id.charge_type_spinner).setTitle("Select Type")
        // Replaces every type entry whenever the view model's type list changes.
        viewModel.otherChargesTypeList.observe(viewLifecycleOwner){
            adapter.clear()
            adapter.addAll(it)
        }
        requireView().findViewById<SearchableSpinner>(R.id.charge_type_spinner).onItemSelectedListener=
            object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {
                    // Position 0 is never taken as a type, and picking it leaves the previous type
                    // in the model.
                    if(position>0){
                        val selectedType = requireView().findViewById<SearchableSpinner>(R.id.charge_type_spinner).selectedItem as OtherChargesTypeModel
                        otherChargesModel.type = selectedType.type
                        otherChargesModel.accid = selectedType.accid
                    }                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }


        val actionsContext = getActivity() ?: throw NullPointerException()
        var operationsadapter: OtherChargesActionsAdapter = OtherChargesActionsAdapter(this,actionsContext, R.layout.item_spinner)
        operationsadapter.setDropDownViewResource(R.layout.item_spinner)
        requireView().findViewById<SearchableSpinner>(R.id.operation_spinner).adapter=operationsadapter
        Log.d("flow","pop up type spinner initialized")
        requireView().findViewById<SearchableSpinner>(R.id.operation_spinner).setTitle("Select Type")
        // Puts a placeholder at index 0, so Add lands at position 1 and Subtract at 2, matching
        // the A and S codes in the listener below.
        operation.observe(
            this) {
            if (it != null) {
                operationsadapter.clear()
                operationsadapter.add(" Select Action")
                operationsadapter.addAll(it)
            }
        }
        requireView().findViewById<SearchableSpinner>(R.id.operation_spinner).onItemSelectedListener =
            object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {
                    // Choosing the placeholder leaves whatever operation was set before.
                    if (position > 0) {
                        if(position==1)
                        {
                            otherChargesModel.operation = "A"
                        }
                        if(position==2)
                        {
                            otherChargesModel.operation = "S"
                        }
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }
        // Copies the checkbox state into the model on each user click; setting isChecked in code
        // doesn't fire this listener.
        requireView().findViewById<CheckBox>(R.id.is_taxable_checkbox).setOnClickListener {
            if(requireView().findViewById<CheckBox>(R.id.is_taxable_checkbox).isChecked){
                otherChargesModel.istaxable = true
            }
            else
            {
                otherChargesModel.istaxable = false
            }
        }
        // The SAC code watcher gets the same working model, so typed codes go into it directly.
        requireView().findViewById<TextInputEditText>(R.id.sac_code_edit_text).addTextChangedListener(OtherChargesSacCodeWatcher(otherChargesModel))
        requireView().findViewById<TextInputEditText>(R.id.amount_edit_text).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    try{
                        // The focus check lets only user typing drive the update; the setText on
                        // the percentage field below fires that field's watcher, but it has no
                        // focus, so the two watchers don't feed each other in a loop. Empty or
                        // non-numeric text makes toFloat throw, which is caught and clears the
                        // model's amount.
                        if(p0!=null && requireView().findViewById<TextInputEditText>(R.id.amount_edit_text).hasFocus()){
                            // With a base of 2000, typing 150 sets amt to 150 and percentage to
                            // 7.5, and the percentage field shows 7.50 (formatted in the default
                            // locale).
                            otherChargesModel.amt = p0.toString().toFloat()
                            otherChargesModel.percentage =
                                (p0.toString().toFloat()*100/totalamt)
                            requireView().findViewById<TextInputEditText>(R.id.percentage_edit_text).setText(String.format("%.2f",otherChargesModel.percentage).toString())
                        }
                    }catch (e:Exception){
                        // Only the amount is cleared; the percentage keeps its last value.
                        otherChargesModel.amt = 0.0f
                        e.printStackTrace()
                    }
                }
            }
        )

        requireView().findViewById<TextInputEditText>(R.id.percentage_edit_text).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    try{
                        // Same focus guard as the amount watcher; with a base of 2000, typing 5
                        // sets amt to 100 and fills the amount field with 100.00.
                        if(p0!=null && requireView().findViewById<TextInputEditText>(R.id.percentage_edit_text).hasFocus()){
                            otherChargesModel.amt = p0.toString().toFloat()*totalamt/100
                            otherChargesModel.percentage =
                                (p0.toString().toFloat())
                            requireView().findViewById<TextInputEditText>(R.id.amount_edit_text).setText(String.format("%.2f",otherChargesModel.amt).toString())
                        }
                    }catch (e:Exception){
                        // On text that doesn't parse, the model keeps its previous amt and
                        // percentage.
                        e.printStackTrace()
                    }
                }
            }
        )
        // SAC is zeroed first when the SAC-based box is unchecked. Then type, amount and operation
        // are checked in that order, and the first one missing shows a toast and stops the add.
        requireView().findViewById<Button>(R.id.add_charge_button).setOnClickListener {
            if(!requireView().findViewById<CheckBox>(R.id.is_sac_based_checkbox).isChecked){
                otherChargesModel.sac = 0
            }
            if(otherChargesModel.type =="") {
                Toast.makeText(activity,"Enter type ",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if(otherChargesModel.amt ==0.0f)
            {
                Toast.makeText(activity,"Enter Amount Or Percentage ",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if(otherChargesModel.operation==""){
                Toast.makeText(activity,"Enter Operation",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The copy is taken before the form and model are reset, so the added charge keeps the
            // values that were entered.
            val charge = otherChargesModel.copy()
            requireView().findViewById<TextInputEditText>(R.id.amount_edit_text).setText("")
            requireView().findViewById<TextInputEditText>(R.id.percentage_edit_text).setText("")
            requireView().findViewById<SearchableSpinner>(R.id.charge_type_spinner).setSelection(0)
            requireView().findViewById<SearchableSpinner>(R.id.operation_spinner).setSelection(0)
            requireView().findViewById<CheckBox>(R.id.is_taxable_checkbox).isChecked=false
            requireView().findViewById<CheckBox>(R.id.is_sac_based_checkbox).isChecked=false
            requireView().findViewById<TextInputEditText>(R.id.sac_code_edit_text).setText("")
            val list = viewModel.otherChargesList
            val oldList = viewModel.otherChargesList.value
            // Appends to the existing list object in place, so the view model's list must have
            // been initialised before Add is pressed.
            oldList!!.add(charge)
            // Only type, operation and amt are cleared; percentage, istaxable, sac and onamt stay
            // in the model for the next charge.
            otherChargesModel.type = ""
            otherChargesModel.operation = ""
            otherChargesModel.amt = 0.0f
            // Posting the same list object still notifies observers, which rebuilds the
            // RecyclerView above.
            list.postValue(oldList)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Has to be requested on the dialog before it is shown, which is why it is done here
        // rather than in onViewCreated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


}
