/*
 * Shows each CarAndUserInfo as a row with its phone and name in one text and its _id as the car
 * number, and passes that row's item to mCallback on tap. The phone is shortened on bind using
 * values read from shared preferences.
 */
package com.app.inrestovalet.riblet.master.addentry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.data.CarAndUserInfo
import java.util.ArrayList

class CarNumberResultAdapter(var mData: ArrayList<CarAndUserInfo>,
                             var mCallback: (CarAndUserInfo) -> Unit) : RecyclerView.Adapter<CarNumberResultAdapter.ViewHolder>(){

    /**
     * Keeps the caller's list by reference and refreshes every row, as no per-item change is
     * computed.
     */
    fun setData(data: ArrayList<CarAndUserInfo>){
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.car_number_result_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(holder.adapterPosition)
        var customerPhn = data.phone

        val phn = ValetApplication.instance.getSharedPreferenceString("phoneNo")

        // If the phone length differs from numDigits and it starts with phoneNo minus its first
        // character, that many characters are cut off: with phoneNo "+44" and numDigits 10,
        // "447700900123" becomes "7700900123".
        val phnDigits = ValetApplication.instance.getSharedPreferenceInt("numDigits")

        // Strip the stored prefix from numbers longer than the expected digit count
        if(customerPhn.length != phnDigits && customerPhn.startsWith(phn!!.substring(1))) customerPhn = data.phone.substring(phn.length -1, data.phone.length)

        holder.itemView.findViewById<TextView>(R.id.customer_details_text).text = holder.itemView.context.resources.getString(R.string.customer_details_construct, customerPhn, data.name)
        holder.itemView.findViewById<TextView>(R.id.car_number).text = data._id
        holder.itemView.setOnClickListener { mCallback(data) }
    }

    private fun getItem(position: Int):CarAndUserInfo{
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
}
