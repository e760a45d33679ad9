/*
 * Builds and keeps up to date the stored ValetConfig. saveValetConfig rebuilds it from the
 * employees who are Valet Drivers at the configured restaurant. savePLotToConfig later fills its
 * parking-lot list from the parking-lot table, which saveParkingLots writes. savePLotToConfig does
 * nothing until a config exists, so it must run after saveValetConfig, and after saveParkingLots
 * for new lots to appear.
 */
package com.app.inrestovalet.roomdatabase.repository

import androidx.lifecycle.LiveData
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.dao.RestaurantDao
import com.app.inrestovalet.roomdatabase.dao.ValetConfigDao
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.entity.ValetConfig

class ValetConfigRepository(application: ValetApplication) : BaseRepository() {
    private val mValetConfigDao: ValetConfigDao = ValetRoomDatabase.getInstance(application).valetConfigDao()
    private val mRestDao: RestaurantDao = ValetRoomDatabase.getInstance(application).restDao()

    fun saveValetConfig(): ValetConfig{
        // The old row is deleted before insertion, so the result replaces any earlier config.
        mValetConfigDao.deleteValetConfig()
        val valetConfig = ValetConfig()
        valetConfig.initialize() //Unassigned driver and parking lot added
        val employeeList = mRestDao.getEmployees()
        for (employee in employeeList) {
            mRestDao.getOutletInfo(employee._id)?.let { outletList ->
                for (outletInfo in outletList) {
                    // Only the exact string "Valet Driver" returned by
                    // Utils.getPermittedRoleOfEmployee counts. An employee is added once for each
                    // outlet row that passes this check.
                    if (outletInfo.outlet._id == RestaurantConfig(ValetApplication.getInstance()).restId &&
                            Utils.getPermittedRoleOfEmployee(outletInfo.role) == "Valet Driver") {
                        valetConfig.employeeDrivers.add(employee)
                    }
                }
            }
        }
        mValetConfigDao.insertValetConfig(valetConfig)
        return valetConfig
    }

    fun getValetConfig(): ValetConfig?{
        return mValetConfigDao.getValetConfig()
    }

    fun savePLotToConfig(){
        val valetConfig = getValetConfig()
        if (valetConfig != null) {
            // The list is rebuilt from scratch with the "Unassigned" lot first, matching
            // initialize, followed by the lots from getAllParkingLots.
            valetConfig.pLots.clear()
            valetConfig.pLots.add(ParkingLot("Unassigned", "#000000"))
            valetConfig.pLots.addAll(mValetConfigDao.getAllParkingLots())
            // The application's copy is set before the row is updated, so both hold the same
            // lists.
            ValetApplication.getInstance().setValetConfig(valetConfig)
            mValetConfigDao.updateValetConfig(valetConfig)
        }
    }

    fun saveParkingLots(lots: List<ParkingLot>){
        // Delete then insert, so lots absent from the new list are dropped.
        mValetConfigDao.deleteParkingLots()
        mValetConfigDao.insertParkingLots(lots)
    }

    fun getAvailableParkingLotsLive(): LiveData<List<ParkingLot>>{
        return mValetConfigDao.getAvailableParkingLotsLive()
    }

    fun refreshOccupiedCountOfParkingLots(){
        mValetConfigDao.refreshOccupiedCountOfParkingLots()
    }

    fun dropConfigTables() {
        mValetConfigDao.dropConfigTables()
    }
}
