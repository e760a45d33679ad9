/*
 * Room entity for one car photo in image_list, tied to its Car through parent_local_id. It holds a
 * local file path, an uploaded link, and the 0/1 synced and confirmation flags that ValetDao
 * queries filter on.
 */
package com.app.inrestovalet.roomdatabase.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "image_list")
class CarImage {
    /**
     * Each new instance gets a random UUID, so saveImage with IGNORE stores it as a new row.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "parent_local_id")
    var localId: String = ""

    @ColumnInfo(name = "path")
    var localPath: String? = ""

    @ColumnInfo(name = "synced_links")
    var s3Url: String? = ""

    @ColumnInfo(name = "confirmation")
    var confirm: Int = 0

    @ColumnInfo(name = "synced")
    var synced: Int = 0
}
