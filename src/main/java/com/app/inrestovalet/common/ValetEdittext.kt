/*
 * An EditText that can show an error look through a custom drawable state. setError stores a flag
 * and asks the view to rebuild its state. onCreateDrawableState then adds the state_error
 * attribute, so a state-aware background can switch its appearance. Enabling or disabling the
 * field clears the error.
 */
package com.app.inrestovalet.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import com.app.inrestovalet.R

class ValetEdittext : EditText{
    private val STATE_ERROR = intArrayOf(R.attr.state_error)

    private var mIsError = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots are requested from super to leave free space in the array, because
        // mergeDrawableStates writes the custom state into that space.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        if (mIsError) {
            View.mergeDrawableStates(drawableState, STATE_ERROR)
        }

        return drawableState
    }

    override fun setEnabled(enabled: Boolean) {
        // Any call to setEnabled, true or false, drops the error flag before the refresh, so the
        // error look is gone after it.
        mIsError = false
        refreshDrawableState()
        super.setEnabled(enabled)
    }

    fun setError(error: Boolean) {
        mIsError = error
        refreshDrawableState()
    }

}
