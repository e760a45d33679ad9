/*
 * Shows a list of cars with a progress overlay and an empty-state message, and links its fragment
 * to the host activity. The host enters through onAttach as the OnFragmentInteractionListener.
 * onViewCreated then binds views, applies an optional themed background and registers the fragment
 * on that listener. Car lists arrive through setDataToView. onViewCreated must run before the
 * other view methods, because mView and mAdapter are lateinit and would throw if read earlier.
 */
package com.app.inrestovalet.riblet.master.driver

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
import com.app.inrestovalet.adapter.ValetDriverAdapter
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.OnFragmentInteractionListener
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.roomdatabase.entity.Car

class DriverRequestView constructor(val mInteractor: DriverRequestInteractor)
    : BaseView(), View.OnClickListener {

    /**
     * Set by onAttach and cleared by onDetach; while it is null, the registerObserver and
     * notifyActivity calls are skipped.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var mAdapter: ValetDriverAdapter
    private lateinit var mView: View
    private lateinit var mActivity: ValetMasterActivity

    fun onViewCreated(view: View, activity: ValetMasterActivity, fragment: Fragment) {
        mActivity = activity
        mView = view

        initViews(ValetApplication.getInstance())
        initializeListeners()
        // Registration happens only if onAttach already stored a listener.
        mListener?.registerObserver(fragment)
    }

    private fun initViews(valetApp: ValetApplication) {
        val fragment_pickup = mView.findViewById<RelativeLayout>(R.id.fragment_pickup)
        onTouchOutside(fragment_pickup)
        // The background is replaced only when the backend-theme flag is set and an appbgColor
        // string is stored; Color.parseColor throws IllegalArgumentException for text it cannot
        // parse as a colour.
        if (valetApp.getSharedPreferenceBoolean(mActivity.resources.getString(R.string.backend_theme))) {
            val appBgColor = valetApp.getSharedPreferenceString("appbgColor")
            if (appBgColor != null)
                fragment_pickup.setBackgroundColor(Color.parseColor(appBgColor))
        }

        // The adapter starts empty so the list can be attached before any data arrives.
        mAdapter = ValetDriverAdapter(mActivity, ArrayList())
        mView.findViewById<RecyclerView>(R.id.car_entry_list_pickup).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_pickup).layoutManager = LinearLayoutManager(mView.context, LinearLayoutManager.VERTICAL, false)
        mView.findViewById<RecyclerView>(R.id.car_entry_list_pickup).adapter = mAdapter

        mView.findViewById<View>(R.id.progress_view_pickup).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black_dim_background))
        // The overlay stays visible until the first setDataToView call hides it.
        showProgress(true)
    }

    private fun initializeListeners() {
        mView.findViewById<Button>(R.id.add_new_parking).setOnClickListener(this)
    }

    fun setDataToView(data: ArrayList<Car>, isSearchData: Boolean) {
        showProgress(false)
        mAdapter.setData(data)
        // For example, an empty search result shows the no-data layout with the search_empty text,
        // and an empty normal load shows no_requests.
        mView.findViewById<View>(R.id.no_data_layout_pickup).visibility = if (data.size > 0) View.GONE else View.VISIBLE
        (mView.findViewById<View>(R.id.no_data_layout_pickup).findViewById<View>(R.id.no_data_text) as TextView).text = mActivity.resources.getString(if (isSearchData) R.string.search_empty else R.string.no_requests)
    }

    fun refreshView() {
        // Redraws the rows from the adapter's current data without replacing it.
        mAdapter.notifyDataSetChanged()
    }

    fun onAttach(context: Context) {
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    fun onDetach() {
        mListener = null
    }

    fun notifyActivity() {
        mListener?.onActivityNotified()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    fun showProgress(show: Boolean) {
        mView.findViewById<View>(R.id.progress_view_pickup).visibility = if (show) View.VISIBLE else View.GONE
    }
}
