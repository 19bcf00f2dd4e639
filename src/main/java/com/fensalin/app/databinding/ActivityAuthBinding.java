/*
 * Holds typed references to the views of the activity_auth layout, so callers need no view lookups
 * of their own. inflate creates the layout and passes its root to bind. bind finds each of the 31
 * required child views by id in a fixed order and builds the binding only when all of them are
 * found; otherwise it reports the first missing id through Checks.fail. Every public field is
 * final and is set once in the private constructor, which only bind calls after its null checks,
 * so any existing binding holds non-null views for all of them.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.ResultUtils2;
import unnamed.Checks;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private; no field changes after construction.
 */
public final class ActivityAuthBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot. bind casts the view it receives to FrameLayout,
     * so the layout's root element must be a FrameLayout.
     */
    private final FrameLayout rootView;
    /**
     * Nine buttons, each bound in bind from the id of the same name. The lookups run in this
     * declaration order, which decides which id a failure reports.
     */
    public final MaterialButton btnAuthDownloadUpdate;
    public final MaterialButton btnBackFromOnboarding;
    public final MaterialButton btnCancelPrompt;
    public final MaterialButton btnCancelWaitlist;
    public final MaterialButton btnGoogleSignIn;
    public final MaterialButton btnLanguageSwitch;
    public final MaterialButton btnRegisterFree;
    public final MaterialButton btnSubmitOnboarding;
    public final MaterialButton btnSubmitWaitlist;
    /**
     * Five cards bound from the ids of the same names; they come after the buttons and before the
     * checkbox in the lookup order.
     */
    public final MaterialCardView cardAuthUpdateAlert;
    public final MaterialCardView cardNotRegisteredPrompt;
    public final MaterialCardView cardOnboardingNickname;
    public final MaterialCardView cardWaitlistPrompt;
    public final MaterialCardView cardWaitlistSuccess;
    /**
     * Bound from R.id.cbAcceptTermsAndPrivacy, the first lookup after the cards. The checked state
     * lives in the view and is not copied into the binding.
     */
    public final MaterialCheckBox cbAcceptTermsAndPrivacy;
    /**
     * Bound from R.id.etOnboardingNickname; its text is read from the view through this field,
     * since the binding keeps no copy of it.
     */
    public final TextInputEditText etOnboardingNickname;
    /**
     * Bound from R.id.ivMotoLogo, the lookup between the edit text and the two LinearLayouts.
     */
    public final ImageView ivMotoLogo;
    /**
     * layoutAuthProgress and layoutConsentLegal are both LinearLayouts, looked up in that order
     * after ivMotoLogo.
     */
    public final LinearLayout layoutAuthProgress;
    public final LinearLayout layoutConsentLegal;
    /**
     * Has its own id and its own lookup, separate from etOnboardingNickname, so neither view is
     * taken from the other.
     */
    public final TextInputLayout layoutOnboardingNickname;
    /**
     * The progress bar and then the scroll view are the last lookups before the TextViews.
     */
    public final ProgressBar progressAuth;
    public final ScrollView scrollAuthForm;
    /**
     * Nine TextViews follow, bound in declaration order; tvWaitlistTitle is the last of the 31
     * lookups, so its id is reported only when every other view was found.
     */
    public final TextView tvAuthSubtitle;
    public final TextView tvAuthUpdateSubtitle;
    public final TextView tvAuthUpdateTitle;
    public final TextView tvLegalConsentText;
    public final TextView tvNotRegisteredMessage;
    public final TextView tvToggleAuthMode;
    public final TextView tvWaitlistMessage;
    public final TextView tvWaitlistSuccessMessage;
    public final TextView tvWaitlistTitle;

    /**
     * Reached only from bind, with every view already checked to be non-null; each argument is
     * stored unchanged in the field of the same name.
     */
    private ActivityAuthBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton btnAuthDownloadUpdate,
            @NonNull MaterialButton btnBackFromOnboarding,
            @NonNull MaterialButton btnCancelPrompt,
            @NonNull MaterialButton btnCancelWaitlist,
            @NonNull MaterialButton btnGoogleSignIn,
            @NonNull MaterialButton btnLanguageSwitch,
            @NonNull MaterialButton btnRegisterFree,
            @NonNull MaterialButton btnSubmitOnboarding,
            @NonNull MaterialButton btnSubmitWaitlist,
            @NonNull MaterialCardView cardAuthUpdateAlert,
            @NonNull MaterialCardView cardNotRegisteredPrompt,
            @NonNull MaterialCardView cardOnboardingNickname,
            @NonNull MaterialCardView cardWaitlistPrompt,
            @NonNull MaterialCardView cardWaitlistSuccess,
            @NonNull MaterialCheckBox cbAcceptTermsAndPrivacy,
            @NonNull TextInputEditText etOnboardingNickname,
            @NonNull ImageView ivMotoLogo,
            @NonNull LinearLayout layoutAuthProgress,
            @NonNull LinearLayout layoutConsentLegal,
            @NonNull TextInputLayout layoutOnboardingNickname,
            @NonNull ProgressBar progressAuth,
            @NonNull ScrollView scrollAuthForm,
            @NonNull TextView tvAuthSubtitle,
            @NonNull TextView tvAuthUpdateSubtitle,
            @NonNull TextView tvAuthUpdateTitle,
            @NonNull TextView tvLegalConsentText,
            @NonNull TextView tvNotRegisteredMessage,
            @NonNull TextView tvToggleAuthMode,
            @NonNull TextView tvWaitlistMessage,
            @NonNull TextView tvWaitlistSuccessMessage,
            @NonNull TextView tvWaitlistTitle) {
        this.rootView = rootView;
        this.btnAuthDownloadUpdate = btnAuthDownloadUpdate;
        this.btnBackFromOnboarding = btnBackFromOnboarding;
        this.btnCancelPrompt = btnCancelPrompt;
        this.btnCancelWaitlist = btnCancelWaitlist;
        this.btnGoogleSignIn = btnGoogleSignIn;
        this.btnLanguageSwitch = btnLanguageSwitch;
        this.btnRegisterFree = btnRegisterFree;
        this.btnSubmitOnboarding = btnSubmitOnboarding;
        this.btnSubmitWaitlist = btnSubmitWaitlist;
        this.cardAuthUpdateAlert = cardAuthUpdateAlert;
        this.cardNotRegisteredPrompt = cardNotRegisteredPrompt;
        this.cardOnboardingNickname = cardOnboardingNickname;
        this.cardWaitlistPrompt = cardWaitlistPrompt;
        this.cardWaitlistSuccess = cardWaitlistSuccess;
        this.cbAcceptTermsAndPrivacy = cbAcceptTermsAndPrivacy;
        this.etOnboardingNickname = etOnboardingNickname;
        this.ivMotoLogo = ivMotoLogo;
        this.layoutAuthProgress = layoutAuthProgress;
        this.layoutConsentLegal = layoutConsentLegal;
        this.layoutOnboardingNickname = layoutOnboardingNickname;
        this.progressAuth = progressAuth;
        this.scrollAuthForm = scrollAuthForm;
        this.tvAuthSubtitle = tvAuthSubtitle;
        this.tvAuthUpdateSubtitle = tvAuthUpdateSubtitle;
        this.tvAuthUpdateTitle = tvAuthUpdateTitle;
        this.tvLegalConsentText = tvLegalConsentText;
        this.tvNotRegisteredMessage = tvNotRegisteredMessage;
        this.tvToggleAuthMode = tvToggleAuthMode;
        this.tvWaitlistMessage = tvWaitlistMessage;
        this.tvWaitlistSuccessMessage = tvWaitlistSuccessMessage;
        this.tvWaitlistTitle = tvWaitlistTitle;
    }

    /**
     * Returns the view that bind received, cast to FrameLayout; the same object on every call.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a parent and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_auth and binds it. attachToParent true requires a non-null parent, because
     * the root is then added to it.
     */
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than
        // parent; parent is still passed so that the root gets layout params suited to it.
        View root = inflater.inflate(R.layout.activity_auth, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so when attachToParent is true the root is already
            // inside parent by the time the binding is returned.
            parent.addView(root);
        }
        // A missing required view fails in bind even if the root has already been added to parent.
        return bind(root);
    }

    /**
     * Takes the root of an already inflated activity_auth layout; that root must be a FrameLayout
     * for the final cast to succeed.
     */
    @NonNull
    public static ActivityAuthBinding bind(@NonNull View view) {
        // id is updated before every lookup, so when a lookup returns null the failure message
        // below names that view's id.
        int id = R.id.btnAuthDownloadUpdate;
        // Each view is looked up under view by its id; a null result skips every later lookup and
        // falls through to the failure.
        MaterialButton btnAuthDownloadUpdate = ResultUtils2.findChildViewById(id, view);
        // Because the checks are nested, only the first missing view is reported, even when
        // several are absent.
        if (btnAuthDownloadUpdate != null) {
            id = R.id.btnBackFromOnboarding;
            MaterialButton btnBackFromOnboarding = ResultUtils2.findChildViewById(id, view);
            if (btnBackFromOnboarding != null) {
                id = R.id.btnCancelPrompt;
                MaterialButton btnCancelPrompt = ResultUtils2.findChildViewById(id, view);
                if (btnCancelPrompt != null) {
                    id = R.id.btnCancelWaitlist;
                    MaterialButton btnCancelWaitlist = ResultUtils2.findChildViewById(id, view);
                    if (btnCancelWaitlist != null) {
                        id = R.id.btnGoogleSignIn;
                        MaterialButton btnGoogleSignIn = ResultUtils2.findChildViewById(id, view);
                        if (btnGoogleSignIn != null) {
                            id = R.id.btnLanguageSwitch;
                            MaterialButton btnLanguageSwitch = ResultUtils2.findChildViewById(id, view);
                            if (btnLanguageSwitch != null) {
                                id = R.id.btnRegisterFree;
                                MaterialButton btnRegisterFree = ResultUtils2.findChildViewById(id, view);
                                if (btnRegisterFree != null) {
                                    id = R.id.btnSubmitOnboarding;
                                    MaterialButton btnSubmitOnboarding = ResultUtils2.findChildViewById(id, view);
                                    if (btnSubmitOnboarding != null) {
                                        id = R.id.btnSubmitWaitlist;
                                        MaterialButton btnSubmitWaitlist = ResultUtils2.findChildViewById(id, view);
                                        if (btnSubmitWaitlist != null) {
                                            // The cards follow the nine buttons. If
                                            // cardWaitlistPrompt is missing, for example, the
                                            // buttons and the first three cards were found and id
                                            // holds R.id.cardWaitlistPrompt when the chain ends.
                                            id = R.id.cardAuthUpdateAlert;
                                            MaterialCardView cardAuthUpdateAlert = ResultUtils2.findChildViewById(id, view);
                                            if (cardAuthUpdateAlert != null) {
                                                id = R.id.cardNotRegisteredPrompt;
                                                MaterialCardView cardNotRegisteredPrompt = ResultUtils2.findChildViewById(id, view);
                                                if (cardNotRegisteredPrompt != null) {
                                                    id = R.id.cardOnboardingNickname;
                                                    MaterialCardView cardOnboardingNickname = ResultUtils2.findChildViewById(id, view);
                                                    if (cardOnboardingNickname != null) {
                                                        id = R.id.cardWaitlistPrompt;
                                                        MaterialCardView cardWaitlistPrompt = ResultUtils2.findChildViewById(id, view);
                                                        if (cardWaitlistPrompt != null) {
                                                            id = R.id.cardWaitlistSuccess;
                                                            MaterialCardView cardWaitlistSuccess = ResultUtils2.findChildViewById(id, view);
                                                            if (cardWaitlistSuccess != null) {
                                                                id = R.id.cbAcceptTermsAndPrivacy;
                                                                MaterialCheckBox cbAcceptTermsAndPrivacy = ResultUtils2.findChildViewById(id, view);
                                                                if (cbAcceptTermsAndPrivacy != null) {
                                                                    // The edit text is checked well before
                                                                    // layoutOnboardingNickname; a layout that lacks both
                                                                    // reports only the edit text's id.
                                                                    id = R.id.etOnboardingNickname;
                                                                    TextInputEditText etOnboardingNickname = ResultUtils2.findChildViewById(id, view);
                                                                    if (etOnboardingNickname != null) {
                                                                        id = R.id.ivMotoLogo;
                                                                        ImageView ivMotoLogo = ResultUtils2.findChildViewById(id, view);
                                                                        if (ivMotoLogo != null) {
                                                                            id = R.id.layoutAuthProgress;
                                                                            LinearLayout layoutAuthProgress = ResultUtils2.findChildViewById(id, view);
                                                                            if (layoutAuthProgress != null) {
                                                                                id = R.id.layoutConsentLegal;
                                                                                LinearLayout layoutConsentLegal = ResultUtils2.findChildViewById(id, view);
                                                                                if (layoutConsentLegal != null) {
                                                                                    id = R.id.layoutOnboardingNickname;
                                                                                    TextInputLayout layoutOnboardingNickname = ResultUtils2.findChildViewById(id, view);
                                                                                    if (layoutOnboardingNickname != null) {
                                                                                        id = R.id.progressAuth;
                                                                                        ProgressBar progressAuth = ResultUtils2.findChildViewById(id, view);
                                                                                        if (progressAuth != null) {
                                                                                            id = R.id.scrollAuthForm;
                                                                                            ScrollView scrollAuthForm = ResultUtils2.findChildViewById(id, view);
                                                                                            if (scrollAuthForm != null) {
                                                                                                // The TextViews are the last group, so a failure at
                                                                                                // any of them means every button, card, layout, the
                                                                                                // checkbox, the edit text, the image, the progress
                                                                                                // bar and the scroll view were all found.
                                                                                                id = R.id.tvAuthSubtitle;
                                                                                                TextView tvAuthSubtitle = ResultUtils2.findChildViewById(id, view);
                                                                                                if (tvAuthSubtitle != null) {
                                                                                                    id = R.id.tvAuthUpdateSubtitle;
                                                                                                    TextView tvAuthUpdateSubtitle = ResultUtils2.findChildViewById(id, view);
                                                                                                    if (tvAuthUpdateSubtitle != null) {
                                                                                                        id = R.id.tvAuthUpdateTitle;
                                                                                                        TextView tvAuthUpdateTitle = ResultUtils2.findChildViewById(id, view);
                                                                                                        if (tvAuthUpdateTitle != null) {
                                                                                                            id = R.id.tvLegalConsentText;
                                                                                                            TextView tvLegalConsentText = ResultUtils2.findChildViewById(id, view);
                                                                                                            if (tvLegalConsentText != null) {
                                                                                                                id = R.id.tvNotRegisteredMessage;
                                                                                                                TextView tvNotRegisteredMessage = ResultUtils2.findChildViewById(id, view);
                                                                                                                if (tvNotRegisteredMessage != null) {
                                                                                                                    id = R.id.tvToggleAuthMode;
                                                                                                                    TextView tvToggleAuthMode = ResultUtils2.findChildViewById(id, view);
                                                                                                                    if (tvToggleAuthMode != null) {
                                                                                                                        id = R.id.tvWaitlistMessage;
                                                                                                                        TextView tvWaitlistMessage = ResultUtils2.findChildViewById(id, view);
                                                                                                                        if (tvWaitlistMessage != null) {
                                                                                                                            id = R.id.tvWaitlistSuccessMessage;
                                                                                                                            TextView tvWaitlistSuccessMessage = ResultUtils2.findChildViewById(id, view);
                                                                                                                            if (tvWaitlistSuccessMessage != null) {
                                                                                                                                id = R.id.tvWaitlistTitle;
                                                                                                                                TextView tvWaitlistTitle = ResultUtils2.findChildViewById(id, view);
                                                                                                                                if (tvWaitlistTitle != null) {
                                                                                                                                    // Reached only when all 31 lookups succeed. view
                                                                                                                                    // itself becomes the root and is cast to
                                                                                                                                    // FrameLayout, which throws ClassCastException for
                                                                                                                                    // any other root type.
                                                                                                                                    return new ActivityAuthBinding((FrameLayout) view, btnAuthDownloadUpdate, btnBackFromOnboarding, btnCancelPrompt, btnCancelWaitlist, btnGoogleSignIn, btnLanguageSwitch, btnRegisterFree, btnSubmitOnboarding, btnSubmitWaitlist, cardAuthUpdateAlert, cardNotRegisteredPrompt, cardOnboardingNickname, cardWaitlistPrompt, cardWaitlistSuccess, cbAcceptTermsAndPrivacy, etOnboardingNickname, ivMotoLogo, layoutAuthProgress, layoutConsentLegal, layoutOnboardingNickname, progressAuth, scrollAuthForm, tvAuthSubtitle, tvAuthUpdateSubtitle, tvAuthUpdateTitle, tvLegalConsentText, tvNotRegisteredMessage, tvToggleAuthMode, tvWaitlistMessage, tvWaitlistSuccessMessage, tvWaitlistTitle);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form, for example
        // "com.fensalin.app:id/btnGoogleSignIn". Callers receive the null below only if
        // Checks.fail returns.
        Checks.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
