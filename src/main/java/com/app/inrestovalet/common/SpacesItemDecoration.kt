/*
 * Pads every RecyclerView item equally on all four sides.
 */
package com.app.inrestovalet.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds the given space (in dp) around each grid item.
 */
class SpacesItemDecoration(context: Context, space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Half the space, in pixels, on each side, because neighbouring halves add up. For example,
     * space 8 at density 2 gives 8 px per side and 16 px between items.
     */
    private val mSpace = (space * context.resources.displayMetrics.density / 2).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(mSpace, mSpace, mSpace, mSpace)
    }
}
