/*
 * Builds the router, then an interactor holding it, then a view holding that interactor, and wraps
 * them.
 */
package com.app.inrestovalet.riblet.master.drop

import com.app.inrestovalet.riblet.base.Builder

class DropBuilder : Builder {

    override fun build(): DropComponent {
        val router = DropRouter()
        val interactor = DropInteractor(router)
        interactor.setView(DropView(interactor))
        return DropComponent(this, router, interactor)
    }

}
