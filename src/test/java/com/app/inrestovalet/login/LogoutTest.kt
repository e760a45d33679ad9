/*
 * Checks both ways out of a signed-in state. A full logout from the PIN screen or the outlet
 * dashboard must clear the session, the employee login, the stored master outlet and the locally
 * saved employees before the login form opens. An employee sign-out from the dashboard must return
 * to the PIN screen and keep the device session and the saved employees. pickAndConfirm drives the
 * overflow menu and the confirmation sheet, and assertLoggedOut checks the wiped state.
 */
package com.app.inrestovalet.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.R
import com.app.inrestovalet.app
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.dialogView
import com.app.inrestovalet.nextStarted
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.login.LoginActivity
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import com.app.inrestovalet.signIn
import com.app.inrestovalet.staffLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /** Picks [item] in the screen's overflow menu and confirms with Yes; returns the screen the app opens. */
    private fun pickAndConfirm(screen: AppCompatActivity, item: Int): String? {
        screen.findViewById<View>(R.id.overflowView).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the menu item, as a tap would call it; the
        // sheet tagged conf_dialog must then exist so its Yes button can be pressed.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        dialogView(screen, "conf_dialog").findViewById<View>(R.id.positive_button).performClick()
        return nextStarted().component?.className
    }

    /**
     * Employee 1111 can be signed in after a staff login in these tests, so a null lookup shows
     * the local employee table was cleared.
     */
    private fun assertLoggedOut() {
        assertFalse(SessionManager.isLoggedIn)
        assertFalse(SessionManager.isEmployeeLoggedIn)
        assertNull(RestaurantConfig(app).masterRestId)
        assertNull(runBlocking(Dispatchers.IO) { RestaurantRepository(app).getEmployee("1111") })
    }

    @Test
    fun logoutFromThePinScreenWipesTheDataAndShowsTheLoginForm() {
        val pin = Robolectric.buildActivity(PinLoginActivity::class.java, staffLogin()).setup().get()
        assertEquals(LoginActivity::class.java.name, pickAndConfirm(pin, R.id.logout))
        assertLoggedOut()
    }

    @Test
    fun logoutFromTheDashboardWipesTheDataAndShowsTheLoginForm() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, signIn("2222")).setup().get()
        assertEquals(LoginActivity::class.java.name, pickAndConfirm(dashboard, R.id.logout))
        assertLoggedOut()
    }

    @Test
    fun employeeSignOutFromTheDashboardGoesBackToThePinScreen() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, signIn("2222")).setup().get()
        // emp_logout differs from logout: only the employee login ends, while the device session
        // and the saved employee 2222 must survive.
        assertEquals(PinLoginActivity::class.java.name, pickAndConfirm(dashboard, R.id.emp_logout))
        assertFalse(SessionManager.isEmployeeLoggedIn)
        assertTrue(SessionManager.isLoggedIn)
        assertEquals("Vikram Shah", runBlocking(Dispatchers.IO) { RestaurantRepository(app).getEmployee("2222") }?.name)
    }
}
