/*
 * Router for the pickup screen, adding nothing to the base Router.
 */
package com.app.inrestovalet.riblet.master.pickup

import com.app.inrestovalet.riblet.base.Router

class PickupRouter  : Router()
