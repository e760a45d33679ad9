package com.app.inrestovalet.riblet.base

/**
 * Assembles a Riblet. Callers reach its interactor and router through the returned Component.
 */
interface Builder {
    /**
     * Call to build and assemble a Riblet component.
     */
    fun build(): Component
}
