/*
 * Lets Room keep a list of PermissionMenu in one text column by writing it as JSON with Gson and
 * parsing it back; a null column reads as an empty list.
 */
package com.app.inrestovalet.roomdatabase.converters

import androidx.room.TypeConverter
import com.app.inrestovalet.roomdatabase.entity.PermissionMenu
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OutletInfoConverters {
    @TypeConverter
    fun stringToObject(data: String?): List<PermissionMenu> {
        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<PermissionMenu>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun objectToString(list: List<PermissionMenu?>?): String {
        return Gson().toJson(list)
    }
}
