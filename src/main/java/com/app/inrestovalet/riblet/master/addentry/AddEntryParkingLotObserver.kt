/*
 * Refreshes the parking-lot spinner on the activity's scope and main dispatcher each time the
 * observed list changes, always placing an "Unassigned" entry at index 0.
 */
package com.app.inrestovalet.riblet.master.addentry

import androidx.lifecycle.Observer

import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.roomdatabase.entity.ParkingLot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddEntryParkingLotObserver(private val view: AddEntryView): Observer<List<ParkingLot>> {
    override fun onChanged(list: List<ParkingLot>) {
        view.mActivity.launch(Dispatchers.Main) {
            val parkingLotList = ArrayList<ParkingLot>()
            parkingLotList.add(ParkingLot("Unassigned", "#000000"))
            parkingLotList.addAll(list)
            view.mParkingLotAdapter.setData(parkingLotList)
            // mPFirstInit lets only the first update preselect a lot. A lot passed in the intent
            // takes priority, and clearing pLotFromIntent stops it being applied again.
            if (view.mInteractor.pLotFromIntent.isNotEmpty() && view.mPFirstInit) {
                view.mPFirstInit = false
                view.selectParkingLotPosition(Utils.getParkingLotPosition(view.mInteractor.pLotFromIntent))
                view.mInteractor.pLotFromIntent = ""
            }
            // In edit mode the stored lot is selected only if the intent branch did not already
            // use up the first update.
            if (view.mInteractor.isInEditMode && view.mPFirstInit) {
                view.mPFirstInit = false
                val position = Utils.getParkingLotPosition(view.mInteractor.data.pLot)
                view.selectParkingLotPosition(position)
            }
            if (view.mInteractor.isInEditMode)
                view.mInteractor.refreshParkingLotFromDB()
        }
    }
}
