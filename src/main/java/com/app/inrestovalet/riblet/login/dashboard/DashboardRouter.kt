/*
 * Dashboard router with no members beyond those inherited from the base router.
 */
package com.app.inrestovalet.riblet.login.dashboard

import com.app.inrestovalet.riblet.base.Router

class DashboardRouter : Router()
