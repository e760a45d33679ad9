/*
 * Opens the settings screen for a result and passes it the current server URL.
 */
package com.app.inrestovalet.riblet.login

import android.app.Activity
import android.content.Intent
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.Router
import com.app.inrestovalet.riblet.login.settings.SettingsActivity

class LoginRouter  constructor(): Router() {
    fun showSettings(activity: Activity) {
        val intent = Intent(ValetApplication.getInstance(), SettingsActivity::class.java)
        intent.putExtra("url", SessionManager.SERVER_URL)
        // Request code 2 identifies this screen's result in the calling activity.
        activity.startActivityForResult(intent, 2)
    }
}
