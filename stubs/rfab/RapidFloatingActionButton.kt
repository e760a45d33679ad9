// Stand-in for RapidFloatingActionButton (com.github.wangjiegulu:rfab), whose classes call android.support
// classes that are not here: a round button that opens and closes a list of labelled items above it, with
// only what the app's layout and ValetMasterView use.
package com.wangjie.rapidfloatingactionbutton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList

internal fun roundDrawable(normalColor: Int, pressedColor: Int) = StateListDrawable().apply {
    addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(pressedColor) })
    addState(intArrayOf(), GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(normalColor) })
}

class RapidFloatingActionButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {
    private var normalColor = Color.DKGRAY
    private var pressedColor = Color.GRAY

    init {
        setImageResource(android.R.drawable.ic_input_add)
        background = roundDrawable(normalColor, pressedColor)
    }

    fun setNormalColor(color: Int) {
        normalColor = color
        background = roundDrawable(normalColor, pressedColor)
    }

    fun setPressedColor(color: Int) {
        pressedColor = color
        background = roundDrawable(normalColor, pressedColor)
    }
}

class RapidFloatingActionLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var content: View? = null
    val isExpanded: Boolean get() = content?.visibility == View.VISIBLE

    internal fun setContent(view: View, button: View) {
        content = view
        view.visibility = View.GONE
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ABOVE, button.id)
            addRule(ALIGN_PARENT_RIGHT)
        })
        // A tap beside the open list closes it; while closed the layout lets touches through.
        setOnClickListener { toggleContent() }
        isClickable = false
    }

    /**
     * Opens or closes at once by switching visibility, with no animation, unlike rfab, which
     * animates its items as they appear and go.
     */
    internal fun toggleContent() {
        content?.visibility = if (isExpanded) View.GONE else View.VISIBLE
        isClickable = isExpanded
        setBackgroundColor(if (isExpanded) 0x99FFFFFF.toInt() else Color.TRANSPARENT)
    }
}

class RapidFloatingActionHelper(context: Context, private val layout: RapidFloatingActionLayout,
        private val button: RapidFloatingActionButton, private val content: RapidFloatingActionContentLabelList) {
    fun build(): RapidFloatingActionHelper {
        layout.setContent(content, button)
        button.setOnClickListener { toggleContent() }
        return this
    }

    fun toggleContent() = layout.toggleContent()
}
