/*
 * Runs an image sync as a background WorkManager job, logging when it starts and again when the
 * helper's observer reports the idle state.
 */
package com.app.inrestovalet.syncservice

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.logging.Logger

class ImageSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        val Log = Logger.getLogger(ImageSyncWorker::class.java.name)
    }

    override fun doWork(): Result {
        Log.info("Sync Started in Background")
        ImageSyncHelper().syncImageData(object : ImageSyncHelper.ImageSyncObserver {
            override fun onImageSyncStateChanged(state: Int, message: String) {
                // Only the idle state is logged; other states and their messages are ignored.
                if (state == ImageSyncHelper.STATE_IDLE) {
                    Log.info("Sync Completed")
                }
            }
        })
        // Success is returned whatever states the observer reported.
        return Result.success()
    }
}
