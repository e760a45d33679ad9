/*
 * Exercises the add-entry screen from the master screen's Add button through to the stub server
 * and Room. Each test signs in with PIN 1111 and opens ValetMasterActivity. Screens started for a
 * result are built by hand from the Intent the shadow records, and their results are fed back with
 * receiveResult, since Robolectric does not do either. The form is filled by typing into its
 * fields. The tests then check the result codes, the car stored at the server and in Room, the
 * lookups by phone and by number, photos, OCR scans, the close prompt, and each refusal the form
 * makes.
 */
package com.app.inrestovalet.addentry

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.advance
import com.app.inrestovalet.app
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.ocr.OcrCaptureActivity
import com.app.inrestovalet.ocr.TextRecognizer
import com.app.inrestovalet.riblet.base.ValetAlertBottomDialog
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.riblet.master.addentry.AddEntryActivity
import com.app.inrestovalet.riblet.master.addentry.CarNumberResultFragment
import com.app.inrestovalet.riblet.master.addentry.image.ValetImageActivity
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.signIn
import com.app.inrestovalet.stubServer
import com.app.inrestovalet.waitFor
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddEntryTest {
    private lateinit var master: ValetMasterActivity
    private var controller: ActivityController<ValetMasterActivity>? = null

    @Before
    fun openMasterScreen() {
        master = Robolectric.buildActivity(ValetMasterActivity::class.java, signIn("1111")).setup().also { controller = it }.get()
        // The screen reads the outlet's config from Room off the main thread before it shows its tabs.
        waitFor { master.findViewById<View>(R.id.add_new_parking) != null }
        // Lets the tabs' delayed setup run before a test clicks anything.
        advance(100)
    }

    /** Closes the master screen (its minute timer with it) and the stub server, so nothing reaches the next test. */
    @After
    fun stop() {
        // Skips an activity that is already destroyed, so teardown does not drive it through its
        // lifecycle a second time.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        stubServer.stop()
    }

    /**
     * Runs Room work off the main thread and blocks until it returns, because Room by default
     * refuses main-thread queries.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Starts the screen [from] an activity's startActivityForResult, as Android would. */
    private fun <A : Activity> start(type: Class<A>, from: Activity, code: Int): Pair<ShadowActivity.IntentForResult, A> {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component?.className)
        assertEquals(code, started.requestCode)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        advance(100)
        return started to screen
    }

    /** The master screen's Add button. */
    private fun openAddEntry(): Pair<ShadowActivity.IntentForResult, AddEntryActivity> {
        master.findViewById<Button>(R.id.add_new_parking).performClick()
        // The Add button starts AddEntryActivity with request code 101.
        return start(AddEntryActivity::class.java, master, 101)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Fills the four parts of the car number; the fixed KA, 05 and MH make the full number
     * KA-05-MH- followed by number.
     */
    private fun Activity.typeNumber(number: String) {
        type(R.id.registration_area, "KA")
        type(R.id.registration_area_number, "05")
        type(R.id.registration_area_code, "MH")
        type(R.id.registration_number, number)
    }

    /** Car number, then (after the lookup its 4th digit starts finds nothing) the guest. */
    private fun AddEntryActivity.fill(number: String, phone: String = "9876543210") {
        typeNumber(number)
        // A 4-digit number starts a lookup by itself. Waiting for the not-found hint keeps a late
        // lookup result from overwriting the guest fields typed next. Shorter numbers start no
        // lookup, so there is nothing to wait for.
        if (number.length == 4) waitFor { findViewById<EditText>(R.id.customer_name).hint == getString(R.string.user_not_found) }
        type(R.id.phone_number, phone)
        type(R.id.customer_name, "Guest One")
        findViewById<RadioGroup>(R.id.any_valuable_group).check(R.id.no)
    }

    /**
     * Failure toasts use a custom layout, so the text is read from its toast_fail_message view.
     * The result is null when no toast is shown.
     */
    private fun failureToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_fail_message)?.text?.toString()

    /** A car at the server, as an earlier entry left it. */
    private fun seedCar(id: String, number: String, phone: String, name: String, state: String = "KA") = stubServer.cars.add(JsonParser.parseString(
        """{"_id":"$id","clientLocalId":"l-$id","restoUqId":"outlet-1","carNumber":"$state-05-MH-$number","guestname":"$name",
           "guestphoneno":"$phone","status":6,"premium":1,"vType":2,
           "carNumSplit":{"state":"$state","districtNo":"05","districtCode":"MH","number":"$number"}}""").asJsonObject)

    /**
     * The !! fails the test when no Room row has that clientLocalId.
     */
    private fun saved(localId: String): Car = io { ValetRepository(app).getEntry(localId) }!!

    /** Adds a car through the form; returns the started intent and the car stored at the server. */
    private fun addCar(number: String, markParked: Boolean): Pair<ShadowActivity.IntentForResult, AddEntryActivity> {
        val (started, screen) = openAddEntry()
        screen.fill(number)
        screen.findViewById<Switch>(R.id.mark_parked).isChecked = markParked
        screen.click(R.id.add_new_entry)
        // The screen finishes only after the save succeeds, so this wait also covers the server
        // call.
        waitFor { screen.isFinishing }
        return started to screen
    }

    /**
     * With mark_parked on, the screen returns 102 with EXTRA_DROPPED_RESULT set to true.
     */
    @Test
    fun addsACarAtTheServerAndInRoomAndReturns102() {
        val (_, screen) = addCar("1234", markParked = true)
        assertEquals(102, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("EXTRA_DROPPED_RESULT", false))
        val atServer = stubServer.cars.single()
        assertEquals("KA-05-MH-1234", atServer["carNumber"].asString)
        // The ten typed digits are sent with a 91 prefix: 9876543210 becomes 919876543210.
        assertEquals("919876543210", atServer["guestphoneno"].asString)
        val local = saved(atServer["clientLocalId"].asString)
        assertEquals(atServer["_id"].asString, local._id)
        // The Room row carries the server's _id, the parked status -1 and synced 1.
        assertEquals(-1, local.status)
        assertEquals(1, local.synced)
    }

    /**
     * Without mark_parked the car stays in the list of cars being parked. Handing the 102 result
     * back to the master screen makes it reload that list.
     */
    @Test
    fun editsACarTappedInBeingParkedAndReturns104() {
        val (started, added) = addCar("4321", markParked = false)
        shadowOf(master).receiveResult(started.intent, 102, shadowOf(added).resultIntent)
        val list = master.findViewById<RecyclerView>(R.id.car_entry_list_drop)
        waitFor { list.adapter!!.itemCount == 1 }
        // The list has no size under Robolectric, so it is measured and laid out by hand before
        // view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.car_entry_item).performClick()

        // Tapping the entry opens the same form with request code 101, filled with the stored car.
        val (_, screen) = start(AddEntryActivity::class.java, master, 101)
        waitFor { screen.text(R.id.customer_name) == "Guest One" }
        assertEquals("4321", screen.text(R.id.registration_number))
        // In edit mode the registration number cannot be changed.
        assertTrue(!screen.findViewById<View>(R.id.registration_number).isEnabled)
        screen.type(R.id.customer_name, "Guest Two")
        screen.click(R.id.add_new_entry)
        waitFor { screen.isFinishing }
        // An edit returns 104 and updates the one car at the server instead of adding a second.
        assertEquals(104, shadowOf(screen).resultCode)
        val atServer = stubServer.cars.single()
        assertEquals("Guest Two", atServer["guestname"].asString)
        assertEquals("Guest Two", saved(atServer["clientLocalId"].asString).guestname)
    }

    @Test
    fun looksUpAGuestByPhone() {
        // The phone is seeded with the 91 prefix; typing the bare ten digits still finds the
        // guest.
        seedCar("c1", "1111", "919811111111", "Ann")
        val (_, screen) = openAddEntry()
        screen.type(R.id.phone_number, "9811111111")
        screen.click(R.id.phone_number_check)
        waitFor { screen.text(R.id.customer_name) == "Ann" }

        screen.type(R.id.phone_number, "9800000000")
        screen.click(R.id.phone_number_check)
        waitFor { screen.findViewById<EditText>(R.id.customer_name).hint == screen.getString(R.string.user_not_found) }
        // An unknown number sets not-found hints on both the name and the phone fields.
        assertEquals(screen.getString(R.string.number_not_found), screen.findViewById<EditText>(R.id.phone_number).hint)
    }

    @Test
    fun looksUpACarByItsNumber() {
        // Three cars: one with 1234, and two with 5678 in different states (KA and DL).
        seedCar("c1", "1234", "919811111111", "Ann")
        seedCar("c2", "5678", "919822222222", "Bob")
        seedCar("c3", "5678", "919833333333", "Cy", state = "DL")
        val (_, screen) = openAddEntry()
        // one match fills the form
        screen.type(R.id.registration_number, "1234")
        waitFor { screen.text(R.id.customer_name) == "Ann" }
        // The single match fills the form, giving the phone back without the 91 prefix:
        // 919811111111 is shown as 9811111111.
        assertEquals("9811111111", screen.text(R.id.phone_number))
        assertEquals("KA", screen.text(R.id.registration_area))

        // several open the list to pick from (a filled-in number starts no lookup by itself: the button does)
        screen.type(R.id.registration_number, "5678")
        screen.click(R.id.car_number_check)
        waitFor { screen.supportFragmentManager.findFragmentByTag("result_fragment") != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag("result_fragment") as CarNumberResultFragment
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.result_list)
        // measure(0, 0) passes unspecified specs, so the list sizes to its content before it is
        // laid out at full screen size.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Both 5678 cars are listed, and row 1 is Cy's car. Picking it fills the form with that
        // car, state DL included.
        assertEquals(2, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { screen.text(R.id.customer_name) == "Cy" }
        assertEquals("DL", screen.text(R.id.registration_area))

        // rebuilt with the list open (a rotation), the screen drops the old list and looks the number up again
        val rebuilt = Robolectric.buildActivity(AddEntryActivity::class.java, screen.intent).setup()
        rebuilt.get().typeNumber("5678")
        rebuilt.get().click(R.id.car_number_check)
        waitFor { rebuilt.get().supportFragmentManager.findFragmentByTag("result_fragment") != null }
        // Recreating the activity while the list is open must leave exactly one result fragment,
        // with its two rows loaded again.
        rebuilt.recreate()
        waitFor { rebuilt.get().supportFragmentManager.fragments.filterIsInstance<CarNumberResultFragment>()
            .singleOrNull()?.view?.findViewById<RecyclerView>(R.id.result_list)?.adapter?.itemCount == 2 }
    }

    @Test
    fun takesAPhotoAndDeletesItInTheViewer() {
        // Without an activity that resolves ACTION_IMAGE_CAPTURE, the screen would have no camera
        // to start.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        // Android starts the image loader's provider with the app; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val (_, screen) = openAddEntry()
        screen.click(R.id.add_photo)
        // the camera permission is asked for, and granted
        advance(100)
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        // The grant is made both in the package manager and through onRequestPermissionsResult, as
        // Robolectric shows no permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(shadowOf(screen).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        // the camera writes its picture into the file it was handed, and returns
        val capture = shadowOf(screen).nextStartedActivityForResult
        // The camera is started with request code 1012. EXTRA_OUTPUT is a FileProvider Uri under
        // the app's provider authority.
        assertEquals(1012, capture.requestCode)
        val uri = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.app.inrestovalet.provider", uri.authority)
        // Writes the file named by the Uri's last segment in the external Pictures folder, where
        // createImageFile puts its files, standing in for the camera's picture.
        File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!).writeBytes(ByteArray(16))
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null)

        // stored in Room and shown in the preview
        val previews = screen.findViewById<RecyclerView>(R.id.images_list)
        // The preview list fills once the photo is stored in Room.
        waitFor { previews.adapter!!.itemCount == 1 }
        previews.measure(0, 0); previews.layout(0, 0, 1080, 300)
        previews.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_preview_item).performClick()

        // the viewer deletes it after asking, and closes when none is left
        val (opened, viewer) = start(ValetImageActivity::class.java, screen, 101)
        viewer.click(R.id.delete_image)
        // Deleting is confirmed through a plain AlertDialog. With no photo left, the viewer
        // finishes by itself.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { viewer.isFinishing }
        // Delivers the viewer's cancel result to the form, so it reloads the preview list, which
        // is now empty.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        waitFor { previews.adapter!!.itemCount == 0 }
        // The valet id passed to the viewer is the key of this entry's images in Room; none remain
        // for it.
        assertEquals(0, io { ValetRoomDatabase.getInstance(app).valetDao().getCarImages(opened.intent.getStringExtra("EXTRA_VALET_ID")!!) }.size)
    }

    @Test
    fun scanFillsTheNumberOrShowsTheOcrError() {
        // Granted in advance, so the scan button starts OcrCaptureActivity with request code 4500
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (_, screen) = openAddEntry()
        screen.click(R.id.scan)
        val (scan, camera) = start(OcrCaptureActivity::class.java, screen, 4500)
        // a sign above the plate: text with no trailing digits is not a plate
        TextRecognizer.recognise(listOf("PARKING", "RJ 14 CV\n5523"))
        assertTrue(camera.isFinishing)
        // The scanner finishes on its own, and its result is handed back to the form by hand.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        advance(100)
        assertEquals(listOf("RJ", "14", "CV", "5523"), listOf(R.id.registration_area, R.id.registration_area_number,
            R.id.registration_area_code, R.id.registration_number).map { screen.text(it) })

        screen.click(R.id.scan)
        val (unread, _) = start(OcrCaptureActivity::class.java, screen, 4500)
        // A result passed straight in the String extra that the form cannot split into the four
        // parts ends in the ocr_error failure toast.
        shadowOf(screen).receiveResult(unread.intent, Activity.RESULT_OK, Intent().putExtra("String", "KA05MH123456"))
        advance(100)
        assertEquals(screen.getString(R.string.ocr_error), failureToast())
    }

    @Test
    fun closingANewEntryAsksFirst() {
        val (_, screen) = openAddEntry()
        // Closing a new entry first shows a ValetAlertBottomDialog; the screen finishes only after
        // the positive button.
        screen.click(R.id.close_screen)
        waitFor { screen.supportFragmentManager.fragments.any { it is ValetAlertBottomDialog } }
        assertTrue(!screen.isFinishing)
        val ask = screen.supportFragmentManager.fragments.filterIsInstance<ValetAlertBottomDialog>().single()
        ask.requireView().findViewById<View>(R.id.positive_button).performClick()
        assertTrue(screen.isFinishing)
    }

    /**
     * Each check is reached only when the earlier ones pass, so each field is put right before the
     * next refusal is tested.
     */
    @Test
    fun refusesWhatTheFormChecks() {
        // a second outlet makes the visiting outlet mandatory
        io {
            // Copies emp-2's permission for outlet-2 to emp-1, giving the signed-in employee a
            // second outlet. That makes the visiting outlet required.
            val dao = ValetRoomDatabase.getInstance(app).restDao()
            dao.insertOutlet(dao.getPermittedOutletsList("emp-2").first { it.outlet._id == "outlet-2" }
                .apply { _id = "emp-1-outlet-2"; employeeId = "emp-1" })
        }
        val (_, screen) = openAddEntry()
        fun refused(message: Int) {
            // Clears earlier toasts so that the wait below sees only the toast from this click.
            ShadowToast.reset()
            screen.click(R.id.add_new_entry)
            waitFor { failureToast() != null }
            assertEquals(screen.getString(message), failureToast())
            assertTrue(!screen.isFinishing)
        }
        // A 3-digit number fails the car number check and starts no lookup.
        screen.fill("123")
        refused(R.string.car_number_error)
        screen.type(R.id.registration_number, "1234")
        // The fourth digit starts a lookup that finds nothing; waiting for it keeps its result
        // from changing the fields typed next.
        waitFor { screen.findViewById<EditText>(R.id.customer_name).hint == screen.getString(R.string.user_not_found) }
        screen.type(R.id.phone_number, "98765")
        refused(R.string.phone_number_error)
        screen.type(R.id.phone_number, "9876543210")

        waitFor { screen.findViewById<LinearLayout>(R.id.visiting_outlet_spinner_layout).visibility == View.VISIBLE }
        refused(R.string.vis_outlet_error)
        // Position 1 is the first real outlet in the spinner.
        screen.findViewById<Spinner>(R.id.visiting_outlet_spinner).setSelection(1)
        advance(100)

        // The driver check reads this setting on each save, so switching it on and off around the
        // click tests only this refusal.
        RestaurantConfig(app).setDriverMandatory(1)
        refused(R.string.valet_driver_error)
        RestaurantConfig(app).setDriverMandatory(0)

        val lots = screen.findViewById<Spinner>(R.id.parking_lot_spinner)
        // Marks lot-2 full in Room by setting its occupied capacity to its total.
        val full = io { ValetRoomDatabase.getInstance(app).valetConfigDao().getAllParkingLots() }.first { it._id == "lot-2" }
        full.occupiedCapacity = full.totalCapacity
        io { ValetRoomDatabase.getInstance(app).valetConfigDao().insertParkingLots(listOf(full)) }
        // Waits until the spinner's three lots include the reloaded row showing occupied 5, so the
        // selection picks up the full lot.
        waitFor { lots.adapter.count == 3 && (0 until 3).any { (lots.adapter.getItem(it) as com.app.inrestovalet.roomdatabase.entity.ParkingLot).occupiedCapacity == 5 } }
        lots.setSelection((0 until 3).first { (lots.adapter.getItem(it) as com.app.inrestovalet.roomdatabase.entity.ParkingLot)._id == "lot-2" })
        advance(100)
        refused(R.string.plot_full)
        // Lot 0 is selected again before the next check.
        lots.setSelection(0)
        advance(100)

        // Answering yes to valuables is refused.
        screen.findViewById<RadioGroup>(R.id.any_valuable_group).check(R.id.yes)
        refused(R.string.valuables_error)
        screen.findViewById<RadioGroup>(R.id.any_valuable_group).check(R.id.no)

        // a number already live at the outlet is refused by the server with its text
        seedCar("c1", "1234", "919811111111", "Ann")
        refused(R.string.duplicate_entry)
        // The refused save added nothing at the server.
        assertEquals(1, stubServer.cars.size)
    }
}
