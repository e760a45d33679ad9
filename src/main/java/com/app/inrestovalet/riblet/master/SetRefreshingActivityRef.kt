/*
 * Provides a bound mutable property reference to mActivity of one ValetMasterView, with get and
 * set reaching the field through the receiver cast back to ValetMasterView.
 */
package com.app.inrestovalet.riblet.master

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SetRefreshingActivityRef(view: ValetMasterView) :
    MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mActivity",
        "getMActivity()Lcom/app/inrestovalet/riblet/master/ValetMasterActivity;", 0) {
    override fun get(): Any? {
        return (receiver as ValetMasterView).mActivity
    }
    /**
     * Null throws NullPointerException; a non-ValetMasterActivity value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ValetMasterView).mActivity = value as ValetMasterActivity
    }

}
