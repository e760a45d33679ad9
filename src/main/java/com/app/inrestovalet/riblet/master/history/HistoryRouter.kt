package com.app.inrestovalet.riblet.master.history

import com.app.inrestovalet.riblet.base.Router

/**
 * Provide a route from and to the next screen/view
 */
class HistoryRouter : Router()
