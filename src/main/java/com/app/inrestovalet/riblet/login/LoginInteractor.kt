/*
 * Runs the login screen's flow. On creation it reads the saved session and restaurant config and
 * either routes straight to employee login, the dashboard or the master screen, or shows the login
 * view. A login posts the credentials to the server's /admin/ endpoint. A success leads to an
 * outlet migration check, which stores the migration data and then fetches employees. The login
 * failure branches clear the saved session id and report through the view, so setView must run
 * before onCreate.
 */
package com.app.inrestovalet.riblet.login

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.data.RestaurantMigration
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.parser.JSONParserConstants
import com.app.inrestovalet.riblet.base.Interactor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class LoginInteractor(private val router: LoginRouter) : Interactor(router) {

    /**
     * Set in onCreate and used by every later callback for strings, finishing and routing, so no
     * request may complete before onCreate has run.
     */
    private lateinit var mActivity: LoginActivity
    /**
     * Assigned through setView, and read by onCreate when no saved session leads elsewhere.
     */
    private lateinit var mView: LoginView
    private val INPUT_USERNAME = "username"
    private val INPUT_PASSWORD = "password"

    override fun getRouter(): LoginRouter {
        return router
    }

    fun onCreate(loginActivity: LoginActivity) {
        onCreate()
        this.mActivity = loginActivity
        // With a master restaurant id stored: no employee session leads to employee login; an
        // employee session with no restaurant id on a multi-restaurant setup leads to the
        // dashboard; an employee session with a restaurant id leads to the master screen. Any
        // other case stays on login.
        if (SessionManager.isLoggedIn()) {
            if (RestaurantConfig(ValetApplication.getInstance()).getMasterRestId() != null && !SessionManager.isEmployeeLoggedIn()) {
                getRouter().showEmployeeLogin()
            } else if (RestaurantConfig(ValetApplication.getInstance()).getMasterRestId() != null
                && SessionManager.isEmployeeLoggedIn()
                && RestaurantConfig(ValetApplication.getInstance()).getRestId() == null
                && RestaurantConfig(ValetApplication.getInstance()).isMultiRestaurant()) {
                getRouter().showDashboard()
            } else if (RestaurantConfig(ValetApplication.getInstance()).getMasterRestId() != null && SessionManager.isEmployeeLoggedIn() && RestaurantConfig(ValetApplication.getInstance()).getRestId() != null) {
                getRouter().showMasterActivity()
            } else {
                mView.showView(mActivity)
                // Returning here skips finish(), so the login activity stays open for input.
                return
            }
            // Closes login after one of the three routes has started the next screen.
            mActivity.finish()
        } else {
            mView.showView(mActivity)
        }
    }

    fun setView(view: LoginView) {
        mView = view
    }

    fun executeLogin(email: String, password: String) {
        // The session is written before the server answers; both failure callbacks below clear its
        // id again.
        SessionManager.createLoginSession(password, email)
        val params = JSONObject()
        try {
            params.put(INPUT_USERNAME, email)
            params.put(INPUT_PASSWORD, password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val url = SessionManager.SERVER_URL + "/admin/"
        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, url, params, object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject?) {
                if (response!!.get("resultCode") == JSONParserConstants.SUCCESS_CODE) {
                    FirebaseCrashlytics.getInstance().setUserId(email)
                    ValetApplication.getInstance().updateAppVersion()
                    // Success does not end login; the outlet must also pass the migration check
                    // below.
                    checkMigrationStatus()
                } else {
                    SessionManager.clearSessionId()
                    mView.showFailureMessage(response.getString("clientMessage"), mActivity.getString(R.string.login_error))
                }
            }
        }, object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                SessionManager.clearSessionId()
                mView.showFailureMessage(mActivity.getString(R.string.incorrect_pass), mActivity.getString(R.string.auth_failure_title))
            }
        })

        NetworkRequestQueue.getInstance().addToRequestQueue(jsonObjectRequest, "/admin/")

    }

    private fun checkMigrationStatus() {
        if (NetworkRequestQueue.getSInstance().isNetworkConnected()) {
            // appType=3 is passed unchanged as the query value.
            val url = SessionManager.SERVER_URL + "/admin/fetchOutletMigrationStatus?appType=3"
            val jsonObject = JSONObject()

            val req = JsonObjectRequest(Request.Method.GET, url, jsonObject, Response.Listener { response ->
                // 200 carries the outlet's migration data, 100 means migration is not enabled
                when (response.optInt("status", 100)) {
                    200 -> {
                        val gson = Gson()
                        // The master id stored here is the value onCreate checks on a later launch
                        // to skip the login form.
                        val restaurantMigration = gson.fromJson(response.optJSONObject("restaurant").toString(), RestaurantMigration::class.java)
                        ValetApplication.getInstance().setSharedPreferenceBoolean("customer_migration", restaurantMigration.customer_migration)
                        RestaurantConfig(ValetApplication.getInstance()).setCompanyGroupId(restaurantMigration.companyGroupId)
                        RestaurantConfig(ValetApplication.getInstance()).setMasterRestId(restaurantMigration._id)
                        // Only a migrated outlet goes on to fetch employees; otherwise the fresh
                        // session is cleared and the user sees the not-enabled error.
                        if (ValetApplication.getInstance().isRestaurantMigrated())
                            getEmployees(mActivity)
                        else {
                            SessionManager.clearSessionId()
                            mView.showProgress(false)
                            mView.showFailureMessage(mActivity.getString(R.string.not_enabled), mActivity.getString(R.string.error))
                        }
                    }
                    100 -> {
                        SessionManager.clearSessionId()
                        mView.showProgress(false)
                        // Shows the server's "msg" when present, and the local not-enabled text
                        // otherwise.
                        mView.showFailureMessage(response.optString("msg", mActivity.getString(R.string.not_enabled)), mActivity.getString(R.string.error))
                    }
                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    SessionManager.clearSessionId()
                    mView.showProgress(false)
                    // Hands the error to the shared handler in the base interactor after the
                    // progress indicator is hidden.
                    handleVolleyErrorResponse(error!!, mActivity)
                }
            })
            NetworkRequestQueue.getSInstance().addToRequestQueue(req, "/admin/fetchOutletMigrationStatus?appType=3")
        } else {
            SessionManager.clearSessionId()
            mView.showProgress(false)
            mView.showFailureMessage(mActivity.getString(R.string.internet_error), mActivity.getString(R.string.something_went_wrong))
        }
    }

    override fun onFetchPreferenceResponse(value: Boolean) {
        super.onFetchPreferenceResponse(value)
        // True moves on to employee login and closes this screen; false only stops the progress
        // indicator and leaves the form usable.
        if (value) {
            getRouter().showEmployeeLogin()
            mActivity.finish()
        } else {
            mView.showProgress(false)
        }

    }

    fun showSettings() {
        getRouter().showSettings(mActivity)
    }

}
