/*
 * Starts the camera or an image picker and sends the result back to the calling activity under the
 * request codes from ImageConstants. The camera flow makes a file through S3Utils and shares it
 * with the camera app through FileProvider as the capture target. It passes that file's path to
 * the caller before the camera opens, so the caller must keep the path to read the photo when the
 * capture result arrives. Permission checks report back through AppPermissionUtils callbacks, and
 * a denial shows a toast and opens the permissions screen.
 */
package com.app.inrestovalet.s3utils.image

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.app.inrestovalet.R
import com.app.inrestovalet.common.AppPermissionUtils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.s3utils.S3Utils
import java.io.File

object ImageUtils {

    fun dispatchTakePictureIntent(
        activity: AppCompatActivity,
        callback: (url: String) -> Unit
    ) {
        // If no installed app handles the capture intent, resolveActivity yields null and nothing
        // happens: no callback, no toast, no launch.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(activity.packageManager)?.also {
                var photoFile: File? = null
                try {
                    photoFile = S3Utils.createImageFile(activity)
                    // The authority string must match a FileProvider declared for the app;
                    // otherwise getUriForFile throws and the catch shows the camera error toast.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        activity,
                        "com.app.inrestovalet.provider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // The path is reported before the camera launches, so the caller already holds
                    // it even if the camera later returns without taking a photo.
                    callback(photoFile?.absolutePath ?: "")
                    activity.startActivityForResult(
                        takePictureIntent,
                        ImageConstants.ACTIVITY_REQUEST_CODE_REQUEST_IMAGE_CAPTURE
                    )
                } catch (e: Exception) {
                    // Errors from file creation, URI lookup or the launch all end here; if the
                    // launch fails, the callback has already received a path.
                    ValetApplication.instance.showFailureToast(
                        activity,
                        "There was an error while opening camera"
                    )
                }
            }
        }
    }

    fun chooseImageFromGallery(activity: AppCompatActivity) {
        AppPermissionUtils.checkPermission(
            activity, Manifest.permission.READ_EXTERNAL_STORAGE
        ) { result ->
            // 1: permission granted, 4: permission denied
            when (result) {
                AppPermissionUtils.PERMISSION_GRANTED -> {
                    // An ACTION_GET_CONTENT intent with an image MIME type, wrapped in a chooser,
                    // lets the user pick from any app that serves images.
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    activity.startActivityForResult(
                        Intent.createChooser(
                            intent, "Select Picture"
                        ), ImageConstants.ACTIVITY_REQUEST_CODE_PICK_IMAGE
                    )
                }
                // On denial no picker opens and nothing is reported to the caller; the user only
                // sees the toast and the settings screen.
                AppPermissionUtils.PERMISSION_DENIED -> {
                    ValetApplication.instance.showFailureToast(
                        activity,
                        activity.resources.getString(R.string.storage_permission_denied)
                    )
                    AppPermissionUtils.openPermissionsScreen(activity)
                }
            }
        }
    }

    fun checkForCameraPermission(
        activity: AppCompatActivity,
        callback: (
            isPermissionGranted: Boolean
        ) -> Unit
    ) {
        // Only the granted and denied results have branches, so any other result value leaves the
        // callback uncalled.
        AppPermissionUtils.checkPermission(
            activity, Manifest.permission.CAMERA
        ) { result ->
            // 1: permission granted, 4: permission denied
            when (result) {
                AppPermissionUtils.PERMISSION_GRANTED -> {
                    callback(true)
                }
                AppPermissionUtils.PERMISSION_DENIED -> {
                    ValetApplication.instance.showFailureToast(
                        activity,
                        activity.resources.getString(R.string.camera_permission_denied)
                    )
                    // The false callback runs right after the settings screen is opened, not when
                    // the user comes back from it.
                    AppPermissionUtils.openPermissionsScreen(activity)
                    callback(false)
                }
            }
        }
    }
}
