/*
 * Lets ViewModelProvider build a ReturnItemsViewModel, which needs a ReturnItemData and
 * Application that the default factory cannot pass in.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemData

class ReturnViewModelFactory(private val returnItemData: ReturnItemData, private val application: Application) : ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Asking for ReturnItemsViewModel or one of its supertypes passes this check. Any other
        // class falls through to the exception.
        if (modelClass.isAssignableFrom(ReturnItemsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ReturnItemsViewModel(returnItemData, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
