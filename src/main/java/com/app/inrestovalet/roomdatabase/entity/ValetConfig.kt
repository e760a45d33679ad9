/*
 * Room row, with id 0 unless set, holding the driver and parking-lot lists offered for selection.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "valetConfig")
class ValetConfig {
    @PrimaryKey
    var id: Int = 0
    @Embedded(prefix = "dl_")
    var employeeDrivers: ArrayList<Employee> = ArrayList()
    @Embedded(prefix = "pl_")
    var pLots: ArrayList<ParkingLot> = ArrayList()

    /**
     * Clearing first means repeated calls still leave exactly one "Unassigned" parking lot (color
     * "#000000") and one "Unassigned" driver at the head of each list.
     */
    fun initialize() {
        clear()
        pLots.add(ParkingLot("Unassigned", "#000000"))
        val unassignedDriver = Employee()
        unassignedDriver.name = "Unassigned"
        employeeDrivers.add(unassignedDriver)
    }

    fun clear() {
        employeeDrivers.clear()
        pLots.clear()
    }
}
