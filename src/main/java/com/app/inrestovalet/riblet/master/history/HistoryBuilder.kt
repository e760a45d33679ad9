/*
 * Wires a router and an interactor, gives the interactor a view built around itself, and bundles
 * all three into one component.
 */
package com.app.inrestovalet.riblet.master.history

import com.app.inrestovalet.riblet.base.Builder

/**
 * Build/Init the HistoryComponent for the current screen/view
 */
class HistoryBuilder : Builder {

    override fun build(): HistoryComponent {
        val router = HistoryRouter()
        val interactor = HistoryInteractor(router).apply {
            setView(HistoryView(this))
        }
        return HistoryComponent(this, router, interactor)
    }
}
