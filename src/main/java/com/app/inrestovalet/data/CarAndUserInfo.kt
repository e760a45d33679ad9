/*
 * Holds car and customer details. Gson maps the JSON keys "Name" and "Phone" to name and phone,
 * and the other fields keep their own names.
 */
package com.app.inrestovalet.data

import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.google.gson.annotations.SerializedName

class CarAndUserInfo {
    var _id: String = ""
    @SerializedName("Name") var name: String = ""
    @SerializedName("Phone") var phone: String = ""
    var premium: Int = -1
    var vType: Int = 0
    var carNumSplit : CarNumber=CarNumber()
}
