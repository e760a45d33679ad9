/*
 * Runs the add and edit car entry screen: showView inflates the layout, gets the view models and
 * dialog helper, then fills and wires the form, so it must run before any other method touches the
 * lateinit fields. User actions arrive through onClick, onTextChanged and onItemSelected and are
 * passed to mInteractor as car number checks, phone checks, OCR, photos or a built Car. The
 * interactor answers through fillInfo, populateData, onEntryResponse, refreshImages and
 * setCarNumberFromOcr. Each spinner's selection is held twice, in the Spinner and in its adapter,
 * and validation and buildCarItem read only the adapter's copy.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetImagePreviewAdapter
import com.app.inrestovalet.adapter.ValetSpinnerAdapter
import com.app.inrestovalet.common.KeyboardUtils
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetEdittext
import com.app.inrestovalet.common.ValetRelativeLayout
import com.app.inrestovalet.common.ValetTextWatcher
import com.app.inrestovalet.common.convertMillisToDateTime
import com.app.inrestovalet.data.CarAndUserInfo
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.OutletInfo
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.viewmodel.RestaurantListViewModel
import com.app.inrestovalet.roomdatabase.viewmodel.ValetConfigViewModel
import com.app.inrestovalet.s3utils.S3Utils
import com.app.inrestovalet.s3utils.image.ImageUtils
import com.fenviza.feedback.view.base.ValetAlertDialogHelper
import java.util.Date
import kotlinx.coroutines.launch

/**
 * One instance handles every click, watched text change and spinner selection on the form and
 * tells them apart by view id. mInteractor supplies edit mode and the stored car, and receives the
 * built entry.
 */
class AddEntryView(val mInteractor: AddEntryInteractor) : BaseView(), View.OnClickListener, ValetTextWatcher.TextChangedListener, AdapterView.OnItemSelectedListener {
    lateinit var mActivity: ValetActivity
    lateinit var mView: View
    private lateinit var mCarFieldView: CarFieldView

    private lateinit var mValetConfigViewModel: ValetConfigViewModel
    lateinit var mRestaurantListViewModel: RestaurantListViewModel
    private lateinit var mDropDriverAdapter: ValetSpinnerAdapter
    lateinit var mParkingLotAdapter: ValetSpinnerAdapter
    lateinit var mVisitingOutletAdapter: ValetSpinnerAdapter
    private val mKeyboardUtils: KeyboardUtils = KeyboardUtils()
    /**
     * onImageCapture copies this into the captured image, so it must hold the photo's path before
     * that call.
     */
    var imagePath: String = ""

    var mPFirstInit = true
    var mVFirstInit = true

    /**
     * Starts as the current restaurant's id and changes only when the user picks a visiting
     * outlet; buildCarItem writes it into every car.
     */
    private var mVisitingOutlet: String = RestaurantConfig(ValetApplication.instance).restId

    /**
     * The view models and mHandler are set before initializeViews because the adapter setup and
     * onBackPressed depend on them.
     */
    fun showView(activity: ValetActivity) {
        mActivity = activity
        activity.setContentView(R.layout.activity_add_entry)
        // Every later findViewById searches under this root content frame.
        mView = mActivity.findViewById(android.R.id.content)
        mValetConfigViewModel = ViewModelProviders.of(mActivity).get(ValetConfigViewModel::class.java)
        mRestaurantListViewModel = ViewModelProviders.of(mActivity).get(RestaurantListViewModel::class.java)
        // Passing this as the listener lets the discard dialog's confirmation reach onYesSelected.
        mHandler = ValetAlertDialogHelper(mActivity, this)
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        // The progress overlay stays up until initResources, populateData or a failed entry
        // response hides it.
        showProgress(true)
        val addEntryForm = mView.findViewById<NestedScrollView>(R.id.add_entry_form_view)
        onTouchOutside(addEntryForm)

        val phoneNo = ValetApplication.instance.getSharedPreferenceString("phoneNo")
        val numDigit = ValetApplication.instance.getSharedPreferenceInt("numDigits")

        val phoneNoView = mView.findViewById<ValetEdittext>(R.id.phone_number)
        // Replacing the filter array caps input at the configured digit count; for example,
        // numDigits 10 allows at most 10 characters.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(numDigit)
        phoneNoView.filters = filterArray

        val countryCode: TextView = mView.findViewById(R.id.country_code)
        // The same "phoneNo" preference is compared with "+91" in the phone validation, so it
        // holds the dialing prefix, not a number.
        countryCode.text = phoneNo

        // The callback lets CarFieldView start a car number lookup without a tap on the check
        // button.
        mCarFieldView = CarFieldView(mView) { checkForCarNumber() }
        mCarFieldView.initialize()

        initDriverAdapter()
        initParkingLotAdapter()
        initVisitingOutletAdapter()
        initImageAdapter()

        initPrefBasedResources()

        val form = mView.findViewById<NestedScrollView>(R.id.add_entry_form_view)
        refreshEdittexts(form)
    }

    /**
     * Each config flag counts as on only when it equals exactly 1.
     */
    private fun initPrefBasedResources() {
        val switch = mView.findViewById<Switch>(R.id.mark_parked)
        val doParking = RestaurantConfig(ValetApplication.instance).markParked
        // This default decides later whether a new car is saved as dropped or as collected.
        switch.isChecked = doParking == 1

        val keyTagLayout = mView.findViewById<LinearLayout>(R.id.key_tag_layout)
        keyTagLayout.visibility = if (RestaurantConfig(ValetApplication.instance).keyTag == 1) View.VISIBLE else View.GONE

        val anyValuablesLayout = mView.findViewById<LinearLayout>(R.id.any_valuables_layout)
        anyValuablesLayout.visibility = if (RestaurantConfig(ValetApplication.instance).valuables == 1) View.VISIBLE else View.GONE
    }

    /**
     * The driver list is filled at once from the loaded valet config. isValidInput treats position
     * 0 as no driver chosen.
     */
    private fun initDriverAdapter() {
        mDropDriverAdapter = ValetSpinnerAdapter(mActivity, ArrayList())

        val driverSpinner = mView.findViewById<Spinner>(R.id.valet_driver_spinner)
        driverSpinner.adapter = mDropDriverAdapter

        val drivers = ValetApplication.instance.getValetConfig().employeeDrivers

        mDropDriverAdapter.setData(drivers as ArrayList<Any>)
    }

    private fun initParkingLotAdapter() {
        mParkingLotAdapter = ValetSpinnerAdapter(mActivity, ArrayList())
        val parkingLotSpinner = mView.findViewById<Spinner>(R.id.parking_lot_spinner)
        parkingLotSpinner.adapter = mParkingLotAdapter

        // The observer receives the available lots each time the LiveData changes, while the
        // activity is at least started; the adapter starts empty until then.
        mValetConfigViewModel.getAvailableParkingLotsLive().observe(mActivity, AddEntryParkingLotObserver(this))
    }

    private fun initVisitingOutletAdapter() {
        mVisitingOutletAdapter = ValetSpinnerAdapter(mActivity, ArrayList())
        val visitingOutletSpinner = mView.findViewById<Spinner>(R.id.visiting_outlet_spinner)
        visitingOutletSpinner.adapter = mVisitingOutletAdapter

        // ValetActivity serves as the coroutine scope, so outlet loading runs after this method
        // returns and the outlet spinner starts empty.
        mActivity.launch {
            loadVisitingOutlets(this@AddEntryView)
        }

    }

    /**
     * Reached from the check button and from CarFieldView's callback. With no network a toast is
     * shown; an invalid car number just sends nothing.
     */
    private fun checkForCarNumber() {
        if (NetworkRequestQueue.sInstance.isNetworkConnected) {
            if (mCarFieldView.isValidCarNumber) {
                mInteractor.onCarNumberCheck(mCarFieldView.carNumber.number)
            }
        } else {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.internet_error))
        }
    }

    private fun initImageAdapter() {
        val imageList = mView.findViewById<RecyclerView>(R.id.images_list)

        // refreshImages later reaches this adapter by casting the list's adapter, so it must stay
        // a ValetImagePreviewAdapter.
        val imageAdapter = ValetImagePreviewAdapter(ArrayList(), AddEntryImageCallback(this))

        imageList.adapter = imageAdapter
        // Turning off nested scrolling keeps the horizontal list from fighting the outer
        // NestedScrollView.
        imageList.isNestedScrollingEnabled = false
        imageList.layoutManager = LinearLayoutManager(mView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun initializeListeners() {
        // Both watchers report into onTextChanged, which tells the two fields apart by id.
        mView.findViewById<ValetEdittext>(R.id.phone_number).addTextChangedListener(ValetTextWatcher(mView.findViewById(R.id.phone_number), this))
        mView.findViewById<EditText>(R.id.customer_comments).addTextChangedListener(ValetTextWatcher(mView.findViewById(R.id.customer_comments), this))
        mView.findViewById<Button>(R.id.car_number_check).setOnClickListener(this)
        mView.findViewById<Button>(R.id.phone_number_check).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.add_photo).setOnClickListener(this)
        mView.findViewById<Spinner>(R.id.valet_driver_spinner).onItemSelectedListener = this
        mView.findViewById<Spinner>(R.id.parking_lot_spinner).onItemSelectedListener = this
        mView.findViewById<Spinner>(R.id.visiting_outlet_spinner).onItemSelectedListener = this
        mView.findViewById<Button>(R.id.add_new_entry).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.add_entry_form).setOnClickListener(this)
        mView.findViewById<Button>(R.id.scan).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.close_screen).setOnClickListener(this)

        // The group's checked id is read again; any id other than yes or no, such as -1 after a
        // clear, leaves the title as it is.
        mView.findViewById<RadioGroup>(R.id.any_valuable_group).setOnCheckedChangeListener { _, _ ->
            val group = mView.findViewById<RadioGroup>(R.id.any_valuable_group)
            when (group.checkedRadioButtonId) {
                R.id.yes -> setCommentsTitle(true)
                R.id.no -> setCommentsTitle(false)
            }
        }
    }

    /**
     * Also called directly by populateData, so the title matches stored data even before the group
     * changes.
     */
    private fun setCommentsTitle(anyValuable: Boolean) {
        if (anyValuable) {
            mView.findViewById<TextView>(R.id.comments_title).text = mActivity.resources.getString(R.string.valuables_in_car)
            mView.findViewById<EditText>(R.id.customer_comments).hint = mActivity.resources.getString(R.string.valuables_hint)
        } else {
            mView.findViewById<TextView>(R.id.comments_title).text = mActivity.resources.getString(R.string.comments)
            mView.findViewById<EditText>(R.id.customer_comments).hint = mActivity.resources.getString(R.string.comments_hint)
        }
    }

    /**
     * The adapter's position is set here as well as on the spinner, so its selectedItem is right
     * at once instead of only after onItemSelected runs.
     */
    internal fun selectParkingLotPosition(parkingLotPos: Int) {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        mView.findViewById<Spinner>(R.id.parking_lot_spinner).setSelection(parkingLotPos)
        mParkingLotAdapter.setSelectedPosition(parkingLotPos)
    }

    private fun selectDriverPosition(driverPos: Int) {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        mView.findViewById<Spinner>(R.id.valet_driver_spinner).setSelection(driverPos)
        mDropDriverAdapter.setSelectedPosition(driverPos)
    }

    internal fun selectVisitingOutletPosition(voPos: Int) {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        mVisitingOutletAdapter.setSelectedPosition(voPos)
        mView.findViewById<Spinner>(R.id.visiting_outlet_spinner).setSelection(voPos)
    }

    /**
     * In driver mode the logged-in employee is preselected by id. The loop does not stop at a
     * match, so with duplicate ids the last one wins, and with no match the selection stays
     * unchanged.
     */
    fun initResources() {
        if (LoginType.isDriverMode()) {
            ValetApplication.instance.getValetConfig().employeeDrivers.forEachIndexed { index, employee ->
                if (employee.get_id() == SessionManager.getEmployeeId()) {
                    mDropDriverAdapter.setSelectedPosition(index)
                    mView.findViewById<Spinner>(R.id.valet_driver_spinner).setSelection(index)
                }
            }
            //disable driver selection if edit is not allowed
            mView.findViewById<Spinner>(R.id.valet_driver_spinner).isEnabled = RestaurantConfig(ValetApplication.instance).editInDriverMode == 1
        }
        // Runs in every mode, so this call ends the loading state begun in initializeViews.
        dismissProgress()
    }

    fun dismissProgress() {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        showProgress(false)
    }

    /**
     * Assumes isValidInput has passed and that the selected adapter items are an Employee and a
     * ParkingLot, since both are cast without checks.
     */
    private fun buildCarItem(): Car {
        val car = Car()
        car.carNumSplit = mCarFieldView.carNumber
        car.carNumber = Utils.constructCarNumber(mCarFieldView.carNumber)
        car.guestphoneno = mView.findViewById<ValetEdittext>(R.id.phone_number).text.toString()
        // A blank or whitespace-only name is replaced with the default text; otherwise the trimmed
        // name is stored, while the phone is stored as typed.
        car.guestname = if ((mView.findViewById<EditText>(R.id.customer_name)).getText().toString().trim().isEmpty()) mActivity.resources.getString(R.string.customer_name_default_text) else mView.findViewById<EditText>(R.id.customer_name).getText().toString().trim()
        car.dDriver = (mDropDriverAdapter.selectedItem as Employee).get_id()
        car.pLot = (mParkingLotAdapter.selectedItem as ParkingLot)._id
        car.comments = (mView.findViewById<EditText>(R.id.customer_comments)).getText().toString()
        car.premium = if ((mView.findViewById<Switch>(R.id.premium_vehicle)).isChecked()) 1 else 0
        // In edit mode status and times are left at the Car defaults. In add mode a checked switch
        // gives STATUS_DROPPED with collect and drop times both set to now; otherwise
        // STATUS_COLLECTED with only the collect time.
        if (!mInteractor.isInEditMode) {
            if ((mView.findViewById<Switch>(R.id.mark_parked)).isChecked())
            //set for mark parked
            {
                car.status = Car.STATUS_DROPPED
                car.collectedTime = convertMillisToDateTime(Date().time)
                car.dropTime = convertMillisToDateTime(Date().time)
            } else {
                car.status = Car.STATUS_COLLECTED
                car.collectedTime = convertMillisToDateTime(Date().time)
            }
        }
        // Hatchback maps to 1, sedan to 2, suv to 3 and no choice to 0; populateVehicleInfo maps
        // the same numbers back.
        when ((mView.findViewById<RadioGroup>(R.id.vehicle_type_group)).getCheckedRadioButtonId()) {
            R.id.hatch_back -> car.vType = 1
            R.id.sedan -> car.vType = 2
            R.id.suv -> car.vType = 3
            else -> car.vType = 0
        }
        // An unanswered valuables question is stored as false.
        car.anyValuable = (mView.findViewById<RadioGroup>(R.id.any_valuable_group)).getCheckedRadioButtonId() == R.id.yes
        car.visitingOutlet = mVisitingOutlet
        car.keyTag = (mView.findViewById<EditText>(R.id.key_tag)).getText().toString()
        return car
    }

    /**
     * On success the result code says whether data was edited or added, and the extra reports
     * whether the car was marked parked, before the screen closes. On failure the form stays
     * filled and the overlay is hidden so the user can try again.
     */
    fun onEntryResponse(responseText: String, isSuccess: Boolean, isEdit: Boolean) {
        mKeyboardUtils.hideKeyBoard(mView)
        if (isSuccess) {
            val intent = Intent()
            intent.putExtra("EXTRA_DROPPED_RESULT", mView.findViewById<Switch>(R.id.mark_parked).isChecked)
            mActivity.setResult(if (isEdit) StringConstants.RESULT_CODE_DATA_EDITED else StringConstants.RESULT_CODE_DATA_ADDED, intent)
            ValetApplication.instance.showSuccessToast(mActivity, responseText)
            mActivity.finish()
        } else {
            ValetApplication.instance.showFailureToast(mActivity, responseText)
            showProgress(false)
        }
    }

    /**
     * An empty phone or name only changes the hint; setText still runs with the empty value.
     */
    fun fillInfo(info: CarAndUserInfo, carNumberCheck: Boolean = false) {
        if (info.phone.isEmpty()) {
            mView.findViewById<ValetEdittext>(R.id.phone_number).hint = mActivity.resources.getString(R.string.number_not_found)
        }
        if ((info.name.isEmpty())) {
            mView.findViewById<EditText>(R.id.customer_name).hint = mActivity.resources.getString(R.string.user_not_found)
        }
        var displayNo = info.phone
        var phoneNo = ValetApplication.instance.getSharedPreferenceString("phoneNo")
        val numDigit = ValetApplication.instance.getSharedPreferenceInt("numDigits")

        // A stored number whose length differs from numDigits loses the dialing code without its
        // first character. With prefix "+91", numDigits 10 and "911234567890", "91" matches and
        // substring(2) leaves "1234567890".
        if (displayNo.length != numDigit) {
            if (displayNo.startsWith(phoneNo!!.substring(1))) {
                displayNo = info.phone.substring(phoneNo.length - 1, info.phone.length)
            }
        }

        mView.findViewById<ValetEdittext>(R.id.phone_number).setText(displayNo)
        setSelection(mView.findViewById(R.id.phone_number))
        mView.findViewById<EditText>(R.id.customer_name).setText(info.name)
        setSelection(mView.findViewById(R.id.customer_name))

        // Car number and vehicle details are overwritten only when this fill came from a car
        // number check and the result has an id.
        if (carNumberCheck && info._id.isNotEmpty()) {
            mCarFieldView.setCarNumberFromResult(info.carNumSplit)
            populateVehicleInfo(info.vType, info.premium)
        }
    }

    /**
     * Switches the form into edit mode for an existing car: lookups, scan and drop selection are
     * hidden, the call button appears, and labels change to edit wording.
     */
    fun populateData(data: Car) {
        mView.findViewById<Button>(R.id.car_number_check).visibility = View.GONE
        mView.findViewById<Button>(R.id.phone_number_check).visibility = View.GONE
        (mView.findViewById<ImageView>(R.id.call_customer)).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.drop_selector_layout).visibility = View.GONE
        mView.findViewById<Button>(R.id.scan).visibility = View.GONE
        (mView.findViewById<TextView>(R.id.entry_text)).text = mActivity.resources.getString(R.string.edit_entry)
        (mView.findViewById<TextView>(R.id.entry_description)).text = mActivity.resources.getString(R.string.edit_car)
        (mView.findViewById<Button>(R.id.add_new_entry)).text = mActivity.resources.getText(R.string.save_entry)
        mCarFieldView.carNumber = data.carNumSplit

        var displayNo = data.guestphoneno
        var phoneNo = ValetApplication.instance.getSharedPreferenceString("phoneNo")
        val numDigit = ValetApplication.instance.getSharedPreferenceInt("numDigits")

        // Same prefix trimming as in fillInfo.
        if (displayNo.length != numDigit) {
            if (displayNo.startsWith(phoneNo!!.substring(1))) {
                displayNo = data.guestphoneno.substring(phoneNo.length - 1, data.guestphoneno.length)
            }
        }
        mView.findViewById<ValetEdittext>(R.id.phone_number).setText(displayNo)

        mView.findViewById<EditText>(R.id.customer_name).setText(data.guestname)
        mView.findViewById<EditText>(R.id.customer_comments).setText(data.comments)
        // The phone number cannot be changed while editing.
        mView.findViewById<ValetEdittext>(R.id.phone_number).isEnabled = false
        setSelection(mView.findViewById(R.id.customer_name))
        setSelection(mView.findViewById(R.id.customer_comments))
        selectDriverPosition(Utils.getValetDriverPosition(data.dDriver))
        selectParkingLotPosition(Utils.getParkingLotPosition(data.pLot))
        mView.findViewById<EditText>(R.id.key_tag).setText(data.keyTag)
        setSelection(mView.findViewById(R.id.key_tag))
        setCommentsTitle(data.anyValuable)
        // Once a car is recorded as carrying valuables, the answer and the comments are locked.
        if (data.anyValuable) {
            mView.findViewById<RadioButton>(R.id.yes).isEnabled = false
            mView.findViewById<RadioButton>(R.id.no).isEnabled = false
            mView.findViewById<EditText>(R.id.customer_comments).isEnabled = false
        }
        // check fires the group's listener, which sets the same title again.
        mView.findViewById<RadioGroup>(R.id.any_valuable_group).check(if (data.anyValuable) R.id.yes else R.id.no)
        populateVehicleInfo(data.vType, data.premium)
        // Driver and lot can be changed only for cars in the dropped, unassigned or collected
        // state.
        if (data.status != Car.STATUS_DROPPED && data.status != Car.STATUS_UNASSIGNED && data.status != Car.STATUS_COLLECTED) {
            mView.findViewById<Spinner>(R.id.valet_driver_spinner).isEnabled = false
            mView.findViewById<Spinner>(R.id.parking_lot_spinner).isEnabled = false
        }
        // This runs after the status check, so in driver mode the config flag decides the driver
        // spinner's state even when the status disabled it.
        if (LoginType.isDriverMode())
            mView.findViewById<Spinner>(R.id.valet_driver_spinner).isEnabled = RestaurantConfig(ValetApplication.instance).editInDriverMode == 1
        mView.findViewById<ImageView>(R.id.call_customer).setOnClickListener { _ -> Utils.openDialer(mActivity, data.guestphoneno) }
        showProgress(false)
    }

    /**
     * A null result means recognition failed, and the car fields are left as they were.
     */
    fun setCarNumberFromOcr(number: CarNumber?) {
        if (number != null) {
            mCarFieldView.setCarNumberFromOcr(number)
        } else {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.ocr_error))
        }
    }

    /**
     * Reverses the vType numbers used in buildCarItem; premium counts as set only when it equals
     * 1.
     */
    private fun populateVehicleInfo(vType: Int, premium: Int) {
        mView.findViewById<Switch>(R.id.premium_vehicle).setChecked(premium == 1)
        when (vType) {
            1 -> mView.findViewById<RadioGroup>(R.id.vehicle_type_group).check(R.id.hatch_back)
            2 -> mView.findViewById<RadioGroup>(R.id.vehicle_type_group).check(R.id.sedan)
            3 -> mView.findViewById<RadioGroup>(R.id.vehicle_type_group).check(R.id.suv)
            else -> mView.findViewById<RadioGroup>(R.id.vehicle_type_group).check(0)
        }
    }

    /**
     * Checks run in order and the first failure returns false after its toast and, for spinners,
     * an error mark on the parent layout. The selected lot is cast before any check runs.
     */
    private fun isValidInput(): Boolean {
        val selectedPLot = mParkingLotAdapter.selectedItem as ParkingLot
        val oldPLot = mInteractor.getData().pLot
        if (!mCarFieldView.isValidCarNumber) {
            return false
        }
        if (!isValidPhoneNumber()) {
            return false
        }
        // The outlet is checked only when its layout is visible; position 0 counts as no outlet
        // chosen.
        if ((mView.findViewById<LinearLayout>(R.id.visiting_outlet_spinner_layout)).visibility == View.VISIBLE) {
            if (mVisitingOutletAdapter.selectedPosition == 0) {
                ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.vis_outlet_error))
                (mView.findViewById<Spinner>(R.id.visiting_outlet_spinner).parent as ValetRelativeLayout).setError(true)
                return false
            }
        }
        // A driver is required only when the config flag is 1.
        if (RestaurantConfig(ValetApplication.instance).driverMandatory == 1)
            if (mDropDriverAdapter.selectedPosition == 0) {
                mKeyboardUtils.hideKeyBoard(mView.findViewById<RelativeLayout>(R.id.add_entry_form))
                ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.valet_driver_error))
                (mView.findViewById<Spinner>(R.id.valet_driver_spinner).parent as ValetRelativeLayout).setError(true)
                return false
            }
        // A full lot blocks a new entry. When editing, it blocks only a move into a different full
        // lot. With total 20 and occupied 20, a new car is refused, but an edited car already in
        // that lot passes.
        if ((!mInteractor.isInEditMode && selectedPLot.occupiedCapacity >= selectedPLot.totalCapacity) || mInteractor.isInEditMode && selectedPLot._id != oldPLot && selectedPLot.occupiedCapacity >= selectedPLot.totalCapacity) {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.plot_full))
            (mView.findViewById<Spinner>(R.id.parking_lot_spinner).parent as ValetRelativeLayout).setError(true)
            return false
        }
        // The valuables question must be answered only when the valuables feature is on.
        if (mView.findViewById<RadioGroup>(R.id.any_valuable_group).getCheckedRadioButtonId() == -1 && RestaurantConfig(ValetApplication.instance).valuables == 1) {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.any_valuable))
            return false
        }
        // Answering yes requires non-blank comments describing the valuables.
        if (mView.findViewById<RadioGroup>(R.id.any_valuable_group).getCheckedRadioButtonId() == R.id.yes && mView.findViewById<EditText>(R.id.customer_comments).getText().trim().isEmpty()) {
            mView.findViewById<EditText>(R.id.customer_comments).requestFocus()
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.valuables_error))
            return false
        }
        return true
    }

    /**
     * An empty field is always refused. Exactly 10 digits are required only for the "+91" prefix;
     * other prefixes rely on the length filter alone.
     */
    private fun isValidPhoneNumber(): Boolean {
        val phoneNo = ValetApplication.instance.getSharedPreferenceString("phoneNo")
        if (mView.findViewById<ValetEdittext>(R.id.phone_number).getText().isEmpty()) {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.phone_number_empty))
            mView.findViewById<ValetEdittext>(R.id.phone_number).setError(true)
            setSelectionAndRequestFocus(mView.findViewById(R.id.phone_number))
            return false
        }
        if (phoneNo.equals("+91", ignoreCase = true)) {
            if ((mView.findViewById<ValetEdittext>(R.id.phone_number).getText().length != 10)) {
                ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.phone_number_error))
                mView.findViewById<ValetEdittext>(R.id.phone_number).setError(true)
                setSelectionAndRequestFocus(mView.findViewById(R.id.phone_number))
                return false
            }
        }
        return true
    }

    private fun showProgress(show: Boolean) {
        (mView.findViewById<RelativeLayout>(R.id.progress_view)).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun closeActivity() {
        val viewMain = mView.findViewById<RelativeLayout>(R.id.add_entry_form)
        mKeyboardUtils.hideKeyBoard(viewMain)
        mActivity.finish()
    }

    /**
     * Clicks are dispatched by view id; a null view matches no case.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_entry_form -> {
                mKeyboardUtils.hideKeyBoard(mView.findViewById<RelativeLayout>(R.id.add_entry_form))
            }
            R.id.car_number_check -> checkForCarNumber()
            R.id.phone_number_check -> {
                // The phone check needs both a connection and a valid number before the interactor
                // is called.
                if (NetworkRequestQueue.sInstance.isNetworkConnected) {
                    if (isValidPhoneNumber()) {
                        mInteractor.onPhoneNumberCheck(mView.findViewById<ValetEdittext>(R.id.phone_number).text.toString())
                    }
                } else {
                    ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.internet_error))
                }
            }
            R.id.add_photo -> {
                ImageUtils.checkForCameraPermission(mActivity, AddEntryViewPermissionCallback(this))
            }
            R.id.scan -> {
                mInteractor.showOcrActivity(mActivity)
            }
            R.id.close_screen -> {
                onBackPressed()
            }
            // The overlay shown here is hidden again only by a failed onEntryResponse, since
            // success closes the screen.
            R.id.add_new_entry -> {
                if (isValidInput()) {
                    showProgress(true)
                    mKeyboardUtils.hideKeyBoard(mView.findViewById<Button>(R.id.add_new_entry))
                    mInteractor.onButtonClicked(buildCarItem())
                }
            }
        }
    }

    /**
     * Edits close at once, while a new entry asks before discarding; confirming reaches
     * onYesSelected.
     */
    fun onBackPressed() {
        if (mInteractor.isInEditMode) {
            closeActivity()
        } else {
            mHandler?.showAlertDialog(ValetAlertDialogHelper.AlertDialogType.DISCARD_ENTRY)
        }
    }

    override fun onTextChanged(s: Editable, editext: EditText) {
        when (editext.id) {
            R.id.customer_comments -> if (mView.findViewById<EditText>(R.id.customer_comments).lineCount > 5) {
                // lineCount counts wrapped display lines. The text is cut at its last newline,
                // dropping the newest line, or by its last character when it has none. setText
                // re-enters this watcher, so the check runs again on the shortened text.
                val shortenedText = s.subSequence(0, s.lastIndexOf("\n").takeIf { it >= 0 } ?: (s.length - 1)).toString()
                mView.findViewById<EditText>(R.id.customer_comments).setText(shortenedText)
                mView.findViewById<EditText>(R.id.customer_comments).setSelection(mView.findViewById<EditText>(R.id.customer_comments).text.length)
                mKeyboardUtils.hideKeyBoard(mView.findViewById<EditText>(R.id.customer_comments))
            }
            // Any change clears the error mark. With "+91", reaching 10 digits moves focus to the
            // name field.
            R.id.phone_number -> {
                mView.findViewById<ValetEdittext>(R.id.phone_number).setError(false)
                if (ValetApplication.instance.getSharedPreferenceString("phoneNo").equals("+91", ignoreCase = true)) {
                    if (s.length == 10) {
                        setSelectionAndRequestFocus(mView.findViewById(R.id.customer_name))
                    }
                }
            }
        }
    }

    /**
     * Keeps each adapter's position in step with its spinner and clears the error marks set by
     * isValidInput.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.parking_lot_spinner -> {
                mParkingLotAdapter.setSelectedPosition(position)
                (mView.findViewById<Spinner>(R.id.parking_lot_spinner).parent as ValetRelativeLayout).setError(false)
            }
            R.id.valet_driver_spinner -> {
                mDropDriverAdapter.setSelectedPosition(position)
                (mView.findViewById<Spinner>(R.id.valet_driver_spinner).parent as ValetRelativeLayout).setError(false)
            }
            R.id.visiting_outlet_spinner -> {
                mVisitingOutletAdapter.setSelectedPosition(position)
                // The chosen outlet's id replaces the default restaurant id used in buildCarItem.
                mVisitingOutlet = (mVisitingOutletAdapter.selectedItem as OutletInfo).outlet.get_id()
                (mView.findViewById<Spinner>(R.id.visiting_outlet_spinner).parent as ValetRelativeLayout).setError(false)
            }
        }
    }

    /**
     * Nothing changes, so the previous selection stays.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Every confirmed dialog closes the screen; in this view only the discard dialog is opened.
     */
    override fun onYesSelected(type: ValetAlertDialogHelper.AlertDialogType) {
        super.onYesSelected(type)
        closeActivity()
    }

    /**
     * The image reaches the interactor only inside the callback, carrying the path returned by the
     * timestamp step instead of the original.
     */
    fun onImageCapture(image: CarImage) {
        image.localPath = imagePath
        S3Utils.timeStampItAndSave(image.localPath!!) {
            image.localPath = it
            mInteractor.saveImage(image)
        }
    }

    /**
     * Replaces the preview list's data with the given list.
     */
    fun refreshImages(list: ArrayList<CarImage>) {
        (mView.findViewById<RecyclerView>(R.id.images_list).adapter as ValetImagePreviewAdapter).setData(list)
    }

    /**
     * Hides the keyboard again each time the screen resumes.
     */
    fun onResume() {
        mKeyboardUtils.hideKeyBoard(mView.findViewById<RelativeLayout>(R.id.add_entry_form))
    }

    /**
     * The interactor is the fragment's callback, so the user's choice in the dialog goes straight
     * to it.
     */
    fun showCarNumberResultDialog(carNumber: String) {
        val resultFragment = CarNumberResultFragment.newInstance(carNumber)
        resultFragment.setCallback(mInteractor)
        resultFragment.show(mActivity.supportFragmentManager, "result_fragment")
    }
}
