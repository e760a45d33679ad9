/*
 * Uploads unsynced car images to an S3 bucket, then sends each car entry still marked for image
 * sync to the server, one request at a time. syncImageData drives the run. It makes sure an S3
 * config is present and waits until syncCarImages reports that every image has finished. Then it
 * reads the pending entries and sends the first one. Each server answer, whether success,
 * rejection or network error, ends in onSuccessResponse, which sends the next entry or calls
 * syncCompleted. mState stops runs from overlapping, and registered observers hear each state
 * change until the run ends and the list is cleared.
 */
package com.app.inrestovalet.syncservice

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.android.volley.VolleyError
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import com.app.inrestovalet.s3utils.S3Utils

import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Logger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImageSyncHelper : ServerHelper.OnServerResponseListener {

    val log = Logger.getLogger(ImageSyncHelper::class.java.name)
    /**
     * Holds STATE_IDLE or STATE_IN_PROGRESS; only syncImageData moves it to in progress, and
     * syncCompleted or a failed config fetch return it to idle.
     */
    var mState = STATE_IDLE
    /**
     * Observers of the current run; emptied whenever a run ends, so the next run starts with only
     * its own callers.
     */
    var mListeners: MutableList<ImageSyncObserver> = ArrayList()
    /**
     * Assigned at the start of every syncImageData call, so it must not be used before the first
     * call.
     */
    private lateinit var mServerHelper: ServerHelper
    /**
     * Car entries waiting to be sent to the server, filled after the image phase and walked in
     * order by mUnsyncedEntryIndex.
     */
    private var mUnsyncedEntriesList: ArrayList<Car> = ArrayList()
    /**
     * Position of the entry whose server answer is awaited; onErrorResponse reads it to know which
     * car the error belongs to.
     */
    private var mUnsyncedEntryIndex = 0

    companion object {
        //state constants
        const val STATE_IDLE = 0
        const val STATE_IN_PROGRESS = 2
    }

    interface ImageSyncObserver {
        fun onImageSyncStateChanged(state: Int, message: String)
    }

    /**
     * Duplicates are kept, so an observer added twice is told of each change twice.
     */
    private fun addObserver(listner: ImageSyncObserver) {
        mListeners.add(listner)
    }

    fun clearObservers() {
        mListeners.clear()
    }

    /**
     * Observers are called in the order they were added, on whichever thread reports the change.
     */
    fun sendObserverMessage(state: Int, message: String) {
        for (observer in mListeners) {
            observer.onImageSyncStateChanged(state, message)
        }
    }

    fun syncImageData(observer: ImageSyncObserver) {
        val context = ValetApplication.instance.applicationContext
        mServerHelper = ServerHelper(context, this)

        // The observer is added before the state check, so a caller arriving during a running sync
        // still receives that run's final message.
        addObserver(observer)

        log.info("syncImageData")

        // A call made while a run is in progress only logs and leaves the running sync to notify
        // it.
        if (mState == STATE_IDLE) {
            log.info("syncImageData initiating")
            mState = STATE_IN_PROGRESS
            sendObserverMessage(mState, "Sync Is Running")

            fetchS3Config { isSuccess ->
                if (isSuccess) {
                    // Image upload and the server requests run on a coroutine rather than on the
                    // thread that delivered the config result.
                    GlobalScope.launch {
                        syncCarImages {
                            log.info("Image sync is complete")
                            mUnsyncedEntriesList.clear()
                            // The entry list is read only after every image has finished,
                            // replacing the previous list.
                            mUnsyncedEntriesList = ArrayList(
                                ValetRepository(ValetApplication.instance)
                                    .getUnsyncedEntries(ValetRepository.UnsyncedDataType.IMAGE_SYNC)
                            )

                            if (mUnsyncedEntriesList.size > 0) {
                                // Only one entry is sent here; each following entry is sent from
                                // onSuccessResponse once the previous one is answered.
                                mServerHelper.addOrUpdateEntry(
                                    mUnsyncedEntriesList[mUnsyncedEntryIndex], true
                                )
                            } else {
                                // With no entries to send, the run ends here, since
                                // onSuccessResponse would never be reached.
                                syncCompleted()
                            }
                        }
                    }
                } else {
                    // A missing S3 config ends the run before any upload, returning to idle so a
                    // later call can try again.
                    mState = STATE_IDLE
                    ImageSyncWorker.Log.info("Sync Completed With error")
                    sendObserverMessage(mState, "Sync Completed With Errors")
                    clearObservers()
                }
            }

        } else {
            log.info("Sync is already running")
        }
    }

    /**
     * The config cached in S3Utils is reused; only when it is absent is it fetched through the
     * repository, whose result is passed on unchanged.
     */
    private fun fetchS3Config(function: (Boolean) -> Unit) {
        if (S3Utils.getS3Config() == null) {
            ValetRepository(ValetApplication.instance).fetchS3Config { function(it) }
        } else {
            function(true)
        }
    }

    /**
     * The callback fires once every image has either completed, errored or been passed over for
     * want of a local file or an uploader. With no unsynced images it still fires, on a coroutine.
     */
    fun syncCarImages(callback: () -> Unit) {
        val model = ValetViewModel(ValetApplication.instance)
        val imagesList = model.unsyncedImages

        if (imagesList.isNotEmpty()) {
            val size = imagesList.size
            val transferUtility = S3Utils.getS3Utility()
            // Atomic because transfer listeners and coroutines may count from different threads.
            val completedCount = AtomicInteger()
            // Counts one image as finished (failed or passed over), firing the callback after the last.
            fun finishOne() {
                if (completedCount.incrementAndGet() == size) GlobalScope.launch { callback() }
            }

            imagesList.forEachIndexed { _, image ->
                if (!image.localPath.isNullOrEmpty()) {
                    image.localPath?.let { path ->
                        S3Utils.compressFile(path)
                        val file = File(path)
                        // The millisecond prefix keeps repeated uploads of the same file name
                        // apart; for example, photo.jpg sent at 123 becomes 123_photo.jpg.
                        val key = "${System.currentTimeMillis()}_" + file.name
                        val observer = transferUtility?.upload(
                            S3Utils.getS3Config()?.bucket,
                            key,
                            file,
                            CannedAccessControlList.PublicRead
                        )
                        // A null uploader or upload handle counts the image as finished at once,
                        // so the callback still fires.
                        if (observer != null) {
                            observer.setTransferListener(object : TransferListener {
                                override fun onStateChanged(id: Int, state: TransferState) {
                                    when (state) {
                                        // Only COMPLETED here and onError below count an image;
                                        // every other state leaves the counter untouched.
                                        TransferState.COMPLETED -> {
                                            GlobalScope.launch {
                                                val keyPath = S3Utils.getObjectUrl(observer.bucket, observer.key)
                                                // The update record copies only id and localId from
                                                // the source image, clears localPath and stores the
                                                // object URL as s3Url.
                                                val uploadedImage = CarImage()
                                                uploadedImage.id = image.id
                                                uploadedImage.synced = 0
                                                uploadedImage.localPath = ""
                                                uploadedImage.s3Url = keyPath
                                                uploadedImage.localId = image.localId
                                                uploadedImage.confirm = 1
                                                model.onImageUploadedToS3(uploadedImage)
                                                // Counted after onImageUploadedToS3 returns and
                                                // called on this same coroutine, so the last
                                                // completed image is recorded before the callback
                                                // runs.
                                                if (completedCount.incrementAndGet() == size) {
                                                    callback()
                                                }
                                            }
                                        }
                                        else -> {

                                        }
                                    }

                                }

                                override fun onProgressChanged(
                                    id: Int,
                                    bytesCurrent: Long,
                                    bytesTotal: Long
                                ) {
                                }

                                override fun onError(id: Int, ex: Exception) {
                                    finishOne()
                                }
                            })
                        } else finishOne()
                    }
                } else finishOne()
            }
        } else {
            GlobalScope.launch { callback() }
        }

    }

    /**
     * Trace with three entries: after index 0 is answered, 3 > 1 sends entry 1; after index 1, 3 >
     * 2 sends entry 2; after index 2, 3 > 3 is false and syncCompleted ends the run.
     */
    override fun onSuccessResponse(
        car: Car,
        responseText: String,
        responseType: ServerHelper.ServerResponseType
    ) {
        // Upload the next unsynced entry, or finish once the list is exhausted
        if (mUnsyncedEntriesList.size > mUnsyncedEntryIndex + 1) {
            // Pre-increment moves the index onto the entry being sent, which onErrorResponse
            // relies on.
            mServerHelper.addOrUpdateEntry(
                mUnsyncedEntriesList[++mUnsyncedEntryIndex], true
            )
        } else {
            syncCompleted()
        }
    }

    /**
     * Observers are cleared after the final message, so each hears the end of the run once.
     */
    fun syncCompleted() {
        mState = STATE_IDLE
        ImageSyncWorker.Log.info("Sync Completed")
        sendObserverMessage(mState, "Sync Completed")
        clearObservers()
    }

    /**
     * A VolleyError carries no car, so the entry at the current index is reported, always as an
     * EDIT response.
     */
    override fun onErrorResponse(error: VolleyError) {
        // A network error moves on to the next entry as a rejection does.
        onFailureResponse(mUnsyncedEntriesList[mUnsyncedEntryIndex], error.toString(), ServerHelper.ServerResponseType.EDIT)
    }

    override fun onFailureResponse(
        car: Car,
        responseText: String,
        responseType: ServerHelper.ServerResponseType
    ) {
        // A rejected entry does not stop the remaining ones from being sent.
        onSuccessResponse(car, responseText, responseType)
    }
}
