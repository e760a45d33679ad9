package com.app.inrestovalet.riblet.base

/**
 * Exposes the interactor and router that make up one assembled Riblet.
 */
interface Component {

    /**
     * Get the Interactor component
     */
    val interactor: Interactor

    /*Acts as a getter for this Riblet.

       @returns The {@link Router} component, owned by this {@link Component}.
     */
    val router: Router
}
