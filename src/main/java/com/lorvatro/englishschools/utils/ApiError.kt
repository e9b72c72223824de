/*
 * Turns a failed call's Throwable into a dialog for the user. It logs the message, then uses
 * Util.isNetworkThrowable to choose between the connection-failure text and the generic error
 * text, and shows either one through Util.showMsgDialog.
 */
package com.lorvatro.englishschools.utils

import android.content.Context
import android.util.Log
import com.lorvatro.englishschools.R

class ApiError {
    companion object {
        fun onError(t: Throwable, context: Context) {

            // A null message is logged as the text "null" rather than throwing.
            Log.e("Throwable: ", t.message.toString())
            // Any throwable not classed as a network failure gets the generic message.
            if (Util.isNetworkThrowable(t)) {
                //show network error msg
                onNetworkError(context)
            } else {
                onOtherErrors(context)
            }
        }

        private fun onNetworkError(context: Context) {
            val errorMsg = context.resources.getString(R.string.internet_failed_msg)
            Util.showMsgDialog(context, errorMsg)
        }

        private fun onOtherErrors(context: Context) {
            val errorMsg = context.resources.getString(R.string.error_msg)
            Util.showMsgDialog(context, errorMsg)
        }
    }
}
