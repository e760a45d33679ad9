/*
 * Starts the app's screens through Android intents. Methods that may run with no foreground
 * activity start from the application context with FLAG_ACTIVITY_NEW_TASK. Screens whose result
 * the caller needs start from the given activity with startActivityForResult. Screen inputs travel
 * as string-keyed intent extras that the target activities read back. The logout variant of
 * showLogin first waits for the session to end in the background, then calls the plain showLogin
 * on the main thread. The class and showLogin() are open, so a subclass can replace the login
 * entry.
 */
package com.app.inrestovalet.riblet.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.ocr.OcrCaptureActivity
import com.app.inrestovalet.riblet.login.LoginActivity
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.riblet.master.addentry.AddEntryActivity
import com.app.inrestovalet.riblet.master.addentry.image.ValetImageActivity
import com.app.inrestovalet.riblet.master.historydetails.HistoryDetailsActivity
import com.app.inrestovalet.riblet.master.preference.PreferencesActivity
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class Router {

    open fun showLogin() {
        val intent = Intent(ValetApplication.instance, LoginActivity::class.java)
        // NEW_TASK is needed because the application context is not an activity. CLEAR_TASK
        // removes every activity already in that task, so Back cannot return to screens from
        // before login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ValetApplication.instance.startActivity(intent)
    }

    fun showLogin(activity: AppCompatActivity) {

        // GlobalScope is not tied to the activity's lifecycle, so logout goes on even if the
        // activity is destroyed. await() suspends until logoutUser's deferred completes; if it
        // fails, the exception ends this coroutine before the login screen opens.
        GlobalScope.launch {
            //For Logout Flow
            SessionManager.logoutUser().await()
            // Switches to the main dispatcher before starting the login screen.
            GlobalScope.launch(Dispatchers.Main) {
                showLogin()
            }
        }
    }

    fun showDashboard() {
        val intent = Intent(ValetApplication.instance, DashboardActivity::class.java)
        // Only NEW_TASK is set here, so unlike showLogin() the activities already in the back
        // stack stay.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ValetApplication.instance.startActivity(intent)
    }

    /*
     Start Valet Activities
     */
    fun showMasterActivity() {
        val intent = Intent(ValetApplication.instance, ValetMasterActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ValetApplication.instance.startActivity(intent)
    }

    fun showAddEntry(
        activity: ValetMasterActivity,
        localId: String? = null,
        parkingLot: ParkingLot? = null,
        carNumber: String? = null
    ) {
        val intent = Intent(activity, AddEntryActivity::class.java)
        // Each extra may be null. For a parking lot only its _id is sent, not the object.
        intent.putExtra("EXTRA_LOCAL_ID", localId)
        intent.putExtra("EXTRA_PARKING_LOT", parkingLot?._id)
        intent.putExtra("EXTRA_CAR_NUMBER", carNumber)
        // REORDER_TO_FRONT brings an AddEntryActivity already in the task to the front instead of
        // making a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // REQUEST_CODE (101) is also used by history details and the image screen, so results are
        // not told apart by code alone.
        activity.startActivityForResult(intent, StringConstants.REQUEST_CODE)
    }

    fun showHistoryDetails(activity: ValetMasterActivity, localId: String) {
        val intent = Intent(activity, HistoryDetailsActivity::class.java)
        intent.putExtra("EXTRA_LOCAL_ID", localId)
        // SINGLE_TOP reuses the screen only when it is already on top of the stack.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivityForResult(intent, StringConstants.REQUEST_CODE)
    }

    fun showPreferences(activity: ValetMasterActivity) {
        val intent = Intent(activity, PreferencesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ValetApplication.instance.startActivity(intent)
    }

    fun showEmployeeLogin() {
        val intent = Intent(ValetApplication.instance, PinLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ValetApplication.instance.startActivity(intent)
    }

    fun showImageActivity(activity: ValetActivity, valetId: String, position: Int, delete: Boolean) {
        val intent = Intent(activity, ValetImageActivity::class.java)
        intent.putExtra("EXTRA_VALET_ID", valetId)
        intent.putExtra("EXTRA_SELECTED_POSITION", position)
        intent.putExtra("EXTRA_DELETE_VALUE", delete)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivityForResult(intent, StringConstants.REQUEST_CODE)
    }

    fun showOcrActivity(activity: ValetActivity) {
        val intent = Intent(activity, OcrCaptureActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // A separate request code lets the caller tell OCR results apart from the screens started
        // with REQUEST_CODE.
        activity.startActivityForResult(intent, StringConstants.ACTIVITY_OCR_REQUEST_CODE)
    }
}
