package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.text.Editable
import android.text.TextWatcher

/**
 * Attached to the comment field; it is given nothing to act on, so typing changes nothing else.
 */
class CommentTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
