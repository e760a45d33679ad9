package com.app.inrestovalet.s3utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.app.inrestovalet.common.ValetApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object S3Utils {

    private var mS3Config: S3Config? = null

    fun getS3Config(): S3Config? = mS3Config

    fun setS3Config(config: S3Config) {
        mS3Config = config
    }

    private fun getS3Client(): AmazonS3Client? {
        val config = mS3Config ?: return null
        val client = AmazonS3Client(BasicAWSCredentials(config.accessKey, config.secretKey), Region.getRegion(config.region))
        if (config.endpoint.isNotEmpty()) client.setEndpoint(config.endpoint)
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        return client
    }

    /**
     * Builds the uploader from the stored config, or null while none has been fetched.
     */
    fun getS3Utility(): TransferUtility? =
        getS3Client()?.let { TransferUtility.builder().context(ValetApplication.getInstance()).s3Client(it).build() }

    /**
     * The address of an uploaded object, on the endpoint the uploads go to.
     */
    fun getObjectUrl(bucket: String, key: String): String? = getS3Client()?.getResourceUrl(bucket, key)

    /**
     * An empty file for the camera, in the app's Pictures folder that the FileProvider serves.
     */
    @Throws(IOException::class)
    fun createImageFile(activity: AppCompatActivity): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }

    /**
     * Writes the date and time on the photo, saves it as a new file and hands back its path.
     */
    fun timeStampItAndSave(path: String, callback: (String) -> Unit) {
        val bitmap = BitmapFactory.decodeFile(path)?.copy(Bitmap.Config.ARGB_8888, true) ?: return callback(path)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.YELLOW
        paint.textSize = bitmap.height / 25f
        val stamp = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date())
        Canvas(bitmap).drawText(stamp, paint.textSize, bitmap.height - paint.textSize, paint)
        val stamped = File(path.substringBeforeLast('.') + "_stamped.jpg")
        FileOutputStream(stamped).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        File(path).delete()
        callback(stamped.absolutePath)
    }

    /**
     * Re-encodes the photo in place at a lower JPEG quality before upload.
     */
    fun compressFile(path: String) {
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it) }
    }
}
