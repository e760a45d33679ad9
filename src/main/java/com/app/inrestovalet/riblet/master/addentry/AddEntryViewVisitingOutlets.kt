/*
 * Loads the outlet list from the restaurant view model on the IO dispatcher. The visiting-outlet
 * spinner is shown only when more than one outlet exists, and it is filled with a sorted list
 * headed by a "Select Outlet" placeholder.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.view.View
import android.widget.LinearLayout

import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.roomdatabase.entity.OutletInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadVisitingOutlets(view: AddEntryView) {
    val visitedOutletList = async(Dispatchers.IO) {
        view.mRestaurantListViewModel.outletList
    }.await() as ArrayList<OutletInfo>?
    if (visitedOutletList != null && visitedOutletList.size > 1) {
        val llOutletLayout = view.mView.findViewById<LinearLayout>(R.id.visiting_outlet_spinner_layout)
        llOutletLayout.visibility = View.VISIBLE
        visitedOutletList.sort()
        val item = OutletInfo("")
        item.outlet.restaurantName = "Select Outlet"
        // The placeholder is inserted after sorting, so it stays at index 0 whatever the sort
        // order.
        visitedOutletList.add(0, item)
        view.mVisitingOutletAdapter.setData(visitedOutletList)
        if (view.mInteractor.isInEditMode && view.mVFirstInit) {
            view.mVFirstInit = false
            val position = Utils.getVisitedOutletPosition(view.mInteractor.data.visitingOutlet, visitedOutletList)
            view.selectVisitingOutletPosition(position)
        }
    } else {
        val llOutletLayout = view.mView.findViewById<LinearLayout>(R.id.visiting_outlet_spinner_layout)
        llOutletLayout.visibility = View.GONE
    }
}
