/*
 * Lets the user attach raw-material items to one indent item and computes each raw quantity from
 * that item's PO quantity, an entered average and a process-loss percentage. All state is shared
 * through the activity-scoped IndentViewModel: indentDetail holds the item list whose rawItemsList
 * this dialog appends to and removes from, and uomList feeds the unit spinner. The "position"
 * argument is read in onViewCreated, before the item list is first indexed with it. Picking an
 * item goes through ItemSearchDialogFragment, which sets selectedItem and replaces the unit list.
 * The add button validates the input, builds a RawItemModel, posts the updated indentDetail and
 * resets the form, and the observer then rebuilds the list adapter.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.RawItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.UOMModel
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.ui.returnFeature.ReturnAddItemsAdapter
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import timber.log.Timber

/**
 * Implements RawItemAdapter.onClick so each adapter built here can report row deletions back
 * through onItemDeleteClick.
 */
class RawMaterialAddFragment : DialogFragment(), RawItemAdapter.onClick {
    private val viewModel: IndentViewModel by activityViewModels()
    private var arrayAdapter: ReturnAddItemsAdapter? = null
    /**
     * Index into indentDetail's itemList; it stays -1 until onViewCreated reads the "position"
     * argument.
     */
    var itemPosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_raw_material_add, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Drops the dialog's title bar so only the inflated layout is shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * PO quantity of the chosen indent item, cached once in onViewCreated; it falls back to 0 when
     * missing, which makes every computed raw quantity 0.
     */
    private var mTotalPOqty = 0F
    /**
     * Set by the search dialog callback and cleared after each successful add; while it is null
     * the add button refuses to proceed.
     */
    var selectedItem: GIitemNameModel? = null

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is updated with this fragment's tag only when the host is HomeActivity.
        if (context is HomeActivity) {
            (context as HomeActivity).setToolbar(this.tag)
        }
        itemPosition = requireArguments().getInt("position")
        // A one-time snapshot, so later changes to poQuantity in the view model do not reach the
        // calculation.
        mTotalPOqty = viewModel.indentDetail.value?.itemList?.get(itemPosition)?.item?.poQuantity?:0f

        // With both inputs empty they count as 0, so the raw quantity field starts at "0.0" under
        // either formula.
        updateRawQty()
        // Both watchers recompute on every edit, including the setText("") resets after an add,
        // which puts "0.0" back into the raw quantity field.
        view.findViewById<TextInputEditText>(R.id.process_loss_edit_text).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    updateRawQty()
                }

            })
        view.findViewById<TextInputEditText>(R.id.average_edit_text).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    updateRawQty()
                }

            })
        // Each emission replaces the adapter with a new one over the live rawItemsList of this
        // item and the indent type.
        viewModel.indentDetail.observe(viewLifecycleOwner, object : Observer<IndentDetailsModel> {
            override fun onChanged(mData: IndentDetailsModel) {
                mData.itemList?.let { list->
                    view.findViewById<RecyclerView>(R.id.raw_items_rv)
                        .adapter = RawItemAdapter(list[itemPosition].rawItemsList,mData.indentDetails.indentType,this@RawMaterialAddFragment)
                }
            }
        })
        // Position 0 is treated as a placeholder entry and cannot be chosen from the dropdown.
        val uomAdapter = object : ArrayAdapter<UOMModel>(requireActivity(), R.layout.item_spinner) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }

        uomAdapter.setDropDownViewResource(R.layout.item_spinner)
        view.findViewById<SearchableSpinner>(R.id.uom_spinner).adapter = uomAdapter
        viewModel.uomList.observe(viewLifecycleOwner, object : Observer<ArrayList<UOMModel>> {
            override fun onChanged(mData: ArrayList<UOMModel>) {
                // Disabled so the unit always follows the selected item's stock unit.
                view.findViewById<SearchableSpinner>(R.id.uom_spinner).isEnabled = false
                uomAdapter.clear()
                uomAdapter.addAll(mData)
            }
        })
        view.findViewById<ImageButton>(R.id.cancel_dialog)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    requireActivity().supportFragmentManager.popBackStackImmediate()
                }

            })
        view.findViewById<TextView>(R.id.item_search_text_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val df = ItemSearchDialogFragment()
                df.fragmentInteraction = (object : ItemSearchDialogFragment.FragmentInteraction {
                    @SuppressLint("SetTextI18n")
                    override fun onItemSelected(item: GIitemNameModel) {

                        // Duplicates are detected by itemId against raw items already attached to
                        // this indent item.
                        if (viewModel.indentDetail.value?.itemList?.get(itemPosition)?.rawItemsList!!.any { it.itemId == item.itemId }) {
                            Utils.showToast(context, "Item Already in List")
                        } else {
                            view.findViewById<TextView>(R.id.item_search_text_view).text =
                                item.itemName
                            selectedItem = item
                            // The current unit list is cleared in place and filled with the item's
                            // single stock unit before being posted; if uomList holds no value,
                            // nothing is added.
                            viewModel.uomList.postValue(viewModel.uomList.value?.also { mUomList ->
                                mUomList.clear()
                                mUomList.add(
                                    UOMModel(
                                        item.stockUomId,
                                        item.stockUomCode
                                    )
                                )
                            })


                        }
                        // The search dialog closes whether or not the item was accepted.
                        df.dismiss()
                    }
                })
                df.show(
                    requireFragmentManager(),
                    "Dialog"
                )


            }

        })

        view.findViewById<Button>(R.id.add_raw_item_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Checks run in this order: item, then average, then process loss; raw
                    // quantity is not checked because updateRawQty fills it.
                    if (selectedItem == null) {
                        Utils.showToast(context, "Please select Item")
                    } else if(requireView().findViewById<TextInputEditText>(R.id.average_edit_text).text.toString().toFloatOrNull() == null){
                        Utils.showToast(context, "Please enter average")
                    }
                    else if(requireView().findViewById<TextInputEditText>(R.id.process_loss_edit_text).text.toString().toFloatOrNull() == null){
                        Utils.showToast(context, "Please enter process loss")
                    }
                    else {
                        //addItem
                        val uom = view.findViewById<SearchableSpinner>(R.id.uom_spinner).selectedItem as UOMModel
                        val item = RawItemModel(
                            selectedItem?.itemName!!,
                            selectedItem!!.itemId,
                            selectedItem!!.stockUomCode,
                            selectedItem!!.stockUomId,
                            view.findViewById<TextInputEditText>(R.id.raw_quantity_edit_text).text.toString().toFloat(),
                            view.findViewById<TextInputEditText>(R.id.average_edit_text).text.toString().toFloat(),
                            view.findViewById<TextInputEditText>(R.id.process_loss_edit_text).text.toString().toFloat(),

                            )
                        // The same model object is mutated and re-posted, so the indentDetail
                        // observer fires and rebuilds the list with the new row.
                        viewModel.indentDetail.value!!.let { data ->
                            data.itemList?.get(itemPosition)?.rawItemsList?.add(item)
                            viewModel.indentDetail.postValue(data)

                        }
                        selectedItem = null
                        view.findViewById<TextView>(R.id.item_search_text_view).text = "Select Item"
                        // Restores the single placeholder unit that the dropdown keeps disabled.
                        viewModel.uomList.postValue(arrayListOf(UOMModel(0, "Select Item First")))
                        view.findViewById<TextInputEditText>(R.id.raw_quantity_edit_text).setText("")
                        view.findViewById<TextInputEditText>(R.id.process_loss_edit_text).setText("")
                        view.findViewById<TextInputEditText>(R.id.average_edit_text).setText("")
                    }
                }

            })

    }

    /**
     * Recomputes the raw quantity field from mTotalPOqty, average and processLoss. With calType
     * "R": PO × average ÷ (1 − loss/100), so PO 100, average 2, loss 20 gives 200 ÷ 0.8 = 250.0.
     * Otherwise: PO × average × (1 + loss/100), so the same inputs give 200 × 1.2 = 240.0. Empty
     * fields count as 0; text that does not parse, such as ".", throws and leaves the field
     * unchanged.
     */
    fun updateRawQty() {
        try {
            val processLoss =
                if (requireView().findViewById<TextInputEditText>(R.id.process_loss_edit_text).text.toString().isEmpty()) {
                    0F
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.process_loss_edit_text).text.toString()
                        .toFloat()
                }

            val average =
                if (requireView().findViewById<TextInputEditText>(R.id.average_edit_text).text.toString().isEmpty()) {
                    0F
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.average_edit_text).text.toString()
                        .toFloat()
                }
            val calType = viewModel.indentDetail.value?.itemList?.get(itemPosition)?.rawCalType
            // Any other value, null included, takes the multiplicative branch; under "R" a loss of
            // 100 divides by zero and yields Infinity as a float.
            if (calType=="R") {
                requireView().findViewById<TextInputEditText>(R.id.raw_quantity_edit_text)
                    .setText((((mTotalPOqty * average) / ((1) - (processLoss / 100))).toString()))
            } else {
                requireView().findViewById<TextInputEditText>(R.id.raw_quantity_edit_text)
                    .setText((((mTotalPOqty * average) * ((1) + (processLoss / 100))).toString()))

            }


        } catch (e: Exception) {
            // Parse or view-lookup failures are only logged, so typing stays uninterrupted.
            Timber.e(e)
        }
    }

    /**
     * Removes the row at the adapter position from this item's rawItemsList, then re-posts the
     * same object so the observer rebuilds the adapter.
     */
    override fun onItemDeleteClick(position: Int) {
        viewModel.indentDetail.postValue(viewModel.indentDetail.value?.also { data ->
            data.itemList?.get(itemPosition)?.rawItemsList?.removeAt(position)
        })
    }
    }
