package com.app.inrestovalet.riblet.master.history

import com.app.inrestovalet.riblet.base.Component

/**
 * Provide the components needed to run the each RIB/MVI pattern/component(Router, Interactor, Builder, and View)
 */
class HistoryComponent(builder: HistoryBuilder,
                       override val router: HistoryRouter,
                       override val interactor: HistoryInteractor) : Component
