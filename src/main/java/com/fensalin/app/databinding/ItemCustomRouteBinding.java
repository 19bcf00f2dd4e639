/*
 * Gives typed access to the views of the item_custom_route layout under a MaterialCardView root:
 * two ImageButtons, a MaterialButton, an ImageView and two TextViews. Both inflate overloads
 * create the layout and pass the root to bind. bind resolves the six children by id in a fixed
 * order and abandons the whole binding at the first null. Every public field is therefore non-null
 * once an instance exists.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ItemCustomRouteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDeleteRoute;

  @NonNull
  public final ImageButton btnEditRoute;

  @NonNull
  public final MaterialButton btnNavigateCustomRoute;

  @NonNull
  public final ImageView ivRouteIcon;

  @NonNull
  public final TextView tvRouteSubtitle;

  @NonNull
  public final TextView tvRouteTitle;

  private ItemCustomRouteBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDeleteRoute, @NonNull ImageButton btnEditRoute,
      @NonNull MaterialButton btnNavigateCustomRoute, @NonNull ImageView ivRouteIcon,
      @NonNull TextView tvRouteSubtitle, @NonNull TextView tvRouteTitle) {
    this.rootView = rootView;
    this.btnDeleteRoute = btnDeleteRoute;
    this.btnEditRoute = btnEditRoute;
    this.btnNavigateCustomRoute = btnNavigateCustomRoute;
    this.ivRouteIcon = ivRouteIcon;
    this.tvRouteSubtitle = tvRouteSubtitle;
    this.tvRouteTitle = tvRouteTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card passed to the constructor; no public field refers to this root.
    return rootView;
  }

  @NonNull
  public static ItemCustomRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. A supplied parent only determines layout params, and
    // the conditional addView attaches explicitly; that branch dereferences parent.
    View root = inflater.inflate(R.layout.item_custom_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomRouteBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the missing-view branch reports the first lookup that
    // returned null.
    int id;
    missingId: {
      // Order matters only for which id gets reported. If both btnDeleteRoute and tvRouteTitle
      // were missing, only btnDeleteRoute would appear in the message, because the first break
      // ends all lookups.
      id = R.id.btnDeleteRoute;
      ImageButton btnDeleteRoute = ResultUtils2.k(R.id.btnDeleteRoute, rootView);
      if (btnDeleteRoute == null) {
        break missingId;
      }

      id = R.id.btnEditRoute;
      ImageButton btnEditRoute = ResultUtils2.k(R.id.btnEditRoute, rootView);
      if (btnEditRoute == null) {
        break missingId;
      }

      id = R.id.btnNavigateCustomRoute;
      MaterialButton btnNavigateCustomRoute = ResultUtils2.k(R.id.btnNavigateCustomRoute, rootView);
      if (btnNavigateCustomRoute == null) {
        break missingId;
      }

      id = R.id.ivRouteIcon;
      ImageView ivRouteIcon = ResultUtils2.k(R.id.ivRouteIcon, rootView);
      if (ivRouteIcon == null) {
        break missingId;
      }

      id = R.id.tvRouteSubtitle;
      TextView tvRouteSubtitle = ResultUtils2.k(R.id.tvRouteSubtitle, rootView);
      if (tvRouteSubtitle == null) {
        break missingId;
      }

      id = R.id.tvRouteTitle;
      TextView tvRouteTitle = ResultUtils2.k(R.id.tvRouteTitle, rootView);
      if (tvRouteTitle == null) {
        break missingId;
      }

      // Casting here means a root of another type throws ClassCastException only after all six
      // lookups have succeeded.
      return new ItemCustomRouteBinding((MaterialCardView) rootView, btnDeleteRoute, btnEditRoute,
          btnNavigateCustomRoute, ivRouteIcon, tvRouteSubtitle, tvRouteTitle);
    }
    // Only a break reaches this code. The recorded id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
