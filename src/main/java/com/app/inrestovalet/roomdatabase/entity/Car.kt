/*
 * Room entity for one valet entry in car_list, keyed by a client-made clientLocalId, with the
 * server's _id held separately. The companion holds string keys plus integer codes for request
 * source, vehicle type, status and state, which the DAO queries and compareTo test against. Most
 * fields are plain columns; carNumSplit and timeline live in memory only. compareTo orders cars by
 * a time chosen from the status (request, pickup, collection or drop time), each parsed from ISO
 * text by convertISOStringToMillis.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.app.inrestovalet.common.convertISOStringToMillis
import com.app.inrestovalet.data.Timeline

@Entity(tableName = "car_list")

class Car : Comparable<Car> {
    companion object {
        /**
         * Valet App specific keys
         * */
        const val LOCAL_ID: String = "clientLocalId"
        /**
         * Request source codes stored in requestedSrc. getArrivedCarsListLive sorts on them in
         * descending order.
         */
        const val SRC_CUSTOMER: Int = 1
        const val SRC_IRQ: Int = 2
        const val SRC_VALET: Int = 3
        const val SRC_MISSED_CALL: Int = 4

        /**
         * Inter app common keys
         * */
        const val _ID: String = "_id"
        /**
         * Several of these keys equal the column names declared below, such as vType, carNumber,
         * pLot and status.
         */
        const val V_TYPE: String = "vType"
        const val CAR_NUMBER: String = "carNumber"
        const val CAR_REGISTRATION_NUMBER: String = "number"
        /**
         * Vehicle type codes stored in vType.
         */
        const val TYPE_HATCHBACK: Int = 1
        const val TYPE_SEDAN: Int = 2

        const val TYPE_SUV = 3
        const val CUSTOMER_NAME: String = "guestname"
        const val CUSTOMER_COMMENTS: String = "comments"
        const val KEY_TAG: String = "keyTag"
        const val CAR_REGISTRATION_AREA = "state"
        const val CAR_REGISTRATION_AREA_NUMBER = "districtNo"
        const val CAR_REGISTRATION_AREA_CODE = "districtCode"
        const val ARRIVAL_TIME: String = "arrivalTime"
        const val REQUEST_TIME: String = "reqTime"
        const val COLLECTED_TIME: String = "collectedTime"
        const val REQUESTED_SOURCE: String = "requestedSrc"
        const val PARKING_LOT: String = "pLot"
        const val STATUS: String = "status"
        const val STATE: String = "state"
        const val IS_PREMIUM: String = "premium"
        const val PICKUP_TIME: String = "pickupTime"
        const val DROP_TIME: String = "dropTime"
        const val ANY_VALUABLE = "anyValuable"
        const val PHONE_NUMBER = "guestphoneno"
        const val FCM_ID = "fcm_id"
        const val IS_PICKUP_DRIVER_ASSIGNED = "ispDriverAssigned"
        const val IS_DROP_DRIVER_ASSIGNED = "isdDriverAssigned"
        const val IMAGES = "images"

        const val PICKUP_DRIVER = "pDriver"
        const val DROP_DRIVER = "dDriver"
        const val OLD_PARKING_LOT = "oldpLot"
        const val VISITING_OUTLET = "visitingOutlet"
        const val VALET_SENT_TIME: String = "valetSentTime"

        /**
         *Client Specific
         **/

        const val STATUS_UNASSIGNED: Int = 0
        /**
         * Status codes stored in status. ValetDao queries compare against these numbers directly,
         * so changing a value changes which rows those queries return.
         */
        const val STATUS_ON_ITS_WAY: Int = 1
        const val STATUS_ARRIVED: Int = 2
        const val STATUS_PICKED_UP: Int = 3
        const val STATUS_COLLECTED: Int = 4
        const val STATUS_DROPPED: Int = -1

        /**
         * State codes stored in state. A new Car starts at 1, STATE_PENDING.
         */
        const val STATE_PENDING: Int = 1
        const val STATE_ACCEPTED: Int = 2
        const val STATE_REJECTED: Int = 3
        const val STATE_COMPLETED: Int = 4

    }

    /**
     * Server id. A new local car keeps the default value until one is assigned, which is how
     * getUnsyncedAddEntries tells it apart.
     */
    @ColumnInfo(name = "_id")
    var _id: String = ""

    /**
     * As the primary key, clientLocalId lets insertCar with REPLACE overwrite the car with the
     * same local id. CarNumber and CarImage rows point back to a car by this value.
     */
    @PrimaryKey
    @ColumnInfo(name = "clientLocalId")
    var clientLocalId: String = ""

    /**
     * Not stored. After a load from Room it holds a new empty CarNumber.
     */
    @Ignore
    var carNumSplit: CarNumber = CarNumber()

    @ColumnInfo(name = "carNumber")
    var carNumber: String = ""

    @ColumnInfo(name = "guestphoneno")
    var guestphoneno: String = ""

    @ColumnInfo(name = "guestname")
    var guestname: String = ""

    @ColumnInfo(name = "oldpLot")
    var oldpLot: String? = ""

    @ColumnInfo(name = "pLot")
    var pLot: String? = ""

    @ColumnInfo(name = "keyTag")
    var keyTag: String? = ""

    @ColumnInfo(name = "comments")
    var comments: String? = ""

    @ColumnInfo(name = "anyValuable")
    var anyValuable: Boolean = false

    @ColumnInfo(name = "vType")
    var vType: Int = 0

    @ColumnInfo(name = "otp")
    var otp: String = ""

    @ColumnInfo(name = "collectedTime")
    var collectedTime: String? = ""

    @ColumnInfo(name = "pickupTime")
    var pickupTime: String? = ""

    @ColumnInfo(name = "reqTime")
    var reqTime: String? = ""

    @ColumnInfo(name = "valetSentTime")
    var valetSentTime: String? = ""

    @ColumnInfo(name = "arrivalTime")
    var arrivalTime: String? = ""

    @ColumnInfo(name = "dropTime")
    var dropTime: String? = ""

    @ColumnInfo(name = "requestedSrc")
    var requestedSrc: Int = 0

    @ColumnInfo(name = "ispDriverAssigned")
    var ispDriverAssigned: Boolean = false

    @ColumnInfo(name = "isdDriverAssigned")
    var isdDriverAssigned: Boolean = false

    @ColumnInfo(name = "pDriver")
    var pDriver: String? = ""

    @ColumnInfo(name = "dDriver")
    var dDriver: String? = ""

    @ColumnInfo(name = "state")
    var state: Int = 1

    /**
     * oldStatus and status both start at STATUS_COLLECTED (4).
     */
    @ColumnInfo(name = "oldStatus")
    var oldStatus: Int = STATUS_COLLECTED

    @ColumnInfo(name = "status")
    var status: Int = STATUS_COLLECTED

    /**
     * The crtdTime property is stored in the column named fcm_id, the same string as the FCM_ID
     * key.
     */
    @ColumnInfo(name = "fcm_id")
    var crtdTime: String? = ""

    @ColumnInfo(name = "premium")
    var premium: Int = 0

    @ColumnInfo(name = "visitingOutlet")
    var visitingOutlet: String? = ""

    /**
     * Starts at 0, so a newly inserted car is returned by the unsynced queries in ValetDao.
     */
    @ColumnInfo(name = "synced")
    var synced: Int = 0


    /**
     *
     * Image Entry
     *
     */
    @ColumnInfo(name = "images")
    var images: List<String> = emptyList()

    /**
     * Not persisted, so any timeline must be rebuilt after a load.
     */
    @Ignore
    var timeline: ArrayList<Timeline> =
        ArrayList()

    /**
     *
     * Sorting by complete date time
     *
     */


    override fun compareTo(other: Car): Int {

        // Only this car's status chooses the time fields for both operands. In a list with mixed
        // statuses, each comparison follows the receiver's status.
        val first = when (status) {
            STATUS_UNASSIGNED -> reqTime.convertISOStringToMillis()
            STATUS_ON_ITS_WAY -> reqTime.convertISOStringToMillis()
            STATUS_ARRIVED -> reqTime.convertISOStringToMillis()
            // For picked-up and collected cars the operands are swapped, giving descending order.
            // Example: if this car was collected at 1000 ms and the other at 2000 ms, first is
            // 2000 and second is 1000, so the result is 1 and the later car sorts first.
            STATUS_PICKED_UP -> other.pickupTime.convertISOStringToMillis()
            STATUS_COLLECTED -> other.collectedTime.convertISOStringToMillis()
            // Dropped and unknown statuses compare by dropTime ascending, like the request times
            // above.
            STATUS_DROPPED -> dropTime.convertISOStringToMillis()
            else -> dropTime.convertISOStringToMillis()
        }

        val second = when (status) {
            STATUS_UNASSIGNED -> other.reqTime.convertISOStringToMillis()
            STATUS_ON_ITS_WAY -> other.reqTime.convertISOStringToMillis()
            STATUS_ARRIVED -> other.reqTime.convertISOStringToMillis()
            STATUS_PICKED_UP -> pickupTime.convertISOStringToMillis()
            STATUS_COLLECTED -> collectedTime.convertISOStringToMillis()
            STATUS_DROPPED -> other.dropTime.convertISOStringToMillis()
            else -> other.dropTime.convertISOStringToMillis()
        }

        // Comparing the Long values and returning -1, 0 or 1 avoids narrowing their difference to
        // Int.
        return when {
            first < second -> -1
            first == second -> 0
            else -> 1
        }
    }

}
