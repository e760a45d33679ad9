/*
 * Renders a RecyclerView grid that mixes parking-lot header rows and car cells from one flat list
 * of Base items. The init block puts a span lookup on the given GridLayoutManager so that headers
 * (itemType GROUP) take mDefaultSpanCount columns and every other item takes one. getItemViewType
 * and onBindViewHolder use the same itemType test to choose the holder and the binder. A child
 * cell shows its car, or an add icon when car is null, and reports taps and long presses through
 * Callback. When a position falls outside mData, the lookup helpers ask the callback to reload
 * through getDataFromDB and bind a default object instead.
 */
package com.app.inrestovalet.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetRelativeLayout
import com.app.inrestovalet.data.Base
import com.app.inrestovalet.data.CarChild
import com.app.inrestovalet.data.CarGroup
import com.app.inrestovalet.databinding.CarChildItemBinding
import com.app.inrestovalet.databinding.CarGroupItemBinding
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarNumber
import com.github.ybq.android.spinkit.SpinKitView

class ValetGridAdapter(private var mData: ArrayList<Base>, gridLayoutManager: GridLayoutManager,
                       private val mDefaultSpanCount: Int,
                       private val mCallback: Callback): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object{
        private const val GROUP_ITEM_VIEW_TYPE = 0
        private const val CHILD_ITEM_VIEW_TYPE = 1
    }

    class CarGroupHolder (val binding: CarGroupItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    class CarChildHolder (val binding: CarChildItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The lookup reads mData at layout time, so it follows whatever list setData last installed.
     * For example, with mDefaultSpanCount 4, a header fills a whole row and the cars under it sit
     * four to a row.
     */
    init {
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (isGroupItem(position)) mDefaultSpanCount else 1
            }
        }
    }

    /**
     * The caller's list is stored as is, not copied, and every row is rebound, since no finer
     * change is reported.
     */
    fun setData(data: ArrayList<Base>){
        mData = data
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position yields false, so a stale index is laid out as a one-span child
     * while a reload is requested.
     */
    private fun isGroupItem(position: Int): Boolean{
        var res = false
        try {
            res = mData[position].itemType == Base.GROUP
        }catch (ex: IndexOutOfBoundsException){
            mCallback.getDataFromDB()
        }
        return res
    }

    interface Callback{
        fun onItemClicked(item: Base, childPosition: Int)

        fun onItemLongClicked(item: Base)

        fun getDataFromDB()
    }

    /**
     * Only viewType 0 gets the group layout; any other value inflates the child layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == GROUP_ITEM_VIEW_TYPE) {
            val binding = CarGroupItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            holder = CarGroupHolder(binding, binding.root)
        } else {
            val binding = CarChildItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            holder = CarChildHolder(binding, binding.root)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (isGroupItem(position)) {
                bindCarGroupItem(holder as CarGroupHolder)
            } else {
                bindCarChildItem(holder as ValetGridAdapter.CarChildHolder)
            }
        } catch (ex: ClassCastException) {
            // Holder type does not match the item type; skip binding
        }
    }

    private fun bindCarChildItem(holder: CarChildHolder) {
        // adapterPosition can differ from the bound position, or be -1 during pending changes; -1
        // hits the catch and binds an empty CarChild.
        val childItem = getCarChildItem(holder.adapterPosition)
        val binding = holder.binding
        val car = childItem.car
        if (car != null) {
            binding.carChildViewLayout.visibility = View.VISIBLE
            binding.addIcon.visibility = View.GONE
            binding.carChildCarNumberText1.isSelected = true
            binding.carChildCarImage.setImageResource(Utils.getCarImageId(car.status))
            binding.carChildCarNumberText2.text = car.carNumSplit.number
            // A copy of the plate with the number blanked lets text1 show only the state and
            // district part while text2 shows the number; INVISIBLE keeps the row's space when
            // that part is empty.
            val carNumber = CarNumber()
            carNumber.state = car.carNumSplit.state
            carNumber.districtNo = car.carNumSplit.districtNo
            carNumber.districtCode = car.carNumSplit.districtCode
            carNumber.number = ""
            binding.carChildCarNumberText1.text = Utils.constructCarNumber(carNumber)
            binding.carChildCarNumberText1.visibility =
                if (Utils.constructCarNumber(carNumber).isEmpty()) View.INVISIBLE else View.VISIBLE
            // Status 0 marks a car that is not yet assigned
            holder.itemView.findViewById<SpinKitView>(R.id.unassigned_indicator).visibility = if (car.status == Car.STATUS_UNASSIGNED) View.VISIBLE else View.GONE
            // The background is reset in both branches because a recycled holder may still carry
            // another item's drawable.
            binding.carChildItem.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.car_entry_bg_selector)
            // Any nonzero synced value counts as synced.
            holder.itemView.findViewById<ValetRelativeLayout>(R.id.car_child_item).setSynced(car.synced != 0)
        } else {
                // The spinner and car layout are hidden explicitly since a recycled holder may
                // have shown them for a car.
                holder.itemView.findViewById<SpinKitView>(R.id.unassigned_indicator).visibility = View.GONE
                binding.carChildViewLayout.visibility = View.GONE
            binding.carChildItem.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.car_entry_bg_selector)
            binding.addIcon.visibility = View.VISIBLE
        }
        // The item is fixed at bind time but the position is read at click time; empty slots pass
        // a CarChild whose car is null.
        binding.root.setOnClickListener { mCallback.onItemClicked(childItem, holder.adapterPosition) }
        binding.root.setOnLongClickListener {
            if (childItem.car != null) {
                mCallback.onItemLongClicked(childItem)
            }
            // Returning true consumes the long press, so onItemClicked does not also fire.
            true
        }
    }

    /**
     * Shows the lot name, tints the header with the lot colour and writes the car count, e.g.
     * count 12 and capacity 40 give "12/40".
     */
    private fun bindCarGroupItem(holder: CarGroupHolder) {
        val groupItem = getCarGroupItem(holder.adapterPosition)
        val binding = holder.binding
        binding.carGroupParkingLot.text = groupItem.parkingLot.name
        val groupLayout = binding.carGroupParkingLotLayout
        // mutate() gives this view its own drawable state, so setting the colour does not tint
        // other views sharing the same background; the cast requires the layout's background to be
        // a GradientDrawable.
        val gradientDrawable = groupLayout.background.mutate() as GradientDrawable
        try {
            gradientDrawable.setColor(Color.parseColor(groupItem.parkingLot.color))
        }catch (ex: IndexOutOfBoundsException){
            mCallback.getDataFromDB()
        }
        // A capacity of 99999 means unlimited, so no total is shown
        binding.totalCars.text = (groupItem.count.toString() +
                if (groupItem.parkingLot.totalCapacity == 99999) "" else "/" + groupItem.parkingLot.totalCapacity)
    }

    /**
     * Only an out-of-range index is caught here; a wrong type throws ClassCastException, which
     * onBindViewHolder absorbs.
     */
    private fun getCarGroupItem(position: Int): CarGroup {
        var carGroup = CarGroup()
        try {
            carGroup = mData[position] as CarGroup
        }catch (ex: IndexOutOfBoundsException){
            mCallback.getDataFromDB()
        }
        return carGroup
    }

    private fun getCarChildItem(position: Int): CarChild {
        var carChild = CarChild()
        try {
            carChild = mData[position] as CarChild
        }catch (ex: IndexOutOfBoundsException){
            mCallback.getDataFromDB()
        }
        return carChild
    }

    /**
     * Unlike isGroupItem, this has no guard, so an out-of-range position throws here.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData[position].itemType == Base.GROUP) {
            GROUP_ITEM_VIEW_TYPE
        } else {
            CHILD_ITEM_VIEW_TYPE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
