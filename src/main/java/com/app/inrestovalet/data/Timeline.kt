/*
 * One timeline entry: a status with an optional time, driver and parking lot.
 */
package com.app.inrestovalet.data

class Timeline(
        val status: Int,
        val time: String?,
        val driver: String?,
        val parkingLot: String?,
        val reqSrc: Int = 0)
