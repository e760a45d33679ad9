/*
 * A shared hub that passes an FCM-related string value to registered OnFCMRefreshListener objects.
 * Callers add and remove listeners. refresh posts the delivery through MainQueue, and only the
 * most recently registered listener receives it.
 */
package com.app.inrestovalet.fcm

import android.content.Context

import com.app.inrestovalet.common.MainQueue

class OnFCMChangeObserver(val context: Context) {

    companion object {
        private var sInstance: OnFCMChangeObserver? = null

        /**
         * The first call's context is kept; later calls return the same instance and ignore their
         * argument.
         */
        fun getInstance(context: Context): OnFCMChangeObserver {
            if (sInstance == null) {
                sInstance = OnFCMChangeObserver(context)
            }
            return sInstance as OnFCMChangeObserver
        }
    }

    /**
     * Kept in registration order with duplicates allowed, so the last element is the most recent
     * listener.
     */
    private val mListeners = ArrayList<OnFCMRefreshListener>()

    fun setOnFcmChangeListener(listener: OnFCMRefreshListener) {
        mListeners.add(listener)
    }

    fun removeFcmChangeListener(listener: OnFCMRefreshListener) {
        mListeners.remove(listener)
    }

    fun refresh(value: String) {
        MainQueue.post(Runnable {
            triggerOnChangeListener(value)
        })
    }

    // Only the most recently added listener is notified.
    private fun triggerOnChangeListener(value: String) {
        // Counts up once per element and ends at the last index, or stays -1 when no listener is
        // registered, so then nothing is called.
        var listenerIndex = -1
        for (index in mListeners.indices) {
            ++listenerIndex
        }
        if (listenerIndex != -1) {
            val onFCMRefreshListener: OnFCMRefreshListener = mListeners[listenerIndex]
            onFCMRefreshListener.onRefreshChangeListener(value)
        }
    }


}
