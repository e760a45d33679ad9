/*
 * Fragment that shows the driver request list and passes its work to its interactor. It builds its
 * own component in onAttach and gives the inflated view and host activity to the interactor once
 * the view exists. As an Observer, it turns incoming Message codes into refresh, search or
 * progress calls on the interactor.
 */
package com.app.inrestovalet.riblet.master.driver

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.inrestovalet.R
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import java.util.Observable
import java.util.Observer

class DriverRequestFragment : Fragment(), Observer {
    private lateinit var mComponent : DriverRequestComponent
    private lateinit var mInteractor : DriverRequestInteractor

    companion object {
        fun newInstance() = DriverRequestFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pickup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must be a ValetMasterActivity or this cast throws; mInteractor is
        // already set because onAttach runs before the view is created.
        mInteractor.onViewCreated(view, (activity as ValetMasterActivity), this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun onSearch(s: String) {
        mInteractor.onSearch(s)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fresh component is built on every attach, so a re-attached fragment gets a new
        // interactor and view.
        mComponent = DriverRequestBuilder().build()
        mInteractor = mComponent.interactor
        mInteractor.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        mInteractor.onDetach()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Any non-Message argument throws here; codes not listed below are ignored, and
        // SEARCH_DATA must carry a String in obj.
        val message = arg as Message
        when (message.what) {
            StringConstants.REFRESH_DATA -> {
                mInteractor.pullDataFromDB()
            }
            StringConstants.SEARCH_DATA -> {
                onSearch(message.obj as String)
            }
            StringConstants.REFRESH_VIEW -> {
                mInteractor.refreshView()
            }
            StringConstants.SET_REFRESHING -> {
                mInteractor.setRefreshing()
            }
        }
    }
}
