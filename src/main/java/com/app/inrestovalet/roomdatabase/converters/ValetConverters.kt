/*
 * Gives Room three pairs of type converters, for ArrayList of String, Employee and ParkingLot,
 * each writing the whole list as one JSON string and parsing it back. Room picks a pair by
 * matching a field's type against these parameter and return types. Every call builds its own Gson
 * instance.
 */
package com.app.inrestovalet.roomdatabase.converters

import androidx.room.TypeConverter
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ValetConverters {
    @TypeConverter
    fun fromString(value: String): ArrayList<String> {
        // The anonymous TypeToken subclass keeps the generic list type that erasure would drop.
        // The same pattern below lets Gson build Employee and ParkingLot objects rather than plain
        // maps.
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<String?>): String {
        val gson = Gson()
        return gson.toJson(list)
    }

    //Converters for Employee

    @TypeConverter
    fun fromEmployeeString(value: String): ArrayList<Employee> {
        val listType = object : TypeToken<ArrayList<Employee>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromEmployeeList(list: ArrayList<Employee?>): String {
        val gson = Gson()
        return gson.toJson(list)
    }

    //Converters for Parking LOT

    @TypeConverter
    fun fromPLotString(value: String): ArrayList<ParkingLot> {
        val listType = object : TypeToken<ArrayList<ParkingLot>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @Synchronized
    @TypeConverter
    fun fromPLotList(list: ArrayList<ParkingLot?>): String {
        val gson = Gson()
        return gson.toJson(list)
    }
}
