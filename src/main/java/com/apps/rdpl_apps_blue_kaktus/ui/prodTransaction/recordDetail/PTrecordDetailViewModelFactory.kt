/*
 * A ViewModelProvider factory that passes the given transaction data and Application into
 * PTrecordDetailViewModel's constructor. Any class it cannot satisfy makes it throw
 * IllegalArgumentException.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionData

class PTrecordDetailViewModelFactory(private val prodTransactionData: ProdTransactionData, private val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check succeeds when the requested class is PTrecordDetailViewModel or one of its
        // supertypes, such as ViewModel itself.
        if (modelClass.isAssignableFrom(PTrecordDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PTrecordDetailViewModel(prodTransactionData, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
