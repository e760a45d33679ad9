package com.app.inrestovalet.riblet.login.settings

import android.app.Activity
import android.os.Bundle
import com.app.inrestovalet.common.ValetActivity

/**
 * The settings activity allow controllable url. Open this activity will hardcoded url on spinner list
 * or edit text view for editing.
 *
 */
class SettingsActivity : ValetActivity() {
    private lateinit var mComponent: SettingsComponent
    private lateinit var mInteractor: SettingsInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mComponent = SettingsBuilder().build()
        mInteractor = mComponent.interactor
        // Falls back to this address when the launching intent carries no "url" extra, so the view
        // always receives a non-null url.
        val url = intent.getStringExtra("url") ?: "https://server.example"
        mInteractor.onCreate(this, url)
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK with no data, so the caller cannot tell it apart from a
        // save by result code alone.
        setResult(Activity.RESULT_OK, null)
        finish()
    }
}
