/*
 * Carries an alert dialog's title, description, button labels and button setting, and implements
 * Parcelable so the values can be written to a Parcel and rebuilt from it.
 */
package com.app.inrestovalet.riblet.base

import android.os.Parcel
import android.os.Parcelable

class DialogData(
    var title: String? = "",
    var desc: String? = "",
    var posText: String? = "",
    var negText: String? = "",
    var buttons: Int = 0
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * swap the strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(posText)
        parcel.writeString(negText)
        parcel.writeInt(buttons)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR Android requires; createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DialogData> {
        override fun createFromParcel(parcel: Parcel): DialogData {
            return DialogData(parcel)
        }

        override fun newArray(size: Int): Array<DialogData?> {
            return arrayOfNulls(size)
        }
    }
}
