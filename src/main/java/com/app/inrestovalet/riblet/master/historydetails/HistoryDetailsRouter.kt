/*
 * Router for this screen, adding no members to the base Router.
 */
package com.app.inrestovalet.riblet.master.historydetails

import com.app.inrestovalet.riblet.base.Router

class HistoryDetailsRouter: Router() {
}
