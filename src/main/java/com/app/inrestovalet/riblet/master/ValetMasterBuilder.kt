/*
 * Assembles the master screen: a router, an interactor holding it, and a view bound back to that
 * interactor, all returned as one component.
 */
package com.app.inrestovalet.riblet.master

import com.app.inrestovalet.riblet.base.Builder

class ValetMasterBuilder : Builder {

    override fun build(): ValetMasterComponent {
        val router = ValetMasterRouter()
        val interactor = ValetMasterInteractor(router)
        interactor.setView(ValetMasterView(interactor))

        return ValetMasterComponent(
            this,
            router,
            interactor
        )
    }
}
