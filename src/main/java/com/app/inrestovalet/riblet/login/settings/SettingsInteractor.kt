/*
 * Passes the hosting activity and starting URL to the view, and later forwards the URL chosen on
 * that screen to the router. Call setView before onCreate, and onCreate before closeSettings,
 * because both fields are lateinit.
 */
package com.app.inrestovalet.riblet.login.settings

import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.riblet.base.Interactor

class SettingsInteractor(private val router: SettingsRouter) : Interactor(router) {
    private lateinit var mActivity: AppCompatActivity
    private lateinit var mView: SettingsView

    fun onCreate(activity: AppCompatActivity, url: String) {
        super.onCreate()
        mActivity = activity
        mView.showView(mActivity, url)
    }

    fun setView(view: SettingsView) {
        mView = view
    }

    fun closeSettings(url: String) {
        router.closeSettings(mActivity, url)
    }

}
