/*
 * Drives the master screen's car actions through real clicks, keypad touches and dialogs. Each
 * test signs in, seeds one car at the stub server, opens ValetMasterActivity and waits until that
 * car reaches Room. Outcomes are then checked in three places: the toasts, the car's fields at the
 * stub server, and its Room row. The main looper is advanced by hand so that posted and delayed
 * steps run. The tests pin how server status codes map to Room's: server 3 to Room 1, 5 to 3, 1 to
 * -1, and 2 to 0.
 */
package com.app.inrestovalet.actions

import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.inrestovalet.R
import com.app.inrestovalet.advance
import com.app.inrestovalet.app
import com.app.inrestovalet.common.ValetDialog
import com.app.inrestovalet.common.ValetKeyboardView
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.signIn
import com.app.inrestovalet.stubServer
import com.app.inrestovalet.waitFor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The car actions of the master screen (status and driver, check out, arrived message, parked, requests). */
@RunWith(RobolectricTestRunner::class)
class CarActionsTest {

    private lateinit var screen: org.robolectric.android.controller.ActivityController<ValetMasterActivity>
    private val master get() = screen.get()

    /** A car at the stub server as the app's JSON, with the server's status code (1 parked, 2 requested, 4 arrived, 6 collected). */
    private fun car(serverStatus: Int, outlet: String = "outlet-1") = JsonParser.parseString(
        """{"_id":"car-1","clientLocalId":"local-1","restoUqId":"$outlet","companyGroupId":"group-1",
           "carNumber":"KA01AB4321","carNumSplit":{"state":"KA","districtNo":"01","districtCode":"AB","number":"4321"},
           "guestname":"Meera","guestphoneno":"9876543210","otp":"4321","status":$serverStatus,"pLot":"","pDriver":"",
           "dDriver":"","keyTag":"","comments":"","collectedTime":"2024-01-01T10:00:00.000Z","dropTime":"","reqTime":"",
           "valetSentTime":"","arrivalTime":"","pickupTime":"","requestedSrc":0,"vType":1,"premium":0,"anyValuable":false}"""
    ).asJsonObject

    /** Signs in with [pin], puts [car] at the stub server and opens the master screen until Room holds it. */
    private fun open(pin: String, car: JsonObject) {
        // signIn reassigns stubServer to a freshly started server. The car must therefore be added
        // after it, or it would land on the previous test's server.
        val intent = signIn(pin)
        stubServer.cars.add(car)
        screen = Robolectric.buildActivity(ValetMasterActivity::class.java, intent).setup()
        // The screen fetches cars from the stub server and stores them in Room. The wait ends once
        // the row with clientLocalId local-1 exists.
        waitFor { room() != null }
    }

    /**
     * Room queries run on Dispatchers.IO and block until done, because Room by default refuses
     * queries on the main thread.
     */
    private fun room(): Car? = runBlocking(Dispatchers.IO) { ValetRoomDatabase.getInstance(app).valetDao().getEntry("local-1") }

    /**
     * single() also asserts that the server still holds exactly one car, so a duplicate created by
     * an action fails the test here.
     */
    private fun server(key: String) = stubServer.cars.single()[key].asString

    /** The first row of the list [listId], laid out, once it [shows] what the test needs. */
    private fun row(listId: Int, position: Int = 0, shows: (View) -> Boolean = { true }): View {
        // Robolectric gives the list no size of its own, so no view holders exist until it is
        // measured and laid out.
        val list = master.findViewById<RecyclerView>(listId)
        waitFor {
            // Measuring and laying out again on every pass picks up adapter updates that arrive
            // later, for example after Room reloads.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(position)?.itemView?.let(shows) == true
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The parked grid's cell after the lot header, once it shows the car (before Room's reload it is an empty cell). */
    private fun parkedCell() = row(R.id.car_entry_list_parked, 1) { it.findViewById<View>(R.id.car_child_view_layout).visibility == View.VISIBLE }

    /**
     * The cast throws if the most recent dialog is not a ValetDialog, such as a plain alert.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as ValetDialog

    /** Taps [digits] (or the delete key, "D") on the dialog's keypad. */
    private fun type(digits: String) = digits.forEach { c ->
        val keypad = dialog().findViewById<ValetKeyboardView>(R.id.keyboardview)
        // Touches sent before the dialog's keypad is attached to a window are not handled, so each
        // key waits for attachment first.
        waitFor { advance(10); keypad.isAttachedToWindow }
        // D maps to the delete code -5, and digits map to their own codes. So "DDDD2222" clears
        // four entered digits, then types 2222.
        val key = keypad.keyboard.keys.first { it.codes[0] == if (c == 'D') -5 else c - '0' }
        // Key coordinates are relative to the keyboard's content area, so the padding is added to
        // reach the key's centre in view coordinates.
        val x = (keypad.paddingLeft + key.x + key.width / 2).toFloat()
        val y = (keypad.paddingTop + key.y + key.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        keypad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        keypad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Gives the tap's handling, such as checking a complete PIN, a moment to run before the
        // next key.
        advance(10)
    }

    private fun dialogText(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    /**
     * Every toast shown so far stays in this list, so a wait succeeds on a message shown earlier
     * in the same test too.
     */
    private fun toasts() = shadowOf(app).shownToasts.map { (it.view as TextView).text.toString() }

    /**
     * Moves the clock 100 ms per pass, so toasts posted with a delay still appear before waitFor
     * times out.
     */
    private fun waitForToast(text: String) = waitFor { advance(100); text in toasts() }

    private fun currentTab() = master.findViewById<ViewPager>(R.id.view_pager).currentItem

    /**
     * Depth-first, children in order; returns the first view whose text matches exactly. Used to
     * reach a floating menu item by its label.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Closes the screen (its minute timer with it) and the stub server, so nothing reaches the next test. */
    @After
    fun stop() {
        // Destroying the activity stops its minute timer; the server is stopped after it.
        screen.pause().stop().destroy()
        stubServer.stop()
    }

    /**
     * Server status 2 is a requested car, which the pickup list shows.
     */
    @Test
    fun statusAndPickupDriverOfAPickup() {
        open("1111", car(2))
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.status_layout).performClick()
        // Choosing a driver while the car is unassigned moves the status on to "On its way".
        dialog().findViewById<Spinner>(R.id.valet_driver_spinner).setSelection(1)
        advance(50)
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.status_update_success))
        // The stub server now holds status 3 and the chosen driver, while Room stores status 1 for
        // the same step, marked as synced.
        assertEquals("3", server("status"))
        assertEquals("emp-3", server("pDriver"))
        waitFor { room()!!.status == 1 }
        assertEquals("emp-3", room()!!.pDriver)
        assertEquals(1, room()!!.synced)
    }

    /**
     * PIN 4444 signs in an employee of outlet-2, the outlet these tests treat as requiring a
     * driver.
     */
    @Test
    fun aDriverIsRequiredWhereTheOutletMakesItMandatory() {
        open("4444", car(2, "outlet-2"))
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.status_layout).performClick()
        val radios = dialog().findViewById<RecyclerView>(R.id.radio_recyclerview)
        // The radio rows bind after the dialog opens; position 2 is the status picked here without
        // choosing any driver.
        waitFor { advance(50); radios.findViewHolderForAdapterPosition(2) != null }
        radios.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.valet_driver_error))
        val frame = dialog().findViewById<View>(R.id.valet_driver_spinner).parent as View
        // The refusal is shown on the spinner's parent frame through the app's state_error
        // drawable state, not only by the toast.
        assertTrue(frame.drawableState.contains(R.attr.state_error))
        assertTrue(dialog().isShowing)
        // The dialog stays open and the server keeps status 2, so nothing was sent.
        assertEquals("2", server("status"))
    }

    /**
     * Server status 4 is an arrived car. Entering the car's own OTP (4321 in car()) checks the car
     * out without pressing the button.
     */
    @Test
    fun checkOutWithTheCarsOtp() {
        open("1111", car(4))
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.check_out_layout).performClick()
        type("4321")
        waitFor { dialogText(R.id.otp_response_text) == app.getString(R.string.valid_pin) }
        waitForToast(app.getString(R.string.check_out_success))
        // Checkout sets server status 5 and fills pickupTime; Room records it as status 3.
        assertEquals("5", server("status"))
        assertTrue(server("pickupTime").isNotEmpty())
        waitFor { room()!!.status == 3 }
    }

    /**
     * The button alone is refused, and so is a wrong OTP. After four deletes, 2222 is accepted in
     * the same field and checks the car out.
     */
    @Test
    fun checkOutRefusesTheButtonAloneAndAWrongOtpAndTakesAManagerPin() {
        open("1111", car(4))
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.check_out_layout).performClick()
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.otp_error))
        type("1234")
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.invalid_pin) }
        // A rejected PIN leaves the server status at 4.
        assertEquals("4", server("status"))
        type("DDDD2222")
        waitForToast(app.getString(R.string.check_out_success))
        assertEquals("5", server("status"))
        waitFor { room()!!.status == 3 }
    }

    /**
     * The toast text is built from guestname and guestphoneno of the seeded car.
     */
    @Test
    fun arrivedMessageToTheGuest() {
        open("1111", car(4))
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.alert_icon).performClick()
        waitForToast("Message sent to Meera(9876543210)")
        // The stub server records each message request. Exactly one must arrive, carrying the
        // car's server _id.
        assertEquals("car-1", stubServer.messages.single()["_id"].asString)
    }

    /**
     * Server status 6 puts the car in the drop list, where check_out_layout asks before marking it
     * parked.
     */
    @Test
    fun markABeingParkedCarParked() {
        open("1111", car(6))
        row(R.id.car_entry_list_drop).findViewById<View>(R.id.check_out_layout).performClick()
        var sheet: DialogFragment? = null
        // The confirmation is a DialogFragment found by its tag; the wait also needs its view to
        // exist before reading the message.
        waitFor { advance(50); (master.supportFragmentManager.findFragmentByTag("conf_dialog") as DialogFragment?)?.also { sheet = it }?.view != null }
        // The number in the question is joined from carNumSplit with dashes, giving KA-01-AB-4321.
        assertEquals("Mark KA-01-AB-4321 as parked?", sheet!!.requireView().findViewById<TextView>(R.id.message_body).text.toString())
        sheet!!.requireView().findViewById<View>(R.id.positive_button).performClick()
        waitForToast(app.getString(R.string.drop_success))
        assertEquals("1", server("status"))
        // Server status 1 corresponds to Room status -1, which also raises the parked total shown
        // on the screen to 1.
        waitFor { room()!!.status == -1 }
        waitFor { advance(50); master.findViewById<TextView>(R.id.total_cars).text.toString() == "Total Cars Parked: 1" }
    }

    @Test
    fun requestACarByItsOtp() {
        // Server status 1 is a parked car, which can be requested by its OTP from the floating
        // menu.
        open("1111", car(1))
        val fab = master.findViewById<View>(R.id.activity_main_rfal)
        findText(fab, app.getString(R.string.request_car_by_otp))!!.performClick()
        type("9999")
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.invalid_pin) }
        // After an invalid 9999, four deletes clear it and the car's OTP 4321 is validated; the
        // dialog then shows the car's number.
        type("DDDD4321")
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.valid_pin) }
        assertEquals("KA-01-AB-4321", (dialog().findViewById<View>(R.id.data_layout) as ViewGroup).findViewById<TextView>(R.id.car_number).text.toString())
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.car_request_success))
        assertEquals("2", server("status"))
        // requestedSrc 3 is the source code the stub server receives for a request by OTP; the
        // screen then returns to tab 0.
        assertEquals("3", server("requestedSrc"))
        waitFor { room()!!.status == 0 }
        assertEquals(0, currentTab())
    }

    /**
     * Tab 2 holds the parked grid. A long press checks the car's status first and then opens an
     * OTP field in the dialog.
     */
    @Test
    fun requestAParkedCarByLongPress() {
        open("1111", car(1))
        master.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val cell = parkedCell()
        cell.performLongClick()
        waitForToast(app.getString(R.string.checking_status))
        // The status check finishes in a delayed step, so the clock is moved a full second before
        // waiting for the OTP field.
        advance(1000)
        waitFor { advance(50); dialog().findViewById<View>(R.id.otp_layout).visibility == View.VISIBLE }
        // Typing the right OTP here requests the car without a button press.
        type("4321")
        waitForToast(app.getString(R.string.car_request_success))
        assertEquals("2", server("status"))
        waitFor { room()!!.status == 0 }
        assertEquals(0, currentTab())
    }

    /**
     * Validity follows the latest entry: a valid 4321 replaced by a rejected 9999 leaves the
     * button refusing with otp_error.
     */
    @Test
    fun aRejectedPinAfterAValidOneRequestsNoCar() {
        open("1111", car(1))
        findText(master.findViewById(R.id.activity_main_rfal), app.getString(R.string.request_car_by_otp))!!.performClick()
        type("4321")
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.valid_pin) }
        type("DDDD9999")
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.invalid_pin) }
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.otp_error))
        // Server status stays 1, so no request was sent.
        assertEquals("1", server("status"))
    }

    /**
     * Sends a real press held past the long-press timeout instead of performLongClick. This way
     * the release is also delivered and could count as a tap.
     */
    @Test
    fun aLongPressOnAParkedCarDoesNotAlsoOpenIt() {
        open("1111", car(1))
        master.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val cell = parkedCell()
        val t = SystemClock.uptimeMillis()
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        advance(ViewConfiguration.getLongPressTimeout() + 200L)
        cell.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitForToast(app.getString(R.string.checking_status))
        // The long press shows the status check, but the release must not start another activity.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    /**
     * Server status 2 is already requested. The long-press check says so and the dialog's button
     * only closes it.
     */
    @Test
    fun aCarAlreadyRequestedIsNotRequestedAgain() {
        open("1111", car(2))
        master.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        parkedCell().performLongClick()
        advance(1000)
        waitFor { advance(50); dialogText(R.id.otp_response_text) == app.getString(R.string.car_requested_already) }
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        assertTrue(!dialog().isShowing)
    }

    /**
     * With no active network the change is kept in Room only: the Room status moves on to 1 with
     * synced 0, and the server still has 2.
     */
    @Test
    fun aStatusChangeOfflineIsStoredUnsynced() {
        open("1111", car(2))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        row(R.id.car_entry_list_pickup).findViewById<View>(R.id.status_layout).performClick()
        dialog().findViewById<Spinner>(R.id.valet_driver_spinner).setSelection(1)
        advance(50)
        dialog().findViewById<View>(R.id.dialog_button).performClick()
        waitForToast(app.getString(R.string.status_update_success_offline))
        waitFor { room()!!.status == 1 }
        assertEquals(0, room()!!.synced)
        assertEquals("2", server("status"))
    }
}
