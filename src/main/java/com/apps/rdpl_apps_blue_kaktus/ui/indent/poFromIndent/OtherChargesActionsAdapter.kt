package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter for the charge operation ("Add" / "Subtract") of OtherChargesDialogFragment.
 */
class OtherChargesActionsAdapter(private val mFragment: OtherChargesDialogFragment, context: Context, textViewResourceId: Int) :
    ArrayAdapter<String>(context, textViewResourceId)
