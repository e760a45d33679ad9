/*
 * Keeps a local Room cache of valet car entries, their split plate numbers and their image records
 * in step with server pulls and local edits. Server lists replace cached rows through
 * saveValetList, while local adds and edits go through addOrUpdateEntry with a sync flag.
 * getUnsyncedEntries gathers pending cars together with their image URLs for upload. Every read
 * path rebuilds a car's display number from its stored CarNumber row, found by clientLocalId.
 * fetchS3Config loads upload settings from the server and reports the outcome through a callback.
 */
package com.app.inrestovalet.roomdatabase.repository

import androidx.lifecycle.LiveData
import com.android.volley.Request
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.convertISOStringToMillis
import com.app.inrestovalet.network.JsonObjectRequest
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.parser.JSONParserConstants
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.dao.RestaurantDao
import com.app.inrestovalet.roomdatabase.dao.ValetDao
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.app.inrestovalet.s3utils.S3Config
import com.app.inrestovalet.s3utils.S3Utils
import com.google.gson.Gson
import org.json.JSONObject

class ValetRepository(application: ValetApplication) : BaseRepository() {
    private var mValetDao: ValetDao
    private var mRestDao: RestaurantDao

    /**
     * Chooses which DAO query getEntries reads and which delete calls saveValetList makes; PARKED
     * and DRIVER share the parked query.
     */
    enum class PullDataType() {
        PICKUP, DROP, PARKED, HISTORY, DRIVER
    }

    /**
     * Chooses which pending set getUnsyncedEntries returns.
     */
    enum class UnsyncedDataType() {
        ADD, EDIT, IMAGE_SYNC
    }

    /**
     * Both DAOs come from the single database instance returned by getInstance.
     */
    init {
        val instance = ValetRoomDatabase.getInstance(application)
        mValetDao = instance.valetDao()
        mRestDao = instance.restDao()
    }


    /**
     * Replaces cached rows with a server list. Each car's status is converted to the app's form,
     * the car is flagged synced = 1, and its S3 image rows and plate split are rewritten. The
     * method always returns true.
     */
    fun saveValetList(valetList: List<Car>, type: PullDataType): Boolean {
        when (type) {
            PullDataType.PICKUP,
            PullDataType.DROP,
            PullDataType.PARKED,
            PullDataType.DRIVER -> {
                // HISTORY calls the delete overloads that take 3, while every other type calls the
                // no-argument deletes.
                mValetDao.deleteAllCars()
                mValetDao.deleteAllCarNumbers()
            }
            PullDataType.HISTORY -> {
                mValetDao.deleteAllCars(3)
                mValetDao.deleteAllCarNumbers(3)
            }
        }

        valetList.forEach {
            it.status = Utils.convertToAppStatus(it.status)
            it.synced = 1
            mValetDao.insertCar(it)
            // Old S3 image rows for this car are removed first, so a repeated pull does not leave
            // duplicate URL rows.
            mValetDao.deleteAllS3CarImages(it.clientLocalId)
            it.images.forEach { url ->
                val carImage = CarImage()
                carImage.localId = it.clientLocalId
                // These images came from the server, so they have no local file and are stored
                // already synced and confirmed.
                carImage.localPath = ""
                carImage.s3Url = url
                carImage.synced = 1
                carImage.confirm = 1
                mValetDao.saveImage(carImage)
            }
            val carSplit = it.carNumSplit
            // Storing clientLocalId on the split is what lets getCarNumber find this row later.
            carSplit.localId = it.clientLocalId
            carSplit.status = it.status
            // Empty number parts get placeholder values
            if (carSplit.state == null || carSplit.state.isEmpty()) carSplit.state = "XX"
            if (carSplit.districtNo == null || carSplit.districtNo.isEmpty()) carSplit.districtNo = "XXX"
            if (carSplit.districtCode == null || carSplit.districtCode.isEmpty()) carSplit.districtCode = "XX"
            addCarNumber(carSplit)
        }
        return true
    }

    /**
     * Applies the same normalisation as saveValetList but writes nothing to the database. It
     * returns the same instance it was given, now mutated.
     */
    fun parseEntry(car: Car): Car {
        car.status = Utils.convertToAppStatus(car.status)
        car.synced = 1
        val carSplit = car.carNumSplit
        carSplit.localId = car.clientLocalId
        carSplit.status = car.status
        if (carSplit.state == null || carSplit.state.isEmpty()) carSplit.state = "XX"
        if (carSplit.districtNo == null || carSplit.districtNo.isEmpty()) carSplit.districtNo = "XXX"
        if (carSplit.districtCode == null || carSplit.districtCode.isEmpty()) carSplit.districtCode = "XX"
        return car
    }

    /**
     * Only the synced flag changes, and the whole car row is written back.
     */
    fun updateStatus(car: Car, syncValue: Int) {
        car.synced = syncValue
        mValetDao.update(car)
    }

    /**
     * Serves both new and edited entries through insertCar. Afterwards it confirms any images
     * captured under this clientLocalId.
     */
    fun addOrUpdateEntry(car: Car, syncValue: Int) {
        // carNumber is built before the placeholders are filled in. An empty state therefore stays
        // empty in car.carNumber but is stored as "XX" in the CarNumber row.
        car.carNumber = Utils.constructCarNumber(car.carNumSplit)
        car.synced = syncValue
        mValetDao.insertCar(car)
        val carSplit = car.carNumSplit
        carSplit.localId = car.clientLocalId
        carSplit.status = car.status

        if (carSplit.state == null || carSplit.state.isEmpty()) carSplit.state = "XX"
        if (carSplit.districtNo == null || carSplit.districtNo.isEmpty()) carSplit.districtNo = "XXX"
        if (carSplit.districtCode == null || carSplit.districtCode.isEmpty()) carSplit.districtCode = "XX"

        addCarNumber(carSplit)
        confirmImages(car.clientLocalId)
    }

    /**
     * Reapplies the placeholders, so any caller's row gets them even when the caller skipped that
     * step.
     */
    private fun addCarNumber(carNumber: CarNumber) {
        if (carNumber.state == null || carNumber.state.isEmpty()) carNumber.state = "XX"
        if (carNumber.districtNo == null || carNumber.districtNo.isEmpty()) carNumber.districtNo = "XXX"
        if (carNumber.districtCode == null || carNumber.districtCode.isEmpty()) carNumber.districtCode = "XX"
        mValetDao.insertCarNumber(carNumber)
    }

    /**
     * Removes the car row and its number row; the image rows are left in place.
     */
    fun deleteEntry(car: Car) {
        mValetDao.deleteCar(car.clientLocalId)
        mValetDao.deleteCarNumber(car.clientLocalId)
    }

    /**
     * Any row the DAO returns for the number counts as a duplicate.
     */
    fun isDuplicateEntry(number: String): Boolean {
        return mValetDao.isDuplicateEntry(number) != null
    }

    fun getEntries(type: PullDataType, startTime: Long, endTime: Long): ArrayList<Car> {
        val valetList = ArrayList<Car>()
        when (type) {
            PullDataType.PICKUP -> {
                valetList.addAll(mValetDao.getPickupEntries())
            }
            PullDataType.DROP -> {
                valetList.addAll(mValetDao.getDropEntries())
            }
            PullDataType.PARKED,
            PullDataType.DRIVER -> {
                valetList.addAll(mValetDao.getParkedEntries())
            }
            PullDataType.HISTORY -> {
                mValetDao.getHistoryEntries().forEach {
                    val timeInMillis = it.pickupTime.convertISOStringToMillis()
                    // Keeps pickup times in the half-open window (startTime, endTime). With start
                    // 1000 and end 2000, the values 1000 and 2000 are dropped while 1001 and 1999
                    // are kept.
                    if (startTime + 1 <= timeInMillis && timeInMillis <  endTime) {
                        valetList.add(it)
                    }
                }
            }
        }
        // Every branch passes through the number lookup, so callers receive a rebuilt carNumber.
        return setCarNumberToList(valetList)
    }

    /**
     * Mutates the given list in place and returns it. A car without a CarNumber row keeps its
     * existing carNumSplit and carNumber.
     */
    fun setCarNumberToList(mainList: ArrayList<Car>) : ArrayList<Car> {
        mainList.forEach {
            val carNumber = mValetDao.getCarNumber(it.clientLocalId)
            if (carNumber != null) {
                it.carNumSplit = carNumber
                it.carNumber = Utils.constructCarNumber(it.carNumSplit)
            }
        }
        return mainList
    }

    fun getEntry(localId: String): Car? {
        val car = mValetDao.getEntry(localId)
        if (car != null) {
            val carNumber = mValetDao.getCarNumber(car.clientLocalId)
            if (carNumber != null) {
                car.carNumSplit = carNumber
                car.carNumber = Utils.constructCarNumber(car.carNumSplit)
            }
            return car
        }
        return null
    }

    fun getParkingLotForEntry(id: String): String? {
        return mValetDao.getParkingLotForEntry(id)
    }

    /**
     * Each returned car carries its number rebuilt from its CarNumber row and an images list to
     * send with it.
     */
    fun getUnsyncedEntries(type: UnsyncedDataType): ArrayList<Car> {
        val valetList = ArrayList<Car>()
        when (type) {
            UnsyncedDataType.ADD -> {
                valetList.addAll(mValetDao.getUnsyncedAddEntries())
            }
            UnsyncedDataType.EDIT -> {
                valetList.addAll(mValetDao.getUnsyncedEditEntries())
            }
            UnsyncedDataType.IMAGE_SYNC -> {
                valetList.addAll(mValetDao.getEntriesForImageSync().filterNotNull())
            }
        }
        valetList.forEach {
            val carNumber = mValetDao.getCarNumber(it.clientLocalId)
            if (carNumber != null) {
                it.carNumSplit = carNumber
                it.carNumber = Utils.constructCarNumber(it.carNumSplit)
            }
            // The list holds the known S3 URLs first, followed by the uploaded images that are not
            // yet synced.
            var list = ArrayList(mValetDao.getAllS3CarImages(it.clientLocalId).filterNotNull())
            list.addAll(ArrayList(mValetDao.getUnsyncedUploadedCarImages(it.clientLocalId).filterNotNull()))
            it.images = list
            // This runs while the list is being gathered, not after a send succeeds. A second call
            // therefore no longer returns those uploaded images as unsynced.
            mValetDao.markAllUploadedImagesAsSynced(it.clientLocalId)
        }
        return valetList
    }

    /**
     * Returns a fresh ArrayList copy, so callers can modify it without touching the DAO's result.
     */
    fun getValetImages(localId: String): java.util.ArrayList<CarImage> {
        return ArrayList(mValetDao.getCarImages(localId))
    }

    fun saveImage(carImage: CarImage) {
        mValetDao.saveImage(carImage)
    }

    fun deleteImage(carImage: CarImage) {
        mValetDao.deleteImage(carImage)
    }

    fun deleteUnconfirmedImages() {
        mValetDao.deleteUnconfirmedImages()
    }

    /**
     * Called from addOrUpdateEntry once an entry is saved; the confirm flag is what sets these
     * images apart from the ones deleteUnconfirmedImages clears.
     */
    fun confirmImages(localId: String) {
        mValetDao.confirmImages(localId)
    }

    fun getValetImageListLive(valetId: String): LiveData<List<CarImage>> = mValetDao.getValetImageListLive(valetId)

    fun getArrivedCarsListLive(): LiveData<List<Car>> = mValetDao.getArrivedCarsListLive()


    fun fetchS3Config(callback: (Boolean) -> Unit) {

        // When offline, the callback gets false at once and no request is queued.
        if (NetworkRequestQueue.getInstance().isNetworkConnected()) {
            val url = SessionManager.SERVER_URL
            val endPoint = url + "/api/s3Config"
            val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, endPoint, JSONObject(), { response ->
                if (response.get("status") == JSONParserConstants.SUCCESS_CODE) {
                    val gson = Gson()
                    val data = response?.optJSONObject("data")
                    if (data == null) {
                        callback(false)
                        return@JsonObjectRequest
                    }
                    // The config is parsed with Gson and stored globally through S3Utils, so later
                    // uploads read it from there.
                    S3Utils.setS3Config(gson.fromJson(data.toString(), S3Config::class.java))
                    callback(true)
                } else {
                    callback(false)
                }
            }, { error ->
                handleServerError(error)
                callback(false)
            })
            // The request is queued under its endpoint path as a tag.
            NetworkRequestQueue.getInstance().addToRequestQueue(jsonObjectRequest, "/api/s3Config")
        } else {
            callback(false)
        }
    }

    fun getUnsyncedImages(): List<CarImage> {
        return mValetDao.getUnsyncedImages()
    }

    fun getUnsyncedImagesLiveData(): LiveData<List<CarImage>> {
        return mValetDao.getUnsyncedImagesLiveData()
    }

    /**
     * The CarImage is persisted exactly as passed, so the caller must set its upload fields before
     * calling.
     */
    fun onImageUploadedToS3(data: CarImage) {
        mValetDao.updateCarImage(data)
    }

    fun getAllS3CarImages(localId: String): List<String> {
        return mValetDao.getAllS3CarImages(localId)
    }

    fun dropValetTables() {
        mValetDao.dropValetTables()
    }
}
