/*
 * Collects the child views of the widget_dashboard layout into one object of final public fields,
 * so callers reach each view without repeating id lookups. The inflate overloads build the tree
 * and pass its root to bind, which can also be used alone on a tree inflated elsewhere. bind
 * checks 24 child ids in a fixed order, stops at the first one it cannot find, and hands that id's
 * resource name to Checks.fail instead of returning a binding. The root must be a FrameLayout and
 * is held both as the private rootView behind getRoot and as the public widgetDashboardRoot field.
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
 * All fields are final and set once by the private constructor, so a binding stays tied to one
 * view tree; inflating or binding a new tree yields a new instance.
 */
public final class WidgetDashboardBinding {
  /**
   * Same object as widgetDashboardRoot; private and reached through getRoot.
   */
  private final FrameLayout rootView;

  public final TextView widgetDashBikeName;

  public final LinearLayout widgetDashBleBadge;

  public final ImageView widgetDashBleDot;

  public final LinearLayout widgetDashNavBtnMap;

  public final TextView widgetDashNavDestTitle;

  public final TextView widgetDashNavDist;

  public final TextView widgetDashNavEta;

  public final ImageView widgetDashNavManeuverIcon;

  public final TextView widgetDashNavStreet;

  /**
   * The four quick slots each have a Btn, Icon and Text field sharing a number. bind looks them up
   * by kind, all four buttons first, then all icons, then all texts, so with both
   * widgetDashQuickBtn2 and widgetDashQuickIcon1 missing, Btn2 is the one reported.
   */
  public final LinearLayout widgetDashQuickBtn1;

  public final LinearLayout widgetDashQuickBtn2;

  public final LinearLayout widgetDashQuickBtn3;

  public final LinearLayout widgetDashQuickBtn4;

  public final ImageView widgetDashQuickIcon1;

  public final ImageView widgetDashQuickIcon2;

  public final ImageView widgetDashQuickIcon3;

  public final ImageView widgetDashQuickIcon4;

  public final TextView widgetDashQuickText1;

  public final TextView widgetDashQuickText2;

  public final TextView widgetDashQuickText3;

  public final TextView widgetDashQuickText4;

  public final LinearLayout widgetDashSearchBtn;

  public final LinearLayout widgetDashboardIdleLayout;

  public final LinearLayout widgetDashboardNavLayout;

  /**
   * Not found by id: bind sets it to the root view itself, cast to FrameLayout, after every child
   * lookup has succeeded.
   */
  public final FrameLayout widgetDashboardRoot;

  /**
   * Only bind calls this, passing the root and then 25 views. Most parameters share a type with
   * their neighbours, so a swapped pair in that call would still compile and bind the wrong view;
   * keep the argument order in bind matching this list.
   */
  private WidgetDashboardBinding(FrameLayout rootView,
      TextView widgetDashBikeName, LinearLayout widgetDashBleBadge,
      ImageView widgetDashBleDot, LinearLayout widgetDashNavBtnMap,
      TextView widgetDashNavDestTitle, TextView widgetDashNavDist,
      TextView widgetDashNavEta, ImageView widgetDashNavManeuverIcon,
      TextView widgetDashNavStreet, LinearLayout widgetDashQuickBtn1,
      LinearLayout widgetDashQuickBtn2, LinearLayout widgetDashQuickBtn3,
      LinearLayout widgetDashQuickBtn4, ImageView widgetDashQuickIcon1,
      ImageView widgetDashQuickIcon2, ImageView widgetDashQuickIcon3,
      ImageView widgetDashQuickIcon4, TextView widgetDashQuickText1,
      TextView widgetDashQuickText2, TextView widgetDashQuickText3,
      TextView widgetDashQuickText4, LinearLayout widgetDashSearchBtn,
      LinearLayout widgetDashboardIdleLayout, LinearLayout widgetDashboardNavLayout,
      FrameLayout widgetDashboardRoot) {
    this.rootView = rootView;
    this.widgetDashBikeName = widgetDashBikeName;
    this.widgetDashBleBadge = widgetDashBleBadge;
    this.widgetDashBleDot = widgetDashBleDot;
    this.widgetDashNavBtnMap = widgetDashNavBtnMap;
    this.widgetDashNavDestTitle = widgetDashNavDestTitle;
    this.widgetDashNavDist = widgetDashNavDist;
    this.widgetDashNavEta = widgetDashNavEta;
    this.widgetDashNavManeuverIcon = widgetDashNavManeuverIcon;
    this.widgetDashNavStreet = widgetDashNavStreet;
    this.widgetDashQuickBtn1 = widgetDashQuickBtn1;
    this.widgetDashQuickBtn2 = widgetDashQuickBtn2;
    this.widgetDashQuickBtn3 = widgetDashQuickBtn3;
    this.widgetDashQuickBtn4 = widgetDashQuickBtn4;
    this.widgetDashQuickIcon1 = widgetDashQuickIcon1;
    this.widgetDashQuickIcon2 = widgetDashQuickIcon2;
    this.widgetDashQuickIcon3 = widgetDashQuickIcon3;
    this.widgetDashQuickIcon4 = widgetDashQuickIcon4;
    this.widgetDashQuickText1 = widgetDashQuickText1;
    this.widgetDashQuickText2 = widgetDashQuickText2;
    this.widgetDashQuickText3 = widgetDashQuickText3;
    this.widgetDashQuickText4 = widgetDashQuickText4;
    this.widgetDashSearchBtn = widgetDashSearchBtn;
    this.widgetDashboardIdleLayout = widgetDashboardIdleLayout;
    this.widgetDashboardNavLayout = widgetDashboardNavLayout;
    this.widgetDashboardRoot = widgetDashboardRoot;
  }

  /**
   * Returns the view bind received, already known to be a FrameLayout because the cast in bind
   * succeeded.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  public static WidgetDashboardBinding inflate(LayoutInflater inflater) {
    // Uses attachToParent false, so the null parent never reaches addView. Without a parent the
    // inflater builds no layout parameters for the root, and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  public static WidgetDashboardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, because with true the inflater would
    // return parent instead of the layout's root, and bind needs the root. Passing parent still
    // lets the inflater derive the root's layout parameters from it. With attachToParent true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.widget_dashboard, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters generated from parent during inflation.
      parent.addView(root);
    }
    // Called after attachment, so a missing view is reported while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Each lookup passes the id and rootView to ResultUtils2.findView and treats null as absent,
   * then casts to the declared type. A view present under the right id but of a different class
   * throws ClassCastException instead of reaching the missing-view report.
   */
  public static WidgetDashboardBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block serves as a forward jump: any break exits with id holding the failed
    // lookup, and success returns from inside, so the code after the block runs only on failure.
    // Only the first missing view is reported. For example, if only widgetDashQuickText3 is
    // absent, nine single views, four buttons, four icons and two texts are found (19 lookups),
    // and the 20th breaks out. The later String named missingId does not clash with this label,
    // since Java keeps labels and variables apart.
    missingId: {
      id = R.id.widgetDashBikeName;
      TextView widgetDashBikeName = (TextView) ResultUtils2.findView(R.id.widgetDashBikeName, rootView);
      if (widgetDashBikeName == null) {
        break missingId;
      }

      id = R.id.widgetDashBleBadge;
      LinearLayout widgetDashBleBadge = (LinearLayout) ResultUtils2.findView(R.id.widgetDashBleBadge, rootView);
      if (widgetDashBleBadge == null) {
        break missingId;
      }

      id = R.id.widgetDashBleDot;
      ImageView widgetDashBleDot = (ImageView) ResultUtils2.findView(R.id.widgetDashBleDot, rootView);
      if (widgetDashBleDot == null) {
        break missingId;
      }

      id = R.id.widgetDashNavBtnMap;
      LinearLayout widgetDashNavBtnMap = (LinearLayout) ResultUtils2.findView(R.id.widgetDashNavBtnMap, rootView);
      if (widgetDashNavBtnMap == null) {
        break missingId;
      }

      id = R.id.widgetDashNavDestTitle;
      TextView widgetDashNavDestTitle = (TextView) ResultUtils2.findView(R.id.widgetDashNavDestTitle, rootView);
      if (widgetDashNavDestTitle == null) {
        break missingId;
      }

      id = R.id.widgetDashNavDist;
      TextView widgetDashNavDist = (TextView) ResultUtils2.findView(R.id.widgetDashNavDist, rootView);
      if (widgetDashNavDist == null) {
        break missingId;
      }

      id = R.id.widgetDashNavEta;
      TextView widgetDashNavEta = (TextView) ResultUtils2.findView(R.id.widgetDashNavEta, rootView);
      if (widgetDashNavEta == null) {
        break missingId;
      }

      id = R.id.widgetDashNavManeuverIcon;
      ImageView widgetDashNavManeuverIcon = (ImageView) ResultUtils2.findView(R.id.widgetDashNavManeuverIcon, rootView);
      if (widgetDashNavManeuverIcon == null) {
        break missingId;
      }

      id = R.id.widgetDashNavStreet;
      TextView widgetDashNavStreet = (TextView) ResultUtils2.findView(R.id.widgetDashNavStreet, rootView);
      if (widgetDashNavStreet == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickBtn1;
      LinearLayout widgetDashQuickBtn1 = (LinearLayout) ResultUtils2.findView(R.id.widgetDashQuickBtn1, rootView);
      if (widgetDashQuickBtn1 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickBtn2;
      LinearLayout widgetDashQuickBtn2 = (LinearLayout) ResultUtils2.findView(R.id.widgetDashQuickBtn2, rootView);
      if (widgetDashQuickBtn2 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickBtn3;
      LinearLayout widgetDashQuickBtn3 = (LinearLayout) ResultUtils2.findView(R.id.widgetDashQuickBtn3, rootView);
      if (widgetDashQuickBtn3 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickBtn4;
      LinearLayout widgetDashQuickBtn4 = (LinearLayout) ResultUtils2.findView(R.id.widgetDashQuickBtn4, rootView);
      if (widgetDashQuickBtn4 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickIcon1;
      ImageView widgetDashQuickIcon1 = (ImageView) ResultUtils2.findView(R.id.widgetDashQuickIcon1, rootView);
      if (widgetDashQuickIcon1 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickIcon2;
      ImageView widgetDashQuickIcon2 = (ImageView) ResultUtils2.findView(R.id.widgetDashQuickIcon2, rootView);
      if (widgetDashQuickIcon2 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickIcon3;
      ImageView widgetDashQuickIcon3 = (ImageView) ResultUtils2.findView(R.id.widgetDashQuickIcon3, rootView);
      if (widgetDashQuickIcon3 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickIcon4;
      ImageView widgetDashQuickIcon4 = (ImageView) ResultUtils2.findView(R.id.widgetDashQuickIcon4, rootView);
      if (widgetDashQuickIcon4 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickText1;
      TextView widgetDashQuickText1 = (TextView) ResultUtils2.findView(R.id.widgetDashQuickText1, rootView);
      if (widgetDashQuickText1 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickText2;
      TextView widgetDashQuickText2 = (TextView) ResultUtils2.findView(R.id.widgetDashQuickText2, rootView);
      if (widgetDashQuickText2 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickText3;
      TextView widgetDashQuickText3 = (TextView) ResultUtils2.findView(R.id.widgetDashQuickText3, rootView);
      if (widgetDashQuickText3 == null) {
        break missingId;
      }

      id = R.id.widgetDashQuickText4;
      TextView widgetDashQuickText4 = (TextView) ResultUtils2.findView(R.id.widgetDashQuickText4, rootView);
      if (widgetDashQuickText4 == null) {
        break missingId;
      }

      id = R.id.widgetDashSearchBtn;
      LinearLayout widgetDashSearchBtn = (LinearLayout) ResultUtils2.findView(R.id.widgetDashSearchBtn, rootView);
      if (widgetDashSearchBtn == null) {
        break missingId;
      }

      id = R.id.widgetDashboardIdleLayout;
      LinearLayout widgetDashboardIdleLayout = (LinearLayout) ResultUtils2.findView(R.id.widgetDashboardIdleLayout, rootView);
      if (widgetDashboardIdleLayout == null) {
        break missingId;
      }

      id = R.id.widgetDashboardNavLayout;
      LinearLayout widgetDashboardNavLayout = (LinearLayout) ResultUtils2.findView(R.id.widgetDashboardNavLayout, rootView);
      if (widgetDashboardNavLayout == null) {
        break missingId;
      }

      // The root is cast only after all 24 lookups succeed, so a tree with both a missing child
      // and a non-FrameLayout root reports the missing id rather than failing on this cast.
      FrameLayout widgetDashboardRoot = (FrameLayout) rootView;

      // rootView is cast a second time for the first argument, making the rootView field and
      // widgetDashboardRoot the same object.
      return new WidgetDashboardBinding((FrameLayout) rootView, widgetDashBikeName, widgetDashBleBadge,
          widgetDashBleDot, widgetDashNavBtnMap, widgetDashNavDestTitle, widgetDashNavDist,
          widgetDashNavEta, widgetDashNavManeuverIcon, widgetDashNavStreet, widgetDashQuickBtn1,
          widgetDashQuickBtn2, widgetDashQuickBtn3, widgetDashQuickBtn4, widgetDashQuickIcon1,
          widgetDashQuickIcon2, widgetDashQuickIcon3, widgetDashQuickIcon4, widgetDashQuickText1,
          widgetDashQuickText2, widgetDashQuickText3, widgetDashQuickText4, widgetDashSearchBtn,
          widgetDashboardIdleLayout, widgetDashboardNavLayout, widgetDashboardRoot);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so a missing search
    // button yields a message ending in id/widgetDashSearchBtn.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Checks.fail returns; the caller then receives null rather than a binding.
    return null;
  }
}
