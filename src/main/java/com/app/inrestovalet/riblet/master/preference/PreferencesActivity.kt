/*
 * Shows the app's settings screen. The activity inflates its layout, styles the toolbar from
 * stored theme values and then places a platform preference fragment in the content container. The
 * fragment loads its entries from XML and registers itself as the change listener for the sound,
 * theme and ringtone entries. It also opens the system notification settings on click. A theme
 * change shows a restart toast, a ringtone change rewrites that entry's summary, and switching
 * sound off stops any current ringing.
 */
package com.app.inrestovalet.riblet.master.preference

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.fcm.NotificationHelper
import com.google.android.material.appbar.AppBarLayout

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class PreferencesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        setupToolbar()
        // PreferenceFragment is a framework fragment, not an androidx one, so it must go through
        // the platform fragmentManager rather than supportFragmentManager; replace swaps out
        // whatever the container already holds.
        fragmentManager.beginTransaction().replace(R.id.content, ValetPreferenceFragment()).commit()
    }

    private fun setupToolbar() {
        val app = ValetApplication.instance
        val toolbar = findViewById<View>(R.id.dashboard_toolbar) as Toolbar
        val toolBarText: TextView = toolbar.findViewById(R.id.tool_bar_text)
        toolBarText.text = resources.getString(R.string.settings)
        // Blanking the activity title keeps the support action bar from drawing its own title next
        // to the custom tool_bar_text view.
        title = ""
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // When the backend_theme flag is set, colours come from stored strings, and each is
        // applied only if present. Color.parseColor accepts forms like "#FF0000" and throws
        // IllegalArgumentException on anything it can't read. Without the flag, both bars fall
        // back to black.
        if (app.getSharedPreferenceBoolean(resources.getString(R.string.backend_theme))) {
            val actionBarColor =
                app.getSharedPreferenceString("appactionbarColor")
            if (actionBarColor != null) {
                toolbar.setBackgroundColor(Color.parseColor(actionBarColor))
                val appBarLayout: AppBarLayout = findViewById(R.id.appBarLayout)
                appBarLayout.setBackgroundColor(Color.parseColor(actionBarColor))
            }

            val actionBarTextColor =
                app.getSharedPreferenceString("appactionbartitleColor")
            if (actionBarTextColor != null) {
                toolBarText.setTextColor(Color.parseColor(actionBarTextColor))
            }

        } else {
            toolbar.setBackgroundColor(resources.getColor(R.color.black))
            val appBarLayout: AppBarLayout = findViewById(R.id.appBarLayout)
            appBarLayout.setBackgroundColor(resources.getColor(R.color.black))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in setupToolbar, and it is handled as a plain back
        // press.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * One fragment instance serves as the listener for all three watched entries and tells them
     * apart by key in onPreferenceChange.
     */
    class ValetPreferenceFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.xml_preferences)
            initPreferences()
        }

        private fun initPreferences() {
            findPreference(getString(R.string.enable_sound)).onPreferenceChangeListener =
                this
            findPreference(getString(R.string.backend_theme)).onPreferenceChangeListener = this

             val ringtonePref: ValetRingtonePreference =
                findPreference(getString(R.string.ringtone_key)) as ValetRingtonePreference
            ringtonePref.onPreferenceChangeListener = this
            // Passing null makes the summary come from the application's current
            // notificationRingtone, so the entry shows the right title before the user changes
            // anything.
            setRingToneSummary(ringtonePref, null)


            // open the system notification settings
            findPreference("app_notifications").onPreferenceClickListener =
                object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        val intent: Intent
                        // From API 26 notifications are per channel, so this opens the settings
                        // page for the named channel. Older versions use the raw action string
                        // with the "app_package" and "app_uid" extras instead. Returning false
                        // does not mark the click as handled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            intent.putExtra(
                                Settings.EXTRA_CHANNEL_ID,
                                "fenviza_valet_notification_channel"
                            )
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        } else {
                            intent = Intent()
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("app_package", activity.packageName)
                            intent.putExtra("app_uid", activity.applicationInfo.uid)
                        }
                        activity.startActivity(intent)
                        return false
                    }
                }
        }

        /**
         * Returning true lets the preference store newValue. A key not matched here returns false,
         * and the new value is rejected.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            return when {
                preference.key == resources.getString(R.string.backend_theme) -> {
                    val app = ValetApplication.instance
                    app.showSuccessToast(
                        activity,
                        resources.getString(R.string.restart_app)
                    )
                    true
                }

                preference.key == getString(R.string.ringtone_key) -> {
                    setRingToneSummary(preference, newValue)
                    true
                }

                preference.key == getString(R.string.enable_sound) -> {
                    // Only disabling has an immediate effect, stopping a sound that is already
                    // playing; enabling just stores the value.
                    if ((newValue as Boolean) == false)
                        NotificationHelper.stopRinging()
                    true
                }

                else -> {
                    false
                }
            }
        }

        private fun setRingToneSummary(preference: Preference, newValue: Any?) {
            // A non-null newValue is taken as the ringtone URI string. The summary is "None" when
            // the URI path is empty or RingtoneManager finds no ringtone, and the ringtone's title
            // otherwise.
            val uri: Uri? =
                if (newValue != null) Uri.parse(newValue as String?) else ValetApplication.instance.notificationRingtone
            val summary: String = if (TextUtils.isEmpty(uri!!.path)) "None" else {
                val ringtone = RingtoneManager.getRingtone(activity, uri)
                if (ringtone == null) "None" else ringtone.getTitle(activity)
            }
            preference.summary = summary
        }


    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context here, before any view is inflated, routes layout inflation
        // through ViewPump's interceptors for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    companion object {
        private const val TAG = "PreferencesActivity"

        private val sBindPreferenceSummaryToValueListener =
            Preference.OnPreferenceChangeListener { preference, value ->
                val stringValue = value.toString()
                true
            }

        /**
         * Attaches the shared listener, then calls it once with the value stored under the
         * preference's key, or "" when none is stored. The listener accepts every value, so this
         * call changes nothing stored.
         */
        private fun bindPreferenceSummaryToValue(preference: Preference) {
            preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener)
            sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.context)
                    .getString(preference.key, "")
            )
        }


    }
}
