/*
 * Posts, delays and cancels runnables on the application's main looper through one shared Handler.
 */
package com.app.inrestovalet.common

import android.os.Handler

object MainQueue {
    private var sHandler: Handler? = Handler(ValetApplication.instance.mainLooper)

    fun post(r: Runnable) {
        sHandler?.post(r)
    }

    fun postDelayed(r: Runnable, delayMillis: Long) {
        sHandler?.postDelayed(r, delayMillis)
    }

    /**
     * Removes every pending post of this exact Runnable instance.
     */
    fun cancel(r: Runnable) {
        sHandler?.removeCallbacks(r)
    }
}
