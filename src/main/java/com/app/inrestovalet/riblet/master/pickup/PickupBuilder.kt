/*
 * Creates a fresh router, interactor and view on each build call.
 */
package com.app.inrestovalet.riblet.master.pickup

import com.app.inrestovalet.riblet.base.Builder

class PickupBuilder : Builder {
    override fun build(): PickupComponent {
        val router = PickupRouter()
        val interactor = PickupInteractor(router)
        // The interactor gets its view only after both exist.
        interactor.setView(PickupView(interactor))
        return PickupComponent(this, router, interactor)
    }
}
