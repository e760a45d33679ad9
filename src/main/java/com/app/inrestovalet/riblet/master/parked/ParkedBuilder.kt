/*
 * Creates a fresh router, interactor and view on each build call.
 */
package com.app.inrestovalet.riblet.master.parked

import com.app.inrestovalet.riblet.base.Builder

class ParkedBuilder : Builder {
    override fun build(): ParkedComponent {
        val router = ParkedRouter()
        val interactor = ParkedInteractor(router)
        // The interactor gets its view only after both exist.
        interactor.setView(ParkedView(interactor))
        return ParkedComponent(this, router, interactor)
    }
}
