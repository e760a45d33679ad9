/*
 * Screen entry point that builds the history-details component and gives the interactor this
 * activity plus the local id taken from the launching intent.
 */
package com.app.inrestovalet.riblet.master.historydetails

import android.os.Bundle
import com.app.inrestovalet.common.ValetActivity

class HistoryDetailsActivity : ValetActivity() {
    private lateinit var mComponent: HistoryDetailsComponent
    private lateinit var mInteractor : HistoryDetailsInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mComponent = HistoryDetailsBuilder().build()
        mInteractor = mComponent.interactor
        // A missing extra is passed on as an empty id rather than null.
        mInteractor.onCreate(this, intent.getStringExtra("EXTRA_LOCAL_ID") ?: "")
    }
}
