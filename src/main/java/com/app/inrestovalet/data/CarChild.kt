/*
 * A CHILD-type list entry carrying one car, null until assigned.
 */
package com.app.inrestovalet.data

import com.app.inrestovalet.roomdatabase.entity.Car

class CarChild : Base() {
    override fun getItemType(): Int = CHILD

    var car: Car? = null
}
