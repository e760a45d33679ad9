/*
 * Keeps the driver list for the screen and drives its view. Data is loaded from the repository off
 * the main thread, ordered, kept in mData, then pushed to the view; searches filter mData into a
 * reused list. onViewCreated must run first, since it sets the activity that later loads and
 * refreshes launch on.
 */
package com.app.inrestovalet.riblet.master.driver

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DriverRequestInteractor(private val router: DriverRequestRouter) : Interactor(router) {
    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mView: DriverRequestView
    var mData: ArrayList<Car> = arrayListOf()
    private val mSearchList = ArrayList<Car>()

    fun setView(view: DriverRequestView) {
        mView = view
    }

    fun onViewCreated(view: View, activity: ValetMasterActivity, fragment: Fragment) {
        onCreate()
        mActivity = activity
        mView.onViewCreated(view, mActivity, fragment)
    }

    @Synchronized
    fun pullDataFromDB() {
        // Runs in the activity's coroutine scope; the repository read and sorting happen on the IO
        // dispatcher, and the view is updated only after await returns.
        mActivity.launch {
            async(Dispatchers.IO) {
                with(ValetRepository(ValetApplication.instance)) {
                    mData = getEntries(ValetRepository.PullDataType.DRIVER, 0L, 0L)
                    // Cars are sorted by their natural order first, and the status split below
                    // keeps that order inside each group.
                    mData.sort()
                    mData = sortByStatus(mData)
                }
            }.await()

            mView.setDataToView(mData, false)
        }
    }

    fun refreshView() {
        mActivity.launch {
            mView.refreshView()
        }
    }

    fun setRefreshing() {
        mView.showProgress(true)
    }

    fun onAttach(context: Context) {
        mView.onAttach(context)
    }

    fun onDetach() {
        mView.onDetach()
    }

    fun onSearch(searchString: String) {
        // An empty query restores the full list with the search flag false.
        if (searchString.isEmpty()) {
            mView.setDataToView(mData, false)
            return
        }

        mSearchList.clear()
        mSearchList.addAll(Utils.onSearch(mData, searchString))
        mView.setDataToView(mSearchList, true)
    }

    // Cars with status 0 come first; the order within each group is kept.
    fun sortByStatus(data: ArrayList<Car>): ArrayList<Car> {
        val requestedList = mutableListOf<Car>()
        val otherList = mutableListOf<Car>()

        // Example: statuses [other A, unassigned B, other C] give [B, A, C]; the input list is
        // left unchanged.
        for (i in 0 until data.size) {
            if (data[i].status == Car.STATUS_UNASSIGNED) {
                requestedList.add(data[i])
            }
            else {
                otherList.add(data[i])
            }
        }

        val newList = arrayListOf<Car>()
        newList.addAll(requestedList)
        newList.addAll(otherList)
        return newList
    }
}
