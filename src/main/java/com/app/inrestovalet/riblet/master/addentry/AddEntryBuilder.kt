/*
 * Wires the add-entry parts: router into interactor, interactor into view, then the view back into
 * the interactor before returning the component.
 */
package com.app.inrestovalet.riblet.master.addentry

import com.app.inrestovalet.riblet.base.Builder

class AddEntryBuilder: Builder{
    override fun build(): AddEntryComponent {
        val router = AddEntryRouter()
        val interactor = AddEntryInteractor(router)
        val view = AddEntryView(interactor)
        interactor.setView(view)
        return AddEntryComponent(this, router, interactor)
    }
}
