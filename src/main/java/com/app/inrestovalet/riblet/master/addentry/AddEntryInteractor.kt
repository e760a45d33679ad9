/*
 * Drives the screen that creates or edits a valet car entry. onCreate picks one of three modes.
 * Edit mode loads the stored Car off the main thread, while the parking-lot and fresh modes go
 * straight to the view. Every mode then registers an observer that pushes the image list for
 * mLocalId into the view. onButtonClicked either copies stored fields onto the form's car or fills
 * defaults, and addOrUpdateEntry attaches the stored S3 images before handing the car to
 * ServerHelper, whose listener callbacks report back to the view. setView must run before
 * onCreate, because onCreate and every callback use mView.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ServerHelper
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.convertMillisToDateTime
import com.app.inrestovalet.data.CarAndUserInfo
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import com.app.inrestovalet.s3utils.image.ImageConstants
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date
import java.util.UUID

class AddEntryInteractor(private val router: AddEntryRouter) : Interactor(
    router
), ServerHelper.OnServerResponseListener {

    /**
     * lateinit, so any call that reaches the view before setView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: AddEntryView

    override fun getRouter(): AddEntryRouter {
        return router
    }

    fun setView(view: AddEntryView) {
        this.mView = view
    }

    /**
     * Set to true only when onCreate receives a non-empty localId. It decides how onButtonClicked
     * builds the car and is passed to ServerHelper and to onEntryResponse.
     */
    private var isEdit = false
    private lateinit var mActivity: AddEntryActivity
    private lateinit var mServerHelper: ServerHelper
    /**
     * Starts as a fresh random id for a new entry. In edit mode it is replaced by the stored
     * entry's clientLocalId before setObserver runs, so images are read and captured under the
     * entry's own id.
     */
    internal var mLocalId: String = UUID.randomUUID().toString()
    /**
     * The stored entry in edit mode. It stays an empty Car for new entries, or when the repository
     * lookup returns null.
     */
    internal var mData = Car()

    private lateinit var viewModel: ValetViewModel
    /**
     * Filled only in the parking-lot branch of onCreate.
     */
    var pLotFromIntent = ""


    /**
     * Filled only when a car-number check returns more than one match. The result dialog reads it
     * through getCarNumberResult.
     */
    private var mCarNumberResult = arrayListOf<CarAndUserInfo>()

    fun getData(): Car {
        return mData
    }
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getData function
     * of the same signature.
     */
    @get:JvmName("dataValue") val data get() = getData()

    fun getCarNumberResult(): ArrayList<CarAndUserInfo> {
        return mCarNumberResult
    }

    fun onCreate(
        activity: AddEntryActivity,
        localId: String?,
        parkingLot: String?,
        carNumber :String?
    ) {
        super.onCreate()
        mActivity = activity
        this.mServerHelper = ServerHelper(mActivity, this)
        mView.showView(mActivity)
        // A non-empty localId takes priority, so parkingLot and carNumber are ignored in edit
        // mode.
        if (localId != null && localId.isNotEmpty()) {
            isEdit = true
            mActivity.launch {
                val loadEntry = async(Dispatchers.IO) {
                    val response = ValetRepository(ValetApplication.getInstance()).getEntry(localId)
                    mData = response ?: Car()
                    mLocalId = mData.clientLocalId
                }
                // Waiting here means setObserver and populateData see the loaded mLocalId and
                // mData, not the random id and empty Car set at construction.
                loadEntry.await()
                setObserver()
                mView.populateData(mData)
            }
        } else if (!parkingLot.isNullOrEmpty()) {
            // This branch does not apply carNumber, even when one is passed.
            setObserver()
            pLotFromIntent = parkingLot
            mView.initResources()
        } else {
            // The OCR text is parsed and shown before initResources runs.
            if (!carNumber.isNullOrEmpty()) {
                mView.setCarNumberFromOcr(Utils.parseCarNumber(carNumber))
            }
            setObserver()
            mView.initResources()
        }
    }

    internal fun setObserver() {
        // The view model is scoped to the activity, and the observer is tied to the activity's
        // lifecycle, so updates stop when it is destroyed.
        viewModel =
            ViewModelProviders.of(mActivity).get(ValetViewModel::class.java)
        viewModel.getValetImageListLive(mLocalId)
            .observe(
                mActivity,
                Observer<List<CarImage>> { response ->
                    mActivity.launch(Dispatchers.Main) {
                        // A null list is shown as empty. Otherwise the list is copied into a new
                        // ArrayList for the view.
                        if (response == null) {
                            mView.refreshImages(arrayListOf())
                        } else {
                            mView.refreshImages(ArrayList(response))
                        }
                    }
                })
    }

    /**
     * Only mData.pLot is updated, on the IO dispatcher. Nothing awaits it, so the call returns
     * before the value is set.
     */
    fun refreshParkingLotFromDB() {
        mActivity.launch {
            async(Dispatchers.IO) {
                mData.pLot = ValetRepository(ValetApplication.getInstance()).getParkingLotForEntry(
                    mData._id
                )
            }
        }
    }

    fun onButtonClicked(car: Car) {
        // When editing, server-managed fields come from the stored entry and form fields come from
        // car. The stored lot is kept in oldpLot.
        if (isEdit) {
            car.clientLocalId = mData.clientLocalId
            car._id = mData._id
            car.collectedTime = mData.collectedTime
            car.dropTime = mData.dropTime
            car.crtdTime = mData.crtdTime
            car.state = mData.state
            car.status = mData.status
            car.pDriver = mData.pDriver
            car.reqTime = mData.reqTime
            car.valetSentTime = mData.valetSentTime
            car.arrivalTime = mData.arrivalTime
            car.pickupTime = mData.pickupTime
            car.otp = mData.otp
            car.oldpLot = mData.pLot
            car.requestedSrc = mData.requestedSrc
            // Example: the stored dDriver is "A" and the form has "B". The car is then marked
            // isdDriverAssigned and state is reset to 1.
            if (mData.dDriver != car.dDriver) {
                car.isdDriverAssigned = true
                car.state = 1
            }
        } else {
            // A new entry has an empty _id. It takes mLocalId as clientLocalId so that
            // addOrUpdateEntry finds the images captured under that id.
            car._id = ""
            car.clientLocalId = mLocalId
            car.crtdTime = convertMillisToDateTime(Date().time)
            car.state = 1
            car.pDriver = ""
            car.dropTime = ""
            car.reqTime = ""
            car.valetSentTime = ""
            car.arrivalTime = ""
            car.pickupTime = ""
            car.otp = ""
            car.requestedSrc = 0
            // The !! throws if dDriver is null. An empty dDriver leaves isdDriverAssigned as it
            // was.
            if (car.dDriver!!.isNotEmpty()) {
                car.isdDriverAssigned = true
            }
        }
        addOrUpdateEntry(car)
    }

    private fun addOrUpdateEntry(data: Car) {
        mActivity.launch {
            // The repository read runs on the IO dispatcher. Null entries are dropped, and the
            // list wrapped in the outer list is unwrapped at index 0.
            val s3Images = async(Dispatchers.IO) {
                arrayListOf(
                    ArrayList(
                        ValetRepository(ValetApplication.getInstance()).getAllS3CarImages(
                            data.clientLocalId
                        ).filterNotNull()
                    )
                )
            }.await()
            data.images = s3Images[0]
            // The result arrives later through onSuccessResponse, onFailureResponse or
            // onErrorResponse.
            mServerHelper.addOrUpdateEntry(data, isEdit)
        }
    }

    fun onPhoneNumberCheck(phno: String) {
        val countryCode =
            ValetApplication.getInstance().getSharedPreferenceString(
                "phoneNo"
            )
        val url = SessionManager.SERVER_URL + "/api/dinein/fetchUserProfileB2B"
        val data = JSONObject()
        // The number sent is the stored "phoneNo" value without whitespace and its first
        // character, followed by phno.
        data.put("phno", (countryCode?.replace(Regex("\\s"), "")?.substring(1) ?: "") + phno)
        data.put("companyGroupId",RestaurantConfig(ValetApplication.getInstance()).companyGroupId)
        val jObjRequest = JsonObjectRequest(
            Request.Method.POST,
            url,
            data,
            Response.Listener { response: JSONObject ->
                val info = CarAndUserInfo()
                // Any missing key becomes an empty string. fillInfo is called here without the
                // second argument that the car-number path passes as true.
                info.name = if (response.has("guestname")) {
                    response.getString("guestname")
                } else {
                    ""
                }
                info.phone = if (response.has("guestphoneno")) {
                    response.getString("guestphoneno")
                } else {
                    ""
                }
                mView.fillInfo(info)
            },
            Response.ErrorListener { error: VolleyError ->
                handleVolleyErrorResponse(error, mActivity)
            })

        NetworkRequestQueue.getInstance().addToRequestQueue(
            jObjRequest, "/api/dinein/fetchUserProfileB2B"
        )
    }

    fun onCarNumberCheck(carNumber: String) {
        // The car number is URL-encoded, and the restaurant id is taken from RestaurantConfig on
        // each call.
        val url =
            SessionManager.SERVER_URL + "/admin/carNumberCheck?carNumber=" + Uri.encode(carNumber) +
                    "&restoUqId="+RestaurantConfig(ValetApplication.getInstance()).restId
        val jObjRequest = JsonObjectRequest(
            Request.Method.GET,
            url,
            JSONObject(),
            Response.Listener { response: JSONObject ->
                if (response["status"] == 1) {
                    mActivity.launch {
                        val data = async(Dispatchers.IO) {
                            // The valets array is parsed with Gson on the IO dispatcher, then the
                            // view is updated back on the activity's scope.
                            Gson().fromJson(
                                response.getJSONArray("valets").toString(),
                                Array<CarAndUserInfo>::class.java
                            ).toList()
                        }.await()
                        // Zero matches fill the view with an empty CarAndUserInfo and the flag
                        // true. One match fills it directly.
                        if (data.isEmpty()) {
                            mView.fillInfo(CarAndUserInfo(), true)
                        } else {
                            // With two or more matches, the list replaces earlier results and a
                            // dialog lets the user choose.
                            if (data.size > 1) {
                                mCarNumberResult.clear()
                                mCarNumberResult.addAll(data)
                                mView.showCarNumberResultDialog(carNumber)
                            } else {
                                mView.fillInfo(data[0], true)
                            }
                        }
                    }
                }
            },
            Response.ErrorListener { error: VolleyError ->
                handleVolleyErrorResponse(error, mActivity)
            })
        // The request is tagged with the fixed path prefix, not the full URL with the car number.
        NetworkRequestQueue.getInstance().addToRequestQueue(
            jObjRequest, "/admin/carNumberCheck?carNumber="
        )
    }

    /**
     * Passes true, the same flag the single-match car-number path uses.
     */
    fun fillInfo(info: CarAndUserInfo) {
        mView.fillInfo(info, true)
    }


    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 1012: image capture, 101: image list changed, 4500: OCR result
        if (requestCode == ImageConstants.ACTIVITY_REQUEST_CODE_REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The new image is tagged with the current mLocalId and marked unsynced (0) before
                // the view handles it.
                val carImage = CarImage()
                carImage.localId = mLocalId
                carImage.synced = 0
                mView.onImageCapture(carImage)
            }
        } else if (requestCode == StringConstants.REQUEST_CODE) {
            // The image list is reloaded from the repository whatever the resultCode is.
            refreshImages()
        } else if (requestCode == StringConstants.ACTIVITY_OCR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mView.setCarNumberFromOcr(
                    Utils.parseCarNumber(
                        data?.getStringExtra("String")
                    )
                )
            }
        }
    }

    /**
     * A one-time read that runs alongside the LiveData observer set up in setObserver.
     */
    private fun refreshImages() {
        mActivity.launch {
            val valetImages = async(Dispatchers.IO) {
                ValetRepository(ValetApplication.getInstance()).getValetImages(
                    mLocalId
                )
            }
            val response = valetImages.await()
            mView.refreshImages(response)
        }
    }

    /**
     * The save runs on the IO dispatcher and is not awaited.
     */
    fun saveImage(carImage: CarImage) {
        mActivity.launch {
            async(Dispatchers.IO) {
                ValetRepository(ValetApplication.getInstance()).saveImage(carImage)
            }
        }
    }

    /**
     * The delete runs on the IO dispatcher and is not awaited.
     */
    fun deleteImage(carImage: CarImage) {
        mActivity.launch {
            async(Dispatchers.IO) {
                ValetRepository(ValetApplication.getInstance()).deleteImage(carImage)
            }
        }
    }

    fun isInEditMode(): Boolean {
        return isEdit
    }
    /**
     * The JvmName avoids a JVM signature clash with the isInEditMode function.
     */
    @get:JvmName("inEditMode") val isInEditMode get() = isInEditMode()

    fun onResume() {
        mView.onResume()
    }

    fun onBackPressed() {
        mView.onBackPressed()
    }

    fun onDestroy() {
        // Clears the stored car-number matches before the view tears down.
        mCarNumberResult.clear()
        mView.onDestroy()
    }

    override fun onSuccessResponse(
        car: Car,
        responseText: String,
        responseType: ServerHelper.ServerResponseType
    ) {
        // The response is posted through the activity's coroutine scope. isEdit lets the view tell
        // an update from a new entry.
        mActivity.launch {
            mView.onEntryResponse(responseText, true, isEdit)
        }
    }

    override fun onFailureResponse(
        car: Car,
        responseText: String,
        responseType: ServerHelper.ServerResponseType
    ) {
        mActivity.launch {
            mView.onEntryResponse(responseText, false, isEdit)
        }
    }

    /**
     * Runs directly on the calling thread without launching a coroutine, then hides the progress
     * indicator.
     */
    override fun onErrorResponse(error: VolleyError) {
        handleVolleyErrorResponse(error, mActivity)
        mView.dismissProgress()
    }

}
