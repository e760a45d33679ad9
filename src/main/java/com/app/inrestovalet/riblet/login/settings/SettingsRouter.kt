/*
 * Ends the settings screen and hands the given URL back to its caller under the extra "url", with
 * result code 2.
 */
package com.app.inrestovalet.riblet.login.settings

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.riblet.base.Router

class SettingsRouter : Router() {
    fun closeSettings(activity: AppCompatActivity, url: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        activity.setResult(2, intent)
        activity.finish()
    }
}
