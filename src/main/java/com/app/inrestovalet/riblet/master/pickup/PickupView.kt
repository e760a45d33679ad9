/*
 * Drives the pickup list screen. It binds Car entries to a RecyclerView, shows a progress overlay
 * and an empty-state message, and sends list taps either to the interactor or to a ValetDialog for
 * status and checkout. onAttach should run before onViewCreated so that mListener exists when the
 * fragment registers as an observer. onViewCreated must run before any data, progress or dialog
 * call, because the lateinit view, activity, adapter and dialog are set there. Dialog results come
 * back through the ValetDialogCallback methods, which show progress and pass the update to the
 * interactor.
 */
package com.app.inrestovalet.riblet.master.pickup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetListAdapter
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetDialog
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PickupView(val mInteractor: PickupInteractor) :
    BaseView(), View.OnClickListener, ValetListAdapter.OnAdapterInteractionListener,
    ValetDialog.ValetDialogCallback {

    private lateinit var mView: View
    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mAdapter: ValetListAdapter
    /**
     * Replaced on every status or checkout click, so dismissDialog and verifyOtp always act on the
     * most recently opened dialog.
     */
    private lateinit var mDialog: ValetDialog
    /**
     * Set only by onAttach and cleared by onDetach, so every use goes through a safe call and does
     * nothing while the view is detached.
     */
    private var mListener: OnFragmentInteractionListener? = null

    fun onViewCreated(
        view: View,
        activity: ValetMasterActivity,
        fragment: Fragment
    ) {
        val application = ValetApplication.getInstance()
        mActivity = activity
        mView = view
        initViews(application)
        initializeListeners()
        // If onAttach has not set mListener, observer registration is skipped silently.
        mListener?.registerObserver(fragment)

            }


    private fun initViews(application: ValetApplication) {
        mView.findViewById<RelativeLayout>(R.id.fragment_pickup)?.let {
            onTouchOutside(it)
            // The stored background colour is applied only when the backend_theme preference is
            // true; Color.parseColor throws on a malformed colour string.
            if (application.getSharedPreferenceBoolean(
                    mActivity.resources.getString(R.string.backend_theme)
                )
            ) {
                application.getSharedPreferenceString("appbgColor")
                    ?.let { bgcolor ->
                        it.setBackgroundColor(Color.parseColor(bgcolor))
                    }
            }
        }
        // Created up front so that dismissDialog has an instance to check even before any list
        // item has been tapped.
        mDialog = ValetDialog(mActivity)
        mAdapter =
            ValetListAdapter(
                mActivity,
                ArrayList(),
                this,
                ValetListAdapter.ListState.PICKUP
            )

        val listView = mView.findViewById<RecyclerView>(R.id.car_entry_list_pickup)
        listView.setHasFixedSize(true)
        listView.layoutManager = LinearLayoutManager(mView.context, RecyclerView.VERTICAL, false)
        listView.adapter = mAdapter

        mView.findViewById<View>(R.id.progress_view_pickup)
            .setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black_dim_background))
        // The overlay stays visible until the first setDataToView call hides it.
        showProgress(true)

    }

    private fun initializeListeners() {

        mView.findViewById<Button>(R.id.add_new_parking).apply {
            setOnClickListener(this@PickupView)

        }
        mView.findViewById<RecyclerView>(R.id.car_entry_list_pickup)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //Pull to refresh Button Functionality
                    mListener?.let {
                        // Pull-to-refresh is enabled only while the toolbar is not hidden, and
                        // this is checked again on every scroll-state change.
                        it.setRefreshEnabling(!(mListener?.isToolbarHidden() as Boolean))
                    }
                }

            })
    }

    /**
     * The no-data layout is shown only when the list is empty. An empty search result shows
     * search_empty; an empty regular load shows pickup_no_data.
     */
    fun setDataToView(data: ArrayList<Car>, isSearchData: Boolean) {
        showProgress(false)
        mAdapter.setData(data)
        mView.findViewById<View>(R.id.no_data_layout_pickup).visibility =
            if (data.size > 0) View.GONE
            else View.VISIBLE
        mView.findViewById<View>(R.id.no_data_layout_pickup)
            .findViewById<TextView>(R.id.no_data_text)
            .text = if (isSearchData) {
            mActivity.resources.getString(R.string.search_empty)
        } else {
            mActivity.resources.getString(R.string.pickup_no_data)
        }

    }
    fun refreshView() {
        mAdapter.notifyDataSetChanged()
    }
    fun onAttach(context: Context) {
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Fails fast, because every callback to the host goes through this interface.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }
    fun onDetach() {
        mListener = null
    }

    fun notifyActivity() {
        mListener?.onActivityNotified()
    }

    fun setTabIndicator(state: Boolean, count: Int) {
        // Passes the count to the host under the PICKUPS key, so the host can tell this tab's
        // indicator apart from the others.
        mListener?.setTabIndicator(state, StringConstants.PICKUPS, count)
    }

    fun showProgress(show: Boolean) {
        mView.findViewById<View>(R.id.progress_view_pickup)
            .visibility = if (show) View.VISIBLE else View.GONE
    }

    fun dismissDialog() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null id asks the interactor for a blank entry; onItemClicked passes the tapped
            // car's clientLocalId to open that entry instead.
            R.id.add_new_parking -> mInteractor.showAddEntry(mActivity, null)
            else -> {

            }
        }
    }

    override fun onItemClicked(item: Car) {
        mInteractor.showAddEntry(mActivity, item.clientLocalId)
    }

    override fun onStatusClicked(item: Car) {
        // In driver mode, status and checkout taps are ignored and no dialog opens.
        if (LoginType.isDriverMode())
            return
        mDialog = ValetDialog(mActivity)
        mDialog.setMCallback(this)
        mDialog.setMType(ValetDialog.DialogType.STATUS)
        mDialog.setMData(item)
        mDialog.show()
    }

    override fun onCheckOutClicked(data: Car) {
        if (LoginType.isDriverMode())
            return
        mDialog = ValetDialog(mActivity)
        mDialog.setMCallback(this)
        mDialog.setMType(ValetDialog.DialogType.CHECKOUT)
        mDialog.setMData(data)
        mDialog.show()
    }


    override fun onAlertClicked(data: Car) {
        if (!LoginType.isDriverMode())
            mInteractor.alertCustomer(data, mActivity)
    }

    override fun onStatusChange(car: Car, isStatusChanged: Boolean) {
        showProgress(true)
        mInteractor.updateStatus(car, isStatusChanged)
    }

    override fun verifyOtp(car: Car, otp: String) {
        // An empty OTP, or the literal text "null", means the entry has no OTP to compare against,
        // so verification stops with the entry_not_synced message.
        if (car.otp.isEmpty() || car.otp == "null") {
            ValetApplication.getInstance().showFailureToast(
                mActivity, mActivity.resources.getString(R.string.entry_not_synced)
            )

        } else {
            // Runs in the activity's coroutine scope, and only the manager-PIN lookup is moved to
            // Dispatchers.IO. The dialog is answered only after that lookup finishes.
            mActivity.launch {
                // A manager PIN is accepted in place of the entry's own OTP
                val isSupervisorCheckOut = async(Dispatchers.IO) {
                    RestaurantRepository(ValetApplication.getInstance()).isAManagerPin(otp)
                }.await()
                // The PIN is rejected only when it matches neither the car's OTP nor a manager
                // PIN. For example, with car.otp "1234", the input "9999" is rejected unless it is
                // a manager PIN.
                if (otp != car.otp && !isSupervisorCheckOut) {
                    mDialog.onOtpResponse(false, mActivity.resources.getString(R.string.invalid_pin))
                } else {
                    mDialog.onOtpResponse(true, mActivity.resources.getString(R.string.valid_pin))
                }
            }
        }
    }

    override fun updateStatus(car: Car) {
        showProgress(true)
        // The status is set on the Car object itself before it goes to the interactor, so the
        // adapter's copy also shows the picked-up state.
        car.status = Car.STATUS_PICKED_UP
        mInteractor.updateStatus(car, true)
    }


}
