/*
 * Starts a manual image sync when the sync-count view is clicked. It marks the application as
 * syncing, spins the sync icon and runs ImageSyncHelper on the Default dispatcher. Each state
 * change the helper reports clears isSyncing, and the idle state also stops the icon animation.
 */
package com.app.inrestovalet.riblet.master

import android.view.View
import android.widget.ImageView

import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.syncservice.ImageSyncHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SyncCountClickListener(private val masterView: ValetMasterView) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The flag is set before the launch, so it is already true while the sync is starting.
        ValetApplication.instance.isSyncing = true
        masterView.mView.findViewById<ImageView>(R.id.sync_icon).startAnimation(masterView.mRotationAnimation)
        GlobalScope.launch(Dispatchers.Default) {
            ImageSyncHelper().syncImageData(object: ImageSyncHelper.ImageSyncObserver{
                override fun onImageSyncStateChanged(state: Int, message: String) {
                    ValetApplication.instance.isSyncing = false
                    // Only STATE_IDLE stops the icon animation; other states clear isSyncing but
                    // leave the icon spinning.
                    if(state == ImageSyncHelper.STATE_IDLE) {
                        // Cancel and reset of the view animation are sent to Dispatchers.Main,
                        // since the sync was launched on Dispatchers.Default.
                        GlobalScope.launch(Dispatchers.Main) {
                            masterView.mRotationAnimation.cancel()
                            masterView.mRotationAnimation.reset()
                        }
                    }
                }
            })
        }
    }
}
