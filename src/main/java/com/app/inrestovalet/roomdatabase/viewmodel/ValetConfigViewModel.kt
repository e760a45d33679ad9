/*
 * Hands the UI the repository's parking-lot LiveData, and the ViewModel lives as long as the
 * screen that owns it.
 */
package com.app.inrestovalet.roomdatabase.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.repository.ValetConfigRepository

class ValetConfigViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws if the app runs under a different Application class.
     */
    private val mRepository = ValetConfigRepository(application as ValetApplication)

    fun getAvailableParkingLotsLive(): LiveData<List<ParkingLot>> = mRepository.getAvailableParkingLotsLive()
}
