/*
 * Holds the three valet role names as string constants.
 */
package com.app.inrestovalet.common

object RoleKeys {
    const val VALET_MANAGER = "Valet Manager"
    const val VALET_DESK = "Valet Desk"
    const val VALET_DRIVER = "Valet Driver"
}
