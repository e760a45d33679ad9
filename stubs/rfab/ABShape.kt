// Stand-in for AndroidBucket's ABShape (com.github.wangjiegulu:AndroidBucket), with only what the app uses.
package com.wangjie.androidbucket.utils.imageprocess

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

object ABShape {
    fun generateCornerShapeDrawable(color: Int, cornerRadius: Int) =
        ShapeDrawable(RoundRectShape(FloatArray(8) { cornerRadius.toFloat() }, null, null)).apply { paint.color = color }
}
