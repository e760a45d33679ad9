/*
 * Wraps the mView property of one ValetMasterView in a bound mutable property reference, so
 * holders can read or reassign that view's root View.
 */
package com.app.inrestovalet.riblet.master

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MViewSetSearchEnablingReference(view: ValetMasterView) :
        MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mView", "getMView()Landroid/view/View;", 0) {
    override fun get(): Any {
        return (receiver as ValetMasterView).mView
    }

    override fun set(value: Any?) {
        (receiver as ValetMasterView).mView = value as View
    }
}
