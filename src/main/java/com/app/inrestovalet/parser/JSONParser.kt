/*
 * Turns server JSON into app state: parsePreferences reads a restaurant preferences object and
 * writes its values into shared preferences through ValetApplication.instance, while
 * parseUserDetails folds an array of user rows into one CarAndUserInfo. parsePreferences returns
 * nothing, so callers read its results back from shared preferences under the same GUEST_PREF_*
 * strings that served as JSON keys. Any JSONException inside parsePreferences is swallowed, and
 * because values are written one at a time, a failure partway leaves the earlier preferences
 * already stored.
 */
package com.app.inrestovalet.parser

import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.data.CarAndUserInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This [JSONParser] parses the JSON received from server and stores or returns the parsed values.
 */
object JSONParser {

    /**
     * Parses the preferences JSON string and stores the values in the shared preferences.
     * Invalid JSON is ignored.
     *
     * @param json preferences JSON string from server.
     */
    fun parsePreferences(json: String) {
        try {
            // A malformed string throws here, before any preference is written.
            val preferences = JSONObject(json)
            val instance = ValetApplication.instance
            // optString yields an empty string for a missing key, so a missing id or name is
            // stored as "" and a missing color reaches the checks below as "".
            val resID = preferences.optString(JSONParserConstants.GUEST_PREF_RESID)
            val resName = preferences.optString(JSONParserConstants.GUEST_PREF_RESNAME)
            var apptextColor = preferences.optString(JSONParserConstants.GUEST_PREF_APP_TEXT_COLOR)
            var appbgColor = preferences.optString(JSONParserConstants.GUEST_PREF_BG_COLOR)
            var appactionbartitleColor =
                preferences.optString(JSONParserConstants.GUEST_PREF_ACTION_BAR_TITLE_COLOR)
            var appactionbarColor = preferences.optString(JSONParserConstants.GUEST_PREF_ACTION_BAR_COLOR)
            var appFBLogo: String? = ""
            var appFBLogoEnable = 0

            // appLogo stays "" when absent; getString runs only after has() confirms the key.
            if (preferences.has(JSONParserConstants.GUEST_PREF_APP_LOGO)) {
                appFBLogo = preferences.getString(JSONParserConstants.GUEST_PREF_APP_LOGO)
            }
            if (preferences.has(JSONParserConstants.GUEST_PREF_APP_LOGO_ENABLED)) {
                appFBLogoEnable = preferences.optInt(JSONParserConstants.GUEST_PREF_APP_LOGO_ENABLED)
            }
            // Only the leading '#' and the length are checked, not the hex digits: "ff0000"
            // becomes "#ff0000" (7, stored), while "fff" becomes "#fff" (4) and an empty value
            // becomes "#" (1), both replaced by "#000000".
            if (!apptextColor.startsWith("#")) {
                apptextColor = "#$apptextColor"
            }
            // colors are accepted as #RRGGBB or #AARRGGBB
            if (apptextColor.length != 7 && apptextColor.length != 9) {
                instance.setSharedPreferenceString(
                    JSONParserConstants.GUEST_PREF_APP_TEXT_COLOR, "#000000"
                )
            } else instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_APP_TEXT_COLOR, apptextColor
            )

            // The default is written first; the check below then writes either this same default
            // or the server color.
            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_BG_COLOR, "#F5F1DE"
            )
            if (!appbgColor.startsWith("#")) {
                appbgColor = "#$appbgColor"
            }
            if (appbgColor.length != 7 && appbgColor.length != 9) {
                instance.setSharedPreferenceString(
                    JSONParserConstants.GUEST_PREF_BG_COLOR, "#F5F1DE"
                )
            } else instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_BG_COLOR, appbgColor
            )

            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_ACTION_BAR_COLOR, "#0000ff"
            )
            if (!appactionbarColor.startsWith("#")) {
                appactionbarColor = "#$appactionbarColor"
            }
            if (appactionbarColor.length != 7 && appactionbarColor.length != 9) {
                instance.setSharedPreferenceString(
                    JSONParserConstants.GUEST_PREF_ACTION_BAR_COLOR, "#0000ff"
                )
            } else instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_ACTION_BAR_COLOR, appactionbarColor
            )

            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_ACTION_BAR_TITLE_COLOR,
                "#FFFFFF"
            )
            if (!appactionbartitleColor.startsWith("#")) {
                appactionbartitleColor = "#$appactionbartitleColor"
            }
            if (appactionbartitleColor.length != 7 && appactionbartitleColor.length != 9) {
                instance.setSharedPreferenceString(
                    JSONParserConstants.GUEST_PREF_ACTION_BAR_TITLE_COLOR,
                    "#FFFFFF"
                )
            } else instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_ACTION_BAR_TITLE_COLOR, appactionbartitleColor
            )
            // Id and name are stored exactly as received, including "" when the key is absent.
            instance.setSharedPreferenceString(JSONParserConstants.GUEST_PREF_RESID, resID)
            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_RESNAME,
                resName
            )
            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_APP_LOGO,
                appFBLogo
            )
            instance.setSharedPreferenceInt(
                JSONParserConstants.GUEST_PREF_APP_LOGO_ENABLED,
                appFBLogoEnable
            )

            var phoneNo = ""
            // If contactInfo exists but is not an object, getJSONObject throws and neither the
            // dial code nor the digit count is written, although every preference above already
            // is.
            if (preferences.has(JSONParserConstants.GUEST_PREF_REST_CONTACT_INFO)) {
                val contactInfo =
                    preferences.getJSONObject(JSONParserConstants.GUEST_PREF_REST_CONTACT_INFO)
                phoneNo = contactInfo.optString(JSONParserConstants.GUEST_PREF_COUNTRY_DIAL_CODE_FROM_SERVER)
            }
            // Without contactInfo, phoneNo stays empty and that empty value is what gets passed
            // in.
            val countryCode = Utils.extractCountryCodeFromPhoneNo(phoneNo)

            // +91 allows 10 digits for the phone number, other country codes allow up to 100
            val numDigits = if (countryCode == "+91") 10 else 100

            instance.setSharedPreferenceString(
                JSONParserConstants.GUEST_PREF_COUNTRY_DIAL_CODE_FROM_SERVER,
                countryCode
            )
            instance.setSharedPreferenceInt(
                JSONParserConstants.GUEST_PREF_PHONE_DIGITS, numDigits
            )
        } catch (jsonException: JSONException) {
        }
    }


    /**
     * Parses the user details from the server response.
     *
     * @param array The [JSONArray] received from server
     * @param phno  The phone number
     * @return The [CarAndUserInfo] object
     */
    @Throws(JSONException::class)
    fun parseUserDetails(array: JSONArray, phno: String): CarAndUserInfo {
        // The passed phone wins; a row's phone is used only when phno is empty or the literal text
        // "null".
        var phone = phno

        var name = ""
        var vType = 0
        var premium = -1
        var row: JSONObject? = null
        // Each field takes its value from the first row that supplies one, and later rows never
        // overwrite it; an empty array returns name "", vType 0, premium -1 and the given phone.
        if (array.length() != 0) {
            for (i in 0 until array.length()) {
                // Throws JSONException out of this method if an element is not an object.
                row = array.getJSONObject(i)
                // The search continues while the name is empty or the text "null", since optString
                // returns "" for a missing key.
                if (name == "" || name == "null") {
                    name = row.optString(JSONParserConstants.USER_DETAILS_NAME)
                }
                if (phone == "" || phone == "null") {
                    phone = row.optString(JSONParserConstants.USER_DETAILS_PHONE)
                }
                // 0 means no vehicle type yet, so rows with vType 0 then 2 yield 2.
                if (vType == 0) {
                    if (row.optInt(JSONParserConstants.VEHICLE_TYPE, 0) != 0) {
                        vType = row.optInt(JSONParserConstants.VEHICLE_TYPE, 0)
                    }
                }
                // -1 marks premium as unset; a row with any other value ends the search, so rows
                // with premium 0 then 1 yield 0.
                if (premium == -1) {
                    if (row.optInt(JSONParserConstants.PREMIUM_VEHICLE, -1) != -1) {
                        premium = row.optInt(JSONParserConstants.PREMIUM_VEHICLE, 0)
                    }
                }
            }
        }
        var carAndUserInfo = CarAndUserInfo()
        carAndUserInfo.phone = phone
        carAndUserInfo.name = name
        carAndUserInfo.vType = vType
        carAndUserInfo.premium = premium
        return carAndUserInfo
    }
}
