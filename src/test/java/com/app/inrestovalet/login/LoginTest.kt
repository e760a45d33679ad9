/*
 * Drives LoginActivity, the launcher screen, under Robolectric. One test stores session and config
 * values step by step, launching again after each, and checks which screen the launcher forwards
 * to. The values set in SessionManager and RestaurantConfig stay set between those launches, so
 * each step builds on the previous one. The other tests submit the email form, against the stub
 * server or with bad input, and check the stored session, the saved outlet data, the error dialog
 * and the field errors.
 */
package com.app.inrestovalet.login

import android.widget.EditText
import android.widget.TextView
import com.app.inrestovalet.R
import com.app.inrestovalet.app
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.dialogView
import com.app.inrestovalet.nextStarted
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.resetApp
import com.app.inrestovalet.riblet.login.LoginActivity
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import com.app.inrestovalet.staffLogin
import com.app.inrestovalet.startStubServer
import com.app.inrestovalet.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Builds and fully starts a fresh login screen on each call; forwarding is read from the
     * application shadow's started-activity queue, not from this activity.
     */
    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun launcherSendsTheUserOnFromWhatIsStored() {
        // With nothing stored, the form stays up: the email field exists and no other screen is
        // started.
        resetApp()
        assertNotNull(launch().findViewById(R.id.email))
        assertNull(shadowOf(app).nextStartedActivity)

        val config = RestaurantConfig(app)
        // A session cookie plus a master outlet, with no employee yet, routes to the PIN screen
        // and finishes the launcher.
        SessionManager.sessionId = "connect.sid=s1"
        config.masterRestId = "outlet-1"
        val pin = launch()
        assertEquals(PinLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(pin.isFinishing)

        // Adding an employee id and the multi-outlet flag routes to the outlet dashboard instead.
        SessionManager.employeeId = "emp-2"
        config.isMultiRestaurant = true
        launch()
        assertEquals(DashboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Once a chosen outlet id is also stored, the launcher skips the dashboard and goes
        // straight to the master screen.
        config.restId = "outlet-1"
        launch()
        assertEquals(ValetMasterActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun staffLoginSavesTheOutletEmployeesAndOpensThePinScreen() {
        // After the staff login the password kept in userDetails must be empty, and employee 4444
        // must be readable from the local repository. runBlocking on Dispatchers.IO keeps that
        // Room query off the main thread.
        assertEquals(PinLoginActivity::class.java.name, staffLogin().component?.className)
        assertTrue(SessionManager.isLoggedIn)
        assertEquals("", SessionManager.userDetails["password"])
        assertEquals("outlet-1", RestaurantConfig(app).masterRestId)
        assertEquals("group-1", RestaurantConfig(app).companyGroupId)
        assertEquals("Neha Joshi", runBlocking(Dispatchers.IO) { RestaurantRepository(app).getEmployee("4444") }?.name)
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        resetApp()
        startStubServer()
        val login = launch()
        login.findViewById<EditText>(R.id.email).setText("desk@valet.test")
        login.findViewById<EditText>(R.id.password).setText("wrong")
        login.findViewById<TextView>(R.id.login).performClick()
        val dialog = dialogView(login, "alert_dialog")
        // The dialog body must carry the stub server's message text, while the title is the app's
        // own login_error string.
        assertEquals("Invalid email or password", dialog.findViewById<TextView>(R.id.message_body).text.toString())
        assertEquals(app.getString(R.string.login_error), dialog.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(!SessionManager.isLoggedIn)
    }

    @Test
    fun emptyOrMalformedEmailAndEmptyPasswordAreRefused() {
        resetApp()
        val login = launch()
        val email = login.findViewById<EditText>(R.id.email)
        val password = login.findViewById<EditText>(R.id.password)
        // Sets both fields and taps login on the same screen, so each attempt sees the field
        // errors left by the one before.
        fun attempt(e: String, p: String) {
            email.setText(e)
            password.setText(p)
            login.findViewById<TextView>(R.id.login).performClick()
        }
        // A whitespace-only email gets the empty-email error, not the malformed one.
        attempt("  ", "valet123")
        assertEquals(app.getString(R.string.email_empty), email.error.toString())
        attempt("desk@", "valet123")
        assertEquals(app.getString(R.string.email_error), email.error.toString())
        // A valid email clears its error, and a single space as the password is refused as empty.
        // None of the three attempts starts another screen.
        attempt("desk@valet.test", " ")
        assertNull(email.error)
        assertEquals(app.getString(R.string.password_empty), password.error.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
