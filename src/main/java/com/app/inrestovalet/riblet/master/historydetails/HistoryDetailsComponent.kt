package com.app.inrestovalet.riblet.master.historydetails

import com.app.inrestovalet.riblet.base.Component

/**
 * Exposes the router and interactor created by one build() call, so both share the same router.
 */
class HistoryDetailsComponent(
        builder: HistoryDetailsBuilder,
        private val router: HistoryDetailsRouter,
        private val interactor: HistoryDetailsInteractor
): Component {
    override fun getInteractor(): HistoryDetailsInteractor {
        return interactor
    }

    override fun getRouter(): HistoryDetailsRouter {
        return router
    }
}
