/*
 * Holds the router and interactor built together for the dashboard, typed narrowly so callers
 * reach dashboard-specific members.
 */
package com.app.inrestovalet.riblet.login.dashboard

import com.app.inrestovalet.riblet.base.Component

class DashboardComponent(
    builder: DashboardBuilder,
    router: DashboardRouter,
    interactor: DashboardInteractor
) : Component {

    override val router: DashboardRouter = router
    override val interactor: DashboardInteractor = interactor
}
