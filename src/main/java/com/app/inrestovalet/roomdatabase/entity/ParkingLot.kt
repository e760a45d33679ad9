/*
 * Room row for a parking lot, keyed by _id. It also holds restaurant ids and a status, and its
 * capacity counts default to 99999 total and 0 occupied.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "parkingLot")
class ParkingLot(var name: String = "", val color: String? = "") {
    var occupiedCapacity = 0
    @PrimaryKey
    @NonNull
    var _id: String = ""
    var companyGroupId: String? = ""
    var restId = ArrayList<String>()
    var totalCapacity = 99999
    var shortName: String? = ""
    var status: Int = 1
}
