/*
 * Bundles the settings router and interactor that the builder wires together.
 */
package com.app.inrestovalet.riblet.login.settings

import com.app.inrestovalet.riblet.base.Component

class SettingsComponent(
    builder: SettingsBuilder,
    override val router: SettingsRouter,
    override val interactor: SettingsInteractor
) : Component
