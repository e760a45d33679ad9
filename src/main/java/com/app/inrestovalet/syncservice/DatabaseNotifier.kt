/*
 * Hands sync messages to one registered master activity: a message with the sync-completion code
 * makes that activity refresh, and other codes are ignored. A single lazily created instance holds
 * the activity reference, which registerActivity sets and unregisterActivity clears.
 */
package com.app.inrestovalet.syncservice

import android.os.Handler
import android.os.Message
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.riblet.master.ValetMasterActivity

class DatabaseNotifier : Handler() {

    private var mActivity: ValetMasterActivity? = null

    companion object {
        /**
         * The no-argument Handler binds to the Looper of the thread that first reads this, so that
         * thread needs a Looper.
         */
        val sInstance: DatabaseNotifier by lazy {
            Holder.INSTANCE
        }

        @Synchronized
        fun getInstance(): DatabaseNotifier {
            return sInstance
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Sent when the database sync has completed
            StringConstants.REFRESH_DATA_SYNC_COMPLETION -> refreshDataOnSyncCompleted()
            else -> {
            }
        }
        super.handleMessage(msg)
    }

    private fun refreshDataOnSyncCompleted() {
        // Nothing happens if no activity is registered, for example after unregisterActivity.
        mActivity?.onActivityNotified()
    }

    fun registerActivity(activity: ValetMasterActivity) {
        mActivity = activity
    }

    fun unregisterActivity() {
        // Later completion messages are then dropped instead of reaching the old activity.
        mActivity = null
    }

    /**
     * Holds the single shared instance.
     */
    private object Holder {
        val INSTANCE = DatabaseNotifier()
    }
}
