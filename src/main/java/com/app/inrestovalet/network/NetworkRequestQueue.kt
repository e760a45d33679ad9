/*
 * Holds one app-wide Volley request queue built from the application context, plus a connectivity
 * check. The singleton comes from instance or sInstance, both backed by the same Holder object.
 * The queue itself is made the first time requestQueue is read.
 */
package com.app.inrestovalet.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.app.inrestovalet.common.ValetApplication

class NetworkRequestQueue private constructor() {
    private object QUEUE {
        private val queue = createRequestQueue()

        fun getQueue(): RequestQueue {
            return queue
        }

        private fun createRequestQueue(): RequestQueue {
            return Volley.newRequestQueue(ValetApplication.instance)
        }
    }

    val requestQueue: RequestQueue by lazy {
        QUEUE.getQueue()
    }

    fun <T> addToRequestQueue(req: Request<T>, tag: String) {
        // The tag lets cancelPendingRequests cancel every queued request that was added with the
        // same tag.
        req.tag = tag
        requestQueue.add(req)
    }

    fun cancelPendingRequests(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    val isNetworkConnected: Boolean
        get() {
            val cm = ValetApplication.instance
                    .getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager

            val networkInfo: NetworkInfo? = cm.activeNetworkInfo
            // When there is no active network the info is null, which counts as not connected.
            return networkInfo?.isConnected ?: false
        }
    @JvmName("networkConnected") fun isNetworkConnected() = isNetworkConnected

    private object Holder {
        val INSTANCE = NetworkRequestQueue()
    }

    companion object {
        val instance: NetworkRequestQueue
            /**
             * Synchronized on top of the lazy, which is itself synchronized by default.
             */
            @Synchronized get() = sInstance
        @JvmName("instanceRef") fun getInstance() = instance

        val sInstance: NetworkRequestQueue by lazy {
            Holder.INSTANCE
        }
        @JvmName("sInstanceRef") fun getSInstance() = sInstance
    }
}
