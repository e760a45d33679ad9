/*
 * Room table row holding one car's registration, split into state, district number, district code
 * and number, keyed by a local id string.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "car_number")
class CarNumber {
    @PrimaryKey
    @NonNull
    var localId: String = ""
    var status: Int = Car.STATUS_COLLECTED
    var state: String = ""
    var districtNo: String = ""
    var districtCode: String = ""
    var number: String = ""
}
