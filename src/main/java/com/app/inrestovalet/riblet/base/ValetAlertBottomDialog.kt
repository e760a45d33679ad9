/*
 * Shows a bottom-sheet alert whose title, message, button labels and button layout come from a
 * DialogData passed through newInstance. The data rides in the fragment arguments and is read back
 * in onShow. onShow sets button visibility, adds the content view and fills in the texts. Button
 * clicks go to an optional AlertCallback set with setCallback, then close the dialog.
 */
package com.app.inrestovalet.riblet.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.app.inrestovalet.R

class ValetAlertBottomDialog : ValetBottomDialog(), DialogInterface.OnDismissListener {
    private lateinit var mDialogData: DialogData

    companion object {
        /**
         * Build dialogs through this method: onShow expects the arguments bundle to hold
         * DialogData under the key "data".
         */
        fun newInstance(data: DialogData): ValetAlertBottomDialog {
            val alertDialog = ValetAlertBottomDialog()
            val args = Bundle()
            args.putParcelable("data", data)
            alertDialog.arguments = args
            return alertDialog
        }
    }

    /**
     * Held only in a field, not in the arguments, so it is null after the dialog is recreated
     * until setCallback is called again.
     */
    private var callback: AlertCallback? = null

    override fun onShow() {
        // With a null context this cast throws instead of yielding null.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // If arguments are null, mDialogData stays uninitialized and the first read below throws.
        // A bundle without "data" fails at the !!.
        arguments?.let {
            mDialogData =
                it.getParcelable<DialogData>("data")!!
        }

        // 0: positive only, 1: both buttons, 2: negative only, 3: no buttons
        when (mDialogData.buttons) {
            SINGLE_POSITIVE -> {
                requireView().findViewById<TextView>(R.id.positive_button).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.divider).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.negative_button).visibility = View.GONE
            }
            POSITIVE_NEGATIVE -> {
                requireView().findViewById<TextView>(R.id.positive_button).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.divider).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.negative_button).visibility = View.VISIBLE
            }
            SINGLE_NEGATIVE -> {
                requireView().findViewById<TextView>(R.id.positive_button).visibility = View.GONE
                requireView().findViewById<View>(R.id.divider).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.negative_button).visibility = View.VISIBLE
            }
            NO_BUTTONS -> {
                requireView().findViewById<TextView>(R.id.positive_button).visibility = View.GONE
                requireView().findViewById<View>(R.id.divider).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.negative_button).visibility = View.GONE
            }
        }
        // The when has no else branch, so a buttons value matching none of the four cases keeps
        // the layout's own visibility.
        val dialogContentView = inflater.inflate(R.layout.alert_dialog_content, null)
        addContent(dialogContentView, mDialogData.title, null)
        requireView().findViewById<TextView>(R.id.message_body).text = mDialogData.desc
        requireView().findViewById<TextView>(R.id.positive_button).text = mDialogData.posText
        requireView().findViewById<TextView>(R.id.negative_button).text = mDialogData.negText
    }

    override fun onPositiveButtonClicked() {
        callback?.onPositiveButtonClicked()
        // The callback runs before the dialog closes, and is dropped so onDismiss reports no cancel.
        callback = null
        dismiss()
    }

    override fun onNegativeButtonClicked() {
        // Same order as the positive button: report, clear, then dismiss.
        callback?.onNegativeButtonClicked()
        callback = null
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The button handlers drop the callback before dismiss(), so only a close without a button
        // reports a cancel.
        callback?.onCancelButtonClicked()
    }

    fun setCallback(alertCallback: AlertCallback) {
        callback = alertCallback
    }

    interface AlertCallback {
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
        fun onCancelButtonClicked()
    }
}
