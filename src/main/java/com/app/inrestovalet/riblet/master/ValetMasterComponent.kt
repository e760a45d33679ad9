/*
 * Bundles the router and interactor that ValetMasterBuilder creates, exposing them through
 * Component.
 */
package com.app.inrestovalet.riblet.master

import com.app.inrestovalet.riblet.base.Component

class ValetMasterComponent(
    valetMasterBuilder: ValetMasterBuilder,
    override val router: ValetMasterRouter,
    override val interactor: ValetMasterInteractor
) : Component;
