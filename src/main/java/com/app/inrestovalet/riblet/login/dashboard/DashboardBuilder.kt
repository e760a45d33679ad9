/*
 * Wires the dashboard parts: router into interactor, then interactor into view.
 */
package com.app.inrestovalet.riblet.login.dashboard

import com.app.inrestovalet.riblet.base.Builder

class DashboardBuilder : Builder {

    override fun build(): DashboardComponent {
        val router = DashboardRouter()
        val interactor = DashboardInteractor(router = router)
        val view = DashboardView(mInteractor = interactor)
        // This closes the cycle; the interactor's onCreate shows this view, so it must be set
        // first.
        interactor.setView(view = view)
        return DashboardComponent(builder = this, router = router, interactor = interactor)
    }
}
