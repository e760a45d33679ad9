/*
 * Returns a coroutine block that drives the master view's swipe-refresh spinner: turning it on is
 * applied at once, while turning it off is posted to run 500 ms later.
 */
package com.app.inrestovalet.riblet.master

import android.os.Handler

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.inrestovalet.R

import kotlinx.coroutines.CoroutineScope

internal fun SetRefreshingBlock(masterView: ValetMasterView, isRefreshing: Boolean): suspend CoroutineScope.() -> Unit = { with(masterView) {
    if(isRefreshing) {
        val mSwipeRefreshLayout: SwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout.isRefreshing = isRefreshing
    }else{
        // Handler() binds to the looper of the thread running the block, so that thread must have
        // one.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val mSwipeRefreshLayout: SwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout)
                mSwipeRefreshLayout.isRefreshing = false
            }
        }, 500)
    }
} }
