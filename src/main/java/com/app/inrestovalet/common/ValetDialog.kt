/*
 * Shows a modal dialog for one Car that serves four flows, chosen by mType: editing the car's
 * status and pickup driver, checking out with a four-digit pin, requesting a car directly, and
 * requesting a car by pin. mType, mData and mCallback must be set before the dialog is created,
 * because onCreate and initializeViews read them to decide which panel goes into the dialog_layout
 * container. Pin digits come from ValetKeyboardView through onKey, and a full pin reaches
 * mCallback.verifyOtp through the text watcher and onTextChanged. The host answers through
 * onOtpResponse, onOtpValidationResponse or onStatusCheck, which change which views are visible
 * and may lead to updateStatus; status edits leave through onStatusChange when the button is
 * clicked.
 */
package com.app.inrestovalet.common

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetRadioListAdapter
import com.app.inrestovalet.adapter.ValetSpinnerAdapter
import com.app.inrestovalet.common.Utils.constructCarNumber
import com.app.inrestovalet.common.Utils.getParkingLot
import com.app.inrestovalet.common.Utils.getStatusText
import com.app.inrestovalet.common.Utils.getStatusValue
import com.app.inrestovalet.common.Utils.getValetDriverPosition
import com.app.inrestovalet.common.ValetDialog.DialogType.*
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.ParkingLot

import java.util.ArrayList

/**
 * Each of these properties runs findViewById on the receiver every time it is read, so nothing is
 * cached. They work on any inflated view that holds the id, such as checkoutView.
 */
private val View.otp_pin: EditText get() = findViewById(R.id.otp_pin)
private val View.otp_progress: View get() = findViewById(R.id.otp_progress)
private val View.otp_response_icon: View get() = findViewById(R.id.otp_response_icon)
private val View.otp_response_text: TextView get() = findViewById(R.id.otp_response_text)
private val View.otp_response_layout: View get() = findViewById(R.id.otp_response_layout)
private val View.otp_layout: View get() = findViewById(R.id.otp_layout)
private val View.otp_layout_progress: View get() = findViewById(R.id.otp_layout_progress)

/**
 * One instance handles all the callbacks it registers: clicks, driver spinner selection, status
 * radio changes, pin text changes and custom keyboard presses.
 */
class ValetDialog(mActivity: Activity): Dialog(mActivity),
        View.OnClickListener ,AdapterView.OnItemSelectedListener, ValetRadioListAdapter.ListDialogInteractionListener,
        ValetTextWatcher.TextChangedListener, ValetKeyboardView.KeyboardListener {


    // These are lateinit, so reading them before they are set throws. Set all three before the
    // dialog is shown, since onCreate reads mType and mData right away.
    lateinit var mCallback: ValetDialogCallback
    lateinit var mType: DialogType
    lateinit var mData: Car
    // Kotlin already generates setMCallback, setMType and setMData on the JVM for the properties
    // above. The @JvmName renames keep these explicit setters from clashing with those signatures.
    @JvmName("mCallbackSet") fun setMCallback(callback: ValetDialogCallback) { mCallback = callback }
    @JvmName("mTypeSet") fun setMType(type: DialogType) { mType = type }
    @JvmName("mDataSet") fun setMData(data: Car) { mData = data }
    // This activity is used to inflate layouts, look up resources and colours, and show toasts.
    private val mActivity: Activity = mActivity
    private lateinit var mView: View
    private var mStatusListAdapter: ValetRadioListAdapter? = null
    private var mPickupDriverAdapter: ValetSpinnerAdapter? = null
    // Both statusView and checkoutView are inflated for every type, but only one is added to the
    // container. dataView lives inside checkoutView.
    private lateinit var checkoutView: View
    private lateinit var statusView: View
    private lateinit var dataView: View
    // The listener hides the soft keyboard and returns true, which consumes the touch on the pin
    // field. Digits can then only come in through the custom keyboard and onKey.
    private val exitSoftKeyBoard =
            View.OnTouchListener { view, _ ->
                KeyboardUtils().hideKeyBoard(view)
                true
            }


    // Custom keyboard codes: "-2" is ignored, "-5" deletes the last digit
    override fun onKey(text: String) {
        if (text == ValetKeyboardView.KEY_CODE_DECIMAL)
            return
        if (text == ValetKeyboardView.KEY_CODE_DELETE) {
            // The last character is removed by rebuilding the text, so "123" becomes "12". Setting
            // the text counts as a pin change, so the result views are reset through
            // onTextChanged.
            val edit = (checkoutView.otp_pin.text)

            if (edit.isNotEmpty()) {
                val length = checkoutView.otp_pin.length()
                val sb = SpannableStringBuilder(checkoutView.otp_pin.text)
                sb.replace(length - 1, length, "")
                checkoutView.otp_pin.text = sb
            }

        } else {
            // Appending the fourth digit makes the pin length exactly four, which starts
            // verification.
            checkoutView.otp_pin.append(text)
        }
    }

    // Only a length of exactly four starts verification. Any other length, including zero or a
    // fifth digit, hides progress, the result and dataView. For example, "1234" calls verifyOtp,
    // and "123" resets the panel.
    override fun onTextChanged(s: Editable, editext: EditText) {

        if (s.toString().length == 4) {

            if (mType == DialogType.REQUEST_CAR || mType == DialogType.REQUEST_CAR_BY_OTP) {
                // The connectivity check applies only to the two request flows; checkout goes on
                // to the callback without it. Clearing the pin means the guest has to enter all
                // four digits again.
                if (!NetworkRequestQueue.sInstance.isNetworkConnected()) {
                    checkoutView.findViewById<EditText>(R.id.otp_pin).text.clear()
                    ValetApplication.getInstance().showFailureToast(mActivity,mActivity.resources.getString(R.string.internet_error))
                    return
                }
            }
            // The progress indicator stays visible until the host calls onOtpResponse or
            // onOtpValidationResponse, both of which hide it.
            checkoutView.otp_progress.visibility = View.VISIBLE
            mCallback.verifyOtp(mData, s.toString())
        } else {
            checkoutView.otp_progress.visibility = View.GONE
            checkoutView.otp_response_icon.visibility = View.GONE
            checkoutView.otp_response_text.visibility = View.GONE
            checkoutView.otp_response_layout.visibility = View.INVISIBLE
            dataView.visibility = View.GONE
        }
    }


    // requestWindowFeature must be called before setContentView, or Android throws. Views are
    // built before listeners are attached, because initializeListeners looks up views in mView.
    // Touches outside the dialog do not cancel it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mView = LayoutInflater.from(mActivity).inflate(R.layout.valet_dialog_layout, null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)

        setContentView(this@ValetDialog.mView)
        initializeViews()
        initializeListeners()
    }


    // populateData fills the header from mData first. The when block then labels the button and
    // binds one panel for each of the four dialog types.
    private fun initializeViews() {
        populateData(mView)
        mView.findViewById<ImageView>(R.id.close_dialog).visibility = View.VISIBLE
        statusView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_status_layout, null)
        checkoutView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_checkout_layout, null)

        dataView = checkoutView.findViewById<View>(R.id.data_layout)
        dataView.visibility = View.GONE


        when (mType) {
            STATUS -> {
                mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getText(R.string.save)
                bindStatusLayout()
            }
            CHECKOUT -> {
                mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getText(R.string.check_out)
                checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).text = mActivity.resources.getText(R.string.enter_otp)
                bindOtpLayout()
                // When requestedSrc is 3, the stored pin is prefilled and the field is locked. The
                // cursor is moved to the end of the pin. This runs after bindOtpLayout has
                // attached the text watcher to the field.
                if (mData.requestedSrc == 3) {
                    checkoutView.otp_pin.setText(mData.otp)
                    checkoutView.otp_pin.setSelection(mData.otp.length)
                    checkoutView.otp_pin.isEnabled = false
                }
            }
            REQUEST_CAR -> {
                checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).text = mActivity.resources.getText(R.string.otp_request_car)
                bindOtpLayout()
            }
            // In this flow no car is known yet, so the car number view shows a title and the guest
            // details and parking tag are hidden. The car's details appear in dataView once a pin
            // is validated.
            REQUEST_CAR_BY_OTP -> {
                checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).text = mActivity.resources.getText(R.string.otp_request_car)
                mView.findViewById<TextView>(R.id.car_number).text = mActivity.resources.getText(R.string.request_car)
                mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getText(R.string.validate_otp)
                mView.findViewById<TextView>(R.id.customer_details_text).visibility = View.GONE
                mView.findViewById<TextView>(R.id.parking_lot).visibility = View.GONE
                bindOtpLayout()
            }
        }
    }

    // Used for the dialog header and also for dataView after a pin is validated. Both layouts must
    // contain the same view ids.
    private fun populateData(view: View) {
        var guestNumber = mData.guestphoneno
        val phoneNumber = ValetApplication.getInstance().getSharedPreferenceString("phoneNo")
        val phoneNumberLength = ValetApplication.getInstance().getSharedPreferenceInt("numDigits")
        // Strip the stored dialing prefix when the guest number doesn't have the local digit count
        if (guestNumber.length != phoneNumberLength && guestNumber.startsWith(phoneNumber!!.substring(1))) {
            // Worked example: phoneNo is "+12", numDigits is 7 and the guest number is
            // "125550001". The length 9 is not 7, and the number starts with "12", so substring(2)
            // gives "5550001".
            guestNumber = mData.guestphoneno.substring(phoneNumber.length-1, mData.guestphoneno.length)
            
        }
        view.findViewById<TextView>(R.id.car_number).text = constructCarNumber(mData.carNumSplit)
        view.findViewById<TextView>(R.id.customer_details_text).text = mActivity.resources.getString(R.string.customer_details_construct, guestNumber, mData.guestname)
        view.findViewById<TextView>(R.id.car_number).isSelected = true
        view.findViewById<TextView>(R.id.customer_details_text).isSelected = true

        // The parking tag shows only when pLot is non-empty and the resolved lot's name is not the
        // unassigned label. The tag's background shape is recoloured with the lot's colour string,
        // which Color.parseColor must be able to parse.
        val parkingTagData:ParkingLot? = getParkingLot(mData.pLot)
        if (mData.pLot!=null && (mData.pLot?.isNotEmpty() as Boolean) && parkingTagData?.name!=mActivity.resources.getString(R.string.unassigned)) {

            view.findViewById<TextView>(R.id.parking_lot).text = parkingTagData?.shortName
            (view.findViewById<TextView>(R.id.parking_lot).background as GradientDrawable).setColor(Color.parseColor(parkingTagData?.color))
        } else
            view.findViewById<TextView>(R.id.parking_lot).visibility = View.GONE

    }

    // Only the close icon and the main button get click listeners here. What the button does
    // depends on mType in onClick.
    private fun initializeListeners() {
        mView.findViewById<ImageView>(R.id.close_dialog).setOnClickListener(this@ValetDialog)
        mView.findViewById<Button>(R.id.dialog_button).setOnClickListener(this@ValetDialog)

    }

    // Clears the container, then builds a radio list of statuses with the car's current status
    // selected. It also builds a driver spinner from the configured employee drivers, with the
    // car's pDriver selected.
    private fun bindStatusLayout() {
        mView.findViewById<LinearLayout>(R.id.dialog_layout).removeAllViews()

        mStatusListAdapter = ValetRadioListAdapter(mActivity, this@ValetDialog)

            statusView.findViewById<RecyclerView>(R.id.radio_recyclerview).setHasFixedSize(false)
        statusView.findViewById<TextView>(R.id.driver_text).text = mActivity.resources.getText(R.string.picked_by)
        statusView.findViewById<RecyclerView>(R.id.radio_recyclerview).isNestedScrollingEnabled = false
        statusView.findViewById<RecyclerView>(R.id.radio_recyclerview).layoutManager = LinearLayoutManager(this@ValetDialog.mView.context, LinearLayoutManager.VERTICAL, false)
        statusView.findViewById<RecyclerView>(R.id.radio_recyclerview).adapter = mStatusListAdapter
        mStatusListAdapter?.setSelectedItem(getStatusText(mActivity, mData.status))

        mPickupDriverAdapter = ValetSpinnerAdapter(mActivity, arrayListOf())
        val dialogSpinner = statusView.findViewById<Spinner>(R.id.valet_driver_spinner)
        dialogSpinner.adapter = mPickupDriverAdapter
        mPickupDriverAdapter?.setData(ValetApplication.getInstance().getValetConfig().employeeDrivers as ArrayList<Any>)

        dialogSpinner.setSelection(getValetDriverPosition(mData.pDriver))
        // The selected position is also stored in the adapter, because onClick and onItemSelected
        // read the choice from the adapter rather than from the spinner.
        mPickupDriverAdapter?.setSelectedPosition(getValetDriverPosition(mData.pDriver))
        dialogSpinner.onItemSelectedListener = this@ValetDialog

        mView.findViewById<LinearLayout>(R.id.dialog_layout).addView(statusView)

    }

    // For REQUEST_CAR, pin entry is hidden, a loading layout is shown and the button is hidden
    // until onStatusCheck answers. For CHECKOUT and REQUEST_CAR_BY_OTP, the watcher and the touch
    // handler that blocks the keyboard are attached now. Every type gets the keyboard listener.
    private fun bindOtpLayout() {
        mView.findViewById<LinearLayout>(R.id.dialog_layout).removeAllViews()
        if (mType == REQUEST_CAR) {
            checkoutView.otp_layout.visibility = View.GONE
            checkoutView.findViewById<ValetKeyboardView>(R.id.keyboardview).visibility=View.GONE
            checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).visibility = View.GONE
            checkoutView.otp_response_layout.visibility = View.INVISIBLE
            checkoutView.otp_layout_progress.visibility = View.VISIBLE
            mView.findViewById<Button>(R.id.dialog_button).visibility = View.GONE
            mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getString(R.string.close)
        }
        else
        if (mType == CHECKOUT || mType==REQUEST_CAR_BY_OTP) {
            checkoutView.otp_pin.addTextChangedListener(ValetTextWatcher(checkoutView.otp_pin, this@ValetDialog))
            checkoutView.otp_pin.setOnTouchListener(exitSoftKeyBoard)
        }
        checkoutView.findViewById<ValetKeyboardView>(R.id.keyboardview).setMListener(this@ValetDialog)


        mView.findViewById<LinearLayout>(R.id.dialog_layout).addView(checkoutView)
    }



    // super.show runs first so the window exists with its attributes. Then the window is given a
    // transparent background, wrap-content size, centred placement and half-strength dimming.
    override fun show() {
        super.show()
        val params = WindowManager.LayoutParams()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copying the current attributes keeps every field that the next lines do not override.
        params.copyFrom(window?.attributes)
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        params.dimAmount = 0.5f
        window?.attributes = params
    }

    // The host's answer for REQUEST_CAR; it replaces mData with the checked car. A dropped or
    // collected car opens pin entry and relabels the button. Any other status reports that the car
    // is already requested, and the button then just closes the dialog.
    fun onStatusCheck(item: Car) {
        this@ValetDialog.mData = Car()
        this@ValetDialog.mData = item
        mView.findViewById<Button>(R.id.dialog_button).visibility = View.VISIBLE
        checkoutView.otp_layout_progress.visibility = View.GONE
        if (item.status == Car.STATUS_DROPPED || item.status==Car.STATUS_COLLECTED) {
            checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).visibility = View.VISIBLE
            checkoutView.otp_layout.visibility = View.VISIBLE
            checkoutView.findViewById<ValetKeyboardView>(R.id.keyboardview).visibility=View.VISIBLE
            checkoutView.otp_response_layout.visibility = View.INVISIBLE
            mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getText(R.string.request_car)
            // The watcher is attached here because bindOtpLayout skips it for REQUEST_CAR.
            checkoutView.otp_pin.addTextChangedListener(ValetTextWatcher(checkoutView.otp_pin, this@ValetDialog))
            checkoutView.otp_pin.setOnTouchListener(exitSoftKeyBoard)

        } else {
            checkoutView.otp_response_layout.visibility = View.VISIBLE
            checkoutView.otp_response_icon.visibility = View.VISIBLE
            checkoutView.otp_response_text.visibility = View.VISIBLE
            checkoutView.otp_response_icon.setBackgroundResource(R.drawable.valid_pin_icon)
            checkoutView.otp_response_text.setTextColor(ContextCompat.getColor(mActivity, R.color.light_green))
            checkoutView.otp_response_text.text = mActivity.resources.getString(R.string.car_requested_already)
        }
    }

    // Handles the host's result for a verifyOtp call. On success it locks the pin and the button,
    // shows progress again, and calls updateStatus with mData after DELAY_IN_MILLIS. On failure
    // the pin stays editable, and deleting a digit clears the red result through onTextChanged.
    fun onOtpResponse(value: Boolean, responseText:String) {
        checkoutView.otp_progress.visibility = View.GONE
        checkoutView.otp_response_icon.visibility = View.VISIBLE
        checkoutView.otp_response_text.visibility = View.VISIBLE
        checkoutView.otp_response_layout.visibility = View.VISIBLE
        checkoutView.otp_response_text.text = responseText


        if (value) {
            checkoutView.otp_response_icon.setBackgroundResource(R.drawable.valid_pin_icon)
            checkoutView.otp_response_text.setTextColor(ContextCompat.getColor(mActivity, R.color.light_green))
            mView.findViewById<Button>(R.id.dialog_button).isEnabled = false
            checkoutView.otp_progress.visibility = View.VISIBLE
            checkoutView.otp_pin.isEnabled=false

            // Handler() with no arguments binds to the calling thread's looper, so this method
            // must run on a looper thread such as the main thread.
            Handler().postDelayed({
                mCallback.updateStatus(mData)

            }, StringConstants.DELAY_IN_MILLIS)

        } else {
            checkoutView.otp_response_icon.setBackgroundResource(R.drawable.invalid_pin_icon)
            checkoutView.otp_response_text.setTextColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_dark))

        }
    }

    // The REQUEST_CAR_BY_OTP result: a non-null car has been found for the pin. A car that is
    // neither dropped nor collected ends in an already-requested message with a close button.
    // Otherwise the car's details fill dataView and the button offers the request.
    fun onOtpValidationResponse(car:Car?) {

        checkoutView.otp_progress.visibility = View.GONE
        checkoutView.otp_response_icon.visibility = View.VISIBLE
        checkoutView.otp_response_text.visibility = View.VISIBLE
        checkoutView.otp_response_layout.visibility = View.VISIBLE

        if (car!=null) {
            mData = car
            checkoutView.otp_response_icon.setBackgroundResource(R.drawable.valid_pin_icon)
            checkoutView.otp_response_text.setTextColor(ContextCompat.getColor(mActivity, R.color.light_green))

            if (mData.status != Car.STATUS_DROPPED && mData.status != Car.STATUS_COLLECTED) {
                checkoutView.otp_layout.visibility = View.GONE
                checkoutView.findViewById<ValetKeyboardView>(R.id.keyboardview).visibility=View.GONE
                checkoutView.findViewById<TextView>(R.id.dialog_check_out_text).visibility = View.GONE
                checkoutView.otp_response_text.text = mActivity.resources.getString(R.string.car_requested_already)
                mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getString(R.string.close)
                dataView.visibility = View.GONE
                return
            }
            checkoutView.otp_response_text.text = mActivity.resources.getString(R.string.valid_pin)
            mView.findViewById<Button>(R.id.dialog_button).text = mActivity.resources.getString(R.string.request_car)
            dataView.visibility = View.VISIBLE
            populateData(dataView)
            // dataView holds its own copy of the close icon from the header layout, so that copy
            // is hidden here.
            dataView.findViewById<ImageView>(R.id.close_dialog).visibility = View.INVISIBLE

        } else {
            // A rejected pin drops any car an earlier pin validated, so the button requests nothing.
            mData = Car()
            checkoutView.otp_response_text.text = mActivity.resources.getString(R.string.invalid_pin)
            checkoutView.otp_response_icon.setBackgroundResource(R.drawable.invalid_pin_icon)
            checkoutView.otp_response_text.setTextColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_dark))

        }
    }

    // The close icon always dismisses. What the main button does depends on mType.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_dialog -> {
                this@ValetDialog.dismiss()
            }
            R.id.dialog_button -> {
                when (mType) {
                    STATUS -> {
                        // The status check uses the selected status's text, so the rule holds for
                        // every status except unassigned and return to parking. When the
                        // restaurant config makes a driver mandatory, position 0 in the driver
                        // list blocks the save with a toast and marks the spinner's container as
                        // in error.
                        if (getStatusText(mActivity, getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)) != mActivity.resources.getString(R.string.unassigned) && getStatusText(mActivity, getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)) != mActivity.resources.getString(R.string.return_to_parking)) {
                            if (RestaurantConfig(ValetApplication.getInstance()).driverMandatory == 1) {
                                if (mPickupDriverAdapter?.getSelectedPosition() == 0) {

                                    ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.valet_driver_error))

                                    ((statusView.findViewById<Spinner>(R.id.valet_driver_spinner)).parent as ValetRelativeLayout).setError(true)
                                    return
                                }
                            }
                        }

                        // isStatusChanged and oldStatus must be read before status is overwritten
                        // on the next line. If the order is swapped, both describe the new status.
                        val isStatusChanged = mData.status != getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)
                        mData.oldStatus = mData.status
                        mData.status = getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)
                        // ispDriverAssigned is set to true only when the chosen driver's id
                        // differs from the stored one. It is never set back to false here.
                        if(mData.pDriver != (mPickupDriverAdapter?.getSelectedItem() as Employee)._id) {
                            mData.ispDriverAssigned = true
                        }
                        mData.pDriver = (mPickupDriverAdapter?.getSelectedItem() as Employee)._id
                        mCallback.onStatusChange(mData, isStatusChanged)
                        this@ValetDialog.dismiss()
                    }
                    CHECKOUT -> {
                        // The checkout button never completes the checkout; only a verified pin
                        // does, through onOtpResponse and then updateStatus.
                        ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.otp_error))
                    }
                    REQUEST_CAR -> {
                        // A dropped or collected car means a pin is still expected, so the click
                        // only shows the pin error. Any other status has already been requested,
                        // so the click closes the dialog.
                        if (mData.status == Car.STATUS_DROPPED||mData.status==Car.STATUS_COLLECTED) {
                            ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.otp_error))
                        } else
                            this@ValetDialog.dismiss()
                    }
                    REQUEST_CAR_BY_OTP -> {
                        // An empty guest phone number stops the request with the pin error toast.
                        // Otherwise a dropped or collected car is passed to updateStatus, and any
                        // other status just closes the dialog.
                        if (mData.guestphoneno == "") {
                            ValetApplication.getInstance().showFailureToast(mActivity, mActivity.resources.getString(R.string.otp_error))
                        } else {
                            if (mData.status == Car.STATUS_DROPPED || mData.status ==Car.STATUS_COLLECTED )
                                mCallback.updateStatus(mData)
                            else
                                this@ValetDialog.dismiss()
                        }
                    }
                }
            }
        }
    }


    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    // Picking a driver clears the spinner's error and records the position in the adapter. Picking
    // a real driver while the status is unassigned or return to parking moves the radio selection
    // to the status text for value 1 and redraws the list.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.valet_driver_spinner -> {
                ((statusView.findViewById<Spinner>(R.id.valet_driver_spinner)).parent as ValetRelativeLayout).setError(false)
                mPickupDriverAdapter?.setSelectedPosition(position)
                if(position!=0 && (getStatusText(mActivity, getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)) == mActivity.resources.getString(R.string.unassigned) || getStatusText(mActivity, getStatusValue(mActivity, mStatusListAdapter?.getSelectedItem()!!)) == mActivity.resources.getString(R.string.return_to_parking))){
                    mStatusListAdapter?.setSelectedItem(getStatusText(mActivity, 1))
                    mStatusListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // Called by the radio list when the status changes. It clears the driver error, and status
    // values 0 or -1 reset the driver spinner to position 0.
    override fun onStatusChanged(changedStatus: Int) {
        ((statusView.findViewById<Spinner>(R.id.valet_driver_spinner)).parent as ValetRelativeLayout).setError(false)

        if (changedStatus == 0 || changedStatus == -1)
            statusView.findViewById<Spinner>(R.id.valet_driver_spinner).setSelection(0)
    }

    // Selects which panel, button label and click behaviour the dialog uses; it must be set
    // through mType before the dialog is created.
    enum class DialogType {
        STATUS,CHECKOUT,REQUEST_CAR,REQUEST_CAR_BY_OTP
    }

    // Implemented by the host. verifyOtp receives the car and the four entered digits, and the
    // host replies through onOtpResponse or onOtpValidationResponse. updateStatus follows an
    // accepted checkout pin or a confirmed request, and onStatusChange follows a saved status
    // edit.
    interface ValetDialogCallback {
        fun onStatusChange(car:Car, isStatusChanged:Boolean)
        fun verifyOtp(car:Car, otp:String)
        fun updateStatus(car:Car)
    }

}
