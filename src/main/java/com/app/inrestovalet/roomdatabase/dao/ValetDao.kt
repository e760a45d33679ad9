/*
 * Room DAO for the car_list, car_number and image_list tables. Cars are keyed by clientLocalId and
 * filtered by the integer status codes declared on Car. The synced flag and the server _id
 * separate new rows from edited ones awaiting upload. Images link to their car through
 * parent_local_id and carry two 0/1 flags: synced, set by markAllUploadedImagesAsSynced, and
 * confirmation, set by confirmImages. The image queries read, clear or delete rows by combinations
 * of these flags.
 */
package com.app.inrestovalet.roomdatabase.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.entity.CarNumber

@Dao
interface ValetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCar(car: Car)

    @Query("Delete from car_list")
    fun deleteAllCars()

    /**
     * This overload of deleteAllCars deletes only cars with the given status code, compared
     * against Car's STATUS_ constants.
     */
    @Query("Delete from car_list where status = :status")
    fun deleteAllCars(status: Int)

    /**
     * Excludes status 1 and orders by requestedSrc descending. With the SRC_ codes, missed-call
     * entries (4) come first, then valet (3), IRQ (2) and customer (1).
     */
    @Query("Select * from car_list where status !=1 ORDER BY requestedSrc desc")
    fun getArrivedCarsListLive(): LiveData<List<Car>>

    /**
     * Status 4 is STATUS_COLLECTED.
     */
    @Query("Select * from car_list where status = 4")
    fun getHistoryEntries(): List<Car>

    @Query("Select * from car_number where clientLocalId = :localId limit 1")
    fun getCarNumber(localId: String): CarNumber

    /**
     * Returns null when no car has that clientLocalId.
     */
    @Query("Select * from car_list where clientLocalId = :localId limit 1")
    fun getEntry(localId: String): Car?

    @Query("Select * from car_list where status = 1")
    fun getEntriesForImageSync(): List<Car?>

    /**
     * Returns the first car with the same carNumber, or null. A non-null result means the number
     * is already stored.
     */
    @Query("Select * from car_list where carNumber = :number limit 1")
    fun isDuplicateEntry(number: String): Car?

    @Update
    fun update(car: Car)

    @Query("Select * from car_list where status = 1")
    fun getParkedEntries(): List<Car>

    /**
     * 3 is STATUS_PICKED_UP, and the -1 below is STATUS_DROPPED.
     */
    @Query("Select * from car_list where status = 3")
    fun getPickupEntries(): List<Car>

    @Query("Select * from car_list where status = -1")
    fun getDropEntries(): List<Car>

    /**
     * Unsynced rows that have a server id; getUnsyncedAddEntries selects those without one.
     */
    @Query("Select * from car_list where synced = 0 AND _id != ''")
    fun getUnsyncedEditEntries(): List<Car>

    /**
     * Selects rows still holding Car's default _id. Together with the query above, it splits
     * unsynced cars by whether a server id has been assigned.
     */
    @Query("Select * from car_list where synced = 0 AND _id = ''")
    fun getUnsyncedAddEntries(): List<Car>

    @Query("Delete from car_list WHERE clientLocalId = :localId")
    fun deleteCar(localId: String)


    /**
     * Reads only the pLot column of one car.
     */
    @Query("Select pLot FROM car_list WHERE clientLocalId = :id LIMIT 1")
    fun getParkingLotForEntry(id: String): String

    /**
     * REPLACE overwrites the CarNumber with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCarNumber(carNumber: CarNumber)

    @Query("Delete from car_number")
    fun deleteAllCarNumbers()

    @Query("Delete from car_number where status = :status")
    fun deleteAllCarNumbers(status: Int)

    @Query("Delete from car_number where clientLocalId = :localId")
    fun deleteCarNumber(localId: String)

    /*IMAGE OBJECT CRUD*/

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveImage(carImage: CarImage)

    @Update
    fun updateCarImage(data: CarImage)

    @Delete
    fun deleteImage(carImage: CarImage)

    @Query("SELECT * FROM image_list WHERE parent_local_id = :localId")
    fun getCarImages(localId: String): List<CarImage>

    @Query("SELECT * FROM image_list WHERE confirmation = 0 ORDER BY parent_local_id")
    fun getUnsyncedImages(): List<CarImage>

    /**
     * Same rows as getUnsyncedImages, but the LiveData re-emits whenever image_list changes.
     */
    @Query("SELECT * FROM image_list WHERE confirmation = 0 ORDER BY parent_local_id")
    fun getUnsyncedImagesLiveData(): LiveData<List<CarImage>>

    @Query("SELECT * FROM image_list WHERE confirmation = 1 ORDER BY parent_local_id")
    fun getValetImageListLive(valetId: String): LiveData<List<CarImage>>

    /**
     * LIKE treats % and _ in localId as wildcards. With neither present, it matches the id
     * exactly, ignoring ASCII case.
     */
    @Query("SELECT synced_links FROM image_list WHERE parent_local_id like :localId")
    fun getAllS3CarImages(localId: String): List<String>

    /**
     * Returns links of images that are already uploaded (synced 1) but not yet confirmed
     * (confirmation 0).
     */
    @Query("SELECT synced_links FROM image_list WHERE confirmation = 0 AND synced = 1 AND parent_local_id = :localId")
    fun getUnsyncedUploadedCarImages(localId: String): List<String>

    /**
     * Clears car_list, car_number and image_list one statement at a time. Parking lots and config
     * are cleared by ValetConfigDao.dropConfigTables.
     */
    fun dropValetTables() {
        deleteAllCars()
        deleteAllCarNumbers()
        clearCarImagesTable()
    }

    /**
     * Confirms every image of one car at once. After this, deleteUnconfirmedImages removes only
     * images that were never confirmed.
     */
    @Query("UPDATE image_list SET confirmation = 1 WHERE parent_local_id = :localId")
    fun confirmImages(localId: String)

    @Query("DELETE FROM image_list WHERE confirmation = 0")
    fun deleteUnconfirmedImages()

    @Query("DELETE FROM image_list")
    fun clearCarImagesTable()

    @Query("DELETE FROM image_list WHERE parent_local_id = :localId")
    fun deleteAllS3CarImages(localId: String)

    /**
     * Changes only rows still at synced 0 and leaves confirmation as it is.
     */
    @Query("UPDATE image_list SET synced = 1 WHERE parent_local_id = :localId AND synced = 0")
    fun markAllUploadedImagesAsSynced(localId: String)
}
