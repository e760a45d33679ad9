/*
 * A callback that receives the string value passed to OnFCMChangeObserver.refresh.
 */
package com.app.inrestovalet.fcm

interface OnFCMRefreshListener {

    fun onRefreshChangeListener(value: String)
}
