/*
 * Each button of the WhatsApp alerts screen gets its own instance, and onClick switches on the
 * action it was built with. The branches work directly on the activity's views, its
 * vip_contacts_prefs preferences and its contact picker launcher. The add-form branches drop the
 * soft keyboard through hideKeyboard, which takes its window token from the clicked view, so
 * onClick needs a real view there. Values outside 0..7 all land in the default branch.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensalin.app.R;
import com.fensalin.app.ui.WhatsappAlertsActivity;

/**
 * The WhatsApp alerts screen's buttons, by action: 0 closes the add form, 1 adds the typed
 * contact, 2 picks one from the phone's contacts (asking for READ_CONTACTS first, request 102),
 * 3 goes back, 4 sends the user to the notification access settings, 5 folds the auto-reply
 * settings in or out (while auto-reply is on), 6 saves the auto-reply message, 7 edits it and 8
 * opens the add form.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final WhatsappAlertsActivity activity;
    public final int action;

    public ClickDispatcher(WhatsappAlertsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        WhatsappAlertsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Closing clears the half-typed name and rebuilds the list through refreshList, so
                // the next open starts empty.
                activity.addContainer.setVisibility(View.GONE);
                activity.contactNameInput.setText("");
                hideKeyboard(activity, view);
                activity.refreshList();
                return;
            case 1: {
                // The typed name is trimmed, so a null or all-blank field such as "  " adds
                // nothing.
                String name = activity.contactNameInput.getText() != null ? activity.contactNameInput.getText().toString().trim() : "";
                if (name.isEmpty()) {
                    return;
                }
                activity.contactNameInput.setText("");
                hideKeyboard(activity, view);
                // A contact typed by hand has no number, so the second argument is empty.
                activity.addContact(name, "");
                return;
            }
            case 2:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    activity.contactPickerLauncher.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
                } else {
                    // Without the permission, this click only asks for it with request code 102
                    // and opens no picker.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 102);
                }
                return;
            case 3:
                activity.finish();
                return;
            case 4:
                Toast.makeText(activity, activity.getString(R.string.whatsapp_toast_notification_perm_guide), Toast.LENGTH_LONG).show();
                activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return;
            case 5: {
                // With auto-reply off, the tap does nothing and the settings stay folded.
                if (!activity.autoReplySwitch.isChecked()) {
                    return;
                }
                // The new state is the opposite of the shown one: a visible container folds and
                // any other opens. The chevron turns to 180 degrees when open, or back to 0, over
                // 200 ms.
                boolean open = activity.autoReplyContainer.getVisibility() != View.VISIBLE;
                activity.autoReplyContainer.setVisibility(open ? View.VISIBLE : View.GONE);
                activity.autoReplyChevron.animate().rotation(open ? 180f : 0f).setDuration(200L).start();
                return;
            }
            case 6: {
                String message = activity.autoReplyMessageInput.getText() != null ? activity.autoReplyMessageInput.getText().toString().trim() : "";
                // A blank message keeps the stored one, yet editing still ends below.
                if (!message.isEmpty()) {
                    activity.getSharedPreferences("vip_contacts_prefs", Context.MODE_PRIVATE).edit()
                            .putString("vip_auto_reply_message", message).apply();
                }
                activity.setAutoReplyEditing(false);
                return;
            }
            case 7:
                activity.setAutoReplyEditing(true);
                return;
            default:
                // Action 8 and any unknown value land here: the form shows, the add toggle hides
                // and focus moves to the name field.
                activity.addContainer.setVisibility(View.VISIBLE);
                activity.toggleAddButton.setVisibility(View.GONE);
                activity.contactNameInput.requestFocus();
                return;
        }
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service, the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
