/*
 * Role with a name, an app-permission flag and a list of permission menus, embedded by OutletInfo
 * under a column prefix.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.annotation.NonNull
import androidx.room.Embedded
import androidx.room.PrimaryKey

class Role {
    @PrimaryKey
    @NonNull
    var _id: String = ""
    var roleName: String = ""
    var valetAppPermission: Boolean? = false
    @Embedded
    var valetMenu: List<PermissionMenu>? = emptyList()
}
