/*
 * Hosts the history tab: on attach it builds a fresh component and keeps its interactor, then
 * passes lifecycle events and activity messages on to it. onAttach must run before
 * onActivityCreated and update, because both use the lateinit interactor. Messages arrive through
 * the Observer callback as an Android Message, and its what code selects which interactor call
 * runs.
 */
package com.app.inrestovalet.riblet.master.history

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

class HistoryFragment : Fragment(), Observer {
    private lateinit var mComponent: HistoryComponent
    private lateinit var mInteractor: HistoryInteractor

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_history, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! is non-null here because onCreateView always returns an inflated layout. The host
        // activity must be a ValetMasterActivity, or the cast throws.
        mInteractor.onViewCreated(view!!,
                activity as ValetMasterActivity,
                this)
    }

    private fun onSearch(searchString: String) = mInteractor.onSearch(searchString)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mComponent = HistoryBuilder().build()
        mInteractor = mComponent.interactor.apply {
            onAttach(context)
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteractor.onDetach()
    }

    /**
     * Dispatches the message codes posted by the activity while this tab is visible
     */
    override fun update(observable: Observable?, data: Any?) {
        // Any data that is not a Message makes this cast throw. Messages that arrive while the tab
        // is hidden are dropped, not queued.
        val message = data as Message
        if (isVisible) {
            when (message.what) {
                StringConstants.REFRESH_DATA -> mInteractor.pullDataFromDB()
                // For SEARCH_DATA, the message obj must be the search String.
                StringConstants.SEARCH_DATA -> onSearch(message.obj as String)
                StringConstants.REFRESH_VIEW -> mInteractor.refreshView()
                StringConstants.SET_REFRESHING -> mInteractor.setRefreshing()
                StringConstants.DISMISS_CALENDAR -> mInteractor.dismissCalendar()
            }
        }
    }

    override fun onDestroyView() {
        mInteractor.onDestroyView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = HistoryFragment()
    }
}
