/*
 * Holds the router and interactor produced by AddEntryBuilder, exposing them through the Component
 * interface.
 */
package com.app.inrestovalet.riblet.master.addentry

import com.app.inrestovalet.riblet.base.Component

class AddEntryComponent
internal constructor(builder: AddEntryBuilder, router: AddEntryRouter, interactor: AddEntryInteractor)
    : Component {
    override val router = router
    override val interactor = interactor
}
