/*
 * Add-entry router; adds nothing to the base Router it extends.
 */
package com.app.inrestovalet.riblet.master.addentry

import com.app.inrestovalet.riblet.base.Router

class AddEntryRouter : Router() {
}
