// Stand-in for AndroidBucket's ABTextUtil (com.github.wangjiegulu:AndroidBucket), with only what the app uses.
package com.wangjie.androidbucket.utils

import android.content.Context

object ABTextUtil {
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
