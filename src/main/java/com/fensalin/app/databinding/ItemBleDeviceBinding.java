/*
 * Gives typed access to the views of the item_ble_device layout, whose root is a MaterialCardView.
 * Both inflate overloads inflate the layout and hand the root to bind. bind resolves a
 * MaterialButton, an ImageView and three TextViews by id, stopping at the first null. The root
 * itself is also exposed as cardBleDevice, so that field and getRoot return the same card.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemBleDeviceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnPairDevice;

  /**
   * Not looked up by id: bind fills it with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final MaterialCardView cardBleDevice;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSubtitle;

  @NonNull
  public final TextView tvMotoBadge;

  private ItemBleDeviceBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnPairDevice, @NonNull MaterialCardView cardBleDevice,
      @NonNull ImageView ivDeviceIcon, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceSubtitle, @NonNull TextView tvMotoBadge) {
    this.rootView = rootView;
    this.btnPairDevice = btnPairDevice;
    this.cardBleDevice = cardBleDevice;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSubtitle = tvDeviceSubtitle;
    this.tvMotoBadge = tvMotoBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the card is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only supplies layout params, and addView
    // attaches afterwards if asked; that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_ble_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleDeviceBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnPairDevice;
      MaterialButton btnPairDevice = ResultUtils2.k(R.id.btnPairDevice, rootView);
      if (btnPairDevice == null) {
        break missingId;
      }

      // Takes the root as the card without an id lookup or null check, so this step cannot trigger
      // the missing-view branch. A root that is not a MaterialCardView throws ClassCastException
      // here.
      MaterialCardView cardBleDevice = (MaterialCardView) rootView;

      id = R.id.ivDeviceIcon;
      ImageView ivDeviceIcon = ResultUtils2.k(R.id.ivDeviceIcon, rootView);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ResultUtils2.k(R.id.tvDeviceName, rootView);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceSubtitle;
      TextView tvDeviceSubtitle = ResultUtils2.k(R.id.tvDeviceSubtitle, rootView);
      if (tvDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvMotoBadge;
      TextView tvMotoBadge = ResultUtils2.k(R.id.tvMotoBadge, rootView);
      if (tvMotoBadge == null) {
        break missingId;
      }

      return new ItemBleDeviceBinding((MaterialCardView) rootView, btnPairDevice, cardBleDevice,
          ivDeviceIcon, tvDeviceName, tvDeviceSubtitle, tvMotoBadge);
    }
    // Reached only via break; the resource name of the recorded id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
