/*
 * Holds the router and interactor made by PickupBuilder; the builder argument is not stored.
 */
package com.app.inrestovalet.riblet.master.pickup

import com.app.inrestovalet.riblet.base.Component

class PickupComponent(
        builder: PickupBuilder,
        override val router: PickupRouter,
        override val interactor: PickupInteractor) : Component
