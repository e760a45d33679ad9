package com.app.inrestovalet.common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Base activity that provides a main-thread coroutine scope cancelled on destroy and wraps the
 * base context for ViewPump font inflation.
 */
open class ValetActivity : AppCompatActivity(), CoroutineScope {

  /**
   * A plain Job, so one failing child coroutine cancels this scope and all its siblings.
   */
  private val mJob: Job = Job()

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + mJob

  override fun onDestroy() {
    // Cancelled before super.onDestroy so pending main-thread work stops before the views go away.
    mJob.cancel()
    super.onDestroy()
  }

  override fun attachBaseContext(newBase: Context) {
    // Wrapping is required for the default font set in ValetApplication.onCreate to take effect.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
  }
}
