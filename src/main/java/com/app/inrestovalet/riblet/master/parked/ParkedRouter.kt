/*
 * A router with no behaviour beyond the Router base class.
 */
package com.app.inrestovalet.riblet.master.parked

import com.app.inrestovalet.riblet.base.Router

class ParkedRouter : Router()
