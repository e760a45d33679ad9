/*
 * Renders a vertical timeline of Timeline entries. Each row gets connector lines that stop at the
 * list's ends and a dot and label colored by status. The label shows a time alone or a date and
 * time, depending on the entry's ISO time string, and a parking detail line is built from the
 * whole item. setData swaps the list and rebinds everything.
 */
package com.app.inrestovalet.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.convertISOStringToMillis
import com.app.inrestovalet.data.Timeline
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ValetTimelineAdapter(private val mActivity: AppCompatActivity,
                           var mData: ArrayList<Timeline>) : RecyclerView.Adapter<ValetTimelineAdapter.ViewHolder>() {

    /**
     * The date format uses a fixed locale instead of following the device's locale.
     */
    private val mDateDisplayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)

    /**
     * The passed list replaces mData rather than being merged into it, and notifyDataSetChanged
     * then rebinds every row.
     */
    fun setData(data: ArrayList<Timeline>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.timeline_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
            // The connecting line is hidden above the first entry and below the last one
            if (position == 0) {
                holder.itemView.findViewById<View>(R.id.top_line).visibility = View.INVISIBLE
                // A single entry is both first and last, so both of its lines hide. With three
                // entries, position 0 hides its top line, position 1 shows both lines, and
                // position 2 hides its bottom line.
                holder.itemView.findViewById<View>(R.id.bottom_line).visibility = if (mData.size == 1) View.INVISIBLE else View.VISIBLE
            } else if (position == mData.size - 1) {
                holder.itemView.findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
            }

            // Calendar uses the device's default time zone, so the day an entry falls on depends
            // on that zone.
            val calendar = Calendar.getInstance()
            // The resulting millis value drives the today check and also the date shown for older
            // entries.
            calendar.setTimeInMillis(convertISOStringToMillis(item.time))

            (holder.itemView.findViewById<View>(R.id.status_indicator).background.mutate() as GradientDrawable).setColor(
                Utils.getStatusColorForTimeline(mActivity,
                                           item.status))
            // The text takes the same color as the dot. The label below compares day, month and
            // year one by one against the current date. An entry at 23:50 on the previous day
            // therefore fails the check and gets the timeline_detail_text2 form, which includes
            // its dd/MM/yyyy date.
            holder.itemView.findViewById<TextView>(R.id.timeline_detail_text)
                .setTextColor(Utils.getStatusColorForTimeline(mActivity,
                                                         item.status))
            // Entries from today show only the time; older entries also show the date
            holder.itemView.findViewById<TextView>(R.id.timeline_detail_text).text = if (calendar.get(
                    Calendar.DAY_OF_MONTH) == Calendar.getInstance()
                    .get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == Calendar.getInstance()
                    .get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance()
                    .get(Calendar.YEAR)) mActivity.resources.getString(
                R.string.timeline_detail_text1,
                Utils.getTimeText(
                    convertISOStringToMillis(item.time)),
                Utils.getStatusTextForTimeline(mActivity, item.status)) else mActivity.resources.getString(
                R.string.timeline_detail_text2,
                mDateDisplayFormat.format(Date(calendar.timeInMillis)),
                Utils.getTimeText(convertISOStringToMillis(item.time)),
                Utils.getStatusTextForTimeline(mActivity, item.status))

            // The detail text is derived from the full Timeline item rather than only its status.
            holder.itemView.findViewById<TextView>(R.id.parking_details_text)
                .setText(Utils.constructParkingDetailText(mActivity, item))
    }

    /**
     * No bounds check is done here, because RecyclerView asks only for positions below
     * getItemCount.
     */
    private fun getItem(position: Int): Timeline {
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
