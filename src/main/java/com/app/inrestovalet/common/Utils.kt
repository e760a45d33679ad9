package com.app.inrestovalet.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

fun Long.convertMillisToDateTime(): String {
  // Pattern and zone must match convertISOStringToMillis so values round-trip.
  val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  sdf.timeZone = TimeZone.getTimeZone("UTC")
  val calendar = Calendar.getInstance()
  calendar.timeInMillis = this
  // 0 means "no time" and yields "" rather than the epoch.
  return if (this == 0L) "" else sdf.format(calendar.time)
}

fun String?.convertISOStringToMillis(): Long {
  val calendar = Calendar.getInstance()
  val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  // GMT here and UTC above are the same zero offset.
  simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

  // Null, empty or the literal text "null" all map to 0, mirroring convertMillisToDateTime.
  if (this.isNullOrEmpty() || this.equals("null"))
    return 0
  // Input without the .SSS milliseconds part throws ParseException.
  val date = simpleDateFormat.parse(this)
  calendar.timeInMillis = date!!.time
  return calendar.timeInMillis
}
