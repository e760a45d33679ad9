package com.app.inrestovalet.common

import android.app.Activity
import android.graphics.Color

class ThemeUtils(private val activity: Activity) {

    /**
     * Returns the colour with its alpha scaled by factor.
     */
    fun adjustAlpha(color: Int, factor: Float): Int {
        val alpha = Math.round(Color.alpha(color) * factor)
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
