/*
 * A TimerTask that calls the master activity's refreshView on every run, on the timer's own
 * thread.
 */
package com.app.inrestovalet.common

import com.app.inrestovalet.riblet.master.ValetMasterActivity

import java.util.TimerTask

class ValetTimer(val masterActivity: ValetMasterActivity) : TimerTask() {

    override fun run() {
        masterActivity.refreshView()
    }

}
