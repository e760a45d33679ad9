package com.app.inrestovalet.riblet.master

import java.util.Timer

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to ValetMasterView.mTimer; the name and getter signature strings must
 * match the property, so renaming mTimer means updating both.
 */
internal class CancelTimerRef(view: ValetMasterView) :
    MutablePropertyReference0Impl(view, ValetMasterView::class.java, "mTimer",
        "getMTimer()Ljava/util/Timer;", 0){
    override fun get(): Any? {
        return (receiver as ValetMasterView).mTimer
    }
    /**
     * Null throws NullPointerException; a value that is not a Timer throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ValetMasterView).mTimer = value as Timer
    }

}
