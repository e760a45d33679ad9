/*
 * Application subclass that keeps a static reference to itself and sets up the default Calligraphy
 * font through ViewPump. It also provides app-wide helpers: default SharedPreferences reads and
 * writes, custom toasts and alert dialogs, the in-memory ValetConfig, notification sound settings
 * and the migration check. onCreate must run before instance or any preference helper is used,
 * because those helpers reach preferences through instance. The config lives only in memory and is
 * replaced through setValetConfig.
 */
package com.app.inrestovalet.common

import android.app.AlertDialog
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.multidex.MultiDexApplication
import com.app.inrestovalet.BuildConfig
import com.app.inrestovalet.R
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.roomdatabase.entity.ValetConfig
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.calligraphy3.CalligraphyUtils
import io.github.inflationx.viewpump.ViewPump

class ValetApplication : MultiDexApplication() {

  /**
   * Starts as an empty ValetConfig, and setValetConfig only stores non-null values, so
   * getValetConfig never returns null.
   */
  private var mValetConfig: ValetConfig = ValetConfig()
  private val TOAST_LAYOUT_ID_FAILURE = R.layout.toast_fail
  private val TOAST_LAYOUT_ID_SUCCESS = R.layout.toast_success
  var isSyncing: Boolean = false

  companion object {
    /**
     * Set in onCreate; reading it earlier throws, because it is lateinit. The getter is renamed
     * for Java so it does not clash with getInstance() below.
     */
    @get:JvmName("instanceRef")
    lateinit var instance: ValetApplication
      private set
    private fun setInstance(app: ValetApplication) {
      instance = app
    }

    fun getInstance(): ValetApplication {
      return instance
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Assigned first, so the helpers that reach preferences through instance work from this point
    // on.
    instance = this

    // Default font setup
    ViewPump.init(ViewPump.builder()
        .addInterceptor(CalligraphyInterceptor(
            CalligraphyConfig.Builder()
                .setDefaultFontPath(StringConstants.APP_FONT_NAME_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build()))
        .build())
    // Installs a VM policy with no detections enabled, replacing any earlier policy, so no
    // StrictMode VM checks run.
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
  }

  fun showAlertDialog(title: String, message: String, activityContext: Context) {
    // Uses the device-default light dialog theme from API 21. The positive button only dismisses
    // the dialog. activityContext must be able to host a dialog, such as an Activity.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AlertDialog.Builder(activityContext, android.R.style.Theme_DeviceDefault_Light_Dialog)
    } else {
      AlertDialog.Builder(activityContext)
    }
    builder.setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.yes) { _, _ -> }
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()
  }

  /**
   * commit writes synchronously on the calling thread, and its result is ignored. The int and
   * boolean setters below behave the same way.
   */
  fun setSharedPreferenceString(name: String, value: String?) {
    val editor = PreferenceManager.getDefaultSharedPreferences(
        instance).edit()
    editor.putString(name, value)
    editor.commit()
  }

  /**
   * Missing keys read as null here, as 0 in the int getter and as false in the boolean getter.
   */
  fun getSharedPreferenceString(key: String): String? {
    return PreferenceManager.getDefaultSharedPreferences(instance).getString(key, null)
  }

  fun setSharedPreferenceInt(key: String, value: Int) {
    val editor = PreferenceManager.getDefaultSharedPreferences(
        instance).edit()
    editor.putInt(key, value)
    editor.commit()
  }

  fun getSharedPreferenceInt(key: String): Int {
    return PreferenceManager.getDefaultSharedPreferences(instance).getInt(key, 0)
  }

  fun setSharedPreferenceBoolean(key: String, value: Boolean) {
    val editor = PreferenceManager.getDefaultSharedPreferences(
        instance).edit()
    editor.putBoolean(key, value)
    editor.commit()
  }

  fun getSharedPreferenceBoolean(name: String): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(name, false)
  }

  fun isAppUpdated(): Boolean {
    val prefs = PreferenceManager.getDefaultSharedPreferences(instance)
    // A missing version reads as 1, so a fresh install counts as updated. Any stored value below
    // 19 points SessionManager.SERVER_URL at the first configured server address and returns true.
    // updateAppVersion stores 19, after which this returns false.
    val versionCode = prefs.getInt(StringConstants.APP_VERSION, 1)
    var dbCreated = false
    // Newer version of app installed
    if (versionCode < 19) {
      dbCreated = true
      SessionManager.SERVER_URL = (
          BuildConfig.server_ip_addresses_per_country[0])
    }
    return dbCreated
  }

  fun updateAppVersion() {
    val prefs = PreferenceManager.getDefaultSharedPreferences(instance)
    val editor = prefs.edit()
    editor.putInt(StringConstants.APP_VERSION, 19)
    // apply writes in the background, unlike the commit used by the other setters.
    editor.apply()
  }

  fun showSuccessToast(context: Context, message: String) {
    val inflater = LayoutInflater.from(context)
    // Inflated without a parent. The regular font is then applied directly to the message view,
    // and the toast shows it for LENGTH_SHORT.
    val layout: View = inflater.inflate(TOAST_LAYOUT_ID_SUCCESS, null)

    val textMessage = layout.findViewById<TextView>(R.id.toast_message)
    textMessage.text = message
    CalligraphyUtils.applyFontToTextView(applicationContext, layout.findViewById<TextView>(R.id
      .toast_message), StringConstants.APP_FONT_NAME_REGULAR)

    val toast = Toast(context.applicationContext)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = layout
    toast.show()
  }

  fun showFailureToast(context: Context, message: String) {
    val inflater = LayoutInflater.from(context)

    // Works the same as showSuccessToast, but with the failure layout and its own message view id.
    val layout: View = inflater.inflate(TOAST_LAYOUT_ID_FAILURE, null)

    val textMessage = layout.findViewById<TextView>(R.id.toast_fail_message)
    textMessage.text = message
    CalligraphyUtils.applyFontToTextView(applicationContext, layout.findViewById<TextView>(R.id
      .toast_fail_message), StringConstants.APP_FONT_NAME_REGULAR)

    val toast = Toast(context.applicationContext)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = layout

    toast.show()
  }

  fun setValetConfig(valetConfig: ValetConfig?) {
    if (valetConfig != null) {
      // A null argument keeps the current config. The old object is cleared before it is swapped
      // out, unless it is the one passed in.
      if (valetConfig !== this.mValetConfig) this.mValetConfig.clear()
      this.mValetConfig = valetConfig
    }
  }

  //method to get valet configuration
  fun getValetConfig(): ValetConfig {
    return mValetConfig
  }
  /**
   * Property form for Kotlin callers. Its getter is renamed on the JVM because getValetConfig()
   * already uses that name; the same applies to the two properties below.
   */
  @get:JvmName("valetConfigRef") val valetConfig get() = getValetConfig()

  /*
* method to get required notification tone
*/
  fun getNotificationRingtone(): Uri {
    val sound: Uri
    val sPref = PreferenceManager.getDefaultSharedPreferences(instance)
    // Falls back to the system default alarm tone when the stored value is missing or equals
    // DEFAULT_TONE. Any other stored value is parsed as a URI.
    sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
    val uriRingtone = sPref.getString(
        StringConstants.PREF_RINGTONE, StringConstants.DEFAULT_TONE)
    return if (uriRingtone == StringConstants.DEFAULT_TONE) {
      sound
    } else {
      Uri.parse(uriRingtone)
    }
  }
  @get:JvmName("notificationRingtoneRef") val notificationRingtone get() = getNotificationRingtone()

  /*
     * method to get notification sound preference status
     */
  fun isNotificationSoundEnabled(): Boolean {
    val sPref = PreferenceManager.getDefaultSharedPreferences(instance)
    // A missing key reads as true, so sound stays on until it is turned off.
    return sPref.getBoolean(StringConstants.PREF_ENABLE_SOUND, true)
  }
  @get:JvmName("notificationSoundEnabled") val isNotificationSoundEnabled get() = isNotificationSoundEnabled()

  fun toggleNotificationSoundStatus() {
    val sPref = PreferenceManager.getDefaultSharedPreferences(instance)
    // Reads with the same default of true, so the first toggle on a fresh install stores false.
    val status = !sPref.getBoolean(StringConstants.PREF_ENABLE_SOUND, true)
    val editor = sPref.edit()
    editor.putBoolean(StringConstants.PREF_ENABLE_SOUND, status)
    editor.commit()
  }

  fun isRestaurantMigrated(): Boolean {
    val prefs = PreferenceManager.getDefaultSharedPreferences(instance)
    // Returns true only when the migration flag is stored as true and the restaurant config has a
    // non-null, non-empty company group id.
    return if (prefs.getBoolean(StringConstants.CUSTOMER_MIGRATION, false)
        && RestaurantConfig(this).getCompanyGroupId() != null) {
      RestaurantConfig(this).getCompanyGroupId()?.isNotEmpty() == true
    } else {
      false
    }
  }
}
