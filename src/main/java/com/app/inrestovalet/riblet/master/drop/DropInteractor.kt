/*
 * Drives the drop list screen: it loads DROP-type car entries from the Room repository on an IO
 * coroutine, sorts them and passes them to DropView, and filters that list for searches. Status
 * updates go through ServerHelper, whose success, error and failure callbacks return here to show
 * toasts, hide progress and notify the view. setView must run before onViewCreated, which stores
 * the activity and builds the ServerHelper that later calls need. mData holds the loaded entries
 * and mSearchList the latest search result; onDestroyView empties both.
 */
package com.app.inrestovalet.riblet.master.drop

import android.content.Context
import android.view.View
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DropInteractor(private val router: DropRouter) : Interactor(router),
    ServerHelper.OnServerResponseListener {

    /**
     * Set by setView; every view call, including the one in onViewCreated, throws if this was
     * never set.
     */
    private lateinit var mView: DropView
    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mServerHelper: ServerHelper

    // Drop entries loaded from the database
    var mData: ArrayList<Car> = ArrayList()

    override fun getRouter(): DropRouter {
        return router
    }

    fun setView(view: DropView) {
        this.mView = view
    }

    fun onViewCreated(
        view: View,
        activity: ValetMasterActivity,
        fragment: DropFragment
    ) {
        onCreate()
        // Stored before the ServerHelper is built, since that helper and all later toasts use this
        // activity.
        mActivity = activity
        mServerHelper = ServerHelper(mActivity, this)
        mView.onViewCreated(view, mActivity, fragment)
    }

    @Synchronized
    fun pullDataFromDB() {
        mActivity.launch {
            // On the IO dispatcher, mData is replaced by the DROP entries and sorted by Car's
            // natural ordering; the tab indicator state is true only for a non-empty list.
            async(Dispatchers.IO) {
                val valetRepository = ValetRepository(ValetApplication.instance)
                mData = valetRepository.getEntries(ValetRepository.PullDataType.DROP, 0, 0)
                mData.sort()
                mView.setTabIndicator(state = !mData.isNullOrEmpty(), count = mData.size)
            }.await().let {
                mActivity.launch {
                    mView.setDataToView(entities = mData, isSearch = false)
                }
            }
        }
    }

    fun refreshView() {
        mActivity.launch {
            mView.refreshView()
        }
    }

    fun setRefreshing() {
        mView.showProgress(true)
    }

    fun onAttach(context: Context) {
        mView.onAttach(context)
    }

    fun onDetach() {
        mView.onDetach()
    }

    private val mSearchList: ArrayList<Car> = ArrayList()
    fun onSearch(searchString: String) {
        // An empty query restores the full list; otherwise mSearchList is reused, cleared and
        // refilled with the matches from mData.
        if (searchString.isEmpty()) {
            mView.setDataToView(entities = mData, isSearch = false)
            return
        }
        mSearchList.clear()
        mSearchList.addAll(Utils.onSearch(mData, searchString))
        mView.setDataToView(entities = mSearchList, isSearch = true)
    }

    fun updateStatus(car: Car, isStatusChanged: Boolean) {
        mServerHelper.updateStatus(car, isStatusChanged)
    }

    fun showAddEntry(activity: ValetMasterActivity, localId: String?) {
        router.showAddEntry(activity, localId, null)
    }

    // Clears the cached entry lists
    fun onDestroyView() {
        mData.clear()
        mSearchList.clear()
    }

    override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        // Chooses the offline success text when the request queue reports no network connection.
        val message =
            if (NetworkRequestQueue.sInstance.isNetworkConnected) mActivity.getResources()
                .getString(R.string.drop_success)
            else mActivity.getResources().getString(R.string.drop_success_offline)
        ValetApplication.instance.showSuccessToast(mActivity, message)
        mView.notifyActivity()
    }

    /**
     * Handles the Volley error and hides the progress indicator.
     * @param error Error returned by the request.
     */
    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
        mView.showProgress(false)
    }

    override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        mView.showProgress(false)
        ValetApplication.instance.showFailureToast(mActivity, mActivity.getResources().getString(R.string.drop_error))
    }
}
