/*
 * Gives typed access to the views of the activity_voice_settings layout so callers use fields
 * instead of repeated id lookups. Both inflate overloads build the layout and hand its root to
 * bind. bind finds every required child by id in a fixed order and only then calls the private
 * constructor, so a returned instance has all its fields set. The first id that yields no view
 * ends the lookups and is reported by resource name through ResultUtils2.fail. All fields are
 * final, so an instance stays tied to the one view tree it was bound from.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Implements ViewBinding, with getRoot narrowed to LinearLayout because bind casts the view it
 * receives to that type.
 */
public final class ActivityVoiceSettingsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view given to bind, not a child found by
   * id, so no lookup or null check guards it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView rather than a button type; bind casts the found view to ImageView, so
   * the element with this id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView btnBackVoiceSettings;

  @NonNull
  public final MaterialButton btnCreateCustomVoice;

  /**
   * The sample buttons, voice cards and radio buttons form four matching groups with the suffixes
   * Ar, Calm, Copilot and Std; bind looks up each of the twelve views on its own, so lacking any
   * single one fails the whole bind.
   */
  @NonNull
  public final ImageButton btnSampleAr;

  @NonNull
  public final ImageButton btnSampleCalm;

  @NonNull
  public final ImageButton btnSampleCopilot;

  @NonNull
  public final ImageButton btnSampleStd;

  @NonNull
  public final MaterialButton btnTestCurrentVoice;

  @NonNull
  public final MaterialCardView cardEmptyCustomPacks;

  @NonNull
  public final MaterialCardView cardVoiceAr;

  @NonNull
  public final MaterialCardView cardVoiceCalm;

  @NonNull
  public final MaterialCardView cardVoiceCopilot;

  @NonNull
  public final MaterialCardView cardVoiceStd;

  @NonNull
  public final ImageView ivMuteStatusIcon;

  @NonNull
  public final LinearLayout layoutCustomPacksContainer;

  @NonNull
  public final LinearLayout layoutVoiceContent;

  @NonNull
  public final LinearLayout layoutVoiceSettingsHeader;

  @NonNull
  public final RadioButton rbVoiceAr;

  @NonNull
  public final RadioButton rbVoiceCalm;

  @NonNull
  public final RadioButton rbVoiceCopilot;

  @NonNull
  public final RadioButton rbVoiceStd;

  @NonNull
  public final NestedScrollView scrollVoiceSettings;

  @NonNull
  public final MaterialSwitch switchVoiceMute;

  @NonNull
  public final TextView tvCustomPacksCount;

  @NonNull
  public final TextView tvMuteStatusSubtitle;

  /**
   * Private, so instances come only from bind after every lookup returned a non-null view; each
   * argument is stored as given, in field order, with no checks of its own.
   */
  private ActivityVoiceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackVoiceSettings, @NonNull MaterialButton btnCreateCustomVoice,
      @NonNull ImageButton btnSampleAr, @NonNull ImageButton btnSampleCalm,
      @NonNull ImageButton btnSampleCopilot, @NonNull ImageButton btnSampleStd,
      @NonNull MaterialButton btnTestCurrentVoice, @NonNull MaterialCardView cardEmptyCustomPacks,
      @NonNull MaterialCardView cardVoiceAr, @NonNull MaterialCardView cardVoiceCalm,
      @NonNull MaterialCardView cardVoiceCopilot, @NonNull MaterialCardView cardVoiceStd,
      @NonNull ImageView ivMuteStatusIcon, @NonNull LinearLayout layoutCustomPacksContainer,
      @NonNull LinearLayout layoutVoiceContent, @NonNull LinearLayout layoutVoiceSettingsHeader,
      @NonNull RadioButton rbVoiceAr, @NonNull RadioButton rbVoiceCalm,
      @NonNull RadioButton rbVoiceCopilot, @NonNull RadioButton rbVoiceStd,
      @NonNull NestedScrollView scrollVoiceSettings, @NonNull MaterialSwitch switchVoiceMute,
      @NonNull TextView tvCustomPacksCount, @NonNull TextView tvMuteStatusSubtitle) {
    this.rootView = rootView;
    this.btnBackVoiceSettings = btnBackVoiceSettings;
    this.btnCreateCustomVoice = btnCreateCustomVoice;
    this.btnSampleAr = btnSampleAr;
    this.btnSampleCalm = btnSampleCalm;
    this.btnSampleCopilot = btnSampleCopilot;
    this.btnSampleStd = btnSampleStd;
    this.btnTestCurrentVoice = btnTestCurrentVoice;
    this.cardEmptyCustomPacks = cardEmptyCustomPacks;
    this.cardVoiceAr = cardVoiceAr;
    this.cardVoiceCalm = cardVoiceCalm;
    this.cardVoiceCopilot = cardVoiceCopilot;
    this.cardVoiceStd = cardVoiceStd;
    this.ivMuteStatusIcon = ivMuteStatusIcon;
    this.layoutCustomPacksContainer = layoutCustomPacksContainer;
    this.layoutVoiceContent = layoutVoiceContent;
    this.layoutVoiceSettingsHeader = layoutVoiceSettingsHeader;
    this.rbVoiceAr = rbVoiceAr;
    this.rbVoiceCalm = rbVoiceCalm;
    this.rbVoiceCopilot = rbVoiceCopilot;
    this.rbVoiceStd = rbVoiceStd;
    this.scrollVoiceSettings = scrollVoiceSettings;
    this.switchVoiceMute = switchVoiceMute;
    this.tvCustomPacksCount = tvCustomPacksCount;
    this.tvMuteStatusSubtitle = tvMuteStatusSubtitle;
  }

  /**
   * Returns the same view passed to bind; for an inflate result that is the inflated layout root,
   * never the parent it may have been added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout params from a container and stays
   * unattached until the caller places it.
   */
  @NonNull
  public static ActivityVoiceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, since parent.addView is then called
   * directly; with false, parent may be null and only shapes the root's layout params.
   */
  @NonNull
  public static ActivityVoiceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself rather than
    // parent, which is the view bind must receive; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_voice_settings, parent, false);
    // Attaching happens before bind runs, so if a lookup then fails the root has already been
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order below decides which id is reported when several views are missing: if
   * btnSampleCalm and rbVoiceStd were both absent, the search stops at btnSampleCalm, so only that
   * id is named.
   */
  @NonNull
  public static ActivityVoiceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so a missing view breaks out with the id to report.
    int id;
    // Every break jumps past the return inside this labeled block to the single failure path after
    // it, so the failure code exists once instead of after each of the 24 lookups.
    missingId: {
      id = R.id.btnBackVoiceSettings;
      // A null result counts as missing; the cast assumes whatever view carries this id is an
      // ImageView, and a view of another type would throw ClassCastException here.
      ImageView btnBackVoiceSettings = (ImageView) Checks.findChildViewById(id, rootView);
      if (btnBackVoiceSettings == null) {
        break missingId;
      }

      id = R.id.btnCreateCustomVoice;
      MaterialButton btnCreateCustomVoice = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnCreateCustomVoice == null) {
        break missingId;
      }

      id = R.id.btnSampleAr;
      ImageButton btnSampleAr = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnSampleAr == null) {
        break missingId;
      }

      id = R.id.btnSampleCalm;
      ImageButton btnSampleCalm = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnSampleCalm == null) {
        break missingId;
      }

      id = R.id.btnSampleCopilot;
      ImageButton btnSampleCopilot = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnSampleCopilot == null) {
        break missingId;
      }

      id = R.id.btnSampleStd;
      ImageButton btnSampleStd = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnSampleStd == null) {
        break missingId;
      }

      id = R.id.btnTestCurrentVoice;
      MaterialButton btnTestCurrentVoice = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnTestCurrentVoice == null) {
        break missingId;
      }

      id = R.id.cardEmptyCustomPacks;
      MaterialCardView cardEmptyCustomPacks = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardEmptyCustomPacks == null) {
        break missingId;
      }

      id = R.id.cardVoiceAr;
      MaterialCardView cardVoiceAr = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardVoiceAr == null) {
        break missingId;
      }

      id = R.id.cardVoiceCalm;
      MaterialCardView cardVoiceCalm = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardVoiceCalm == null) {
        break missingId;
      }

      id = R.id.cardVoiceCopilot;
      MaterialCardView cardVoiceCopilot = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardVoiceCopilot == null) {
        break missingId;
      }

      id = R.id.cardVoiceStd;
      MaterialCardView cardVoiceStd = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardVoiceStd == null) {
        break missingId;
      }

      id = R.id.ivMuteStatusIcon;
      ImageView ivMuteStatusIcon = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivMuteStatusIcon == null) {
        break missingId;
      }

      id = R.id.layoutCustomPacksContainer;
      LinearLayout layoutCustomPacksContainer = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutCustomPacksContainer == null) {
        break missingId;
      }

      id = R.id.layoutVoiceContent;
      LinearLayout layoutVoiceContent = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutVoiceContent == null) {
        break missingId;
      }

      id = R.id.layoutVoiceSettingsHeader;
      LinearLayout layoutVoiceSettingsHeader = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutVoiceSettingsHeader == null) {
        break missingId;
      }

      id = R.id.rbVoiceAr;
      RadioButton rbVoiceAr = (RadioButton) Checks.findChildViewById(id, rootView);
      if (rbVoiceAr == null) {
        break missingId;
      }

      id = R.id.rbVoiceCalm;
      RadioButton rbVoiceCalm = (RadioButton) Checks.findChildViewById(id, rootView);
      if (rbVoiceCalm == null) {
        break missingId;
      }

      id = R.id.rbVoiceCopilot;
      RadioButton rbVoiceCopilot = (RadioButton) Checks.findChildViewById(id, rootView);
      if (rbVoiceCopilot == null) {
        break missingId;
      }

      id = R.id.rbVoiceStd;
      RadioButton rbVoiceStd = (RadioButton) Checks.findChildViewById(id, rootView);
      if (rbVoiceStd == null) {
        break missingId;
      }

      id = R.id.scrollVoiceSettings;
      NestedScrollView scrollVoiceSettings = (NestedScrollView) Checks.findChildViewById(id, rootView);
      if (scrollVoiceSettings == null) {
        break missingId;
      }

      id = R.id.switchVoiceMute;
      MaterialSwitch switchVoiceMute = (MaterialSwitch) Checks.findChildViewById(id, rootView);
      if (switchVoiceMute == null) {
        break missingId;
      }

      id = R.id.tvCustomPacksCount;
      TextView tvCustomPacksCount = (TextView) Checks.findChildViewById(id, rootView);
      if (tvCustomPacksCount == null) {
        break missingId;
      }

      id = R.id.tvMuteStatusSubtitle;
      TextView tvMuteStatusSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvMuteStatusSubtitle == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeeded; the root itself is cast to LinearLayout here,
      // so a root of another type throws ClassCastException even when every child was found.
      return new ActivityVoiceSettingsBinding((LinearLayout) rootView, btnBackVoiceSettings,
          btnCreateCustomVoice, btnSampleAr, btnSampleCalm, btnSampleCopilot, btnSampleStd,
          btnTestCurrentVoice, cardEmptyCustomPacks, cardVoiceAr, cardVoiceCalm, cardVoiceCopilot,
          cardVoiceStd, ivMuteStatusIcon, layoutCustomPacksContainer, layoutVoiceContent,
          layoutVoiceSettingsHeader, rbVoiceAr, rbVoiceCalm, rbVoiceCopilot, rbVoiceStd,
          scrollVoiceSettings, switchVoiceMute, tvCustomPacksCount, tvMuteStatusSubtitle);
    }
    // getResourceName turns the numeric id held in id into its package:type/entry form, for
    // example package:id/btnSampleCalm, so the message names the view rather than a raw number.
    ResultUtils2.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Only runs if ResultUtils2.fail returns normally, in which case the caller receives null
    // instead of a binding.
    return null;
  }
}
