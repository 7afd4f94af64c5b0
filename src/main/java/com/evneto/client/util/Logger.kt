package com.evneto.client.util

import android.util.Log

/** The client's log, written to Android's log under the given tag. */
object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
