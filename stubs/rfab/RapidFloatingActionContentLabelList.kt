// Stand-in for rfab's label list (see RapidFloatingActionButton.kt): one row per item, a label and a round
// icon, each reporting its clicks to the listener.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wangjie.rapidfloatingactionbutton.roundDrawable

class RFACLabelItem<T> {
    internal var text: String? = null
    internal var icon = 0
    internal var iconColor: Int? = null
    internal var iconPressed: Int? = null
    internal var textColor: Int? = null
    internal var textSizeSp: Int? = null
    internal var textBackground: Drawable? = null
    val label: String? get() = text

    fun setLabel(label: String) = apply { text = label }
    fun setResId(resId: Int) = apply { icon = resId }
    fun setIconNormalColor(color: Int) = apply { iconColor = color }
    fun setIconPressedColor(color: Int) = apply { iconPressed = color }
    fun setLabelColor(color: Int) = apply { textColor = color }
    fun setLabelSizeSp(sizeSp: Int) = apply { textSizeSp = sizeSp }
    fun setLabelBackgroundDrawable(drawable: Drawable) = apply { textBackground = drawable }
}

class RapidFloatingActionContentLabelList(context: Context) : LinearLayout(context) {
    interface OnRapidFloatingActionContentLabelListListener<T> {
        fun onRFACItemLabelClick(position: Int, item: RFACLabelItem<T>)
        fun onRFACItemIconClick(position: Int, item: RFACLabelItem<T>)
    }

    private var listener: OnRapidFloatingActionContentLabelListListener<Any>? = null

    init {
        orientation = VERTICAL
    }

    fun setOnRapidFloatingActionContentLabelListListener(listener: OnRapidFloatingActionContentLabelListListener<Any>) {
        this.listener = listener
    }

    fun setItems(items: List<RFACLabelItem<Any>>): RapidFloatingActionContentLabelList {
        removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        items.forEachIndexed { position, item ->
            val label = TextView(context).apply {
                text = item.text
                item.textColor?.let { setTextColor(it) }
                item.textSizeSp?.let { textSize = it.toFloat() }
                background = item.textBackground
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener { listener?.onRFACItemLabelClick(position, item) }
            }
            val icon = ImageView(context).apply {
                setImageResource(item.icon)
                if (item.iconColor != null) background = roundDrawable(item.iconColor!!, item.iconPressed ?: item.iconColor!!)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.onRFACItemIconClick(position, item) }
            }
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                setPadding(padding, padding, padding * 2, padding)
                addView(label)
                addView(icon, LayoutParams(padding * 5, padding * 5).apply { leftMargin = padding })
            })
        }
        return this
    }

    // The stand-in draws no shadow under the icons.
    fun setIconShadowRadius(radius: Int) = this
    fun setIconShadowColor(color: Int) = this
    fun setIconShadowDy(dy: Int) = this
}
