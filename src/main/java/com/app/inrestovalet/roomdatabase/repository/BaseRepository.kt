/*
 * Shared error reporting for repositories. Volley failures and other outcomes become a ServerError
 * with a status and a message, posted through one SingleLiveEvent that observers read.
 * handleServerError picks the status from the Volley error class, and for server errors it takes
 * the "err" field from the JSON response body. The post methods build fixed statuses directly.
 */
package com.app.inrestovalet.roomdatabase.repository

import com.android.volley.AuthFailureError
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.app.inrestovalet.common.SingleLiveEvent
import org.json.JSONException
import org.json.JSONObject

open class BaseRepository {

    /**
     * Every handler in this class reports through this one field, so observers see each outcome as
     * a new ServerError object.
     */
    internal val status: SingleLiveEvent<ServerError> = SingleLiveEvent()

    fun handleServerError(error: VolleyError?) {
        val serverError = ServerError()
        if (error is NoConnectionError) {
            serverError.status = ServerError.Status.NO_NETWORK
        } else if (error is TimeoutError) {
            serverError.status = ServerError.Status.TIMEOUT_ERROR
        } else if (error is AuthFailureError) {
            serverError.status = ServerError.Status.AUTH_ERROR
        } else if (error is com.android.volley.ServerError) {
            // A server error whose response or body is null keeps the default OTHER_ERROR status
            // and an empty message.
            error.networkResponse?.let {
                if (it.data != null) {
                    serverError.message = trimMessage(String(it.data), "err")
                    serverError.status = ServerError.Status.SERVER_ERROR
                }
            }
        } else {
            // An unmatched error with no cause, a null error included, is still posted, with
            // OTHER_ERROR and an empty message.
            if (error?.cause != null) {
                serverError.message = error.cause?.message ?: ""
                serverError.status = ServerError.Status.OTHER_ERROR
            }
        }

        status.postValue(serverError)
    }

    /**
     * Returns the string under key, so {"err":"Invalid pin"} gives "Invalid pin". A body that is
     * not JSON, or that lacks the key, gives an empty string.
     */
    private fun trimMessage(json: String, key: String): String {
        return try {
            val body = JSONObject(json)
            body.getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    fun postNoNetworkStatus(){
        val serverError = ServerError()
        serverError.status = ServerError.Status.NO_NETWORK
        status.postValue(serverError)
    }

    fun postServerErrorStatus(message: String){
        val serverError = ServerError()
        serverError.status = ServerError.Status.OTHER_ERROR
        serverError.message = message
        status.postValue(serverError)
    }

    fun postNoDataStatus(){
        val serverError = ServerError()
        serverError.status = ServerError.Status.NO_DATA_CALLBACK
        status.postValue(serverError)
    }

    class ServerError {
        /**
         * These defaults are what gets posted on any path that sets nothing else.
         */
        var status: Status = Status.OTHER_ERROR
        var message: String = ""

        enum class Status {
            SUCCESS, ERROR, AUTH_ERROR, NO_NETWORK, NETWORK_ERROR, EMPTY_FIRST_NAME, EMPTY_LAST_NAME, EMPTY_CITY, SERVER_ERROR, TIMEOUT_ERROR, INTERNAL_ERROR, CUSTOMER_DATA_NOT_FOUND, NO_DATA_CALLBACK, OTHER_ERROR
        }
    }
}
