/*
 * Runs a four-digit PIN login screen, and showView must come first, after mInteractor is assigned,
 * because it inflates the layout, creates the dialog helper in mHandler and registers the
 * interactor as the listener of the custom keyboard. onPinEntered and deletePinAt fill or clear
 * the four digit slots, and the fourth digit triggers attemptLogin, which sends the interactor's
 * pin to executeLogin. On success the lock icon changes and control returns to the interactor
 * after a delay. Logout from the overflow menu goes through a confirmation dialog before
 * handleLogout runs.
 */
package com.app.inrestovalet.riblet.login.pin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.KeyboardUtils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetKeyboardView
import com.app.inrestovalet.riblet.base.BaseView
import com.fenviza.feedback.view.base.ValetAlertDialogHelper

/**
 * A login screen that offers login via a PIN.
 */
class PinLoginView : BaseView() {

    companion object {
        const val PIN_LENGTH = 4
        /**
         * Delay in milliseconds between showing the unlock image and passing the success on, so
         * the icon change stays visible for that long.
         */
        const val LOCK_VIEW_DISPLAY_DELAY = 600L
    }

    private lateinit var mActivity: PinLoginActivity;

    /**
     * This must be set before showView, because initViews passes it to the keyboard and the login
     * methods call it.
     */
    lateinit var mInteractor: PinLoginInteractor;
    private lateinit var mView: View
    private lateinit var mLoginFormView: View

    fun showView(activity: PinLoginActivity) {
        mActivity = activity
        mActivity.setContentView(R.layout.activity_pin_login)
        mView = mActivity.findViewById(android.R.id.content)

        // The helper is created before initViews so the overflow menu's logout item has a dialog
        // to show; onYesSelected checks it for null.
        mHandler = ValetAlertDialogHelper(mActivity, this)

        initViews()

        // After an app update, the interactor receives a logout response of true right away.
        if (ValetApplication.instance.isAppUpdated()) {
            mInteractor.onLogoutResponse(true)
        }
    }

    private fun initViews() {
        mLoginFormView = mView.findViewById(R.id.login_form)
        mLoginFormView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Only a press hides the soft keyboard, and the listener returns false so it never
                // consumes the touch.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils().hideKeyBoard(mLoginFormView)
                }
                return false
            }
        })

        val keyboard: ValetKeyboardView = mActivity.findViewById(R.id.keyboardview)
        keyboard.setMListener(mInteractor)
        setOptionMenu()
    }

    private fun setOptionMenu() {
        val overflowView: ImageView = mActivity.findViewById(R.id.overflowView)
        overflowView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val menu = PopupMenu(mActivity, view)
                menu.inflate(R.menu.employee_menu)

                menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                        if (item?.itemId == R.id.logout) {
                            mHandler?.showAlertDialog(ValetAlertDialogHelper.AlertDialogType.LOGOUT);
                        }
                        // Returning true marks every item click as handled, including items other
                        // than logout.
                        return true
                    }
                })

                // Force the popup menu to show item icons via its hidden helper
                try {
                    // Reflection reaches PopupMenu's private mPopup helper and calls
                    // setForceShowIcon. Any exception is swallowed, and finally still shows the
                    // menu, just without forced icons.
                    val field = PopupMenu::class.java.getDeclaredField("mPopup")
                    field.isAccessible = true
                    val menuPopupHelper = field.get(menu)
                    val setForceIcons = menuPopupHelper.javaClass.getDeclaredMethod(
                        "setForceShowIcon", kotlin.Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                } catch (e: Exception) {
                } finally {
                    menu.show()
                }
            }
        });
    }

    /**
     * Attempts to sign in with the entered PIN.
     * If the PIN is empty or invalid, no login attempt is made.
     */
    private fun attemptLogin(password: String) {
        var cancel = false

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            cancel = true
        }

        if (!cancel) {
            mInteractor.executeLogin(password)
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.length > 0 && password.length == PIN_LENGTH
    }

    fun showFailureMessage(message: String, title: String) {
        showAlertDialog(mActivity, title, message, 0)
    }

    fun onPinEntered(text: String, count: Int) {
        // count is the 1-based number of digits entered so far. A count of 2 writes to pin2. Any
        // count of 4 or more writes to pin4 and starts a login with the interactor's pin, not with
        // text.
        when (count) {
            1 -> mActivity.findViewById<TextView>(R.id.pin1).setText(text)
            2 -> mActivity.findViewById<TextView>(R.id.pin2).setText(text)
            3 -> mActivity.findViewById<TextView>(R.id.pin3).setText(text)
            4 -> {
                mActivity.findViewById<TextView>(R.id.pin4).setText(text)
                attemptLogin(mInteractor.pin.toString())
            }

            else -> {
                mActivity.findViewById<TextView>(R.id.pin4).setText(text)
                attemptLogin(mInteractor.pin.toString())
            }
        }
    }

    fun deletePinAt(count: Int) {
        // Here count is the 0-based slot to clear, so 2 clears pin3, and 3 or more clears pin4.
        when (count) {
            0 -> mActivity.findViewById<TextView>(R.id.pin1).setText("")
            1 -> mActivity.findViewById<TextView>(R.id.pin2).setText("")
            2 -> mActivity.findViewById<TextView>(R.id.pin3).setText("")
            3 -> mActivity.findViewById<TextView>(R.id.pin4).setText("")
            4 -> mActivity.findViewById<TextView>(R.id.pin4).setText("")
            else -> mActivity.findViewById<TextView>(R.id.pin4).setText("")
        }
    }

    fun onLoginSuccess(fetchPref: Boolean) {
        mActivity.findViewById<ImageView>(R.id.lock_image)
            .setImageResource(R.drawable.unlock);
        // Handler() binds to the calling thread's Looper, so the callback runs on that thread
        // after the delay.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                mInteractor.onLoginSuccess(fetchPref);
            }

        }, LOCK_VIEW_DISPLAY_DELAY);
    }

    /**
     * Shows or hides the progress UI.
     */
    internal fun showProgress(show: Boolean) {

        val shortAnimTime = mActivity.getResources().getInteger(android.R.integer.config_shortAnimTime)
        // Visibility is set before the animation so the fade-in can be seen. Alpha then moves to 1
        // or 0 over config_shortAnimTime milliseconds.
        mActivity.findViewById<RelativeLayout>(R.id.progress_view).visibility = if (show) View.VISIBLE else View.GONE
        mActivity.findViewById<RelativeLayout>(R.id.progress_view).animate()
            .setDuration(shortAnimTime.toLong())
            .alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Setting visibility again when the fade ends leaves a hidden progress view as
                    // GONE. A new listener replaces any earlier one on each call.
                    mActivity.findViewById<RelativeLayout>(R.id.progress_view).visibility =
                        if (show) View.VISIBLE else View.GONE
                }
            })
    }

    override fun onYesSelected(type: ValetAlertDialogHelper.AlertDialogType) {
        super.onYesSelected(type)

        // The local copy allows a smart cast. Logout runs only when the dialog helper exists, and
        // the progress dialog appears before handleLogout is called.
        val handler = mHandler
        if (handler != null) {
            handler.showProgressDialog(mActivity.getResources().getString(R.string.logging_out))
            mInteractor.handleLogout(mActivity)
        }
    }
}
