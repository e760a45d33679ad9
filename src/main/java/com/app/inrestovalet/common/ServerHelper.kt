/*
 * Sends a car's valet entry or status change to the server when the device is online, and
 * otherwise writes it to the local database marked for later sync. addOrUpdateEntry and
 * updateStatus each build a JSON body from the Car and post it through the shared request queue.
 * On a success status, the returned valet object is parsed, stored through ValetRepository as
 * synced, and then reported on the main thread. Failure statuses go to onFailureResponse and
 * transport errors go to onErrorResponse. Results reach the caller only through the listener
 * passed to the constructor, often from GlobalScope coroutines after the call has returned.
 */
package com.app.inrestovalet.common

import android.content.Context
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.inrestovalet.R
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.parser.JSONParserConstants
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ServerHelper(val mContext: Context, val mListener: OnServerResponseListener) {
    /**
     * Success and failure callbacks carry the car, a user-facing message (empty for status
     * changes) and the operation that produced it. onErrorResponse receives only the Volley error,
     * with no car.
     */
    interface OnServerResponseListener {
        fun onSuccessResponse(car: Car, responseText: String, responseType: ServerResponseType)
        fun onFailureResponse(car: Car, responseText: String, responseType: ServerResponseType)
        fun onErrorResponse(error: VolleyError)
    }

    /**
     * One listener serves add, edit and status calls, so each callback names which of these three
     * operations it belongs to.
     */
    enum class ServerResponseType {
        ADD,
        EDIT,
        STATUS
    }

    /**
     * When online, posts the full entry to editvalet if isEdit is true and to addvalet otherwise.
     * When offline, stores it locally, but refuses a new entry whose car number already exists in
     * the local database.
     */
    fun addOrUpdateEntry(car: Car, isEdit: Boolean) {
        if (NetworkRequestQueue.sInstance.isNetworkConnected) {
            val entry = JSONObject()
            val phoneNo = ValetApplication.instance.getSharedPreferenceString("phoneNo")
            entry.put("restoUqId", RestaurantConfig(ValetApplication.instance).restId)
            entry.put("companyGroupId", RestaurantConfig(ValetApplication.instance).companyGroupId)
            entry.put("_id", car._id)
            entry.put("clientLocalId", car.clientLocalId)
            entry.put("guestname", car.guestname)
            // The stored phoneNo preference loses its first character and is prefixed to the guest
            // number; for example, a stored "X12" and a guest number "345" give "12345". With no
            // preference, only the guest number is sent.
            entry.put("guestphoneno", (phoneNo?.substring(1) ?: "") + car.guestphoneno)
            entry.put("carNumber", Utils.constructCarNumber(car.carNumSplit))
            // A null lookup result also passes this test, since null is not equal to "".
            // JSONObject.put with a null value then leaves the pLot key out.
            if (Utils.getParkingLot(car.pLot)?._id != "")
                entry.put("pLot", Utils.getParkingLot(car.pLot)?._id)
            entry.put("oldpLot", car.oldpLot)
            entry.put("anyValuable", car.anyValuable)
            entry.put("comments", car.comments)
            entry.put("vType", car.vType)
            entry.put("premium", car.premium)
            entry.put("status", Utils.convertToServerStatus(car.status))
            entry.put("collectedTime", car.collectedTime)
            entry.put("dropTime", car.dropTime)
            entry.put("reqTime", car.reqTime)
            entry.put("valetSentTime", car.valetSentTime)
            entry.put("arrivalTime", car.arrivalTime)
            entry.put("pickupTime", car.pickupTime)
            entry.put("requestedSrc", car.requestedSrc)
            entry.put("state", car.state)
            // Empty image strings are skipped, so the array holds only non-empty entries.
            val imagesArr = JSONArray()
            for (image in car.images) {
                if (image.isNotEmpty()) {
                    imagesArr.put(image)
                }
            }
            entry.put("images", imagesArr)

            // The car number is sent twice: as the combined string built by
            // Utils.constructCarNumber and as its four split parts.
            val carNumSplit = JSONObject()
            carNumSplit.put("state", car.carNumSplit.state)
            carNumSplit.put("districtNo", car.carNumSplit.districtNo)
            carNumSplit.put("districtCode", car.carNumSplit.districtCode)
            carNumSplit.put("number", car.carNumSplit.number)
            entry.put("carNumSplit", carNumSplit)

            // Each driver and its assigned flag are sent only when the driver value is non-empty.
            if (car.pDriver?.isNotEmpty()!!) {
                entry.put("pDriver", car.pDriver)
                entry.put("ispDriverAssigned", car.ispDriverAssigned)
            }
            if (car.dDriver?.isNotEmpty()!!) {
                entry.put("dDriver", car.dDriver)
                entry.put("isdDriverAssigned", car.isdDriverAssigned)
            }
            // fcm_id is added only when a token is stored; otherwise the key is absent.
            val token = SessionManager.getFcmToken()
            token?.let { entry.put("fcm_id", it) }
            entry.put("keyTag", car.keyTag)

            val url = SessionManager.SERVER_URL + if (isEdit) "/admin/editvalet" else "/admin/addvalet"
            val request = JsonObjectRequest(
                Request.Method.POST,
                url,
                entry,
                { response ->
                    if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                        // On success, the server's valet object, not the submitted car, is parsed
                        // and stored. This lets values assigned by the server replace the local
                        // ones. The work runs on a background dispatcher until
                        // onEntryResponseReceived switches to Main.
                        GlobalScope.launch {
                            val gson = Gson()
                            // This car shadows the parameter, so only the server's version is
                            // saved and reported.
                            var car = gson.fromJson(response.getJSONObject("valet").toString(), Car::class.java)
                            car = ValetRepository(ValetApplication.instance).parseEntry(car)
                            onEntryResponseReceived(car, isEdit, JSONParserConstants.SYNCED)
                        }
                    } else if (response.get("status") == JSONParserConstants.FAILURE_CODE) {
                        // The "Msg" text is compared with the duplicate_entry string resource. On
                        // a match, the local copy is deleted and the failure is reported as ADD,
                        // even when isEdit is true.
                        GlobalScope.launch(Dispatchers.Main) {
                            val msg = response.optString("Msg")
                            if (msg == mContext.resources.getString(R.string.duplicate_entry)) {
                                deleteDuplicateEntry(car, msg)
                            } else {
                                mListener.onFailureResponse(
                                    car,
                                    msg,
                                    if (isEdit) ServerResponseType.EDIT else ServerResponseType.ADD
                                )
                            }
                        }
                    } else {
                        // Any status other than the success and failure codes gets a generic add
                        // or edit error message chosen by isEdit.
                        mListener.onFailureResponse(
                            car,
                            if (isEdit) mContext.resources.getString(R.string.edit_entry_error) else mContext.resources.getString(
                                R.string.add_entry_error
                            ), if (isEdit) ServerResponseType.EDIT else ServerResponseType.ADD
                        )
                    }

                },
                { error ->
                    mListener.onErrorResponse(error)
                })
            NetworkRequestQueue.getInstance().addToRequestQueue(request, "/admin/editvalet")
        } else {
            // Offline: store the entry locally with sync value 0
            GlobalScope.launch {
                // Offline edits are stored without a duplicate check; only new entries are checked
                // against carNumber first.
                if (isEdit) {
                    onEntryResponseReceived(car, isEdit, JSONParserConstants.SYNC_DIRTY)
                } else {
                    val isEntryExists =
                        ValetRepository(ValetApplication.instance).isDuplicateEntry(car.carNumber)
                    if (!isEntryExists) {
                        onEntryResponseReceived(car, isEdit, JSONParserConstants.SYNC_DIRTY)
                    } else {
                        // This coroutine runs on a background dispatcher, so the duplicate report
                        // is switched to Main before calling the listener.
                        GlobalScope.launch(Dispatchers.Main) {
                            mListener.onFailureResponse(
                                car,
                                mContext.resources.getString(R.string.duplicate_entry),
                                ServerResponseType.ADD
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * syncValue is 1 after the server accepted the entry and 0 when it was only stored locally.
     * The message is chosen by connectivity after the database write, so a connection lost in
     * between yields the offline text. The listener is called on the main thread.
     */
    private suspend fun onEntryResponseReceived(car: Car, isEdit: Boolean, syncValue: Int) {
        // Awaiting the write means onSuccessResponse fires only after the entry is in the
        // database. If the write throws, await rethrows the exception and the listener is not
        // called.
        val job = GlobalScope.async {
            ValetRepository(ValetApplication.instance).addOrUpdateEntry(car, syncValue)
        }
        job.await()
        GlobalScope.launch(Dispatchers.Main) { mListener.onSuccessResponse(
            car,
            if (!NetworkRequestQueue.sInstance.isNetworkConnected) {
                if (isEdit) {
                    mContext.resources.getString(R.string.edit_entry_success_offline)
                } else {
                    mContext.resources.getString(R.string.add_entry_success_offline)
                }
            } else {
                if (isEdit) {
                    mContext.resources.getString(R.string.edit_entry_success)
                } else {
                    mContext.resources.getString(R.string.add_entry_success)
                }
            },
            if (isEdit) ServerResponseType.EDIT else ServerResponseType.ADD
        ) }
    }


    /**
     * Deletes the local row for the submitted car and waits for the delete before reporting. Its
     * only caller runs on Main, so the listener is called on the main thread.
     */
    private suspend fun deleteDuplicateEntry(car: Car, msg: String) {
        val job = GlobalScope.async {
            ValetRepository(ValetApplication.instance).deleteEntry(car)
        }
        job.await()
        mListener.onFailureResponse(car, msg, ServerResponseType.ADD)
    }

    /**
     * Before sending, clears every timestamp that belongs after the current status in the order
     * collected, dropped, unassigned, on its way, arrived, picked up. When isStatusChanged is
     * true, it also sets the current status's own timestamp to now. For example, STATUS_ARRIVED
     * with isStatusChanged true sets arrivalTime to the current time, clears pickupTime and keeps
     * the four earlier times. A status matching none of the six leaves every time unchanged.
     */
    fun updateStatus(car: Car, isStatusChanged: Boolean) {
        if (car.status == Car.STATUS_COLLECTED) {
            car.collectedTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.collectedTime
            car.dropTime = ""
            car.reqTime = ""
            car.valetSentTime = ""
            car.arrivalTime = ""
            car.pickupTime = ""
        }
        if (car.status == Car.STATUS_DROPPED) {
            // Assigning a field to itself changes nothing; in each branch, only the later times
            // are cleared.
            car.collectedTime = car.collectedTime
            car.dropTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.dropTime
            car.reqTime = ""
            car.valetSentTime = ""
            car.arrivalTime = ""
            car.pickupTime = ""
        }
        if (car.status == Car.STATUS_UNASSIGNED) {
            car.collectedTime = car.collectedTime
            car.dropTime = car.dropTime
            car.reqTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.reqTime
            car.valetSentTime = ""
            car.arrivalTime = ""
            car.pickupTime = ""
        }
        if (car.status == Car.STATUS_ON_ITS_WAY) {
            car.collectedTime = car.collectedTime
            car.dropTime = car.dropTime
            car.reqTime = car.reqTime
            car.valetSentTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.valetSentTime
            car.arrivalTime = ""
            car.pickupTime = ""
        }
        if (car.status == Car.STATUS_ARRIVED) {
            car.collectedTime = car.collectedTime
            car.dropTime = car.dropTime
            car.reqTime = car.reqTime
            car.valetSentTime = car.valetSentTime
            car.arrivalTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.arrivalTime
            car.pickupTime = ""
        }
        if (car.status == Car.STATUS_PICKED_UP) {
            car.collectedTime = car.collectedTime
            car.dropTime = car.dropTime
            car.reqTime = car.reqTime
            car.valetSentTime = car.valetSentTime
            car.arrivalTime = car.arrivalTime
            car.pickupTime =
                if (isStatusChanged) convertMillisToDateTime(Date().time) else car.pickupTime
        }

        // The status body is smaller than the one sent by addOrUpdateEntry: it has no guest, car
        // number, images, companyGroupId or keyTag.
        if (NetworkRequestQueue.sInstance.isNetworkConnected) {
            val entry = JSONObject()
            entry.put("restoUqId", RestaurantConfig(ValetApplication.instance).restId)
            entry.put("_id", car._id)
            entry.put("status", Utils.convertToServerStatus(car.status))
            entry.put("requestedSrc", car.requestedSrc)
            entry.put("collectedTime", car.collectedTime)
            entry.put("dropTime", car.dropTime)
            entry.put("reqTime", car.reqTime)
            entry.put("valetSentTime", car.valetSentTime)
            entry.put("arrivalTime", car.arrivalTime)
            entry.put("pickupTime", car.pickupTime)

            if (car.pDriver?.isNotEmpty()!!) {
                entry.put("pDriver", car.pDriver)
                entry.put("ispDriverAssigned", car.ispDriverAssigned)
            }
            // For the drop driver, only its value is sent here, without isdDriverAssigned.
            if (car.dDriver?.isNotEmpty()!!) {
                entry.put("dDriver", car.dDriver)
            }
            // Leaving status 2 through a status change clears the parking lot
            if (car.oldStatus != 2 || !isStatusChanged)
                // pLot is sent as stored on the car, not resolved through Utils.getParkingLot as
                // addOrUpdateEntry does.
                entry.put("pLot", car.pLot)
            else
                entry.put("pLot", "")
            val token = SessionManager.getFcmToken()
            token?.let { entry.put("fcm_id", it) }

            val url = SessionManager.SERVER_URL + "/admin/updateValetStatus"
            val request = JsonObjectRequest(
                Request.Method.POST,
                url,
                entry,
                { response ->
                    if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                        // As with entries, the server's returned valet object is parsed and saved
                        // with SYNCED, replacing the local car before it is reported.
                        GlobalScope.launch {
                            val gson = Gson()
                            var car =
                                gson.fromJson(response.getJSONObject("valet").toString(), Car::class.java)
                            car = ValetRepository(ValetApplication.instance).parseEntry(car)
                            onStatusChangeResponseReceived(car, JSONParserConstants.SYNCED)
                        }
                    } else {
                        // Every non-success status, including the failure code, is reported as
                        // STATUS with an empty message.
                        mListener.onFailureResponse(car, "", ServerResponseType.STATUS)
                    }

                },
                { error ->
                    mListener.onErrorResponse(error)
                })
            NetworkRequestQueue.getInstance().addToRequestQueue(request, "/admin/updateValetStatus")
        } else {
            // Offline, the status change is stored with SYNC_DIRTY and the listener still receives
            // a success callback.
            GlobalScope.launch {
                onStatusChangeResponseReceived(car, JSONParserConstants.SYNC_DIRTY)
            }
        }
    }

    /**
     * Waits for the repository update and then returns the Job of the main-thread success
     * callback. Both callers in this file ignore the returned Job.
     */
    private suspend fun onStatusChangeResponseReceived(car: Car, syncValue: Int): Job {
        val job = GlobalScope.async {
            ValetRepository(ValetApplication.instance).updateStatus(car, syncValue)
        }
        job.await()
        return GlobalScope.launch(Dispatchers.Main) {
            mListener.onSuccessResponse(car, "", ServerResponseType.STATUS)
        }

    }
}
