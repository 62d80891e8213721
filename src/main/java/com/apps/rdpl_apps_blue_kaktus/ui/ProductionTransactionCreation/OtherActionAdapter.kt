package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter for the charge operation ("Add" / "Subtract") of the charges dialog.
 */
class OtherActionAdapter(private val fragment: ProductionTransactionCreationFragment, context: Context, textViewResourceId: Int) :
    ArrayAdapter<String>(context, textViewResourceId)
