package com.lorvatro.englishschools.base

import android.content.Context

interface BaseView {

    /**
     * Contextual interface
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getViewContext") // Fragment.getContext() would clash with a getContext() getter
    val context: Context

    /**
     * Shows a progress bar for the duration of an operation
     */
    fun showProgressbar()

    /**
     * Hides the progress bar
     */
    fun hideProgressbar()

    /**
     * Shows an error view
     */
    fun showError()

    /**
     * Shows a no result view
     */
    fun showNoResult()


    /**
     * Separate from showError, so connectivity failures can be shown differently from other
     * errors.
     */
    fun showNetworkFailure()
}

fun BaseView.getContext(): Context = context
