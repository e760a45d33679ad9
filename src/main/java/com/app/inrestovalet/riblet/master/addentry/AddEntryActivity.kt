/*
 * Hosts the add-entry screen. onCreate builds the component, keeps its interactor and hands it the
 * local id, parking lot and car number extras from the intent. Later lifecycle and result
 * callbacks are forwarded to that same interactor.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.content.Intent
import android.os.Bundle

import com.app.inrestovalet.common.ValetActivity

class AddEntryActivity : ValetActivity() {
    private lateinit var mComponent: AddEntryComponent
    private lateinit var mInteractor: AddEntryInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mComponent = AddEntryBuilder().build()
        mInteractor = mComponent.interactor
        mInteractor.onCreate(this, intent.getStringExtra("EXTRA_LOCAL_ID"), intent.getStringExtra("EXTRA_PARKING_LOT"),
                intent.getStringExtra("EXTRA_CAR_NUMBER"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mInteractor.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        mInteractor.onResume()
        super.onResume()
    }

    /**
     * super is not called, so the interactor alone decides whether and how the screen closes.
     */
    override fun onBackPressed() {
        mInteractor.onBackPressed()
    }

    /**
     * Unlike resume and result handling, the interactor is told only after super has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        mInteractor.onDestroy()
    }
}
