/*
 * Builds IndentViewModel instances carrying the PO type, indent id and Application given to the
 * constructor, so a ViewModelProvider can create one with arguments; requesting any other
 * ViewModel class throws IllegalArgumentException.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class IndentViewModelFactory(
    private val poType: String,
    private val indentId: Int,
    private val application: Application
) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(IndentViewModel::class.java)) {
            return IndentViewModel(poType, indentId, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
