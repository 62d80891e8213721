/*
 * Shows a dialog for splitting one store row's transfer quantity across its lots. The row is
 * picked by the "position" argument and read from the shared view model's LiveData chosen by
 * transType. Its lots are copied into lotData, which ATlotDataAdapter edits in place while the
 * adapter's callback keeps transferredQty and the total label in step. Saving writes the copied
 * lots and the total back into that row and posts the LiveData; closing any other way leaves the
 * view model unchanged.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STlotModel

class ATlotDataFragment : DialogFragment() {
    /**
     * Scoped to the hosting activity, so the rows edited here are the same objects the other stock
     * transfer screens observe.
     */
    val viewModel: StockTransferViewModel by activityViewModels()
    /**
     * Running total shown in the dialog; built from the lots' starting quantities, then moved by
     * each difference the adapter reports.
     */
    var transferredQty = 0F
    /**
     * Working list handed to the adapter; on save it becomes the row's lot list.
     */
    val lotData = ArrayList<STlotModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_at_lot_data, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // Canceling with back or an outside touch dismisses without saving, as the cancel button
        // does.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.cancel_dialog).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Leaves without writing lotData back, so edits made in the dialog are dropped.
                requireActivity().supportFragmentManager.popBackStackImmediate()
            }

        })
        val itemPosition = requireArguments().getInt("position")

        // Edit copies of the lots; they are written back only on save
        lotData.clear()
        // DEALLOCATION and TRANSFER both read from fromJobAllocationDetail; only ALLOCATION uses
        // free stock. The chosen LiveData must hold a value and the row must have lot data, or the
        // !! throws.
        when(viewModel.transType){
            StockTransferFragment.TransType.ALLOCATION -> {
                lotData.addAll(viewModel.freeStockDetail.value!!.storwiseData[itemPosition].lotWiseData!!.map{it.copy()})
            }
            StockTransferFragment.TransType.DEALLOCATION -> {
                lotData.addAll(viewModel.fromJobAllocationDetail.value!!.storwiseData[itemPosition].lotWiseData!!.map{it.copy()})
            }
            StockTransferFragment.TransType.TRANSFER ->{
                lotData.addAll(viewModel.fromJobAllocationDetail.value!!.storwiseData[itemPosition].lotWiseData!!.map{it.copy()})
            }
        }
        // Starting total; e.g. lots holding 2 and 3 give 5.
        for(model in lotData){
            transferredQty+=model.transferQty
        }
        requireView().findViewById<TextView>(R.id.total_qty_text_view).setText("${transferredQty}")
        requireView().findViewById<RecyclerView>(R.id.lot_data_rv).adapter = ATlotDataAdapter(lotData,object:ATlotDataAdapter.DataChange{
            override fun onQtyChange(prevValue: Float, newValue: Float) {
                // Applies only the difference; e.g. a total of 5 with one lot going from 2 to 6
                // becomes 9.
                transferredQty += newValue - prevValue
                requireView().findViewById<TextView>(R.id.total_qty_text_view).setText("${transferredQty}")
            }
        })
        requireView().findViewById<Button>(R.id.save_lot_data).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                when(viewModel.transType){
                    StockTransferFragment.TransType.ALLOCATION ->{
                        val freeStockDetail = viewModel.freeStockDetail
                        // The current value is changed in place and then posted; postValue
                        // delivers it to observers later on the main thread.
                        val updatedData = freeStockDetail.value!!
                        updatedData.storwiseData.get(itemPosition).transerredQty = transferredQty
                        updatedData.storwiseData.get(itemPosition).lotWiseData = lotData
                        freeStockDetail.postValue(updatedData)
                    }
                    StockTransferFragment.TransType.DEALLOCATION ->{
                        val allocatedToJobDetail = viewModel.fromJobAllocationDetail
                        val updatedData = allocatedToJobDetail.value!!
                        updatedData.storwiseData.get(itemPosition).transerredQty = transferredQty
                        updatedData.storwiseData.get(itemPosition).lotWiseData = lotData
                        allocatedToJobDetail.postValue(updatedData)
                    }
                    StockTransferFragment.TransType.TRANSFER ->{
                        val allocatedToJobDetail = viewModel.fromJobAllocationDetail
                        val updatedData = allocatedToJobDetail.value!!
                        updatedData.storwiseData.get(itemPosition).transerredQty = transferredQty
                        updatedData.storwiseData.get(itemPosition).lotWiseData = lotData
                        allocatedToJobDetail.postValue(updatedData)
                    }
                    else -> {

                    }
                }
                // Closes the dialog right after queuing the update.
                requireActivity().supportFragmentManager.popBackStackImmediate()
            }

        })
    }

}
