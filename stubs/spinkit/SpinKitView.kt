// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which no registry here serves:
// a spinning indeterminate progress view, with only what the app's layouts and code use.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
