/*
 * Exposes the mActivity property of one ValetMasterView as a bound mutable property reference, so
 * holders can read or replace that view's activity.
 */
package com.app.inrestovalet.riblet.master

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MActivityUnregisterReference(view: ValetMasterView) :
        MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mActivity",
                "getMActivity()Lcom/app/inrestovalet/riblet/master/ValetMasterActivity;", 0) {
    override fun get(): Any {
        return (receiver as ValetMasterView).mActivity
    }

    /**
     * A null or non-ValetMasterActivity value makes this cast throw.
     */
    override fun set(value: Any?) {
        (receiver as ValetMasterView).mActivity = value as ValetMasterActivity
    }
}
