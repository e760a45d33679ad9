package com.app.inrestovalet.riblet.master.drop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetListAdapter
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car
import com.fenviza.feedback.view.base.ValetAlertDialogHelper
import java.util.ArrayList

class DropView(val mInteractor: DropInteractor) : BaseView(), ValetListAdapter.OnAdapterInteractionListener {

    private lateinit var mActivity: ValetMasterActivity
    private lateinit var mView: View
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var mAdapter: ValetListAdapter
    private var mSelectedCar: Car? = null

    fun onViewCreated(view: View, valetMasterActivity: ValetMasterActivity, dropFragment: DropFragment) {
        val valetApp = ValetApplication.getInstance()
        mActivity = valetMasterActivity
        mView = view
        // Dialog callbacks such as onYesSelected come back to this view.
        mHandler = ValetAlertDialogHelper(mActivity, this)
        initViews(valetApp)
        initializeListeners()
        // Only registers when onAttach has already stored a listener; if onAttach has not run yet,
        // the fragment is silently never registered.
        mListener?.registerObserver(dropFragment)
    }

    /**
     * initializes the views
     * @param valetApp current application instance
     */
    private fun initViews(valetApp: ValetApplication) {
        val mDropLayout = mView.findViewById<RelativeLayout>(R.id.fragment_drop)
        this.onTouchOutside(mDropLayout)
        val apptheme = mActivity.resources.getString(R.string.backend_theme)
        if (valetApp.getSharedPreferenceBoolean(apptheme)) {
            val bgColor = valetApp.getSharedPreferenceString("appbgColor")
            if (bgColor != null)
                // Applied only when the theme preference is on and a colour is stored;
                // Color.parseColor throws IllegalArgumentException for an unparseable string.
                mDropLayout.setBackgroundColor(Color.parseColor(bgColor))
        }

        mAdapter = ValetListAdapter(mActivity, ArrayList(), this, ValetListAdapter.ListState.DROP)

        mView.findViewById<RecyclerView>(R.id.car_entry_list_drop).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_drop).layoutManager = LinearLayoutManager(mView.context, LinearLayoutManager.VERTICAL, false)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_drop).adapter = mAdapter

        mView.findViewById<View>(R.id.progress_view_drop).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black_dim_background))
        // The list starts empty and the loader stays visible until the first setDataToView call.
        showProgress(true)
    }

    /**
     * initializes the listeners
     */
    private fun initializeListeners() {
        mView.findViewById<RecyclerView>(R.id.car_entry_list_drop).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mListener != null) {
                    // Refresh is enabled only while the toolbar is shown, re-evaluated on every
                    // scroll state change.
                    mListener?.setRefreshEnabling(!mListener?.isToolbarHidden()!!)
                }
            }
        })

        mView.findViewById<Button>(R.id.add_new_parking).setOnClickListener {
            //Show new car entry screen
            mInteractor.showAddEntry(mActivity, null)
        }
    }

    /**
     * set data to adapter
     * @param entities list data to be set
     * @param isSearch true if search is on, false otherwise
     */
    fun setDataToView(entities: ArrayList<Car>, isSearch: Boolean) {
        showProgress(false)

        mAdapter.setData(entities)
        // An empty list shows the no-data layout, with the search text when searching and the drop
        // text otherwise.
        mView.findViewById<View>(R.id.no_data_layout_drop).visibility = if (entities.size > 0) View.GONE else View.VISIBLE
        mView.findViewById<View>(R.id.no_data_layout_drop)
                .findViewById<TextView>(R.id.no_data_text).text = mActivity.resources.getString(if (isSearch) R.string.search_empty else R.string.drop_no_data)
    }

    fun refreshView() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * called when fragment on attached to context
     * @param activity: current context
     */
    fun onAttach(activity: Context?) {
        //As we are implementing fragment interaction listeners on context
        if (activity is OnFragmentInteractionListener) {
            mListener = activity
        } else {
            // A null context also lands here, since null is never an instance of the listener.
            throw RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * called when fragment on detached from context
     */
    fun onDetach() {
        // Cleared so that tab-indicator and notify calls after detach do nothing.
        mListener = null
    }

    /**
     * sets tab indicator
     * @param count: count
     * @param state indicator state
     */
    fun setTabIndicator(state: Boolean, count: Int) {
        if (mListener != null)
            mListener!!.setTabIndicator(state, StringConstants.DROPS, count)
    }

    /**
     * notifies the activity through the listener
     */
    fun notifyActivity() {
        if (mListener != null)
            mListener?.onActivityNotified()
    }

    /**
     * display loading when needed
     * @param state: display if state is true, hide if false
     */
    fun showProgress(state: Boolean) {
        mView.findViewById<View>(R.id.progress_view_drop).visibility = if (state) View.VISIBLE else View.GONE
    }

    /**
     * click event handler for confirmation popup
     * @param type: action performed
     */
    override fun onYesSelected(type: ValetAlertDialogHelper.AlertDialogType) {
        super.onYesSelected(type)

        // The loader stays up until the next setDataToView call hides it.
        showProgress(true)

        if (mSelectedCar != null) {
            // Status -1 is set on the car chosen in onCheckOutClicked before it is handed to the
            // interactor for the update.
            mSelectedCar?.status = Car.STATUS_DROPPED
            mInteractor.updateStatus(mSelectedCar!!, true)
        }
    }


    /**
     * click event handler for adapter items
     * @param item: car object to be processed
     */
    override fun onItemClicked(item: Car) {
        //Show car entry screen for the selected car
        mInteractor.showAddEntry(mActivity, item.clientLocalId)
    }

    /**
     * click event handler for adapter items checkout button
     * @param data: car object to be processed
     */
    override fun onCheckOutClicked(data: Car) {
        // Kept so that onYesSelected knows which car the DROP_CAR confirmation was shown for.
        mSelectedCar = data
        mHandler?.loadAlertDialog(ValetAlertDialogHelper.AlertDialogType.DROP_CAR,
                mActivity.resources.getString(R.string.drop_custom_confirmation, mSelectedCar?.carNumber))
    }

    override fun onAlertClicked(data: Car) {

    }

    override fun onStatusClicked(item: Car) {
    }
}
