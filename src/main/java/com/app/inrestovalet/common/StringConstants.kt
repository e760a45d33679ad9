/*
 * Holds app-wide constants: intent extra and preference keys, activity request and result codes,
 * numeric message codes, font file names and tab titles. The four tab titles are var rather than
 * const, so they can be reassigned at run time. Utils.getTabTitles reads their current values each
 * time it is called.
 */
package com.app.inrestovalet.common

object StringConstants
{
  const val VALUE_ONE = 1
  const val VALUE_ZERO = 0

  // Shared preference keys
  const val APP_VERSION = "app_version"
  const val EXTRA_LOCAL_ID = "EXTRA_LOCAL_ID"
  const val STRING_DEFAULT_VALUE = ""
  const val EXTRA_INTENT_URL = "url"
  var PICKUPS = "Pickups"
  var DROPS = "Being Parked"
  var PARKED = "Parked Cars"
  var HISTORY = "History"
  const val REQUEST_CODE = 101
  const val RESULT_CODE_DATA_ADDED = 102
  const val RESULT_CODE_DATA_RESTORED = 103
  const val RESULT_CODE_DATA_EDITED = 104
  const val EXTRA_SELECTED_POSITION = "EXTRA_SELECTED_POSITION"

  const val EXTRA_VALET_ID = "EXTRA_VALET_ID"
  const val REFRESH_DATA = 9001
  const val SEARCH_DATA = 9002
  const val REFRESH_VIEW = 9003
  const val SET_REFRESHING = 9004
  const val SYNC_NEW_ENTRIES = 8001
  const val SYNC_EDIT_ENTRIES = 8002

  const val ACTIVITY_RESULT_APP_UPDATE = 8990

  //Activity request codes
  const val SETTINGS_ACTIVITY_CODE = 2

  // The regular font is the default that ValetApplication sets up for Calligraphy, and it is also
  // applied to toast text.
  const val APP_FONT_NAME_REGULAR = "Montserrat-Regular.ttf"
  const val APP_FONT_NAME_BOLD = "Montserrat-Bold.ttf"
  const val EXTRA_CAR_NUMBER = "EXTRA_CAR_NUMBER"
  const val EXTRA_DELETE_VALUE = "EXTRA_DELETE_VALUE"
  const val EXTRA_DROPPED_RESULT = "EXTRA_DROPPED_RESULT"

  // Date-time constants
  val ONE_DAY = 24 * 60 * 60 * 1000

  // Phone constants
  const val PIN_CODE_INDIA = "+91"

  //OCR
  const val ACTIVITY_OCR_REQUEST_CODE = 4500

  //OUTLET MIGRATION
  const val CUSTOMER_MIGRATION = "customer_migration"
  const val NOTIFICATION_CONTENT = "notification_content"

  const val NETWORK_CONNECTIVITY_PREF_NAME = "Connectivity"
  const val NETWORK_CONNECTIVITY_PREF_KEY = "network_connectivity_pref_key"
  const val DISMISS_CALENDAR = 9005
  const val REFRESH_DATA_SYNC_COMPLETION = 9006

  const val DRIVER_REQUEST_FRAGMENT = "driver_request_fragment"

  const val EXTRA_PARKING_LOT = "EXTRA_PARKING_LOT"

  //Default preference constants
  const val PREF_RINGTONE = "Ringtone"
  // ValetApplication reads this flag with a default of true, so notification sound stays on until
  // it is toggled.
  const val PREF_ENABLE_SOUND = "enable_notif_sound"
  // Stored under PREF_RINGTONE to mean the system default alarm tone. Any other stored value is
  // read as a ringtone URI.
  const val DEFAULT_TONE = "DEFAULT_SOUND"

  const val ON_FCM_CLICKED = "on_fcm_clicked"
  // One second, typed as Long.
  const val DELAY_IN_MILLIS = 1000L
}
