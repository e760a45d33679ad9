/*
 * Runs the app end to end under Robolectric against stubServer: sign in, open the master screen,
 * save entries online or offline through ServerHelper, then drive SyncService's job, image sync,
 * FCM pushes and logout. Several statics outlive a test: NotificationHelper's manager, S3Utils'
 * config and JobIntentService's enqueuer map. They are reset in notifyThroughThisTestsApp and
 * stop, together with the stub server and the master activity, so no test reaches into the next.
 * Database checks go through db, which builds a ValetRepository on an IO thread for each call.
 */
package com.app.inrestovalet.sync

import android.app.NotificationManager
import android.app.Service
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Binder
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.app
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.fcm.FirebaseMessagingService
import com.app.inrestovalet.fcm.NotificationHelper
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.advance
import com.app.inrestovalet.dialogView
import com.app.inrestovalet.signIn
import com.app.inrestovalet.resetApp
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.stubServer
import com.app.inrestovalet.s3utils.S3Utils
import com.app.inrestovalet.syncservice.ImageSyncHelper
import com.app.inrestovalet.syncservice.SyncService
import com.app.inrestovalet.waitFor
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    /**
     * This is a getter, so each read fetches the manager of the current test's application.
     */
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun notifyThroughThisTestsApp() {
        // NotificationHelper keeps the NotificationManager of the first application of the JVM.
        NotificationHelper::class.java.getDeclaredField("mNotificationManager")
            .apply { isAccessible = true }.set(null, notificationManager)
    }

    /**
     * Runs the work enqueued for the JobIntentService [service] as JobScheduler would: binds the service, starts its
     * pending job with one work item, and destroys the service once the job has handed out all its work.
     */
    private fun runEnqueuedJob(service: Class<out Service>) {
        // single fails unless exactly one job is pending for this service class, so the app must
        // have enqueued it first.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.service.className == service.name }
        // The queue holds one work item; poll returns null once it is drained.
        val work = ConcurrentLinkedQueue(listOf(JobWorkItem(Intent(app, service))))
        val done = AtomicBoolean()
        val binder = Binder()
        // The proxy stands in for the system's job callback. dequeueWork hands out the queued item
        // and then null, setting done on the null; completeWork answers true; asBinder returns the
        // binder; every other call returns null.
        val callback = Proxy.newProxyInstance(service.classLoader, arrayOf(IJobCallback::class.java)) { _, method, _ ->
            when (method.name) { "dequeueWork" -> work.poll().also { done.set(it == null) }; "completeWork" -> true
                "asBinder" -> binder; else -> null }
        } as IJobCallback
        // Attaching the proxy lets the service's callback calls through the binder reach it in
        // process.
        binder.attachInterface(callback, IJobCallback.Stub.DESCRIPTOR)
        val controller = Robolectric.buildService(service).create()
        // onBind gives the JobIntentService's job interface; startJob passes the pending job's id
        // and extras along with the binder.
        IJobService.Stub.asInterface(controller.get().onBind(Intent(app, service))).startJob(
            JobParameters(binder, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null))
        // done turns true only when the service asks for more work and gets none, so all work has
        // been handed out.
        waitFor { done.get() }
        controller.destroy()
    }

    /**
     * The controller is kept so stop can close the master screen after each test.
     */
    private var controller: ActivityController<ValetMasterActivity>? = null

    /**
     * Closes the master screen (its minute timer with it) and the stub server, and forgets the S3 config fetched from
     * it and the job enqueuers holding this test's JobScheduler, so nothing reaches the next test.
     */
    @After
    fun stop() {
        // An activity already destroyed, such as one left by logout, is skipped rather than run
        // through its lifecycle again.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        stubServer.stop()
        // Clearing the cached config makes the next test fetch it from its own stub server.
        S3Utils::class.java.getDeclaredField("mS3Config").apply { isAccessible = true }.set(null, null)
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Signs in with [pin] and opens the master screen the app started, once its first load is done. */
    private fun openMaster(pin: String = "1111"): ValetMasterActivity {
        // signIn(pin) provides the intent the master screen is built with.
        val master = Robolectric.buildActivity(ValetMasterActivity::class.java, signIn(pin)).setup().also { controller = it }.get()
        // The check repeats until the swipe refresh stops, which marks the end of the first load.
        waitFor { advance(100); master.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing == false }
        return master
    }

    /**
     * A new repository runs each call on Dispatchers.IO, matching how the app reads Room off the
     * main thread.
     */
    private fun <T> db(block: ValetRepository.() -> T) = runBlocking(Dispatchers.IO) { ValetRepository(app).block() }

    /** ServerHelper as the add-entry screen uses it, online or offline as the network is. */
    private val serverHelper get() = ServerHelper(app, object : ServerHelper.OnServerResponseListener {
        override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {}
        override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {}
        override fun onErrorResponse(error: VolleyError) {}
    })

    /**
     * A random local id keeps entries from colliding across cars and tests.
     */
    private fun newCar(number: String) = Car().apply {
        clientLocalId = UUID.randomUUID().toString()
        carNumSplit = CarNumber().apply { state = "KA"; districtNo = "01"; districtCode = "AB"; this.number = number }
        carNumber = "KA01AB$number"
        guestname = "Guest $number"
        guestphoneno = "9876543210"
    }

    /**
     * 1 means sent, 0 means pending, and null means no entry exists.
     */
    private fun synced(localId: String) = db { getEntry(localId)?.synced }

    /**
     * single fails if the server holds no car, or more than one, for the local id.
     */
    private fun serverCar(localId: String) = stubServer.cars.single { it["clientLocalId"].asString == localId }

    /**
     * The toast uses a custom view, so the text is read from its toast_message view.
     */
    private fun latestToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message).text.toString()

    /**
     * Each push gets a new service instance; the app reads the message type from "Type" and the
     * outlet from "resId".
     */
    private fun push(type: String, outlet: String) = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("valet@fcm").addData("Type", type).addData("resId", outlet).build())

    @Test
    fun workSavedOfflineIsSentWhenANetworkComesUp() {
        val master = openMaster()
        val edited = newCar("1234")
        // The second argument is false for a new entry; it is true below for an edit of a saved
        // one.
        serverHelper.addOrUpdateEntry(edited, false)
        waitFor { synced(edited.clientLocalId) == 1 }
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetworkInfo
        // A null active network makes the device offline, so the edit and the new car stay in Room
        // with synced 0.
        shadowOf(cm).setActiveNetworkInfo(null)
        serverHelper.addOrUpdateEntry(db { getEntry(edited.clientLocalId)!! }.apply { guestname = "Edited offline" }, true)
        val added = newCar("5678")
        serverHelper.addOrUpdateEntry(added, false)
        waitFor { synced(edited.clientLocalId) == 0 && synced(added.clientLocalId) == 0 }

        shadowOf(cm).setActiveNetworkInfo(network)
        // Restoring the network and firing onAvailable lets the app enqueue SyncService, which
        // runEnqueuedJob then runs.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        runEnqueuedJob(SyncService::class.java)

        waitFor { synced(edited.clientLocalId) == 1 && synced(added.clientLocalId) == 1 }
        // The offline edit reached the server, not just the first online version.
        assertEquals("Edited offline", serverCar(edited.clientLocalId)["guestname"].asString)
        assertEquals("Guest 5678", serverCar(added.clientLocalId)["guestname"].asString)
        waitFor { latestToast() == app.getString(R.string.sync_completed) }
        // 9006 made the master screen reload its lists from Room.
        waitFor { master.findViewById<RecyclerView>(R.id.car_entry_list_drop).adapter?.itemCount == 2 }
    }

    @Test
    fun syncEndsWhenTheServerCannotBeReached() {
        openMaster()
        val car = newCar("2468")
        // The car is saved straight to Room as unsynced, without trying the server.
        db { addOrUpdateEntry(car, 0) }
        // The server is stopped before the network callback, so the sync can't reach it.
        stubServer.stop()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        runEnqueuedJob(SyncService::class.java)

        // isSyncing must fall back to false after the failure, and the entry stays pending.
        waitFor { !app.isSyncing }
        assertEquals(0, synced(car.clientLocalId))
    }

    /** An entry saved offline whose photo is uploaded but not yet sent with it. */
    private fun unsentEntryWithUploadedPhoto(number: String) = newCar(number).also { car ->
        db { addOrUpdateEntry(car, 0) }
        // The photo already has an S3 URL and confirm 1 and no local path, so only the entry still
        // needs sending.
        db { saveImage(CarImage().apply { localId = car.clientLocalId; s3Url = "${SessionManager.SERVER_URL}/example-bucket/$number.jpg"; localPath = ""; confirm = 1 }) }
    }

    /** Runs one image-sync pass as the sync icon does, until it reports its end (state 0). */
    private fun imageSyncEnds() {
        // States are collected in a thread-safe queue because the observer may be called off the
        // test thread.
        val states = ConcurrentLinkedQueue<Int>()
        ImageSyncHelper().syncImageData(object : ImageSyncHelper.ImageSyncObserver {
            override fun onImageSyncStateChanged(state: Int, message: String) { states.add(state) }
        })
        waitFor { ImageSyncHelper.STATE_IDLE in states }
    }

    @Test
    fun imageSyncEndsWhenAnEntryIsRefusedOrTheServerCannotBeReached() {
        openMaster()
        // The stub server below holds a parked car with the same number, so sending this entry is
        // refused.
        val refused = unsentEntryWithUploadedPhoto("7777")
        // Another device has parked a car with the same number meanwhile.
        stubServer.cars.add(JsonParser.parseString("""{"_id": "srv-7", "clientLocalId": "srv-7", "restoUqId": "outlet-1",
            "status": 2, "carNumber": "KA-01-AB-7777"}""").asJsonObject)
        imageSyncEnds()
        // The refused entry is deleted from Room rather than left pending.
        assertNull(db { getEntry(refused.clientLocalId) })

        val unsent = unsentEntryWithUploadedPhoto("8888")
        // With the server stopped, the pass must still end, and the entry stays unsynced.
        stubServer.stop()
        imageSyncEnds()
        assertEquals(0, synced(unsent.clientLocalId))
    }

    @Test
    fun syncIconUploadsThePhotosAndResendsTheirEntry() {
        val master = openMaster()
        val car = newCar("4321")
        serverHelper.addOrUpdateEntry(car, false)
        waitFor { synced(car.clientLocalId) == 1 }
        // A 64-byte file stands in as the photo; the image has a local path but no S3 URL, so it
        // must be uploaded.
        val photo = File(app.filesDir, "car.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        db { saveImage(CarImage().apply { localId = car.clientLocalId; localPath = photo.path; confirm = 1 }) }
        val badge = master.findViewById<TextView>(R.id.unsynced_count)
        // The badge counts this one unuploaded image.
        waitFor { badge.visibility == View.VISIBLE && badge.text == "1" }

        master.findViewById<View>(R.id.sync_count_layout).performClick()

        waitFor { serverCar(car.clientLocalId)["images"].asJsonArray.size() == 1 }
        // The stub stored exactly one uploaded object; its key starts with the bucket named in the
        // S3 URLs.
        val key = stubServer.objects.keys.single()
        assertTrue(key.startsWith("example-bucket/"))
        // The entry's image URL is the server URL joined to the object key.
        assertEquals(SessionManager.SERVER_URL + "/" + key, serverCar(car.clientLocalId)["images"].asJsonArray[0].asString)
        // Once the sync finishes, the badge hides.
        waitFor { badge.visibility == View.GONE && !app.isSyncing }
    }

    @Test
    fun pushForTheOutletRingsRefreshesAndCanBeMuted() {
        val master = openMaster()
        // A server-side pickup request for the signed-in outlet, with status 2, which the VPR push
        // should pull into Room.
        stubServer.cars.add(JsonParser.parseString("""{"_id": "srv-1", "clientLocalId": "srv-1", "restoUqId": "outlet-1",
            "guestname": "Guest 9999", "guestphoneno": "9876543210", "status": 2, "carNumber": "KA01AB9999",
            "carNumSplit": {"state": "KA", "districtNo": "01", "districtCode": "AB", "number": "9999"}}""").asJsonObject)

        push("VPR", "outlet-1")

        waitFor { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        val notification = shadowOf(notificationManager).allNotifications.single()
        // The notification's text is read from its standard extras key.
        assertEquals(app.getString(R.string.pickup_request_received), notification.extras.getString("android.text"))
        // The pulled car is stored under its clientLocalId, srv-1.
        waitFor { db { getEntry("srv-1") } != null }

        val sound = app.isNotificationSoundEnabled
        // The custom notification layout is inflated and its sound button clicked, which flips the
        // app's sound setting.
        notification.contentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.sound).performClick()
        waitFor { app.isNotificationSoundEnabled != sound }

        // Renaming the lot on the stub lets the test see that the VPL push fetched the parking
        // lots again.
        stubServer.parkingLots[0].addProperty("name", "Renamed by push")
        push("VPL", "outlet-1")
        waitFor { runBlocking(Dispatchers.IO) { ValetRoomDatabase.getInstance(app).valetConfigDao().getAllParkingLots() }
            .any { it.name == "Renamed by push" } }
    }

    @Test
    fun pushWithoutSessionOrForAnotherOutletIsIgnored() {
        // With no session, the VPR push must raise nothing.
        resetApp()
        push("VPR", "outlet-1")
        openMaster()
        // While signed in, a push for another outlet is ignored too.
        push("VDR", "outlet-2")
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    @Test
    fun masterStartWithoutTokenSendsNothingWhenFirebaseCannotBeReached() {
        openMaster()
        val task = FirebaseInstanceId.getInstance().instanceId
        // With no reachable Firebase the token task fails; the long timeout leaves room for its
        // retries.
        waitFor(60000) { task.isComplete }
        assertFalse(task.isSuccessful)
        assertNull(SessionManager.fcmToken)
        // Without a token, neither an FCM id nor an app version is sent to the server.
        assertTrue(stubServer.fcmIds.isEmpty() && stubServer.appVersions.isEmpty())
    }

    @Test
    fun employeeLogoutClearsThePushRegistration() {
        val master = openMaster()
        // The registration is keyed by the device's ANDROID_ID, or an empty string if there is
        // none.
        stubServer.fcmIds[Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()] = JsonObject()
        master.findViewById<View>(R.id.overflowView).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup menu's listener is called directly with the logout item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.emp_logout))
        // Logout only proceeds after the confirmation dialog's positive button.
        dialogView(master, "conf_dialog").findViewById<View>(R.id.positive_button).performClick()
        // Logout deletes the device's push registration from the server.
        waitFor { stubServer.fcmIds.isEmpty() }
        // Logout ends on the PIN login screen.
        waitFor { shadowOf(app).nextStartedActivity?.component?.className == PinLoginActivity::class.java.name }
    }
}
