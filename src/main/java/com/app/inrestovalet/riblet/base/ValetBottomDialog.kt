/*
 * A base bottom sheet that inflates a shared frame with a title bar, a content frame, a cancel
 * icon and negative and positive buttons, which subclasses fill in. The setup runs in order.
 * onCreate sets the theme and blocks cancelling. onCreateDialog repaints the window background on
 * API 27 and up. onCreateView inflates the frame. onViewCreated calls the subclass's onShow and
 * then attaches the listeners. The positive button is wired only when addContent runs. The class
 * is also a coroutine scope on the main dispatcher, tied to one job that dismiss and onDestroy
 * cancel. Activity and permission results go to overridable hooks.
 */
package com.app.inrestovalet.riblet.base

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView

import com.app.inrestovalet.R
import com.app.inrestovalet.common.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class ValetBottomDialog:BottomSheetDialogFragment(), CoroutineScope {

    /**
     * Each read combines Main with job, so launched coroutines run on the UI thread and are
     * children of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Cancelled in dismiss() and onDestroy(); once cancelled, coroutines started in this scope are
     * cancelled at once.
     */
    private val job: CompletableJob = Job()

    /**
     * super builds the bottom sheet dialog; on API 27 (O_MR1) and above its window background is
     * replaced before it is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = super.onCreateDialog(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setWhiteNavigationBar(dialog)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.valet_bottom_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before onCreateDialog builds the dialog, so the theme
        // reaches it; with isCancelable false, back presses and outside taps do not close the
        // sheet.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        isCancelable=false
    }

    override fun onResume() {
        super.onResume()
        // On tablets the window takes a fixed width from dimens and wraps its height; the cast
        // works because a window's attributes are WindowManager.LayoutParams, only held here
        // through the wider type.
        if (resources.getBoolean(R.bool.is_tablet)) {
            val params: ViewGroup.LayoutParams = dialog!!.window!!.attributes
            params.width = resources.getDimensionPixelSize(R.dimen.reserve_bottom_dialog_width)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window!!.attributes = params as WindowManager.LayoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onShow runs after the frame is inflated, so a subclass can call addContent from it.
        onShow()
        // ACTION_DOWN on the content frame or title bar hides the keyboard; returning false leaves
        // the touch unconsumed, so children still receive clicks.
        requireView().findViewById<FrameLayout>(R.id.cost).setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils().hideKeyBoard(v)
                }
                return false
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.title_bar).setOnTouchListener (object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils().hideKeyBoard(v)
                }
                return false
            }
        })
        // The cancel icon calls dismiss directly, so overrides of onNegativeButtonClicked do not
        // run for it.
        requireView().findViewById<AppCompatImageView>(R.id.cancel_action).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.negative_button).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                onNegativeButtonClicked()
            }
        })
    }

    // Window background with a black layer inset below the screen height, behind the navigation bar
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    private fun setWhiteNavigationBar(dialog: Dialog?) {
        val window = dialog?.window

        window?.let {
            // The display height in pixels becomes the top inset of the black layer.
            val dm = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(dm)

            val backgroundDrawable = GradientDrawable()
            val navigationBarDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.BLACK)

            }

            val layers = arrayOf<Drawable>(backgroundDrawable, navigationBarDrawable)
            val windowBackground = LayerDrawable(layers)

            // Layer 1 starts heightPixels down, so on a 1920 px tall display the black fill begins
            // at y=1920, below the screen content; layer 0 has no color set.
            windowBackground.setLayerInsetTop(1, dm.heightPixels)
            it.setBackgroundDrawable(windowBackground)
        }
    }

    /**
     * A null title hides the whole title bar; a null secondaryTitle leaves that text as the layout
     * sets it.
     */
    internal fun addContent(view: View, title: String?, secondaryTitle: String?){
        requireView().findViewById<FrameLayout>(R.id.cost).addView(view)
        if(title==null) {
            requireView().findViewById<RelativeLayout>(R.id.title_bar).visibility = View.GONE
        }
        else{
            requireView().findViewById<TextView>(R.id.title).text = title
        }
        if(secondaryTitle!=null) {
            requireView().findViewById<TextView>(R.id.title_secondary).text = secondaryTitle
        }
        // This is the only place the positive button gets a listener, so it does nothing until
        // addContent is called.
        requireView().findViewById<TextView>(R.id.positive_button).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onPositiveButtonClicked()
            }
        })
    }

    override fun dismiss() {
        // Cancelling the job here stops coroutines before the fragment is removed.
        job.cancel()
        super.dismiss()
    }

    override fun onDestroy() {
        // A fragment destroyed without dismiss(), e.g. with its activity, stops its coroutines too.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Both button defaults only dismiss; subclasses override them to act on the choice.
     */
    open fun onNegativeButtonClicked(){
        dismiss()
    }

    open fun onPositiveButtonClicked(){
        dismiss()
    }

    abstract fun onShow()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onDialogResult(requestCode, resultCode, data)
    }

    /**
     * Results pass straight to onPermissionResult, whose default does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        onPermissionResult(requestCode, permissions, grantResults)
    }

    open fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    open fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object{
        const val SINGLE_POSITIVE = 0
        const val POSITIVE_NEGATIVE = 1
        const val SINGLE_NEGATIVE = 2
        const val NO_BUTTONS = 3
    }
}
