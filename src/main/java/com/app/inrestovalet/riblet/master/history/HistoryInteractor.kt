/*
 * Drives the history tab: it holds the cars loaded for one day, filters them for search, and
 * passes view events and server replies along. The builder must call setView before onAttach. The
 * fragment's onViewCreated must run before any database load, server call or toast, because those
 * use the lateinit activity and server helper. pullDataFromDB replaces mData off the main thread.
 * onSearch either copies matches from mData into mSearchList or passes mData straight through.
 * onDestroyView empties both lists.
 */
package com.app.inrestovalet.riblet.master.history

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Init View components for every fragment the View component, and
 * Perform operation between the View and Presenter component to get and response result
 */
class HistoryInteractor(private val router: HistoryRouter)
    : Interactor(router), ServerHelper.OnServerResponseListener {

    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mServerHelper: ServerHelper
    override fun getRouter(): HistoryRouter = router
    /**
     * Each database load replaces this list outright, so a list handed to the view earlier keeps
     * its old entries.
     */
    var mData = ArrayList<Car>()
    private lateinit var mView: HistoryView
    /**
     * The day whose history is loaded; its time of day is replaced by 5:30:00 when loading.
     */
    var selectedDate = Date()
    private val mSearchList = ArrayList<Car>()

    fun setView(view: HistoryView) {
        mView = view
    }

    fun onViewCreated(view: View,
                      activity: ValetMasterActivity,
                      fragment: Fragment) {
        onCreate()
        this.mActivity = activity
        this.mServerHelper = ServerHelper(activity, this)
        mView.onViewCreated(view, activity, fragment)
    }


    /**
     * Loads the history entries of the selected day (starting 5:30) from the database and shows them
     */
    @Synchronized
    fun pullDataFromDB() {

        mActivity.launch {
            val syncResult = async(Dispatchers.IO) {
                val calendar = Calendar.getInstance()
                calendar.time = selectedDate
                // The window runs from 5:30:00 on the selected day to ONE_DAY later. For example,
                // a date of the 10th at 02:00 still loads from 5:30 on the 10th, not from the
                // evening before.
                calendar[Calendar.HOUR_OF_DAY] = 5
                calendar[Calendar.MINUTE] = 30
                calendar[Calendar.SECOND] = 0
                val lastDate = calendar.timeInMillis + StringConstants.ONE_DAY
                val entries = ValetRepository(ValetApplication.instance).getEntries(ValetRepository.PullDataType.HISTORY,
                        calendar.timeInMillis,
                        lastDate)
                // Sorted by Car's natural order, which later searches also start from, before
                // the main thread sees it.
                entries.sort()
                mData = entries
            }
            // Awaiting here makes the view update below run only after mData has been replaced.
            syncResult.await()
            mView.setDataToView(mData, false, mData.size)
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

    fun dismissCalendar() {
        mView.dismissCalendar()
    }

    fun onAttach(context: Context) {
        mView.onAttach(context)
    }

    fun onDetach() {
        mView.onDetach()
    }

    /**
     * Filters the loaded history by the search string; an empty string shows all entries
     */
    fun onSearch(searchString: String) {
        if (searchString.isEmpty()) {
            mView.setDataToView(mData, false, mData.size)
            return
        }
        // mSearchList is reused rather than reallocated, so it is cleared before the new matches
        // are added.
        mSearchList.clear()
        mSearchList.addAll(Utils.onSearch(mData, searchString))
        mView.setDataToView(mSearchList, true, mSearchList.size)
    }

    fun updateStatus(car: Car) {
        // Replies come back through the three listener callbacks below.
        mServerHelper.updateStatus(car, true)
    }

    override fun onSuccessResponse(car: Car,
                                   responseText: String,
                                   responseType: ServerHelper.ServerResponseType) {
        // The success text depends only on whether the network is connected when the reply
        // arrives.
        val toastMessage = when {
            NetworkRequestQueue.sInstance.isNetworkConnected() -> mActivity.resources.getString(R.string.restore_success)
            else -> mActivity.resources.getString(R.string.restore_success_offline)

        }
        ValetApplication.instance.showSuccessToast(mActivity, toastMessage)
        mView.showPickupScreen()
        mView.notifyActivity()

    }

    override fun onFailureResponse(car: Car,
                                   responseText: String,
                                   responseType: ServerHelper.ServerResponseType) {
        // Failures stop the progress indicator, while success moves to the pickup screen and
        // notifies the activity.
        mView.showProgress(false)
        ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.restore_error))
    }

    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
        mView.showProgress(false)
    }

    fun showHistoryDetails(item: Car) {
        // Routing uses only the car's clientLocalId, not the whole object.
        getRouter().showHistoryDetails(mActivity, item.clientLocalId)
    }

    fun onDestroyView() {
        // This empties the same list instances that the view may still hold.
        mData.clear()
        mSearchList.clear()
    }

}
