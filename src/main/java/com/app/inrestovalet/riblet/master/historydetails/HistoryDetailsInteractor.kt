/*
 * Loads one car entry by local id from the repository on the IO dispatcher, builds an ordered
 * timeline of its valet steps, and hands the entry to the view. Once loaded, it watches the
 * entry's image list through the view model and pushes each change to the view. updateStatus sends
 * the entry to the server through ServerHelper, whose replies come back to the three listener
 * callbacks as toasts and view updates. The view must be set before onCreate, and the image
 * observer depends on the entry having loaded.
 */
package com.app.inrestovalet.riblet.master.historydetails

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.data.Timeline
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HistoryDetailsInteractor(
        private val router: HistoryDetailsRouter
): Interactor(router), ServerHelper.OnServerResponseListener {
    private lateinit var mActivity: HistoryDetailsActivity
    private lateinit var mServerHelper: ServerHelper
    private lateinit var mView: HistoryDetailsView
    private lateinit var viewModel: ValetViewModel

    /**
     * Starts as a blank Car so view and status code always have an object, and is replaced once
     * the lookup finishes.
     */
    internal var mData = Car()

    override fun getRouter(): HistoryDetailsRouter {
        return router
    }

    fun setView(view: HistoryDetailsView) {
        this.mView = view
    }

    fun onCreate(activity: HistoryDetailsActivity, localId: String) {
        super.onCreate()
        this.mActivity = activity
        mServerHelper = ServerHelper(mActivity, this)
        mView.showView(mActivity)
        // Everything after the await runs only once the entry has loaded, so the timeline and
        // observer use the real data.
        mActivity.launch {
            // Load the entry from the database off the main thread
            async(Dispatchers.IO) {
                val repository = ValetRepository(ValetApplication.instance)
                // A null lookup falls back to a blank Car, so the timeline is still built.
                mData = repository.getEntry(localId) ?: Car()
            }.await()
            // Steps go in insertion order, not by their numeric code: 4, -1, 0, then optionally 1,
            // then 2, 3. The first three use dDriver and the rest use pDriver.
            val timelineList : ArrayList<Timeline> = ArrayList()
            val pLotHistoryEntry = Utils.getParkingLot(mData.pLot)
            val pLotName : String? = pLotHistoryEntry?.name
            timelineList.add(Timeline(4, mData.collectedTime, Utils.getValetDriverName(mData.dDriver),
                    pLotName))
            timelineList.add(Timeline(-1, mData.dropTime, Utils.getValetDriverName(mData.dDriver),
                    pLotName))
            timelineList.add(Timeline(0, mData.reqTime, Utils.getValetDriverName(mData.dDriver),
                    pLotName, mData.requestedSrc))
            // A null or empty valet-sent time skips that step, leaving five entries instead of
            // six.
            if (mData.valetSentTime?.isNotEmpty() == true) {
                timelineList.add(Timeline(1, mData.valetSentTime, Utils.getValetDriverName(mData.pDriver),
                        pLotName))
            }
            timelineList.add(Timeline(2, mData.arrivalTime, Utils.getValetDriverName(mData.pDriver),
                    pLotName))
            timelineList.add(Timeline(3, mData.pickupTime, Utils.getValetDriverName(mData.pDriver),
                    pLotName))
            mData.timeline = timelineList
            mView.populateData(mData)
            // Must follow the load because the image query is keyed on the loaded entry's
            // clientLocalId.
            setObserver()
        }
    }

    private fun setObserver() {
        viewModel = ViewModelProviders.of(mActivity).get(ValetViewModel::class.java)
        val valetImageListLive = viewModel.getValetImageListLive(mData.clientLocalId)
        // The observer is bound to the activity's lifecycle, so updates stop when the activity is
        // destroyed.
        valetImageListLive.observe(mActivity, Observer { carImagesList ->
            mActivity.launch(Dispatchers.Main) {
                // A null list is shown as empty, and a non-null list is copied into a new
                // ArrayList before it reaches the view.
                when ((carImagesList == null)) {
                    true -> mView.refreshImages(ArrayList())
                    false -> mView.refreshImages(ArrayList(carImagesList))
                }
            }
        })

    }
    /**
     * Marks the entry arrived and clears requestedSrc before sending it, and the server result
     * arrives through the callbacks below.
     */
    fun updateStatus() {
        mData.status = Car.STATUS_ARRIVED
        mData.requestedSrc = 0
        mServerHelper.updateStatus(mData, true)
    }

    override fun onSuccessResponse(
            car: Car,
            responseText: String,
            responseType: ServerHelper.ServerResponseType
    ) {
        // The message is chosen by connectivity at the time the response arrives, giving the
        // offline text when there is no network.
        val msg: String = when (NetworkRequestQueue.sInstance.isNetworkConnected()) {
            true -> mActivity.resources.getString(R.string.restore_success)
            false -> mActivity.resources.getString(R.string.restore_success_offline)
        }
        ValetApplication.instance.showSuccessToast(mActivity, msg)
        mView.onRestoreEntryResponse()
    }

    override fun onFailureResponse(
            car: Car,
            responseText: String,
            responseType: ServerHelper.ServerResponseType
    ) {
        // Both failure paths hide the progress indicator, while success leaves that to
        // onRestoreEntryResponse.
        mView.showProgress(false)
        val msg = mActivity.resources.getString(R.string.restore_error)
        ValetApplication.instance.showFailureToast(mActivity, msg)
    }

    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
        mView.showProgress(false)
    }
}
