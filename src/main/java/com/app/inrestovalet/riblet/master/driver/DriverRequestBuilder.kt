/*
 * Wires the driver request unit: a router, an interactor holding it, and a view built around that
 * interactor and handed back to it.
 */
package com.app.inrestovalet.riblet.master.driver

import com.app.inrestovalet.riblet.base.Builder

class DriverRequestBuilder : Builder {
    override fun build(): DriverRequestComponent {
        val router = DriverRequestRouter()
        val interactor = DriverRequestInteractor(router)
        interactor.setView(DriverRequestView(interactor))
        return DriverRequestComponent(this, router, interactor)
    }
}
