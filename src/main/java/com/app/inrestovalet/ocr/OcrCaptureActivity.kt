package com.app.inrestovalet.ocr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.app.inrestovalet.common.AppPermissionUtils
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetActivity

/**
 * Reads a number plate through the camera. The text recognizer hands in the text blocks it finds;
 * the first one that parses as a car number with a non-empty number (a plate ends in its digits)
 * goes back to the caller with RESULT_OK as the extra "String"; when none does, the screen waits
 * for the next frame. Without the camera permission the screen closes with no result.
 */
class OcrCaptureActivity : ValetActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppPermissionUtils.checkPermission(this, Manifest.permission.CAMERA) { result ->
            if (result == AppPermissionUtils.PERMISSION_GRANTED) TextRecognizer.start(::onTextBlocks) else finish()
        }
    }

    private fun onTextBlocks(blocks: List<String>) {
        // Plates are read with spaces and line breaks between their parts.
        val plate = blocks.map { block -> block.filterNot { it.isWhitespace() } }
            .firstOrNull { Utils.parseCarNumber(it)?.number?.isNotEmpty() == true } ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("String", plate))
        finish()
    }

    override fun onDestroy() {
        TextRecognizer.stop()
        super.onDestroy()
    }
}
