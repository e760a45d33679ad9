/*
 * Request codes that tell camera, picker and gallery results apart when they come back to an
 * activity.
 */
package com.app.inrestovalet.s3utils.image

object ImageConstants {
    const val ACTIVITY_REQUEST_CODE_PICK_IMAGE = 1010
    const val ACTIVITY_REQUEST_CODE_REQUEST_IMAGE_CAPTURE = 1012
    const val ACTIVITY_REQUEST_CODE_GALLERY = 1013
}
