/*
 * Builds a pin-login component on each creation, hands the activity to its interactor, and
 * forwards onDestroy to that interactor after the platform teardown.
 */
package com.app.inrestovalet.riblet.login.pin

import android.os.Bundle
import com.app.inrestovalet.common.ValetActivity

class PinLoginActivity : ValetActivity() {

    private lateinit var mComponent: PinLoginComponent
    private lateinit var mInteractor: PinLoginInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mComponent = PinLoginBuilder().build()
        mInteractor = mComponent.interactor
        mInteractor.onCreate(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        mInteractor.onDestroy()
    }
}
