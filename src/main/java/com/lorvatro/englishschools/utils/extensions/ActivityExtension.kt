/*
 * Extension functions that hide the soft keyboard, with the same body for AppCompatActivity and
 * FragmentActivity, by passing the focused view's window token to the input method manager.
 */
package com.lorvatro.englishschools.utils.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

fun AppCompatActivity.hideKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Nothing happens unless some view is taking text input; with no focused view the token passed
    // is null.
    if (inputManager.isAcceptingText)
        inputManager.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            0
        )
}

fun FragmentActivity.hideKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if (inputManager.isAcceptingText)
        inputManager.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            0
        )
}
