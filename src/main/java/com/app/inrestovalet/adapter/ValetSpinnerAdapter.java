/*
 * Shows each list entry in a custom_spinner TextView, using the entry's name or, for an outlet,
 * its restaurant name; an entry of any other type gets no text set. Alongside the Spinner's own
 * selection, the adapter keeps a selected position that callers set and read back, and
 * getSelectedItem returns the list entry at that index. setData swaps in a new list and asks the
 * Spinner to redraw.
 */
package com.app.inrestovalet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.inrestovalet.R;
import com.app.inrestovalet.roomdatabase.entity.Employee;
import com.app.inrestovalet.roomdatabase.entity.OutletInfo;
import com.app.inrestovalet.roomdatabase.entity.ParkingLot;

import java.util.List;

/**
 * Spinner adapter over drivers (Employee), parking lots or outlets (OutletInfo).
 * Position 0 is the placeholder ("Unassigned" / "Select Outlet") the callers put in the list.
 */
public class ValetSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private List<?> mData;
    /**
     * Starts at 0. setData leaves it unchanged, so callers must keep it below the new list's size,
     * or getSelectedItem throws.
     */
    private int mSelectedPosition = 0;

    public ValetSpinnerAdapter(Context context, List<Object> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<?> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public Object getSelectedItem() {
        return mData.get(mSelectedPosition);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows also come here, because BaseAdapter's getDropDownView calls getView. A
        // recycled row is reused rather than inflated again.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.custom_spinner, parent, false));
        Object item = mData.get(position);
        if (item instanceof Employee) {
            view.setText(((Employee) item).getName());
        } else if (item instanceof ParkingLot) {
            view.setText(((ParkingLot) item).getName());
        } else if (item instanceof OutletInfo) {
            view.setText(((OutletInfo) item).getOutlet().getRestaurantName());
        }
        return view;
    }
}
