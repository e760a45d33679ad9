/*
 * Drives the valet master screen. On creation it checks the session and employee login, reads the
 * stored valet config off the main thread, and only then wires up the view, a ServerHelper, the
 * database notifier and FCM listeners. A refresh pulls the live valet list and stores it as
 * pickups. For login types 1 and 2 it then pulls history for the selected day, and a finished pull
 * normally ends by clearing search and sending REFRESH_DATA to the fragments once parking lot
 * counts are recounted. Server and FCM replies come back into this class as listener callbacks and
 * become toasts, dialog updates, screen switches and refreshes.
 */
package com.app.inrestovalet.riblet.master

import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.fcm.NotificationHelper
import com.app.inrestovalet.fcm.OnFCMChangeObserver
import com.app.inrestovalet.fcm.OnFCMRefreshListener
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.parser.JSONParserConstants
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.repository.ValetConfigRepository
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.syncservice.DatabaseNotifier
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hands itself to ServerHelper as its response listener and to OnFCMChangeObserver as its refresh
 * listener in onCreate, and removes the FCM registration in onDestroy.
 */
class ValetMasterInteractor(private val router: ValetMasterRouter) : Interactor(router), ServerHelper.OnServerResponseListener, OnFCMRefreshListener {

    /**
     * Set through setView, which must happen before onCreate because the config coroutine calls
     * mView.showView, and almost every other method forwards to the view.
     */
    private lateinit var mView: ValetMasterView
    /**
     * Created only when a stored valet config exists, so calling updateStatus before that point
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mServerHelper: ServerHelper
    fun setView(view: ValetMasterView) {
        mView = view
    }

    /**
     * Assigned in onCreate; coroutine launches, toasts, routing and onDestroy all read it, so none
     * of them may run before onCreate.
     */
    private lateinit var mActivity: ValetMasterActivity

    /**
     * Starts as the current moment. getHistoryDataFromServer truncates this same object to
     * midnight in place, so a Date passed to setSelectedDate is changed as well.
     */
    private var mSelectedDate = Date()

    override fun getRouter(): ValetMasterRouter {
        return router
    }

    /**
     * Order matters here. Either failed login check finishes the activity and skips all wiring.
     * The config is read on Dispatchers.IO and awaited, so the view is shown only once a config is
     * in hand, while a null config goes to onAppUpdate and leaves mServerHelper and the listeners
     * unset.
     */
    fun onCreate(activity: ValetMasterActivity) {
        onCreate()
        this.mActivity = activity
        if (!SessionManager.isLoggedIn) {
            getRouter().showLogin()
            mActivity.finish()
        } else if (!SessionManager.isEmployeeLoggedIn) {
            getRouter().showEmployeeLogin()
            mActivity.finish()
        } else {
            // A token is requested only when none is stored yet.
            if (SessionManager.fcmToken == null) {
                registerFcm(mActivity)
            }
            activity.launch {
                val valetConfig = async(Dispatchers.IO) {
                    val valetConfigRepository = ValetConfigRepository(ValetApplication.instance)
                    valetConfigRepository.getValetConfig()
                }.await()
                if (valetConfig == null) {
                    onAppUpdate(mActivity)
                } else {
                    // The employee check is an asynchronous request, so the view below is shown
                    // before its answer arrives and the employee can still be logged out
                    // afterwards.
                    checkForActiveEmployee(mActivity)
                    ValetApplication.instance.setValetConfig(valetConfig)
                    mView.showView(mActivity)
                    mServerHelper = ServerHelper(mActivity, this@ValetMasterInteractor)
                    DatabaseNotifier.getInstance().registerActivity(mActivity)
                    OnFCMChangeObserver.getInstance(mActivity).setOnFcmChangeListener(this@ValetMasterInteractor)
                    setNetworkManager(mActivity)
                }
            }
        }
    }

    fun setRefreshEnabling(state: Boolean) {
        mView.setRefreshEnabling(state)
    }

    /**
     * Turns the spinner on here. On a non-success status or a Volley error, the fragments still
     * refresh from local data and the spinner stops. The request is queued with the full URL as
     * its tag.
     */
    fun getLiveDataFromServer() {
        mView.setRefreshing(true)
        val url = SessionManager.SERVER_URL.plus("/admin/getValets?restoUqId=").plus(RestaurantConfig(ValetApplication.instance).restId)
        val request = JsonObjectRequest(Request.Method.GET, url, JSONObject(), Response.Listener { response ->
            if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                onLiveDataReceived(response)
            } else { refreshFragments(); mView.setRefreshing(false) }
        }, Response.ErrorListener { e -> handleVolleyErrorResponse(e, mActivity); refreshFragments(); mView.setRefreshing(false) })
        NetworkRequestQueue.getInstance().addToRequestQueue(request, url)
    }

    /**
     * Casts the valets field straight to JSONArray and saves the parsed cars as PICKUP data on IO
     * before choosing the next step.
     */
    private fun onLiveDataReceived(response: JSONObject) {
        mActivity.launch {
            async(Dispatchers.IO) {
                val carArray = response.opt("valets") as JSONArray
                val carList = Gson().fromJson(carArray.toString(), Array<Car>::class.java).toList()
                val valetRepository = ValetRepository(ValetApplication.instance)
                valetRepository.saveValetList(carList, ValetRepository.PullDataType.PICKUP)
            }.await()
            // Types 1 and 2 leave the spinner running and chain into the history pull, which stops
            // it; type 3 stops here. For any other type neither branch runs.
            when (LoginType.getLoginType()) {
                1, 2 -> {
                    getHistoryDataFromServer()
                }
                3 -> {
                    mView.setRefreshing(false)
                    refreshFragments()
                }
            }
        }
    }

    /**
     * Queries one day around mSelectedDate with a status derived from Utils.convertToServerStatus,
     * and uses a fixed tag rather than the URL when queuing.
     */
    fun getHistoryDataFromServer() {
        mView.setRefreshing(true)
        // This is the same object as mSelectedDate, not a copy, so the truncation below stays in
        // the field.
        val date = mSelectedDate
        date.hours = 0
        date.minutes = 0
        date.seconds = 0
        val cal = Calendar.getInstance()
        cal.time = date
        // The end is 23:59 with seconds already zeroed from the start date. For example, a
        // selected 14:30:12 gives 00:00:00 to 23:59:00 on that day, and both times keep the
        // original milliseconds.
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        val endDate = cal.time
        cal.timeInMillis = date.time
        // Formats in the device's default time zone, and the trailing Z is literal text rather
        // than a zone conversion.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val startTime = format.format(date.time)
        cal.timeInMillis = endDate.time
        val endTime = format.format(endDate.time)
        val url = SessionManager.SERVER_URL.plus("/admin/getValets?status=").plus(Utils.convertToServerStatus(3)).plus("&start=").plus(startTime).plus("&end=").plus(endTime).plus("&restoUqId=").plus(RestaurantConfig(ValetApplication.instance).restId)
        val request = JsonObjectRequest(Request.Method.GET, url, JSONObject(), Response.Listener { response ->
            if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                onHistoryDataReceived(response)
            } else { refreshFragments(); mView.setRefreshing(false) }
        }, Response.ErrorListener { e ->
            handleVolleyErrorResponse(e, mActivity)
            refreshFragments()
            mView.setRefreshing(false)
        })
        NetworkRequestQueue.getInstance().addToRequestQueue(request, "/admin/getValets?status=")
    }

    /**
     * Stores the cars as HISTORY data, then stops the spinner and refreshes. This is the last step
     * of the pull chained from onLiveDataReceived.
     */
    private fun onHistoryDataReceived(response: JSONObject) {
        mActivity.launch {
            async(Dispatchers.IO) {
                val carArray = response.opt("valets") as JSONArray
                val carList = Gson().fromJson(carArray.toString(), Array<Car>::class.java).toList()
                val valetRepository = ValetRepository(ValetApplication.instance)
                valetRepository.saveValetList(carList, ValetRepository.PullDataType.HISTORY)
            }.await()
            mView.setRefreshing(false)
            refreshFragments()
        }
    }

    /**
     * Looks up a car by its OTP for this restaurant. On success the car passes through parseEntry
     * on IO before reaching the dialog. A non-success status updates the dialog with null, while a
     * Volley error only reports the error and leaves the dialog as it is.
     */
    fun getCarDetails(otp: String) {
        val url = SessionManager.SERVER_URL.plus("/admin/getCarDetailsByOtp")
        val params = JSONObject()
        params.put("otp", otp)
        params.put("restoUqId", RestaurantConfig(ValetApplication.instance).restId)
        val request = JsonObjectRequest(Request.Method.POST, url, params, Response.Listener { order ->
            if (order.get("status") == JSONParserConstants.SUCCESS_CODE) {
                mActivity.launch {
                    val car = async(Dispatchers.IO) {
                        val car = Gson().fromJson(order.getJSONObject("valet").toString(), Car::class.java)
                        val valetRepository = ValetRepository(ValetApplication.instance)
                        valetRepository.parseEntry(car)
                    }.await()
                    mView.updateDialog(car)
                }
            } else {
                mView.updateDialog(null)
            }
        }, Response.ErrorListener { e -> handleVolleyErrorResponse(e, mActivity) })
        NetworkRequestQueue.getInstance().addToRequestQueue(request, "/admin/getCarDetailsByOtp")
    }

    /**
     * Requires a network connection before sending. The replies are handled by the callbacks
     * below, since this interactor is the listener passed to ServerHelper in onCreate.
     */
    fun updateStatus(car: Car) {
        if (NetworkRequestQueue.getInstance().isNetworkConnected) {
            mServerHelper.updateStatus(car, true)
        } else {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.internet_error))
        }
    }

    /**
     * On a successful logout, notifications are cleared and ringing stopped before moving to login
     * and finishing. On failure only the progress dialog closes.
     */
    override fun onLogoutResponse(value: Boolean) {
        super.onLogoutResponse(value)
        if (value) {
            NotificationHelper.clearNotification()
            NotificationHelper.stopRinging()
            getRouter().showLogin(mActivity)
            mActivity.finish()
        } else {
            mView.dismissLogoutProgressDialog()
        }
    }

    fun refreshView() {
        notifyFragments(StringConstants.REFRESH_VIEW, "")
    }

    fun onResume(valetMasterActivity: ValetMasterActivity) {
        mView.onResume(valetMasterActivity)
    }

    fun onStop() {
        mView.onStop()
    }

    /**
     * Tears down what onCreate wired up: timer, database notifier and FCM listener, then the view
     * and its observers, and finally the base class hook. mActivity must already be assigned.
     */
    fun onDestroy() {
        cancelTimer()
        DatabaseNotifier.getInstance().unregisterActivity()
        OnFCMChangeObserver.getInstance(mActivity).removeFcmChangeListener(this)
        mView.onDestroy()
        mView.unregisterObservers()
        onActivityDestroyed()
    }

    /**
     * Search text is cleared before the add-entry screen opens.
     */
    fun showAddEntry(activity: ValetMasterActivity, localId: String = "", parkingLot: ParkingLot? = null, carNumber: String? = "") {
        clearSearchText()
        getRouter().showAddEntry(activity, localId, parkingLot, carNumber)
    }

    fun registerObserver(fragment: Fragment) {
        mView.registerObserver(fragment)
    }

    fun unregisterObserver() {
        mView.unregisterObservers()
    }

    fun switchScreenTo(title: String) {
        mView.switchScreenTo(title)
    }

    /**
     * Parking lot occupied counts are recounted on IO and awaited first, so fragments that react
     * to the message read fresh counts.
     */
    fun notifyFragments(message: Int, data: String) {
        mActivity.launch {
            async(Dispatchers.IO) {
                val valetConfigRepository = ValetConfigRepository(ValetApplication.instance)
                valetConfigRepository.refreshOccupiedCountOfParkingLots()
            }.await()
            mView.notifyFragments(message, data)
        }
    }

    /**
     * Search is cleared and re-enabled before REFRESH_DATA is sent; refreshView sends
     * REFRESH_VIEW without touching search.
     */
    fun refreshFragments() {
        clearSearchText()
        mView.setSearchEnabling(true)
        notifyFragments(StringConstants.REFRESH_DATA, "")
    }

    private fun clearSearchText() {
        mView.clearSearchText()
    }

    fun showPreferences() {
        getRouter().showPreferences(mActivity)
    }

    fun onBackPressed() {
        mView.onBackPressed()
    }

    private fun cancelTimer() {
        mView.cancelTimer()
    }

    fun setSelectedDate(date: Date) {
        mSelectedDate = date
    }

    fun isToolbarHidden(): Boolean {
        return mView.isToolbarHidden()
    }

    /**
     * The count is always written, and state only chooses between showing the notification marker
     * and hiding the indicator.
     */
    fun setTabIndicator(state: Boolean, tab: String, count: Int = 0) {

        mView.setTabCount(tab, count)
        if (state) mView.showTabNotification(tab)
        else mView.hideIndicatorView(tab)
    }

    fun setSearchEnabling(state: Boolean) {
        mView.setSearchEnabling(state)
    }

    fun displayFragment(fragmentName: String) {
        // The fragment being replaced stops getting messages; the new one registers itself.
        mView.unregisterObservers()
        getRouter().displayFragment(mActivity, fragmentName)
    }

    /**
     * The parameters are not read. Any success shows the same toast, closes the dialog, jumps to
     * PICKUPS and reloads the fragments.
     */
    override fun onSuccessResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        ValetApplication.instance.showSuccessToast(mActivity, mActivity.resources.getString(R.string.car_request_success))
        mView.dismissDialog()
        mView.switchScreenTo(StringConstants.PICKUPS)
        refreshFragments()
    }

    /**
     * Closes the dialog but leaves the current screen and data unchanged.
     */
    override fun onFailureResponse(car: Car, responseText: String, responseType: ServerHelper.ServerResponseType) {
        mView.dismissDialog()
        ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.car_request_error))
    }

    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
    }

    /**
     * Values other than the three below trigger no action of their own, but onFCMReceived runs for
     * every value. VPL passes refreshFragments as the callback to getParkingLots.
     */
    override fun onRefreshChangeListener(value: String) {
        when (value) {
            "VPR" -> {
                val message = ValetApplication.instance.getString(R.string.pickup_request_received)
                mView.showSnackBar(message)
            }
            "VDR" -> {
                val message = ValetApplication.instance.getString(R.string.drop_request_received)
                mView.showSnackBar(message)
            }
            "VPL" -> {
                getParkingLots(mActivity) {
                    refreshFragments()
                }
            }
        }
        mView.onFCMReceived()
    }

    fun onAppUpdateResult() {
        mView.onAppUpdateResult()
    }

    // Logs the employee out unless one of their valet menus grants view permission on "App View".
    private fun checkForActiveEmployee(activity: ValetActivity) {
        val url = SessionManager.SERVER_URL.plus("/api/employeeHealth")
        val params = JSONObject()
        val outlets = JSONArray()
        outlets.put(RestaurantConfig(ValetApplication.instance).restId)
        // The outlets array holds exactly one id, this restaurant's.
        params.put("outlets", outlets)
        params.put("employeeId", SessionManager.employeeId)
        params.put("appType", 3)
        val request = JsonObjectRequest(
            Request.Method.POST,
            url,
            params,
            Response.Listener { response ->
                val gson = Gson()
                // Only the first employee in data is checked. A single matching sub-item under any
                // outlet or role is enough, and its name must equal App View exactly.
                var isRestaurantOperatorAppEnabled = false
                // A false or missing employeeHealth, or an empty data array, also logs out. A
                // network error only reports the failure and never logs the employee out.
                if (response.optBoolean("employeeHealth", false)) {
                    val employees = gson.fromJson(response.optJSONArray("data").toString(), Array<Employee>::class.java).toList()
                    if (employees.isNotEmpty()) {
                        employees.first().outletPermissions?.forEach { outletInfo ->
                            outletInfo.role?.valetMenu?.forEach { menu ->
                                menu.subItem?.forEach { permissionMenu ->
                                    if (permissionMenu.viewPermission == true && permissionMenu.subItemName.equals("App View")) {
                                        isRestaurantOperatorAppEnabled = true
                                    }
                                }
                            }
                        }
                        if (!isRestaurantOperatorAppEnabled) {
                            handleLogout(activity)
                        }
                    } else {
                        handleLogout(activity)
                    }
                } else {
                    handleLogout(activity)
                }
            },
            Response.ErrorListener { e -> handleVolleyErrorResponse(e, activity) }
        )
        NetworkRequestQueue.getSInstance().addToRequestQueue(request, "/api/employeeHealth")
    }
}
