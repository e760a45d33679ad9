/*
 * Shows the results of a car number search in a bottom sheet and passes the row the user picks
 * back to the add-entry flow. newInstance keeps the search text in the arguments, and the host
 * must supply an AddEntryInteractor through setCallback. Once the view exists, the list is filled
 * from the interactor's getCarNumberResult, and a tap on a row calls fillInfo and closes the
 * sheet.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetBottomSheetFragment

class CarNumberResultFragment : ValetBottomSheetFragment() {

    companion object {
        const val ARG_SEARCH = "arg_search"

        /**
         * The search text goes into the arguments Bundle under ARG_SEARCH, where initializeViews
         * reads it back for the heading.
         */
        fun newInstance(search: String): CarNumberResultFragment {

            val fragment = CarNumberResultFragment()
            val args = Bundle()
            args.putString(ARG_SEARCH, search)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mInteractor: AddEntryInteractor

    /**
     * Call this before the view is created, because initializeViews reads mInteractor. The listener
     * is not stored in the arguments, so a fragment rebuilt by the system has none and closes.
     */
    fun setCallback(listener: AddEntryInteractor) {
        this.mInteractor = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_car_number_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here keeps initializeViews from reading an unset lateinit, which would throw.
        // The state-loss variant of dismiss does not throw if the host has already saved its
        // state.
        if (!::mInteractor.isInitialized) return dismissAllowingStateLoss()
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {

        requireView().findViewById<TextView>(R.id.search_string).text = "Searched for '${arguments?.getString(ARG_SEARCH)}'"

        requireView().findViewById<RecyclerView>(R.id.result_list).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@CarNumberResultFragment.context, RecyclerView.VERTICAL, false)
            // The results are fetched once, when the view is built. A row click passes that row's
            // item to fillInfo before dismissing, so the caller gets the choice while the sheet is
            // still attached.
            adapter = CarNumberResultAdapter(mInteractor.getCarNumberResult()) {
                mInteractor.fillInfo(it)
                dismiss()
            }
        }
    }

    private fun initializeListeners() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
    }
}
