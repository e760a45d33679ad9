// Written as the view binding generator would write it from res/layout/car_group_item.xml
// (only the members the app uses).
package com.app.inrestovalet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.app.inrestovalet.R;

/**
 * Holds the views of one car_group_item row: the parking-lot label, its frame and the total-cars
 * text.
 */
public final class CarGroupItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carGroupParkingLot;

  @NonNull
  public final FrameLayout carGroupParkingLotLayout;

  @NonNull
  public final TextView totalCars;

  /**
   * Private, so instances come only from inflate.
   */
  private CarGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView carGroupParkingLot,
      @NonNull FrameLayout carGroupParkingLotLayout, @NonNull TextView totalCars) {
    this.rootView = rootView;
    this.carGroupParkingLot = carGroupParkingLot;
    this.carGroupParkingLotLayout = carGroupParkingLotLayout;
    this.totalCars = totalCars;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the row's own view. A null parent is allowed only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.car_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is cast to LinearLayout, so the layout's top element must be one. The three
    // children are found by id under it.
    return new CarGroupItemBinding((LinearLayout) root,
        (TextView) root.findViewById(R.id.car_group_parking_lot),
        (FrameLayout) root.findViewById(R.id.car_group_parking_lot_layout),
        (TextView) root.findViewById(R.id.total_cars));
  }
}
