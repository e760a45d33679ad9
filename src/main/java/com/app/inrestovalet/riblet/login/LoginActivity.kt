/*
 * The login screen builds its component and hands itself to the interactor in onCreate. Each
 * resume refreshes the stored app version when the application reports an update. A result with
 * request code 2, result code 2 and a "url" extra saves that URL to shared preferences and sets it
 * as SessionManager.SERVER_URL.
 */
package com.app.inrestovalet.riblet.login

import android.content.Intent
import android.os.Bundle

import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager

class LoginActivity : ValetActivity() {
    private lateinit var mComponent:LoginComponent
    private lateinit var mInteractor:LoginInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mComponent = LoginBuilder().build()
        mInteractor = mComponent.interactor
        // The interactor receives the activity only after super.onCreate, so the activity is ready
        // when the interactor uses it.
        mInteractor.onCreate(this)
    }

    override fun onResume() {
        super.onResume()
        if(ValetApplication.getInstance().isAppUpdated()){
            ValetApplication.getInstance().updateAppVersion()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other code pair, or a missing "url", leaves the stored and live server URL
        // unchanged.
        if(requestCode== 2 && data?.getStringExtra("url")!=null){
            if(resultCode==2 && data.getStringExtra("url")!=null) {
                val newUrl = data.getStringExtra("url")
                ValetApplication.getInstance().setSharedPreferenceString("url", newUrl)
                SessionManager.SERVER_URL = newUrl as String
            }
        }
    }
}
