/*
 * Maps an employee's permitted role title to one of three screen-type codes, stores it in
 * RestaurantConfig, and caches it in memory. The cache loads from config when the object is first
 * used, and setLoginType rewrites both. All readers here use only the cache.
 */
package com.app.inrestovalet.common

import com.app.inrestovalet.roomdatabase.entity.Role

object LoginType {
    const val ADMIN = 1
    const val MANAGER = 2
    const val DRIVER = 3

    private var mScreenType = RestaurantConfig(ValetApplication.instance).screenType

    val loginType: Int
        get() = mScreenType
    /**
     * Renamed for the JVM because it would otherwise clash with the property's generated getter.
     */
    @JvmName("loginTypeValue") fun getLoginType() = loginType

    fun setLoginType(role: Role?) {
        val roleTitle = Utils.getPermittedRoleOfEmployee(role)
        val config = RestaurantConfig(ValetApplication.instance)
        // Any role other than manager or driver falls back to the admin screen
        var screenType = ADMIN
        when (roleTitle) {
            "Valet Desk" -> screenType = ADMIN
            "Valet Manager" -> screenType = MANAGER
            "Valet Driver" -> screenType = DRIVER
        }
        config.screenType = screenType
        // Reads the value back so the cache matches what config returns after the write.
        mScreenType = RestaurantConfig(ValetApplication.instance).screenType

    }

    fun isDriverMode(): Boolean = mScreenType == DRIVER
    @get:JvmName("driverMode") val isDriverMode get() = isDriverMode()


}
