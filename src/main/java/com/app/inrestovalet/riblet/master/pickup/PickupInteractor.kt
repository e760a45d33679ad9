/*
 * Runs the pickup screen: it loads pickup entries from the local repository on an IO coroutine,
 * sorts them so unassigned entries come first, and hands them to the view along with a tab
 * indicator flag and count. Search filters the loaded list into a separate list and leaves the
 * loaded list unchanged. Status updates go through the server helper, which calls back into this
 * class to show toasts and close the dialog. Call setView and then onViewCreated before anything
 * else, because the lateinit view, activity and server helper are set there.
 */
package com.app.inrestovalet.riblet.master.pickup

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PickupInteractor(private val router: PickupRouter) : Interactor(router),
    ServerHelper.OnServerResponseListener {


    /**
     * Locks only the sort and indicator step inside pullDataFromDB.
     */
    private val mutex by lazy { Mutex() }
    private lateinit var mServerHelper: ServerHelper
    internal lateinit var mView: PickupView
    /**
     * Full loaded list; each pull replaces it, and onDestroyView empties it.
     */
    internal var mData = ArrayList<Car>()
    internal lateinit var mActivity: ValetMasterActivity
    /**
     * Reused by each search; it is cleared before each refill.
     */
    private var mSearchList = ArrayList<Car>()


    fun onViewCreated(view: View, activity: ValetMasterActivity, fragment: Fragment) {
        super.onCreate()
        this.mActivity = activity
        mServerHelper = ServerHelper(mActivity, this)
        mView.onViewCreated(view, mActivity, fragment)
    }

    /**
     * The lock covers only starting the coroutine, because launch returns at once; two quick calls
     * can still run their loads side by side.
     */
    @Synchronized
    fun pullDataFromDB() {
        mActivity.launch {
            async(Dispatchers.IO) {
                mData = ValetRepository(ValetApplication.instance).getEntries(
                    ValetRepository.PullDataType.PICKUP,
                    startTime = 0,
                    endTime = 0
                )
                // The sort runs before sortByStatus, so each status group keeps the order set by
                // Car's natural sort.
                mutex.withLock {
                    mData.sort()
                    mData = sortByStatus(mData)
                    // Passes true with the list size when the Utils check finds unassigned
                    // entries, and false with the size otherwise.
                    if (Utils.checkForUnassignedEntries(mData))
                        mView.setTabIndicator(true, mData.size)
                    else
                        mView.setTabIndicator(false, mData.size)

                }
            }.await()
            // Runs only after await, so the view always gets the sorted list.
            mActivity.launch {
                mView.setDataToView(mData, false)
            }
        }
    }

    fun refreshView() {
        mActivity.launch {
            mView.refreshView()
        }

    }


    fun setView(view: PickupView) {
        mView = view
    }

    fun setRefreshing() {
        mView.showProgress(true)
    }

    override fun getRouter(): PickupRouter {
        return this.router
    }

    fun onAttach(context: Context) {
        mView.onAttach(context)
    }

    fun onDetach() {
        mView.onDetach()
    }

    fun showAddEntry(activity: ValetMasterActivity, localId: String?) {
        router.showAddEntry(activity, localId, null)
    }

    fun onSearch(searchString: String) {
        // An empty query restores the full list with the search flag off.
        if (searchString.isEmpty()) {
            mView.setDataToView(mData, false)
        } else {
            mSearchList.clear()
            // The result is copied into mSearchList, so mData is never filtered in place.
            mSearchList.addAll(Utils.onSearch(mData, searchString))
            mView.setDataToView(mSearchList, true)
        }
    }

    // Entries with status 0 come first, all others after them, each group keeping its order
    internal fun sortByStatus(data: ArrayList<Car>): ArrayList<Car> {
        val notArrivedStatusSet: ArrayList<Car> = ArrayList()
        val otherStatusSet: ArrayList<Car> = ArrayList()

        for (i in 0 until data.size) {
            if (data[i].status == Car.STATUS_UNASSIGNED) {
                notArrivedStatusSet.add(data[i])
            } else {
                otherStatusSet.add(data[i])
            }
        }
        val sortedArrayList: ArrayList<Car> = ArrayList()
        sortedArrayList.addAll(notArrivedStatusSet)
        sortedArrayList.addAll(otherStatusSet)
        return sortedArrayList
    }

    fun updateStatus(car: Car, isStatusChanged: Boolean) {
        mServerHelper.updateStatus(car, isStatusChanged)
    }

    override fun onMessageSent(data: Car) {
        super.onMessageSent(data)
        ValetApplication.instance.showSuccessToast(
            mActivity,
            "Message sent to ${data.guestname}(${data.guestphoneno})"
        )
    }

    override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        val message: String
        // The toast text depends on two things, connectivity and whether the car is picked up. For
        // example, an offline check-out shows check_out_success_offline.
        if (NetworkRequestQueue.sInstance.isNetworkConnected) {
            message = if (car.status == Car.STATUS_PICKED_UP) {
                mActivity.resources.getString(R.string.check_out_success)
            } else {
                mActivity.resources.getString(R.string.status_update_success)
            }
        } else {
            if (car.status == Car.STATUS_PICKED_UP) {
                message = mActivity.resources.getString(R.string.check_out_success_offline)
            } else {
                message = mActivity.resources.getString(R.string.status_update_success_offline)
            }
        }
        ValetApplication.instance.showSuccessToast(mActivity, message)
        mView.dismissDialog()
        mView.notifyActivity()
    }

    override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        // Clears both the dialog and the progress indicator, so the screen is not left waiting
        // after a failed update.
        mView.dismissDialog()
        mView.showProgress(false)
        ValetApplication.instance.showFailureToast(
            mActivity,
            if (car.status == Car.STATUS_PICKED_UP) {
                mActivity.resources.getString(R.string.check_out_error)
            } else {
                mActivity.resources.getString(R.string.status_update_error)
            }
        )
    }

    override fun onErrorResponse(error: VolleyError) {
        // Error details go to the base Interactor, and then the progress indicator is hidden.
        handleVolleyErrorResponse(error, mActivity)
        mView.showProgress(false)
    }

    fun onDestroyView() {
        // After this, a search shows an empty list until the next pull.
        mData.clear()
        mSearchList.clear()
    }
}
