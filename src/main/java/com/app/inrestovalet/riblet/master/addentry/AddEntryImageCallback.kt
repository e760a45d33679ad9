/*
 * Handles taps on image preview items in the add-entry screen. A click asks the interactor to open
 * the image activity at that position. Delete shows a confirmation dialog, and only its positive
 * button asks the interactor to delete the image.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.app.AlertDialog
import android.os.Build

import com.app.inrestovalet.adapter.ValetImagePreviewAdapter
import com.app.inrestovalet.roomdatabase.entity.CarImage

class AddEntryImageCallback(private val view: AddEntryView) : ValetImagePreviewAdapter.ImagePreviewAdapterCallback {

    override fun onClick(item: CarImage, position: Int) {
        view.mInteractor.showImageActivity(view.mActivity, item.localId, position)
    }

    override fun onDelete(item: CarImage) {
        val builder: AlertDialog.Builder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(view.mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog)
        } else {
            AlertDialog.Builder(view.mActivity)
        }
        builder.setTitle("Delete This Image?")
                .setMessage("Click on OK to Proceed deleting the image")
                .setPositiveButton(android.R.string.yes) {_, _ ->
                    view.mInteractor.deleteImage(item)
                }
                .setNegativeButton("Cancel", AddEntryImageCancelListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }
}
