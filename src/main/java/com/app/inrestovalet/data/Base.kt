/*
 * An abstract list item that reports whether it is a GROUP row or a CHILD row.
 */
package com.app.inrestovalet.data

abstract class Base {
    companion object {
        val GROUP = 0
        val CHILD = 1
    }

    abstract fun getItemType(): Int
    @get:JvmName("itemTypeValue") val itemType get() = getItemType()
}
