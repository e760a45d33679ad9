/*
 * Holds the router and interactor that DriverRequestBuilder creates; the builder argument is taken
 * but not stored.
 */
package com.app.inrestovalet.riblet.master.driver

import com.app.inrestovalet.riblet.base.Component

class DriverRequestComponent(builder: DriverRequestBuilder,
                             override val router: DriverRequestRouter,
                             override val interactor: DriverRequestInteractor)
    : Component {
}
