/*
 * The builder creates the router, an interactor holding it, and a view holding the interactor,
 * then passes the view back through setView.
 */
package com.app.inrestovalet.riblet.login

import com.app.inrestovalet.riblet.base.Builder

class LoginBuilder: Builder {
    override fun build(): LoginComponent {
        val router = LoginRouter()
        val interactor = LoginInteractor(router)
        val view = LoginView(interactor)
        interactor.setView(view)
        return LoginComponent(this, router, interactor)
    }
}
