/*
 * Shows a mixed list in a grid where each String entry is a full-row city header and every other
 * entry fills one cell. The constructor installs a span lookup on the given grid manager. That
 * lookup, getItemViewType and onBindViewHolder all apply the same String test to the current
 * mData, so span size, layout and binding stay in step. setData swaps the whole list and redraws
 * every row. A click on a non-header cell hands the raw entry to Callback.
 */
package com.app.inrestovalet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.roomdatabase.entity.OutletInfo

class RestaurantGridAdapter(private var mData: ArrayList<Any>,
                            gridLayoutManager: GridLayoutManager,
                            private val mDefaultSpanCount: Int,
                            private val mCallback: Callback) :
    RecyclerView.Adapter<RestaurantGridAdapter.Holder>() {

    /**
     * The lookup reads mData each time it is asked, so lists swapped in later through setData are
     * measured correctly without setting it again.
     */
    init {
        // City headers span the whole row, restaurants take one cell each
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, with mDefaultSpanCount 3 and entries ["Pune", a, b, c, d], the
                // header takes a full row, a, b and c fill the next row, and d starts a new row.
                return if (isGroupItem(position))
                    mDefaultSpanCount
                else
                    1
            }
        }
    }

    fun setData(data: ArrayList<Any>) {
        mData = data
        notifyDataSetChanged()
    }


    /**
     * This is the same test getItemViewType uses, so a header always gets the group layout and a
     * full-width span.
     */
    private fun isGroupItem(position: Int) : Boolean =
        mData[position] is String

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Holder {
        val view = if (viewType == 0) {
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.restaurant_group_item, viewGroup, false)
        } else {
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.restaurant_child_item, viewGroup, false)
        }

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (isGroupItem(position)) {
            bindRestaurantGroupItem(holder, position)
        } else {
            bindRestaurantChildItem(holder, position)
        }
    }

    private fun bindRestaurantChildItem(holder: Holder, position: Int) {
        val itemView = holder.itemView
        val restaurantNameText = holder.itemView.findViewById<TextView>(R.id.restaurant_name_text)

        // Non-String entries of any other type still get the child layout and a click listener,
        // but only OutletInfo entries set the name text.
        if (mData[position] is OutletInfo) {
            restaurantNameText.text = (mData[position] as OutletInfo).outlet.restaurantName
        }

        // The position is captured at bind time and the entry is looked up in the current mData
        // when the click happens.
        itemView.setOnClickListener { mCallback.onItemClicked(mData[position]) }
    }

    private fun bindRestaurantGroupItem(holder: Holder, position: Int) {
        // This is only reached when isGroupItem holds, so the cast matches.
        val city = mData[position] as String
        val cityText = holder.itemView.findViewById<TextView>(R.id.restaurant_city_text)
        cityText.text = city
    }

    // 0 = city header, 1 = restaurant
    override fun getItemViewType(position: Int): Int {
        return if (mData[position] is String) 0 else 1
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface Callback {
        fun onItemClicked(item : Any)
    }
}
