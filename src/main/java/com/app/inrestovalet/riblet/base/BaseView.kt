package com.app.inrestovalet.riblet.base

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.app.inrestovalet.common.KeyboardUtils
import com.fenviza.feedback.view.base.ValetAlertDialogHelper

/**
 * Receives dialog button callbacks and forwards them to onYesSelected and onCancelSelected, which
 * subclasses override.
 */
open class BaseView : ValetAlertDialogHelper.DialogCallback {

    var mHandler: ValetAlertDialogHelper? = null
    /**
     * Rebuilt by refreshEdittexts; holds the fields in layout order used for focus chaining.
     */
    internal var editTextArrayList = arrayListOf<EditText>()

    /**
     * Sets the edit text cursor position to end of the string
     *
     * @param editText [EditText] which require to set cursor position
     */
    fun setSelection(editText: EditText) {
        editText.setSelection(editText.text.length)
    }

    /**
     * Sets the edit text cursor position to end of the string and request focus
     *
     * @param editText [EditText] which require to set cursor position and focus
     */
    fun setSelectionAndRequestFocus(editText: EditText) {
        editText.setSelection(editText.text.length)
        editText.requestFocus()
    }

    /**
     * Add touch listener for all views except [EditText]
     * @param view main container view reference
     */
    fun onTouchOutside(view: View) {
        // EditTexts are skipped so that touching a field does not hide the keyboard it opens.
        // Containers do get the listener.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                KeyboardUtils().hideKeyBoard(view)
                // Returning false leaves the touch unconsumed, so the view's own click and touch
                // handling still runs.
                return@setOnTouchListener false
            }
        }

        //If a layout container, iterate over children to set listener
        if (view is ViewGroup) {

            for (i in 0 until view.childCount) {

                val innerView = view.getChildAt(i)

                onTouchOutside(innerView)
            }
        }
    }

    fun showAlertDialog(
        activity: AppCompatActivity,
        title: String?,
        message: String,
        buttons: Int
    ) {
        // Showing a dialog on a finishing activity would attach a fragment to a host that is going
        // away.
        if (activity.isFinishing) return

        val dialogData = DialogData(
            title,
            message,
            "OK",
            "Cancel",
            buttons,
        )

        val bottomDialog = ValetAlertBottomDialog.newInstance(dialogData)
        // Deferring until resumed avoids showing a fragment after state is saved. The checks stop
        // a destroyed manager or a second add of the same dialog.
        activity.lifecycleScope.launchWhenResumed {
            if (!activity.supportFragmentManager.isDestroyed && !bottomDialog.isAdded) {
                bottomDialog.show(
                    activity.supportFragmentManager,
                    "alert_dialog"
                )
            }
        }

    }

    override fun onYesClicked(type: ValetAlertDialogHelper.AlertDialogType) {
        onYesSelected(type)
    }

    override fun onCancelClicked(type: ValetAlertDialogHelper.AlertDialogType) {
        onCancelSelected(type)
    }

    open fun onYesSelected(type: ValetAlertDialogHelper.AlertDialogType) {}

    open fun onCancelSelected(type: ValetAlertDialogHelper.AlertDialogType) {}


    /**
     * Dismiss the Progress dialog.
     */
    fun dismissLogoutProgressDialog() {
        if (mHandler != null) {
            mHandler!!.dismissProgressDialog()
        }
    }

    /**
     * Collects the visible and enabled edit texts and sets their focus order
     *
     * @param viewGroup view group root view which contains edit text
     */
    fun refreshEdittexts(viewGroup: ViewGroup) {
        // Cleared first, otherwise repeated calls append duplicates and the focus chain loops back
        // on itself.
        editTextArrayList.clear()
        getAllVisibleEdittexts(viewGroup)
        setNextFocusToEdittexts()
    }

    /**
     * Gets all visible and enabled edittexts inside the given layout and its child layouts
     *
     * @param viewGroup view group layout which contains edit text
     */
    private fun getAllVisibleEdittexts(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)
            // Only each field's own visibility is checked. A VISIBLE EditText inside a hidden
            // container is still collected.
            if (childView is ViewGroup) {
                getAllVisibleEdittexts(childView)
            } else if (childView is EditText) {
                if (childView.isEnabled && childView.visibility == View.VISIBLE) {
                    editTextArrayList.add(childView)
                }
            }
        }
    }

    /**
     * Set next focus to all the edittexts
     */
    private fun setNextFocusToEdittexts() {
        // The last field gets Done, every other one gets Next. Forward focus is linked by view id,
        // so fields need distinct ids.
        for (i in editTextArrayList.indices) {
            if (i == editTextArrayList.size - 1) {
                editTextArrayList[i].setSelection(editTextArrayList[i].text.length)
                editTextArrayList[i].imeOptions = EditorInfo.IME_ACTION_DONE
            } else {
                editTextArrayList[i].setSelection(editTextArrayList[i].text.length)
                editTextArrayList[i].imeOptions = EditorInfo.IME_ACTION_NEXT
                editTextArrayList[i].nextFocusForwardId = editTextArrayList[i + 1].id
            }
        }
    }

    fun onDestroy() {
        // After this, dismissLogoutProgressDialog does nothing.
        mHandler = null
    }
}
