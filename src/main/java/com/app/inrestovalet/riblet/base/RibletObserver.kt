/*
 * An Observable that wraps a code and a payload in an android Message.
 */
package com.app.inrestovalet.riblet.base

import android.os.Message
import java.util.Observable

class RibletObserver : Observable() {

    fun notifyObservers(what: Int, data: Any) {
        // Observable notifies only after setChanged.
        setChanged()
        val message = Message()
        message.what = what
        message.obj = data
        notifyObservers(message)
    }
}
