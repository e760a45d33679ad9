/*
 * Shows a read-only details screen for one past parking entry by reusing the add-entry layout: it
 * hides the entry-only controls and shows the history section instead. showView must run first,
 * because it sets the content view and stores the activity and root view that every other method
 * dereferences with !!. populateData then fills the form, timeline and date from a Car, and
 * refreshImages fills the horizontal image strip. The add_new_entry button is relabelled as a
 * restore action that asks the interactor to update the status, and onRestoreEntryResponse then
 * returns a restored result and closes the screen.
 */
package com.app.inrestovalet.riblet.master.historydetails

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetImagePreviewAdapter
import com.app.inrestovalet.adapter.ValetTimelineAdapter
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.convertISOStringToMillis
import com.app.inrestovalet.data.Timeline
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.master.addentry.CarFieldView
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Listens for its own button clicks and forwards data-changing work to mInteractor, which in turn
 * calls populateData, refreshImages and onRestoreEntryResponse.
 */
class HistoryDetailsView(
    val mInteractor: HistoryDetailsInteractor
) : BaseView(), View.OnClickListener {

    private var mTimelineAdapter: ValetTimelineAdapter? = null
    /**
     * The activity's content frame, set in showView; every lookup in this class goes through it.
     */
    private var mView: View? = null
    private var mActivity: ValetActivity? = null
    private var mCarFieldView: CarFieldView? = null
    private val mDateDisplayFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
    /**
     * The full weekday name, shown instead of the word "today" for entries picked up on another
     * day.
     */
    private val mDayDisplayFormat: SimpleDateFormat = SimpleDateFormat("EEEE", Locale.US)

    fun showView(activity: ValetActivity) {
        mActivity = activity
        // The layout must be set before any findViewById call, because initializeViews looks up
        // views in it.
        activity.setContentView(R.layout.activity_add_entry)
        mView = activity.findViewById<View>(android.R.id.content)
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        val view: NestedScrollView = mActivity!!.findViewById<View>(R.id.add_entry_form_view) as NestedScrollView
        onTouchOutside(view)
        val vehicleInfoLayout = mView!!.findViewById<View>(R.id.vehicle_info_layout) as RelativeLayout
        vehicleInfoLayout.visibility = View.GONE
        val premiumDriver = mView!!.findViewById<View>(R.id.pd_layout) as View
        premiumDriver.visibility = View.GONE
        val addPhoto = mView!!.findViewById<View>(R.id.add_photo) as RelativeLayout
        addPhoto.visibility = View.GONE
        val scan = mView!!.findViewById<View>(R.id.scan) as Button
        scan.visibility = View.GONE
        // The empty lambda means this screen reacts to nothing CarFieldView reports back; the car
        // number is only set later, from populateData.
        mCarFieldView = CarFieldView(mView!!) {}
        mCarFieldView!!.initialize()
        // The timeline starts empty and gets its rows from populateData through setData.
        mTimelineAdapter = ValetTimelineAdapter(mActivity as AppCompatActivity, ArrayList<Timeline>())
        val timeline = mView!!.findViewById<View>(R.id.timeline_list) as RecyclerView
        timeline.adapter = mTimelineAdapter
        // Disabling nested scrolling lets the list scroll together with the enclosing
        // NestedScrollView instead of scrolling on its own.
        timeline.isNestedScrollingEnabled = false
        timeline.layoutManager = LinearLayoutManager(mView!!.context, LinearLayoutManager.VERTICAL, false)
        val customerInputs = mView!!.findViewById<View>(R.id.customer_details_layout) as View
        customerInputs.visibility = View.GONE
        val historyDetailsLayout = mView!!.findViewById<View>(R.id.history_details_layout) as View
        historyDetailsLayout.visibility = View.VISIBLE
        val carNumberCheck = mView!!.findViewById<View>(R.id.car_number_check) as Button
        carNumberCheck.visibility = View.GONE
        val entryText = mView!!.findViewById<View>(R.id.entry_text) as TextView
        entryText.text = mActivity!!.resources.getString(R.string.parking_details)
        val addNewEntry = mView!!.findViewById<View>(R.id.add_new_entry) as Button
        addNewEntry.visibility = View.GONE
        // This is the same button as addNewEntry, which was just set to GONE, so it becomes
        // visible only in the preference branch below; otherwise it stays hidden and disabled.
        val restoreEntry = mView!!.findViewById<View>(R.id.add_new_entry) as Button
        restoreEntry.text = mActivity!!.resources.getText(R.string.restore_entry)
        // The restore button is shown and enabled by a boolean preference. Its key is the
        // restore_entry string resource text, so changing that string changes the key.
        if (ValetApplication.getInstance()
                .getSharedPreferenceBoolean(mActivity!!.resources.getString(R.string.restore_entry))
        ) {
            restoreEntry.visibility = View.VISIBLE
            (mView!!.findViewById<View>(R.id.add_new_entry) as Button).isEnabled = true
            (mView!!.findViewById<View>(R.id.add_new_entry) as Button).setBackgroundDrawable(mActivity!!.resources.getDrawable(R.drawable.light_green_button_selector))
        } else {
            (mView!!.findViewById<View>(R.id.add_new_entry) as Button).isEnabled = false
            (mView!!.findViewById<View>(R.id.add_new_entry) as Button).setBackgroundColor(
                ContextCompat.getColor(
                    mActivity as AppCompatActivity,
                    R.color.gray
                )
            )
        }
        initImageAdapter()
        // The progress overlay stays up until populateData hides it once the entry data has
        // arrived.
        showProgress(true)
    }

    /**
     * close_screen goes back and add_new_entry starts a restore; onClick has no branch for
     * add_entry_form.
     */
    private fun initializeListeners() {
        (mView!!.findViewById<View>(R.id.add_new_entry) as Button).setOnClickListener(this)
        (mView!!.findViewById<View>(R.id.add_entry_form) as RelativeLayout).setOnClickListener(this)
        (mView!!.findViewById<View>(R.id.close_screen) as ImageButton).setOnClickListener(this)
    }

    private fun initImageAdapter() {
        val imagesRecyclerView = mView!!.findViewById<View>(R.id.images_list) as RecyclerView
        // The strip starts empty and refreshImages fills it later; tapping a thumbnail opens the
        // image screen at that thumbnail's position.
        val imagesAdapter = ValetImagePreviewAdapter(ArrayList(), object : ValetImagePreviewAdapter.ImagePreviewAdapterCallback {
            override fun onClick(item: CarImage, position: Int) {
                mInteractor.showImageActivity(mActivity!!, item.localId, position, false)
            }
            override fun onDelete(item: CarImage) {
            }
        }, false)
        imagesRecyclerView.adapter = imagesAdapter
        imagesRecyclerView.isNestedScrollingEnabled = false
        // The images are laid out horizontally and do not scroll on their own, for the same reason
        // as the timeline.
        imagesRecyclerView.layoutManager = LinearLayoutManager(mView!!.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun populateData(data: Car) {
        val cal: Calendar = Calendar.getInstance()
        // pickupTime is parsed from its ISO string into millis, so the date line can compare it
        // with the current day.
        cal.timeInMillis = convertISOStringToMillis(data.pickupTime)
        mCarFieldView!!.setCarNumber(data.carNumSplit)

        var displayPhoneNo: String = data.guestphoneno
        val ccNo: String? = ValetApplication.getInstance().getSharedPreferenceString("phoneNo")
        val numDigits: Int = ValetApplication.getInstance().getSharedPreferenceInt("numDigits")
        // Drop the country code prefix when the stored number carries it
        if (displayPhoneNo.length != numDigits) {
            if (displayPhoneNo.startsWith(ccNo!!.substring(1))) {
                displayPhoneNo = data.guestphoneno.substring(ccNo.length - 1, data.guestphoneno.length)
            }
        }
        (mView!!.findViewById<View>(R.id.customer_name_text) as TextView).text = data.guestname
        (mView!!.findViewById<View>(R.id.phone_number_text) as TextView).text = mActivity!!
            .getResources().getString(
                R.string.phone_text_construct,
                ccNo,
                displayPhoneNo
            )
        // The comments block appears only for non-blank comments, and its title says valuables
        // when anyValuable is set.
        if (data.comments != null && data.comments!!.trim().length > 0) {
            (mView!!.findViewById<View>(R.id.comments_title) as TextView).text =
                mActivity!!.resources.getString(if (data.anyValuable) R.string.valuables_in_car else R.string.customer_comments)
            (mView!!.findViewById<View>(R.id.customer_comments_text) as TextView).text = data.comments
            (mView!!.findViewById<View>(R.id.comments_layout) as LinearLayout).visibility = View.VISIBLE
        }
        mTimelineAdapter!!.setData(data.timeline)

        // The separator is needed only when both the premium label and the vehicle type will be
        // shown.
        if (data.premium == 1 && data.vType != 0) {
            mView!!.findViewById<View>(R.id.info_view_separator).visibility = View.VISIBLE
        }
        if (data.premium == 1) {
            val premiumLabel = mView!!.findViewById<View>(R.id.premium) as TextView
            premiumLabel.visibility = View.VISIBLE
        }
        if (data.vType != 0) {
            // Types 1 to 3 set the text and the top icon. Any other non-zero type still makes the
            // view visible with the layout's own text.
            when (data.vType) {
                1 -> {
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).text =
                        mActivity!!.resources.getString(R.string.hatchback)
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.hatchback_1,
                        0,
                        0
                    )
                }
                2 -> {
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).text =
                        mActivity!!.resources.getString(R.string.sedan)
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.sedan_1,
                        0,
                        0
                    )
                }
                3 -> {
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).text =
                        mActivity!!.resources.getString(R.string.suv)
                    (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.suv_1,
                        0,
                        0
                    )
                }
            }
            (mView!!.findViewById<View>(R.id.vehicle_type) as TextView).visibility = View.VISIBLE
        }
        setDateToTextView(cal)
        // Hiding the progress last means the overlay covers the form until every field above has
        // been filled.
        showProgress(false)
    }

    /**
     * The date reads "today" when the pickup falls on the current calendar day, otherwise the
     * weekday name, followed by the dd/MM/yyyy date.
     */
    private fun setDateToTextView(cal: Calendar) {
        (mView!!.findViewById<View>(R.id.entry_description) as TextView).text = mActivity!!
            .getResources().getString(
                R.string.date_text_construct,
                (if (cal[Calendar.DAY_OF_MONTH] == Calendar.getInstance()[Calendar.DAY_OF_MONTH] &&
                    cal[Calendar.MONTH] == Calendar.getInstance()[Calendar.MONTH] &&
                    cal[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR]
                ) mActivity!!.resources.getString(R.string.today) else mDayDisplayFormat.format(
                    Date(cal.timeInMillis)
                )),
                mDateDisplayFormat.format(Date(cal.timeInMillis))
            )
    }

    fun refreshImages(list: ArrayList<CarImage>) {
        // An empty list hides the whole image section and leaves the adapter as it was.
        if (list.isEmpty()) {
            mView!!.findViewById<ConstraintLayout>(R.id.valet_images_layout).visibility = View.GONE
            return
        }
        // The adapter set in initImageAdapter is reused here, so that method must have run first
        // or the cast fails.
        val imagesRecyclerView = mView!!.findViewById<View>(R.id.images_list) as RecyclerView
        (imagesRecyclerView.adapter as ValetImagePreviewAdapter).setData(list)
    }

    fun showProgress(show: Boolean) {
        (mView!!.findViewById<View>(R.id.progress_view) as RelativeLayout).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (view?.id) {
            R.id.add_new_entry -> {
                // The progress overlay stays up until onRestoreEntryResponse hides it.
                showProgress(true)
                mInteractor.updateStatus()
            }
            R.id.close_screen -> {
                mActivity!!.onBackPressed()
            }
        }
    }

    /**
     * Called once the restore has finished; the result code tells the calling activity that the
     * entry was restored before this screen closes.
     */
    fun onRestoreEntryResponse() {
        showProgress(false)
        ValetApplication.getInstance().showSuccessToast(
            mActivity!!,
            mActivity!!.resources.getString(R.string.restore_success)
        )
        mActivity!!.setResult(StringConstants.RESULT_CODE_DATA_RESTORED)
        mActivity!!.finish()
    }
}
