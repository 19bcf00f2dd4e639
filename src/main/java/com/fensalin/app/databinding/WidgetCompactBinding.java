/*
 * Collects the child views of the widget_compact layout into one object of final public fields, so
 * callers reach each view without their own lookups. Either inflate overload builds the view tree
 * and hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up 18 child ids in a fixed order, stops at the first one it cannot find, and reports that id's
 * resource name through Checks.fail instead of building a binding. The root itself must be a
 * FrameLayout; it is held twice, as the private rootView behind getRoot and as the public
 * widgetCompactRoot field.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalin.app.R;

import unnamed.ResultUtils2;
import unnamed.Checks;

/**
 * Every field is final and set once by the private constructor, so a binding stays tied to the
 * tree it was made from; a freshly inflated tree needs a new call to bind or inflate.
 */
public final class WidgetCompactBinding {
  /**
   * Same object as widgetCompactRoot; kept private and exposed through getRoot.
   */
  private final FrameLayout rootView;

  public final LinearLayout widgetCompactBleChip;

  public final ImageView widgetCompactBleDot;

  public final TextView widgetCompactBleName;

  public final LinearLayout widgetCompactIdleLayout;

  public final LinearLayout widgetCompactNavActionBtn;

  public final TextView widgetCompactNavDistAndStreet;

  public final TextView widgetCompactNavEta;

  public final LinearLayout widgetCompactNavLayout;

  public final ImageView widgetCompactNavManeuver;

  public final LinearLayout widgetCompactQuickBtn1;

  public final LinearLayout widgetCompactQuickBtn2;

  public final ImageView widgetCompactQuickIcon1;

  public final ImageView widgetCompactQuickIcon2;

  public final TextView widgetCompactQuickText1;

  public final TextView widgetCompactQuickText2;

  /**
   * Not found by id: bind sets it to the root view itself, cast to FrameLayout.
   */
  public final FrameLayout widgetCompactRoot;

  public final LinearLayout widgetCompactSearchBtn;

  public final ImageView widgetCompactSearchIcon;

  public final TextView widgetCompactSearchText;

  /**
   * Only bind calls this. Many parameters share a type, so arguments swapped in that call would
   * still compile and bind the wrong view to a field; keep the call's order matching this list.
   */
  private WidgetCompactBinding(FrameLayout rootView,
      LinearLayout widgetCompactBleChip, ImageView widgetCompactBleDot,
      TextView widgetCompactBleName, LinearLayout widgetCompactIdleLayout,
      LinearLayout widgetCompactNavActionBtn, TextView widgetCompactNavDistAndStreet,
      TextView widgetCompactNavEta, LinearLayout widgetCompactNavLayout,
      ImageView widgetCompactNavManeuver,
      LinearLayout widgetCompactQuickBtn1,
      LinearLayout widgetCompactQuickBtn2, ImageView widgetCompactQuickIcon1,
      ImageView widgetCompactQuickIcon2, TextView widgetCompactQuickText1,
      TextView widgetCompactQuickText2, FrameLayout widgetCompactRoot,
      LinearLayout widgetCompactSearchBtn, ImageView widgetCompactSearchIcon,
      TextView widgetCompactSearchText) {
    this.rootView = rootView;
    this.widgetCompactBleChip = widgetCompactBleChip;
    this.widgetCompactBleDot = widgetCompactBleDot;
    this.widgetCompactBleName = widgetCompactBleName;
    this.widgetCompactIdleLayout = widgetCompactIdleLayout;
    this.widgetCompactNavActionBtn = widgetCompactNavActionBtn;
    this.widgetCompactNavDistAndStreet = widgetCompactNavDistAndStreet;
    this.widgetCompactNavEta = widgetCompactNavEta;
    this.widgetCompactNavLayout = widgetCompactNavLayout;
    this.widgetCompactNavManeuver = widgetCompactNavManeuver;
    this.widgetCompactQuickBtn1 = widgetCompactQuickBtn1;
    this.widgetCompactQuickBtn2 = widgetCompactQuickBtn2;
    this.widgetCompactQuickIcon1 = widgetCompactQuickIcon1;
    this.widgetCompactQuickIcon2 = widgetCompactQuickIcon2;
    this.widgetCompactQuickText1 = widgetCompactQuickText1;
    this.widgetCompactQuickText2 = widgetCompactQuickText2;
    this.widgetCompactRoot = widgetCompactRoot;
    this.widgetCompactSearchBtn = widgetCompactSearchBtn;
    this.widgetCompactSearchIcon = widgetCompactSearchIcon;
    this.widgetCompactSearchText = widgetCompactSearchText;
  }

  /**
   * Returns the same view bind was given, which has already passed the FrameLayout cast.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  public static WidgetCompactBinding inflate(LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent never reaches addView; the root gets no
    // layout parameters from a container, and the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  public static WidgetCompactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from parent without attaching it, and the inflater returns the layout's own root rather than
    // parent, which is what bind needs. When attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.widget_compact, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters the inflater already generated from parent.
      parent.addView(root);
    }
    // Runs after attachment, so if a view is missing the root has already been added to parent.
    return bind(root);
  }

  /**
   * Each lookup passes the id and rootView to ResultUtils2.findView and treats a null result as
   * absent. Each result is then cast to the declared type, so a view found under the right id but
   * of another class throws ClassCastException rather than producing the missing-view message.
   */
  public static WidgetCompactBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block works as a forward jump: each break leaves it with id still naming the
    // failed lookup, and full success returns from inside, so the code after the block runs only
    // on failure. Only the first missing view is reported, and later ids are not checked; for
    // example, with only widgetCompactSearchIcon absent, 16 lookups succeed and the 17th breaks
    // out. The String named missingId below does not clash with this label, because Java keeps
    // labels apart from variable names.
    missingId: {
      id = R.id.widgetCompactBleChip;
      LinearLayout widgetCompactBleChip = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactBleChip, rootView);
      if (widgetCompactBleChip == null) {
        break missingId;
      }

      id = R.id.widgetCompactBleDot;
      ImageView widgetCompactBleDot = (ImageView) ResultUtils2.findView(R.id.widgetCompactBleDot, rootView);
      if (widgetCompactBleDot == null) {
        break missingId;
      }

      id = R.id.widgetCompactBleName;
      TextView widgetCompactBleName = (TextView) ResultUtils2.findView(R.id.widgetCompactBleName, rootView);
      if (widgetCompactBleName == null) {
        break missingId;
      }

      id = R.id.widgetCompactIdleLayout;
      LinearLayout widgetCompactIdleLayout = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactIdleLayout, rootView);
      if (widgetCompactIdleLayout == null) {
        break missingId;
      }

      id = R.id.widgetCompactNavActionBtn;
      LinearLayout widgetCompactNavActionBtn = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactNavActionBtn, rootView);
      if (widgetCompactNavActionBtn == null) {
        break missingId;
      }

      id = R.id.widgetCompactNavDistAndStreet;
      TextView widgetCompactNavDistAndStreet = (TextView) ResultUtils2.findView(R.id.widgetCompactNavDistAndStreet, rootView);
      if (widgetCompactNavDistAndStreet == null) {
        break missingId;
      }

      id = R.id.widgetCompactNavEta;
      TextView widgetCompactNavEta = (TextView) ResultUtils2.findView(R.id.widgetCompactNavEta, rootView);
      if (widgetCompactNavEta == null) {
        break missingId;
      }

      id = R.id.widgetCompactNavLayout;
      LinearLayout widgetCompactNavLayout = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactNavLayout, rootView);
      if (widgetCompactNavLayout == null) {
        break missingId;
      }

      id = R.id.widgetCompactNavManeuver;
      ImageView widgetCompactNavManeuver = (ImageView) ResultUtils2.findView(R.id.widgetCompactNavManeuver, rootView);
      if (widgetCompactNavManeuver == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickBtn1;
      LinearLayout widgetCompactQuickBtn1 = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactQuickBtn1, rootView);
      if (widgetCompactQuickBtn1 == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickBtn2;
      LinearLayout widgetCompactQuickBtn2 = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactQuickBtn2, rootView);
      if (widgetCompactQuickBtn2 == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickIcon1;
      ImageView widgetCompactQuickIcon1 = (ImageView) ResultUtils2.findView(R.id.widgetCompactQuickIcon1, rootView);
      if (widgetCompactQuickIcon1 == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickIcon2;
      ImageView widgetCompactQuickIcon2 = (ImageView) ResultUtils2.findView(R.id.widgetCompactQuickIcon2, rootView);
      if (widgetCompactQuickIcon2 == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickText1;
      TextView widgetCompactQuickText1 = (TextView) ResultUtils2.findView(R.id.widgetCompactQuickText1, rootView);
      if (widgetCompactQuickText1 == null) {
        break missingId;
      }

      id = R.id.widgetCompactQuickText2;
      TextView widgetCompactQuickText2 = (TextView) ResultUtils2.findView(R.id.widgetCompactQuickText2, rootView);
      if (widgetCompactQuickText2 == null) {
        break missingId;
      }

      // No lookup here, so id keeps the previous id, but no break follows; a root that is not a
      // FrameLayout throws ClassCastException at this cast.
      FrameLayout widgetCompactRoot = (FrameLayout) rootView;

      id = R.id.widgetCompactSearchBtn;
      LinearLayout widgetCompactSearchBtn = (LinearLayout) ResultUtils2.findView(R.id.widgetCompactSearchBtn, rootView);
      if (widgetCompactSearchBtn == null) {
        break missingId;
      }

      id = R.id.widgetCompactSearchIcon;
      ImageView widgetCompactSearchIcon = (ImageView) ResultUtils2.findView(R.id.widgetCompactSearchIcon, rootView);
      if (widgetCompactSearchIcon == null) {
        break missingId;
      }

      id = R.id.widgetCompactSearchText;
      TextView widgetCompactSearchText = (TextView) ResultUtils2.findView(R.id.widgetCompactSearchText, rootView);
      if (widgetCompactSearchText == null) {
        break missingId;
      }

      // rootView is cast again as the first argument, so the rootView field and widgetCompactRoot
      // end up as the same object.
      return new WidgetCompactBinding((FrameLayout) rootView, widgetCompactBleChip, widgetCompactBleDot,
          widgetCompactBleName, widgetCompactIdleLayout, widgetCompactNavActionBtn,
          widgetCompactNavDistAndStreet, widgetCompactNavEta, widgetCompactNavLayout,
          widgetCompactNavManeuver, widgetCompactQuickBtn1, widgetCompactQuickBtn2,
          widgetCompactQuickIcon1, widgetCompactQuickIcon2, widgetCompactQuickText1,
          widgetCompactQuickText2, widgetCompactRoot, widgetCompactSearchBtn,
          widgetCompactSearchIcon, widgetCompactSearchText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // search text gives a message ending in id/widgetCompactSearchText.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Checks.fail returns, in which case the caller gets null instead of a
    // binding.
    return null;
  }
}
