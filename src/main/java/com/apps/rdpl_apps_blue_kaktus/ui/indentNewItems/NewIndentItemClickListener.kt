/*
 * Opens the item picker dialog for the selected item group type when the view is clicked. The
 * chosen item goes to the fragment's setItem and the dialog is dismissed. Without a group, a toast
 * is shown instead.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.view.View
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class NewIndentItemClickListener(private val mFragment: NewIndentItemFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // mSelectedItemGroupType must already be set, and an id of 0 or less counts as no group
        // chosen.
        if (mFragment.mSelectedItemGroupType!!.itemGroupTypeId > 0) {
            val dialog = ItemDialogFragment(mFragment.generaltypekey, mFragment.mSelectedItemGroupType!!.itemGroupTypeId)
            dialog.fragmentInteraction = (object : ItemDialogFragment.FragmentInteraction {
                override fun onItemSelected(itemModel: ItemModel) {
                    mFragment.setItem(itemModel)
                    dialog.dismiss()
                }
            })
            dialog.show(mFragment.fragmentManager!!, "Dialog")
        } else {
            Utils.showToast(mFragment.context,"Select Item Group First")
        }
    }

}
