/*
 * Keeps login state in one private SharedPreferences file: the session cookie and messaging token
 * read by the request classes, the account email, and the signed-in employee's id and name.
 * Setters and the login methods write through to preferences at once, so this state survives
 * restarts. The logout methods run in GlobalScope coroutines that clear preferences and drop local
 * database tables. Each returns a Deferred that holds any failure until it is awaited.
 */
package com.app.inrestovalet.network

import android.annotation.SuppressLint
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.repository.ValetConfigRepository
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@SuppressLint("StaticFieldLeak")
object SessionManager {

    // Sharedpref file name
    private const val PREF_NAME = "Valet_Session"

    // Shared Pref mode
    internal var PRIVATE_MODE = 0

    /**
     * Opened when the object is first used, so the application instance must already exist by
     * then.
     */
    private val pref = ValetApplication.instance
            .getSharedPreferences(PREF_NAME, PRIVATE_MODE)


    // Editor for Shared preferences
    private val editor = pref.edit()
    // server url
    var SERVER_URL = "https://valet.service.example"


    // All Shared Preferences Keys
    const val IS_LOGIN = "IsLoggedIn"

    const val KEY_NAME = "name"

    const val KEY_PASSWORD = "password"

    const val KEY_EMAIL = "email"

    const val CONNECT_SID = "connect.sid"

    const val EMPLOYEE_NAME = "employee_name"

    const val EMPLOYEE_ID = "employee_login_id"

    const val FCM_TOKEN = "fcm_token"

    /**
     * Create login session
     */
    fun createLoginSession(password: String, email: String) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true)

        // The password is not kept in pref; one stored by an earlier login is removed
        editor.remove(KEY_PASSWORD)

        // Storing email in pref
        editor.putString(KEY_EMAIL, email)

        // commit changes
        editor.apply()
    }

    /**
     * Create login session for employee
     */
    fun createEmployeeLoginSession(employee: Employee) {
        // Storing employee id
        employeeId = employee._id

        // A fresh editor, separate from the shared one; employeeId has already been saved by its
        // own setter.
        val editor = pref.edit()

        // Storing employee in pref
        editor.putString(EMPLOYEE_NAME, employee.name)

        // commit changes
        editor.apply()
    }


    /**
     * Whether a session cookie is stored
     */
    val isLoggedIn: Boolean
        get() = sessionId != null
    /**
     * True once a request class has captured a Set-Cookie value, whether or not createLoginSession
     * ran.
     */
    @JvmName("loggedIn") fun isLoggedIn() = isLoggedIn

    val isEmployeeLoggedIn: Boolean
        get() = employeeId.isNotEmpty()
    /**
     * Depends on employeeId being non-empty; clearEmployeeSession sets it to "" to make this
     * false.
     */
    @JvmName("employeeLoggedIn") fun isEmployeeLoggedIn() = isEmployeeLoggedIn

    /**
     * Get stored session data
     */
    val userDetails: HashMap<String, String>
        get() {
            // Missing keys read as "". After createLoginSession removes the password, that entry
            // reads as "" too.
            val user = HashMap<String, String>()
            // user name
            user[KEY_NAME] = pref.getString(KEY_NAME, "").toString()

            // user password
            user[KEY_PASSWORD] = pref.getString(KEY_PASSWORD, "").toString()

            // user email id
            user[KEY_EMAIL] = pref.getString(KEY_EMAIL, "").toString()

            // return user
            return user
        }
    @JvmName("userDetailsMap") fun getUserDetails() = userDetails

    /**
     * Get stored session data for employee
     */
    val employeeDetails: HashMap<String, String>
        get() {
            // After clearEmployeeSession, both entries read as "".
            val user = HashMap<String, String>()
            // employee id
            user[EMPLOYEE_ID] = pref.getString(EMPLOYEE_ID, "").toString()

            // employee name
            user[EMPLOYEE_NAME] = pref.getString(EMPLOYEE_NAME, "").toString()

            // return user
            return user
        }

    /**
     * Writing null removes the key, so the getter returns null and the request classes will
     * capture a new cookie.
     */
    var sessionId: String?
        get() = pref.getString(CONNECT_SID, null)
        set(value) {
            editor.putString(CONNECT_SID, value).apply()
        }

    var employeeId: String
        get() = pref.getString(EMPLOYEE_ID, "").toString()
        set(value) {
            pref.edit().putString(EMPLOYEE_ID, value).apply()
        }
    @JvmName("employeeIdValue") fun getEmployeeId() = employeeId

    /**
     * While this is null, the request classes leave out the fcm_id header.
     */
    var fcmToken:String?
        get () = pref.getString(FCM_TOKEN,null)
        set(value) {
            editor.putString(FCM_TOKEN,value).apply()
        }
    @JvmName("fcmTokenValue") fun getFcmToken() = fcmToken

    /**
     * Clear session details
     */
    fun logoutUser() = GlobalScope.async{
            // Session values are cleared first. clearAllTables then runs on the coroutine's
            // background thread, which Room requires.
            clearSessionId()
            ValetRoomDatabase.getInstance(ValetApplication.instance).clearAllTables()
            val config = RestaurantConfig(ValetApplication.instance)
            config.onLogout()
    }

    /**
     * Unlike logoutUser, this keeps the session cookie and the employee. It resets only the
     * restaurant id, drops the tables and forgets the messaging token.
     */
    fun logoutToDashboard() = GlobalScope.async{
            val config = RestaurantConfig(ValetApplication.instance)
            config.restId = null
            ValetRepository(ValetApplication.instance).dropValetTables()
            ValetConfigRepository(ValetApplication.instance).dropConfigTables()
            fcmToken = null
    }

     /**
      * Does nothing when no employee id is stored.
      */
     internal fun logoutEmployee() {
         if(isEmployeeLoggedIn) clearEmployeeSession()
    }

    /**
     * Also signs the employee out, so logoutUser leaves no employee state behind.
     */
    fun clearSessionId(){
        sessionId = null
        fcmToken = null
        logoutEmployee()
    }

    private fun clearEmployeeSession(){
        employeeId = ""
        val editor = pref.edit()
        editor.putString(EMPLOYEE_NAME, "")
        editor.apply()
    }

    /**
     * Signs the employee out but leaves the session cookie in place, then drops the tables and the
     * messaging token.
     */
    fun signOutEmployee() = GlobalScope.async{
            logoutEmployee()
            ValetRepository(ValetApplication.instance).dropValetTables()
            ValetConfigRepository(ValetApplication.instance).dropConfigTables()
            fcmToken = null
    }
}
