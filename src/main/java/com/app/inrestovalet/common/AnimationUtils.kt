/*
 * Shows or hides a view inside its parent, animating only the show step via a delayed transition
 * on the parent on KitKat and later, while hiding is immediate. All three methods are synchronized
 * on the object.
 */
package com.app.inrestovalet.common

import android.os.Build
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

object AnimationUtils {
    @Synchronized
    fun expandOrCollapse(parent: ViewGroup, v: View, visibility: Boolean) {
        // Acts only on a real state change, so a view that is INVISIBLE is left untouched
        // whichever way the flag points.
        if (v.visibility == View.GONE && visibility) {
            expand(parent, v)
        } else if (v.visibility == View.VISIBLE && !visibility) {
            collapse(parent, v)
        }
    }

    @Synchronized
    private fun expand(parent: ViewGroup, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The transition must begin before the visibility change so the parent's next layout
            // pass gets animated.
            TransitionManager.beginDelayedTransition(parent)
        }
        view.visibility = View.VISIBLE
    }

    @Synchronized
    private fun collapse(parent: ViewGroup, view: View) {
        view.visibility = View.GONE
    }
}
