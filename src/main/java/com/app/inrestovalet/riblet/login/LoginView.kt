/*
 * Builds and drives a login screen on a given activity. showView inflates the layout and wires the
 * fields, buttons, progress overlay and logo gesture. attemptLogin validates the trimmed email and
 * password and marks the failing fields with errors. If both are valid and a connection is
 * reported, it shows a touch-blocking progress overlay and hands the credentials to the
 * interactor. showFailureMessage hides that overlay and raises a dialog, and a double tap on the
 * logo asks the interactor for settings. showView must run before anything else, since every
 * lateinit field and the watcher use mActivity.
 */
package com.app.inrestovalet.riblet.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.inrestovalet.R
import com.app.inrestovalet.common.KeyboardUtils
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.BaseView

class LoginView (val mInteractor: LoginInteractor) : BaseView() {

    private lateinit var mEmailView: EditText
    private lateinit var mPasswordView: EditText
    private lateinit var mLoginFormView: View
    private lateinit var mProgressView: View
    private lateinit var mActivity: AppCompatActivity
    /**
     * Although this watcher is attached to the password field, it re-reads the email field on each
     * change. It only ever enables the login button, so the disabled state is set only once, in
     * initViews.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            val emailView = mActivity.findViewById(R.id.email) as EditText;
            if (!TextUtils.isEmpty(emailView.text)) {
                val loginButton = mActivity.findViewById(R.id.login) as TextView
                loginButton.isEnabled = true
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                       after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                   count: Int) {
        }
    }

    fun showView(activity: LoginActivity) {
        mActivity = activity
        mActivity.setContentView(R.layout.activity_login)
        initViews()
    }

    private fun initViews() {
        mLoginFormView = mActivity.findViewById<ConstraintLayout>(R.id.login_form)
        onTouchOutside(mLoginFormView)
        mEmailView = mActivity.findViewById(R.id.email)
        mPasswordView = mActivity.findViewById(R.id.password)
        // Both fields are prefilled from the session's stored user details, and setSelection then
        // places the cursor after any prefilled text.
        mEmailView.setText(SessionManager.getUserDetails()["email"])
        mPasswordView.setText(SessionManager.getUserDetails()["password"])
        mEmailView.setSelection(mEmailView.text.toString().length)
        mPasswordView.setSelection(mPasswordView.text.toString().length)
        // The keyboard action on the password field submits the form when the action id is the
        // login id or IME_NULL. Returning false leaves any other action to the default handling.
        mPasswordView.setOnEditorActionListener { _, id, _ ->
                    if (id == R.id.login || id == EditorInfo.IME_NULL) {
                        attemptLogin()
                        return@setOnEditorActionListener true
                    }
                    false
                }
        mPasswordView.addTextChangedListener(
                mTextWatcher
        )

        val loginButton = mActivity.findViewById(R.id.login) as TextView
        val emailView = mActivity.findViewById(R.id.email) as EditText
        // The button starts disabled only while the email field is empty, for example when no
        // stored email was prefilled.
        loginButton.isEnabled = !TextUtils.isEmpty(emailView.text)
        loginButton.setOnClickListener {
            KeyboardUtils().hideKeyBoard(it)
            attemptLogin()
        }

        mProgressView = mActivity.findViewById<RelativeLayout>(R.id.progress_view)
        // Consuming every touch on the overlay keeps taps from reaching the form underneath while
        // a request runs.
        mProgressView.setOnTouchListener { _, _ -> true }
        // One listener serves both single-tap gestures and double-tap detection
        val doubleTap = GestureDoubleTap()
        val detector = GestureDetector(mActivity, doubleTap)
        detector.setOnDoubleTapListener(doubleTap)
        mActivity.findViewById<ImageView>(R.id.mainlogo).setOnTouchListener(OnTouchListener { _, event -> return@OnTouchListener detector.onTouchEvent(event) })
    }

    private fun attemptLogin() {
        // Reset errors.
        mEmailView.error = null
        mPasswordView.error = null
        val email = mEmailView.text.toString().trim()
        val password = mPasswordView.text.toString().trim()

        // Every check runs before the decision, so both fields can show errors at once. focusView
        // ends on the last failing field, so a bad password takes focus over a bad email.
        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(email)) {
            mEmailView.error = mActivity.getString(R.string.email_empty)
            focusView = mEmailView
            cancel = true
        } else if (!isEmailValid(email)) {
            mEmailView.error = mActivity.getString(R.string.email_error)
            focusView = mEmailView
            cancel = true
        }

        // Because the text is trimmed, a password made only of spaces counts as empty.
        // isPasswordValid adds nothing beyond the empty check.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordView.error = mActivity.getString(R.string.password_empty)
            focusView = mPasswordView
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            // When offline, no overlay is shown and no request is made; only the network error
            // dialog appears.
            if (NetworkRequestQueue.getSInstance().isNetworkConnected) {
                showProgress(true)
                mInteractor.executeLogin(email, password)
            } else {
                showAlertDialog(mActivity, mActivity.getString(R.string.network_error_title),
                        mActivity.getString(R.string.network_error_message), 0)
            }
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.length > 0
    }

    internal fun showProgress(show: Boolean) {

        val shortAnimTime = mActivity.resources.getInteger(android.R.integer.config_shortAnimTime)
        // Showing sets VISIBLE before the fade-in starts, so the fade from the current alpha is
        // seen. Hiding sets GONE at once, so the fade-out runs on a view that is already gone, and
        // the end listener just re-applies the same state.
        mProgressView.visibility = if (show) View.VISIBLE else View.GONE
        mProgressView.animate().setDuration(shortAnimTime.toLong()).alpha(
                (if (show) 1 else 0).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mProgressView.visibility = if (show) View.VISIBLE else View.GONE
            }
        })
    }


    inner class GestureDoubleTap : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown lets the detector keep tracking the gesture; otherwise
         * onDoubleTap would not be reached.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            mInteractor.showSettings()
            return true
        }
    }

    fun showFailureMessage(message: String, title: String) {
        // The overlay is hidden before the dialog so the form is usable again once the dialog is
        // dismissed.
        showProgress(false)
        showAlertDialog(mActivity, title , message, 0)
    }
}
