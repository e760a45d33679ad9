/*
 * Wires the pin-login parts: unlike the dashboard, the view takes no interactor, and router and
 * view both go into the interactor's constructor.
 */
package com.app.inrestovalet.riblet.login.pin

import com.app.inrestovalet.riblet.base.Builder

class PinLoginBuilder : Builder {

    override fun build(): PinLoginComponent {
        val router = PinLoginRouter()
        val view = PinLoginView()
        val interactor = PinLoginInteractor(
                mRouter = router, mView = view)
        return PinLoginComponent(
                loginBuilder = this, router = router, interactor = interactor)
    }
}
