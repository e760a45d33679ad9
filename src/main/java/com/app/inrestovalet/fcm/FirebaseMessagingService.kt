/*
 * Handles incoming push messages for the valet app. A message is acted on only when both a session
 * and an employee are logged in, its data is non-empty and its resId matches the configured
 * restaurant id. Pickup and drop requests show a notification and then pass their type to
 * OnFCMChangeObserver. Every other type is only passed to the observer. Two broadcast receivers
 * handle the notification's mute action and its dismissal.
 */
package com.app.inrestovalet.fcm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.google.firebase.messaging.RemoteMessage

@Suppress("PrivatePropertyName")
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * FCM_TYPE is the data key that holds the message kind. The other constants are the kinds that
     * showNotification compares against that key.
     */
    companion object {
        const val FCM_TYPE = "Type"
        const val FCM_NEW_CAR_REQUEST = "VNR"
        const val FCM_PICKUP_REQUEST = "VPR"
        const val FCM_DROP_REQUEST = "VDR"
        const val FCM_STATUS_CHANGE = "VSC"
        const val FCM_PARKING_LOT = "VPL"
        const val FCM_CAR_DETAILS_EDITED = "VEC"
    }

    private var mNotificationManager: NotificationManager? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)

    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (SessionManager.isLoggedIn() && SessionManager.isEmployeeLoggedIn() && data.isNotEmpty()) {
            val restaurantConfig = RestaurantConfig(ValetApplication.getInstance())
            // Messages meant for another restaurant are dropped, with no notification and no
            // refresh.
            if (data["resId"] == restaurantConfig.getRestId())
                showNotification(data)
        }
    }

    private fun showNotification(data: Map<String, String>) {
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        when (data[FCM_TYPE]) {
            FCM_PICKUP_REQUEST -> {
                NotificationHelper.displayNotification(ValetApplication.getInstance().getString(R.string.pickup_request_received))
                OnFCMChangeObserver.getInstance(this@FirebaseMessagingService).refresh(FCM_PICKUP_REQUEST)

            }
            FCM_DROP_REQUEST -> {
                NotificationHelper.displayNotification(ValetApplication.getInstance().getString(R.string.drop_request_received))

                OnFCMChangeObserver.getInstance(this@FirebaseMessagingService).refresh(FCM_DROP_REQUEST)
            }
            else -> {
                OnFCMChangeObserver.getInstance(this@FirebaseMessagingService).refresh(data[FCM_TYPE] as String)
            }
        }
    }


    class MuteIconClickListener : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ringing stops first. Then the sound setting is flipped, and the custom notification
            // is shown again with the new sound status.
            NotificationHelper.stopRinging()
            (ValetApplication.getInstance()).toggleNotificationSoundStatus()
            NotificationHelper.showCustomNotification("", ValetApplication.getInstance().isNotificationSoundEnabled())
        }
    }

    class NotificationDismissedReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Dismissing the notification only stops any ringing and leaves the sound setting
            // unchanged.
            NotificationHelper.stopRinging()
        }
    }
}
