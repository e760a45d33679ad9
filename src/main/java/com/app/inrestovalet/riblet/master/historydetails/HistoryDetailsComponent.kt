/*
 * Bundles the router and interactor built together so the activity can reach the interactor.
 */
package com.app.inrestovalet.riblet.master.historydetails

import com.app.inrestovalet.riblet.base.Component

class HistoryDetailsComponent(
        builder: HistoryDetailsBuilder,
        override val router: HistoryDetailsRouter,
        override val interactor: HistoryDetailsInteractor
): Component
