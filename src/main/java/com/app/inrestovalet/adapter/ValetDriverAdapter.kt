/*
 * Binds each Car into a driver entry row. Each row shows the plate, an optional colored
 * parking-lot badge, the sync state on the custom row layout, and a request label and accept
 * button tinted by status. Cars whose status is anything other than STATUS_UNASSIGNED show a green
 * drop label with "Parked by" always visible. Unassigned cars show a pink pickup label and hide
 * the "Parked by" line when there is no real driver name. mActivity is only used to read string
 * resources for these comparisons.
 */
package com.app.inrestovalet.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetRelativeLayout
import com.app.inrestovalet.roomdatabase.entity.Car

class ValetDriverAdapter(private val mActivity: AppCompatActivity, private var mData: ArrayList<Car>) :
    RecyclerView.Adapter<ValetDriverAdapter.ViewHolder>() {

    fun setData(data: ArrayList<Car>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.driver_entry_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.itemView.findViewById<TextView>(R.id.car_number).text =
            Utils.constructCarNumber(item.carNumSplit)

        val parkingLot = Utils.getParkingLot(item.pLot)

        // The badge appears only when pLot is non-null and non-empty and the resolved lot's name
        // differs from the localized unassigned string.
        if (item.pLot?.isNotEmpty() == true && parkingLot?.name != mActivity.resources.getString(R.string.unassigned)) {
            holder.itemView.findViewById<TextView>(R.id.parking_lot).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.parking_lot).text = parkingLot?.shortName
            (holder.itemView.findViewById<TextView>(R.id.parking_lot).background.mutate() as GradientDrawable).setColor(
                Color.parseColor(parkingLot?.color)
            )
        } else {
            // The view is hidden on every other bind, so a recycled row never keeps a previous
            // car's badge.
            holder.itemView.findViewById<TextView>(R.id.parking_lot).visibility = View.GONE
        }

        // Any nonzero synced value counts as synced.
        holder.itemView.findViewById<ValetRelativeLayout>(R.id.driver_entry_item)
            .setSynced(item.synced != 0)

        // Both shapes are mutated and recolored on every bind, so recycled rows never carry the
        // other status's color.
        val requestTypeShape = holder.itemView.findViewById<TextView>(R.id.request_type).background.mutate() as GradientDrawable
        val acceptShape = holder.itemView.findViewById<Button>(R.id.accept).background.mutate() as GradientDrawable

        // Any status other than STATUS_UNASSIGNED, not just one specific value, takes the green
        // drop branch.
        if (item.status != Car.STATUS_UNASSIGNED) {
            requestTypeShape.setColor(ContextCompat.getColor(holder.itemView.context, R.color.light_green))
            acceptShape.setColor(ContextCompat.getColor(holder.itemView.context, R.color.light_green))
            holder.itemView.findViewById<TextView>(R.id.request_type).text = holder.itemView.context.resources.getString(R.string.drop)
            holder.itemView.findViewById<TextView>(R.id.parked_by).text = "Parked by " + Utils.getValetDriverName(item.dDriver)
            holder.itemView.findViewById<TextView>(R.id.parked_by).visibility = View.VISIBLE
        } else {
            requestTypeShape.setColor(ContextCompat.getColor(holder.itemView.context, R.color.pink))
            acceptShape.setColor(ContextCompat.getColor(holder.itemView.context, R.color.pink))
            holder.itemView.findViewById<TextView>(R.id.request_type).text = holder.itemView.context.resources.getString(R.string.pickup)
            holder.itemView.findViewById<TextView>(R.id.parked_by).text = "Parked by " + Utils.getValetDriverName(item.dDriver)

            // INVISIBLE keeps the line's space, so the row height does not change. For example, an
            // empty name or the unassigned string gives INVISIBLE, and a name such as "Ravi" gives
            // VISIBLE.
            holder.itemView.findViewById<TextView>(R.id.parked_by).visibility =
                when (TextUtils.isEmpty(
                    Utils.getValetDriverName(
                        item.dDriver
                    )
                ) || Utils.getValetDriverName(
                    item.dDriver
                ) == mActivity.resources.getString(R.string.unassigned)) {
                    true -> View.INVISIBLE
                    false -> View.VISIBLE
                }
        }
    }

    private fun getItem(position: Int): Car =
        mData[position]

    override fun getItemCount(): Int =
        mData.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declares separate accept, cancel and item-click callbacks, each receiving the Car concerned.
     */
    interface OnDriverAdapterInteractionListener {
        fun onAcceptClicked(item: Car)
        fun onCancelClicked(data: Car)
        fun onItemClicked(item: Car)
    }
}
