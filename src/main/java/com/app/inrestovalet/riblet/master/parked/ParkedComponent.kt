/*
 * Holds the router and interactor made by PickupBuilder; the builder argument is not stored.
 */
package com.app.inrestovalet.riblet.master.parked

import com.app.inrestovalet.riblet.base.Component

class ParkedComponent(
        builder: ParkedBuilder,
        override val router: ParkedRouter,
        override val interactor: ParkedInteractor) : Component
