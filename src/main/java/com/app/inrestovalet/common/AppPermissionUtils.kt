/*
 * Runs a single runtime-permission request for an activity and passes the outcome to a callback as
 * PERMISSION_GRANTED or PERMISSION_DENIED. A permission that is already granted is reported at
 * once, with no UI. Otherwise a PermissionFragment with no view is added to the activity. It
 * issues the request from its onCreate, and when the result arrives it removes itself and calls
 * back. openPermissionsScreen sends the user to the system's details page for this app, where a
 * refused permission can be turned on by hand.
 */
package com.app.inrestovalet.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for one runtime permission and reports 1 (granted) or 4 (denied) to the callback.
 */
object AppPermissionUtils {
    const val PERMISSION_GRANTED = 1
    const val PERMISSION_DENIED = 4
    private const val REQUEST_CODE = 1001
    private const val TAG = "AppPermissionUtils"

    fun checkPermission(activity: AppCompatActivity, permission: String, callback: (Int) -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback(PERMISSION_GRANTED)
        } else {
            val fragment = PermissionFragment()
            fragment.permission = permission
            fragment.callback = callback
            // commitNow brings the fragment to the activity's current state before returning, so
            // its onCreate already sees permission and callback set.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        }
    }

    fun openPermissionsScreen(activity: AppCompatActivity) {
        // The package: URI points the settings screen at this app rather than at the general app
        // list.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /**
     * Headless fragment that receives the permission result for the activity.
     * One rebuilt by the system has no callback and removes itself.
     */
    class PermissionFragment : Fragment() {
        var permission = ""
        var callback: ((Int) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) parentFragmentManager.beginTransaction().remove(this).commit()
            else requestPermissions(arrayOf(permission), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            // An empty grantResults, as when the request is interrupted, gives null from
            // firstOrNull and so counts as denied. The request code is not checked.
            callback?.invoke(if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) PERMISSION_GRANTED else PERMISSION_DENIED)
        }
    }
}
