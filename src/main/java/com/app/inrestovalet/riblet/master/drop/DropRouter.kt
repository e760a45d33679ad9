/*
 * Router for the drop screen; adds nothing to the base Router.
 */
package com.app.inrestovalet.riblet.master.drop

import com.app.inrestovalet.riblet.base.Router

class DropRouter : Router() {
}
