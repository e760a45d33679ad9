/*
 * Handles employee PIN login. Key presses build a PIN of up to four digits, and executeLogin looks
 * the password up in the local database on the IO dispatcher. It accepts the employee only when
 * the employee has at least one outlet. On success it stores the session and either enables
 * multi-restaurant mode or records the single outlet's id and role, then routes onward. onCreate
 * must run first because every other path uses mActivity.
 */
package com.app.inrestovalet.riblet.login.pin

import com.app.inrestovalet.R
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetKeyboardView
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.Interactor
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PinLoginInteractor(
  val mRouter: PinLoginRouter,
  val mView: PinLoginView
) : Interactor(mRouter), ValetKeyboardView.KeyboardListener {

  private lateinit var mActivity: PinLoginActivity
  /**
   * Holds at most PIN_LENGTH characters, because onKey replaces the last digit instead of growing
   * past the limit.
   */
  var pin = StringBuilder(PIN_LENGTH)

  companion object {
    const val PIN_LENGTH = 4
  }

  fun onCreate(loginActivity: PinLoginActivity) {
    mActivity = loginActivity
    mView.mInteractor = this
    if (SessionManager.isEmployeeLoggedIn()) {
      // Employee session already exists, skip the pin screen.
      onLoginSuccess()
    } else {
      mView.showView(mActivity)
    }
  }

  /**
   * Executes employee login from pin.
   */
  fun executeLogin(password: String) {

    mActivity.launch {

      // This is reassigned inside the IO block and read after await, so it ends up holding the
      // outlets of the matched employee, or null when the repository returns no list.
      var employeeOutlets: ArrayList<OutletInfo>? = ArrayList()
      // This yields the employee only when the PIN matches and the outlet list is non-null and
      // non-empty; any other case yields null and takes the failure branch.
      val employee = async(Dispatchers.IO) {
        val repo = RestaurantRepository(ValetApplication.instance)
        val emp = repo.getEmployee(password)

        // if valid employee
        emp?.let {
          val outletList = repo.getOutletList(it._id)
          employeeOutlets = if (outletList != null) {
            ArrayList(outletList)
          } else {
            null
          }

          // check outlet list is not null or empty
          employeeOutlets?.let { list ->
            if (list.isNotEmpty()) emp else null
          }
        }
      }.await()

      employee?.let {
        SessionManager.createEmployeeLoginSession(it)

        mActivity.launch {
          // employeeOutlets is non-null and non-empty here, because a non-null employee requires
          // that. For example, three outlets choose multi mode and one outlet chooses single mode.
          if (employeeOutlets!!.size > 1) {
            // more than one outlet: multi restaurant mode
            RestaurantConfig(ValetApplication.instance).isMultiRestaurant = true
            mView.onLoginSuccess(false)
          } else if (employeeOutlets!!.size == 1) {
            RestaurantConfig(ValetApplication.instance).isMultiRestaurant = false
            // set restaurant id and role of the only outlet
            RestaurantConfig(ValetApplication.instance).restId = employeeOutlets!![0].outlet._id
            LoginType.setLoginType(employeeOutlets!![0].role)
            mView.onLoginSuccess(true)
          }
        }
      } ?: run {
        // show failure message
        mActivity.launch {
          mView.showFailureMessage(
            mActivity.getString(R.string.error_invalid_employee_password),
            mActivity.getString(R.string.auth_failure_title)
          )
        }
        SessionManager.employeeId = "";
      }
    }
  }

  /**
   * Continues after a successful login.
   * @param fetchPref if true, preferences are fetched before going on.
   */
  fun onLoginSuccess(fetchPref: Boolean = false) {
    // Multi-restaurant mode wins over fetchPref, so a multi-restaurant login never fetches
    // preferences here.
    val config = RestaurantConfig(ValetApplication.instance)
    if (config.isMultiRestaurant) {
      mRouter.showDashboard()
      mActivity.finish()
    } else if (fetchPref) {
      mView.showProgress(true)
      // The result comes back through onFetchPreferenceResponse, which either continues or hides
      // the progress.
      fetchPreference(mActivity)
    } else {
      mRouter.showMasterActivity()
      mActivity.finish()
    }
  }

  override fun onFetchPreferenceResponse(value: Boolean) {
    super.onFetchPreferenceResponse(value)
    if (value) {
      onLoginSuccess(false)
    } else {
      mView.showProgress(false)
    }
  }

  fun onDestroy() {
    mView.onDestroy()
  }

  override fun onLogoutResponse(value: Boolean) {
    super.onLogoutResponse(value)
    if (value) {
      mRouter.showLogin(mActivity)
    } else {
      mView.dismissLogoutProgressDialog()
    }
  }

  override fun onKey(text: String) {
    if (text == "-2") {
      // Nothing to do
    } else if (text == "-5") {
      if (pin.isNotEmpty()) {
        // After the deletion, pin.length equals the index of the removed digit, which is why it is
        // passed to the view.
        pin.deleteCharAt(pin.length - 1)
        mView.deletePinAt(pin.length)
      }
    } else {
      // A full PIN keeps its length and replaces its last digit, so "1234" followed by "9" becomes
      // "1239".
      if (pin.length == PIN_LENGTH) {
        pin.deleteCharAt(PIN_LENGTH - 1)
      }
      pin.append(text)
      mView.onPinEntered(text, pin.length)
    }
  }
}
