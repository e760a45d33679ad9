/*
 * A custom KeyboardView that, once inflated, loads its key layout from an XML resource, turns off
 * key previews and forwards each key press as a string to a KeyboardListener. Callers set
 * mListener after inflation, and key presses that arrive while it is null are dropped. Of the
 * action callbacks, only onKey does any work.
 */
package com.app.inrestovalet.common

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import com.app.inrestovalet.R

class ValetKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {

    /**
     * A null listener means key presses are ignored, because onKey calls it only when it is set.
     */
    var mListener: KeyboardListener? = null
    @JvmName("mListenerSet") fun setMListener(listener: KeyboardListener?) { mListener = listener }

    companion object {
        private const val VOLUME = 1.0f
        /**
         * These codes are strings because onKey sends primaryCode.toString(), so the delete key
         * with code -5 arrives at the listener as "-5".
         */
        const val KEY_CODE_DECIMAL = "-2"
        const val KEY_CODE_DELETE = "-5"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val keyboard = Keyboard(context, R.xml.keyboard)
        setKeyboard(keyboard)
        isPreviewEnabled = false
        setListener()
    }

    private fun setListener() {
        setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onText(text: CharSequence?) {}

            override fun swipeRight() {}

            override fun onPress(primaryCode: Int) {}

            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                mListener?.onKey(primaryCode.toString())
            }

            override fun swipeUp() {}

            override fun swipeLeft() {}

            override fun onRelease(primaryCode: Int) {}

            override fun swipeDown() {}
        })
    }

    interface KeyboardListener {
        fun onKey(text: String)
    }

}
