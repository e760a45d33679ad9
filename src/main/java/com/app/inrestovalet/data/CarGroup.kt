/*
 * A GROUP row that holds a parking lot and a car count.
 */
package com.app.inrestovalet.data

import com.app.inrestovalet.roomdatabase.entity.ParkingLot

class CarGroup : Base() {
    override fun getItemType(): Int = GROUP

    var count: Int = 0
    lateinit var parkingLot: ParkingLot
}
