/*
 * Binds the dialog_background_location layout to typed view references. inflate builds the view
 * tree and hands its root to bind, which finds two MaterialButtons and an ImageView by id and
 * reaches the private constructor only when all three exist. bind casts the root to
 * MaterialCardView, so the layout's top element must be one, and getRoot returns that same card.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogBackgroundLocationBinding implements ViewBinding {
  /**
   * The inflated top view, kept as the MaterialCardView that bind cast it to; getRoot hands out
   * this instance.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnBgLocationConfigure;

  @NonNull
  public final MaterialButton btnBgLocationLater;

  @NonNull
  public final ImageView ivDialogIcon;

  private DialogBackgroundLocationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnBgLocationConfigure, @NonNull MaterialButton btnBgLocationLater,
      @NonNull ImageView ivDialogIcon) {
    this.rootView = rootView;
    this.btnBgLocationConfigure = btnBgLocationConfigure;
    this.btnBgLocationLater = btnBgLocationLater;
    this.ivDialogIcon = ivDialogIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached root that carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackgroundLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens solely through the explicit addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_background_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackgroundLocationBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the view that was absent.
      // For example, if btnBgLocationConfigure is found and btnBgLocationLater is not, id holds
      // R.id.btnBgLocationLater when the message is built.
      id = R.id.btnBgLocationConfigure;
      MaterialButton btnBgLocationConfigure = ResultUtils2.k(id, rootView);
      if (btnBgLocationConfigure == null) {
        break missingId;
      }

      id = R.id.btnBgLocationLater;
      MaterialButton btnBgLocationLater = ResultUtils2.k(id, rootView);
      if (btnBgLocationLater == null) {
        break missingId;
      }

      id = R.id.ivDialogIcon;
      ImageView ivDialogIcon = ResultUtils2.k(id, rootView);
      if (ivDialogIcon == null) {
        break missingId;
      }

      return new DialogBackgroundLocationBinding((MaterialCardView) rootView,
          btnBgLocationConfigure, btnBgLocationLater, ivDialogIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
