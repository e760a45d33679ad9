/*
 * Holds the built router and interactor as the Component's overridden properties.
 */
package com.app.inrestovalet.riblet.login

import com.app.inrestovalet.riblet.base.Component

class LoginComponent(loginBuilder: LoginBuilder, router: LoginRouter, interactor:LoginInteractor):
    Component {
    override val interactor: LoginInteractor = interactor
    override val router: LoginRouter = router
}
