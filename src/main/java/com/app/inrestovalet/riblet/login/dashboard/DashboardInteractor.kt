/*
 * Drives the dashboard screen from activity lifecycle calls and two response callbacks from the
 * base interactor. setView must come before onCreate, which stores the activity and shows the
 * view; both callbacks later use that activity or view.
 */
package com.app.inrestovalet.riblet.login.dashboard

import com.app.inrestovalet.riblet.base.Interactor

class DashboardInteractor(private val router: DashboardRouter) : Interactor(router = router) {

    private lateinit var mActivity: DashboardActivity
    private lateinit var mView: DashboardView

    var isFinalized: Boolean = true

    fun onCreate(dashboardActivity: DashboardActivity) {
        onCreate()
        mActivity = dashboardActivity
        mView.showView(activity = dashboardActivity)
    }

    fun setView(view: DashboardView) {
        mView = view
    }

    fun onDestroy() {
        mView.onDestroy()
    }

    /**
     * True opens the master screen, then finishes this activity; false only hides the progress
     * indicator.
     */
    override fun onFetchPreferenceResponse(value: Boolean) {
        super.onFetchPreferenceResponse(value = value)
        if (value) {
            router.showMasterActivity()
            mActivity.finish()
        } else {
            // Hide loader/faded background if displayed
            mView.showProgress(show = false)
        }
    }

    /**
     * True routes to login using the activity stored in onCreate; false dismisses the logout
     * dialog.
     */
    override fun onLogoutResponse(value: Boolean) {
        super.onLogoutResponse(value = value)
        if (value) {
            router.showLogin(activity = mActivity)
        } else {
            // dismiss logout progress dialog if displayed
            mView.dismissLogoutProgressDialog()
        }
    }
}
