/*
 * On the main thread after the dependent lists for a chosen indent type arrive, stores them on the
 * fragment and records the type in both indent_type_code_indnet0 and indent_type_code. It then
 * rebuilds the rv_spinner adapter with the observer's pos and callback. Unlike the retry runnable,
 * it restores no saved selections and adds no header labels.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class IndentTypeDependentSuccessRunnable (
    private val observer: IndentTypeDependentObserver,
    private val t: ArrayList<IndentTypeDependent>
) : Runnable {


    override fun run() {
        observer.fragment.intentTypeDependentList1 = t
        // Direct assignment lets the adapter below read the new lists at once.
        observer.fragment.intentTypeDependentList.value =
            observer.fragment.intentTypeDependentList1
        observer. fragment.indent_type_code_indnet0 = observer.type
        observer.fragment.indent_type_code = observer.type
        // The adapter and its callback are set on the fragment before the view check, so the
        // fragment holds the new adapter even when the view is gone.
        observer.fragment.newindentAdapter = NewindentAdapter(
            observer.fragment.context,
            observer.fragment.list_string.count(),
            observer.fragment.list_string,
            observer.fragment.intentTypeDependentList.value,
            observer.fragment.list_get_intent,
            observer.pos
        )
        observer.fragment.newindentAdapter.callback = observer.callback
        // The fragment's view may be gone by the time this runs; then only the dialog is hidden.
        val fragmentView = observer.fragment.view
        if (fragmentView == null) {
            DialogUtils.hideProgressDialog(observer.progressDialog)
            return
        }
        val rvfea = fragmentView.findViewById(R.id.rv_spinner) as RecyclerView
        rvfea.layoutManager = LinearLayoutManager(observer.fragment.activity)
        val rv = fragmentView.findViewById(R.id.rv_spinner) as RecyclerView
        rv.adapter = observer.fragment.newindentAdapter
        observer.fragment.newindentAdapter.setclickabele(observer.fragment.isclicable)
        DialogUtils.hideProgressDialog(observer.progressDialog)
    }
}
