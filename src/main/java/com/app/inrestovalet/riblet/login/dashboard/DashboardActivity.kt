/*
 * Builds a fresh dashboard component each time the activity is created, passes the activity to its
 * interactor, and forwards onDestroy to that same interactor after the platform's own teardown.
 */
package com.app.inrestovalet.riblet.login.dashboard

import android.os.Bundle
import com.app.inrestovalet.common.ValetActivity

class DashboardActivity : ValetActivity() {

    private lateinit var mComponent: DashboardComponent
    private lateinit var mInteractor: DashboardInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mComponent = DashboardBuilder().build()
        mInteractor = mComponent.interactor
        mInteractor.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mInteractor.onDestroy()
    }
}
