/*
 * Replaces whatever fragment occupies fm_container with one chosen by name, using fade animations
 * for both the forward change and back-stack pops.
 */
package com.app.inrestovalet.riblet.master

import androidx.fragment.app.Fragment

import com.app.inrestovalet.R
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.riblet.base.Router
import com.app.inrestovalet.riblet.master.driver.DriverRequestFragment
import com.app.inrestovalet.riblet.master.parked.ParkedFragment

class ValetMasterRouter : Router() {

    fun displayFragment(mActivity: ValetActivity, fragmentName: String) {
        // PARKED and DRIVER_REQUEST_FRAGMENT map to a fragment; any other name leaves this null,
        // and the !! below throws.
        var fragment: Fragment? = null
        if (fragmentName == StringConstants.PARKED)
            fragment = ParkedFragment.newInstance()
        else if (fragmentName == StringConstants.DRIVER_REQUEST_FRAGMENT)
            fragment = DriverRequestFragment.newInstance()
        val fragmentTransaction = mActivity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        // The name is also the fragment's tag, so it can be found later by tag.
        // commitAllowingStateLoss lets this run after state is saved, but the swap may be lost if
        // the activity is restored.
        fragmentTransaction
            .replace(R.id.fm_container, fragment!!, fragmentName)
            .commitAllowingStateLoss()
    }
}
