/*
 * Lists arrived cars, one row per Car. Each row shows a vehicle-type icon, the plate prefix in one
 * text view and the plate number in another. A tap passes that row's Car to the mCallback lambda.
 * setData replaces the list and redraws every row.
 */
package com.app.inrestovalet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarNumber

class ValetArrivedListAdapter
(var mData: ArrayList<Car>, var mCallback: (Car) -> Unit) :
    RecyclerView.Adapter<ValetArrivedListAdapter.ViewHolder>() {

    fun setData(data: ArrayList<Car>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.arrived_car_item, parent, false)

        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val car = getItem(position)

        // The icon resource is chosen by Utils from the car's vType.
        holder.itemView.findViewById<ImageView>(R.id.car_type).setImageResource(Utils.getCarTypeImageId1(car.vType))

        // Plate prefix without the number; the number is shown in its own view
        val carNumber = CarNumber()
        // The prefix fields are copied into a new CarNumber, so blanking its number leaves the
        // car's own carNumSplit untouched.
        carNumber.state = car.carNumSplit.state
        carNumber.districtNo = car.carNumSplit.districtNo
        carNumber.districtCode = car.carNumSplit.districtCode
        carNumber.number = ""

        val carNumberText1 = holder.itemView.findViewById<TextView>(R.id.car_child_car_number_text1)
        carNumberText1.isSelected=true
        carNumberText1.text = Utils.constructCarNumber(carNumber)
        holder.itemView.findViewById<TextView>(R.id.car_child_car_number_text2).text = car.carNumSplit.number
        // The listener captures the Car object itself rather than its position.
        holder.itemView.setOnClickListener { mCallback.invoke(car) }
    }

    // No bounds check is done here, so position must lie within 0 until mData.size.
    private fun getItem(position: Int): Car =
        mData[position]

    override fun getItemCount(): Int =
        mData.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
