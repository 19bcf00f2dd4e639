/*
 * Shows and edits a list of WhatsApp VIP contacts and an auto-reply message, but only for accounts
 * that pass the "vip_contacts" feature check; otherwise it opens FeatureLockedActivity and closes
 * itself. onCreate binds every view, fills the adapter from VipContacts storage, and reads the
 * auto-reply switch and message from the "vip_contacts_prefs" preferences. It then attaches
 * ClickDispatcher and CheckedChangeWrapper listeners, each of which holds this activity.
 * addContact writes to storage and then calls refreshList, which reads storage again and sets the
 * count, the empty state and the add controls. onResume shows the notification-access card only
 * while this app's package is missing from the enabled notification packages.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimUtils;
import unnamed.ActionCallback;
import unnamed.BikerHelpersKt;
import unnamed.CheckedChangeWrapper;
import unnamed.ClickDispatcher;
import unnamed.NotificationAccess;
import unnamed.SearchResultAdapter;
import unnamed.VipContact;
import unnamed.VipContacts;
import unnamed.WhatsappContactPicker;

/**
 * Gestión de Alertas/Auto-Respuesta de WhatsApp.
 */
public final class WhatsappAlertsActivity extends AppCompatActivity {

    /** Read by the listeners only as a decompiler artefact; the value means nothing. */
    public static final int DEFAULT_VALUE = 0;

    public android.view.View headerLayout;
    public android.view.View scrollView;
    public ImageView backButton;
    public RecyclerView contactsRecycler;
    public TextView countText;
    public TextView emptyText;
    public TextInputEditText contactNameInput;
    public MaterialButton addButton;
    public MaterialButton pickFromAgendaButton;

    public MaterialButton toggleAddButton;
    public ImageButton closeAddButton;
    public android.view.View addContainer;
    public android.view.View notificationCard;

    public MaterialSwitch autoReplySwitch;
    public android.view.View autoReplyContainer;
    public android.view.View autoReplyTitles;
    public ImageView autoReplyChevron;
    public TextInputEditText autoReplyMessageInput;
    public MaterialButton saveAutoReplyButton;
    public com.google.android.material.button.MaterialButton editAutoReplyButton;

    public SearchResultAdapter contactAdapter;

    /**
     * Registered in the field initializer, so it is registered before the activity starts, as the
     * Activity Result API requires; the picked result is handled by a WhatsappContactPicker that
     * holds this activity.
     */
    public final ActivityResultLauncher<Intent> contactPickerLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new WhatsappContactPicker(this));

    @Override
    public final void attachBaseContext(android.content.Context newBase) {
        // The base context is replaced before super runs, so everything that later reads resources
        // goes through the context returned by AnimUtils.createLocalizedContext.
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning after finish() leaves all view fields null; an activity finished inside
        // onCreate goes straight to destruction, so onResume, which reads notificationCard, is not
        // reached.
        if (!BikerHelpersKt.hasFeature(this, "vip_contacts")) {
            Intent intent = new Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", "Alertas y Contactos VIP");
            intent.putExtra("extra_feature_desc", "Las alertas y respuestas automáticas de WhatsApp no están habilitadas para tu cuenta.");
            intent.putExtra("extra_required_permission", "perm_vip_contacts");
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_whatsapp_alerts);

        View root = findViewById(R.id.rootWhatsappAlerts);
        headerLayout = findViewById(R.id.layoutWhatsappAlertsHeader);
        scrollView = findViewById(R.id.scrollWhatsappAlerts);
        backButton = findViewById(R.id.btnBackWhatsappAlerts);

        ViewCompat.setOnApplyWindowInsetsListener(root, new WhatsappContactPicker(this));

        contactsRecycler = findViewById(R.id.rvAlertsContacts);
        countText = findViewById(R.id.tvAlertsCount);
        emptyText = findViewById(R.id.tvEmptyAlerts);
        contactNameInput = findViewById(R.id.etAlertContactName);
        addButton = findViewById(R.id.btnAddAlertContact);
        pickFromAgendaButton = findViewById(R.id.btnPickAlertFromAgenda);
        toggleAddButton = findViewById(R.id.btnToggleAddContact);
        closeAddButton = findViewById(R.id.btnCloseAddForm);
        addContainer = findViewById(R.id.containerAddAlertContact);
        notificationCard = findViewById(R.id.cardWhatsappNotificationAlert);
        autoReplySwitch = findViewById(R.id.switchAutoReply);
        autoReplyContainer = findViewById(R.id.containerAutoReplyConfig);
        autoReplyTitles = findViewById(R.id.layoutAutoReplyTitles);
        autoReplyChevron = findViewById(R.id.ivAutoReplyChevron);
        autoReplyMessageInput = findViewById(R.id.etAutoReplyMessage);
        saveAutoReplyButton = findViewById(R.id.btnSaveAutoReply);
        editAutoReplyButton = findViewById(R.id.btnEditAutoReply);

        notificationCard.setOnClickListener(new ClickDispatcher(this, 4));
        backButton.setOnClickListener(new ClickDispatcher(this, 3));

        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with one load of the stored contacts; later changes reach it only
        // through refreshList, which replaces its items.
        contactAdapter = new SearchResultAdapter(VipContacts.loadVipContacts(this), new ActionCallback(this, 11));
        contactsRecycler.setAdapter(contactAdapter);

        // Both values come from the same preferences file: auto-reply defaults to off and the
        // message to a built-in text when nothing has been saved.
        boolean autoReplyOn = getSharedPreferences("vip_contacts_prefs", Context.MODE_PRIVATE).getBoolean("vip_auto_reply_enabled", false);
        String savedMessage = getSharedPreferences("vip_contacts_prefs", Context.MODE_PRIVATE).getString("vip_auto_reply_message", "Estoy manejando, si es urgente llamame porfa");
        autoReplySwitch.setChecked(autoReplyOn);
        autoReplyMessageInput.setText(savedMessage);
        // The config panel always opens collapsed, whatever the switch state; the chevron that
        // toggles it appears only while auto-reply is on.
        autoReplyContainer.setVisibility(android.view.View.GONE);
        autoReplyChevron.setVisibility(autoReplyOn ? android.view.View.VISIBLE : android.view.View.GONE);
        autoReplyChevron.setRotation(0f);
        // The message starts read-only: the input is disabled, Save is hidden and Edit is shown.
        setAutoReplyEditing(false);

        // Title row and chevron share one click handler.
        ClickDispatcher autoReplyToggle = new ClickDispatcher(this, 5);
        autoReplyTitles.setOnClickListener(autoReplyToggle);
        autoReplyChevron.setOnClickListener(autoReplyToggle);

        autoReplySwitch.setOnCheckedChangeListener(new CheckedChangeWrapper(this, 4));

        saveAutoReplyButton.setOnClickListener(new ClickDispatcher(this, 6));

        editAutoReplyButton.setOnClickListener(new ClickDispatcher(this, 7));

        toggleAddButton.setOnClickListener(new ClickDispatcher(this, 8));

        closeAddButton.setOnClickListener(new ClickDispatcher(this, 0));

        addButton.setOnClickListener(new ClickDispatcher(this, 1));
        pickFromAgendaButton.setOnClickListener(new ClickDispatcher(this, 2));

        // Must run last, because refreshList reads contactAdapter and the count, empty, recycler,
        // toggle and container views bound above.
        refreshList();
    }

    /**
     * Enabled, focusable and focusable-in-touch-mode change together, so a read-only field cannot
     * gain focus by touch. Editing shows Save, hides Edit, puts the caret at the end and asks for
     * the keyboard; leaving edit mode does the reverse and hides the keyboard.
     */
    public final void setAutoReplyEditing(boolean isEditing) {
        autoReplyMessageInput.setEnabled(isEditing);
        autoReplyMessageInput.setFocusable(isEditing);
        autoReplyMessageInput.setFocusableInTouchMode(isEditing);

        if (isEditing) {
            saveAutoReplyButton.setVisibility(View.VISIBLE);
            editAutoReplyButton.setVisibility(View.GONE);
            autoReplyMessageInput.requestFocus();
            // getText() may be null on TextInputEditText, so the caret falls back to 0; a
            // 44-character message puts it at 44.
            autoReplyMessageInput.setSelection(autoReplyMessageInput.getText() != null ? autoReplyMessageInput.getText().length() : 0);
            Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
            // The instanceof test also covers a null service, so no keyboard call is made when
            // none is available.
            InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
            if (imm != null) imm.showSoftInput(autoReplyMessageInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            saveAutoReplyButton.setVisibility(View.GONE);
            editAutoReplyButton.setVisibility(View.VISIBLE);
            Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
            if (imm != null) imm.hideSoftInputFromWindow(autoReplyMessageInput.getWindowToken(), 0);
        }
    }

    /**
     * The loaded list is copied into an ArrayList so add() works whatever list type storage
     * returns.
     */
    public final void addContact(String name, String phone) {
        List<VipContact> current = new ArrayList<>(VipContacts.loadVipContacts(this));
        // The check runs before the add, so at most five contacts are stored: with 4 stored the
        // fifth is saved, and the next call sees 5 and only shows the limit toast.
        if (current.size() >= 5) {
            Toast.makeText(this, getString(R.string.whatsapp_toast_limit_reached), Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps only digits and '+': "+34 600-123 456" becomes "+34600123456". Input with neither
        // becomes an empty string and is saved as it is.
        String normalized = phone.replaceAll("[^0-9+]", "");
        // A random UUID identifies each entry, so the same name or number added twice gives two
        // separate contacts.
        String id = java.util.UUID.randomUUID().toString();
        current.add(new VipContact(id, name, normalized));
        VipContacts.saveVipContacts(this, current);

        // The form is hidden before refreshList, so refreshList sees it gone and shows the toggle
        // button again while fewer than five contacts are stored.
        addContainer.setVisibility(View.GONE);
        refreshList();
        Toast.makeText(this, getString(R.string.whatsapp_toast_added, name), Toast.LENGTH_SHORT).show();
    }

    public final void refreshList() {
        // Reads storage again rather than trusting the adapter, then rebinds the whole list with
        // notifyDataSetChanged.
        List<VipContact> contacts = VipContacts.loadVipContacts(this);
        contactAdapter.items = contacts;
        contactAdapter.notifyDataSetChanged();
        countText.setText(getString(R.string.whatsapp_count_format, contacts.size()));

        if (contacts.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            contactsRecycler.setVisibility(View.VISIBLE);
        }

        // At five contacts both the toggle and the form are hidden. Below five, exactly one of
        // them is visible: the toggle when the form is closed, none of the toggle while it is
        // open.
        if (contacts.size() >= 5) {
            toggleAddButton.setVisibility(View.GONE);
            addContainer.setVisibility(View.GONE);
        } else {
            if (addContainer.getVisibility() == View.VISIBLE) {
                toggleAddButton.setVisibility(View.GONE);
            } else {
                toggleAddButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is handled, and only the first grant result is checked; a denial
        // or an empty result (a cancelled request) does nothing.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Opens the system picker over phone-number rows; the picked row comes back
                // through contactPickerLauncher.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                contactPickerLauncher.launch(pickIntent);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so the card disappears once the user grants notification access
        // in settings and comes back.
        notificationCard.setVisibility(NotificationAccess.getEnabledNotificationPackages(this).contains(getPackageName()) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
