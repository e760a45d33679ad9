/*
 * Router for the driver request unit; it adds nothing to the base Router.
 */
package com.app.inrestovalet.riblet.master.driver

import com.app.inrestovalet.riblet.base.Router

class DriverRequestRouter : Router() {

}
