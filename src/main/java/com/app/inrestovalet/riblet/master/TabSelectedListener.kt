package com.app.inrestovalet.riblet.master

import com.app.inrestovalet.fcm.NotificationHelper
import com.google.android.material.tabs.TabLayout

/*
   Stops the notification ringing when the first tab is selected or reselected.
 */
class TabSelectedListener : TabLayout.OnTabSelectedListener {
    /**
     * TabLayout does not call onTabSelected for an already selected tab, so a reselect of tab 0
     * also stops the ringing. A null tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if(tab?.position == 0) NotificationHelper.stopRinging()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if(tab?.position == 0) NotificationHelper.stopRinging()
    }
}
