package com.app.inrestovalet.roomdatabase

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app reads Room off the main thread; so do the tests. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** A fresh app with empty tables, through the same database instance the app uses. */
fun emptyApp(): ValetApplication {
    val app = RuntimeEnvironment.getApplication() as ValetApplication
    io { ValetRoomDatabase.getInstance(app).clearAllTables() }
    return app
}

/** Observes until a value matching [until] arrives; Room computes it off the main thread. */
fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
    var value: T? = null
    val observer = Observer<T> { value = it }
    observeForever(observer)
    try {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { if (until(it)) return it }
            check(System.currentTimeMillis() < deadline) { "no matching value, last: $value" }
            Thread.sleep(10)
        }
    } finally {
        removeObserver(observer)
    }
}

fun car(id: String, status: Int, localId: String = "local-$id") = Car().apply {
    _id = id
    clientLocalId = localId
    this.status = status
    carNumSplit.number = "1234"
}

/** An outlet permission as the server sends it: the role's menu item grants "App View" or not. */
fun permission(id: String, restId: String, role: String, appView: Boolean) =
    """{"_id":"$id","outlet":{"_id":"$restId","restaurantName":"Outlet $restId","address":{"city":""}},
       "role":{"_id":"role-$id","roleName":"$role","valetMenu":[{"itemName":"$role",
       "subItem":[{"subItemName":"App View","viewPermission":$appView}]}]}}"""

/** Employees parsed from the server's JSON as the app does; [pin] is the username. */
fun employee(id: String, name: String, pin: String, vararg permissions: String): Employee = Gson().fromJson(
    """{"_id":"$id","name":"$name","username":"$pin","phone":"98","status":1,
       "outletPermissions":[${permissions.joinToString(",")}]}""", Employee::class.java)
