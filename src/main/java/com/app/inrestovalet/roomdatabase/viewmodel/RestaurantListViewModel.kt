package com.app.inrestovalet.roomdatabase.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The outlets the signed-in employee may use; every read goes to Room, so callers read off the
 * main thread.
 */
class RestaurantListViewModel(application: Application) : AndroidViewModel(application) {
    private val mRepository = RestaurantRepository(application as ValetApplication)

    val outletList: ArrayList<OutletInfo>
        @JvmName("outletList") get() = getOutletList()

    fun getOutletList(): ArrayList<OutletInfo> = ArrayList(mRepository.getOutletList(SessionManager.employeeId))

    suspend fun getAllOutlets(): ArrayList<OutletInfo> = withContext(Dispatchers.IO) { getOutletList() }
}
