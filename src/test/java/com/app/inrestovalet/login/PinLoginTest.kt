/*
 * Exercises the PIN step after a staff login. A PIN for a one-outlet employee must load that
 * outlet's settings and parking lots and open the master screen. A PIN for a several-outlet
 * employee must open the dashboard without storing an outlet. An unknown PIN must show an error
 * and leave the screen open.
 */
package com.app.inrestovalet.login

import android.widget.TextView
import com.app.inrestovalet.R
import com.app.inrestovalet.app
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.dialogView
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.pressKey
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.signIn
import com.app.inrestovalet.staffLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinLoginTest {

    @Test
    fun singleOutletPinLoadsTheOutletSettingsAndOpensTheMasterScreen() {
        assertEquals(ValetMasterActivity::class.java.name, signIn("1111").component?.className)
        assertEquals("emp-1", SessionManager.employeeId)
        val config = RestaurantConfig(app)
        assertEquals("outlet-1", config.restId)
        assertFalse(config.isMultiRestaurant)
        assertEquals(LoginType.ADMIN, config.screenType)
        assertEquals(1, config.markParked)
        assertEquals(1, config.keyTag)
        // The lot list starts with an entry whose id is empty, ahead of the server's two lots.
        assertEquals(listOf("", "lot-1", "lot-2"), app.getValetConfig().pLots.map { it._id })
    }

    @Test
    fun pinWithSeveralOutletsOpensTheDashboard() {
        assertEquals(DashboardActivity::class.java.name, signIn("2222").component?.className)
        assertEquals("emp-2", SessionManager.employeeId)
        assertTrue(RestaurantConfig(app).isMultiRestaurant)
        // No outlet id is stored yet, since the dashboard is where one is picked.
        assertNull(RestaurantConfig(app).restId)
    }

    @Test
    fun unknownPinShowsItsError() {
        val pin = Robolectric.buildActivity(PinLoginActivity::class.java, staffLogin()).setup().get()
        // Pressing 9 then -5 must leave the first box empty again, so the -5 key removes the last
        // digit.
        pressKey(pin, 9)
        pressKey(pin, -5)
        assertEquals("", pin.findViewById<TextView>(R.id.pin1).text.toString())
        // The fourth digit fills the last box and sends the PIN; 9876 matches no employee, so the
        // error dialog follows.
        listOf(9, 8, 7, 6).forEach { pressKey(pin, it) }
        assertEquals("6", pin.findViewById<TextView>(R.id.pin4).text.toString())
        val dialog = dialogView(pin, "alert_dialog")
        assertEquals(app.getString(R.string.error_invalid_employee_password),
            dialog.findViewById<TextView>(R.id.message_body).text.toString())
        assertFalse(SessionManager.isEmployeeLoggedIn)
        // The failed PIN leaves the employee signed out and the screen open.
        assertFalse(pin.isFinishing)
    }
}
