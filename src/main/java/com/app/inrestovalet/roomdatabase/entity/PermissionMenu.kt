/*
 * Tree of menu permission flags, with add, edit, view, delete and download per entry, where each
 * entry may nest sub-items of the same type.
 */
package com.app.inrestovalet.roomdatabase.entity

class PermissionMenu {
    var itemName: String? = ""
    var subItemName: String? = ""
    var addPermission: Boolean? = false
    var editPermission: Boolean? = false
    var viewPermission: Boolean? = false
    var deletePermission: Boolean? = false
    var downloadPermission: Boolean? = false
    var subItem: List<PermissionMenu>? = emptyList()
}
