/*
 * Base interactor that runs the valet app's backend calls through Volley, stores their results
 * through the Room repositories and `RestaurantConfig`, and passes navigation to the `Router`.
 * Most requests follow one pattern. The URL is built from `SessionManager.SERVER_URL`, and the
 * body is a `JSONObject`. On success, a coroutine is launched on the activity, which awaits any IO
 * work before it continues. On failure, the request calls `handleVolleyErrorResponse`.
 * `fetchPreference` chains three requests and reports one Boolean through the open hook
 * `onFetchPreferenceResponse`. `setNetworkManager` and `onActivityDestroyed` register and
 * unregister a connectivity callback that enqueues a sync.
 */
package com.app.inrestovalet.riblet.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.fcm.NotificationHelper
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.parser.JSONParserConstants
import com.app.inrestovalet.parser.JSONParser
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import com.app.inrestovalet.roomdatabase.repository.ValetConfigRepository
import com.app.inrestovalet.syncservice.SyncService
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses override the open no-op hooks to receive results, while the request methods here do
 * the network and storage work and then call those hooks.
 */
open class Interactor(private val router: Router) {

    open fun getRouter(): Router = router

    /**
     * Set only by setNetworkManager; while it is null, onActivityDestroyed's unregister call is
     * skipped through the safe call.
     */
    private var mConnectivityManager: ConnectivityManager? = null

    /**
     * Requests built before this runs use whatever SERVER_URL already held.
     */
    open fun onCreate() {
        val url: String? = ValetApplication.instance
            .getSharedPreferenceString("url")

        // When no "url" preference is stored, SERVER_URL keeps its current value instead of being
        // overwritten with null.
        if (url != null)
            SessionManager.SERVER_URL = url
    }

    /**
     * Empty by default, so results are dropped unless a subclass overrides these hooks.
     */
    open fun onFetchPreferenceResponse(value: Boolean) {}

    open fun onLogoutResponse(value: Boolean) {}

    open fun onMessageSent(data: Car) {}

    /**
     * A null error, or one with no matching type and no cause or a cause without a message, gets
     * the generic try_again message.
     */
    open fun handleVolleyErrorResponse(error: VolleyError?, mActivity: AppCompatActivity) {
        var errorMessage: String = mActivity.resources.getString(R.string.try_again)
        var mustLogout = false

        // The type checks come first, so the cause message is used only for errors that are not
        // connection, timeout or auth failures.
        when {
            error is NoConnectionError ->
                errorMessage = mActivity.resources.getString(R.string.internet_error)
            error is TimeoutError ->
                errorMessage = mActivity.resources.getString(R.string.time_out_error)
            error is AuthFailureError -> {
                errorMessage = mActivity.resources.getString(R.string.session_invalid_error)
                mustLogout = true
            }
            error?.cause != null -> errorMessage = error.cause?.message ?: errorMessage
        }

        ValetApplication.instance.showFailureToast(mActivity, errorMessage)
        // Only an AuthFailureError sends the user to login, after the session-invalid toast is
        // shown.
        if (mustLogout)
            router.showLogin(mActivity)
    }

    /**
     * networkCallback is a single nested object, so every Interactor instance registers and
     * unregisters the same callback instance.
     */
    internal fun setNetworkManager(mActivity: AppCompatActivity) {
        mConnectivityManager = mActivity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = NetworkRequest.Builder()
            mConnectivityManager?.registerNetworkCallback(builder.build(), networkCallback)
        }
    }

    internal fun onActivityDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mConnectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    // Starts a sync as soon as a network becomes available
    private object networkCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Every network that becomes available enqueues another sync job.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The application instance is used as the context, so the callback keeps no reference
            // to an activity.
            val intent = Intent(ValetApplication.instance, SyncService::class.java)
            SyncService.enqueueWork(ValetApplication.instance, intent)
        }
    }

    /**
     * Chains three requests: restaurant config, then parking lots, then valet settings. Only the
     * settings result reaches onFetchPreferenceResponse, because the lambda passed to
     * getParkingLots ignores its Boolean.
     */
    fun fetchPreference(mActivity: ValetActivity) {
        val url = "${SessionManager.SERVER_URL}/admin/getrestaurantconfig?restoUqId=" +
                RestaurantConfig(ValetApplication.instance).getRestId()

        val myReq = JsonObjectRequest(Request.Method.GET, url, JSONObject(),
            Response.Listener { response ->
                JSONParser.parsePreferences(response.toString())
                mActivity.launch {
                    // The config save is awaited so that it is finished before the parking-lot
                    // request is sent.
                    async(Dispatchers.IO) {
                        ValetConfigRepository(ValetApplication.instance).saveValetConfig()
                    }.await()

                    getParkingLots(mActivity) {
                        getValetSettings(mActivity) { onFetchPreferenceResponse(it) }
                    }
                }
            },
            Response.ErrorListener { error ->
                SessionManager.clearSessionId()
                onFetchPreferenceResponse(false)
                handleVolleyErrorResponse(error, mActivity)
            }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/admin/getrestaurantconfig?restoUqId=")
    }

    /**
     * Sends the restaurant id as a one-element "outlets" array. The callback gets true only after
     * the lots are parsed and saved.
     */
    fun getParkingLots(mActivity: ValetActivity, callback: (Boolean) -> Unit) {
        val url = "${SessionManager.SERVER_URL}/api/valet/getparkinglots"
        val mapParams = JSONObject()
        val array =  JSONArray()
        array.put(RestaurantConfig(ValetApplication.instance).getRestId())
        mapParams.put("outlets", array)

        val myReq = JsonObjectRequest(Request.Method.POST, url, mapParams,
            Response.Listener { response ->
               mActivity.launch {
                   // optString returns an empty string when "message" is absent, so a missing
                   // message counts as failure; no toast is shown in that case.
                   if (response.optString("message") != "success") {
                       callback(false)
                   } else {
                       // The lots are saved before they are copied into the config, and both
                       // writes finish before callback(true) runs.
                       async(Dispatchers.IO) {
                           val parkingLotList: List<ParkingLot> =
                               Gson().fromJson(
                                   response.optJSONArray("data").toString(),
                                   Array<ParkingLot>::class.java
                               ).toList()
                           ValetConfigRepository(ValetApplication.instance)
                               .saveParkingLots(parkingLotList)
                           ValetConfigRepository(ValetApplication.instance)
                               .savePLotToConfig()
                       }.await()

                       callback(true)
                   }
               }
            },
            Response.ErrorListener { error ->
                callback(false)
                handleVolleyErrorResponse(error, mActivity)
            }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/api/valet/getparkinglots")
    }

    /**
     * Stores five feature flags from the "data" object and reports true only when valetSettings
     * equals 1.
     */
    private fun getValetSettings(mActivity: ValetActivity, callback: (Boolean) -> Unit) {
        val url = "${SessionManager.SERVER_URL}/api/valet/getsettingsbyoutlets"
        val mapParams = JSONObject()
        mapParams.put("restId", RestaurantConfig(ValetApplication.instance).getRestId())

        val myReq = JsonObjectRequest(Request.Method.POST, url, mapParams,
            Response.Listener { response ->
               mActivity.launch {
                   // Every false result from a server reply shows the not-enabled toast; a network
                   // error shows the Volley error toast instead.
                   if (response.optString("message") != "success") {
                       showNotEnabledMessage(mActivity)
                       callback(false)
                   } else {
                       val data: JSONObject? = response.optJSONObject("data")
                       if (data != null) {
                           // Each flag defaults to 0 when its key is missing. For example, data
                           // {"valetSettings":1,"keyTag":1} stores keyTag 1 and the other four
                           // flags as 0, then reports true.
                           RestaurantConfig(ValetApplication.instance)
                               .setMarkParked(data.optInt("markParked", 0))
                           RestaurantConfig(ValetApplication.instance)
                               .setDriverMandatory(data.optInt("driverMandatory", 0))
                           RestaurantConfig(ValetApplication.instance)
                               .setEditInDriverMode(data.optInt("editInValetDriverMode", 0))
                           RestaurantConfig(ValetApplication.instance)
                               .setValuables(data.optInt("valuables", 0))
                           RestaurantConfig(ValetApplication.instance)
                               .setKeyTag(data.optInt("keyTag", 0))

                           // The flags above are stored even when valetSettings is off, so they
                           // reflect the server even when the feature is disabled.
                           if (data.optInt("valetSettings", 0) == 1) {
                               callback(true)
                           } else {
                               showNotEnabledMessage(mActivity)
                               callback(false)
                           }
                       } else {
                           showNotEnabledMessage(mActivity)
                           callback(false)
                       }
                   }
               }
            },
            Response.ErrorListener { error ->
                callback(false)
                handleVolleyErrorResponse(error, mActivity)
            }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/api/valet/getsettingsbyoutlets")
    }

    private fun showNotEnabledMessage(mActivity: ValetActivity) {
        ValetApplication.instance.showFailureToast(mActivity,
            mActivity.resources.getString(R.string.not_enabled))
    }


    /**
     * Registers this device and its FCM token with the server. It is called only after
     * registerFcm's token update succeeds.
     */
    private fun addAppVersion(fcmId: String, mActivity:ValetActivity) {

        val url = "${SessionManager.SERVER_URL}/admin/addAppVersion"

        val mapParams = JSONObject()
        // If a put throws, the exception is only printed, and the request below is still sent with
        // whatever fields were added before it.
        try {
            mapParams.put("restaurant_id", RestaurantConfig(ValetApplication.instance).getRestId())
            // With org.json, putting a null value removes the key, so a missing email leaves
            // "email_id" out of the body.
            mapParams.put("email_id", SessionManager.getUserDetails()["email"])
            mapParams.put("device_id", Settings.Secure.getString(mActivity.contentResolver, Settings.Secure.ANDROID_ID))
            mapParams.put("notification_id", fcmId)
            mapParams.put("app_version", "1.0")
            mapParams.put("app_platform", 1)
            mapParams.put("app_type", 3)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A successful reply is ignored; only errors produce user feedback.
        val myReq = JsonObjectRequest(Request.Method.POST, url, mapParams,
            Response.Listener { },
            Response.ErrorListener { error -> handleVolleyErrorResponse(error, mActivity) }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/admin/addAppVersion")
    }



    /**
     * Loads the employees for the master restaurant id, saves them, marks the session as
     * single-restaurant, and then moves to employee login.
     */
    fun getEmployees(mActivity: ValetActivity) {
        val url = "${SessionManager.SERVER_URL}/admin/employeeByOutlet"
        val mapParams = JSONObject()
        mapParams.put("outlets", RestaurantConfig(ValetApplication.instance).getMasterRestId())
        mapParams.put("appType", 3)

        val myReq = JsonObjectRequest(Request.Method.POST, url, mapParams,
            Response.Listener { response ->
                mActivity.launch {
                    // The employees are saved before navigation, so the employee-login screen
                    // opens with the saved list in place.
                    async(Dispatchers.IO) {
                        val employees: List<Employee> =
                            Gson().fromJson(
                                response.optJSONArray("data").toString(),
                                Array<Employee>::class.java
                            ).toList()
                        RestaurantRepository(ValetApplication.instance).saveEmployees(employees)
                    }.await()
                    RestaurantConfig(ValetApplication.instance)
                        .setMultiRestaurant(false)
                    router.showEmployeeLogin()
                    // Finishing after showEmployeeLogin removes this screen, so back navigation
                    // does not return to it.
                    mActivity.finish()
                }
            },
            Response.ErrorListener {
                    error ->
                SessionManager.clearSessionId()
                onFetchPreferenceResponse(false)
                handleVolleyErrorResponse(error, mActivity)
            }
        )
        NetworkRequestQueue.sInstance.addToRequestQueue(myReq, "/admin/employeeByOutlet")
    }


    /**
     * Sends the logout GET with an empty body. When offline, it shows an alert and returns without
     * calling onLogoutResponse.
     */
    fun handleLogout(mActivity: ValetActivity){

        val networkRequestQueue = NetworkRequestQueue.getInstance()

        if (!networkRequestQueue.isNetworkConnected()) {
            ValetApplication.instance.showAlertDialog(
                mActivity.getString(R.string.something_went_wrong),
                mActivity.getString(R.string.internet_error), mActivity)
            return
        }

        val mapParams =  JSONObject()
        val url = "${SessionManager.SERVER_URL}/admin/logout"

        val myReq = JsonObjectRequest(Request.Method.GET, url, mapParams,
            Response.Listener {
                onLogoutResponse(true)
            },
            Response.ErrorListener
            { error ->
                onLogoutResponse(false)
                handleVolleyErrorResponse(error, mActivity) }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/admin/logout")
    }

    /**
     * When offline, it shows an alert and never asks Firebase for a token.
     */
    fun registerFcm(mActivity: ValetActivity) {

        val networkRequestQueue = NetworkRequestQueue.getInstance()

        if (!networkRequestQueue.isNetworkConnected()) {
            ValetApplication.instance.showAlertDialog(
                mActivity.getString(R.string.something_went_wrong),
                mActivity.getString(R.string.internet_error), mActivity)
            return
        }

        // Only a success listener is attached, so if the token cannot be fetched, nothing is sent
        // and nothing is shown.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
                override fun onSuccess(instanceIdResult: InstanceIdResult) {
                    val mapParams = JSONObject()
                    mapParams.put("restoUqId", RestaurantConfig(ValetApplication.instance)
                        .getRestId())
                    mapParams.put("employeeId", SessionManager.getEmployeeId())
                    mapParams.put("deviceId", Settings.Secure.getString(mActivity.contentResolver,
                        Settings.Secure.ANDROID_ID))
                    mapParams.put("fcmID", instanceIdResult.token)

                    val url = "${SessionManager.SERVER_URL}/pos/updateValetFCMId"

                    val myReq = JsonObjectRequest(Request.Method.POST,
                        url,
                        mapParams,
                        Response.Listener { SessionManager.fcmToken = instanceIdResult.token
                            NotificationHelper.createNotificationChannel()
                            addAppVersion(instanceIdResult.token, mActivity)
                        },
                        Response.ErrorListener
                        { error ->
                            SessionManager.fcmToken = null
                            handleVolleyErrorResponse(error, mActivity) }
                    )
                    NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/pos/updateValetFCMId")
                }
            })
    }

    /**
     * When offline, it shows an alert and returns without calling callback, so a caller waiting
     * for the callback gets no result.
     */
    fun unregisterFcm(mActivity: ValetActivity, callback: (Boolean) -> Unit) {

        val networkRequestQueue = NetworkRequestQueue.getInstance()

        if (!networkRequestQueue.isNetworkConnected()) {
            ValetApplication.instance.showAlertDialog(
                mActivity.getString(R.string.something_went_wrong),
                mActivity.getString(R.string.internet_error), mActivity)
            return
        }

        val mapParams = JSONObject()
        mapParams.put("restoUqId", RestaurantConfig(ValetApplication.instance)
            .getRestId())
        mapParams.put("employeeId", SessionManager.getEmployeeId())
        // Sends an empty fcmID to the same update endpoint that registerFcm uses, which removes
        // the device's token on the server.
        mapParams.put("fcmID", "")
        mapParams.put("deviceId", Settings.Secure.getString(mActivity.contentResolver,
            Settings.Secure.ANDROID_ID))

        val url = "${SessionManager.SERVER_URL}/pos/updateValetFCMId"

        val myReq = JsonObjectRequest(Request.Method.POST, url, mapParams,
            Response.Listener { callback(true)
                NotificationHelper.stopRinging()
                NotificationHelper.deleteNotificationChannel()
            },
            Response.ErrorListener { error ->
                callback(false)
                handleVolleyErrorResponse(error, mActivity)
            }
        )
        NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/pos/updateValetFCMId")
    }

    /**
     * Awaits the session change before navigating, so the next screen starts with the updated
     * session state.
     */
    fun showDashboard(mActivity: ValetActivity) {
        mActivity.launch {
            SessionManager.logoutToDashboard().await()
            router.showDashboard()
            mActivity.finish()
        }
    }

    fun signOutEmployee(mActivity: ValetActivity) {
        mActivity.launch {
            // Ends only the employee session, then returns to employee login and closes the
            // current screen.
            SessionManager.signOutEmployee().await()
            router.showEmployeeLogin()
            mActivity.finish()
        }
    }

    fun onAppUpdate(mActivity: ValetMasterActivity) {
        mActivity.launch {
            // Logs the whole user out and shows the login screen.
            SessionManager.logoutUser().await()
            router.showLogin(mActivity)
            mActivity.finish()
        }
    }

    /**
     * delete defaults to true when a caller leaves it out.
     */
    fun showImageActivity(mActivity: ValetActivity,
                          localId: String, position: Int, delete: Boolean = true) {
        router.showImageActivity(mActivity, localId, position, delete)
    }

    fun alertCustomer(car: Car, mActivity: ValetMasterActivity) {
        // When offline this method does nothing, with no alert or toast.
        if (NetworkRequestQueue.sInstance.isNetworkConnected()) {
            val mapParams = JSONObject()
            val url = "${SessionManager.SERVER_URL}/admin/sendValetArrivedMsg?_id=${car._id}"

            val myReq = JsonObjectRequest(Request.Method.GET, url, mapParams,
                Response.Listener { response ->
                    if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                        onMessageSent(car)
                    }
                },
                Response.ErrorListener { error -> handleVolleyErrorResponse(error, mActivity) }
            )
            NetworkRequestQueue.getInstance().addToRequestQueue(myReq, "/admin/sendValetArrivedMsg?_id=")
        }
    }

    fun showOcrActivity(mActivity: ValetActivity) {
        router.showOcrActivity(mActivity)
    }
}
