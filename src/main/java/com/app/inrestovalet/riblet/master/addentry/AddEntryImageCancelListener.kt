package com.app.inrestovalet.riblet.master.addentry

import android.content.DialogInterface

/**
 * Stateless, so one shared instance serves every delete dialog.
 */
object AddEntryImageCancelListener: DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //nothing to do for cancel
    }
}
