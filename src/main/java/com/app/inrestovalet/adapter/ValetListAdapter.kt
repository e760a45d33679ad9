/*
 * Binds a list of Car entries to RecyclerView rows inflated from car_entry_item, laying each row
 * out in one of three ways chosen by the ListState given at construction. onBindViewHolder fills
 * the fields every row shares: car number, guest phone and name, parking-lot badge, key tag, sync,
 * premium and unassigned markers. It also wires four click areas to the
 * OnAdapterInteractionListener, then hands off to setListSpecificViews, which shows, hides and
 * enables the parts that differ between the pickup, drop and history lists. setData swaps in a new
 * backing list and redraws every row. Row views are looked up by id on each bind rather than
 * cached in the ViewHolder.
 */
package com.app.inrestovalet.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetRelativeLayout
import com.app.inrestovalet.common.convertISOStringToMillis
import com.app.inrestovalet.roomdatabase.entity.Car
import com.github.ybq.android.spinkit.SpinKitView

/**
 * state never changes after construction, so every holder this adapter recycles passes through the
 * same branch of setListSpecificViews. getItem and getItemCount read mData directly, so a change
 * to that list reaches the RecyclerView only after a notify call such as the one in setData.
 */
class ValetListAdapter(
    private val mActivity: AppCompatActivity, private var mData: ArrayList<Car>,
    private val mCallback: OnAdapterInteractionListener, private val state: ListState
) :
    RecyclerView.Adapter<ValetListAdapter.ViewHolder>() {

    val isTablet = mActivity.resources.getBoolean(R.bool.isTablet)

    /**
     * Update data on the list
    */
    fun setData(data: ArrayList<Car>) {
        // Keeps the caller's list by reference rather than copying it. notifyDataSetChanged then
        // rebinds every visible row with no per-item animation.
        mData = data
        notifyDataSetChanged()
    }

    /**
     * On create view holder
    */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the root's layout params from the XML take effect.
        val view =  inflater.inflate(R.layout.car_entry_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * On bind view
    */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val countryCode = ValetApplication.getInstance().getSharedPreferenceString("phoneNo")
        val numDigits = ValetApplication.getInstance().getSharedPreferenceInt("numDigits")
        // var because the prefix check below may swap in a shortened copy. The item's own
        // guestphoneno is left unchanged.
        var guestPhoneNo = item.guestphoneno
        // Strip the stored prefix from guest numbers that are longer than the expected digit count
        if (guestPhoneNo.length != numDigits) {
            // The !! throws if the phoneNo preference is null, but only for rows whose guest
            // number length differs from numDigits. For example, a stored value of "+44" gives
            // "44", and a guest number "441234" of the wrong length is shown as "1234".
            val countryCodeDigits = countryCode!!.substring(1)
            if (guestPhoneNo.startsWith(countryCodeDigits)) {
                // Drops countryCode.length - 1 characters, the same count as countryCodeDigits, so
                // only the matched prefix is removed.
                guestPhoneNo = item.guestphoneno.substring(countryCode.length - 1, item.guestphoneno.length)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.car_number).text = if(isTablet) Utils.constructCarNumber(item.carNumSplit) else item.carNumSplit.number
        holder.itemView.findViewById<TextView>(R.id.customer_details_text).text = mActivity.resources.getString(
            R.string.customer_details_construct, guestPhoneNo, item.guestname)
        val parkingLot = Utils.getParkingLot(item.pLot)
        // The badge shows only when pLot is non-empty and the looked-up lot is not named with the
        // unassigned label. Otherwise the else branch hides it, so a recycled row never keeps the
        // previous car's badge.
        if(!item.pLot.isNullOrEmpty() && parkingLot?.name != mActivity.resources.getString(R.string.unassigned)) {
            // The cast requires the parking_lot background to be a GradientDrawable. It is mutated
            // first, so setColor recolors this badge only, not every drawable sharing its state.
            val shape = holder.itemView.findViewById<TextView>(R.id.parking_lot).background.mutate() as GradientDrawable
            val color = Color.parseColor(parkingLot?.color)
            holder.itemView.findViewById<TextView>(R.id.parking_lot).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.parking_lot).text = parkingLot?.shortName
            shape.setColor(color)
        } else {
            holder.itemView.findViewById<TextView>(R.id.parking_lot).visibility = View.GONE
        }
        // The "#" text is set even for an empty tag; the next line hides the view in that case.
        holder.itemView.findViewById<TextView>(R.id.key_tag).text = "#" + item.keyTag
        holder.itemView.findViewById<TextView>(R.id.key_tag).visibility = if (item.keyTag.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Listeners are set again on every bind so each lambda captures the current item. A
        // recycled row therefore reports the car it now shows, not one it showed before.
        holder.itemView.findViewById<LinearLayout>(R.id.status_layout).setOnClickListener{
            mCallback.onStatusClicked(item)
        }

        holder.itemView.findViewById<ValetRelativeLayout>(R.id.car_entry_item).setOnClickListener {
            mCallback.onItemClicked(item)
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).setOnClickListener {
            mCallback.onCheckOutClicked(item)
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.alert_icon).setOnClickListener {
            mCallback.onAlertClicked(item)
        }

        // Any non-zero synced value counts as synced.
        holder.itemView.findViewById<ValetRelativeLayout>(R.id.car_entry_item).setSynced(item.synced != 0)
        holder.itemView.findViewById<SpinKitView>(R.id.unassigned_indicator).visibility = if(item.status == Car.STATUS_UNASSIGNED) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.premium).visibility = if(item.premium == 1) View.VISIBLE else View.GONE
        // Must run after the shared fields, because it overrides visibility and enabled states of
        // status_layout, alert_icon and check_out_layout for the active list.
        setListSpecificViews(item,holder)
    }

    /**
     * Sets views depending on each list view
    */
    private fun setListSpecificViews(item: Car, holder: ViewHolder) {
        // The when covers all three enum values. A branch that leaves a view's property untouched
        // keeps whatever the layout or an earlier bind of the same branch set.
        when (state) {
            ListState.PICKUP -> {
                // In the pickup list the alert is tappable only for STATUS_ARRIVED cars.
                // alert_icon_bg is shown for every other status and hidden for arrived ones.
                holder.itemView.findViewById<RelativeLayout>(R.id.alert_icon)
                    .isEnabled = item.status == Car.STATUS_ARRIVED
                holder.itemView.findViewById<View>(R.id.alert_icon_bg)
                    .visibility = if (item.status == Car.STATUS_ARRIVED) View.GONE else View.VISIBLE
               holder.itemView.findViewById<LinearLayout>(R.id.status_layout).visibility = View.VISIBLE
               holder.itemView.findViewById<LinearLayout>(R.id.status_description_layout).visibility = View.VISIBLE
               holder.itemView.findViewById<View>(R.id.view_seperator).visibility = View.VISIBLE
               holder.itemView.findViewById<ConstraintLayout>(R.id.bottom_details_layout).visibility = View.VISIBLE
               holder.itemView.findViewById<RelativeLayout>(R.id.check_out_time_layout).visibility = View.GONE
               // Check-out is enabled and clickable only when the car has arrived; for any other
               // status, taps on it do nothing.
               holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isEnabled = item.status == Car.STATUS_ARRIVED
               holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isClickable = item.status == Car.STATUS_ARRIVED
               holder.itemView.findViewById<TextView>(R.id.status).text =
                    Utils.getStatusText(mActivity, item.status)
                holder.itemView.findViewById<TextView>(R.id.status).setTextColor(
                    Utils.getStatusColor(
                        mActivity,
                        item.status
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.status_description_text).text =
                    Utils.getStatusDescriptionText(mActivity, item.status)
                // The elapsed count since the status time is formatted into mins_construct. At 10
                // or more it turns holo red, so 9 keeps the status color and 10 turns red.
                val time = Utils.getTimeDifference(Utils.getStatusTime(item).convertISOStringToMillis())
                val timeText = mActivity.resources.getString(R.string.mins_construct, time.toString())
                val content = SpannableString(timeText)
                // The underline runs from index 1 to the end, leaving the first character of the
                // formatted text plain.
                content.setSpan(UnderlineSpan(), 1, timeText.length, 0)
                holder.itemView.findViewById<TextView>(R.id.status_description_time).text = content
                holder.itemView.findViewById<TextView>(R.id.status_description_time).setTextColor(if(time>= 10) ContextCompat.getColor(mActivity, android.R.color.holo_red_dark) else Utils.getStatusColor(mActivity,item.status))
                holder.itemView.findViewById<TextView>(R.id.driver_text).text = Utils.getValetDriverName(item.pDriver)
                // The driver row is hidden when the name text is empty or equals the unassigned
                // label. Either way the name was already written to driver_text.
                holder.itemView.findViewById<RelativeLayout>(R.id.driver_layout).visibility = if (TextUtils.isEmpty(holder.itemView.findViewById<TextView>(R.id.driver_text).text) || (Utils.getValetDriverName(item.pDriver) == mActivity.resources.getString(R.string.unassigned))) View.GONE else View.VISIBLE
                // "P" is shown next to the pDriver name; the drop branch shows "D" next to dDriver
                // instead.
                holder.itemView.findViewById<TextView>(R.id.driver_type).text = "P"
                holder.itemView.findViewById<SpinKitView>(R.id.unassigned_indicator).visibility = if(item.status == Car.STATUS_UNASSIGNED) View.VISIBLE else View.GONE
                holder.itemView.findViewById<ImageView>(R.id.check_out_icon).setImageResource(Utils.getCarTypeImageId(item.vType))
                holder.itemView.findViewById<TextView>(R.id.check_out_text).text = mActivity.resources.getString(R.string.check_out)
            }

            // Drop rows hide the status chip and always show the alert icon, disabled.
            // check_out_layout takes the drop background and the parked label, and its enabled
            // state is left as the layout defines it.
            ListState.DROP -> {
                holder.itemView.findViewById<LinearLayout>(R.id.status_layout).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.alert_icon).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.alert_icon).isEnabled = false
                holder.itemView.findViewById<LinearLayout>(R.id.status_description_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.view_seperator).visibility = View.VISIBLE
                holder.itemView.findViewById<ConstraintLayout>(R.id.bottom_details_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.check_out_time_layout).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.status_description_text).text =
                    Utils.getStatusDescriptionText(mActivity, item.status)
                val time = Utils.getTimeDifference(Utils.getStatusTime(item).convertISOStringToMillis())
                val timeText = mActivity.resources.getString(R.string.mins_construct, time.toString())
                val content = SpannableString(timeText)
                content.setSpan(UnderlineSpan(), 1, timeText.length, 0)
                holder.itemView.findViewById<TextView>(R.id.status_description_time).text = content
                holder.itemView.findViewById<TextView>(R.id.status_description_time).setTextColor(if(time >= 10) ContextCompat.getColor(mActivity, android.R.color.holo_red_dark) else Utils.getStatusColor(mActivity,item.status))
                holder.itemView.findViewById<TextView>(R.id.driver_text).text = Utils.getValetDriverName(item.dDriver)
                holder.itemView.findViewById<RelativeLayout>(R.id.driver_layout).visibility = if (TextUtils.isEmpty(holder.itemView.findViewById<TextView>(R.id.driver_text).text) || (Utils.getValetDriverName(item.dDriver) == mActivity.resources.getString(R.string.unassigned))) View.GONE else View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.driver_type).text = "D"
                holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).background = ContextCompat.getDrawable(mActivity, R.drawable.drop_bg_enabled)
                holder.itemView.findViewById<ImageView>(R.id.check_out_icon).setImageResource(Utils.getCarTypeImageId(item.vType))
                holder.itemView.findViewById<TextView>(R.id.check_out_text).text = mActivity.resources.getString(R.string.parked)
            }
            // History rows hide the status details and show the check-out time instead.
            // check_out_layout is reused as a restore button, hidden unless the preference below
            // turns it on.
            ListState.HISTORY -> {
                holder.itemView.findViewById<LinearLayout>(R.id.status_layout).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.alert_icon).isEnabled = item.status == Car.STATUS_ARRIVED
                holder.itemView.findViewById<LinearLayout>(R.id.status_description_layout).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.view_seperator).visibility = View.GONE
                holder.itemView.findViewById<ConstraintLayout>(R.id.bottom_details_layout).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.check_out_time_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).background = ContextCompat.getDrawable(mActivity, R.drawable.restore_bg)
                // Taken from pickupTime, converted to milliseconds and then formatted by
                // Utils.getTimeText.
                holder.itemView.findViewById<TextView>(R.id.check_out_time).text = Utils.getTimeText(item.pickupTime.convertISOStringToMillis())
                holder.itemView.findViewById<ImageView>(R.id.check_out_icon).setImageResource(R.drawable.restore_icon)
                holder.itemView.findViewById<TextView>(R.id.check_out_text).text = mActivity.resources.getString(R.string.restore)
                // The preference key is read from a string resource. Restore is shown, enabled and
                // clickable only while that boolean preference is true.
                if (ValetApplication.getInstance().getSharedPreferenceBoolean(mActivity.resources.getString(R.string.restore_entry))) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.bottom_details_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isEnabled = true
                    holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isClickable = true
                } else {
                    holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isEnabled = false
                    holder.itemView.findViewById<RelativeLayout>(R.id.check_out_layout).isClickable = false
                }
            }
        }


    }

    /**
     * Adapter listener to activity
    */
    interface OnAdapterInteractionListener {
        /**
         * Each callback receives the Car that was bound to the row when its listener was set.
         */
        fun onItemClicked(item: Car)
        fun onStatusClicked(item: Car)
        fun onCheckOutClicked(data: Car)
        fun onAlertClicked(data: Car)
    }

    /**
     * No bounds check here. The RecyclerView passes positions below getItemCount, which reads the
     * same mData.
     */
    private fun getItem(position: Int): Car {
        return mData[position]
    }

    /**
     * Holder class
    */
    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Chooses the branch of setListSpecificViews for every row in this adapter.
     */
    enum class ListState {
        PICKUP,
        DROP,
        HISTORY
    }

    /**
     * Size of the current mData, so it follows the list swapped in by setData.
     */
    override fun getItemCount(): Int {
        return mData.size
    }
}
