package com.app.inrestovalet

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetKeyboardView
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.login.LoginActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stub server on a free loopback port, with the app's "url" preference pointing at it. */
fun startStubServer(): StubServer {
    val server = StubServer(0)
    val port = server.start()
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("url", "http://127.0.0.1:$port").commit()
    return server
}

/** Runs the main looper (where Volley delivers) until [done] holds, or fails after [millis]. */
fun waitFor(millis: Long = 10000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting" }
        Thread.sleep(20)
    }
}

val app: ValetApplication get() = RuntimeEnvironment.getApplication() as ValetApplication

/** A known start: empty Room tables, no stored preferences or session, and an app that has run before (app_version 19). */
fun resetApp() {
    runBlocking(Dispatchers.IO) {
        ValetRoomDatabase.getInstance(app).clearAllTables()
    }
    // SessionManager keeps the preferences of the first test's application for the whole JVM.
    (SessionManager::class.java.getDeclaredField("pref")
        .apply { isAccessible = true }.get(null) as SharedPreferences).edit().clear().commit()
    RestaurantConfig(app).onLogout()
    PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
        .putInt(StringConstants.APP_VERSION, 19).commit()
    // What Android's FirebaseInitProvider does at start (Robolectric runs no providers), with Crashlytics and FCM
    // kept from sending anything out.
    // Crashlytics hands on uncaught exceptions to the default handler, which the JVM here leaves unset: an exception
    // on a screen of an earlier test would then end in a NullPointerException inside the current one.
    if (Thread.getDefaultUncaughtExceptionHandler() == null)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    if (FirebaseApp.getApps(app).isEmpty()) {
        app.getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
        app.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", false).commit()
        FirebaseApp.initializeApp(app)
    }
}

/** Taps the key of [code] on the keypad of the screen (codes of R.xml.keyboard: digits, -5 delete, -2 blank). */
fun pressKey(activity: Activity, code: Int) {
    val keypad = activity.findViewById<ValetKeyboardView>(R.id.keyboardview)
    val key = keypad.keyboard.keys.first { it.codes[0] == code }
    val x = (keypad.paddingLeft + key.x + key.width / 2).toFloat()
    val y = (keypad.paddingTop + key.y + key.height / 2).toFloat()
    val t = SystemClock.uptimeMillis()
    keypad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    keypad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** Runs the main looper's clock on by [millis] (for the app's postDelayed steps). */
fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

/** The stub server the last signIn started. */
lateinit var stubServer: StubServer

/** Staff login (desk@valet.test) on the real LoginActivity against the stub server started here; returns the PIN screen's Intent. */
fun staffLogin(): Intent {
    resetApp()
    stubServer = startStubServer()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.email).setText("desk@valet.test")
    login.findViewById<EditText>(R.id.password).setText("valet123")
    login.findViewById<View>(R.id.login).performClick()
    return nextStarted()
}

/** The next activity the app starts, waiting (and running delayed steps) until it does. */
fun nextStarted(): Intent {
    var next: Intent? = null
    waitFor {
        advance(100)
        shadowOf(app).nextStartedActivity?.also { next = it } != null
    }
    return next!!
}

/**
 * [staffLogin], then [pin] on the real PinLoginActivity keypad. Returns the Intent the app started next:
 * ValetMasterActivity for a single-outlet employee (session and outlet settings stored), DashboardActivity for a
 * multi-outlet one.
 */
fun signIn(pin: String = "1111"): Intent {
    val pinScreen = Robolectric.buildActivity(PinLoginActivity::class.java, staffLogin()).setup().get()
    pin.forEach { pressKey(pinScreen, it - '0') }
    return nextStarted()
}

/** The view of the bottom-sheet dialog [activity] shows under [tag] ("alert_dialog" messages, "conf_dialog" confirmations). */
fun dialogView(activity: AppCompatActivity, tag: String): View {
    var view: View? = null
    waitFor { view = activity.supportFragmentManager.findFragmentByTag(tag)?.view; view != null }
    return view!!
}
