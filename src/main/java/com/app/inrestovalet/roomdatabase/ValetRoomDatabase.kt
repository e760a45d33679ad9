/*
 * Defines the app's Room database with seven entity tables, two converter classes that store list
 * fields as JSON text, and three DAOs for reading and writing them. The companion object hands
 * SingletonHolder a lambda that builds the database from a Context.
 */
package com.app.inrestovalet.roomdatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.app.inrestovalet.common.SingletonHolder
import com.app.inrestovalet.roomdatabase.converters.OutletInfoConverters
import com.app.inrestovalet.roomdatabase.converters.ValetConverters
import com.app.inrestovalet.roomdatabase.dao.RestaurantDao
import com.app.inrestovalet.roomdatabase.dao.ValetConfigDao
import com.app.inrestovalet.roomdatabase.dao.ValetDao
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.entity.ValetConfig

/**
 * With exportSchema false, no schema file is written at build time. Raising version 4 without
 * supplying a Migration falls through to the destructive fallback below.
 */
@Database(
    entities = arrayOf(
        Car::class,
        CarNumber::class,
        ParkingLot::class,
        CarImage::class,
        Employee::class,
        ValetConfig::class,
        OutletInfo::class
    ),
    version = 4,
    exportSchema = false
)

@TypeConverters(
    ValetConverters::class,
    OutletInfoConverters::class

)
abstract class ValetRoomDatabase : RoomDatabase() {
    abstract fun valetConfigDao(): ValetConfigDao

    abstract fun valetDao(): ValetDao

    abstract fun restDao(): RestaurantDao

    companion object :
        SingletonHolder<ValetRoomDatabase, Context>({
            /**
             * Building from the application context keeps an Activity from being held by the
             * database. fallbackToDestructiveMigration drops and recreates every table on an
             * unmigrated version change, erasing all local rows, including cars not yet synced.
             */
            Room.databaseBuilder(
                it.applicationContext,
                ValetRoomDatabase::class.java,
                "ValetRoom.db"
            )
                .fallbackToDestructiveMigration()
                .build()
        })
}
