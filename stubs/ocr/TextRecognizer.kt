// Stand-in for the camera and the on-device text recognition engine, which this machine lacks.
// What the camera "sees" is handed in with recognise(blocks); the blocks go to whoever started
// recognition, as a recognition engine delivers the text blocks it found in a camera frame.
package com.app.inrestovalet.ocr

object TextRecognizer {
    private var mProcessor: ((List<String>) -> Unit)? = null

    fun start(processor: (List<String>) -> Unit) {
        mProcessor = processor
    }

    fun stop() {
        mProcessor = null
    }

    fun recognise(blocks: List<String>) {
        mProcessor?.invoke(blocks)
    }
}
