/*
 * Gives typed access to the views of the activity_voice_recorder layout. inflate inflates the
 * layout and hands its root to bind. bind checks ten ids in turn and either builds the binding or
 * reports the first missing id through Checks.fail. No field here holds the root itself, so it is
 * reachable only through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Fields are final and set only by the private constructor, so an instance exists only after bind
 * has found every view.
 */
public final class ActivityVoiceRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackVoiceRecorder;

  @NonNull
  public final MaterialButton btnClearAllRecordings;

  @NonNull
  public final MaterialButton btnSaveAndUseVoice;

  @NonNull
  public final TextInputEditText etVoicePackName;

  @NonNull
  public final LinearLayout layoutVoiceRecorderBottom;

  @NonNull
  public final LinearLayout layoutVoiceRecorderHeader;

  @NonNull
  public final LinearProgressIndicator progressVoiceRecording;

  @NonNull
  public final RecyclerView rvVoicePhrases;

  @NonNull
  public final TextView tvRecorderProgressSummary;

  @NonNull
  public final TextView tvVoiceRecorderTitle;

  /**
   * Only bind calls this. The argument order must match the parameter list, since several
   * parameters share a type and a swap would compile unnoticed.
   */
  private ActivityVoiceRecorderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackVoiceRecorder, @NonNull MaterialButton btnClearAllRecordings,
      @NonNull MaterialButton btnSaveAndUseVoice, @NonNull TextInputEditText etVoicePackName,
      @NonNull LinearLayout layoutVoiceRecorderBottom,
      @NonNull LinearLayout layoutVoiceRecorderHeader,
      @NonNull LinearProgressIndicator progressVoiceRecording,
      @NonNull RecyclerView rvVoicePhrases, @NonNull TextView tvRecorderProgressSummary,
      @NonNull TextView tvVoiceRecorderTitle) {
    this.rootView = rootView;
    this.btnBackVoiceRecorder = btnBackVoiceRecorder;
    this.btnClearAllRecordings = btnClearAllRecordings;
    this.btnSaveAndUseVoice = btnSaveAndUseVoice;
    this.etVoicePackName = etVoicePackName;
    this.layoutVoiceRecorderBottom = layoutVoiceRecorderBottom;
    this.layoutVoiceRecorderHeader = layoutVoiceRecorderHeader;
    this.progressVoiceRecording = progressVoiceRecording;
    this.rvVoicePhrases = rvVoicePhrases;
    this.tvRecorderProgressSummary = tvRecorderProgressSummary;
    this.tvVoiceRecorderTitle = tvVoiceRecorderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container LayoutParams and is left unattached for
   * the caller to place.
   */
  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but attachToRoot stays false so that the layout's own root
    // comes back for bind.
    View root = inflater.inflate(R.layout.activity_voice_recorder, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRecorderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was missing.
    int id;
    // A break leaves this block, skipping the constructor call and falling through to the error
    // path.
    missingId: {
      id = R.id.btnBackVoiceRecorder;
      // A view with this id but another class throws ClassCastException at this cast instead of
      // taking the missing-id path.
      ImageView btnBackVoiceRecorder = (ImageView) ResultUtils2.find(R.id.btnBackVoiceRecorder, rootView);
      if (btnBackVoiceRecorder == null) {
        break missingId;
      }

      id = R.id.btnClearAllRecordings;
      MaterialButton btnClearAllRecordings = (MaterialButton) ResultUtils2.find(R.id.btnClearAllRecordings, rootView);
      if (btnClearAllRecordings == null) {
        break missingId;
      }

      id = R.id.btnSaveAndUseVoice;
      MaterialButton btnSaveAndUseVoice = (MaterialButton) ResultUtils2.find(R.id.btnSaveAndUseVoice, rootView);
      if (btnSaveAndUseVoice == null) {
        break missingId;
      }

      id = R.id.etVoicePackName;
      TextInputEditText etVoicePackName = (TextInputEditText) ResultUtils2.find(R.id.etVoicePackName, rootView);
      if (etVoicePackName == null) {
        break missingId;
      }

      id = R.id.layoutVoiceRecorderBottom;
      LinearLayout layoutVoiceRecorderBottom = (LinearLayout) ResultUtils2.find(R.id.layoutVoiceRecorderBottom, rootView);
      if (layoutVoiceRecorderBottom == null) {
        break missingId;
      }

      id = R.id.layoutVoiceRecorderHeader;
      LinearLayout layoutVoiceRecorderHeader = (LinearLayout) ResultUtils2.find(R.id.layoutVoiceRecorderHeader, rootView);
      if (layoutVoiceRecorderHeader == null) {
        break missingId;
      }

      id = R.id.progressVoiceRecording;
      LinearProgressIndicator progressVoiceRecording = (LinearProgressIndicator) ResultUtils2.find(R.id.progressVoiceRecording, rootView);
      if (progressVoiceRecording == null) {
        break missingId;
      }

      id = R.id.rvVoicePhrases;
      RecyclerView rvVoicePhrases = (RecyclerView) ResultUtils2.find(R.id.rvVoicePhrases, rootView);
      if (rvVoicePhrases == null) {
        break missingId;
      }

      id = R.id.tvRecorderProgressSummary;
      TextView tvRecorderProgressSummary = (TextView) ResultUtils2.find(R.id.tvRecorderProgressSummary, rootView);
      if (tvRecorderProgressSummary == null) {
        break missingId;
      }

      id = R.id.tvVoiceRecorderTitle;
      TextView tvVoiceRecorderTitle = (TextView) ResultUtils2.find(R.id.tvVoiceRecorderTitle, rootView);
      if (tvVoiceRecorderTitle == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new ActivityVoiceRecorderBinding((LinearLayout) rootView, btnBackVoiceRecorder,
          btnClearAllRecordings, btnSaveAndUseVoice, etVoicePackName, layoutVoiceRecorderBottom,
          layoutVoiceRecorderHeader, progressVoiceRecording, rvVoicePhrases,
          tvRecorderProgressSummary, tvVoiceRecorderTitle);
    }
    // Turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Only reached if Checks.fail returns normally, leaving the caller with null.
    return null;
  }
}
