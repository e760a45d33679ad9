/*
 * Holds the JSON key names, message strings and numeric status codes used when reading server
 * responses, plus the keys under which JSONParser stores parsed preferences. In parsePreferences
 * each GUEST_PREF_* string is both the key read from the JSON and the shared-preference key
 * written, so changing one value changes both.
 */
package com.app.inrestovalet.parser

/**
 * [JSONParserConstants] holds the constants required for parsing JSON from server.
 */
object JSONParserConstants {

    /**
     * SYNC_DIRTY and SYNCED are the two sync states, 0 and 1.
     */
    const val SYNC_DIRTY = 0

    const val SYNCED = 1

    const val SUCCESS_MESSAGE = "success"

    const val FAILURE_MESSAGE = "failure"

    const val USER_DETAILS_NAME = "Name"

    const val USER_DETAILS_PHONE = "Phone"

    const val VEHICLE_TYPE = "vType"

    const val PREMIUM_VEHICLE = "premium"

    const val SUCCESS_CODE = 1

    const val FAILURE_CODE = 0

    const val VALET_ENABLED = "valetSettings"

    const val VALUABLES = "valuables"

    const val CAR_NUMBER_SPLIT = "carNumSplit"

    const val DRIVER_MANDATORY = "driverMandatory"

    const val FCM_ID = "fcmID"

    const val DEVICE_ID = "deviceId"

    const val KEY_TAG = "keyTag"

    const val RESTAURANT_ID = "_id"

    const val RESTAURANT_NAME = "restaurantName"

    /**
     * The same "_id" string as RESTAURANT_ID, so both names address the same key.
     */
    const val GUEST_PREF_RESID = "_id"

    const val GUEST_PREF_RESNAME = "restaurantName"

    const val GUEST_PREF_REST_CONTACT_INFO = "contactInfo"

    const val GUEST_PREF_APP_LOGO = "appLogo"

    const val GUEST_PREF_APP_LOGO_ENABLED = "FbLgoEnb"

    const val GUEST_PREF_APP_TEXT_COLOR = "apptextColor"

    const val GUEST_PREF_BG_COLOR = "appbgColor"

    const val GUEST_PREF_ACTION_BAR_TITLE_COLOR = "appactionbartitleColor"

    const val GUEST_PREF_ACTION_BAR_COLOR = "appactionbarColor"

    /**
     * Read as the full phone number inside contactInfo, but the preference under this key holds
     * only the country code extracted from it.
     */
    const val GUEST_PREF_COUNTRY_DIAL_CODE_FROM_SERVER = "phoneNo"

    /**
     * Only a preference key: parsePreferences writes the allowed digit count here and never reads
     * it from JSON.
     */
    const val GUEST_PREF_PHONE_DIGITS = "numDigits"


    const val COMPANY_GROUP_ID = "companyGroupId"

    const val RESTAURANT_UNIQUE_ID = "restoUqId"

    const val RESTAURANT_CITY = "city"

    const val EMPLOYEE_ID = "employeeId"

    const val RESULT_CODE = "resultCode"

    const val MARK_PARKED = "markParked"

    const val VALETS = "valets"

    const val RESTAURANT = "restaurant"

    const val VALET = "valet"

    const val STATUS = "status"

    const val MESSAGE = "message"

    const val OTP = "otp"

    /**
     * MSG and MSSGE differ only in case, and JSON keys are case-sensitive, so each matches a
     * different field.
     */
    const val MSG = "Msg"

    const val MSSGE = "msg"

    const val CLIENT_MESSAGE = "clientMessage"

    const val EDIT_IN_DRIVER_MODE = "editInValetDriverMode"
}
