/*
 * Shows the app's single custom push notification and plays a looping ringtone for it.
 * displayNotification drives the usual path: showCustomNotification stores or reuses the message
 * text and posts it under one fixed id, then startRinging runs on a background coroutine. The
 * object keeps one shared MediaPlayer and the ringtone Uri it was loaded from. startRinging and
 * stopRinging are synchronized on the object, so they never work on the player at the same time.
 * On Android O and later, createNotificationChannel has to run before posting, because the builder
 * targets NOTIFICATION_CHANNEL_ID.
 */
package com.app.inrestovalet.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.master.ValetMasterActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NotificationHelper {
    const val NOTIFICATION_CHANNEL_ID = "fenviza_valet_notification_channel"
    private const val NOTIFICATION_CHANNEL_NAME = "Notifications"
    /**
     * Every post and cancel uses this one id, so a new message replaces the one on screen instead
     * of stacking beside it.
     */
    private const val NOTIFICATION_ID = 1

    /**
     * Fetched when the object is first used, so ValetApplication.instance must already be set by
     * then.
     */
    private var mNotificationManager: NotificationManager =
        ValetApplication.instance.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * The Uri the current player was loaded from; startRinging compares it with the configured
     * ringtone to decide whether to reload.
     */
    private var sDataSource: Uri? = null

    /**
     * An empty content reuses the last stored message and marks it old, so a repeated post is
     * shown without sound; a non-empty content is saved for such later reuse.
     */
    fun showCustomNotification(content: String, isNotificationEnabled: Boolean) {
        var messageToShow = content

        val sharePrefMessage: String = "notification_content"

        var isOldMessage = false

        //Check if we are getting a new message else use old one.
        if (messageToShow == "") {
            messageToShow = ValetApplication.instance.getSharedPreferenceString(
                sharePrefMessage) as String
            isOldMessage = true
        } else {
            ValetApplication.instance.setSharedPreferenceString(sharePrefMessage, messageToShow)
        }

        val action = Intent(ValetApplication.instance, ValetMasterActivity::class.java)
        val packageName = ValetApplication.instance.packageName

        val contentView =
            RemoteViews(packageName, R.layout.notification)

        // Lets the opened activity tell that it was launched from this notification.
        action.putExtra("on_fcm_clicked", true)

        // FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
        val actionPendingIntent = PendingIntent.getActivity(
            ValetApplication.instance, 0, action,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT

            else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(ValetApplication.instance,
            NOTIFICATION_CHANNEL_ID)
            .setContent(contentView)
            .run {
                // Lollipop and later get the car icon; older versions fall back to the launcher
                // icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    setSmallIcon(R.drawable.checkout_car_icon)
                else
                    setSmallIcon(R.drawable.ic_launcher)
            }

        contentView.setTextViewText(androidx.media.R.id.title, ValetApplication.instance.getString(R.string.inrestovalet_notification))

        contentView.setTextViewText(R.id.content, messageToShow)

        //Check other notification is enable.
        if (!isNotificationEnabled) {
            contentView.setImageViewResource(R.id.sound, R.drawable.mute)
        } else
            contentView.setImageViewResource(R.id.sound, R.drawable.unmute)

        //Set default option for notification only if other notification is enable and not old message.
        if (isNotificationEnabled && !isOldMessage)
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND)

        // Tapping the sound icon sends a broadcast to MuteIconClickListener, with request code 0
        // and no extras.
        contentView.setOnClickPendingIntent(R.id.sound,
            PendingIntent.getBroadcast(ValetApplication.instance,
                0,
                Intent(ValetApplication.instance,
                    FirebaseMessagingService.MuteIconClickListener::class.java),
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0 else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        // This call sets the defaults the notification is built with. Sound stays in only for a
        // new message with sound enabled; for example, an old message reposted with sound on gets
        // DEFAULT_ALL with the sound bit cleared.
        builder.setDefaults(if (isNotificationEnabled && !isOldMessage) NotificationCompat.DEFAULT_ALL
            else NotificationCompat.DEFAULT_ALL and NotificationCompat.DEFAULT_SOUND.inv())
        builder.setContentIntent(actionPendingIntent)
        // Dismissing the notification without tapping it fires the broadcast built in
        // createOnDismissedIntent.
        builder.setDeleteIntent(createOnDismissedIntent(ValetApplication.instance, NOTIFICATION_ID))

        builder.setLargeIcon(BitmapFactory.decodeResource(ValetApplication.instance.applicationContext.resources,
            R.drawable.ic_launcher))

        builder.setContentTitle(ValetApplication.instance.applicationContext?.getString(R.string.inrestovalet_notification))
        builder.setContentText(messageToShow)

        //Set high priority for notification so that it should display on screen.
        builder.priority = NotificationCompat.PRIORITY_MAX

        val notification = builder.build()

        // Auto-cancel removes the notification once the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        mNotificationManager.notify(NOTIFICATION_ID, notification)

    }

    fun createNotificationChannel() {
        // Channels exist only from Android O; an existing channel is left untouched, so the
        // settings below apply only when it is first created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            if (mNotificationManager.getNotificationChannel(
                    NOTIFICATION_CHANNEL_ID) == null) {

                val mNotificationChannel =
                    NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH)

                // Configure the notification channel.
                mNotificationChannel.setBypassDnd(true)
                mNotificationChannel.setShowBadge(true)
                mNotificationChannel.enableLights(true)
                mNotificationChannel.enableVibration(true)
                mNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                mNotificationManager.createNotificationChannel(mNotificationChannel)

            }
        }
    }

    /**
     * Does nothing below Android O, where there are no channels.
     */
    fun deleteNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID)

    }

    /**
     * Only removes the notification; the ringtone keeps playing until stopRinging runs.
     */
    fun clearNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID)
    }


    //So if the user dismisses the notification without clicking it, we can process this event,
    private fun createOnDismissedIntent(context: Context?, notificationId: Int): PendingIntent {

        val intent = Intent(context, FirebaseMessagingService.NotificationDismissedReceiver::class.java)
        // The notification id travels under the package-name key and also serves as the request
        // code, so intents for different ids stay distinct.
        intent.putExtra("com.app.inrestovalet", notificationId)

        return PendingIntent.getBroadcast(context?.applicationContext,
            notificationId,
            intent,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
            else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    }

    /**
     * Releases the player and drops its reference, so the next startRinging builds a fresh one.
     */
    @Synchronized
    fun stopRinging() {
        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }

    @Synchronized
    internal fun startRinging() {
        // A logged-out session silences any ringing and plays nothing.
        if (!SessionManager.isLoggedIn) {
            stopRinging()
            return
        }

        // With sound disabled this method does nothing, so a player that is already playing is
        // neither started nor stopped here.
        if (ValetApplication.instance.isNotificationSoundEnabled) {
            val defaultNotificationRingtoneUri = ValetApplication.instance.notificationRingtone

            if (mMediaPlayer == null) {
                try {
                    //If we are here means notification is starting for the first time.
                    sDataSource = defaultNotificationRingtoneUri
                    mMediaPlayer = MediaPlayer()
                    mMediaPlayer?.setDataSource(ValetApplication.instance, sDataSource!!)

                    val mgr = ValetApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume = mgr.getStreamVolume(AudioManager.STREAM_RING)
                    mgr.setStreamVolume(AudioManager.STREAM_RING, currentVolume, 0)

                    // A silent ring stream releases the new player and leaves mMediaPlayer null,
                    // so the start call below does nothing.
                    if (mgr.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                        mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_RING)
                        mMediaPlayer?.setVolume(mgr.getStreamMaxVolume(AudioManager.STREAM_RING).toFloat(),
                            mgr.getStreamMaxVolume(AudioManager.STREAM_RING).toFloat())
                        mMediaPlayer?.isLooping = true
                        mMediaPlayer?.prepare()
                    } else stopRinging()
                } catch (e: Exception) {
                    // A ringtone that cannot be loaded leaves no player behind.
                    stopRinging()
                }

            } else {
                // If the ringtone is unchanged, the existing player is left as it is and only
                // started again below; a changed ringtone is stopped, reset and reloaded first.
                try {
                    // Media player already created
                    // see if object differs
                    if (defaultNotificationRingtoneUri != sDataSource) {
                        sDataSource = defaultNotificationRingtoneUri
                        mMediaPlayer?.stop()
                        mMediaPlayer?.reset()
                        mMediaPlayer?.setDataSource(ValetApplication.instance.applicationContext, sDataSource!!)
                        mMediaPlayer?.isLooping = true
                        mMediaPlayer?.prepare()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopRinging()
                }

            }

            // mMediaPlayer is null here when loading failed or the ring volume was zero, and then
            // nothing plays.
            mMediaPlayer?.start()
        }
    }

    /**
     * Posts the notification using the current sound setting, then starts ringing off the calling
     * thread.
     */
    fun displayNotification(content: String) {
        NotificationHelper.showCustomNotification(
            content, isNotificationEnabled = ValetApplication.instance.isNotificationSoundEnabled)
        prepareForRinging()
    }

    private fun prepareForRinging() {
        // GlobalScope keeps the synchronized ringtone preparation from blocking the caller.
        GlobalScope.launch {
            startRinging()
        }
    }

}
