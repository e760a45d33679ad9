/*
 * Drives the parked-cars screen: a grid of parking slots, a collapsible list of arrived cars, a
 * progress overlay, an empty-state layout and a request-car dialog. onAttach must run before
 * onViewCreated, because the listener it stores is what registers the observer and starts the
 * server fetch. Data arrives through setDataToView and setArrivedList, and both recompute the
 * empty state from the two adapters' item counts. Grid taps and long taps are turned into
 * interactor calls. The dialog reports PIN entries and status changes back through verifyOtp and
 * updateStatus.
 */
package com.app.inrestovalet.riblet.master.parked

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetArrivedListAdapter
import com.app.inrestovalet.adapter.ValetGridAdapter
import com.app.inrestovalet.common.AnimationUtils
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.SpacesItemDecoration
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetDialog
import com.app.inrestovalet.data.Base
import com.app.inrestovalet.data.CarChild
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Serves as the item callback for the grid adapter and as the callback for the dialog, passing
 * itself to both.
 */
class ParkedView(val mInteractor: ParkedInteractor) : BaseView(), ValetGridAdapter.Callback,
        ValetDialog.ValetDialogCallback {
    /**
     * Set in onAttach and cleared in onDetach; every use goes through a safe call, so calls made
     * while detached are skipped.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var mView: View
    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mAdapter: ValetGridAdapter
    /**
     * Created once in initViews so that isShowing checks work before any popup exists, then
     * replaced by a fresh instance each time the request-car popup opens.
     */
    private lateinit var mDialog: ValetDialog

    /**
     * Views are built before listeners are attached; the observer registration and server fetch
     * only happen if onAttach has already set mListener.
     */
    fun onViewCreated(view: View, activity: ValetMasterActivity, fragment: Fragment) {
        val valetApp = ValetApplication.instance
        this.mActivity = activity
        this.mView = view
        initViews(valetApp)
        initializeListeners()
        mListener?.registerObserver(fragment)
        mListener?.getLiveDataFromServer()
    }

    /**
     * The saved background colour is applied only when the backend-theme flag is set;
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private fun initViews(valetApp: ValetApplication) {
        val mainLayout = mView.findViewById<RelativeLayout>(R.id.fragment_parked)
        onTouchOutside(mainLayout as View)
        val backendTheme = mActivity.resources.getString(R.string.backend_theme)
        if (valetApp.getSharedPreferenceBoolean(backendTheme)) {
            val appBgColor = valetApp.getSharedPreferenceString("appbgColor")
            if (appBgColor != null) {
                mainLayout.setBackgroundColor(Color.parseColor(appBgColor))
            }
        }
        mDialog = ValetDialog(mActivity)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked).addItemDecoration(
            SpacesItemDecoration(
                mActivity,
                15
            )
        )
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked)
            .setRecycledViewPool(RecyclerView.RecycledViewPool())
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked)
            .setNestedScrollingEnabled(false)
        // The same column count is given to the layout manager and the adapter, so both agree on
        // how items map to rows.
        val sizeOfGrid = mActivity.resources.getInteger(R.integer.parked_grid_size)
        val layoutManager = GridLayoutManager(mActivity, sizeOfGrid)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked)
            .layoutManager = layoutManager
        // With no item animator, replacing the data redraws items without change animations.
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked).itemAnimator = null
        mAdapter = ValetGridAdapter(
            arrayListOf<Base>(),
            layoutManager,
            mActivity.resources.getInteger(R.integer.parked_grid_size),
            this
        )

        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked).adapter = mAdapter
        mView.findViewById<RecyclerView>(R.id.car_arrived_list)
            .setRecycledViewPool(RecyclerView.RecycledViewPool())
        mView.findViewById<RecyclerView>(R.id.car_arrived_list).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.car_arrived_list).setNestedScrollingEnabled(false)
        // Tapping an arrived car opens the add-entry screen for that car's clientLocalId.
        mView.findViewById<RecyclerView>(R.id.car_arrived_list).adapter = ValetArrivedListAdapter(
            arrayListOf<Car>(),
            { car: Car -> mInteractor.showAddEntry(mActivity, car.clientLocalId) })
        mView.findViewById<View>(R.id.progress_view_parked).setBackgroundColor(
            ContextCompat.getColor(
                mActivity,
                R.color.black_dim_background
            )
        )
        // The overlay stays visible until setDataToView or a caller hides it.
        showProgress(true)
    }

    private fun initializeListeners() {
        mView.findViewById<RecyclerView>(R.id.car_entry_list_parked)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // On each scroll state change, pull-to-refresh is enabled only while the toolbar
                // is showing; if isToolbarHidden returns null, the !! throws a
                // NullPointerException.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (mListener != null) {
                        mListener?.setRefreshEnabling(!(if (mListener != null)
                            mListener?.isToolbarHidden() else null)!!)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setDataToView(data: ArrayList<Base>, isSearchData: Boolean, size: Int) {
        mAdapter.setData(data)
        mView.findViewById<TextView>(R.id.total_cars).text = "Total Cars Parked: $size"
        setEmptyView(isSearchData)
        showProgress(false)
    }

    /**
     * Sorts the caller's list in place using Car's own ordering, then expands the arrived section
     * when there are cars and collapses it when there are none.
     */
    fun setArrivedList(data: ArrayList<Car>, isSearchData: Boolean) {
        if (data.isNotEmpty()) {
            data.sort()
            mView.findViewById<TextView>(R.id.total_arrived_cars).text = data.size.toString()
            (mView.findViewById<RecyclerView>(R.id.car_arrived_list).adapter as ValetArrivedListAdapter).setData(
                data
            )
            AnimationUtils.expandOrCollapse(
                mView.findViewById<RelativeLayout>(R.id.fragment_parked) as ViewGroup,
                mView.findViewById(R.id.arrived_cars_section),
                true
            )
        } else {
            (mView.findViewById<RecyclerView>(R.id.car_arrived_list).adapter as ValetArrivedListAdapter).setData(
                arrayListOf<Car>()
            )
            AnimationUtils.expandOrCollapse(
                mView.findViewById<RelativeLayout>(R.id.fragment_parked) as ViewGroup,
                mView.findViewById(R.id.arrived_cars_section),
                false
            )
        }
        setEmptyView(isSearchData)
    }

    /**
     * The empty layout appears only when both the grid and the arrived list have zero items; for
     * example, a search with no matches in either shows search_empty instead of parked_no_data.
     */
    private fun setEmptyView(isSearchData: Boolean) {
        val isEmpty = mAdapter.getItemCount() == 0
        val isArrivedEmpty =
            (mView.findViewById<RecyclerView>(R.id.car_arrived_list).adapter as ValetArrivedListAdapter).getItemCount() == 0
        if (isEmpty && isArrivedEmpty) {
            mView.findViewById<View>(R.id.no_data_layout_parked).visibility = VISIBLE
            mView.findViewById<View>(R.id.no_data_layout_parked)
                .findViewById<TextView>(R.id.no_data_text).text = if (isSearchData) {
                mActivity.resources.getString(R.string.search_empty)
            } else {
                mActivity.resources.getString(R.string.parked_no_data)
            }
        } else {
            mView.findViewById<View>(R.id.no_data_layout_parked).visibility = GONE
        }
    }

    /**
     * Redraws every grid item without changing the adapter's data.
     */
    fun refreshView() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Fails at attach time with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener.
     */
    fun onAttach(context: Context) {
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    fun onDetach() {
        mListener = null
    }

    fun showPickupScreen() {
        mListener?.switchScreenTo(StringConstants.PICKUPS)
    }

    fun notifyActivity() {
        mListener?.onActivityNotified()
    }

    /**
     * Does nothing while a dialog is open, so repeated long presses do not stack popups.
     */
    private fun showRequestCarPopup(data: Car) {
        if (!mDialog.isShowing) {
            mDialog = ValetDialog(mActivity)
            mDialog.mType = ValetDialog.DialogType.REQUEST_CAR
            mDialog.mData = data
            mDialog.mCallback = this
            mDialog.show()
        }
    }

    /**
     * A status result is passed on only while the dialog is open; a result that arrives after
     * dismissal is dropped.
     */
    fun updateDialog(item: Car) {
        if (mDialog.isShowing) {
            mDialog.onStatusCheck(item)
        }
    }

    fun showProgress(show: Boolean) {
        mView.findViewById<View>(R.id.progress_view_parked).visibility =
            if (show) VISIBLE else GONE
    }

    fun dismissDialog() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Shows the overlay before the interactor reloads from the database; setDataToView hides it
     * again.
     */
    override fun getDataFromDB() {
        showProgress(true)
        mInteractor.pullDataFromDB()
    }

    /**
     * The cast throws ClassCastException for items that are not CarChild; an occupied slot opens
     * its car's entry, and an empty slot asks the interactor for the lot at childPosition.
     */
    override fun onItemClicked(item: Base, childPosition: Int) {
        val carChild = item as CarChild
        if (carChild.car != null) {
            mInteractor.showAddEntry(mActivity, carChild.car?.clientLocalId)
        } else {
            mInteractor.getParkingLot(childPosition)
        }
    }

    override fun onStatusChange(car: Car, isStatusChanged: Boolean) {

    }

    /**
     * Ignored in driver mode. When online, it opens the request popup and later asks the
     * interactor to check the car's status, and the result comes back through updateDialog. When
     * offline, it shows an error and closes any open dialog. An empty slot makes car!! throw.
     */
    override fun onItemLongClicked(item: Base) {
        if(LoginType.isDriverMode) return
        val carChild = item as CarChild
        if (NetworkRequestQueue.instance.isNetworkConnected) {
            ValetApplication.instance.showSuccessToast(
                mActivity,
                mActivity.resources.getString(R.string.checking_status)
            )
            showRequestCarPopup(carChild.car!!)
            // Handler() binds to the current thread's looper, and the delayed block reads
            // carChild.car again when it runs, after DELAY_IN_MILLIS.
            Handler().postDelayed({
                mInteractor.checkCurrentStatus(
                    carChild.car!!
                )
            }, StringConstants.DELAY_IN_MILLIS)

        } else {
            ValetApplication.instance.showFailureToast(
                mActivity,
                mActivity.resources.getString(R.string.internet_error)
            )
            if (mDialog.isShowing) {
                mDialog.dismiss()
            }
        }
    }

    /**
     * Accepts the PIN only when the car has an OTP that is neither empty nor the literal text
     * "null"; otherwise the entry is treated as not synced.
     */
    override fun verifyOtp(car: Car, otp: String) {
        if (car.otp.isNotEmpty() && car.otp != "null") {
            mActivity.launch {
                // Accept either the car's OTP or a manager PIN
                val isAManagerPin =
                    async(Dispatchers.IO) { RestaurantRepository(ValetApplication.instance).isAManagerPin(otp) }.await()
                if (otp != car.otp && !isAManagerPin) {
                    mDialog.onOtpResponse(
                        false,
                        mActivity.resources.getString(R.string.invalid_pin)
                    )
                } else {
                    mDialog.onOtpResponse(
                        true,
                        mActivity.resources.getString(R.string.valid_pin)
                    )
                }
            }

        } else {
            ValetApplication.instance.showFailureToast(
                mActivity,
                mActivity.resources.getString(R.string.entry_not_synced)
            )
        }
    }

    /**
     * Marks the car unassigned with requestedSrc 3 before handing it to the interactor, and shows
     * the overlay while the update runs.
     */
    override fun updateStatus(car: Car) {
        showProgress(true)
        car.status = Car.STATUS_UNASSIGNED
        car.requestedSrc = 3
        mInteractor.updateStatus(car)
    }
}
