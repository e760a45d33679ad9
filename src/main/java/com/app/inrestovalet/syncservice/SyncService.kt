package com.app.inrestovalet.syncservice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import androidx.core.app.JobIntentService
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import java.util.Hashtable
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Uploads unsynced new cars one at a time, then sends all edited cars at once, and counts
 * outstanding responses per kind in syncRequestQueue.
 */
class SyncService : JobIntentService(), ServerHelper.OnServerResponseListener {
    // server integration
    private lateinit var mServerHelper: ServerHelper
    // handler used to show toasts
    private val mHandler = Handler()
    // Unsynced Data
    private var mUnsyncedNewEntryIndex: Int = 0
    internal var mUnsyncedNewEntriesList = ArrayList<Car>()
    internal var mUnsyncedEditEntriesList = ArrayList<Car>()
    // key value pair of sync status (8001: new entries, 8002: edited entries) and the number of entries to be synced
    private var syncRequestQueue = Hashtable<Int, Int>()

    override fun onCreate() {
        super.onCreate()
        val context = ValetApplication.instance.applicationContext
        // Create server helper
        mServerHelper = ServerHelper(context, this)
    }

    /**
     * Initiate background sync with server
     *
     * @param intent
     */
    override fun onHandleWork(intent: Intent) {
        // Stays true until showSyncCompletedMessage finds both counts at zero.
        ValetApplication.instance.isSyncing = true
        getUnsyncedEntries()

        // Notify user
        mHandler.post { ValetApplication.instance.showSuccessToast(ValetApplication.instance, ValetApplication.instance.getResources().getString(R.string.sync_started)) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Load all unsynced entries from the repository, then sync them to server
     */
    private fun getUnsyncedEntries() {

        // onHandleWork returns before this coroutine finishes, so loading and sending continue
        // after the call.
        GlobalScope.launch {

            val getTask: Deferred<Unit> =  async(Dispatchers.IO) {
                mUnsyncedNewEntriesList.clear()
                mUnsyncedEditEntriesList.clear()
                mUnsyncedNewEntriesList = ValetRepository(ValetApplication.instance).getUnsyncedEntries(ValetRepository.UnsyncedDataType.ADD)
                mUnsyncedEditEntriesList = ValetRepository(ValetApplication.instance).getUnsyncedEntries(ValetRepository.UnsyncedDataType.EDIT)
            }

            // The lists must be loaded before syncToServer reads their sizes.
            getTask.await()


            syncToServer()
        }
    }

    /**
     * Determine if there exists unsynced entries and either sync them to server or display sync message to user
     */
    internal fun syncToServer() {
        // Both kinds are zeroed first so that showSyncCompletedMessage can complete when neither
        // list has entries.
        syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] = 0
        syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES] = 0
        if (mUnsyncedNewEntriesList.size > 0) {
            syncNewEntries()
        } else if (mUnsyncedEditEntriesList.size > 0) {
            syncEditEntries()
        } else {
            showSyncCompletedMessage()
        }
    }

    /**
     * Start syncing the new unsynced entries to server, one entry at a time
     */
    private fun syncNewEntries() {
        mUnsyncedNewEntryIndex = 0
        // Each ADD response sends the next entry. With 3 entries the count goes 3→2 (sends index
        // 1), 2→1 (index 2), then 1→0 (moves on to edits).
        syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] = mUnsyncedNewEntriesList.size
        mServerHelper.addOrUpdateEntry(mUnsyncedNewEntriesList[mUnsyncedNewEntryIndex],false)
    }

    /**
     * Iterate through edited unsynced entries and sync each of them to server
     */
    private fun syncEditEntries() {
        // Unlike new entries, every edit is sent without waiting, and each EDIT response lowers
        // this count by one.
        syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES] = mUnsyncedEditEntriesList.size
        val length = mUnsyncedEditEntriesList.size
        for (i in 0 until length) {
            mServerHelper.addOrUpdateEntry(mUnsyncedEditEntriesList[i],true)
        }
    }

    /**
     * Show toast message to user after both new and edit unsynced entries sync to server are complete
     */
    private fun showSyncCompletedMessage() {
        // Returns while either kind still awaits responses. An empty queue, as after clearAllData,
        // passes through.
        if (syncRequestQueue.size != 0 && (syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] != 0 || syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES] != 0)) {
            return
        }
        clearAllData()
        ValetApplication.instance.isSyncing = false

        GlobalScope.launch (Dispatchers.Main) {
            mHandler.post { ValetApplication.instance.showSuccessToast(ValetApplication.instance, ValetApplication.instance.getResources().getString(R.string.sync_completed)) }
            val updateListMsg= Message()
            updateListMsg.what= StringConstants.REFRESH_DATA_SYNC_COMPLETION
            //Notify to synced
            updateListMsg.obj = ""
            DatabaseNotifier.getInstance().sendMessage(updateListMsg)
        }
    }

    /**
     * Clear all hash maps and lists
     */
    private fun clearAllData() {
        syncRequestQueue.clear()
        mUnsyncedNewEntriesList.clear()
        mUnsyncedEditEntriesList.clear()
    }

    /**
     * Update hash map to determine when the sync operation is complete
     *
     * @param serverResponseType
     */
    private fun updateRequestQueue(serverResponseType: ServerHelper.ServerResponseType) {
        when (serverResponseType) {
            ServerHelper.ServerResponseType.ADD -> {
                var queueCount: Int? = syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES]
                // A null count means the queue was cleared, and the else branches then end the
                // sync.
                queueCount = if(queueCount != null) queueCount -1 else null
                if (queueCount != null && queueCount != 0) {
                    syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] = queueCount
                    // The pre-increment keeps the index below the list size. After k responses the
                    // count is n−k and the index is k.
                    mServerHelper.addOrUpdateEntry(mUnsyncedNewEntriesList[++mUnsyncedNewEntryIndex],false)
                } else if (mUnsyncedEditEntriesList.size > 0) {
                    syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] = 0
                    syncEditEntries()
                } else {
                    syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] = 0
                    showSyncCompletedMessage()
                }
            }
            ServerHelper.ServerResponseType.EDIT -> {
                var queueCount: Int? = syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES]
                queueCount = if(queueCount != null) queueCount -1 else null
                if (queueCount != null && queueCount != 0) {
                    syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES] = queueCount
                } else {
                    syncRequestQueue[StringConstants.SYNC_EDIT_ENTRIES] = 0
                    showSyncCompletedMessage()
                }
            }
            else -> {}
        }
    }

    /**
     * Callback method for all successful server responses
     * Updates the request queue to track the sync progress
     *
     * @param car
     * @param responseText message returned from service
     * @param responseType
     */
    override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        updateRequestQueue(responseType)
    }

    /**
     * Callback method for all failure server responses
     * Updates the request queue to track the sync progress
     *
     * @param car
     * @param responseText
     * @param responseType
     */
    override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        // Failures advance the queue like successes, so a rejected entry does not stop the
        // remaining uploads.
        updateRequestQueue(responseType)
    }

    /**
     * Callback method for all server failures
     *
     * @param error
     */
    override fun onErrorResponse(error: VolleyError) {
        // An error carries no type. New entries all go before any edit, so a new-entry count
        // above zero means the error was for a new entry.
        updateRequestQueue(if (syncRequestQueue[StringConstants.SYNC_NEW_ENTRIES] != 0) ServerHelper.ServerResponseType.ADD else ServerHelper.ServerResponseType.EDIT)
    }


    companion object {
        const val JOB_ID = 1000

        fun enqueueWork(context: Context, work: Intent) {
            // Every request uses the same JOB_ID, so all work for this service shares one job.
            JobIntentService.enqueueWork(context, SyncService::class.java, JOB_ID, work)
        }
    }
}
