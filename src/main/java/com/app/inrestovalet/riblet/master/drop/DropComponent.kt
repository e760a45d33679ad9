/*
 * Holds the drop router and interactor that DropBuilder wires together.
 */
package com.app.inrestovalet.riblet.master.drop

import com.app.inrestovalet.riblet.base.Component

class DropComponent(
        builder: DropBuilder,
        override val router: DropRouter,
        override val interactor: DropInteractor
) : Component
