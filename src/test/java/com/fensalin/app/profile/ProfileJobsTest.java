/*
 * Robolectric tests that drive the rider's own screens from the outside: personal data editing,
 * the VIP contact alerts screen, and the feature lock screen. The two static helpers are shared
 * with the push tests. signIn writes an account with the given features into the app's storage,
 * and screens built after it see that grant. push runs one data message straight through the
 * messaging service and drains the main looper. Each test follows the same order: sign in, seed
 * stored data, build the activity, then click views and read back stored state, result codes or
 * started intents.
 */
package com.fensalin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.fensalin.app.R;
import com.fensalin.app.auth.BikerFirebaseMessagingService;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BikerHelpersKt;
import unnamed.UserAccountParser;
import unnamed.VipContacts;

/** The rider's own screens: personal data (PD1), WhatsApp/VIP alerts (WA1), the lock screen (FL1). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The screens set dark mode; set first, AppCompat recreates no earlier test's activity. */
    @Before
    public void darkMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** Signs the test's rider in with the given features (the test's own grant). */
    static void signIn(String... features) throws Exception {
        // The features array holds exactly the varargs given, so signIn() with no arguments stores
        // an account with an empty feature list, which the locked-path tests rely on.
        JSONObject rider = new JSONObject().put("id", "rider-001").put("email", "ana.lopez@mail.example")
                .put("features", new JSONArray(Arrays.asList(features)));
        // The JSON goes through the app's own account parser before it is saved, and each call
        // replaces the stored account, so a later signIn can widen or narrow the grant mid-test.
        BikerHelpersKt.saveUserAccount(RuntimeEnvironment.getApplication(), UserAccountParser.parseUserAccount(rider));
    }

    /** A data push as Firebase hands it to the app's messaging service. */
    static void push(String... keyValues) {
        // The argument is only the message's destination; keyValues must have an even length,
        // since an odd count makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException.
        RemoteMessage.Builder message = new RemoteMessage.Builder("fensalin@fcm.googleapis.com");
        // Even indexes are keys and the following odd index is the value, so ("action",
        // "SYNC_PERMISSIONS") becomes one data entry.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // A fresh service instance is created for each push, and onMessageReceived is called
        // directly instead of going through Firebase delivery.
        Robolectric.buildService(BikerFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        // Idling runs whatever the service posted to the main thread, such as listener callbacks
        // or updates to an open screen, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the stored profile but replaces the name, plate and phone and sets the nickname "Ani",
     * which later assertions expect to survive failed saves.
     */
    private static ActivityController<PersonalDataActivity> personalData(String name, String phone, String plate) {
        UserProfileHelper.saveProfile(RuntimeEnvironment.getApplication(), UserProfile.copy(
                UserProfileHelper.loadProfile(RuntimeEnvironment.getApplication()),
                name, "", "Ani", plate, "30111222", "", null, 0L, null, null, null, phone, false, null, null, 0x7BFC0));
        // setup() takes the activity through create, start and resume, and the screen reads the
        // profile during that, so the save above has to come first.
        return Robolectric.buildActivity(PersonalDataActivity.class).setup();
    }

    /**
     * getText returns a CharSequence, so it is converted to a String before assertEquals compares
     * it with String literals.
     */
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void personalDataShowsTheMaskedProfileEditsSavesAndReportsThePlateChange() throws Exception {
        signIn("multas");
        PersonalDataActivity activity = personalData("Ana María Lopez", "+54 9 11 2345-6789", "AB123CD").get();
        var b = activity.binding;
        // The email field is filled from the signed-in account, not from the profile saved by
        // personalData.
        assertEquals("ana.lopez@mail.example", text(b.etEmail));
        // A three-word stored name is split at its last space: the first two words show as the
        // first name and the last word is kept as the last name.
        assertEquals("Ana María", text(b.etFirstName));
        assertEquals("Lopez", UserProfileHelper.loadProfile(activity).getLastName());
        assertEquals("Argentina  +54", text(b.etCountryPicker));
        // The +54 prefix selects the country entry, and the rest is reduced to national digits:
        // "+54 9 11 2345-6789" drops formatting, the country code and the mobile 9, leaving the
        // ten digits 1123456789.
        assertEquals("1123456789", text(b.etPhoneNumber));
        // The plate starts masked by a password transformation, and the mask toggle clears it to
        // null, which means plain text. The plate field is visible only because the account has
        // "multas".
        assertTrue(b.etPlate.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, b.tilPlate.getVisibility());
        b.btnToggleMaskData.performClick();
        assertNull(b.etPlate.getTransformationMethod());

        // The first save click only switches the form to edit mode and relabels the button; the
        // second click validates and stores.
        b.btnSavePersonalData.performClick();
        assertEquals(activity.getString(R.string.btn_save), text(b.btnSavePersonalData));
        b.etNickname.setText("Anita");
        b.etPhoneNumber.setText("1198765432");
        // The plate "ac 456-bd" is stored upper-cased with the space and dash removed, as AC456BD.
        // The phone 1198765432, under Argentina, is stored as 54, then 9, then the digits:
        // 5491198765432.
        b.etPlate.setText("ac 456-bd");
        b.btnSavePersonalData.performClick();

        UserProfile saved = UserProfileHelper.loadProfile(activity);
        assertEquals("5491198765432", saved.getPhoneNumber());
        assertEquals("AC456BD", saved.getPlate());
        // The nickname is also written to the user account, not only to the profile.
        assertEquals("Anita", BikerHelpersKt.loadUserAccount(activity).getApodo());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The plate differs from the seeded one, so the result intent flags the change, and the
        // button returns to its edit label after the save.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_PLATE_CHANGED", false));
        assertEquals(activity.getString(R.string.btn_edit), text(b.btnSavePersonalData));
    }

    @Test
    public void personalDataValidatesFieldByFieldAndKeepsFinesDataWithoutTheMultasFeature() throws Exception {
        signIn("multas");
        ActivityController<PersonalDataActivity> first = personalData("Ana", "", "AB123CD");
        PersonalDataActivity activity = first.get();
        var b = activity.binding;
        // This enters edit mode; each later click is a save attempt that stops at the first
        // failing field.
        b.btnSavePersonalData.performClick();
        b.etNickname.setText("");
        b.btnSavePersonalData.performClick();
        assertEquals(activity.getString(R.string.personal_data_err_nickname_required), b.tilNickname.getError());
        b.etNickname.setText("Anita");
        // Each pair holds a phone input and the exact message expected in tvPhoneError. The
        // nickname is valid by now, so the phone is the field that fails: a leading plus, a
        // leading 0, a leading 15, and six digits where ten are needed.
        String[][] phones = {{"+5411", activity.getString(R.string.personal_data_err_no_plus)},
                {"0111234567", "No incluyas el '0'. Ingresá el código de área directo (ej: 11)"},
                {"1512345678", "No incluyas el '15'. Ingresá código de área + número (ej: 1123456789)"},
                {"112345", "El número de Argentina debe tener exactamente 10 dígitos"}};
        for (String[] phone : phones) {
            b.etPhoneNumber.setText(phone[0]);
            b.btnSavePersonalData.performClick();
            assertEquals(phone[1], text(b.tvPhoneError));
        }
        // An empty phone passes and hides the error view, so validation reaches the plate, where
        // three characters are below the minimum.
        b.etPhoneNumber.setText("");
        b.etPlate.setText("AB1");
        b.btnSavePersonalData.performClick();
        assertEquals(View.GONE, b.tvPhoneError.getVisibility());
        assertEquals(activity.getString(R.string.personal_data_err_plate_min), b.tilPlate.getError());
        b.etPlate.setText("AB123CD");
        // A DNI written as "12.345" is rejected as too short.
        b.etDni.setText("12.345");
        b.btnSavePersonalData.performClick();
        assertEquals(activity.getString(R.string.personal_data_err_dni_min), b.tilDni.getError());
        // None of the failed attempts stored anything, so the profile keeps the seeded nickname.
        assertEquals("Ani", UserProfileHelper.loadProfile(activity).getApodo());
        // Back while editing throws away the typed values, shows the stored nickname again and
        // leaves the screen open.
        b.btnBackPersonalData.performClick();
        assertEquals("Ani", text(b.etNickname));
        assertFalse(activity.isFinishing());

        // The first screen is torn down before the account changes, so only one instance of the
        // screen is live.
        first.pause().stop().destroy();
        signIn();
        activity = personalData("Ana", "", "AB123CD").get();
        b = activity.binding;
        // Without "multas" the plate field is hidden, yet saving keeps the stored plate. The
        // result extra is read with a default of true, so false proves the screen reported no
        // plate change.
        assertEquals(View.GONE, b.tilPlate.getVisibility());
        b.btnSavePersonalData.performClick();
        b.etNickname.setText("Anita");
        b.btnSavePersonalData.performClick();
        assertEquals("Anita", UserProfileHelper.loadProfile(activity).getApodo());
        assertEquals("AB123CD", UserProfileHelper.loadProfile(activity).getPlate());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_PLATE_CHANGED", true));
    }

    /** The contacts app's answer to the picker: one phone row of the given contact. */
    private static void pickContact(WhatsappAlertsActivity activity, String name, String number) {
        // This consumes the intent the agenda button started, and it must be ACTION_PICK; if
        // nothing was started, .intent throws a NullPointerException.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A one-row cursor is registered under a phone content URI. Its columns are display_name
        // and data1, the column that holds the number in phone rows, and the screen reads them
        // after querying the returned URI.
        Uri row = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, name);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("display_name", "data1"));
        cursor.setResults(new Object[][]{{name, number}});
        shadowOf(activity.getContentResolver()).setCursor(row, cursor);
        // The URI comes back as the result's data with RESULT_OK, the way a contacts picker
        // answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
    }

    @Test
    public void whatsappAlertsAddFiveVipContactsRemoveOneAndEditTheAutoReply() throws Exception {
        signIn("vip_contacts");
        // The picker path reads the contacts provider, so READ_CONTACTS is granted before the
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        WhatsappAlertsActivity activity = Robolectric.buildActivity(WhatsappAlertsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.whatsapp_count_format, 0), text(activity.countText));

        activity.pickFromAgendaButton.performClick();
        pickContact(activity, "Mamá", "+54 9 11 5555-0001");
        assertEquals(activity.getString(R.string.whatsapp_toast_added, "Mamá"), ShadowToast.getTextOfLatestToast());
        // The first contact comes from the picker and the other four are typed by name; the add
        // form is reopened with the toggle before each one.
        for (String name : new String[]{"Juan", "Sol", "Beto", "Caro"}) {
            activity.toggleAddButton.performClick();
            activity.contactNameInput.setText(name);
            activity.addButton.performClick();
        }
        // Five is the cap: the count reads 5, the add toggle is hidden, and a sixth contact from
        // the picker is refused with the limit toast.
        assertEquals(activity.getString(R.string.whatsapp_count_format, 5), text(activity.countText));
        assertEquals(View.GONE, activity.toggleAddButton.getVisibility());
        activity.pickFromAgendaButton.performClick();
        pickContact(activity, "Pedro", "1144445555");
        assertEquals(activity.getString(R.string.whatsapp_toast_limit_reached), ShadowToast.getTextOfLatestToast());
        // The picked number keeps its plus and loses spaces and dashes: "+54 9 11 5555-0001"
        // becomes +5491155550001.
        assertEquals("+5491155550001", VipContacts.loadVipContacts(activity).get(0).getPhoneNumber());

        // The recycler creates no row children until it gets an explicit measure and layout pass.
        activity.contactsRecycler.measure(1080, 1920);
        activity.contactsRecycler.layout(0, 0, 1080, 1920);
        ViewGroup row = (ViewGroup) activity.contactsRecycler.getChildAt(0);
        // Deleting asks first. After the positive button, the first contact is gone, the next one
        // moves to index 0 and the count drops to 4.
        row.findViewById(R.id.btnDeleteContact).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDialogPositive).performClick();
        assertEquals(activity.getString(R.string.whatsapp_toast_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.whatsapp_count_format, 4), text(activity.countText));
        assertEquals("Juan", VipContacts.loadVipContacts(activity).get(0).getName());

        activity.autoReplySwitch.setChecked(true);
        // The switch writes to vip_contacts_prefs as soon as it changes; no save click is needed.
        assertTrue(activity.getSharedPreferences("vip_contacts_prefs", 0).getBoolean("vip_auto_reply_enabled", false));
        activity.autoReplyTitles.performClick();
        assertEquals(View.VISIBLE, activity.autoReplyContainer.getVisibility());
        // The message input stays disabled until edit is pressed. Saving stores the text and
        // disables the input again, and turning the switch off hides the whole section.
        activity.editAutoReplyButton.performClick();
        assertTrue(activity.autoReplyMessageInput.isEnabled());
        activity.autoReplyMessageInput.setText("En moto, te llamo luego");
        activity.saveAutoReplyButton.performClick();
        assertEquals("En moto, te llamo luego",
                activity.getSharedPreferences("vip_contacts_prefs", 0).getString("vip_auto_reply_message", null));
        assertFalse(activity.autoReplyMessageInput.isEnabled());
        activity.autoReplySwitch.setChecked(false);
        assertEquals(View.GONE, activity.autoReplyContainer.getVisibility());
    }

    @Test
    public void lockedScreenShowsTheFeatureAndUnlocksWhenAPushGrantsIt() throws Exception {
        // Only "weather" is granted, so the alerts screen, which needs vip_contacts, finishes
        // during onCreate and starts the lock screen instead.
        signIn("weather");
        // Finished in onCreate: a device skips onStart and onResume then.
        WhatsappAlertsActivity alerts = Robolectric.buildActivity(WhatsappAlertsActivity.class).create().get();
        assertTrue(alerts.isFinishing());
        Intent lockIntent = shadowOf(alerts).getNextStartedActivity();
        assertEquals(FeatureLockedActivity.class.getName(), lockIntent.getComponent().getClassName());
        FeatureLockedActivity locked = Robolectric.buildActivity(FeatureLockedActivity.class, lockIntent).setup().get();
        // The lock screen shows the description passed to it in the intent.
        assertEquals(lockIntent.getStringExtra("extra_feature_desc"), text(locked.binding.tvLockedMessage));

        // Feature lists are trimmed, lower-cased and stripped of empty items: " Weather ,
        // INTERCOM,, " becomes [weather, intercom]. That grant still lacks vip_contacts, so no
        // unlock is scheduled.
        push("action", "SYNC_PERMISSIONS", "features", " Weather , INTERCOM,, ");
        assertEquals(Arrays.asList("weather", "intercom"), BikerHelpersKt.loadUserAccount(locked).getFeatures());
        assertFalse(locked.unlockScheduled);
        push("action", "SYNC_PERMISSIONS", "features", "weather,vip_contacts");
        // Once the push grants vip_contacts, the message changes at once, and the unlock runs
        // within the one second idled next, finishing the screen with RESULT_OK.
        assertEquals("¡Acceso concedido! Desbloqueando sección...", text(locked.binding.tvLockedMessage));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(locked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locked).getResultCode());
    }

    @Test
    public void lockedScreenUnlocksOnReturnAfterARefreshAndABlankPushChangesNothing() throws Exception {
        signIn("weather");
        // The lock intent is built by hand with the permission key perm_MULTAS, which the screen
        // matches against the "multas" feature.
        Intent lockIntent = new Intent(RuntimeEnvironment.getApplication(), FeatureLockedActivity.class)
                .putExtra("extra_required_permission", "perm_MULTAS");
        ActivityController<FeatureLockedActivity> controller = Robolectric.buildActivity(FeatureLockedActivity.class, lockIntent).setup();
        // A push with a blank feature list leaves the stored features as they were instead of
        // clearing them.
        push("action", "SYNC_PERMISSIONS", "features", " ");
        assertEquals(Arrays.asList("weather"), BikerHelpersKt.loadUserAccount(controller.get()).getFeatures());
        // The screen is stopped as if the rider left it, and the grant is changed by signIn alone,
        // without a push. On restart and resume the screen checks the account again and schedules
        // its unlock.
        controller.pause().stop();
        signIn("weather", "multas");
        controller.restart().resume();
        assertTrue(controller.get().unlockScheduled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isFinishing());
    }
}
