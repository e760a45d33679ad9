/*
 * Shows the status codes -1, 0, 1 and 2 as a single-choice radio list. The selection is tracked by
 * a status's display text rather than its code, and starts as the return_to_parking string.
 * Tapping a row stores that row's text, reports the row's code through
 * ListDialogInteractionListener, and rebinds every row so that only rows whose text matches stay
 * checked.
 */
package com.app.inrestovalet.adapter

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.common.Utils

class ValetRadioListAdapter(private val mActivity: Activity, private val mCallback: ListDialogInteractionListener)
    : RecyclerView.Adapter<ValetRadioListAdapter.ViewHolder>() {

    /**
     * A row is checked only when its status text equals this value exactly. Text that no code maps
     * to leaves every row unchecked.
     */
    var selectedItem: String = mActivity.getResources().getString(R.string.return_to_parking)
    /**
     * JvmName gives these accessors names that don't clash on the JVM with the getter and setter
     * the property already generates.
     */
    @JvmName("selectedItemValue") fun getSelectedItem() = selectedItem
    @JvmName("selectedItemSet") fun setSelectedItem(item: String) { selectedItem = item }

    // Status codes offered as choices
    private val statusList: ArrayList<Int> = arrayListOf(-1, 0, 1, 2)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValetRadioListAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.radio_button_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ValetRadioListAdapter.ViewHolder, position: Int) {
        val status = getItem(position)
        // mutate() gives this row its own drawable state, so the color set here doesn't change the
        // background shared by other rows.
        val shape = holder.itemView.findViewById<View>(R.id.status_indicator).background.mutate() as GradientDrawable
        shape.setColor(Utils.getStatusColor(mActivity, status))
        holder.itemView.findViewById<TextView>(R.id.status_name).text = Utils.getStatusText(mActivity,
                                                                                            status)
        holder.itemView.findViewById<RadioButton>(R.id.radio_button).isChecked = Utils.getStatusText(mActivity,
                                                                                                     status).equals(selectedItem)

        // Direct taps on the radio button are ignored, so selection only changes through the row
        // click listener below.
        holder.itemView.findViewById<RadioButton>(R.id.radio_button).isClickable = false
        holder.itemView.setOnClickListener {
            selectedItem = Utils.getStatusText(mActivity,
                                               status)
            mCallback.onStatusChanged(status)
            // A full rebind is needed so the previously checked row re-evaluates against the new
            // selectedItem and clears.
            this@ValetRadioListAdapter.notifyDataSetChanged()
        }
    }

    private fun getItem(position: Int): Int {
        return statusList[position]
    }

    override fun getItemCount(): Int {
        return statusList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ListDialogInteractionListener {

        fun onStatusChanged(changedStatus: Int)
    }
}
