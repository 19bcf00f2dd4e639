/*
 * Dispatches view clicks by an integer kind chosen at construction. Each case casts the three
 * untyped arguments to the types that case expects and then acts on them: picking a place icon,
 * scheduling beginner mode, confirming a name, picking a color, copying a trip id, or replacing a
 * route. The general constructor takes kind last, while the second constructor fixes kind 5, which
 * the default case handles. The casts only succeed if the creator passes the arguments in the
 * slots each case reads. A mismatch fails with ClassCastException at click time, not at
 * construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public ActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
    }

    /**
     * Stores the text in arg1 and the trip in arg2, the reverse of the parameter order, because
     * the default case reads them from those slots.
     */
    public ActionClickListener(NativeSearchActivity nativeSearchActivity, CompletedTrip completedTrip, String destText) {
        this.kind = 5;
        this.arg0 = nativeSearchActivity;
        this.arg2 = completedTrip;
        this.arg1 = destText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConfigurePlaceSheet placeSheet = (ConfigurePlaceSheet) this.arg0;
                String icon = (String) this.arg1;
                String name = (String) this.arg2;
                // The icon key is always stored. The name is only filled in when the field is
                // empty or whitespace, so a name the user typed is kept. The selection at
                // name.length() puts the cursor at the end, and the error is cleared because the
                // field is no longer blank.
                placeSheet.selectedIconKey = icon;
                Editable text = placeSheet.binding.etModalPlaceName.getText();
                if (text == null || StringsKt.isBlank(text)) {
                    placeSheet.binding.etModalPlaceName.setText(name);
                    placeSheet.binding.etModalPlaceName.setSelection(name.length());
                    placeSheet.binding.tilPlaceName.setError(null);
                }
                // The picker is rebuilt after the key changes so it reflects the new selection.
                placeSheet.populateIconPicker();
                return;
            case 1:
                Ref.ObjectRef holder = (Ref.ObjectRef) this.arg0;
                MainActivity mainActivity = (MainActivity) this.arg1;
                AlertDialog finalDialog2 = (AlertDialog) this.arg2;
                Long startTs = (Long) holder.element;
                // If no start time was put in the holder, the current time is used, and the expiry
                // is derived from that start.
                long start = startTs != null ? startTs.longValue() : System.currentTimeMillis();
                long expiry = CoroutineRunner.computeExpiry(start);
                // Issue date, expiry and the auto-expiry flag are written to private preferences
                // and applied asynchronously, before beginner mode is switched on and its expiry
                // is scheduled.
                mainActivity.getSharedPreferences("biker_beginner_mode_prefs", 0).edit().putLong("key_issue_date_ms", start).putLong("key_expiry_date_ms", expiry).putBoolean("key_has_auto_expiry", true).apply();
                RouteSearchHelper.setBeginnerMode(mainActivity, true);
                CoroutineRunner.scheduleExpiry(mainActivity, expiry);
                ActivityMainBinding binding = mainActivity.binding;
                // An unset binding throws the uninitialized-property exception instead of a plain
                // NullPointerException.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.switchBeginnerMode.setChecked(true);
                String format = CoroutineRunner.formatDate(CoroutineRunner.computeExpiry(start));
                String issue = CoroutineRunner.formatDate(start);
                // The loaded profile is copied with the formatted issue and expiry dates and a
                // true flag, then saved locally before being passed to the cloud sync.
                UserProfile profile = UserProfile.copy(UserProfileHelper.loadProfile(mainActivity), null, null, null, null, null, null, issue, 0L, null, null, null, null, true, format, null, 425919);
                UserProfileHelper.saveProfile(mainActivity, profile);
                UserProfileHelper.syncProfileToCloud(UserProfileHelper.INSTANCE, mainActivity, profile);
                Toast.makeText(mainActivity, mainActivity.getString(R.string.beginner_mode_scheduled, format), Toast.LENGTH_LONG).show();
                // The dialog closes only after the toast showing the expiry date has been shown.
                finalDialog2.dismiss();
                return;
            case 2:
                Dialog dialog = (Dialog) this.arg0;
                EditText input = (EditText) this.arg1;
                Function1 onConfirm = (Function1) this.arg2;
                // The dialog closes before the input is read. A blank trimmed name is passed on as
                // null, not as text.
                dialog.dismiss();
                String name2 = StringsKt.trim((CharSequence) input.getText().toString()).toString();
                if (StringsKt.isBlank(name2)) {
                    name2 = null;
                }
                onConfirm.invoke(name2);
                return;
            case 3:
                BottomSheetDialog sheet = (BottomSheetDialog) this.arg0;
                ColorChoiceHandler onPicked = (ColorChoiceHandler) this.arg1;
                MotoColor color = (MotoColor) this.arg2;
                // The sheet is dismissed before the callback receives the picked color.
                sheet.dismiss();
                onPicked.invoke(color);
                return;
            case 4:
                NativeSearchActivity searchActivity = (NativeSearchActivity) this.arg0;
                CompletedTrip trip2 = (CompletedTrip) this.arg1;
                MaterialButton btnCopy = (MaterialButton) this.arg2;
                Object systemService = searchActivity.getSystemService("clipboard");
                // If the service is not a ClipboardManager, nothing is copied, but the button
                // animation below still runs.
                ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
                ClipData created = ClipData.newPlainText("ID de viaje", trip2.id);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(created);
                }
                // Shrinks the button to 82% and tilts it by -12 degrees over 110 ms.
                // ButtonFeedbackRunnable of kind 0 runs when that animation ends.
                btnCopy.animate().scaleX(0.82f).scaleY(0.82f).rotation(-12.0f).setDuration(110L).withEndAction(new ButtonFeedbackRunnable(btnCopy, 0)).start();
                return;
            default:
                NativeSearchActivity searchActivity2 = (NativeSearchActivity) this.arg0;
                CompletedTrip trip = (CompletedTrip) this.arg2;
                String destText = (String) this.arg1;
                // Asks for confirmation using the trip's destination name. The replacement itself
                // is deferred to an ActionTask of kind 4 that carries the activity, the trip and
                // the destination text.
                searchActivity2.confirmRouteReplace(trip.destinationName, new ActionTask(searchActivity2, trip, destText, 4));
                return;
        }
    }
}
