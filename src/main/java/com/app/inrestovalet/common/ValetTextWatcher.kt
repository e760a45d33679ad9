package com.app.inrestovalet.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Hands every change of one EditText's text to the listener, with that EditText.
 */
class ValetTextWatcher(private val editText: EditText, private val listener: TextChangedListener) : TextWatcher {

    interface TextChangedListener {
        fun onTextChanged(s: Editable, editext: EditText)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        listener.onTextChanged(s, editText)
    }
}
