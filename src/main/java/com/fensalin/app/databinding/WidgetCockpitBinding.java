/*
 * Binds the inflated R.layout.widget_cockpit layout: a FrameLayout root and 27 child views found
 * by id, exposed as final typed fields so callers read them without lookups. Either inflate
 * overload creates the view and passes it to bind, or a caller passes an existing view to bind
 * directly. bind looks up the children one by one in alphabetical field order and stops at the
 * first missing one to report its resource name. Only when every lookup succeeds does it call the
 * private constructor, which copies each reference into its field.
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

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class WidgetCockpitBinding {
  /**
   * The private root reference behind getRoot, typed FrameLayout because bind casts the passed
   * view to that class.
   */
  private final FrameLayout rootView;

  /**
   * Every public field is final and set once by the constructor from the results of bind, so a
   * binding cannot be pointed at other views; rebinding means calling bind again.
   */
  public final ImageView widgetCockpitBikeImage;

  /**
   * bind casts the found view to LinearLayout, so if the layout changes this element's class, bind
   * fails with ClassCastException instead of the error surfacing later.
   */
  public final LinearLayout widgetCockpitBleBadge;

  public final ImageView widgetCockpitBleDot;

  public final TextView widgetCockpitBleName;

  public final LinearLayout widgetCockpitIdleLayout;

  public final TextView widgetCockpitModelName;

  /**
   * The cast in bind requires the element with this id to be an ImageView or a subclass of it.
   */
  public final ImageView widgetCockpitNavBtnMap;

  public final TextView widgetCockpitNavDestTitle;

  public final TextView widgetCockpitNavDist;

  public final TextView widgetCockpitNavEta;

  public final LinearLayout widgetCockpitNavLayout;

  public final ImageView widgetCockpitNavManeuverIcon;

  public final TextView widgetCockpitNavStreet;

  /**
   * The Quick, QuickIcon and QuickText fields share suffixes 1 to 4, and bind looks them up in
   * groups of four: all containers, then all icons, then all texts.
   */
  public final LinearLayout widgetCockpitQuick1;

  public final LinearLayout widgetCockpitQuick2;

  public final LinearLayout widgetCockpitQuick3;

  public final LinearLayout widgetCockpitQuick4;

  public final ImageView widgetCockpitQuickIcon1;

  public final ImageView widgetCockpitQuickIcon2;

  public final ImageView widgetCockpitQuickIcon3;

  public final ImageView widgetCockpitQuickIcon4;

  public final TextView widgetCockpitQuickText1;

  public final TextView widgetCockpitQuickText2;

  public final TextView widgetCockpitQuickText3;

  public final TextView widgetCockpitQuickText4;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot return the
   * same FrameLayout.
   */
  public final FrameLayout widgetCockpitRoot;

  public final LinearLayout widgetCockpitSearchBtn;

  public final TextView widgetCockpitSubtext;

  /**
   * The parameter order mirrors the field order and the argument list at the end of bind; since
   * many parameters share a type, a swap there would compile and bind the wrong view.
   */
  private WidgetCockpitBinding(FrameLayout rootView, ImageView widgetCockpitBikeImage,
      LinearLayout widgetCockpitBleBadge, ImageView widgetCockpitBleDot,
      TextView widgetCockpitBleName, LinearLayout widgetCockpitIdleLayout,
      TextView widgetCockpitModelName, ImageView widgetCockpitNavBtnMap,
      TextView widgetCockpitNavDestTitle, TextView widgetCockpitNavDist,
      TextView widgetCockpitNavEta, LinearLayout widgetCockpitNavLayout,
      ImageView widgetCockpitNavManeuverIcon, TextView widgetCockpitNavStreet,
      LinearLayout widgetCockpitQuick1, LinearLayout widgetCockpitQuick2,
      LinearLayout widgetCockpitQuick3, LinearLayout widgetCockpitQuick4,
      ImageView widgetCockpitQuickIcon1, ImageView widgetCockpitQuickIcon2,
      ImageView widgetCockpitQuickIcon3, ImageView widgetCockpitQuickIcon4,
      TextView widgetCockpitQuickText1, TextView widgetCockpitQuickText2,
      TextView widgetCockpitQuickText3, TextView widgetCockpitQuickText4,
      FrameLayout widgetCockpitRoot, LinearLayout widgetCockpitSearchBtn,
      TextView widgetCockpitSubtext) {
    this.rootView = rootView;
    this.widgetCockpitBikeImage = widgetCockpitBikeImage;
    this.widgetCockpitBleBadge = widgetCockpitBleBadge;
    this.widgetCockpitBleDot = widgetCockpitBleDot;
    this.widgetCockpitBleName = widgetCockpitBleName;
    this.widgetCockpitIdleLayout = widgetCockpitIdleLayout;
    this.widgetCockpitModelName = widgetCockpitModelName;
    this.widgetCockpitNavBtnMap = widgetCockpitNavBtnMap;
    this.widgetCockpitNavDestTitle = widgetCockpitNavDestTitle;
    this.widgetCockpitNavDist = widgetCockpitNavDist;
    this.widgetCockpitNavEta = widgetCockpitNavEta;
    this.widgetCockpitNavLayout = widgetCockpitNavLayout;
    this.widgetCockpitNavManeuverIcon = widgetCockpitNavManeuverIcon;
    this.widgetCockpitNavStreet = widgetCockpitNavStreet;
    this.widgetCockpitQuick1 = widgetCockpitQuick1;
    this.widgetCockpitQuick2 = widgetCockpitQuick2;
    this.widgetCockpitQuick3 = widgetCockpitQuick3;
    this.widgetCockpitQuick4 = widgetCockpitQuick4;
    this.widgetCockpitQuickIcon1 = widgetCockpitQuickIcon1;
    this.widgetCockpitQuickIcon2 = widgetCockpitQuickIcon2;
    this.widgetCockpitQuickIcon3 = widgetCockpitQuickIcon3;
    this.widgetCockpitQuickIcon4 = widgetCockpitQuickIcon4;
    this.widgetCockpitQuickText1 = widgetCockpitQuickText1;
    this.widgetCockpitQuickText2 = widgetCockpitQuickText2;
    this.widgetCockpitQuickText3 = widgetCockpitQuickText3;
    this.widgetCockpitQuickText4 = widgetCockpitQuickText4;
    this.widgetCockpitRoot = widgetCockpitRoot;
    this.widgetCockpitSearchBtn = widgetCockpitSearchBtn;
    this.widgetCockpitSubtext = widgetCockpitSubtext;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container from which to build layout params
   * for the root; the caller supplies them when adding the view.
   */
  public static WidgetCockpitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetCockpitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params and the addView
    // below does the attaching, so attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.widget_cockpit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the addView, so a missing child is reported when the root may already be
    // inside parent.
    return bind(root);
  }

  public static WidgetCockpitBinding bind(View rootView) {
    int id;
    // In this labeled block, each lookup first stores its id, then breaks out on null; if
    // widgetCockpitNavEta is absent, id holds R.id.widgetCockpitNavEta at the break and later
    // lookups are skipped.
    missingId: {
      id = R.id.widgetCockpitBikeImage;
      // Lookups run in alphabetical order of field names, so when several views are missing, only
      // the first one in this order is reported.
      ImageView widgetCockpitBikeImage = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitBikeImage, rootView);
      if (widgetCockpitBikeImage == null) {
        break missingId;
      }

      // Each lookup repeats three steps: store the id, find and cast, break on null; a new view
      // needs all three, or its failure would report the previous id.
      id = R.id.widgetCockpitBleBadge;
      LinearLayout widgetCockpitBleBadge = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitBleBadge, rootView);
      if (widgetCockpitBleBadge == null) {
        break missingId;
      }

      id = R.id.widgetCockpitBleDot;
      ImageView widgetCockpitBleDot = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitBleDot, rootView);
      if (widgetCockpitBleDot == null) {
        break missingId;
      }

      id = R.id.widgetCockpitBleName;
      TextView widgetCockpitBleName = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitBleName, rootView);
      if (widgetCockpitBleName == null) {
        break missingId;
      }

      id = R.id.widgetCockpitIdleLayout;
      LinearLayout widgetCockpitIdleLayout = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitIdleLayout, rootView);
      if (widgetCockpitIdleLayout == null) {
        break missingId;
      }

      id = R.id.widgetCockpitModelName;
      TextView widgetCockpitModelName = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitModelName, rootView);
      if (widgetCockpitModelName == null) {
        break missingId;
      }

      // The seven Nav lookups, from widgetCockpitNavBtnMap to widgetCockpitNavStreet, stay in
      // alphabetical order, which places NavLayout between NavEta and NavManeuverIcon.
      id = R.id.widgetCockpitNavBtnMap;
      ImageView widgetCockpitNavBtnMap = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitNavBtnMap, rootView);
      if (widgetCockpitNavBtnMap == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavDestTitle;
      TextView widgetCockpitNavDestTitle = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitNavDestTitle, rootView);
      if (widgetCockpitNavDestTitle == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavDist;
      TextView widgetCockpitNavDist = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitNavDist, rootView);
      if (widgetCockpitNavDist == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavEta;
      TextView widgetCockpitNavEta = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitNavEta, rootView);
      if (widgetCockpitNavEta == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavLayout;
      LinearLayout widgetCockpitNavLayout = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitNavLayout, rootView);
      if (widgetCockpitNavLayout == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavManeuverIcon;
      ImageView widgetCockpitNavManeuverIcon = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitNavManeuverIcon, rootView);
      if (widgetCockpitNavManeuverIcon == null) {
        break missingId;
      }

      id = R.id.widgetCockpitNavStreet;
      TextView widgetCockpitNavStreet = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitNavStreet, rootView);
      if (widgetCockpitNavStreet == null) {
        break missingId;
      }

      // The Quick containers come before their icons and texts, so if container 3 and some icons
      // are missing, the message names widgetCockpitQuick3.
      id = R.id.widgetCockpitQuick1;
      LinearLayout widgetCockpitQuick1 = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitQuick1, rootView);
      if (widgetCockpitQuick1 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuick2;
      LinearLayout widgetCockpitQuick2 = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitQuick2, rootView);
      if (widgetCockpitQuick2 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuick3;
      LinearLayout widgetCockpitQuick3 = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitQuick3, rootView);
      if (widgetCockpitQuick3 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuick4;
      LinearLayout widgetCockpitQuick4 = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitQuick4, rootView);
      if (widgetCockpitQuick4 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickIcon1;
      ImageView widgetCockpitQuickIcon1 = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitQuickIcon1, rootView);
      if (widgetCockpitQuickIcon1 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickIcon2;
      ImageView widgetCockpitQuickIcon2 = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitQuickIcon2, rootView);
      if (widgetCockpitQuickIcon2 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickIcon3;
      ImageView widgetCockpitQuickIcon3 = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitQuickIcon3, rootView);
      if (widgetCockpitQuickIcon3 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickIcon4;
      ImageView widgetCockpitQuickIcon4 = (ImageView) ResultUtils2.findViewById(R.id.widgetCockpitQuickIcon4, rootView);
      if (widgetCockpitQuickIcon4 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickText1;
      TextView widgetCockpitQuickText1 = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitQuickText1, rootView);
      if (widgetCockpitQuickText1 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickText2;
      TextView widgetCockpitQuickText2 = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitQuickText2, rootView);
      if (widgetCockpitQuickText2 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickText3;
      TextView widgetCockpitQuickText3 = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitQuickText3, rootView);
      if (widgetCockpitQuickText3 == null) {
        break missingId;
      }

      id = R.id.widgetCockpitQuickText4;
      TextView widgetCockpitQuickText4 = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitQuickText4, rootView);
      if (widgetCockpitQuickText4 == null) {
        break missingId;
      }

      // No id is stored because this step involves no lookup; id still holds
      // R.id.widgetCockpitQuickText4 but is overwritten before the next break, and a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout widgetCockpitRoot = (FrameLayout) rootView;

      // The last two lookups come after Root in alphabetical order.
      id = R.id.widgetCockpitSearchBtn;
      LinearLayout widgetCockpitSearchBtn = (LinearLayout) ResultUtils2.findViewById(R.id.widgetCockpitSearchBtn, rootView);
      if (widgetCockpitSearchBtn == null) {
        break missingId;
      }

      id = R.id.widgetCockpitSubtext;
      TextView widgetCockpitSubtext = (TextView) ResultUtils2.findViewById(R.id.widgetCockpitSubtext, rootView);
      if (widgetCockpitSubtext == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found a view; the root is cast again here, which gives
      // the same object as widgetCockpitRoot.
      return new WidgetCockpitBinding((FrameLayout) rootView, widgetCockpitBikeImage,
          widgetCockpitBleBadge, widgetCockpitBleDot, widgetCockpitBleName,
          widgetCockpitIdleLayout, widgetCockpitModelName, widgetCockpitNavBtnMap,
          widgetCockpitNavDestTitle, widgetCockpitNavDist, widgetCockpitNavEta,
          widgetCockpitNavLayout, widgetCockpitNavManeuverIcon, widgetCockpitNavStreet,
          widgetCockpitQuick1, widgetCockpitQuick2, widgetCockpitQuick3, widgetCockpitQuick4,
          widgetCockpitQuickIcon1, widgetCockpitQuickIcon2, widgetCockpitQuickIcon3,
          widgetCockpitQuickIcon4, widgetCockpitQuickText1, widgetCockpitQuickText2,
          widgetCockpitQuickText3, widgetCockpitQuickText4, widgetCockpitRoot,
          widgetCockpitSearchBtn, widgetCockpitSubtext);
    }
    // Reached only through a break; getResourceName turns the stored int id into its resource name
    // for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // null is returned only if Checks.fail returns instead of ending the call, so callers of bind
    // or inflate may then receive null.
    return null;
  }
}
