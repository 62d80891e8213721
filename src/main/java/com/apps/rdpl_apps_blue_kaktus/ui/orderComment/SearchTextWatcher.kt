package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.text.Editable
import android.text.TextWatcher

import io.reactivex.subjects.PublishSubject

/**
 * Pushes each edit of the user search box into the pipe that the recipients dialog debounces and
 * filters on.
 */
class SearchTextWatcher(private val publishSubject: PublishSubject<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        publishSubject.onNext(s.toString())
    }
}
