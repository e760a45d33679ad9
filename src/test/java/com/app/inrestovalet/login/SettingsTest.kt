/*
 * Covers the server-address screen. A double tap on the login logo starts it for a result; a
 * preset or a typed address is checked and returned, and the login screen stores the returned
 * address and uses it for the next request. doubleTap builds raw touch events. openSettings checks
 * the request code and starts the screen from the captured intent. save picks a spinner entry,
 * optionally types a URL and presses save.
 */
package com.app.inrestovalet.login

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.app.inrestovalet.R
import com.app.inrestovalet.app
import com.app.inrestovalet.nextStarted
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.resetApp
import com.app.inrestovalet.riblet.login.LoginActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.riblet.login.settings.SettingsActivity
import com.app.inrestovalet.advance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Sends two down/up pairs 150 ms apart that share one down time t, so a gesture detector sees
     * a double tap rather than two single taps.
     */
    private fun doubleTap(view: View) {
        val t = SystemClock.uptimeMillis()
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (d, a) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + d, a, 10f, 10f, 0)) }
    }

    /** Double-taps the login screen's logo and opens the Settings screen it asks for. */
    private fun openSettings(login: LoginActivity): SettingsActivity {
        doubleTap(login.findViewById(R.id.mainlogo))
        // The settings screen must be started for a result with request code 2.
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(2, started.requestCode)
        // Built from the captured intent, so the screen sees the same extras the login screen
        // sent.
        return Robolectric.buildActivity(SettingsActivity::class.java, started.intent).setup().get()
    }

    private fun save(settings: SettingsActivity, position: Int, url: String? = null) {
        // The spinner change gets time through advance(100) before the URL is typed, so the typed
        // text is set after the selection has been handled.
        settings.findViewById<Spinner>(R.id.preset_server_address).setSelection(position, false)
        advance(100)
        url?.let { settings.findViewById<EditText>(R.id.url).setText(it) }
        settings.findViewById<View>(R.id.save).performClick()
    }

    @Test
    fun aPresetOrATypedAddressIsSavedAndUsedForLaterRequests() {
        resetApp()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val preset = openSettings(login)
        // Preset 0 returns result code 2 with the local address in the "url" extra.
        save(preset, 0)
        assertEquals(2, shadowOf(preset).resultCode)
        assertEquals("http://127.0.0.1:8080", shadowOf(preset).resultIntent.getStringExtra("url"))

        // Port 0 lets the system pick a free port; the port returned by start() goes into the
        // typed address.
        val server = StubServer(0)
        val url = "http://127.0.0.1:${server.start()}"
        val other = openSettings(login)
        save(other, 1, url)
        // Robolectric does not pass results back by itself, so the result is handed to the login
        // screen here; the preference and SessionManager.SERVER_URL are checked only after that.
        shadowOf(login).receiveResult(other.intent, shadowOf(other).resultCode, shadowOf(other).resultIntent)
        assertEquals(url, app.getSharedPreferenceString("url"))
        assertEquals(url, SessionManager.SERVER_URL)

        // Cleared so that nextStarted below sees only the activity this login starts.
        shadowOf(app).clearNextStartedActivities()
        login.findViewById<EditText>(R.id.email).setText("desk@valet.test")
        login.findViewById<EditText>(R.id.password).setText("valet123")
        login.findViewById<View>(R.id.login).performClick()
        // Reaching the PIN screen shows the login request was served by the stub server at the
        // typed address.
        assertEquals(PinLoginActivity::class.java.name, nextStarted().component?.className)
        server.stop()
    }

    @Test
    fun anEmptyOrMalformedAddressIsRefused() {
        resetApp()
        val settings = openSettings(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        // The failure toast has its own view, so its message is read from toast_fail_message.
        fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_fail_message).text.toString()
        save(settings, 1, "")
        assertEquals(app.getString(R.string.url_empty), toast())
        save(settings, 1, "not a url")
        assertEquals(app.getString(R.string.url_error), toast())
        // Neither bad address finishes the screen.
        assertFalse(settings.isFinishing)
    }
}
