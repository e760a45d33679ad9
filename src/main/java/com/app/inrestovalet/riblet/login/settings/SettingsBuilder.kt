/*
 * Builds the settings component by wiring a router, an interactor holding it, and a view that is
 * handed back to the interactor.
 */
package com.app.inrestovalet.riblet.login.settings

import com.app.inrestovalet.riblet.base.Builder

class SettingsBuilder : Builder {

    override fun build(): SettingsComponent {
        val router = SettingsRouter()
        val interactor = SettingsInteractor(router)
        val view = SettingsView(interactor)
        interactor.setView(view)
        return SettingsComponent(
            this,
            router,
            interactor
        )
    }
}
