/*
 * Runs the sign-in and onboarding screen. onCreate either sends an already signed-in user straight
 * to MainActivity or inflates the layout, then wires the language switch, the Google sign-in
 * client and the click, check and link listeners. A Google account reaches handleGoogleAccount,
 * which merges its names into the stored local profile and, when an email is present, starts a
 * coroutine with the account data while setLoadingState dims the controls. The nickname and
 * consent form is shown by showOnboardingForm, and onLoginSuccess ends the flow by opening
 * MainActivity in a cleared task. The shared binding must be set by onCreate before any UI method
 * runs, and isLoading gates updateSubmitButton.
 */
package com.fensalin.app.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityAuthBinding;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.AnimUtils;
import unnamed.ApiConstants2;
import unnamed.AuthCallbackListener;
import unnamed.AuthClickListener;
import unnamed.AuthDelayedRunnable;
import unnamed.BikerHelpersKt;
import unnamed.CheckedChangeWrapper;
import unnamed.CollectionUtils;
import unnamed.CoroutineLauncher;
import unnamed.GoogleSignInCoroutine;
import unnamed.LegalLinkSpan;
import unnamed.MultiTextWatcher;
import unnamed.NicknameInputFilter;
import unnamed.ServiceStartupTask;
import unnamed.StringUtils;
import unnamed.UpdateManager;

/**
 * The activity itself is passed into the listener, span, filter, watcher and coroutine objects it
 * creates, so those objects call back into the public methods and fields below. That is why the
 * members are public rather than private.
 */
public final class AuthActivity extends AppCompatActivity {
    /**
     * Registered in the constructor, before the activity reaches STARTED, because the Activity
     * Result API rejects registrations made later; each result is delivered to an
     * AuthCallbackListener built around this activity.
     */
    public final androidx.activity.result.ActivityResultLauncher<Intent> signInLauncher;

    /**
     * Assigned only in onCreate after the redirect check. Every method reads it through a null
     * check that throws UninitializedPropertyAccessException, so UI methods must not run before
     * onCreate has inflated the layout.
     */
    public ActivityAuthBinding binding;
    /**
     * Chooses which toggle label setLoadingState restores when loading ends: auth_toggle_login
     * when true, auth_toggle_register when false.
     */
    public boolean isLoginMode = false;

    /**
     * Stays null if initGoogleClient throws, because its catch swallows the error without
     * assigning a client.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Written only by setLoadingState; while true, updateSubmitButton ignores checkbox changes so
     * the disabled submit button stays disabled.
     */
    public boolean isLoading = false;
    public UserAccount currentUser = null;

    public String pendingMessage = "";

    /**
     * The base context is swapped for whatever AnimUtils.wrapContext returns before super is
     * called, so every later resource lookup in this activity, including each getString below,
     * resolves through the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");
        super.attachBaseContext(AnimUtils.wrapContext(context));
    }

    public AuthActivity() {
        // Result callbacks are routed to an AuthCallbackListener that holds this activity, so the
        // launcher's results come back through that listener rather than through an override here.
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AuthCallbackListener(this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.signInLauncher = registerForActivityResult;
    }

    /**
     * Static helper taking the activity explicitly as $this; it fires an ACTION_VIEW intent for
     * the parsed URL so another app opens it.
     */
    public static final void access$openUrlExternally(AuthActivity $this, String url) {
        try {
            $this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            // Any exception from startActivity, such as no installed app handling the VIEW intent,
            // is turned into a short toast instead of crashing the screen.
            String myNameIs = $this.getString(R.string.auth_error_cant_open_browser);

            Toast.makeText($this, myNameIs, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final step of a successful sign-in: it starts a background task, greets the user, then
     * replaces the whole task with MainActivity and finishes this screen.
     */
    public final void onLoginSuccess(UserAccount account) {
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        // Only the application context is handed to the startup task, so the task does not keep a
        // reference to this activity, which finishes a few lines later.
        Context appContext = context.getApplicationContext();
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // The task runs in a new CoroutineScope on the IO dispatcher that is not tied to this
        // activity's lifecycle, so finish() below does not cancel it.
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new ServiceStartupTask(appContext, null, 0), 3);
        String apodo = account.getApodo();
        // The greeting uses apodo unless it is blank, in which case it falls back to the account
        // name.
        String cleanName = StringsKt.isBlank(apodo) ? account.getName() : apodo;
        String text = getString(R.string.toast_welcome_user, cleanName);

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Intent mainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back in
        // MainActivity cannot return to this sign-in screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Turns a Google account into first and last names, merges them into the locally stored
     * profile and saves it. When the account has an email, it then starts the server sign-in
     * coroutine; otherwise it stops loading and shows a toast.
     */
    public final void handleGoogleAccount(GoogleSignInAccount account) {
        String email;

        // Each nullable account field is replaced with the empty string, so the code below never
        // deals with null. A missing ID token, as when initGoogleClient requested none, becomes
        // "".
        if (account.getEmail() != null) {
            email = account.getEmail();
        } else {
            email = "";
        }

        String googleNameStr = account.getDisplayName();

        if (googleNameStr == null) {
            googleNameStr = "";
        }

        String googleFirstNameStr = "";

        if (account.getGivenName() != null) {
            googleFirstNameStr = account.getGivenName();
        }

        String googleLastNameStr = "";

        if (account.getFamilyName() != null) {
            googleLastNameStr = account.getFamilyName();
        }
        String googleId = "";

        if (account.getId() != null) {
            googleId = account.getId();
        }

        String googleIdToken = "";

        if (account.getIdToken() != null) {
            googleIdToken = account.getIdToken();
        }

        Pair calculatePairLastNameFirstName;

        // There are three cases. A given name is not blank, so the given/family pair is used as
        // is. The display name holds a space, so it is split. Otherwise the whole display name
        // becomes the first name and the last name is "".
        if (!StringsKt.isBlank(googleFirstNameStr)) {
            calculatePairLastNameFirstName = new Pair(googleFirstNameStr, googleLastNameStr);
        } else if (StringsKt.contains(googleNameStr, " ", false)) {
            // Split the display name on whitespace: the last word is the family name, the rest the first name
            String trimmedName = StringsKt.trim(googleNameStr).toString();
            Pattern pattern = Pattern.compile("\\s+");
            StringUtils.checkLimit(0);
            Matcher matcher = pattern.matcher(trimmedName);
            List parts;
            // Hand-rolled split on runs of whitespace. Example: "Ana  María López" adds "Ana" at
            // the first match and "María" at the second, and the text after the last match,
            // "López", is added after the loop. If the trimmed name has no whitespace, as with "
            // Ana", the list holds just that one word.
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(trimmedName.toString());
            } else {
                ArrayList splitParts = new ArrayList<>(10);
                int start = 0;
                do {
                    splitParts.add(trimmedName.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                splitParts.add(trimmedName.subSequence(start, trimmedName.length()).toString());
                parts = splitParts;
            }

            // The pieces before the last are rejoined with single spaces, so runs of whitespace
            // inside the first name collapse to one space.
            String text = CollectionUtils.joinToString(CollectionUtils.dropLast(parts), " ", null, 62);

            calculatePairLastNameFirstName = new Pair(text, CollectionUtils.last(parts));
        } else {
            calculatePairLastNameFirstName = new Pair(googleNameStr, "");
        }

        String firstNamePart = (String) calculatePairLastNameFirstName.getFirst();
        String lastNamePart = (String) calculatePairLastNameFirstName.getSecond();

        // Local data takes priority over Google. The stored first name is kept only when it is not
        // blank and holds no space, otherwise the Google-derived part replaces it. The last name is
        // kept unless it is blank.
        UserProfile currentLocalProfile = UserProfileHelper.loadProfile(this);

        // Example: a stored first name "Ana" is kept over Google's, while a stored "Ana María",
        // which holds a space, or a blank one is replaced by the first-name part derived from
        // Google.
        String firstNameToSave = !StringsKt.isBlank(currentLocalProfile.getFirstName()) && !StringsKt.contains(currentLocalProfile.getFirstName(), " ", false)
                ? currentLocalProfile.getFirstName()
                : firstNamePart;

        String currentLastName = currentLocalProfile.getLastName();
        String lastNameToSave = StringsKt.isBlank(currentLastName) ? lastNamePart : currentLastName;

        // Only the first and last name are given new values here; the remaining arguments are
        // null, 0 and false placeholders together with a trailing int passed to copy.
        UserProfile updatedProfile = UserProfile.copy(currentLocalProfile, firstNameToSave, lastNameToSave, null, null, null, null, null, 0L, null, null, null, null, false, null, null, 524284);
        // The profile is saved before the email check, so the merged names persist even when the
        // sign-in stops below because no email came back.
        UserProfileHelper.saveProfile(this, updatedProfile);
        // A blank email ends the flow at this point: loading is cleared so the buttons work again,
        // and no coroutine is launched.
        if (StringsKt.isBlank(email)) {
            setLoadingState(false);
            Toast.makeText(this, getString(R.string.toast_google_email_failed), Toast.LENGTH_SHORT).show();
        } else {
            setLoadingState(true);

            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // The coroutine runs on the IO dispatcher inside the lifecycle scope, so it is
            // cancelled if this activity is destroyed. It receives the ID token, this activity,
            // the Google id, the email and the raw display name.
            CoroutineLauncher.launch(scope, Dispatchers.getIO(), null, new GoogleSignInCoroutine(googleIdToken, this, googleId, email, googleNameStr, null), 2);
        }

    }

    /**
     * Switches the screen between busy and idle. Busy disables the controls, shows "connecting"
     * labels, dims the buttons and fades the progress overlay in. Idle re-enables the controls,
     * restores the labels and fades the overlay out.
     */
    public final void setLoadingState(boolean loading) {
        this.isLoading = loading;
        ActivityAuthBinding activityAuthBinding = this.binding;
        if (activityAuthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        boolean enabled = !loading;
        activityAuthBinding.btnGoogleSignIn.setEnabled(enabled);
        ActivityAuthBinding activityAuthBinding2 = this.binding;
        if (activityAuthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding2.tvToggleAuthMode.setEnabled(enabled);
        ActivityAuthBinding activityAuthBinding3 = this.binding;
        if (activityAuthBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding3.btnRegisterFree.setEnabled(enabled);
        // The checkbox read is wrapped in a catch that treats any failure as unchecked, so the
        // submit button then stays disabled.
        boolean isChecked = false;
        try {
            ActivityAuthBinding activityAuthBinding4 = this.binding;
            if (activityAuthBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            isChecked = activityAuthBinding4.cbAcceptTermsAndPrivacy.isChecked();
        } catch (Throwable th) {

        }
        // Submit needs both conditions, so ending the loading state does not enable it unless the
        // consent box is checked.
        boolean submitEnabled = !loading && isChecked;
        ActivityAuthBinding activityAuthBinding5 = this.binding;
        if (activityAuthBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding5.btnSubmitOnboarding.setEnabled(submitEnabled);
        ActivityAuthBinding activityAuthBinding6 = this.binding;
        if (activityAuthBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding6.btnSubmitWaitlist.setEnabled(enabled);
        ActivityAuthBinding activityAuthBinding7 = this.binding;
        if (activityAuthBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding7.btnCancelWaitlist.setEnabled(enabled);
        // The Google button's label is not replaced while loading, only dimmed; its text is reset
        // to auth_google_continue on the idle path.
        if (loading) {
            String connecting = getString(R.string.connecting);
            Intrinsics.checkNotNullExpressionValue(connecting, "getString(...)");
            ActivityAuthBinding activityAuthBinding8 = this.binding;
            if (activityAuthBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding8.tvToggleAuthMode.setText(connecting);
            ActivityAuthBinding activityAuthBinding9 = this.binding;
            if (activityAuthBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding9.btnSubmitOnboarding.setText(connecting);
            ActivityAuthBinding activityAuthBinding10 = this.binding;
            if (activityAuthBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding10.btnRegisterFree.setText(connecting);
            ActivityAuthBinding activityAuthBinding11 = this.binding;
            if (activityAuthBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding11.btnGoogleSignIn.animate().alpha(0.6f).setDuration(150).start();
            ActivityAuthBinding activityAuthBinding12 = this.binding;
            if (activityAuthBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding12.tvToggleAuthMode.animate().alpha(0.5f).setDuration(150).start();
            ActivityAuthBinding activityAuthBinding13 = this.binding;
            if (activityAuthBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding13.btnSubmitOnboarding.animate().alpha(0.7f).setDuration(150).start();
            ActivityAuthBinding activityAuthBinding14 = this.binding;
            if (activityAuthBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityAuthBinding14.btnRegisterFree.animate().alpha(0.7f).setDuration(150).start();
            ActivityAuthBinding activityAuthBinding15 = this.binding;
            if (activityAuthBinding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The overlay's alpha is set to 0 before it is made visible, so it fades in over 200
            // ms instead of appearing at once.
            View layoutAuthProgress = activityAuthBinding15.layoutAuthProgress;
            layoutAuthProgress.setAlpha(0.0f);
            layoutAuthProgress.setVisibility(View.VISIBLE);
            layoutAuthProgress.animate().alpha(1.0f).setDuration(200).start();
            return;
        }
        ActivityAuthBinding activityAuthBinding8 = this.binding;
        if (activityAuthBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding8.btnGoogleSignIn.setText(getString(R.string.auth_google_continue));
        ActivityAuthBinding activityAuthBinding9 = this.binding;
        if (activityAuthBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The restored toggle label follows isLoginMode, so that flag must be current before
        // loading is cleared.
        activityAuthBinding9.tvToggleAuthMode.setText(getString(this.isLoginMode ? R.string.auth_toggle_login : R.string.auth_toggle_register));
        ActivityAuthBinding activityAuthBinding10 = this.binding;
        if (activityAuthBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding10.btnSubmitOnboarding.setText(getString(R.string.btn_confirm));
        ActivityAuthBinding activityAuthBinding11 = this.binding;
        if (activityAuthBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding11.btnRegisterFree.setText(getString(R.string.auth_btn_register_free));
        ActivityAuthBinding activityAuthBinding12 = this.binding;
        if (activityAuthBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding12.btnGoogleSignIn.animate().alpha(1.0f).setDuration(150).start();
        ActivityAuthBinding activityAuthBinding13 = this.binding;
        if (activityAuthBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding13.tvToggleAuthMode.animate().alpha(1.0f).setDuration(150).start();
        // Same alpha rule as updateSubmitButton: full opacity when consent is checked, 0.5
        // otherwise.
        float alpha = isChecked ? 1.0f : 0.5f;
        ActivityAuthBinding activityAuthBinding14 = this.binding;
        if (activityAuthBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding14.btnSubmitOnboarding.animate().alpha(alpha).setDuration(150).start();
        ActivityAuthBinding activityAuthBinding15 = this.binding;
        if (activityAuthBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding15.btnRegisterFree.animate().alpha(1.0f).setDuration(150).start();
        ActivityAuthBinding activityAuthBinding16 = this.binding;
        if (activityAuthBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The overlay only fades to alpha 0 here; its end action is an AuthDelayedRunnable holding
        // this activity, run once the 150 ms fade completes.
        activityAuthBinding16.layoutAuthProgress.animate().alpha(0.0f).setDuration(150).withEndAction(new AuthDelayedRunnable(this, 1)).start();
    }

    /**
     * Email and profile scopes are always requested. An ID token is requested only when the
     * decoded client id is not blank.
     */
    public final void initGoogleClient() {

        try {
            // The client id is stored XOR-obfuscated with 0x7b
            byte[] encoded = ApiConstants2.ENCODED_CLIENT_ID;
            // Each byte of ApiConstants2.ENCODED_CLIENT_ID is XORed with 0x7b into a new array of
            // equal length, and the result is read as UTF-8 to give the client id string.
            byte[] a = new byte[encoded.length];
            int length = encoded.length;
            for (int index = 0; index < length; index++) {
                a[index] = (byte) (encoded[index] ^ 0x7b);
            }
            String str = new String(a, Charsets.UTF_8);
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile();
            String clientId = str;
            builder.getClass();
            // A blank decoded string skips requestIdToken, so accounts from this client carry no
            // ID token and handleGoogleAccount passes "" as the token.
            if (!StringsKt.isBlank(clientId)) {
                builder.requestIdToken(clientId);
            }
            GoogleSignInClient client = GoogleSignIn.getClient(this, builder.build());
            Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
            this.googleSignInClient = client;
        } catch (Throwable th) {
            // Any failure while building the client is swallowed here, which leaves
            // googleSignInClient unassigned.
            th.getMessage();
        }
    }

    /**
     * Shows the current language code on the switch button and attaches its click handler; it
     * reads the binding, so it must run after onCreate has set it.
     */
    public final void setupLanguageSwitch() {
        String lang = AnimUtils.getLanguage(this);
        ActivityAuthBinding activityAuthBinding = this.binding;
        if (activityAuthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Only an exact "en" shows "EN"; any other value from AnimUtils.getLanguage, including
        // another language code, shows "ES".
        activityAuthBinding.btnLanguageSwitch.setText(lang.equals("en") ? "EN" : "ES");
        ActivityAuthBinding activityAuthBinding2 = this.binding;
        if (activityAuthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding2.btnLanguageSwitch.setOnClickListener(new AuthClickListener(this, 0));
    }

    /**
     * Attaches the click handlers, each an AuthClickListener holding this activity plus an integer
     * selector (2 to 9 here, 1 for the consent row; 0 is used by the language switch). It then
     * builds the clickable consent text and syncs the submit button with the checkbox.
     */
    public final void bindListeners() {
        ActivityAuthBinding activityAuthBinding = this.binding;
        if (activityAuthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding.btnGoogleSignIn.setOnClickListener(new AuthClickListener(this, 2));
        ActivityAuthBinding activityAuthBinding2 = this.binding;
        if (activityAuthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding2.tvToggleAuthMode.setOnClickListener(new AuthClickListener(this, 3));
        ActivityAuthBinding activityAuthBinding3 = this.binding;
        if (activityAuthBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding3.btnRegisterFree.setOnClickListener(new AuthClickListener(this, 4));
        ActivityAuthBinding activityAuthBinding4 = this.binding;
        if (activityAuthBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding4.btnCancelPrompt.setOnClickListener(new AuthClickListener(this, 5));
        ActivityAuthBinding activityAuthBinding5 = this.binding;
        if (activityAuthBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding5.btnSubmitOnboarding.setOnClickListener(new AuthClickListener(this, 6));
        ActivityAuthBinding activityAuthBinding6 = this.binding;
        if (activityAuthBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding6.btnBackFromOnboarding.setOnClickListener(new AuthClickListener(this, 7));
        ActivityAuthBinding activityAuthBinding7 = this.binding;
        if (activityAuthBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding7.btnSubmitWaitlist.setOnClickListener(new AuthClickListener(this, 8));
        ActivityAuthBinding activityAuthBinding8 = this.binding;
        if (activityAuthBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding8.btnCancelWaitlist.setOnClickListener(new AuthClickListener(this, 9));
        // The terms and privacy phrases are looked up inside the full consent string, so both
        // resources must match its wording in every language for their links to appear.
        String fullText = getString(R.string.auth_terms_privacy_consent);
        Intrinsics.checkNotNullExpressionValue(fullText, "getString(...)");
        SpannableString spannableString = new SpannableString(fullText);
        String termsTarget = getString(R.string.auth_terms_target);
        Intrinsics.checkNotNullExpressionValue(termsTarget, "getString(...)");
        String privacyTarget = getString(R.string.auth_privacy_target);
        Intrinsics.checkNotNullExpressionValue(privacyTarget, "getString(...)");
        // The search is case-sensitive and finds only the first occurrence; a result of -1 means
        // the phrase is absent, and then no span is set and that phrase is not clickable.
        int termsStart = StringsKt.indexOf(fullText, termsTarget, 0, false);
        if (termsStart != -1) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
            // not extend the span. Selector 0 marks the terms span and 1 the privacy span.
            spannableString.setSpan(new LegalLinkSpan(this, 0), termsStart, termsStart + termsTarget.length(), 33);
        }
        int privacyStart = StringsKt.indexOf(fullText, privacyTarget, 0, false);
        if (privacyStart != -1) {
            spannableString.setSpan(new LegalLinkSpan(this, 1), privacyStart, privacyStart + privacyTarget.length(), 33);
        }
        ActivityAuthBinding activityAuthBinding9 = this.binding;
        if (activityAuthBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding9.tvLegalConsentText.setText(spannableString);
        ActivityAuthBinding activityAuthBinding10 = this.binding;
        if (activityAuthBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Without LinkMovementMethod the TextView does not pass taps to the spans in its text.
        activityAuthBinding10.tvLegalConsentText.setMovementMethod(LinkMovementMethod.getInstance());
        ActivityAuthBinding activityAuthBinding11 = this.binding;
        if (activityAuthBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // A highlight color of 0 is fully transparent, so tapping a link shows no colored
        // selection box.
        activityAuthBinding11.tvLegalConsentText.setHighlightColor(0);
        ActivityAuthBinding activityAuthBinding12 = this.binding;
        if (activityAuthBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding12.cbAcceptTermsAndPrivacy.setOnCheckedChangeListener(new CheckedChangeWrapper(this, 0));
        ActivityAuthBinding activityAuthBinding13 = this.binding;
        if (activityAuthBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding13.layoutConsentLegal.setOnClickListener(new AuthClickListener(this, 1));
        ActivityAuthBinding activityAuthBinding14 = this.binding;
        if (activityAuthBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Sets the initial submit state from the checkbox, because the change listener attached
        // above fires only on later changes.
        updateSubmitButton(activityAuthBinding14.cbAcceptTermsAndPrivacy.isChecked());
    }

    /**
     * Swaps the sign-in controls for the nickname card, pre-fills a nickname from the account
     * name, and resets consent so the user must tick it again each time the form is shown.
     */
    public final void showOnboardingForm(UserAccount account) {
        // Clearing the loading state first sets isLoading to false, which lets the
        // updateSubmitButton call near the end take effect.
        setLoadingState(false);
        ActivityAuthBinding activityAuthBinding = this.binding;
        if (activityAuthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding.cardNotRegisteredPrompt.setVisibility(View.GONE);
        ActivityAuthBinding activityAuthBinding2 = this.binding;
        if (activityAuthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding2.btnGoogleSignIn.setVisibility(View.GONE);
        ActivityAuthBinding activityAuthBinding3 = this.binding;
        if (activityAuthBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding3.tvToggleAuthMode.setVisibility(View.GONE);
        ActivityAuthBinding activityAuthBinding4 = this.binding;
        if (activityAuthBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding4.cardOnboardingNickname.setVisibility(View.VISIBLE);
        NicknameInputFilter animFilter = new NicknameInputFilter(this, 0);
        ActivityAuthBinding activityAuthBinding5 = this.binding;
        if (activityAuthBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // setFilters replaces the whole filter array, so this NicknameInputFilter becomes the
        // field's only input filter.
        activityAuthBinding5.etOnboardingNickname.setFilters(new InputFilter[]{animFilter});
        ActivityAuthBinding activityAuthBinding6 = this.binding;
        if (activityAuthBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding6.etOnboardingNickname.addTextChangedListener(new MultiTextWatcher(this, 0));
        // Suggest the first word of the account name, at most 10 characters
        String name;
        String trimmedName;
        String firstWord;
        // Any null along the chain (no account, no name, or no first piece after splitting) falls
        // back to "". Example: "  Carlos Andrés " trims to "Carlos Andrés", splits on " ", and
        // gives "Carlos".
        if (account == null || (name = account.getName()) == null || (trimmedName = StringsKt.trim(name).toString()) == null
                || (firstWord = (String) CollectionUtils.firstOrNull(StringUtils.split(trimmedName, new String[]{" "}))) == null) {
            firstWord = "";
        }
        // At most 10 characters are kept: "Maximiliano" becomes "Maximilian", and shorter words
        // pass unchanged.
        String cleanedNickname = StringsKt.take(firstWord, 10);
        if (!StringsKt.isBlank(cleanedNickname)) {
            ActivityAuthBinding activityAuthBinding7 = this.binding;
            if (activityAuthBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Editable editNickname = activityAuthBinding7.etOnboardingNickname.getText();
            // The suggestion is written only when the field is null or its text is blank, so a
            // nickname already typed is not overwritten. The cursor is then moved to the end of
            // the suggestion.
            if (editNickname == null || StringsKt.isBlank(editNickname)) {
                ActivityAuthBinding activityAuthBinding8 = this.binding;
                if (activityAuthBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityAuthBinding8.etOnboardingNickname.setText(cleanedNickname);
                ActivityAuthBinding activityAuthBinding9 = this.binding;
                if (activityAuthBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityAuthBinding9.etOnboardingNickname.setSelection(cleanedNickname.length());
            }
        }
        ActivityAuthBinding activityAuthBinding10 = this.binding;
        if (activityAuthBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Consent is unchecked and submit disabled on every showing, so a tick from an earlier
        // attempt never carries over.
        activityAuthBinding10.cbAcceptTermsAndPrivacy.setChecked(false);
        updateSubmitButton(false);
        ActivityAuthBinding activityAuthBinding11 = this.binding;
        if (activityAuthBinding11 != null) {
            activityAuthBinding11.etOnboardingNickname.requestFocus();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Enables or disables the onboarding submit button and sets its opacity to 1.0 or 0.5 to
     * match.
     */
    public final void updateSubmitButton(boolean enabled) {
        // While loading, the call does nothing, so a checkbox change cannot re-enable submit while
        // setLoadingState is holding it disabled.
        if (this.isLoading) {
            return;
        }
        ActivityAuthBinding activityAuthBinding = this.binding;
        if (activityAuthBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding.btnSubmitOnboarding.setEnabled(enabled);
        ActivityAuthBinding activityAuthBinding2 = this.binding;
        if (activityAuthBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityAuthBinding2.btnSubmitOnboarding.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * The whole setup runs inside one catch-all: if any step throws, the remaining steps are
     * skipped and the error is discarded.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A user already signed in with email goes straight to MainActivity in a cleared task.
            // The method returns before binding is set, so no UI setup happens for this instance.
            if (BikerHelpersKt.isSignedInWithEmail(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
            ActivityAuthBinding inflate = ActivityAuthBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            this.binding = inflate;
            setContentView(inflate.getRoot());
            try {
                ActivityAuthBinding activityAuthBinding = this.binding;
                if (activityAuthBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Passing a null tint makes the Google button draw its icon in the drawable's own
                // colors; a failure here is ignored so the rest of the setup still runs.
                activityAuthBinding.btnGoogleSignIn.setIconTint(null);
            } catch (Throwable th) {

            }
            ActivityAuthBinding activityAuthBinding2 = this.binding;
            if (activityAuthBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            FrameLayout root = activityAuthBinding2.getRoot();
            AuthCallbackListener insetsListener = new AuthCallbackListener(this);
            // Insets for the root layout are handled by an AuthCallbackListener, the same listener
            // type used for sign-in results, here built around this activity.
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
            ActivityAuthBinding activityAuthBinding3 = this.binding;
            if (activityAuthBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Requests a fresh insets pass so the listener just installed runs at least once for
            // the current window.
            activityAuthBinding3.getRoot().requestApplyInsets();
            // All three setup calls read the binding, so they must stay after setContentView;
            // bindListeners also relies on the checkbox existing to sync the submit button.
            setupLanguageSwitch();
            initGoogleClient();
            bindListeners();
        } catch (Throwable th2) {
            th2.getMessage();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            List<String> list = UpdateManager.UPDATE_URLS;
            // If onCreate took the early redirect, binding was never set and this check throws;
            // the catch below absorbs it, and the update card is simply not bound.
            ActivityAuthBinding activityAuthBinding = this.binding;
            if (activityAuthBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            MaterialCardView cardAuthUpdateAlert = activityAuthBinding.cardAuthUpdateAlert;
            Intrinsics.checkNotNullExpressionValue(cardAuthUpdateAlert, "cardAuthUpdateAlert");
            ActivityAuthBinding activityAuthBinding2 = this.binding;
            if (activityAuthBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView tvAuthUpdateTitle = activityAuthBinding2.tvAuthUpdateTitle;
            Intrinsics.checkNotNullExpressionValue(tvAuthUpdateTitle, "tvAuthUpdateTitle");
            ActivityAuthBinding activityAuthBinding3 = this.binding;
            if (activityAuthBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView tvAuthUpdateSubtitle = activityAuthBinding3.tvAuthUpdateSubtitle;
            Intrinsics.checkNotNullExpressionValue(tvAuthUpdateSubtitle, "tvAuthUpdateSubtitle");
            ActivityAuthBinding activityAuthBinding4 = this.binding;
            if (activityAuthBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            MaterialButton btnAuthDownloadUpdate = activityAuthBinding4.btnAuthDownloadUpdate;
            Intrinsics.checkNotNullExpressionValue(btnAuthDownloadUpdate, "btnAuthDownloadUpdate");
            // The update card, its title, subtitle and download button are passed to
            // UpdateManager.bindAuthUpdate on every resume, so the card is rebound each time the
            // screen returns to the foreground.
            UpdateManager.bindAuthUpdate(this, cardAuthUpdateAlert, tvAuthUpdateTitle, tvAuthUpdateSubtitle, btnAuthDownloadUpdate);
        } catch (Throwable th) {
            th.getMessage();
        }
    }
}
