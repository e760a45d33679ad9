/*
 * Hosts the master valet screen and hands almost every lifecycle event and fragment request to a
 * ValetMasterInteractor. onCreate tags crash reports with the user's email and the restaurant and
 * group ids. It then loads default preferences and builds the component. Every other callback
 * except onNewIntent reads the lateinit mInteractor, which is assigned only in onCreate, so
 * onCreate must run first. onActivityResult starts a background cleanup of unconfirmed images,
 * then picks a refresh or screen switch from the request and result codes. Opening from a
 * notification, or receiving a new intent, stops the ringing alert.
 */
package com.app.inrestovalet.riblet.master

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.fragment.app.Fragment

import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.fcm.NotificationHelper
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ValetMasterActivity : ValetActivity(), OnFragmentInteractionListener {

    private lateinit var mComponent: ValetMasterComponent
    private lateinit var mInteractor: ValetMasterInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reports get a user id only when the session holds an email; a null value leaves
        // the id unset.
        val userId: String? = SessionManager.userDetails.get("email")
        if (userId != null)
            FirebaseCrashlytics.getInstance().setUserId(userId)
        val rest_id =
            RestaurantConfig(ValetApplication.getInstance()).restId
        if (rest_id != null)
            FirebaseCrashlytics.getInstance().setCustomKey("restId", rest_id)
        val company_group_id =
            RestaurantConfig(ValetApplication.getInstance()).companyGroupId
        if (company_group_id != null)
            FirebaseCrashlytics.getInstance().setCustomKey("companyGroupId", company_group_id)
        // With readAgain false, the XML defaults are written only if they have never been applied
        // before, so user-changed values are kept.
        PreferenceManager.setDefaultValues(this, R.xml.xml_preferences, false)
        mComponent = ValetMasterBuilder().build()
        mInteractor = mComponent.interactor
        // The interactor must receive the activity here before any other forwarded call uses it.
        mInteractor.onCreate(this)
        // Opened from a notification: silence the alert
        if (intent != null && intent.getBooleanExtra("on_fcm_clicked", false))
            NotificationHelper.stopRinging()
    }

    override fun onResume() {
        super.onResume()
        mInteractor.onResume(this)
    }

    override fun onStop() {
        // The interactor is stopped before the framework's onStop, and destroyed before onDestroy
        // below.
        mInteractor.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mInteractor.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The cleanup runs on Dispatchers.IO and is never awaited, so the result handling below
        // may finish before the images are deleted.
        launch {
            async(Dispatchers.IO) {
                val repository = ValetRepository(ValetApplication.getInstance())
                repository.deleteUnconfirmedImages();
            }
        }

        if (requestCode == StringConstants.REQUEST_CODE) {
            when (resultCode) {
                StringConstants.RESULT_CODE_DATA_ADDED -> {
                    mInteractor.refreshFragments()
                    // type is null when no Intent came back; an extra of true goes to PARKED,
                    // while false, a missing extra or null data goes to DROPS.
                    val type = data?.getBooleanExtra("EXTRA_DROPPED_RESULT", false)
                    mInteractor.switchScreenTo(if (type == true) StringConstants.PARKED else StringConstants.DROPS)
                }
                StringConstants.RESULT_CODE_DATA_RESTORED -> {
                    mInteractor.refreshFragments()
                    mInteractor.switchScreenTo(StringConstants.PICKUPS)
                }
                StringConstants.RESULT_CODE_DATA_EDITED -> {
                    mInteractor.refreshFragments()
                }
                else -> {
                    // Any other result code, including a cancel, only refreshes the view without
                    // switching screens.
                    mInteractor.refreshView()
                }
            }
        } else if (requestCode == StringConstants.ACTIVITY_RESULT_APP_UPDATE) {
            // A cancelled or failed app update does nothing here.
            if (resultCode == Activity.RESULT_OK) {
                mInteractor.onAppUpdateResult()
            }
        } else if (requestCode == StringConstants.ACTIVITY_OCR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The recognized text comes from the "String" extra and is null if that extra or
                // the Intent is missing.
                mInteractor.showAddEntry(this, "", null, data?.getStringExtra("String"))
            }
        }
    }

    /**
     * Sends the REFRESH_VIEW event through the interactor with an empty second argument.
     */
    fun refreshView() {
        mInteractor.notifyFragments(
            StringConstants.REFRESH_VIEW,
            ""
        )
    }

    override fun registerObserver(fragment: Fragment) {
        mInteractor.registerObserver(fragment)
    }

    override fun onActivityNotified() {
        mInteractor.refreshFragments()
    }

    override fun switchScreenTo(title: String) {
        mInteractor.switchScreenTo(title)
    }

    override fun getLiveDataFromServer() {
        mInteractor.getLiveDataFromServer()
    }

    override fun getHistoryDataFromServer() {
        mInteractor.getHistoryDataFromServer()
    }

    override fun setSelectedDate(date: Date) {
        mInteractor.setSelectedDate(date)
    }

    override fun isToolbarHidden(): Boolean {
        return mInteractor.isToolbarHidden()
    }

    override fun setRefreshEnabling(state: Boolean) {
        mInteractor.setRefreshEnabling(state)
    }

    override fun setTabIndicator(state: Boolean, tab: String, count: Int) {
        mInteractor.setTabIndicator(state, tab, count)
    }

    override fun setSearchEnabling(state: Boolean) {
        mInteractor.setSearchEnabling(state)
    }

    override fun onBackPressed() {
        // super is not called, so the interactor alone decides whether back leaves the screen.
        mInteractor.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike onCreate, this stops ringing for every new intent, without checking the
        // on_fcm_clicked extra.
        NotificationHelper.stopRinging()
    }

}
