package com.app.inrestovalet.data

import com.app.inrestovalet.roomdatabase.entity.CarNumber

class CarAndUserInfo {
    var _id: String = ""
    var Name: String = ""
    var Phone: String = ""
    /**
     * premium stays -1 until assigned; vType defaults to 0.
     */
    var premium: Int = -1
    var vType: Int = 0
    var carNumSplit : CarNumber=CarNumber()
}
