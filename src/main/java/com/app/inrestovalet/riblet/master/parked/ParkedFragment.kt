/*
 * Shows the parked screen and passes its lifecycle events and observer messages to an interactor.
 * onAttach builds a new component on each attach and must run before any other callback, since the
 * lateinit fields are set there. The inflated view reaches the interactor in onActivityCreated,
 * and Observer updates choose a reload, search, view refresh or refreshing-state call from the
 * Message's what code.
 */
package com.app.inrestovalet.riblet.master.parked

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

class ParkedFragment : Fragment(), Observer {

    private lateinit var mComponent: ParkedComponent
    private lateinit var mInteractor: ParkedInteractor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parked, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The host activity must be a ValetMasterActivity; view!! holds because onCreateView
        // always returns an inflated view.
        mInteractor.onViewCreated(view!!, (activity as ValetMasterActivity), this)

    }

    private fun onSearch(searchString: String) {
        mInteractor.onSearch(searchString)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mComponent = ParkedBuilder().build()
        mInteractor = mComponent.interactor

        mInteractor.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        mInteractor.onDetach()
    }

    companion object {
        fun newInstance() = ParkedFragment()
    }

    override fun update(observable: Observable?, data: Any?) {
        // The cast fails for any data that is not a Message, null included.
        val msg = data as Message

        // Codes not listed here are ignored.
        when(msg.what) {

            //Full refresh
            StringConstants.REFRESH_DATA -> {
                mInteractor.pullDataFromDB()
            }

            //Search
            StringConstants.SEARCH_DATA -> {
                onSearch(msg.obj as String)
            }

            //Refresh View (Without Data)
            StringConstants.REFRESH_VIEW -> {
                mInteractor.refreshView()
            }

            //Just set refresh overall
            StringConstants.SET_REFRESHING -> {
                mInteractor.setRefreshing()
            }
        }
    }

    override fun onDestroyView() {
        // The interactor is told before the superclass tears the view down.
        mInteractor.onDestroyView()
        super.onDestroyView()
    }

}
