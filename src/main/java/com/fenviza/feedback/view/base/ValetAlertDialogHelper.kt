/*
 * Builds and shows confirmation and progress dialogs for a host activity, and reports the user's
 * choice through DialogCallback. showAlertDialog picks a message from the dialog type and a count.
 * It passes that message to loadAlertDialog, which wraps it in a bottom-sheet alert whose button
 * handlers forward to the callback; logout and dashboard confirmations are checked against network
 * state first. Progress dialogs share one field and each new one closes the last, so at most one
 * built here shows at a time. Button handlers read mCallback, which only the two-argument
 * constructor sets, so alert dialogs need that constructor.
 */
package com.fenviza.feedback.view.base

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.riblet.base.DialogData
import com.app.inrestovalet.riblet.base.ValetAlertBottomDialog
import com.app.inrestovalet.riblet.base.ValetBottomDialog

class ValetAlertDialogHelper(activity: AppCompatActivity) {
    private var mActivity = activity
    /**
     * Replaced on every loadAlertDialog call, so only the latest alert instance is held here.
     */
    private lateinit var mAlertDialog: ValetAlertBottomDialog
    private lateinit var mProgressDialog: AlertDialog
    /**
     * Lateinit and set only by the secondary constructor; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCallback: DialogCallback

    constructor(activity: AppCompatActivity, callback: DialogCallback) : this(activity) {
        mCallback = callback
    }

    enum class AlertDialogType {
        LOGOUT,
        DASHBOARD,
        EXIT_APP,
        EMP_LOGOUT,
        DISCARD_ENTRY, DROP_CAR
    }

    interface DialogCallback {
        fun onYesClicked(type: AlertDialogType)
        fun onCancelClicked(type: AlertDialogType)
    }

    /**
     * Any nonzero count, such as 3, picks the forced message for LOGOUT, EMP_LOGOUT or DASHBOARD,
     * while the default 0 picks the plain one. Other types ignore count, and EMP_LOGOUT shares the
     * LOGOUT strings.
     */
    fun showAlertDialog(type: AlertDialogType, count: Int = 0) {
        val alertString: String =
            when (type) {
                AlertDialogType.LOGOUT, AlertDialogType.EMP_LOGOUT ->
                    if (count != 0) {
                        mActivity.resources.getString(R.string.force_logout_msg)
                    } else {
                        mActivity.resources.getString(R.string.logout_msg)
                    }
                AlertDialogType.DASHBOARD ->
                    if (count != 0) {
                        mActivity.resources.getString(R.string.force_dashboard_msg)
                    } else {
                        mActivity.resources.getString(R.string.dashboard_msg)
                    }
                AlertDialogType.EXIT_APP ->
                    mActivity.resources.getString(R.string.exit_app)
                AlertDialogType.DISCARD_ENTRY ->
                    mActivity.resources.getString(R.string.discard_entry)
                AlertDialogType.DROP_CAR -> mActivity.resources.getString(R.string.drop_confirmation)
            }
        loadAlertDialog(type, alertString)
    }

    /**
     * The title and negative label are fixed and only the positive label can change. The listener
     * captures type, so each button reports which dialog it came from.
     */
    fun loadAlertDialog(type: AlertDialogType, alertString: String, posButtonText: String = "Yes"
    ) {
        val dialogData = DialogData(
            "Alert", alertString, posButtonText, "Cancel", ValetBottomDialog.POSITIVE_NEGATIVE
        )
        mAlertDialog = ValetAlertBottomDialog.newInstance(dialogData)
        mAlertDialog.setCallback(object : ValetAlertBottomDialog.AlertCallback {
            override fun onPositiveButtonClicked() {
                when (type) {
                    // A confirmed logout or dashboard action reaches onYesClicked only when
                    // connected; otherwise a failure toast is shown and the callback is not
                    // called.
                    AlertDialogType.LOGOUT, AlertDialogType.EMP_LOGOUT, AlertDialogType.DASHBOARD ->
                    {
                        // These actions need a network connection
                        if (NetworkRequestQueue.sInstance.isNetworkConnected) {
                            mCallback.onYesClicked(type)
                        } else {
                            ValetApplication.instance.showFailureToast(
                                mActivity,
                                mActivity.resources.getString(R.string.internet_error)
                            )
                        }
                    }
                    // These types call back at once, with no network check.
                    AlertDialogType.EXIT_APP, AlertDialogType.DISCARD_ENTRY, AlertDialogType.DROP_CAR ->
                    {
                        mCallback.onYesClicked(type)
                    }
                }
            }

            // The negative button and the cancel path both report onCancelClicked, so the callback
            // cannot tell them apart.
            override fun onNegativeButtonClicked() {
                mCallback.onCancelClicked(type)
            }

            override fun onCancelButtonClicked() {
                mCallback.onCancelClicked(type)
            }
        })
        // Showing is held until the activity is resumed, so the fragment is never committed while
        // it is stopped or its state is saved. Each call shows its own instance, not whichever
        // mAlertDialog holds by then. The isAdded check stops a second add of the same instance if
        // this block runs again.
        val alertDialog = mAlertDialog
        mActivity.lifecycleScope.launchWhenResumed {
            // Skips showing once the activity's fragment manager has been destroyed.
            if (!mActivity.supportFragmentManager.isDestroyed) {
                if (!alertDialog.isAdded) {
                    alertDialog.show(mActivity.supportFragmentManager, "conf_dialog")
                }
            }
        }
    }

    fun showProgressDialog(message: String) {
        // A dialog still showing from an earlier call is closed before it is replaced.
        dismissProgressDialog()
        val dialogBuilder =
            AlertDialog.Builder(mActivity)
        dialogBuilder.setView(R.layout.progressbar_layout)
        dialogBuilder.setTitle(message)
        // Not cancelable by the user, so it closes only through dismissProgressDialog.
        dialogBuilder.setCancelable(false)
        mProgressDialog = dialogBuilder.create()
        mProgressDialog.show()
        // The window may be null, in which case the default background stays.
        val window = mProgressDialog.window
        window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                mActivity,
                R.drawable.background_radius_8_white
            )
        )
    }

    fun dismissProgressDialog() {
        // Does nothing if showProgressDialog has never run.
        if (this::mProgressDialog.isInitialized && mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

}
