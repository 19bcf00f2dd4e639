/*
 * Binds one inflated R.layout.item_weather_forecast_day row to typed references for its icon,
 * three text views and the row container, so callers can set them without repeated lookups. Either
 * inflate overload creates the view and passes it to bind, or a caller hands an existing view to
 * bind directly. bind resolves each child by id and builds the instance only when all of them are
 * found. The row container is the root view itself, so getRoot and layoutForecastDayRow return the
 * same object.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalin.app.R;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemWeatherForecastDayBinding {
  private final LinearLayout rootView;

  public final ImageView ivForecastDayIcon;

  /**
   * Not found by id: bind casts the root view and stores it here as well as in rootView.
   */
  public final LinearLayout layoutForecastDayRow;

  public final TextView tvForecastDayCondition;

  public final TextView tvForecastDayMinMax;

  public final TextView tvForecastDayName;

  private ItemWeatherForecastDayBinding(LinearLayout rootView, ImageView ivForecastDayIcon,
      LinearLayout layoutForecastDayRow, TextView tvForecastDayCondition, TextView tvForecastDayMinMax,
      TextView tvForecastDayName) {
    this.rootView = rootView;
    this.ivForecastDayIcon = ivForecastDayIcon;
    this.layoutForecastDayRow = layoutForecastDayRow;
    this.tvForecastDayCondition = tvForecastDayCondition;
    this.tvForecastDayMinMax = tvForecastDayMinMax;
    this.tvForecastDayName = tvForecastDayName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemWeatherForecastDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemWeatherForecastDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params, and the
    // addView below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_weather_forecast_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWeatherForecastDayBinding bind(View rootView) {
    int id;
    // Before each lookup, id is set to the id being tried, so a break lets the code after the
    // block name the first view that was not found; with the icon absent, the message names
    // ivForecastDayIcon.
    missingId: {
      id = R.id.ivForecastDayIcon;
      ImageView ivForecastDayIcon = (ImageView) ResultUtils2.findViewById(R.id.ivForecastDayIcon, rootView);
      if (ivForecastDayIcon == null) {
        break missingId;
      }

      LinearLayout layoutForecastDayRow = (LinearLayout) rootView;

      id = R.id.tvForecastDayCondition;
      TextView tvForecastDayCondition = (TextView) ResultUtils2.findViewById(R.id.tvForecastDayCondition, rootView);
      if (tvForecastDayCondition == null) {
        break missingId;
      }

      id = R.id.tvForecastDayMinMax;
      TextView tvForecastDayMinMax = (TextView) ResultUtils2.findViewById(R.id.tvForecastDayMinMax, rootView);
      if (tvForecastDayMinMax == null) {
        break missingId;
      }

      id = R.id.tvForecastDayName;
      TextView tvForecastDayName = (TextView) ResultUtils2.findViewById(R.id.tvForecastDayName, rootView);
      if (tvForecastDayName == null) {
        break missingId;
      }

      return new ItemWeatherForecastDayBinding((LinearLayout) rootView, ivForecastDayIcon,
          layoutForecastDayRow, tvForecastDayCondition, tvForecastDayMinMax, tvForecastDayName);
    }
    // Reached only through a break; getResourceName turns the stored int id into its resource
    // name, and bind returns null if Checks.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
