/*
 * Drives a four-part car registration entry (area, area number, area code, number) inside mView.
 * initialize wires the fields so that filling one to its set length moves focus forward and
 * backspace on an empty one moves it back. The setters fill the fields from a CarNumber and differ
 * in whether the fields are locked and whether the four-digit check may fire, which the shared
 * enableCarCheck flag decides inside onTextChanged. getCarNumber and isValidCarNumber read the
 * fields back.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetEdittext
import com.app.inrestovalet.common.ValetTextWatcher
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.roomdatabase.entity.CarNumber

class CarFieldView(val mView: View,
                   val checkCarNumber: (Boolean) -> Unit): BaseView(), ValetTextWatcher.TextChangedListener, View.OnKeyListener {
    /**
     * Only setCarNumberFromOcr sets this again after the other two setters clear it, so later
     * typing of four digits also skips checkCarNumber until then.
     */
    private var enableCarCheck = true

    fun initialize(){
        // Each watcher is given its own field, so onTextChanged can branch on that field's id.
        mView.findViewById<EditText>(R.id.registration_area).addTextChangedListener(ValetTextWatcher(mView.findViewById<EditText>(R.id.registration_area), this))
        mView.findViewById<EditText>(R.id.registration_area_number).addTextChangedListener(ValetTextWatcher(mView.findViewById<EditText>(R.id.registration_area_number), this))
        mView.findViewById<EditText>(R.id.registration_area_code).addTextChangedListener(ValetTextWatcher(mView.findViewById<EditText>(R.id.registration_area_code), this))
        mView.findViewById<ValetEdittext>(R.id.registration_number).addTextChangedListener(ValetTextWatcher(mView.findViewById<ValetEdittext>(R.id.registration_number), this))

        mView.findViewById<EditText>(R.id.registration_area_number).setOnKeyListener(this)
        mView.findViewById<EditText>(R.id.registration_area_code).setOnKeyListener(this)
        mView.findViewById<ValetEdittext>(R.id.registration_number).setOnKeyListener(this)

        // After the number field, forward focus navigation leaves the car fields for valet_name.
        mView.findViewById<ValetEdittext>(R.id.registration_number).nextFocusForwardId = R.id.valet_name
        setSelectionAndRequestFocus(mView.findViewById<ValetEdittext>(R.id.registration_number))
    }

    /**
     * Disabling must follow populateCarNumber, because setting the number text runs onTextChanged,
     * which re-enables registration_number.
     */
    fun setCarNumber(carNumber: CarNumber) {
        enableCarCheck = false
        populateCarNumber(carNumber)
        mView.findViewById<EditText>(R.id.registration_area).isEnabled = false
        mView.findViewById<EditText>(R.id.registration_area_number).isEnabled = false
        mView.findViewById<EditText>(R.id.registration_area_code).isEnabled = false
        mView.findViewById<ValetEdittext>(R.id.registration_number).isEnabled = false
    }

    /**
     * Fills the fields but keeps them editable, and suppresses the check so a filled
     * four-character number does not call checkCarNumber.
     */
    fun setCarNumberFromResult(carNumber: CarNumber) {
        enableCarCheck = false
        populateCarNumber(carNumber)
    }

    /**
     * The flag is set before filling, so a four-character number here calls checkCarNumber(true)
     * from onTextChanged.
     */
    fun setCarNumberFromOcr(carNumber: CarNumber) {
        enableCarCheck = true
        populateCarNumber(carNumber)
    }

    private fun populateCarNumber(carNumber: CarNumber) {
        mView.findViewById<EditText>(R.id.registration_area).setText(carNumber.state)
        mView.findViewById<EditText>(R.id.registration_area_number).setText(carNumber.districtNo)
        mView.findViewById<EditText>(R.id.registration_area_code).setText(carNumber.districtCode)
        mView.findViewById<ValetEdittext>(R.id.registration_number).setText(carNumber.number)
    }

    /**
     * Reports at most one problem: an empty number gets the empty message, and any other length
     * than four, e.g. "123", gets the length message; either way the field is flagged and focused
     * before returning false. Only the number field is checked.
     */
    fun isValidCarNumber():Boolean{
        if(mView.findViewById<ValetEdittext>(R.id.registration_number).text.isEmpty()){
            ValetApplication.instance.showFailureToast(mView.context, mView.resources.getString(R.string.car_number_empty))
            mView.findViewById<ValetEdittext>(R.id.registration_number).setError(true)
            setSelectionAndRequestFocus(mView.findViewById<ValetEdittext>(R.id.registration_number))
            return false
        }

        if(mView.findViewById<ValetEdittext>(R.id.registration_number).text.length != 4){
            ValetApplication.instance.showFailureToast(mView.context, mView.resources.getString(R.string.car_number_error))
            mView.findViewById<ValetEdittext>(R.id.registration_number).setError(true)
            setSelectionAndRequestFocus(mView.findViewById<ValetEdittext>(R.id.registration_number))
            return false
        }

        return true
    }
    /**
     * Reading this runs the full validation, so it can show a toast and move focus, not only
     * return a flag.
     */
    @get:JvmName("validCarNumber") val isValidCarNumber get() = isValidCarNumber()
    /**
     * Assigning goes through setCarNumber and so locks all four fields; reading builds a new
     * CarNumber each time.
     */
    @get:JvmName("carNumberValue") @set:JvmName("carNumberSet")
    var carNumber get() = getCarNumber(); set(value) = setCarNumber(value)

    /**
     * Blank area and area code fall back to car_number_default_text1 and a blank area number to
     * car_number_default_text2; the number is only trimmed, so it can come back empty.
     */
    fun getCarNumber() : CarNumber {
        val carNumber = CarNumber()

        // Empty fields fall back to default placeholder texts
        carNumber.state = if(mView.findViewById<EditText>(R.id.registration_area).text.toString().trim().isEmpty()) mView.resources.getString(R.string.car_number_default_text1) else
            mView.findViewById<EditText>(R.id.registration_area).text.toString().trim()

        carNumber.districtNo = if(mView.findViewById<EditText>(R.id.registration_area_number).text.toString().trim().isEmpty()) mView.resources.getString(R.string.car_number_default_text2) else
            mView.findViewById<EditText>(R.id.registration_area_number).text.toString().trim()

        carNumber.districtCode = if(mView.findViewById<EditText>(R.id.registration_area_code).text.toString().trim().isEmpty()) mView.resources.getString(R.string.car_number_default_text1) else
            mView.findViewById<EditText>(R.id.registration_area_code).text.toString().trim()

        carNumber.number = mView.findViewById<ValetEdittext>(R.id.registration_number).text.toString().trim()

        return carNumber
    }

    /**
     * Focus advances only at the exact lengths 2, 5 and 5, so pasting "ABC" into the area field
     * leaves focus there.
     */
    override fun onTextChanged(s: Editable, editext: EditText) {
        when(editext.id){
            R.id.registration_area -> {
                if(s.length == 2) setSelectionAndRequestFocus(mView.findViewById<EditText>(R.id.registration_area_number))

            }
            R.id.registration_area_number ->{
                if(s.length == 5) setSelectionAndRequestFocus(mView.findViewById<EditText>(R.id.registration_area_code))

            }
            R.id.registration_area_code -> {
                if(s.length == 5) setSelectionAndRequestFocus(mView.findViewById<ValetEdittext>(R.id.registration_number))

            }
            R.id.registration_number -> {
                // Any edit clears the error flag set by isValidCarNumber and re-enables the field;
                // with the flag set, reaching e.g. "1234" calls checkCarNumber(true).
                mView.findViewById<ValetEdittext>(R.id.registration_number).setError(false)
                mView.findViewById<ValetEdittext>(R.id.registration_number).isEnabled = true
                if(s.length == 4 && enableCarCheck) checkCarNumber(true)
            }
        }
    }

    // Backspace on an empty field moves focus back to the previous field
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down counts: on key-up the last character is already deleted.
        // registration_area has no listener, being the first field.
        if(keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN){
            when(v?.id){
                R.id.registration_number -> {
                    if(mView.findViewById<ValetEdittext>(R.id.registration_number).text.isEmpty())
                        setSelectionAndRequestFocus(mView.findViewById<EditText>(R.id.registration_area_code))
                }
                R.id.registration_area_code -> {
                    if(mView.findViewById<EditText>(R.id.registration_area_code).text.isEmpty())
                        setSelectionAndRequestFocus(mView.findViewById<EditText>(R.id.registration_area_number))
                }
                R.id.registration_area_number -> {
                    if(mView.findViewById<EditText>(R.id.registration_area_number).text.isEmpty())
                        setSelectionAndRequestFocus(mView.findViewById<EditText>(R.id.registration_area))
                }
            }
        }
        // Returning false leaves the key unconsumed, so the field still performs the delete
        // itself.
        return false
    }
}
