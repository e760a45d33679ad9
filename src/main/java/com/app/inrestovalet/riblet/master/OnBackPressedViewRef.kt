/*
 * Bound mutable property reference to a ValetMasterView's mView, read and written through the
 * receiver.
 */
package com.app.inrestovalet.riblet.master

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OnBackPressedViewRef(view: ValetMasterView) :
    MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mView",
        "getMView()Landroid/view/View;", 0) {
    override fun get(): Any? {
        return (receiver as ValetMasterView).mView
    }
    /**
     * Null throws NullPointerException, and any value that is not a View throws ClassCastException
     * from the cast.
     */
    override fun set(value: Any?) {
        (receiver as ValetMasterView).mView = value as View
    }
}
