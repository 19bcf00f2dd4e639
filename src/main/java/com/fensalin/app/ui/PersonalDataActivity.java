/*
 * Shows and edits the user's personal data: the account email, nickname, names, a phone number
 * split into country and local part, and plate, DNI and CUIL fields that depend on a feature
 * check. onCreate inflates the binding and wires listeners, then runs loadPersonalData,
 * updateSectionVisibility, setEditMode(false) and setMaskData(true) in that order, so fields are
 * filled before they are locked and masked. The editMode, maskData and country fields are shared
 * state: setEditMode switches masking, setCountry reads maskData to decide on bullets, and
 * setMaskData reads country to size them. A main-thread handler holds the pending email-notice
 * runnable, which leaving edit mode and onDestroy both cancel.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.fensalin.app.R;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.databinding.ActivityPersonalDataBinding;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import unnamed.ActivityActionFunction;
import unnamed.AnimUtils;
import unnamed.ArraysUtilsKt;
import unnamed.BackCallback;
import unnamed.BikerHelpersKt;
import unnamed.BulletPasswordTransformation;
import unnamed.CharFilter;
import unnamed.CollectionUtils;
import unnamed.CountryCodes;
import unnamed.CountryPhoneInfo;
import unnamed.DismissClickListener;
import unnamed.DismissHandler;
import unnamed.DistanceComparator;
import unnamed.ListenerWrapper;
import unnamed.MathUtils;
import unnamed.PersonalDataClickListener;
import unnamed.StringSearch;
import unnamed.StringUtils;
import unnamed.SwitchRunnable;
import unnamed.TextChangeWatcher;
import unnamed.ThemeUtils;
import unnamed.TouchHandler;

public final class PersonalDataActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate. Every method checks it and throws through
     * BikerHelpersKt.throwUninitialized if it is null, so no method here may run before onCreate
     * has set it.
     */
    public ActivityPersonalDataBinding binding;
    /**
     * False until setEditMode(true). showEmailNotice does nothing while it is false.
     */
    public boolean editMode;
    /**
     * The last runnable posted by showEmailNotice. It is kept so it can be removed before a new
     * one is posted, when edit mode ends, and in onDestroy.
     */
    public SwitchRunnable emailNoticeRunnable;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread that owns the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so a setCountry call made during loading already applies bullet masking to the
     * picker.
     */
    public boolean maskData = true;
    /**
     * Defaults to the first entry of CountryCodes.countries, the same fallback loadPersonalData
     * uses when no dial code matches.
     */
    public CountryPhoneInfo country = (CountryPhoneInfo) CountryCodes.countries.get(0);
    /**
     * Used as the text length when getText returns null, so the selection is clamped to 0.
     */
    public static final int zeroValue = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is replaced before super sees it, so the activity's resources come from
        // the context that AnimUtils.createLocalizedContext returns.
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The mode is set before super.onCreate so it applies before any view is inflated. A
        // missing preference counts as true, which selects value 2; false selects 1.
        SharedPreferences prefs = getSharedPreferences("app_theme_prefs", 0);
        if (prefs.getBoolean("is_dark_theme", true)) {
            ThemeUtils.setNightMode(2);
        } else {
            ThemeUtils.setNightMode(1);
        }
        super.onCreate(savedInstanceState);
        ActivityPersonalDataBinding inflate = ActivityPersonalDataBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // These guards throw through throwUninitialized when binding is null; the throw null after
        // each one runs only if that call returns.
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        LinearLayout rootPersonalData = this.binding.rootPersonalData;
        ListenerWrapper insetsListener = new ListenerWrapper(this, 11);
        ViewCompat.setOnApplyWindowInsetsListener(rootPersonalData, insetsListener);
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 5));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnBackPersonalData.setOnClickListener(new PersonalDataClickListener(this, 3));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnSavePersonalData.setOnClickListener(new PersonalDataClickListener(this, 5));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnToggleMaskData.setOnClickListener(new PersonalDataClickListener(this, 6));
        // One DismissHandler is shared by the listeners on the picker layout, its text field and
        // its end icon, so all three taps reach the same handler.
        DismissHandler dismissHandler = new DismissHandler(this, 5);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // With no key listener the picker field takes no keyboard input; its text is set by
        // setCountry.
        this.binding.etCountryPicker.setKeyListener(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilCountryPicker.setOnClickListener(new DismissClickListener(dismissHandler, 2));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etCountryPicker.setOnClickListener(new DismissClickListener(dismissHandler, 0));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilCountryPicker.setEndIconOnClickListener(new DismissClickListener(dismissHandler, 1));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // The email is made read-only here and again in setEditMode, which reapplies these
        // settings on every mode change, so edit mode never makes it typeable.
        this.binding.etEmail.setKeyListener(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setFocusable(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setFocusableInTouchMode(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setCursorVisible(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setOnClickListener(new PersonalDataClickListener(this, 0));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilEmail.setOnClickListener(new PersonalDataClickListener(this, 1));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilEmail.setEndIconOnClickListener(new PersonalDataClickListener(this, 2));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setOnTouchListener(new TouchHandler(this, 1));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etPhoneNumber.addTextChangedListener(new TextChangeWatcher(this, 0));
        CharFilter nicknameFilter = new CharFilter(this, 1);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // setFilters replaces the whole filter array, so this CharFilter is the only filter on the
        // nickname field.
        this.binding.etNickname.setFilters(new InputFilter[]{nicknameFilter});
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etNickname.addTextChangedListener(new TextChangeWatcher(this, 1));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnToggleWhyData.setOnClickListener(new PersonalDataClickListener(this, 4));
        // loadPersonalData calls setCountry while maskData is still true. setEditMode(false) then
        // calls setMaskData(true) itself, so the last call applies the same mask a second time.
        loadPersonalData();
        updateSectionVisibility();
        setEditMode(false);
        setMaskData(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the feature-gated sections follow any change made while the
        // activity was paused.
        updateSectionVisibility();
        BikerHelpersKt.verifyAccount(this, new ActivityActionFunction(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Removes the pending notice runnable so it cannot run against views of a destroyed
        // activity.
        super.onDestroy();
        SwitchRunnable runnable = this.emailNoticeRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    /**
     * Reads the stored account and profile, repairs a full name that sits only in the first-name
     * field, fills every text field, and splits the stored phone into a country and a local number
     * through setCountry.
     */
    public final void loadPersonalData() {
        UserAccount account = BikerHelpersKt.loadUserAccount(this);
        UserProfile profile = UserProfileHelper.loadProfile(this);
        // A full name stored only in the first-name field is split: the last word becomes the last name
        if (StringUtils.isBlank(profile.getLastName())
                && StringUtils.contains(StringUtils.trim(profile.getFirstName()).toString(), " ", false)) {
            // The name is trimmed and is known to contain a space, so the split on \s+ gives at
            // least two non-empty parts. Example: "Ana María López" gives [Ana, María, López]; the
            // first name becomes "Ana María" and the last name "López".
            String nameInit = StringUtils.trim(profile.getFirstName()).toString();
            Pattern compile = Pattern.compile("\\s+");
            StringUtils.checkLimit(0);
            Matcher matcher = compile.matcher(nameInit);
            List parts;
            if (matcher.find()) {
                List list = new ArrayList(10);
                int lastStart = 0;
                do {
                    list.add(nameInit.subSequence(lastStart, matcher.start()).toString());
                    lastStart = matcher.end();
                } while (matcher.find());
                list.add(nameInit.subSequence(lastStart, nameInit.length()).toString());
                parts = list;
            } else {
                parts = CollectionsKt.listOf(nameInit.toString());
            }
            profile = UserProfile.copy(profile, CollectionUtils.joinToString(CollectionUtils.dropLast(parts), " ", null, 62),
                    (String) CollectionUtils.last(parts), null, null, null, null, null, 0L, null, null, null, null, false,
                    null, null, 524284);
            // The repaired profile is saved locally and then synced to the cloud, so later loads
            // skip this block once the saved last name is non-blank.
            UserProfileHelper.saveProfile(this, profile);
            UserProfileHelper.syncProfileToCloud(UserProfileHelper.INSTANCE, this, profile);
        }
        String email;
        // A missing account, a null email and a blank email all show as an empty field.
        if (account == null || (email = account.getEmail()) == null || StringUtils.isBlank(email)) {
            email = "";
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setText(email);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etNickname.setText(profile.getApodo());
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etFirstName.setText(profile.getFirstName());
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etLastName.setText(profile.getLastName());
        List countries = CountryCodes.countries;
        String phone = profile.getPhoneNumber();
        String digits;
        if (phone != null) {
            // Only digits are kept. For example, "+54 9 11-2345" becomes "549112345".
            StringBuilder sb = new StringBuilder();
            int length = phone.length();
            for (int index = 0; index < length; index++) {
                char c = phone.charAt(index);
                if (Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            digits = sb.toString();
        } else {
            digits = null;
        }
        if (digits == null) {
            digits = "";
        }
        // Detect the country from the stored number's dial prefix
        Pair initial;
        if (!StringUtils.isBlank(digits)) {
            // The countries are sorted with DistanceComparator(4), and the first one whose
            // dialCode starts the digits wins. The sort order therefore decides between dial codes
            // that overlap.
            Iterator iterator = CollectionUtils.sortedWith(CountryCodes.countries, new DistanceComparator(4)).iterator();
            CountryPhoneInfo match = null;
            while (iterator.hasNext()) {
                CountryPhoneInfo candidate = (CountryPhoneInfo) iterator.next();
                if (StringSearch.startsWith(digits, candidate.dialCode, false)) {
                    match = candidate;
                    break;
                }
            }
            if (match != null) {
                // The dial code is cut off the front. For example, digits "549112345" with
                // dialCode "54" leave the local number "9112345".
                initial = new Pair(match, digits.substring(match.dialCode.length()));
            } else {
                // If no dial code matches, the first country is used and all the digits stay as
                // the local number.
                initial = new Pair((CountryPhoneInfo) CountryCodes.countries.get(0), digits);
            }
        } else {
            initial = new Pair((CountryPhoneInfo) CountryCodes.countries.get(0), "");
        }
        CountryPhoneInfo country = (CountryPhoneInfo) initial.getFirst();
        String numeroBase = (String) initial.getSecond();
        // setCountry runs before the local number is set. That number therefore passes through the
        // LengthFilter just installed for this country and is cut to its requiredLength.
        setCountry(country);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etPhoneNumber.setText(numeroBase);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etPlate.setText(profile.getPlate());
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etDni.setText(profile.getDni());
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etCuil.setText(profile.getCuil());
    }

    /**
     * Switches six fields between password-style dots and plain text, and sets the toggle icon to
     * match. The nickname and email fields are never masked. The country picker gets its own
     * bullet transformation.
     */
    public final void setMaskData(boolean z) {
        this.maskData = z;
        PasswordTransformationMethod destTransformation = z ? PasswordTransformationMethod.getInstance() : null;
        int icon = z ? R.drawable.ic_eye_off : R.drawable.ic_eye;
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnToggleMaskData.setImageResource(icon);
        ActivityPersonalDataBinding current = this.binding;
        if (current == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        for (Object field : ArraysUtilsKt.listOf(new TextInputEditText[]{current.etFirstName, current.etLastName,
                current.etPhoneNumber, current.etPlate, current.etDni, current.etCuil})) {
            TextInputEditText editText = (TextInputEditText) field;
            // Changing the transformation method can move the cursor, so the selection is saved
            // first and restored afterwards, clamped to the text length. For example, a selection
            // of 5..8 on a six-character text becomes 5..6. A negative position means there is no
            // selection, and nothing is restored.
            int savedStart = editText.getSelectionStart();
            int savedEnd = editText.getSelectionEnd();
            editText.setTransformationMethod(destTransformation);
            if (savedStart >= 0 && savedEnd >= 0) {
                CharSequence text = editText.getText();
                int length = text != null ? text.length() : zeroValue;
                int newStart = Math.min(savedStart, length);
                CharSequence text2 = editText.getText();
                int length2 = text2 != null ? text2.length() : zeroValue;
                editText.setSelection(newStart, Math.min(savedEnd, length2));
            }
        }
        if (z) {
            // The number of bullets comes from the length of displayPrefix, clamped to the range 3
            // to 4. A prefix of length 2 shows three bullets and one of length 5 shows four.
            int dotsCount = MathUtils.clamp(this.country.displayPrefix.length(), 3, 4);
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.etCountryPicker.setTransformationMethod(new BulletPasswordTransformation(dotsCount));
        } else {
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.etCountryPicker.setTransformationMethod(null);
        }
    }

    /**
     * A non-null message puts the phone layout into its error state with a one-space error, hides
     * the layout's own error text view at zero height, and shows the message in tvPhoneError
     * instead. A null message clears both.
     */
    public final void showPhoneError(String errorMsg) {
        if (errorMsg != null) {
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.tilPhoneNumber.setError(" ");
            try {
                if (this.binding == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // Any exception from looking up or resizing the built-in error view is ignored, so
                // the separate message is still shown.
                TextView tv = (TextView) this.binding.tilPhoneNumber.findViewById(com.google.android.material.R.id.textinput_error);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                    tv.getLayoutParams().height = 0;
                }
            } catch (Exception e) {
            }
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.tvPhoneError.setText(errorMsg);
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.tvPhoneError.setVisibility(View.VISIBLE);
            return;
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilPhoneNumber.setError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tvPhoneError.setText((CharSequence) null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tvPhoneError.setVisibility(View.GONE);
    }

    /**
     * Sets the button label and enables the picker and seven fields to match the mode. The email
     * field is always kept enabled and clickable but unfocusable and without a key listener, so
     * its click and touch listeners still fire while it stays read-only.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.btnSavePersonalData.setText(getString(editMode ? R.string.btn_save : R.string.btn_edit));
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilCountryPicker.setClickable(editMode);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etCountryPicker.setEnabled(editMode);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etCountryPicker.setClickable(editMode);
        ActivityPersonalDataBinding current = this.binding;
        if (current == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        for (Object field : ArraysUtilsKt.listOf(new TextInputEditText[]{current.etNickname, current.etFirstName,
                current.etLastName, current.etPhoneNumber, current.etPlate, current.etDni, current.etCuil})) {
            TextInputEditText editText = (TextInputEditText) field;
            editText.setEnabled(editMode);
            editText.setFocusable(editMode);
            editText.setFocusableInTouchMode(editMode);
            editText.setCursorVisible(editMode);
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setEnabled(true);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setFocusable(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setFocusableInTouchMode(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setClickable(true);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setCursorVisible(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.etEmail.setKeyListener(null);
        // Entering edit mode unmasks the fields and focuses the first name. Leaving it clears the
        // email helper text, cancels the pending notice, masks the fields again, hides the
        // keyboard and clears focus.
        if (editMode) {
            setMaskData(false);
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.etFirstName.requestFocus();
            return;
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilEmail.setHelperText(null);
        SwitchRunnable runnable = this.emailNoticeRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        setMaskData(true);
        // "input_method" is the input method service. The instanceof check leaves imm null rather
        // than failing on an unexpected type, and in that case only the focus is cleared.
        Object systemService = getSystemService("input_method");
        InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        View focus = getCurrentFocus();
        if (focus != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }

    public final void showEmailNotice() {
        // Ignored outside edit mode, so the notice never appears while the fields are locked.
        if (!this.editMode) {
            return;
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilEmail.setHelperText(getString(R.string.personal_data_email_notice));
        // Any earlier runnable is removed before a new one is posted 5000 ms later, so repeated
        // calls restart the delay instead of stacking runnables.
        SwitchRunnable runnable = this.emailNoticeRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.emailNoticeRunnable = new SwitchRunnable(this, 25);
        this.handler.postDelayed(this.emailNoticeRunnable, 5000L);
    }

    public final void updateSectionVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE. The plate, DNI and CUIL fields and the explanation
        // card are shown only when hasFeature reports "multas" for this context.
        int visibility = BikerHelpersKt.hasFeature(this, "multas") ? 0 : 8;
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilPlate.setVisibility(visibility);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilDni.setVisibility(visibility);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilCuil.setVisibility(visibility);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.cardWhyDataAccordion.setVisibility(visibility);
    }

    /**
     * Stores the country and shows its name, two spaces and its displayPrefix in the picker. It
     * then sets the phone hint and placeholder and limits the phone field to the country's
     * requiredLength. Bullet masking is reapplied only while maskData is true.
     */
    public final void setCountry(CountryPhoneInfo country) {
        this.country = country;
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        TextView etCountryPicker = this.binding.etCountryPicker;
        String name = country.name;
        int maxLength = country.requiredLength;
        String formattedDial = country.displayPrefix;
        etCountryPicker.setText(name + "  " + formattedDial);
        if (this.maskData) {
            int dotsCount = MathUtils.clamp(formattedDial.length(), 3, 4);
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            this.binding.etCountryPicker.setTransformationMethod(new BulletPasswordTransformation(dotsCount));
        }
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilPhoneNumber.setHint("Tel\u00e9fono");
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilPhoneNumber.setPlaceholderText(country.examplePlaceholder);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // This replaces every filter on the phone field, so the previous country's limit is
        // dropped.
        this.binding.etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        Editable text = this.binding.etPhoneNumber.getText();
        String current = text != null ? text.toString() : null;
        if (current == null) {
            current = "";
        }
        // Trim a number that is longer than the new country allows
        if (current.length() > maxLength) {
            if (this.binding == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // A LengthFilter only limits new input and leaves existing text as it is, so the text
            // is shortened here. For example, "123456789012" with a maximum of 10 becomes
            // "1234567890".
            this.binding.etPhoneNumber.setText(StringUtils.take(maxLength, current));
        }
    }

    /**
     * Removes the error state from the nickname, name, phone, plate, DNI and CUIL fields. Only the
     * nickname also has its error area disabled, and the phone error goes through
     * showPhoneError(null) so the separate error text is hidden as well.
     */
    public final void clearErrors() {
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilNickname.setError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilNickname.setErrorEnabled(false);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilFirstName.setError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilLastName.setError(null);
        showPhoneError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilPlate.setError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilDni.setError(null);
        if (this.binding == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        this.binding.tilCuil.setError(null);
    }
}
