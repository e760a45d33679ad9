/*
 * Builds the dashboard screen: it inflates the layout, fills a two-column grid with outlets
 * grouped under city headers, and wires an overflow menu whose logout choices are confirmed
 * through an alert dialog helper. showView must run first, because it assigns the activity, the
 * dialog handler and the view model that every later method reads. Outlets are read on an IO
 * coroutine, sorted, and flattened into a mixed list of city strings and OutletInfo items. That
 * list is then handed to the adapter on the main thread. Clicking an outlet stores its role and id
 * and asks the interactor to fetch preferences, while dialog confirmations are routed back to the
 * interactor.
 */
package com.app.inrestovalet.riblet.login.dashboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.RestaurantGridAdapter
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.SpacesItemDecoration
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.viewmodel.RestaurantListViewModel
import com.fenviza.feedback.view.base.ValetAlertDialogHelper
import com.fenviza.feedback.view.base.ValetAlertDialogHelper.AlertDialogType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Acts as the grid adapter's click callback and, through the onYesSelected override, as the
 * receiver of dialog confirmations; the lateinit fields below are only valid after showView.
 */
class DashboardView constructor(val mInteractor: DashboardInteractor) : BaseView(),
    RestaurantGridAdapter.Callback {

    private lateinit var mActivity: DashboardActivity
    private lateinit var mAdapter: RestaurantGridAdapter
    private lateinit var mView: View

    private lateinit var mRestaurantListViewModel: RestaurantListViewModel

    fun showView(activity: DashboardActivity) {
        mActivity = activity
        activity.setContentView(R.layout.activity_dashboard)
        mView = mActivity.findViewById<View>(android.R.id.content)
        // Passing this view as the helper's second argument is what lets onYesSelected further
        // down receive the user's confirmation.
        mHandler = (
            ValetAlertDialogHelper(
                mActivity,
                this
            )
        )
        mRestaurantListViewModel =
            ViewModelProviders.of(mActivity)
                .get(RestaurantListViewModel::class.java)
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        // When the application reports an update, the interactor's logout response is triggered
        // with true, and the grid setup below still continues.
        if (ValetApplication.instance.isAppUpdated())
            mInteractor.onLogoutResponse(true)
        mActivity.findViewById<RecyclerView>(R.id.dashboard_list)
            .addItemDecoration(SpacesItemDecoration(mActivity, 15))
        mActivity.findViewById<RecyclerView>(R.id.dashboard_list).setRecycledViewPool(
            RecyclerView.RecycledViewPool()
        )
        mActivity.findViewById<RecyclerView>(R.id.dashboard_list).setHasFixedSize(true)

        val layoutManager = GridLayoutManager(mActivity, 2)

        mActivity.findViewById<RecyclerView>(R.id.dashboard_list).layoutManager =
            layoutManager
        // The adapter starts with an empty list and gets the same span count of 2 as the layout
        // manager; rows arrive later through setData.
        mAdapter = RestaurantGridAdapter(ArrayList(), layoutManager, 2, this)
        mActivity.findViewById<RecyclerView>(R.id.dashboard_list).adapter = mAdapter
        setOptionMenu()
    }

    private fun initializeListeners() {
        mActivity.launch {
            addOutletObserver()
        }
    }

    private fun addOutletObserver() {
        // The async block runs inside an IO coroutine and is awaited at once, so loading, sorting
        // and flattening all happen off the main thread, one after another.
        mActivity.launch(Dispatchers.IO) {
            val outlets = async(Dispatchers.IO) {
                mRestaurantListViewModel.getOutletList()
            }.await()
            // sort() uses OutletInfo's own ordering; a list whose outlets of one city are not
            // adjacent gets that city's header more than once below.
            outlets?.sort()
            prepareOutletViewData(outlets)
        }
    }

    /**
     * Worked example: outlets with cities A, A, B become ["A", a1, a2, "B", b1]. Because city
     * starts as "", a leading outlet whose city is "" gets no header. A null city does differ from
     * "", so it adds an empty header.
     */
    fun prepareOutletViewData(userOutletList: ArrayList<OutletInfo>?) {
        val oplist: ArrayList<Any> = ArrayList()
        var city: String? = ""
        if (userOutletList != null)
            for (i in 0 until userOutletList.size) {
                // a city header is inserted before the first outlet of each city
                if (city != userOutletList[i].outlet.address?.city) {
                    city = userOutletList[i].outlet.address?.city
                    oplist.add(city ?: "")
                }
                oplist.add(userOutletList[i])
            }

        // This is called from the IO coroutine, so the adapter update and hiding the progress view
        // are switched to the main thread.
        mActivity.launch(Dispatchers.Main) {
            mAdapter.setData(oplist)
            showProgress(false)
        }
    }

    private fun setOptionMenu() {
        (mActivity.findViewById<View>(R.id.overflowView) as ImageView).setOnClickListener { view ->
            val popup = PopupMenu(mActivity, view)
            popup.inflate(R.menu.dashboard_menu)
            val menu = popup.menu
            // The employee logout entry is shown only while an employee is logged in, and this is
            // checked each time the menu opens.
            val isLoggedIn = SessionManager.isEmployeeLoggedIn()
            menu.findItem(R.id.emp_logout).isVisible = isLoggedIn
            popup.setOnMenuItemClickListener { item ->
                when (item?.itemId) {
                    R.id.emp_logout -> {
                        mHandler?.showAlertDialog(AlertDialogType.EMP_LOGOUT)
                    }
                    R.id.logout -> {
                        mHandler?.showAlertDialog(
                            AlertDialogType.LOGOUT
                        )
                    }
                }
                // Every item click is reported as handled, including ids matched by neither
                // branch.
                true
            }

            // forces the popup to show menu icons; failures are ignored and the menu is shown anyway
            try {
                val fieldPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                fieldPopup.isAccessible = true
                val menuPopupHelper = fieldPopup.get(popup)
                menuPopupHelper.javaClass
                        .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                        .invoke(menuPopupHelper, true)
            } catch (e: Exception) {
            } finally {
                popup.show()
            }
        }
    }

    /* implemented method from interface RestaurantGridAdapter.Callback used for item
      clicked in Outlet List Grid view */
    override fun onItemClicked(item: Any) {
        // Without a network connection only a failure toast is shown, and no progress or stored
        // selection changes.
        if (NetworkRequestQueue.sInstance.isNetworkConnected()) {
            showProgress(true)
            val outlet = item as OutletInfo
            LoginType.setLoginType(outlet.role)
            RestaurantConfig(ValetApplication.instance).setRestId(
                outlet.outlet._id
            )
            // The login type and restaurant id are stored before the fetch, so the interactor can
            // read them when it runs.
            mInteractor.fetchPreference(mActivity)
        } else
            ValetApplication.instance
                .showFailureToast(
                    mActivity,
                    mActivity.getString(R.string.internet_error)
                )
    }

    override fun onYesSelected(type: AlertDialogType) {
        super.onYesSelected(type)
        // The local copy allows a smart cast. If no handler exists, confirmations are ignored
        // entirely.
        val handler = mHandler
        if(handler  != null){
            when (type) {
                // Employee logout signs out without a progress dialog, while full logout shows a
                // progress dialog first.
                AlertDialogType.EMP_LOGOUT -> mInteractor.signOutEmployee(mActivity)
                AlertDialogType.LOGOUT -> {
                    handler.showProgressDialog(mActivity.resources.getString(R.string.logging_out))
                    mInteractor.handleLogout(mActivity)
                }
                else -> {
                }
            }
        }

    }

    fun showProgress(show: Boolean) {
        // isFinalized is the inverse of show, and invalidating the options menu makes the activity
        // rebuild it with the new state.
        mInteractor.isFinalized = !show
        mActivity.invalidateOptionsMenu()

        val shortAnimTime = mActivity.resources.getInteger(android.R.integer.config_shortAnimTime)
        // When showing, the view is made visible before the fade-in so the alpha animation can be
        // seen. When hiding, it stays visible until the fade ends and only becomes GONE in
        // onAnimationEnd.
        if (show) mActivity.findViewById<RelativeLayout>(R.id.progress_view).visibility = View.VISIBLE
        mActivity.findViewById<RelativeLayout>(R.id.progress_view)
            .animate()
            .setDuration(shortAnimTime.toLong())
            .alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mActivity
                        .findViewById<RelativeLayout>(R.id.progress_view)
                        .visibility =
                        if (show) View.VISIBLE else View.GONE
                }
            })
    }
}
