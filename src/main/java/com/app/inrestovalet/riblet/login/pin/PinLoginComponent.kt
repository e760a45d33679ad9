/*
 * Holds the router and interactor built together for pin login, exposing their concrete types to
 * the activity.
 */
package com.app.inrestovalet.riblet.login.pin

import com.app.inrestovalet.riblet.base.Component

class PinLoginComponent(
        loginBuilder: PinLoginBuilder,
        router: PinLoginRouter,
        interactor: PinLoginInteractor
) : Component {

    override val router: PinLoginRouter = router
    override val interactor: PinLoginInteractor = interactor
}
