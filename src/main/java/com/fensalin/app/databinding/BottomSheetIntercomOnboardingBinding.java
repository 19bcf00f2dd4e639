/*
 * Connects the bottom_sheet_intercom_onboarding layout to typed fields for a five-step sheet with
 * step panels, navigation buttons, an LED indicator and success-animation views. The inflate
 * overloads inflate the layout and end in bind. bind makes 29 id lookups in a fixed order and
 * stops at the first null. It reports that id's resource name through Checks.fail, otherwise it
 * passes every view to the private constructor. The root is not looked up: bind casts it to
 * FrameLayout and stores it twice, as rootView and as onboardingRoot. Because all fields are
 * final, the view set is fixed once bind returns.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class BottomSheetIntercomOnboardingBinding {
  /**
   * Set from the cast root in bind, and the same object as onboardingRoot. A root that is not a
   * FrameLayout makes bind throw ClassCastException after all lookups have passed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView, not MaterialButton, so a replacement in the layout must stay an ImageView
   * or a subclass, or the cast in bind throws.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * These five buttons are all MaterialButton. The four numbered ones pair with the first four
   * step layouts, and step5Layout has btnFinish instead of a next button.
   */
  @NonNull
  public final MaterialButton btnFinish;

  @NonNull
  public final MaterialButton btnOpenBtSettings;

  @NonNull
  public final MaterialButton btnOpenManual;

  @NonNull
  public final MaterialButton btnStep1Next;

  @NonNull
  public final MaterialButton btnStep2Next;

  @NonNull
  public final MaterialButton btnStep3Next;

  @NonNull
  public final MaterialButton btnStep4Next;

  /**
   * Both cards are cast to MaterialCardView in bind, so the layout elements under these ids must
   * be MaterialCardView or a subclass.
   */
  @NonNull
  public final MaterialCardView cardManualPrompt;

  @NonNull
  public final MaterialCardView cardSuccessCheck;

  @NonNull
  public final FrameLayout containerSuccessBadgeFull;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivSuccessCheckLarge;

  /**
   * Typed as plain View, and bind applies no cast, so the layout may use any view class under this
   * id without breaking binding.
   */
  @NonNull
  public final View ledIndicatorDot;

  @NonNull
  public final View ledIndicatorGlow;

  /**
   * Not a separate child: bind assigns the root view itself here, so onboardingRoot and getRoot()
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout onboardingRoot;

  /**
   * One LinearLayout per step, each found by its own id. A layout that drops any of the five makes
   * bind fail on that id.
   */
  @NonNull
  public final LinearLayout step1Layout;

  @NonNull
  public final LinearLayout step2Layout;

  @NonNull
  public final LinearLayout step3Layout;

  @NonNull
  public final LinearLayout step4Layout;

  @NonNull
  public final LinearLayout step5Layout;

  @NonNull
  public final TextView tvBtStatusHint;

  @NonNull
  public final TextView tvStep1Subtitle;

  @NonNull
  public final TextView tvStep1Title;

  @NonNull
  public final TextView tvStep5Subtitle;

  @NonNull
  public final TextView tvStep5Title;

  @NonNull
  public final TextView tvStepCounter;

  /**
   * The three success views, like the two LED views, are held as plain View with no cast in bind.
   */
  @NonNull
  public final View viewSuccessGreenReveal;

  @NonNull
  public final View viewSuccessPulseInner;

  @NonNull
  public final View viewSuccessPulseOuter;

  /**
   * Called only from bind, after all 29 lookups are non-null and the root has been cast.
   * onboardingRoot is given the same object as rootView.
   */
  private BottomSheetIntercomOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull MaterialButton btnFinish,
      @NonNull MaterialButton btnOpenBtSettings, @NonNull MaterialButton btnOpenManual,
      @NonNull MaterialButton btnStep1Next, @NonNull MaterialButton btnStep2Next,
      @NonNull MaterialButton btnStep3Next, @NonNull MaterialButton btnStep4Next,
      @NonNull MaterialCardView cardManualPrompt, @NonNull MaterialCardView cardSuccessCheck,
      @NonNull FrameLayout containerSuccessBadgeFull, @NonNull LinearLayout contentLayout,
      @NonNull ImageView ivSuccessCheckLarge, @NonNull View ledIndicatorDot,
      @NonNull View ledIndicatorGlow, @NonNull FrameLayout onboardingRoot,
      @NonNull LinearLayout step1Layout, @NonNull LinearLayout step2Layout,
      @NonNull LinearLayout step3Layout, @NonNull LinearLayout step4Layout,
      @NonNull LinearLayout step5Layout, @NonNull TextView tvBtStatusHint,
      @NonNull TextView tvStep1Subtitle, @NonNull TextView tvStep1Title,
      @NonNull TextView tvStep5Subtitle, @NonNull TextView tvStep5Title,
      @NonNull TextView tvStepCounter, @NonNull View viewSuccessGreenReveal,
      @NonNull View viewSuccessPulseInner, @NonNull View viewSuccessPulseOuter) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFinish = btnFinish;
    this.btnOpenBtSettings = btnOpenBtSettings;
    this.btnOpenManual = btnOpenManual;
    this.btnStep1Next = btnStep1Next;
    this.btnStep2Next = btnStep2Next;
    this.btnStep3Next = btnStep3Next;
    this.btnStep4Next = btnStep4Next;
    this.cardManualPrompt = cardManualPrompt;
    this.cardSuccessCheck = cardSuccessCheck;
    this.containerSuccessBadgeFull = containerSuccessBadgeFull;
    this.contentLayout = contentLayout;
    this.ivSuccessCheckLarge = ivSuccessCheckLarge;
    this.ledIndicatorDot = ledIndicatorDot;
    this.ledIndicatorGlow = ledIndicatorGlow;
    this.onboardingRoot = onboardingRoot;
    this.step1Layout = step1Layout;
    this.step2Layout = step2Layout;
    this.step3Layout = step3Layout;
    this.step4Layout = step4Layout;
    this.step5Layout = step5Layout;
    this.tvBtStatusHint = tvBtStatusHint;
    this.tvStep1Subtitle = tvStep1Subtitle;
    this.tvStep1Title = tvStep1Title;
    this.tvStep5Subtitle = tvStep5Subtitle;
    this.tvStep5Title = tvStep5Title;
    this.tvStepCounter = tvStepCounter;
    this.viewSuccessGreenReveal = viewSuccessGreenReveal;
    this.viewSuccessPulseInner = viewSuccessPulseInner;
    this.viewSuccessPulseOuter = viewSuccessPulseOuter;
  }

  /**
   * Returns the FrameLayout root passed to bind, the same reference stored in onboardingRoot.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params taken from a
   * parent.
   */
  @NonNull
  public static BottomSheetIntercomOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetIntercomOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root, which bind needs. The
    // parent is still passed so the inflater can create the root's layout params for that parent
    // type.
    View root = inflater.inflate(R.layout.bottom_sheet_intercom_onboarding, parent, false);
    // Attachment is done by hand after inflating, which keeps root pointing at the layout's top
    // view either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has all 29 ids below it with the expected classes. It need not
   * come from this class's inflate.
   */
  public static BottomSheetIntercomOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the report.
    int id;
    missingId: {
      id = R.id.btnClose;
      // A found view of an unexpected class makes this cast throw ClassCastException, which skips
      // the missing-id report.
      ImageView btnClose = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      MaterialButton btnFinish = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnOpenBtSettings;
      MaterialButton btnOpenBtSettings = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnOpenBtSettings == null) {
        break missingId;
      }

      id = R.id.btnOpenManual;
      MaterialButton btnOpenManual = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnOpenManual == null) {
        break missingId;
      }

      id = R.id.btnStep1Next;
      MaterialButton btnStep1Next = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnStep1Next == null) {
        break missingId;
      }

      id = R.id.btnStep2Next;
      MaterialButton btnStep2Next = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnStep2Next == null) {
        break missingId;
      }

      id = R.id.btnStep3Next;
      MaterialButton btnStep3Next = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnStep3Next == null) {
        break missingId;
      }

      id = R.id.btnStep4Next;
      MaterialButton btnStep4Next = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnStep4Next == null) {
        break missingId;
      }

      id = R.id.cardManualPrompt;
      MaterialCardView cardManualPrompt = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardManualPrompt == null) {
        break missingId;
      }

      id = R.id.cardSuccessCheck;
      MaterialCardView cardSuccessCheck = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardSuccessCheck == null) {
        break missingId;
      }

      id = R.id.containerSuccessBadgeFull;
      FrameLayout containerSuccessBadgeFull = (FrameLayout) ResultUtils2.findChildViewById(id, rootView);
      if (containerSuccessBadgeFull == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivSuccessCheckLarge;
      ImageView ivSuccessCheckLarge = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivSuccessCheckLarge == null) {
        break missingId;
      }

      id = R.id.ledIndicatorDot;
      // No cast here: ledIndicatorDot, ledIndicatorGlow and the three success views are accepted
      // as whatever View subclass the layout uses.
      View ledIndicatorDot = ResultUtils2.findChildViewById(id, rootView);
      if (ledIndicatorDot == null) {
        break missingId;
      }

      id = R.id.ledIndicatorGlow;
      View ledIndicatorGlow = ResultUtils2.findChildViewById(id, rootView);
      if (ledIndicatorGlow == null) {
        break missingId;
      }

      // The root is cast and kept without a lookup. The cast happens between lookups, so a
      // non-FrameLayout root throws before the step layouts are checked.
      FrameLayout onboardingRoot = (FrameLayout) rootView;

      // From here the lookups resume. Because the order is fixed, if both step2Layout and
      // tvStepCounter are missing, the report names step2Layout.
      id = R.id.step1Layout;
      LinearLayout step1Layout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (step1Layout == null) {
        break missingId;
      }

      id = R.id.step2Layout;
      LinearLayout step2Layout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (step2Layout == null) {
        break missingId;
      }

      id = R.id.step3Layout;
      LinearLayout step3Layout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (step3Layout == null) {
        break missingId;
      }

      id = R.id.step4Layout;
      LinearLayout step4Layout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (step4Layout == null) {
        break missingId;
      }

      id = R.id.step5Layout;
      LinearLayout step5Layout = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (step5Layout == null) {
        break missingId;
      }

      id = R.id.tvBtStatusHint;
      TextView tvBtStatusHint = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvBtStatusHint == null) {
        break missingId;
      }

      id = R.id.tvStep1Subtitle;
      TextView tvStep1Subtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStep1Subtitle == null) {
        break missingId;
      }

      id = R.id.tvStep1Title;
      TextView tvStep1Title = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStep1Title == null) {
        break missingId;
      }

      id = R.id.tvStep5Subtitle;
      TextView tvStep5Subtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStep5Subtitle == null) {
        break missingId;
      }

      id = R.id.tvStep5Title;
      TextView tvStep5Title = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStep5Title == null) {
        break missingId;
      }

      id = R.id.tvStepCounter;
      TextView tvStepCounter = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStepCounter == null) {
        break missingId;
      }

      id = R.id.viewSuccessGreenReveal;
      View viewSuccessGreenReveal = ResultUtils2.findChildViewById(id, rootView);
      if (viewSuccessGreenReveal == null) {
        break missingId;
      }

      id = R.id.viewSuccessPulseInner;
      View viewSuccessPulseInner = ResultUtils2.findChildViewById(id, rootView);
      if (viewSuccessPulseInner == null) {
        break missingId;
      }

      id = R.id.viewSuccessPulseOuter;
      View viewSuccessPulseOuter = ResultUtils2.findChildViewById(id, rootView);
      if (viewSuccessPulseOuter == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field. It is the same object already
      // stored in onboardingRoot.
      return new BottomSheetIntercomOnboardingBinding((FrameLayout) rootView, btnClose, btnFinish,
          btnOpenBtSettings, btnOpenManual, btnStep1Next, btnStep2Next, btnStep3Next, btnStep4Next,
          cardManualPrompt, cardSuccessCheck, containerSuccessBadgeFull, contentLayout,
          ivSuccessCheckLarge, ledIndicatorDot, ledIndicatorGlow, onboardingRoot, step1Layout,
          step2Layout, step3Layout, step4Layout, step5Layout, tvBtStatusHint, tvStep1Subtitle,
          tvStep1Title, tvStep5Subtitle, tvStep5Title, tvStepCounter, viewSuccessGreenReveal,
          viewSuccessPulseInner, viewSuccessPulseOuter);
    }
    // id holds the id of the failed lookup. For example, a missing viewSuccessPulseOuter gives a
    // name of the form package:id/viewSuccessPulseOuter in the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Checks.fail returns normally, and then bind returns null.
    return null;
  }
}
