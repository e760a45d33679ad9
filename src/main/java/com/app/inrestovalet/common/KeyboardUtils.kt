/*
 * Hides or shows the soft keyboard and keeps a per-instance guess of whether it is open. A global
 * layout listener updates that guess. forceKeyboard depends on the guess, so
 * addKeyboardVisibilityListener should be called on the same instance beforehand, since the flag
 * stays false until a layout pass runs. hideKeyBoard ignores the flag.
 */
package com.app.inrestovalet.common

import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    private var isKeyboardVisible = false

    fun hideKeyBoard(v: View?) {
        if (v != null) {
            val imm = v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun forceKeyboard(v: View?, toClose: Boolean) {
        if (v != null) {
            val imm = v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (toClose) {
                // toggleSoftInput flips the current state, so the flag check keeps a close request
                // from opening a keyboard that is already closed.
                if (isKeyboardVisible) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
                }
            } else if (!isKeyboardVisible) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun addKeyboardVisibilityListener(rootLayout: View) {
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()

                rootLayout.getWindowVisibleDisplayFrame(rect)
                val heightDiff = rootLayout.rootView.height - rect.bottom

                // Example: a root height of 2000 with a visible frame bottom of 1200 gives a
                // difference of 800, which is above 300, so the keyboard counts as visible. A 100
                // px bottom bar alone does not.
                isKeyboardVisible = heightDiff > rootLayout.rootView.height * 0.15
            }
        })
    }
}
