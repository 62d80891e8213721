/*
 * On the main thread after the dependent dropdown lists are reloaded, stores them on the fragment,
 * restores each saved dropdown's selected position from the indent details, and rebuilds the
 * rv_spinner adapter. The same ArrayList becomes intentTypeDependentList1 and the value of
 * intentTypeDependentList, so marks written through either one are seen by both and by the
 * adapter. Any exception on the main path goes to the catch. If the view still exists, the catch
 * rebuilds the adapter from whatever the list holds at that point.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class IndentTypeDependentRetrySuccessRunnable(
    private val observer: IndentTypeDependentObserver1,
    private val t: ArrayList<IndentTypeDependent>
) : Runnable {


    override fun run() {
        // Set before the try, so allowed stays true even when the body throws.
        observer.fragment.allowed = true
        try {

            observer.fragment.intentTypeDependentList1 = t
            observer.fragment.intentTypeDependentList.postValue(observer.fragment.intentTypeDependentList1)
            // Direct assignment makes value readable at once for the loop below, while postValue
            // only takes effect later.
            observer.fragment.intentTypeDependentList.value =
                observer.fragment.intentTypeDependentList1
            // Mark, in the loaded lists, the entries that match the indent's saved dropdown values
            for (j in 0 until (observer.fragment.indentDetails.value?.indentDetails?.dropdownsValue
                ?: throw NullPointerException()).size) {
                // Entries whose data or dropDownName is null are skipped with continue. If
                // dropdownsValue itself is null, the loop bound throws NullPointerException, and
                // the catch then rebuilds the adapter with no positions restored.
                val data =
                    (observer.fragment.indentDetails.value?.indentDetails?.dropdownsValue?.get(j)?.data
                        ?: continue)
                val drop = observer.fragment.indentDetails.value?.indentDetails?.dropdownsValue?.get(
                    j
                )?.dropDownName
                // The wrapper built from the saved entry is used only to read the Key of its first
                // data item.
                val intentTypeDependentData =
                    IndentTypeDependent(data, drop ?: continue)
                if (intentTypeDependentData.data.isEmpty()) continue
                // Every loaded list and every entry in it is scanned, so a Key that matches in
                // several places marks each of them. Within one list the last match wins, and the
                // saved entry keeps the last match across all lists.
                for (k in 0 until (observer.fragment.intentTypeDependentList1.size)) {
                    for (n in 0 until (observer.fragment.intentTypeDependentList1[k].data.size)) {
                        // Only the first entry of each saved dropdown is compared; an empty data
                        // list is skipped.
                        if (observer.fragment.intentTypeDependentList1[k].data[n].Key.equals(intentTypeDependentData.data[0].Key)) {
                            // Positions are stored one-based: a match at n = 0 stores 1, and n = 2
                            // stores 3. value is the same list as intentTypeDependentList1 here,
                            // so both see the mark.
                            observer.fragment.intentTypeDependentList.value!![k].positionselected =
                                n + 1
                            // The same one-based position is written back into the saved dropdown
                            // entry.
                            observer.fragment.indentDetails.value?.indentDetails?.dropdownsValue?.get(
                                j
                            )?.positionselected = n + 1
                            Log.d("shhhh1", "" + n)
                        }
                    }
                }

            }
            // The two header labels are added only while list_string is empty, so repeated runs do
            // not duplicate them. The adapter receives the list's count alongside the list.
            if (observer.fragment.list_string.count() == 0) {
                observer.fragment.list_string.add("Indent Type")
                observer.fragment.list_string.add("Job No/Sampling")
            }



            // A new adapter is built on every run and replaces the fragment's previous one.
            // observer.pos is passed through unchanged.
            observer.fragment.newindentAdapter = NewindentAdapter(
                observer.fragment.context,
                observer.fragment.list_string.count(),
                observer.fragment.list_string,
                observer.fragment.intentTypeDependentList.value,
                observer.fragment.list_get_intent,
                observer.pos
            )
            observer.fragment.newindentAdapter.callback = observer.callback
            // view!! throws when the view is gone, which sends control to the catch. Both lookups
            // find the same rv_spinner view, which gets a LinearLayoutManager on the activity and
            // then the new adapter.
            val rvfea =
                observer.fragment.view!!.findViewById(R.id.rv_spinner) as RecyclerView
            rvfea.layoutManager = LinearLayoutManager(observer.fragment.activity)
            val rv =
                observer.fragment.view!!.findViewById(R.id.rv_spinner) as RecyclerView
            rv.adapter = observer.fragment.newindentAdapter
            // Each new adapter gets the fragment's current isclicable flag.
            observer.fragment.newindentAdapter.setclickabele(observer.fragment.isclicable)

            // On the main path the dialog is hidden last, so any earlier throw leaves that step to
            // the catch.
            DialogUtils.hideProgressDialog(observer.progressDialog)

        } catch (e: Exception) {
            // The fragment's view may be gone by the time this runs; then only the dialog is hidden.
            if (observer.fragment.view == null) {
                DialogUtils.hideProgressDialog(observer.progressDialog)
                return
            }

            // The catch repeats the header setup and adapter rebuild with whatever
            // intentTypeDependentList holds, so positions marked before the failure are kept.
            if (observer.fragment.list_string.count() == 0) {
                observer.fragment.list_string.add("Indent Type")
                observer.fragment.list_string.add("Job No/Sampling")
            }



            observer.fragment.newindentAdapter = NewindentAdapter(
                observer.fragment.context,
                observer.fragment.list_string.count(),
                observer.fragment.list_string,
                observer.fragment.intentTypeDependentList.value,
                observer.fragment.list_get_intent,
                observer.pos
            )
            observer.fragment.newindentAdapter.callback = observer.callback
            val rvfea =
                observer.fragment.view!!.findViewById(R.id.rv_spinner) as RecyclerView
            rvfea.layoutManager = LinearLayoutManager(observer.fragment.activity)
            val rv =
                observer.fragment.view!!.findViewById(R.id.rv_spinner) as RecyclerView
            rv.adapter = observer.fragment.newindentAdapter
            observer.fragment.newindentAdapter.setclickabele(observer.fragment.isclicable)
            // The dialog is hidden on this path too, so it closes whichever path finishes.
            DialogUtils.hideProgressDialog(observer.progressDialog)
        }
    }


}
