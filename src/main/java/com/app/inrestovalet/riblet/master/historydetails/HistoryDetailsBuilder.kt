/*
 * Wires the screen's parts, passing the router into the interactor, the interactor into the view,
 * then the view back to the interactor.
 */
package com.app.inrestovalet.riblet.master.historydetails

import com.app.inrestovalet.riblet.base.Builder

class HistoryDetailsBuilder : Builder {
    override fun build(): HistoryDetailsComponent {
        val router = HistoryDetailsRouter()
        val interactor = HistoryDetailsInteractor(router)
        val view = HistoryDetailsView(interactor)
        // This must happen before the interactor's onCreate calls showView, since its lateinit
        // view field would otherwise throw.
        interactor.setView(view)
        return HistoryDetailsComponent(this, router, interactor)
    }
}
