// Written as the view binding generator would write it from res/layout/car_child_item.xml
// (only the members the app uses).
package com.app.inrestovalet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.app.inrestovalet.R;
import com.app.inrestovalet.common.ValetRelativeLayout;

/**
 * Holds the views of one car_child_item row. They are found once, at inflate time, so a holder
 * never has to search the tree again.
 */
public final class CarChildItemBinding {
  /**
   * The layout's root view; the same object is also exposed as carChildItem.
   */
  @NonNull
  private final ValetRelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView carChildCarImage;

  @NonNull
  public final TextView carChildCarNumberText1;

  @NonNull
  public final TextView carChildCarNumberText2;

  @NonNull
  public final ValetRelativeLayout carChildItem;

  @NonNull
  public final LinearLayout carChildViewLayout;

  /**
   * Private, so inflate is the only way to get an instance.
   */
  private CarChildItemBinding(@NonNull ValetRelativeLayout rootView, @NonNull ImageView addIcon,
      @NonNull ImageView carChildCarImage, @NonNull TextView carChildCarNumberText1,
      @NonNull TextView carChildCarNumberText2, @NonNull ValetRelativeLayout carChildItem,
      @NonNull LinearLayout carChildViewLayout) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.carChildCarImage = carChildCarImage;
    this.carChildCarNumberText1 = carChildCarNumberText1;
    this.carChildCarNumberText2 = carChildCarNumberText2;
    this.carChildItem = carChildItem;
    this.carChildViewLayout = carChildViewLayout;
  }

  @NonNull
  public ValetRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the layout's own root and not parent. Attaching, when
    // asked for, happens separately below.
    View root = inflater.inflate(R.layout.car_child_item, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a ValetRelativeLayout. It fills both the rootView slot and the carChildItem
    // slot.
    ValetRelativeLayout carChildItem = (ValetRelativeLayout) root;
    // Each child view is looked up by its id within root, in the order of the constructor's
    // arguments.
    return new CarChildItemBinding(carChildItem,
        (ImageView) root.findViewById(R.id.add_icon),
        (ImageView) root.findViewById(R.id.car_child_car_image),
        (TextView) root.findViewById(R.id.car_child_car_number_text1),
        (TextView) root.findViewById(R.id.car_child_car_number_text2),
        carChildItem,
        (LinearLayout) root.findViewById(R.id.car_child_view_layout));
  }
}
