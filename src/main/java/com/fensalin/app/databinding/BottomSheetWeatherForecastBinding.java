/*
 * Holds typed references to the nine views of the bottom_sheet_weather_forecast layout, whose root
 * is a LinearLayout. Callers either inflate the layout through the two inflate overloads or bind a
 * view that is already inflated. In both cases bind looks up every view by ID, in a fixed order.
 * It builds the binding only if none is missing, and otherwise reports the first missing ID.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ViewFinder;
import unnamed.Checks;

/**
 * Only bind calls the private constructor, so every public field of an instance refers to a view
 * that was found under the root.
 */
public final class BottomSheetWeatherForecastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDismissWeatherSheet;

  /**
   * Though named like a button, this is typed as ImageView. The lookup in bind therefore accepts
   * any ImageView subclass with this ID, including ImageButton.
   */
  @NonNull
  public final ImageView btnWeatherSheetClose;

  @NonNull
  public final ImageView ivWeatherRainAlertIcon;

  @NonNull
  public final LinearLayout layoutForecastDaysContainer;

  @NonNull
  public final LinearLayout layoutWeatherRainAlert;

  @NonNull
  public final TextView tvWeatherRainAlertText;

  @NonNull
  public final TextView tvWeatherSheetCurrentCondition;

  @NonNull
  public final TextView tvWeatherSheetCurrentTemp;

  @NonNull
  public final TextView tvWeatherSheetLocation;

  /**
   * Only assigns fields; all null checks happen in bind before this runs.
   */
  private BottomSheetWeatherForecastBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDismissWeatherSheet, @NonNull ImageView btnWeatherSheetClose,
      @NonNull ImageView ivWeatherRainAlertIcon, @NonNull LinearLayout layoutForecastDaysContainer,
      @NonNull LinearLayout layoutWeatherRainAlert, @NonNull TextView tvWeatherRainAlertText,
      @NonNull TextView tvWeatherSheetCurrentCondition, @NonNull TextView tvWeatherSheetCurrentTemp,
      @NonNull TextView tvWeatherSheetLocation) {
    this.rootView = rootView;
    this.btnDismissWeatherSheet = btnDismissWeatherSheet;
    this.btnWeatherSheetClose = btnWeatherSheetClose;
    this.ivWeatherRainAlertIcon = ivWeatherRainAlertIcon;
    this.layoutForecastDaysContainer = layoutForecastDaysContainer;
    this.layoutWeatherRainAlert = layoutWeatherRainAlert;
    this.tvWeatherRainAlertText = tvWeatherRainAlertText;
    this.tvWeatherSheetCurrentCondition = tvWeatherSheetCurrentCondition;
    this.tvWeatherSheetCurrentTemp = tvWeatherSheetCurrentTemp;
    this.tvWeatherSheetLocation = tvWeatherSheetLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWeatherForecastBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The root comes back unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWeatherForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, because attachToRoot is false. The
    // method can then bind the layout's own LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_weather_forecast, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with a NullPointerException,
      // before any binding is attempted.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout. A root of another class passes every
   * child lookup but throws a ClassCastException in the final cast.
   */
  @NonNull
  public static BottomSheetWeatherForecastBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error path below.
    int id;
    missingId: {
      // The ID is assigned before each lookup so that, after a break, id names the view that could
      // not be found.
      id = R.id.btnDismissWeatherSheet;
      MaterialButton btnDismissWeatherSheet = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnDismissWeatherSheet == null) {
        break missingId;
      }

      id = R.id.btnWeatherSheetClose;
      // A view with this ID that is not an ImageView makes the cast throw a ClassCastException
      // instead of reaching the missing-view path.
      ImageView btnWeatherSheetClose = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (btnWeatherSheetClose == null) {
        break missingId;
      }

      id = R.id.ivWeatherRainAlertIcon;
      ImageView ivWeatherRainAlertIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeatherRainAlertIcon == null) {
        break missingId;
      }

      id = R.id.layoutForecastDaysContainer;
      LinearLayout layoutForecastDaysContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutForecastDaysContainer == null) {
        break missingId;
      }

      id = R.id.layoutWeatherRainAlert;
      LinearLayout layoutWeatherRainAlert = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutWeatherRainAlert == null) {
        break missingId;
      }

      id = R.id.tvWeatherRainAlertText;
      TextView tvWeatherRainAlertText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeatherRainAlertText == null) {
        break missingId;
      }

      id = R.id.tvWeatherSheetCurrentCondition;
      TextView tvWeatherSheetCurrentCondition = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeatherSheetCurrentCondition == null) {
        break missingId;
      }

      id = R.id.tvWeatherSheetCurrentTemp;
      TextView tvWeatherSheetCurrentTemp = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeatherSheetCurrentTemp == null) {
        break missingId;
      }

      // This is the last lookup. If it is the one that fails, the message names
      // tvWeatherSheetLocation, because id was set just above.
      id = R.id.tvWeatherSheetLocation;
      TextView tvWeatherSheetLocation = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeatherSheetLocation == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new BottomSheetWeatherForecastBinding((LinearLayout) rootView, btnDismissWeatherSheet,
          btnWeatherSheetClose, ivWeatherRainAlertIcon, layoutForecastDaysContainer,
          layoutWeatherRainAlert, tvWeatherRainAlertText, tvWeatherSheetCurrentCondition,
          tvWeatherSheetCurrentTemp, tvWeatherSheetLocation);
    }
    // Builds the full resource name of the first missing ID for the failure message passed to
    // Checks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if Checks.fail returns normally.
    return null;
  }
}
