/*
 * Drives the parked-cars screen by loading parked cars from the local repository on the IO
 * dispatcher, grouping them under parking lots into one flat list of lot headers and car rows, and
 * handing that list to the view. It also observes the shared view model's arrived-cars list,
 * filters the parked cars by a search string, and sends status checks and status updates to the
 * server. setView must be called before onViewCreated, and onViewCreated must run before the rest,
 * since it sets the activity, fragment, server helper and view model those methods use. Server
 * replies to status updates come back through the listener callbacks, which close the dialog and
 * show a toast.
 */
package com.app.inrestovalet.riblet.master.parked

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.data.Base
import com.app.inrestovalet.data.CarChild
import com.app.inrestovalet.data.CarGroup
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class ParkedInteractor(private val router: ParkedRouter) : Interactor(router), ServerHelper.OnServerResponseListener {

    override fun getRouter(): ParkedRouter {
        return router
    }

    /**
     * Must be set before onViewCreated, which forwards to the view at once.
     */
    private lateinit var mView: ParkedView
    fun setView(view: ParkedView) {
        mView = view
    }

    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mFragment: ParkedFragment
    /**
     * An empty string means no filter is active; extractAdapterData then keeps empty lots and adds
     * free-spot rows.
     */
    internal var mSearchString: String = ""
    private lateinit var mViewModel: ValetViewModel
    private lateinit var mServerHelper: ServerHelper
    /**
     * The full, unfiltered parked list; onSearch filters from this rather than from the grouped
     * list.
     */
    internal var mCarData = ArrayList<Car>()
    /**
     * Only pullDataFromDB assigns this flat header-and-row list, and getParkingLot walks it by
     * adapter position.
     */
    internal var mData = ArrayList<Base>()
    private val mSearchList = ArrayList<Car>()

    fun onViewCreated(view: View, activity: ValetMasterActivity, fragment: ParkedFragment) {
        onCreate()
        mActivity = activity
        mFragment = fragment
        mServerHelper = ServerHelper(mActivity, this)
        mView.onViewCreated(view, mActivity, fragment)
        setArrivedListObserver()

    }


    //    @dev this will pull the data from DB and bind the adapter.
    fun pullDataFromDB() {

       // Tied to the fragment view's lifecycle, so the load is cancelled with the view; the
       // repository read runs on IO, and the view is updated after await back on the scope's
       // dispatcher.
       mFragment.viewLifecycleOwner.lifecycleScope.launch {
            async(Dispatchers.IO) {
                // Both lists are replaced, not cleared: the grid's adapter still shows mData until
                // setDataToView hands it the new one.
                val parked = ValetRepository(ValetApplication.getInstance()).getEntries(ValetRepository.PullDataType.PARKED, 0, 0)
                mCarData = parked
                mData = extractAdapterData(sortByPickupTime(parked))
            }.await()
            mView.setDataToView(mData, false, mCarData.size)
        }
    }

    private fun setArrivedListObserver() {
        mViewModel = ViewModelProvider(mActivity).get(ValetViewModel::class.java)
        // The observer is bound to the fragment view's lifecycle, and the search flag tells the
        // view whether a filter is active.
        mViewModel.arrivedCarsListLive.observe(mFragment.viewLifecycleOwner, Observer<List<Car>> {
            mActivity.launch {
                val arrangedData = async(Dispatchers.IO) {
                    // The list is copied before being passed on, so the live data's own list is
                    // not handed to the repository.
                    ValetRepository(ValetApplication.getInstance()).setCarNumberToList(ArrayList(it))
                }.await()
                mView.setArrivedList(arrangedData, mSearchString.isNotEmpty())
            }
        })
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


    // @dev this will show the header of the parking lot and the child will be occupied spots and unoccupied spots
    internal fun extractAdapterData(cars: ArrayList<Car>): java.util.ArrayList<Base> {
        val adapterData: java.util.ArrayList<Base> = java.util.ArrayList()
        // LinkedHashMap keeps insertion order, so the configured lots come first in config order,
        // and any lot met only through a car is appended after them.
        var map: LinkedHashMap<ParkingLot?, java.util.ArrayList<Car>> = LinkedHashMap()
        val pLots = ValetApplication.getInstance().getValetConfig().pLots
        for (i in pLots.indices) {
            map[pLots[i]] = java.util.ArrayList()
        }
        try {
            for (index in cars.indices) {
                // The lookup depends on how ParkingLot compares for equality; a car whose lot is
                // not configured starts a new entry in the else branch.
                val pLot: ParkingLot? = Utils.getParkingLot(cars[index].pLot)
                if (map.containsKey(pLot)) {
                    var entriesList = map[pLot]!!
                    entriesList.add(cars[index])
                    map[pLot] = entriesList

                } else {
                    var entriesList = java.util.ArrayList<Car>()
                    entriesList.add(cars[index])
                    map[pLot] = entriesList
                }
            }

        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
        }

        for ((key, value) in map) {
            // An empty "unassigned" lot is dropped. For example, with lot A of capacity 3 holding
            // two cars and an empty unassigned lot, the result is header A (count 2), two car rows
            // and one blank row, and nothing for unassigned.
            if (key?.name != mActivity.resources.getString(R.string.unassigned) || value.size != 0) {
                val pLot: ParkingLot? = key
                val group = CarGroup()
                group.parkingLot = pLot!!
                group.count = value.size
                // While searching, a lot with no matching cars gets no header, so only lots with
                // hits appear.
                if (mSearchString.isEmpty() || value.size != 0)
                    adapterData.add(group)
                for (j in value.indices) {
                    val carChild: CarChild = CarChild()
                    carChild.car = value[j]
                    adapterData.add(carChild)
                }
                if (mSearchString.isEmpty() && value.size < pLot.totalCapacity)
                    // One blank row marks that the lot has free spots, however many there are, and
                    // only when no search is active.
                    adapterData.add(CarChild())
            }
        }
        return adapterData
    }

    fun onSearch(searchString: String) {
        // setting the search string in viewmodel
        mViewModel.onSearchString(searchString)
        mSearchList.clear()
        mSearchString = searchString
        // This builds a fresh grouped list for the view but leaves mData unchanged.
        mSearchList.addAll(Utils.onSearch(mCarData, searchString))
        mView.setDataToView(extractAdapterData(sortByPickupTime(mSearchList)), mSearchString.isNotEmpty(), mSearchList.size)
    }

    fun showAddEntry(activity: ValetMasterActivity, localId: String?) = getRouter().showAddEntry(activity, localId, null)

    fun getParkingLot(childPosition: Int) {
        var plot = ParkingLot()
        // lambda function
        mData.forEachIndexed { index, it ->
            var parkingLot : ParkingLot
            if(it is CarGroup){
                parkingLot = it.parkingLot
                plot = parkingLot
            }
            if(index == childPosition)
                getRouter().showAddEntry(mActivity,"",plot)
        }
    }

    // @dev checks the car's current status on the server and updates the dialog with the parsed entry
    fun checkCurrentStatus(item : Car) {

        // The car id and restaurant id are passed as query parameters.
        val url : String = SessionManager.SERVER_URL +"/admin/getValetStatus?_id="+item._id+"&restoUqId="+ RestaurantConfig(ValetApplication.getInstance()).restId
        var getStatusRequest = JsonObjectRequest(Request.Method.GET,url, JSONObject(), Response.Listener {
            // A status of 1 means the server found the entry; its "valet" object is parsed into a
            // Car on IO before the dialog is refreshed.
            if (it["status"] == 1){
                        mActivity.launch {
                            val carChangedInfo = async(Dispatchers.IO) {
                                val car = Gson().fromJson(it.getJSONObject("valet").toString(), Car::class.java)
                                ValetRepository(ValetApplication.getInstance()).parseEntry(car)
                            }.await()
                            mView.updateDialog(carChangedInfo)
                    }
            }
            else{
                ValetApplication.getInstance().showFailureToast(mActivity,mActivity.resources.getString(R.string.status_check_error))
            }
        },Response.ErrorListener {
            // A network or HTTP failure goes to the shared Volley error handler instead of the
            // status toast.
            handleVolleyErrorResponse(it,mActivity)
        })

        NetworkRequestQueue.getInstance().addToRequestQueue(getStatusRequest, "/admin/getValetStatus?_id=")
    }

    fun updateStatus(car: Car) {
        // The connection is checked first, so with no network only a toast appears and no request
        // is queued.
        if (NetworkRequestQueue.getInstance().isNetworkConnected){
            // The reply arrives in one of the three listener callbacks below.
            mServerHelper.updateStatus(car,true)
        }else{
            ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.internet_error))
        }
    }

    /**
     * Unlike the failure paths, this one does not hide progress; it closes the dialog, switches to
     * the pickup screen and notifies the activity.
     */
    override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        ValetApplication.getInstance().showSuccessToast(mActivity, mActivity.resources.getString(R.string.car_request_success))
        mView.dismissDialog()
        mView.showPickupScreen()
        mView.notifyActivity()
    }

    override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        mView.dismissDialog()
        mView.showProgress(false)
        ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.car_request_error))
    }

    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
        mView.showProgress(false)
    }

    fun onDestroyView() {
        // Clears the cached lists when the fragment's view is destroyed; the live-data observer,
        // bound to that view's lifecycle, is removed with it.
        mCarData.clear()
        mData.clear()
        mSearchList.clear()
    }

    /**
     * Returns the same list unchanged, so the rows keep the order the repository or the search
     * gave them.
     */
    internal fun sortByPickupTime(data: ArrayList<Car>) : ArrayList<Car> {
        return data
    }

}
