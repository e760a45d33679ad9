/*
 * Routes the PIN login screen by extending the shared Router base.
 */
package com.app.inrestovalet.riblet.login.pin

import com.app.inrestovalet.riblet.base.Router

class PinLoginRouter : Router() {

  private fun startMainActivity() {

  }

  fun showWaiterModeView() {

  }

  fun showTableTopView() {

  }

  fun showBillingView() {

  }
}
