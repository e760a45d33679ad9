/*
 * Collects stateless helpers for the valet screens. They convert times to and from ISO-8601 UTC,
 * and translate status codes between server and app numbering and into labels, colors, images and
 * timestamps. They also format, parse and search car numbers, look up indexes and names in the
 * config held by ValetApplication.instance, store bitmaps in private files, and help with tabs and
 * the dialer. The status helpers share one app numbering (0 to 4 and -1), which convertToAppStatus
 * and convertToServerStatus map to and from server codes. The lookup helpers read valetConfig on
 * every call, so they always see the config that setValetConfig last installed.
 */
package com.app.inrestovalet.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.app.inrestovalet.R
import com.app.inrestovalet.data.Timeline
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.entity.Role
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Formats epoch milliseconds as an ISO-8601 string in UTC, so 1000L gives
 * "1970-01-01T00:00:01.000Z". 0L returns the empty string. A new SimpleDateFormat is built on each
 * call.
 */
fun Long.convertMillisToDateTime(): String {
  val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  sdf.timeZone = TimeZone.getTimeZone("UTC")
  val calendar = Calendar.getInstance()
  calendar.timeInMillis = this
  return if (this == 0L) "" else sdf.format(calendar.time)
}
@JvmName("millisToDateTime") fun convertMillisToDateTime(time: Long) = time.convertMillisToDateTime()

/**
 * Parses the same pattern back to epoch milliseconds in GMT, so "1970-01-01T00:00:01.000Z" gives
 * 1000. Null, empty and the literal text "null" give 0. Any other text that does not match the
 * pattern makes parse throw ParseException, which is not caught here.
 */
fun String?.convertISOStringToMillis(): Long {
  val calendar = Calendar.getInstance()
  val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

  if (this.isNullOrEmpty() || this.equals("null"))
    return 0
  val date = simpleDateFormat.parse(this)
  calendar.timeInMillis = date!!.time
  return calendar.timeInMillis
}
/**
 * Java-facing alias named isoStringToMillis, renamed for the same signature clash.
 */
@JvmName("isoStringToMillis") fun convertISOStringToMillis(time: String?) = time.convertISOStringToMillis()

object Utils {
    // Builds the list from the mutable StringConstants fields at call time, in the order PICKUPS,
    // DROPS, PARKED, HISTORY.
    fun getTabTitles(): ArrayList<String> =
            arrayListOf(StringConstants.PICKUPS, StringConstants.DROPS, StringConstants.PARKED, StringConstants.HISTORY)

    fun stripOffCountryCode(input: Array<String>): Array<String> {
        val res = Array(input.size) { "" }
        for (i in input.indices) {
            // Keeps the text after the first "-" of each entry, so "+91-12345" becomes "12345". An
            // entry with no "-" stays whole, because indexOf gives -1 and the substring starts at
            // 0.
            res[i] = input[i].substring(input[i].indexOf("-") + 1)
        }
        return res
    }

    fun extractCountryCodeFromPhoneNo(restPhoneNo: String?): String {
        // Returns the text before the first space when the number starts with "+" and contains a
        // space, so "+44 1234" gives "+44". Null, empty, no leading "+" or no space all fall back
        // to "+91", the same value as StringConstants.PIN_CODE_INDIA.
        if (restPhoneNo != null && restPhoneNo.isNotEmpty() && restPhoneNo.startsWith("+")) {
            if (restPhoneNo.indexOf(' ') != -1) {
                return restPhoneNo.substring(0, restPhoneNo.indexOf(' '))
            } else {
                return "+91"
            }
        } else {
            return "+91"
        }
    }

    /**
     * Functions for saving images internally.
     */
    fun saveToInternalStorage(context: Context, bitmapImage: Bitmap, type: String): String {
        // Writes the bitmap as PNG into the app-private "imageDir" directory, using type as the
        // file name. It returns the directory path, not the file path; loadImageFromStorage takes
        // that path and the same type to read the image back. Write errors are printed and
        // swallowed, so the path is returned even when nothing was saved.
        val cw = ContextWrapper(context)
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val mypath = File(directory, type)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return directory.absolutePath
    }

    fun loadImageFromStorage(path: String, type: String): Bitmap? {
        // Reads the file named type inside path. A missing file yields null after its stack trace
        // is printed, and BitmapFactory also yields null for content it cannot decode.
        try {
            val f = File(path, type)
            return BitmapFactory.decodeStream(FileInputStream(f))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Function to wrap the tablayout
     */
    fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMargin: Int, internalMargin: Int) {
        // Treats the TabLayout's first child as the ViewGroup that holds the tab views. If that
        // child is not a ViewGroup, nothing changes.
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val childCount = tabStrip.childCount
            for (i in 0 until childCount) {
                val tabView = tabStrip.getChildAt(i)
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.minimumWidth = 0
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
                // setting custom margin between tabs
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    // The first tab gets the external margin on its start side and the last tab
                    // gets it on its end side; the tabs between use the internal margin on both
                    // sides. With a single tab the 0 branch wins, so that tab gets an external
                    // start and an internal end.
                    when (i) {
                        0 -> // left
                            settingMargin(layoutParams, externalMargin, internalMargin)
                        childCount - 1 -> // right
                            settingMargin(layoutParams, internalMargin, externalMargin)
                        else -> // internal
                            settingMargin(layoutParams, internalMargin, internalMargin)
                    }
                }
            }
            // Margins and padding were changed on views that are already laid out, so a layout
            // pass is requested to apply them.
            tabLayout.requestLayout()
        }
    }

    /**
     * Function used for setting the start and end margins of a tab.
     */
    private fun settingMargin(layoutParams: ViewGroup.MarginLayoutParams, start: Int, end: Int) {
        // From API 17, start and end margins follow the layout direction; older versions only have
        // left and right margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginStart = start
            layoutParams.marginEnd = end
        } else {
            layoutParams.leftMargin = start
            layoutParams.rightMargin = end
        }
    }

    /**
     * Various Functions for converting to each cases
     * To handle the given cases in that screens.
     */

    fun getStatusText(activity: Activity, status: Int): String {
        // Maps app status codes to list labels. Any code other than 0, 1, 2 and -1 shows as
        // unassigned.
        return when (status) {
            0 -> activity.resources.getString(R.string.unassigned)
            1 -> activity.resources.getString(R.string.on_its_way)
            2 -> activity.resources.getString(R.string.arrived)
            -1 -> activity.resources.getString(R.string.return_to_parking)
            else -> activity.resources.getString(R.string.unassigned)
        }
    }

    // Timeline labels cover codes 0 to 4 and -1. Every other code reads as dropped, the same as
    // -1.
    fun getStatusTextForTimeline(activity: Activity, status: Int): String {
        return when (status) {
            0 -> activity.resources.getString(R.string.car_requested)
            1 -> activity.resources.getString(R.string.car_on_its_way)
            2 -> activity.resources.getString(R.string.car_arrived)
            3 -> activity.resources.getString(R.string.car_checked_out)
            4 -> activity.resources.getString(R.string.car_collected)
            -1 -> activity.resources.getString(R.string.car_dropped)
            else -> activity.resources.getString(R.string.car_dropped)
        }
    }


    // Reverses getStatusText by comparing the text against the same string resources. The
    // return-to-parking label maps to -1 when the restaurant config's markParked is 1, and to 4
    // otherwise. A label that matches none of the resources gives 0.
    fun getStatusValue(activity: Activity, status: String): Int {
        if (status == activity.resources.getString(R.string.return_to_parking)) {
            return if (RestaurantConfig(ValetApplication.instance).markParked == 1) -1 else 4
        } else if (status == activity.resources.getString(R.string.unassigned)) {
            return 0
        } else if (status == activity.resources.getString(R.string.on_its_way)) {
            return 1
        } else if (status == activity.resources.getString(R.string.arrived)) {
            return 2
        }
        // For unassigned status
        return 0
    }

    // Only 0, 1, 2 and 4 have their own "since" text. -1, 3 and unknown codes reuse the
    // pickup-request text.
    fun getStatusDescriptionText(activity: Activity, status: Int): String {
        return when (status) {
            0 -> activity.resources.getString(R.string.pickup_request_since)
            1 -> activity.resources.getString(R.string.valet_sent_since)
            2 -> activity.resources.getString(R.string.arrived_since)
            4 -> activity.resources.getString(R.string.car_collected_since)
            else -> activity.resources.getString(R.string.pickup_request_since)
        }
    }

    // Codes not listed here, such as 3, get the platform's holo_red_dark.
    fun getStatusColor(context: Context, status: Int): Int {
        return when (status) {
            0 -> ContextCompat.getColor(context, R.color.black_light)
            1 -> ContextCompat.getColor(context, R.color.orange)
            2 -> ContextCompat.getColor(context, R.color.light_green)
            4 -> ContextCompat.getColor(context, R.color.block_blue)
            -1 -> ContextCompat.getColor(context, R.color.gray)
            else -> ContextCompat.getColor(context, android.R.color.holo_red_dark)
        }
    }

    // Only status 3 gets its own color. -1 uses the app's black resource, and all other codes use
    // the platform's black.
    fun getStatusColorForTimeline(context: Context, status: Int): Int {
        return when (status) {
            3 -> ContextCompat.getColor(context, R.color.light_green)
            -1 -> ContextCompat.getColor(context, R.color.black)
            else -> ContextCompat.getColor(context, android.R.color.black)
        }
    }


    // Picks the timestamp that belongs to the car's current status. -1, 3 and any other unlisted
    // code return dropTime.
    fun getStatusTime(car: Car): String? {
        return when (car.status) {
            0 -> car.reqTime
            1 -> car.valetSentTime
            2 -> car.arrivalTime
            4 -> car.collectedTime
            else -> car.dropTime
        }
    }

    /**
     * Function to give the time difference in minutes
     */
    fun getTimeDifference(time: Long): Int {
        // Both times are truncated to whole minutes before subtracting, so the result counts the
        // minute boundaries crossed. For example, a time of 10:00:59 read at 10:01:01 gives 1,
        // though only two seconds have passed. A time in the future gives a negative value.
        val current = Calendar.getInstance()
        return (TimeUnit.MILLISECONDS.toMinutes(current.timeInMillis) - TimeUnit.MILLISECONDS.toMinutes(time)).toInt()
    }

    /**
     * Functions for converting timestamp to readable format
     */
    fun getTimeText(time: Long): String {
        // Formats the time in the device's default time zone as 12-hour time, upper-cased, for
        // example "09:05 PM".
        return DateFormat.format("hh:mm aaa", time).toString().toUpperCase()
    }

    /**
     * Function to construct the car number from the CarNumber object
     */
    fun constructCarNumber(carNumber: CarNumber?): String {
        // Joins the non-empty parts in the order state, districtNo, districtCode, each followed by
        // "-", and then appends the number. For example, "KA", "01", "AB" and "1234" give
        // "KA-01-AB-1234". An empty part is skipped without leaving a double dash.
        var item = ""
        if (carNumber != null && carNumber.state != null && carNumber.state.isNotEmpty()) {
            item += carNumber.state + "-"
        }
        if (carNumber != null && carNumber.districtNo != null && carNumber.districtNo.isNotEmpty()) {
            item += carNumber.districtNo + "-"
        }
        if (carNumber != null && carNumber.districtCode != null && carNumber.districtCode.isNotEmpty()) {
            item += carNumber.districtCode + "-"
        }
        item += carNumber?.number
        return item
    }

    /**
     * Function to construct the car number from the CarNumber object,
     * skipping the "XX"/"XXX" placeholder parts
     */
    fun constructShortCarNumber(carNumber: CarNumber): String {
        // Uses the same order as constructCarNumber but also drops placeholder parts: "XX" for
        // state and district code, and "XXX" for district number. So "XX", "XXX", "XX" and "1234"
        // give "1234".
        var item = ""
        if (carNumber.state.isNotEmpty() && carNumber.state != "XX")
            item += carNumber.state + "-"
        if (carNumber.districtNo.isNotEmpty() && carNumber.districtNo != "XXX")
            item += carNumber.districtNo + "-"
        if (carNumber.districtCode.isNotEmpty() && carNumber.districtCode != "XX")
            item += carNumber.districtCode + "-"
        item += carNumber.number
        return item
    }

    /**
     * Function to get the corresponding index of the driver
     */
    fun getValetDriverPosition(id: String?): Int {
        // Returns the index of the driver with this _id in the configured employeeDrivers. A null
        // or unknown id gives 0, which cannot be told apart from a match on the first driver.
        if (id != null) {
            for (i in 0 until ValetApplication.instance.valetConfig.employeeDrivers.size) {
                if (id == ValetApplication.instance.valetConfig.employeeDrivers[i]._id) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Function to get the corresponding index of the parking lot
     */
    fun getParkingLotPosition(id: String?): Int {
        // Same lookup over the configured parking lots; a null or unknown id gives 0.
        if (id != null) {
            for (i in 0 until ValetApplication.instance.valetConfig.pLots.size) {
                if (id == ValetApplication.instance.valetConfig.pLots[i]._id) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Function to get the corresponding index of the visited outlet
     */
    fun getVisitedOutletPosition(id: String?, list: List<OutletInfo>): Int {
        // Same lookup by outlet _id, but over the list passed in; it gives 0 when nothing matches.
        if (id != null) {
            for (i in list.indices) {
                if (id == list[i].outlet._id) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Function to get the corresponding name of the driver from the driverID
     */
    fun getValetDriverName(id: String?): String {
        // Returns the name of the driver with this _id, or the literal "Unassigned" for a null or
        // unknown id. The matched driver's name must be non-null, because the !! throws otherwise.
        if (id != null) {
            for (i in 0 until ValetApplication.instance.valetConfig.employeeDrivers.size) {
                if (id == ValetApplication.instance.valetConfig.employeeDrivers[i]._id) {
                    return ValetApplication.instance.valetConfig.employeeDrivers[i].name!!
                }
            }
        }
        return "Unassigned"
    }

    /**
     * Function to get the parking lot details
     */
    fun getParkingLot(id: String?): ParkingLot {
        if (id != null) {
            for (i in 0 until ValetApplication.instance.valetConfig.pLots.size) {
                if (id.equals(ValetApplication.instance.valetConfig.pLots[i]._id)) {
                    return ValetApplication.instance.valetConfig.pLots[i]
                }
            }
        }
        // With no match, falls back to the configured lot whose _id is empty. If there is no such
        // lot, it returns a new ParkingLot built from "Unassigned" and "#000000".
        return ValetApplication.instance.valetConfig.pLots.firstOrNull { it._id == "" } ?: ParkingLot("Unassigned", "#000000")
    }

    /**
     * Function to construct the detail text in the parking list items.
     */
    fun constructParkingDetailText(context: Context, data: Timeline): String {
        var item = ""
        // For status 0 the text shows where the request came from, keyed by reqSrc: 1 is customer
        // link, 2 is reserve app, 3 is valet desk and 4 is missed call. Source 4 uses req_by
        // instead of req_from, and any other source reads as customer link.
        if (data.status == 0) {
            when (data.reqSrc) {
                // From customer link
                1 ->
                    item = context.getResources().getString(R.string.req_from, context.getResources().getString(R.string.customer_link))
                // From App
                2 ->
                    item = context.getResources().getString(R.string.req_from, context.getResources().getString(R.string.reserve_app))
                // From valet desk
                3 ->
                    item = context.getResources().getString(R.string.req_from, context.getResources().getString(R.string.valet_desk))
                // From missed call
                4 ->
                    item = context.getResources().getString(R.string.req_by, context.getResources().getString(R.string.missed_call))
                else ->
                    item = context.resources.getString(R.string.req_from, context.resources.getString(R.string.customer_link))
            }
        } else {
            // A null or empty driver or lot falls back to the unassigned label, and the branches
            // below compare against that label. When both the driver and the lot are unassigned,
            // no branch matches and item keeps its initial value.
            var driver = context.getResources().getString(R.string.unassigned)
            var parkingLot = context.getResources().getString(R.string.unassigned)
            if (data.driver != null && data.driver!!.isNotEmpty()) {
                driver = data.driver!!
            }
            if (data.parkingLot != null && data.parkingLot!!.isNotEmpty()) {
                parkingLot = data.parkingLot!!
            }
            // Lot known, driver unassigned: statuses 1, 2 and 3 use text6, and everything else,
            // including 4 and -1, uses text3.
            if (driver == context.getResources().getString(R.string.unassigned) && parkingLot != context.getResources().getString(R.string.unassigned)) {
                if (data.status == 0) {
                    item = ""
                } else if (data.status == 3 || data.status == 1 || data.status == 2) {
                    item = context.resources.getString(R.string.parking_detail_text6, parkingLot)
                } else {
                    item = context.getResources().getString(R.string.parking_detail_text3, parkingLot)
                }
            } else if (driver != context.getResources().getString(R.string.unassigned) && parkingLot == context.getResources().getString(R.string.unassigned)) {
                // Driver known, lot unassigned: statuses 1, 2 and 3 use text5, status 4 uses
                // text7, and all others use text2.
                if (data.status == 0) {
                    item = ""
                } else if (data.status == 3 || data.status == 1 || data.status == 2) {
                    item = context.resources.getString(R.string.parking_detail_text5, driver)
                } else if (data.status == 4) {
                    item = context.resources.getString(R.string.parking_detail_text7, driver)
                } else {
                    item = context.getResources().getString(R.string.parking_detail_text2, driver)
                }
            } else if (driver != context.getResources().getString(R.string.unassigned) && parkingLot != context.getResources().getString(R.string.unassigned)) {
                // Both known: statuses 1, 2 and 3 use text4 with the driver before the lot, status
                // 4 uses text8, and all others use text1.
                if (data.status == 0) {
                    item = ""
                } else if (data.status == 3 || data.status == 1 || data.status == 2) {
                    item = context.resources.getString(R.string.parking_detail_text4, driver, parkingLot)
                } else if (data.status == 4) {
                    item = context.resources.getString(R.string.parking_detail_text8, driver, parkingLot)
                } else {
                    item = context.getResources().getString(R.string.parking_detail_text1, driver, parkingLot)
                }
            }
        }

        return item

    }

    /**
     * Function to check whether it has any records in unassigned tab
     *
     * @return Boolean
     */
    fun checkForUnassignedEntries(list: ArrayList<Car>): Boolean {
        // Returns true as soon as one car has Car.STATUS_UNASSIGNED. An empty list gives false.
        for (i in list.indices) {
            if (list[i].status == Car.STATUS_UNASSIGNED) {
                return true
            }
        }
        return false
    }

    /**
     * Function to give the search result where the car number matches,
     * or for login types 1 and 2 also the guest name or phone number.
     * Other login types get every entry.
     */
    fun onSearch(mData: ArrayList<Car>, searchString: String): ArrayList<Car> {
        val res = ArrayList<Car>()
        // The login type is read again for each entry. The car number is matched in two forms,
        // lower-cased, with a case-insensitive contains. The first form runs state, districtCode,
        // districtNo and number together; the second is the dashed form from constructCarNumber.
        // For "KA", "01", "AB", "1234" the text holds "kaab011234 ka-01-ab-1234", so "kaab01" and
        // "01-ab" match but "ka01" does not.
        val search = (0 until mData.size).mapNotNull {
            when (LoginType.getLoginType()) {
                LoginType.ADMIN, LoginType.MANAGER -> {
                    if (("${mData[it].carNumSplit.state.toLowerCase()}${mData[it].carNumSplit.districtCode.toLowerCase()}" +
                                    "${mData[it].carNumSplit.districtNo.toLowerCase()}${mData[it].carNumSplit.number.toLowerCase()}" +
                                    " ${constructCarNumber(mData[it].carNumSplit).toLowerCase()} ${mData[it].guestname.toLowerCase()} " +
                                    "${mData[it].guestphoneno.toLowerCase()}")
                                    .contains(searchString.toLowerCase())) {
                        it
                    } else null
                }
                LoginType.DRIVER -> {
                    if (("${mData[it].carNumSplit.state.toLowerCase()}${mData[it].carNumSplit.districtCode.toLowerCase()}" +
                                    "${mData[it].carNumSplit.districtNo.toLowerCase()}${mData[it].carNumSplit.number.toLowerCase()}" +
                                    " ${constructCarNumber(mData[it].carNumSplit).toLowerCase()}")
                                    .contains(searchString.toLowerCase())) {
                        it
                    } else null
                }

                else -> it
            }
        }
        // Indices come back in list order, so the results keep the input order. An empty search
        // string matches every entry, because every string contains it.
        for (i in search) {
            res.add(mData[i])
        }
        return res
    }

    /**
     * Function to get the default parking lot colors
     *
     * @return ArrayList<String>
     */

    fun getDefaultParkingLotColorsList(): ArrayList<String> {
        // Builds a fresh list of ten hex colors on each call, so callers may change it. The first
        // color, "#000000", is the same color getParkingLot uses for its fallback lot.
        val list: ArrayList<String> = ArrayList()
        list.add("#000000")
        list.add("#8A00FF")
        list.add("#EB2525")
        list.add("#00E5FF")
        list.add("#F7B500")
        list.add("#44D7B6")
        list.add("#B620E0")
        list.add("#F89787")
        list.add("#482D9B")
        list.add("#6D7278")

        return list
    }

    fun openDialer(context: Context?, phone: String) {
        // A null context is ignored.
        if (context == null) return
        try {
            // A "+" is added when it is missing, so "911234" is dialled as "+911234".
            var phoneNo = if (phone.startsWith("+")) phone else "+$phone"
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            // If the dialer cannot be started, for example when no app handles the intent, a
            // failure toast is shown instead of throwing.
            ContextCompat.startActivity(
                context,
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$phoneNo")
                ),
                null
            )
        } catch (e: Exception) {
            ValetApplication.instance.showFailureToast(context, "Error opening dialer")
        }
    }

    fun parseCarNumber(text: String?): CarNumber? {
        return try {
            // Returns null for null or empty text and for text ending in five or more digits. It
            // also returns null for text too short for the splits below, because those substring
            // calls throw and the exception is caught.
            if (text != null && text.length != 0) {
                text.toUpperCase()
                val carNumber = CarNumber()
                var index = 0
                val ch: CharArray = text.toCharArray()
                // Scanning the reversed array walks the text from its end. The loop stops at the
                // first non-digit or once five digits have been counted.
                ch.reverse()
                // count the trailing digits, at most five
                var startDigits = 0
                for (item in ch) {
                    if (Character.isDigit(ch.get(index))) {
                        if (startDigits < 5) {
                            startDigits++
                        } else break
                    } else break
                    index += 1
                }
                // One to three trailing digits are left-padded with zeros to four, so "7" becomes
                // "0007". Four digits stay as they are, and text with no trailing digits gets an
                // empty number.
                if (startDigits < 5) {
                    var number = text.substring(text.length - startDigits, text.length)
                    if (number.length == 1) {
                        number = "000$number"
                    } else if (number.length == 2) {
                        number = "00$number"
                    } else if (number.length == 3) {
                        number = "0$number"
                    } else if (number.length == 4) {
                    }
                    carNumber.number = number
                    // The first two characters are the state. The characters between the state and
                    // the trailing digits are split in half, with the shorter half first when the
                    // length is odd. For example, "KA01AB1234" gives "KA", "01", "AB", "1234", and
                    // "KA1AB12" gives "KA", "1", "AB", "0012".
                    carNumber.state = text.substring(0, 2)
                    val inbetweenCharacters = text.substring(2, text.length - startDigits)
                    carNumber.districtNo = inbetweenCharacters.substring(0, inbetweenCharacters.length / 2)
                    carNumber.districtCode = inbetweenCharacters.substring(inbetweenCharacters.length / 2, inbetweenCharacters.length)
                    carNumber
                } else null
            } else null
        } catch (e: Exception) {
            null
        }
    }

    fun getPermittedRoleOfEmployee(role: Role?): String{
        // Walks the role's valet menu items in order. It returns the itemName of the first item
        // that has a sub-item named "App View" with viewPermission true. A null role, menu or
        // sub-item list, or no such entry, returns the empty string. The matched itemName must be
        // non-null for the !! to pass.
        role?.let {
            it.valetMenu?.let{accessArray ->
                for(accessMenu in accessArray){
                    accessMenu.subItem?.let{subItemsArray ->
                        for(subItem in subItemsArray){
                            if(subItem.subItemName == "App View" && subItem.viewPermission == true){
                                return accessMenu.itemName!!
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    fun convertToAppStatus(status: Int): Int{
        // Server codes 2 to 6 become app codes 0 to 4. Code 7 and every other code become -1.
        return when(status){
            2 -> 0
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> -1
            else -> -1
        }
    }

    fun convertToServerStatus(status: Int): Int{
        // Maps app codes 0 to 4 back to server codes 2 to 6. -1 and every other code go to server
        // code 1, which convertToAppStatus turns back into -1. So -1 survives a round trip, while
        // server code 7 comes back as 1.
        return when(status){
            0 -> 2
            1 -> 3
            2 -> 4
            3 -> 5
            4 -> 6
            else -> 1
        }
    }


    fun getCarImageId(status: Int): Int {
        // Statuses 1, 2 and 4 have their own car image. Every other code, including 0 and -1, uses
        // the unassigned image.
        return when (status) {
            1 -> R.drawable.onitsway_car_image
            2 -> R.drawable.arrived_car_image
            4 -> R.drawable.collected_car_image
            else -> R.drawable.unassigned_car_image
        }
    }

    fun getCarTypeImageId(type: Int): Int {
        // Car types 1 to 3 map to the hatchback, sedan and SUV icons. Anything else gets the
        // checkout icon.
        return when (type) {
            1 -> R.drawable.hatchback
            2 -> R.drawable.sedan
            3 -> R.drawable.suv
            else -> R.drawable.checkout_car_icon
        }
    }

    fun getCarTypeImageId1(type: Int): Int {
        // Unlike getCarTypeImageId, unknown types fall back to the hatchback image, so type 1 and
        // unknown types look the same.
        return when (type) {
            2 -> R.drawable.sedan_1
            3 -> R.drawable.suv_1
            else -> R.drawable.hatchback_1
        }
    }

}
