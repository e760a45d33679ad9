/*
 * Room DAO for parking_lots and valet_config. Parking lots are replaced in bulk, read once or
 * observed, and reset. The config is kept as a single row, read with limit 1 and changed through
 * updateValetConfig.
 */
package com.app.inrestovalet.roomdatabase.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.entity.ValetConfig

@Dao
interface ValetConfigDao {

    @Query("Select * from parking_lots")
    fun getAllParkingLots(): List<ParkingLot>

    /**
     * Same query as getAllParkingLots, but Room re-runs it and emits a new list whenever
     * parking_lots changes.
     */
    @Query("Select * from parking_lots")
    fun getAvailableParkingLotsLive(): LiveData<List<ParkingLot>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertParkingLots(lots: List<ParkingLot>)

    @Query("Delete from parking_lots")
    fun deleteParkingLots()

    //NOTE: No Listener for single change


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertValetConfig(data: ValetConfig)

    @Query("Delete from valet_config")
    fun deleteValetConfig()

    @Query("Select * from valet_config limit 1")
    fun getValetConfig(): ValetConfig

    @Update
    fun updateValetConfig(data: ValetConfig)

    /**
     * Room leaves this body as written. It clears the lots and then the config, each as its own
     * statement.
     */
    fun dropConfigTables() {
        deleteParkingLots()
        deleteValetConfig()
    }

    /**
     * Sets occupied to 0 on every lot and keeps the rows.
     */
    @Query("Update parking_lots set occupied = 0")
    fun refreshOccupiedCountOfParkingLots()
}
