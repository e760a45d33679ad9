/*
 * Hosts the drop screen and forwards lifecycle events and observer messages to the drop
 * interactor. onAttach builds a fresh component on every attach, so mInteractor exists before
 * onActivityCreated passes it the view, the activity and this fragment. update routes each
 * incoming Message by its what code.
 */
package com.app.inrestovalet.riblet.master.drop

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

class DropFragment : Fragment(), Observer {

    private lateinit var mComponent: DropComponent
    private lateinit var mInteractor: DropInteractor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drop, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a ValetMasterActivity, or the cast throws ClassCastException; view is
        // non-null here because onCreateView returns the inflated layout.
        mInteractor.onViewCreated(view!!, activity as ValetMasterActivity, this)
    }


    private fun onSearch(searchString: String) {
        mInteractor.onSearch(searchString)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mComponent = DropBuilder().build()
        mInteractor = mComponent.interactor
        mInteractor.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        mInteractor.onDetach()
    }

    override fun update(o: Observable?, arg: Any?) {
        // arg must be a Message, or the cast throws; unlisted what codes are ignored, and
        // SEARCH_DATA needs a String in obj.
        val message = arg as Message
        when (message.what) {
            StringConstants.REFRESH_DATA -> mInteractor.pullDataFromDB()
            StringConstants.SEARCH_DATA -> onSearch(message.obj as String)
            StringConstants.REFRESH_VIEW -> mInteractor.refreshView()
            StringConstants.SET_REFRESHING -> mInteractor.setRefreshing()
        }
    }

    override fun onDestroyView() {
        mInteractor.onDestroyView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): DropFragment {
            return DropFragment()
        }
    }
}
