/*
 * Drives the history screen: onViewCreated binds the layout, fills a RecyclerView through
 * ValetListAdapter in HISTORY state, prepares a date picker, shows the progress overlay and asks
 * the listener to fetch history from the server. The listener comes from onAttach and is cleared
 * in onDetach, so onAttach must run before onViewCreated or the observer registration and first
 * fetch are silently skipped. The calendar button swaps the list for the picker; while the picker
 * is visible, refresh and search are switched off and setDataToView drops incoming rows. Choosing
 * a date hides the picker, stores the date on the interactor and listener, and refetches. Adapter
 * callbacks hand check-outs and item taps to the interactor.
 */
package com.app.inrestovalet.riblet.master.history

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetListAdapter
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.roomdatabase.entity.Car
import com.squareup.timessquare.CalendarPickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HistoryView(val mInteractor: HistoryInteractor) : BaseView(), View.OnClickListener,
    ValetListAdapter.OnAdapterInteractionListener, CalendarPickerView.DateSelectableFilter {

    /**
     * Assigned in onViewCreated; every method that calls findViewById depends on it, so calling
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    private lateinit var mActivity: AppCompatActivity
    /**
     * Locale.US keeps the digits Western whatever the device locale; the fifth of March renders as
     * 05/03 followed by the four-digit year.
     */
    private val mDisplayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
    /**
     * Nullable because it exists only between onAttach and onDetach; every use is null-safe or
     * checked first.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var mAdapter: ValetListAdapter

    /**
     * mActivity and mView must be assigned before initViews, which reads both, and listeners are
     * wired only after the views exist.
     */
    fun onViewCreated(view: View, activity: AppCompatActivity, fragment: Fragment) {
        val valetApp = ValetApplication.instance
        mActivity = activity
        mView = view
        initViews(valetApp)
        initializeListeners()
        mListener?.registerObserver(fragment)
        mListener?.getHistoryDataFromServer()
    }

    private fun initViews(valetApp: ValetApplication) {
        val historyLayout = mView.findViewById<RelativeLayout>(R.id.fragment_history)

        onTouchOutside(historyLayout)

        val resources = mActivity.resources
        val backendTheme = resources.getString(R.string.backend_theme)
        // The preference key is itself a string resource; the stored background colour is applied
        // only when that flag is set and a colour string is present.
        if (valetApp.getSharedPreferenceBoolean(backendTheme)) {
            val appBgColor = valetApp.getSharedPreferenceString("appbgColor")
            if (appBgColor != null)
                historyLayout.setBackgroundColor(Color.parseColor(appBgColor))
        }
        // Starts empty; rows arrive later through setDataToView.
        mAdapter = ValetListAdapter(
            mActivity,
            ArrayList<Car>(),
            this,
            ValetListAdapter.ListState.HISTORY
        )

        mView.findViewById<RecyclerView>(R.id.car_entry_list_history).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_history).layoutManager =
            LinearLayoutManager(mView.context, LinearLayoutManager.VERTICAL, false)

        mView.findViewById<RecyclerView>(R.id.car_entry_list_history).adapter = mAdapter
        mView.findViewById<View>(R.id.progress_view_history).setBackgroundColor(
            ContextCompat.getColor(
                mActivity,
                R.color.black_dim_background
            )
        )
        // The button starts on today's date and the overlay stays up until setDataToView hides it.
        initCalendarView()
        setDateToTextView(Calendar.getInstance())
        showProgress(true)
    }

    private fun initCalendarView() {
        // Picker range runs from one year back to one day ahead, with today preselected.
        val oneYearAgo = Calendar.getInstance()
        oneYearAgo.add(Calendar.YEAR, -1)
        val tomorrow = Calendar.getInstance()
        tomorrow.add(Calendar.DATE, 1)
        val today = Calendar.getInstance()  /* Current date */
        today.set(Calendar.SECOND, 0)  /* Ignore seconds */
        // The picker throws IllegalArgumentException when the selected date falls outside the
        // range; it is caught and only printed, leaving the picker uninitialised.
        try {
            if (today.timeInMillis >= oneYearAgo.timeInMillis) {
                if (today.timeInMillis <= tomorrow.timeInMillis) {
                    val calendarPickerView =
                        mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view)
                    calendarPickerView.init(oneYearAgo.time, tomorrow.time)
                        .withSelectedDate(today.time)
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    private fun initializeListeners() {
        mView.findViewById<Button>(R.id.calendar).setOnClickListener(this)
        mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view)
            .setDateSelectableFilter(this)

        mView.findViewById<RecyclerView>(R.id.car_entry_list_history).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // On each scroll state change, pull-to-refresh is enabled only while the toolbar is
            // not hidden.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mListener != null) {
                    mListener!!.setRefreshEnabling(!(mListener?.isToolbarHidden() as Boolean))
                }
            }
        })
    }

    /**
     * size is shown as the checked-out total independently of data, so the label can differ from
     * the number of rows listed.
     */
    fun setDataToView(
        data: ArrayList<Car>,
        isSearchData: Boolean,
        size: Int
    ) {
        // Progress is hidden even when the data is then dropped below.
        showProgress(false)
        val calendarPickerView = mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view)
        // While the picker is visible the list is hidden, so new rows are not applied and the
        // no-data layout stays as the calendar toggle left it.
        if (calendarPickerView.isShown) {
            return
        }
        mAdapter.setData(data)
        // Example: an empty list with isSearchData true shows the no-data layout with the
        // search_empty text; a non-empty list hides it.
        mView.findViewById<View>(R.id.no_data_layout_history).visibility =
                if (data.isEmpty())
                    View.VISIBLE
                else
                    View.GONE
        mView.findViewById<View>(R.id.no_data_layout_history).findViewById<TextView>(R.id.no_data_text).text =
                if (isSearchData)
                    mActivity.resources.getString(R.string.search_empty)
                else
                    mActivity.resources.getString(R.string.history_no_data)
        mView.findViewById<TextView>(R.id.total_cars_history).text =
                "Total Checked-Out: " + size
    }

    fun refreshView() {
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Fails fast with a RuntimeException if the hosting context does not implement
     * OnFragmentInteractionListener.
     */
    fun onAttach(context: Context) {
        if (context is OnFragmentInteractionListener) {
            mListener = context
            return
        }

        throw RuntimeException(context.toString() +
                " must implement OnFragmentInteractionListener")
    }

    fun onDetach() {
        mListener = null
    }

    /**
     * Marks the car as arrived and resets requestedSrc to 0 before handing it to the interactor;
     * the overlay stays up until another call hides it.
     */
    override fun onCheckOutClicked(data: Car) {
        showProgress(true)
        data.status = Car.STATUS_ARRIVED
        data.requestedSrc = 0
        mInteractor.updateStatus(data)
    }

    fun notifyActivity() {
        mListener?.onActivityNotified()
    }

    override fun onAlertClicked(data: Car) {
        //No Implementation
    }

    override fun onItemClicked(item: Car) {

        mInteractor.showHistoryDetails(item)
    }

    fun showPickupScreen() {
        mListener?.switchScreenTo(StringConstants.PICKUPS)
    }

    fun showProgress(show: Boolean) {
        if (show) {
            mView.findViewById<View>(R.id.progress_view_history).visibility = View.VISIBLE
            return
        }

        mView.findViewById<View>(R.id.progress_view_history).visibility = View.GONE
    }

    /**
     * Acts only when the picker is on screen: re-enables refresh and search, restores the list and
     * reloads from the local database through the interactor rather than the server.
     */
    fun dismissCalendar() {
        if (mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view) != null) {
            val calendarPickerView =
                mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view)
            if (calendarPickerView.isShown) {
                mListener?.setRefreshEnabling(true)
                mListener?.setSearchEnabling(true)
                mView.findViewById<RecyclerView>(R.id.car_entry_list_history).visibility =
                    View.VISIBLE
                mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view).visibility =
                    View.GONE
                mInteractor.pullDataFromDB()
            }
        }
    }

    /**
     * Compares day, month and year with the current time; a match shows the today string, anything
     * else the dd/MM/yyyy form.
     */
    private fun setDateToTextView(cal: Calendar) {
        val calendarButton = mView.findViewById<Button>(R.id.calendar)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DATE)
        val year = cal.get(Calendar.YEAR)

        if (day == Calendar.getInstance().get(Calendar.DATE)
            && month == Calendar.getInstance().get(Calendar.MONTH)
            && year == Calendar.getInstance().get(Calendar.YEAR)
        )
            calendarButton.text = mActivity.resources.getString(R.string.today)
        else
            calendarButton.text = mDisplayFormat.format(Date(cal.timeInMillis))
    }

    /**
     * Toggles the picker: when it is showing, the overlay goes up and dismissCalendar reloads;
     * otherwise refresh and search are disabled and the list and no-data layout are hidden behind
     * the picker.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.calendar) {
            if (mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view).isShown) {
                showProgress(true)
                dismissCalendar()
                return
            }
            mListener?.setRefreshEnabling(false)
            mListener?.setSearchEnabling(false)
            mView.findViewById<RecyclerView>(R.id.car_entry_list_history).visibility = View.GONE
            mView.findViewById<View>(R.id.no_data_layout_history).visibility = View.GONE
            mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view).visibility =
                View.VISIBLE
        }
    }

    /**
     * Used as the date-pick hook: each time the picker consults it, it closes the picker, restores
     * the list, records the date and starts a server fetch, then returns true so every date is
     * selectable.
     */
    override fun isDateSelectable(date: Date): Boolean {
        mListener?.setRefreshEnabling(true)
        mListener?.setSearchEnabling(true)
        val calendar = Calendar.getInstance()
        calendar.time = date
        mView.findViewById<CalendarPickerView>(R.id.calendar_picker_view).visibility = View.GONE
        mView.findViewById<RecyclerView>(R.id.car_entry_list_history).visibility = View.VISIBLE
        // The date is stored on both the interactor and the listener before the fetch is
        // requested.
        mInteractor.selectedDate = date
        mListener?.setSelectedDate(date)

        mListener?.getHistoryDataFromServer()
        showProgress(true)
        // Updates the button label so it shows either today or the chosen date.
        setDateToTextView(calendar)
        return true
    }

    override fun onStatusClicked(item: Car) {
        //No Implementation
    }
}
