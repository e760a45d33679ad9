/*
 * A RelativeLayout with two custom drawable states, error and synced, which are set through
 * setError and setSynced. Each setter refreshes the drawable state. When both flags are set, only
 * the error state is merged, so error takes precedence over synced. Enabling or disabling the
 * layout clears the error flag but leaves the synced flag as it was.
 */
package com.app.inrestovalet.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.app.inrestovalet.R

class ValetRelativeLayout : RelativeLayout {
    private val STATE_ERROR = intArrayOf(R.attr.state_error)
    private val STATE_SYNCED = intArrayOf(R.attr.state_synced)

    private var mIsError = false
    private var mIsSynced = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots are reserved for the custom state that is merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        if (mIsError) {
            View.mergeDrawableStates(drawableState, STATE_ERROR)
        } else if (mIsSynced) {
            View.mergeDrawableStates(drawableState, STATE_SYNCED)
        }

        return drawableState
    }

    override fun setEnabled(enabled: Boolean) {
        mIsError = false
        refreshDrawableState()
        super.setEnabled(enabled)
    }

    fun setError(error: Boolean) {
        mIsError = error
        refreshDrawableState()
    }

    fun setSynced(state : Boolean){
        mIsSynced = state
        refreshDrawableState()
    }
}
