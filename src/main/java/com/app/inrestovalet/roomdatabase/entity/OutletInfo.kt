/*
 * Room row tying one employee to one outlet and the role held there, stored with an embedded role.
 * Deleting the parent Employee row cascades to these rows, and rows sort by outlet city.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.annotation.NonNull
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "outletInfo", foreignKeys = [
    ForeignKey(entity = Employee::class,
        parentColumns = arrayOf("_id"),
        childColumns = arrayOf("employeeId"),
        onDelete = ForeignKey.CASCADE
    )
], indices = [Index("employeeId")])
class OutletInfo(@PrimaryKey
               @NonNull
               var _id: String = ""): Comparable<OutletInfo>{
    var employeeId: String = ""
    var outlet: Outlet = Outlet()
    @Embedded(prefix = "role_outlet")
    var role: Role? = Role()

    // Compares city names ignoring case, so "paris" and "Paris" sort as equal. Both outlets must
    // have an address and a city set.
    override fun compareTo(other: OutletInfo): Int {
        return this.outlet.address!!.city!!.compareTo(other.outlet.address!!.city!!, ignoreCase = true)
    }
}
