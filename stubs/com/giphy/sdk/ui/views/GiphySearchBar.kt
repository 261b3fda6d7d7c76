// Stand-in for the GIPHY SDK's search bar: a text field that can hide the soft keyboard.
package com.giphy.sdk.ui.views

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class GiphySearchBar(context: Context) : EditText(context) {
    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
