package com.app.inrestovalet.common

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * This LiveData only calls the observer if there's an explicit call to setValue() or call()
 * since the last delivery.
 *
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

  companion object {
    private const val TAG = "SingleLiveEvent"
  }

  private val mPending = AtomicBoolean(false)

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

    // All wrappers share one pending flag, so only the first observer to run consumes an event and
    // the rest get nothing.
    if (hasActiveObservers()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
    }

    // Observe the internal MutableLiveData
    super.observe(owner, Observer { t ->
      if (mPending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    })
  }

  @MainThread
  override fun setValue(t: T?) {
    // The flag must be set before super.setValue, because that call dispatches to active observers
    // straight away.
    mPending.set(true)
    super.setValue(t)
  }

  /**
   * Emits an event with a null value.
   */
  @MainThread
  fun call() {
    // Goes through setValue, so the flag is set and observers receive null as a real event.
    value = null
  }
}
