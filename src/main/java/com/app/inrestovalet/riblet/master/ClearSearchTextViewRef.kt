/*
 * Wraps one ValetMasterView's mView property as a bound mutable property reference, and get and
 * set cast the stored receiver back to ValetMasterView to reach the field.
 */
package com.app.inrestovalet.riblet.master

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ClearSearchTextViewRef(view: ValetMasterView) :
    MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mView",
        "getMView()Landroid/view/View;", 0) {
    override fun get(): Any? {
        return (receiver as ValetMasterView).mView
    }
    /**
     * Null throws NullPointerException; a non-View value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ValetMasterView).mView = value as View
    }

}
