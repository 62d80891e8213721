/*
 * On click, copies the save response's message into the detail text view inside the given prompt
 * view; the clicked view itself is ignored, so any view can carry this listener.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.view.View
import android.widget.TextView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP

class SavingPromptClickListener(private val prompt : View, private val savingApiResponseMIP: SaveApiResponseModelMIP): View.OnClickListener {

    override fun onClick(view: View?) {
        var errorSavingMessage = prompt.findViewById<TextView>(R.id.error_detailed_message_text_view)
        errorSavingMessage.text = savingApiResponseMIP.message
    }

}
