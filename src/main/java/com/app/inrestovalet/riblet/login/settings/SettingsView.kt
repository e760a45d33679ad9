/*
 * Builds the server-address settings screen. It shows a spinner of preset labels that pair by
 * index with preset addresses, an editable URL field whose row is shown only for the
 * R.string.other_ip label, and a save button that checks the field. showView must run first: it
 * inflates the layout, fills the spinner, and selects the preset whose address matches the given
 * URL. If none matches, it picks the last entry and copies the URL into the field. Choosing a
 * preset writes its address into the field. Saving passes a non-empty value that matches a web URL
 * to the interactor.
 */
package com.app.inrestovalet.riblet.login.settings

import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.inrestovalet.BuildConfig
import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.riblet.base.BaseView

class SettingsView(val mInteractor: SettingsInteractor) : BaseView() {
    private lateinit var mActivity: AppCompatActivity
    private lateinit var mView: View
    private lateinit var serverItems: Array<String>
    private lateinit var mPresetServerIPAddress: Array<String>
    private var url: String? = null

    fun showView(activity: AppCompatActivity, url: String) {
        mActivity = activity
        mActivity.setContentView(R.layout.activity_settings)

        mView = mActivity.findViewById(android.R.id.content)

        initializeViews(url)
        initializeListeners()
    }

    private fun initializeViews(intentUrl: String?) {
        val focus_view = mActivity.findViewById<ScrollView>(R.id.settings_form)
        onTouchOutside(focus_view)
        var serverItems = BuildConfig.support_countries
        this.serverItems = serverItems
        mActivity.findViewById<EditText>(R.id.url)
            .setSelection(mActivity.findViewById<EditText>(R.id.url).text.length)
        // The spinner shows these stripped labels, and the listener uses the same positions to
        // index mPresetServerIPAddress, so both arrays must keep the same length and order.
        this.serverItems = Utils.stripOffCountryCode(serverItems)
        if (intentUrl != null)
            // The first label is only a starting value; the selection listener overwrites it when
            // an entry is selected.
            mActivity.findViewById<TextView>(R.id.dropdown_text).text = this.serverItems[0]
        mPresetServerIPAddress = BuildConfig.server_ip_addresses_per_country

        val spinnerArrayAdapter = object : ArrayAdapter<String>(
            mActivity, R.layout.custom_spinner,
            this.serverItems
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                return super.getView(position, convertView, parent)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Drop-down rows reuse getView, so the open list uses the same custom_spinner
                // layout as the closed spinner, aligned left. The cast requires that layout's root
                // to be a TextView.
                val view = super.getView(position, convertView, parent)

                (view as TextView).gravity = Gravity.LEFT
                return view
            }
        }
        mActivity.findViewById<Spinner>(R.id.preset_server_address)
            .adapter = spinnerArrayAdapter

        url = intentUrl
        if (url != null) {
            mActivity.findViewById<EditText>(R.id.current_saved_url).setText(url)
            // retainTargetUrl reads the URL back from current_saved_url, so the setText above must
            // come first.
            retainTargetUrl()
        } else {
            mActivity.findViewById<EditText>(R.id.current_saved_url).setText("")
        }

    }

    private fun initializeListeners() {
        mActivity.findViewById<Spinner>(R.id.preset_server_address).onItemSelectedListener =
            object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position >= 0) {
                        // sel is read before the label is checked, so mPresetServerIPAddress needs
                        // an entry for every spinner position, including the other_ip one.
                        val sel = mPresetServerIPAddress[position]
                        mActivity.findViewById<TextView>(R.id.dropdown_text).text =
                            serverItems[position]
                        // For the other_ip entry the field's row is shown for typing. If the field
                        // still holds one of the preset addresses, it is replaced with the
                        // other_url string. Text that matches no preset is kept.
                        if (serverItems[position].equals(mActivity.resources.getString(R.string.other_ip))) {
                            for (i in 0 until mPresetServerIPAddress.size) {
                                if (mPresetServerIPAddress[i].equals(mActivity.findViewById<EditText>(R.id.url).text.toString())) {
                                    mActivity.findViewById<EditText>(R.id.url).setText(mActivity.resources.getString(R.string.other_url))
                                    break
                                }
                            }

                            (mActivity.findViewById<EditText>(R.id.url).parent as LinearLayout).visibility =
                                View.VISIBLE
                        } else {
                            (mActivity.findViewById<EditText>(R.id.url).parent as LinearLayout).visibility =
                                View.GONE
                            // Any other entry hides the field's row and writes that entry's
                            // address into it, with the cursor at the end. For example, position 2
                            // shows serverItems[2] and writes mPresetServerIPAddress[2].
                            mActivity.findViewById<EditText>(R.id.url).setText(sel)
                            mActivity.findViewById<EditText>(R.id.url)
                                .setSelection(mActivity.findViewById<EditText>(R.id.url).text.length)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        mActivity.findViewById<RelativeLayout>(R.id.spinner_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mActivity.findViewById<Spinner>(R.id.preset_server_address).performClick(); //open your spinner
            }
        })
        mActivity.findViewById<Button>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Save always reads the edit field, even when its row is hidden. Empty text and
                // text that fails Patterns.WEB_URL each show a failure toast and keep the screen
                // open. Only text that passes both checks reaches closeSettings.
                val urlStr = mActivity.findViewById<EditText>(R.id.url).text.toString()
                if (urlStr.isEmpty()) {
                    ValetApplication.instance.showFailureToast(
                        mActivity,
                        mActivity.resources.getString(R.string.url_empty)
                    )
                } else if (!Patterns.WEB_URL.matcher(urlStr).matches()) {
                    ValetApplication.instance.showFailureToast(
                        mActivity,
                        mActivity.resources.getString(R.string.url_error)
                    )
                } else {
                    mInteractor.closeSettings(urlStr)
                }
            }
        })

    }

    private fun retainTargetUrl() {
        // restore the saved url from previous
        val presetAddresses = BuildConfig.server_ip_addresses_per_country
        var exists = false
        val savedUrl = mActivity.findViewById<EditText>(R.id.current_saved_url).text.toString()
        if (savedUrl != "" && savedUrl.isNotEmpty()) {
            for (i in 0 until presetAddresses.size) {
                // The comparison is exact and case-sensitive, so a saved URL that differs only by
                // a trailing slash or letter case is treated as custom.
                if (presetAddresses[i].contentEquals(savedUrl)) {
                    mActivity.findViewById<Spinner>(R.id.preset_server_address).setSelection(i)
                    exists = true
                    break
                }
            }
        }
        // With no match, or an empty saved URL, the last spinner position is taken as the custom
        // entry and the saved text is copied into the visible field. For example, with four
        // presets, position 3 is selected.
        if (!exists) {
            (mActivity.findViewById<EditText>(R.id.url).parent as LinearLayout).visibility =
                View.VISIBLE

            mActivity.findViewById<Spinner>(R.id.preset_server_address).setSelection(presetAddresses.size - 1)
            mActivity.findViewById<EditText>(R.id.url)
                .setText(mActivity.findViewById<EditText>(R.id.current_saved_url).text)
            mActivity.findViewById<EditText>(R.id.url)
                .setSelection(mActivity.findViewById<EditText>(R.id.url).length())
        }
    }

}
