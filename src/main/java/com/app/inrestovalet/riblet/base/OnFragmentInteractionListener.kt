package com.app.inrestovalet.riblet.base

import androidx.fragment.app.Fragment
import java.util.Date

/**
 * Callbacks a fragment uses to reach its host. None has a default body, so implementers must
 * supply all of them.
 */
interface OnFragmentInteractionListener {

    fun onActivityNotified()

    /**
     * Update selected date for filter data
     * @param date [Date] to be updated to listener
     */
    fun setSelectedDate(date: Date)

    /**
     * Switch to required screen
     * @param title screen name to be switched
     */
    fun switchScreenTo(title: String)

    fun setSearchEnabling(state: Boolean)

    fun setRefreshEnabling(state: Boolean)

    fun isToolbarHidden():Boolean

    fun getLiveDataFromServer()

    fun getHistoryDataFromServer()

    fun registerObserver(fragment: Fragment)

    /**
     * Sets the indicator state and count for the tab named by tab.
     */
    fun setTabIndicator(state: Boolean, tab: String, count: Int)
}
