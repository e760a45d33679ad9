/*
 * On a granted permission, starts the take-picture intent and stores the returned path in
 * view.imagePath.
 */
package com.app.inrestovalet.riblet.master.addentry

import com.app.inrestovalet.s3utils.image.ImageUtils

class AddEntryViewPermissionCallback(private val view: AddEntryView): (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            ImageUtils.dispatchTakePictureIntent(view.mActivity) { path -> view.imagePath = path }
        }
    }
}
