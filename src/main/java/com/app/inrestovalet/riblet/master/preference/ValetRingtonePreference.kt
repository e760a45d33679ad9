package com.app.inrestovalet.riblet.master.preference

import android.content.Context
import android.net.Uri
import android.preference.RingtonePreference
import android.util.AttributeSet

import com.app.inrestovalet.common.ValetApplication

/**
 * Ringtone picker whose key is "Ringtone", so the chosen tone's URI is stored where
 * ValetApplication.getNotificationRingtone reads it. The picker opens on the tone in use.
 */
class ValetRingtonePreference(context: Context, attrs: AttributeSet) : RingtonePreference(context, attrs) {

    override fun onRestoreRingtone(): Uri = ValetApplication.getInstance().getNotificationRingtone()
}
