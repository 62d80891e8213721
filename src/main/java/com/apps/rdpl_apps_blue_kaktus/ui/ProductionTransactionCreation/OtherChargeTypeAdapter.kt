package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Context
import android.widget.ArrayAdapter
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel

/**
 * Spinner adapter for the other-charge types of the creation fragment's charges dialog.
 */
class OtherChargeTypeAdapter(private val fragment: ProductionTransactionCreationFragment, context: Context, textViewResourceId: Int) :
    ArrayAdapter<OtherChargesTypeModel>(context, textViewResourceId)
