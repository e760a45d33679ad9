/*
 * Builds JSON-array Volley requests that carry the app's session. getHeaders sends the cookie and
 * messaging token held in SessionManager, and parseNetworkResponse saves the server's Set-Cookie
 * value there the first time one arrives, so later requests reuse it. Caching is turned off, and
 * every request gets the same fixed timeout and retry policy.
 */
package com.app.inrestovalet.network

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import org.json.JSONArray

class JsonArrayRequest : com.android.volley.toolbox.JsonArrayRequest {

    constructor(
        method: Int,
        url: String,
        jsonRequest: JSONArray?,
        listener: Response.Listener<JSONArray>,
        errorListener: Response.ErrorListener
    ) : super(method, url, jsonRequest, listener, errorListener) {
        // Turned off so responses are neither stored in nor served from Volley's cache.
        setShouldCache(false)
    }

    /**
     * Volley's short form sends a GET with no body.
     */
    constructor(
        url: String,
        listener: Response.Listener<JSONArray>,
        errorListener: Response.ErrorListener
    ) : super(url, listener, errorListener) {
        setShouldCache(false)
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "valetAgent"
        // With no stored session, the header carries the literal text "null" rather than being
        // left out.
        if (SessionManager.sessionId != null)
            headers["Cookie"] = SessionManager.sessionId!!
        else headers["Cookie"] = "null"
        if(SessionManager.fcmToken != null) headers["fcm_id"] = SessionManager.fcmToken!!
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray> {
        if (SessionManager.sessionId == null) {
            val sessionId = if(response.headers!!["Set-Cookie"] != null) response.headers!!["Set-Cookie"] else response.headers!!["set-cookie"]
            SessionManager.sessionId = sessionId
        }
        return super.parseNetworkResponse(response)
    }

    override fun setRetryPolicy(retryPolicy: RetryPolicy): Request<*> {
        // Ignores the passed policy. The first try times out after 10000 ms, and with a backoff of
        // 1 the single retry waits 10000 + 10000 × 1 = 20000 ms.
        return super.setRetryPolicy(DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f))
    }
    companion object {

        private val MY_SOCKET_TIMEOUT_MS = 10000
    }

}
