/*
 * Builds and shows three custom dialogs: a trip-conflict prompt, a confirmation prompt and a
 * parking-note editor. Each is inflated from a layout into a title-less Dialog with a transparent
 * window background and a width set to a fraction of the screen. Missing texts fall back to string
 * resources, and accent colours switch between blue, green and red. Button clicks go to listener
 * objects built with the dialog, the caller's callback and a variant number. Methods taking a
 * flags int replace chosen arguments with defaults first, in the style of Kotlin default-argument
 * bridges.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogUtilsKt {
   /**
    * onKeep and onProceed are each bound to one button through DialogDismissClickListener, with variants
    * 0 and 1.
    */
   public static void showActiveTripConflictDialog(final Context context, final String currentDestination, final String newDestination, final boolean isMapsView, final String routeButtonText, final String keepButtonText, final String customMessage, final Function0 onKeep, final Function0 onProceed) {
      final Dialog dialog = new Dialog(context);
      // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog shows no system title bar.
      dialog.requestWindowFeature(1);
      // With a null parent the layout root's own size params are not applied, so the window size
      // is set explicitly below.
      final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_active_trip_conflict, (ViewGroup)null);
      dialog.setContentView(contentView);
      final Window window = dialog.getWindow();
      if (window != null) {
         // Colour 0 is fully transparent, so only the inflated layout's own background shows
         // instead of the default dialog frame.
         window.setBackgroundDrawable(new ColorDrawable(0));
      }
      final Window window2 = dialog.getWindow();
      if (window2 != null) {
         // The width is 92 percent of the screen width, for example 1080 px gives 993 px after
         // truncation, and -2 is WRAP_CONTENT for the height.
         final int width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.92);
         final int layoutParams = -2;
         window2.setLayout(width, layoutParams);
      }
      final TextView textView = (TextView)contentView.findViewById(R.id.tvActiveBadge);
      final TextView textView2 = (TextView)contentView.findViewById(R.id.tvDialogTitle);
      final TextView textView3 = (TextView)contentView.findViewById(R.id.tvCurrentDestination);
      final View view = contentView.findViewById(R.id.layoutNewDestinationContainer);
      final TextView textView4 = (TextView)contentView.findViewById(R.id.tvNewDestination);
      final TextView textView5 = (TextView)contentView.findViewById(R.id.tvDialogMessage);
      final MaterialButton materialButton = (MaterialButton)contentView.findViewById(R.id.btnKeepCurrent);
      final MaterialButton materialButton2 = (MaterialButton)contentView.findViewById(R.id.btnProceedNew);
      String string;
      // A blank current destination is replaced by a generic string resource.
      if (StringUtils.isBlank(currentDestination)) {
         string = context.getString(R.string.conflict_current_destination);
      }
      else {
         string = currentDestination;
      }
      textView3.setText((CharSequence)string);
      // The badge shows blue text when the conflicting trip is in the maps view and green text for
      // an active trip.
      if (isMapsView) {
         textView.setText("GOOGLE MAPS");
         textView.setTextColor(Color.parseColor("#3B82F6"));
      }
      else {
         textView.setText((CharSequence)context.getString(R.string.conflict_badge_active_trip));
         textView.setTextColor(Color.parseColor("#10B981"));
      }
      // A non-blank new destination gives the change-destination title, shows the new-destination
      // row and tints the proceed button red. Otherwise the row is hidden, the native navigation
      // title is used and the button is blue. In both cases a null custom message falls back to
      // conflict_message.
      if (newDestination != null && !StringUtils.isBlank(newDestination)) {
         textView2.setText((CharSequence)context.getString(R.string.conflict_title_change_destination));
         view.setVisibility(View.VISIBLE);
         textView4.setText((CharSequence)newDestination);
         String string2;
         if (customMessage != null) {
            string2 = customMessage;
         }
         else {
            string2 = context.getString(R.string.conflict_message);
         }
         textView5.setText((CharSequence)string2);
         materialButton.setText((CharSequence)keepButtonText);
         materialButton2.setText((CharSequence)routeButtonText);
         materialButton2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
      }
      else {
         textView2.setText((CharSequence)context.getString(R.string.nav_native_title));
         view.setVisibility(View.GONE);
         String string3;
         if (customMessage != null) {
            string3 = customMessage;
         }
         else {
            string3 = context.getString(R.string.conflict_message);
         }
         textView5.setText((CharSequence)string3);
         materialButton.setText((CharSequence)keepButtonText);
         materialButton2.setText((CharSequence)routeButtonText);
         materialButton2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3B82F6")));
      }
      // Each listener gets the dialog together with its callback, so a click can act on both.
      materialButton.setOnClickListener(new DialogDismissClickListener(dialog, onKeep, 0));
      materialButton2.setOnClickListener(new DialogDismissClickListener(dialog, onProceed, 1));
      dialog.show();
   }

   /**
    * The cancel button uses DialogCloseListener with variant 0. The confirm button uses
    * DialogDismissClickListener with onConfirm and variant 2. Bit 0x8 drops the warning, 0x100
    * drops the action icon and 0x400 drops the dismiss handler; for example, flags 0x108 clears
    * both the warning and the icon.
    */
   public static void showConfirmationDialog(final Context context, final String title, final String message, final String warningMessage, final String confirmBtnText, final String cancelBtnText, final int iconRes, final Integer actionButtonIconRes, final boolean showWarning, final DismissHandler onDismiss, final Function0 onConfirm, final int flags) {
      // Bits in flags mark arguments that take their default value
      String warning;
      if ((flags & 0x8) != 0x0) {
         warning = null;
      }
      else {
         warning = warningMessage;
      }
      Integer actionIcon;
      if ((flags & 0x100) != 0x0) {
         actionIcon = null;
      }
      else {
         actionIcon = actionButtonIconRes;
      }
      final DismissHandler dismissHandler = (flags & 0x400) != 0x0 ? null : onDismiss;
      final Dialog dialog = new Dialog(context);
      dialog.requestWindowFeature(1);
      final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirmation, (ViewGroup)null);
      dialog.setContentView(contentView);
      final Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(0));
      }
      final Window window2 = dialog.getWindow();
      if (window2 != null) {
         // The width is 90 percent of the screen width, for example 1080 px gives 972 px, with the
         // height wrapping its content.
         window2.setLayout((int)(context.getResources().getDisplayMetrics().widthPixels * 0.9), -2);
      }
      final View view = contentView.findViewById(R.id.containerDialogIcon);
      final ImageView iconView = (ImageView)contentView.findViewById(R.id.ivDialogIcon);
      final TextView titleTextView = (TextView)contentView.findViewById(R.id.tvDialogTitle);
      final TextView messageTextView = (TextView)contentView.findViewById(R.id.tvDialogMessage);
      final View view2 = contentView.findViewById(R.id.containerDialogWarning);
      final ImageView warningIconView = (ImageView)contentView.findViewById(R.id.ivDialogWarningIcon);
      final TextView warningTextView = (TextView)contentView.findViewById(R.id.tvDialogWarningText);
      final MaterialButton cancelButton = (MaterialButton)contentView.findViewById(R.id.btnDialogNegative);
      final MaterialButton confirmButton = (MaterialButton)contentView.findViewById(R.id.btnDialogPositive);
      iconView.setImageResource(iconRes);
      // Without a non-blank title, the title view is hidden and the message is restyled to lead
      // the dialog: a 16 dp top margin, 15 sp text and the theme's colorOnSurface.
      if (title != null && !StringUtils.isBlank(title)) {
         titleTextView.setVisibility(View.VISIBLE);
         titleTextView.setText((CharSequence)title);
      }
      else {
         titleTextView.setVisibility(View.GONE);
         final ViewGroup.LayoutParams layoutParams = messageTextView.getLayoutParams();
         ViewGroup.MarginLayoutParams marginLayoutParams;
         if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
         }
         else {
            marginLayoutParams = null;
         }
         if (marginLayoutParams != null) {
            // 16 dp is converted to pixels through density, for example density 2.75 gives 44 px.
            marginLayoutParams.topMargin = (int)(context.getResources().getDisplayMetrics().density * 16.0F);
         }
         messageTextView.setLayoutParams(marginLayoutParams);
         messageTextView.setTextSize(15f);
         final TypedValue typedValue = new TypedValue();
         context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurface, typedValue, true);
         final int data = typedValue.data;
         // A data value of 0, as left in a fresh TypedValue when nothing resolves, keeps the
         // layout's own text colour.
         if (data != 0) {
            messageTextView.setTextColor(data);
         }
      }
      messageTextView.setText((CharSequence)message);
      // The warning container and text are each changed only when their lookup found a view.
      if (warning != null && !StringUtils.isBlank(warning)) {
         if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
         }
         if (warningTextView != null) {
            warningTextView.setText((CharSequence)warning);
         }
      }
      else if (view2 != null) {
         view2.setVisibility(View.GONE);
      }
      String cancelText;
      // Only a null argument falls back to the Cancel resource; any other string is used as given.
      if (cancelBtnText != null) {
         cancelText = cancelBtnText;
      }
      else {
         cancelText = context.getString(R.string.btn_cancel);
      }
      cancelButton.setText((CharSequence)cancelText);
      String confirmText;
      // A null confirm text falls back to the Delete string resource.
      if (confirmBtnText != null) {
         confirmText = confirmBtnText;
      }
      else {
         confirmText = context.getString(R.string.btn_delete);
      }
      confirmButton.setText((CharSequence)confirmText);
      if (actionIcon != null) {
         confirmButton.setIconResource(actionIcon);
         // Icon padding is 6 dp in pixels, for example 18 px at density 3.
         confirmButton.setIconPadding((int)(6.0F * context.getResources().getDisplayMetrics().density));
      }
      // showWarning switches the confirm button, icon and icon container between red and blue. The
      // container uses the same hue with alpha 0x26, about 15 percent opacity.
      if (showWarning) {
         confirmButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
         iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
         if (view != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#26EF4444")));
         }
      }
      else {
         confirmButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3B82F6")));
         iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#3B82F6")));
         if (view != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#263B82F6")));
         }
      }
      cancelButton.setOnClickListener(new DialogCloseListener(dialog, 0));
      confirmButton.setOnClickListener(new DialogDismissClickListener(dialog, onConfirm, 2));
      // The handler is attached to the dialog itself, so it runs however the dialog gets
      // dismissed, not only after a particular button.
      dialog.setOnDismissListener(d -> {
         if (dismissHandler != null) {
            dismissHandler.invoke();
         }
      });
      dialog.show();
   }

   /**
    * Prefills the note field and shows the delete button only for a non-blank note. Delete and
    * save get listeners that carry the callback, while cancel gets a DialogCloseListener with
    * variant 2.
    */
   public static void showParkingNoteDialog(final AppCompatActivity activity, final String currentNote, final Function1 callback) {
      final Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(1);
      final View contentView = LayoutInflater.from((Context)activity).inflate(R.layout.dialog_edit_parking_note, (ViewGroup)null);
      dialog.setContentView(contentView);
      final Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(0));
      }
      final Window window2 = dialog.getWindow();
      if (window2 != null) {
         final int width = (int)(activity.getResources().getDisplayMetrics().widthPixels * 0.92);
         final int layoutParams = -2;
         window2.setLayout(width, layoutParams);
      }
      final EditText editText = (EditText)contentView.findViewById(R.id.etParkingNoteInput);
      final View viewById = contentView.findViewById(R.id.btnDialogDeleteNote);
      final MaterialButton materialButton = (MaterialButton)viewById;
      final View viewById2 = contentView.findViewById(R.id.btnDialogCancelNote);
      final MaterialButton materialButton2 = (MaterialButton)viewById2;
      final View viewById3 = contentView.findViewById(R.id.btnDialogSaveNote);
      final MaterialButton materialButton3 = (MaterialButton)viewById3;
      if (currentNote != null && !StringUtils.isBlank(currentNote)) {
         editText.setText((CharSequence)currentNote);
         // Places the cursor after the last character of the prefilled note.
         editText.setSelection(currentNote.length());
         materialButton.setVisibility(View.VISIBLE);
      }
      else {
         materialButton.setVisibility(View.GONE);
      }
      // Listeners are set on the uncast views, which are the same objects as the MaterialButton
      // references above.
      viewById.setOnClickListener(new ActionClickListener3(5, dialog, callback));
      viewById2.setOnClickListener(new DialogCloseListener(dialog, 2));
      viewById3.setOnClickListener(new ActionClickListener(dialog, editText, callback, 2));
      dialog.show();
   }

   /**
    * Bit 0x8 forces isMapsView to false, and bit 0x40 passes a null custom message, which then
    * falls back to conflict_message. For example, flags 0x48 does both, and all other arguments
    * pass through unchanged.
    */
   public static void showActiveTripConflictDialogDefaults(final Context context, final String currentDestination, final String newDestination, boolean isMapsView, final String routeButtonText, final String keepButtonText, final String customMessage, final Function0 onKeep, final Function0 onProceed, int flags) {
      // Bits in flags mark arguments that take their default value
      if ((flags & 0x8) != 0x0) {
         isMapsView = false;
      }
      showActiveTripConflictDialog(context, currentDestination, newDestination, isMapsView, routeButtonText, keepButtonText, (flags & 0x40) != 0x0 ? null : customMessage, onKeep, onProceed);
   }
}
