/*
 * Builds and shows the overflow popup menu whenever its anchor view is clicked. It routes settings
 * to the interactor and the logout and dashboard items to the master view's handler, and it uses
 * reflection to try to force item icons before showing the menu.
 */
package com.app.inrestovalet.riblet.master

import android.app.Application
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import com.app.inrestovalet.R
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.network.SessionManager
import com.fenviza.feedback.view.base.ValetAlertDialogHelper

/**
 * This class handles the click listener for the overflow menu options
 * It handles the onclick [showPreferences] and also checks the visibility of [ValetAlertDialogHelper.AlertDialogType.DASHBOARD]
 * visibility of dashboard is dependent on @property [RestaurantConfig#isMultiRestaurant]
 * and visibility of [ValetAlertDialogHelper.AlertDialogType.EMP_LOGOUT] on [SessionManager.isEmployeeLoggedIn]
 */
internal class OptionMenuClickListener(private val masterView: ValetMasterView) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A new PopupMenu anchored to the clicked view is built on every click, so item visibility
        // reflects the login and restaurant state at that moment.
        val mPopupMenu = PopupMenu(masterView.mActivity, v)
        mPopupMenu.inflate(R.menu.overflow_menu)
        val masterMenu: Menu = mPopupMenu.menu
        val isEmployeeLoggedIn: Boolean = SessionManager.isEmployeeLoggedIn()
        masterMenu.findItem(R.id.emp_logout).isVisible = isEmployeeLoggedIn
        masterMenu.findItem(R.id.dashboard).apply {
            isVisible = RestaurantConfig(ValetApplication.instance).isMultiRestaurant
        }
        mPopupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem?) =
                when(menuItem?.itemId) {
                    R.id.settings     -> {
                        masterView.mInteractor.showPreferences()
                        true
                    }
                    R.id.emp_logout   -> {
                        // If mHandler is null no dialog appears, yet the click is still reported
                        // as handled, and nCount is read when the item is clicked.
                        masterView.mHandler?.showAlertDialog(
                            ValetAlertDialogHelper.AlertDialogType.EMP_LOGOUT,
                            masterView.nCount
                        )
                        true
                    }
                    R.id.dashboard -> {
                        masterView.mHandler?.showAlertDialog(
                            ValetAlertDialogHelper.AlertDialogType.DASHBOARD,
                            masterView.nCount
                        )
                        true
                    }
                    else              -> {
                        // Unknown ids also return true, so every item click is treated as
                        // consumed.
                        true
                    }
                }
        })

        // Force the popup to show the menu item icons
        try {
            // The private mPopup field and its setForceShowIcon method are reached by reflection,
            // and if either lookup or the call fails, the exception is swallowed and the menu
            // shows without forced icons.
            val fieldPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldPopup.isAccessible = true
            val mPopup = fieldPopup.get(mPopupMenu)
            mPopup.javaClass
                .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                .invoke(mPopup, true)
        } catch (e: Exception) {
        } finally {
            // Because it sits in finally, the menu is shown whether or not the reflection
            // succeeded.
            mPopupMenu.show()
        }
    }
}
