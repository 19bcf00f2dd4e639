/*
 * Handles every tap on the sign-in screen, with the action code given at construction choosing
 * what one tap does. The actions cover the language sheet, the consent checkbox, Google sign-in
 * for sign-up or login, a delayed step, resetting the screen, nickname onboarding, waitlist
 * submission and a default reset that also signs out of Google. All of them read and change state
 * held by AuthActivity: its binding, its isLoading flag, its isLoginMode flag and its Google
 * client. Apart from actions 0 and 1, each action first checks isLoading, and the long-running
 * ones turn loading on before they start any work.
 */
package unnamed

import android.content.ContentValues
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fensalin.app.R
import com.fensalin.app.auth.AuthActivity
import com.fensalin.app.auth.UserAccount
import com.fensalin.app.model.UserProfile
import com.fensalin.app.model.UserProfileHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One instance is bound to one view with a fixed action code; codes 0 to 8 have their own branch,
 * and any other value runs the else branch.
 */
class AuthClickListener(val activity: AuthActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.action) {
            0 -> {
                // A chosen language applies once the screen is recreated.
                AnimUtils.showLanguageSheet(this.activity) { this.activity.recreate() }
            }
            1 -> {
                val cb = this.activity.binding.cbAcceptTermsAndPrivacy
                // Flips the consent checkbox, whose checked state action 6 requires before it
                // saves anything.
                cb.isChecked = !cb.isChecked
            }
            2 -> {
                // Action 2 is sign-up: it clears isLoginMode and shows loading before the launch,
                // so a second tap while the intent is pending is ignored.
                if (!this.activity.isLoading) {
                    val launcher = this.activity.signInLauncher
                    this.activity.isLoginMode = false
                    this.activity.setLoadingState(true)
                    try {
                        val client = this.activity.googleSignInClient
                        // Without a client, initGoogleClient is tried once; if there is still no
                        // client, loading is cleared and the onboarding form opens with null, so
                        // the user can continue without Google.
                        if (client != null) {
                            launcher.launch(client.signInIntent)
                        } else {
                            this.activity.initGoogleClient()
                            val newClient = this.activity.googleSignInClient
                            if (newClient != null) {
                                launcher.launch(newClient.signInIntent)
                            } else {
                                this.activity.setLoadingState(false)
                                this.activity.showOnboardingForm(null)
                            }
                        }
                    } catch (e: Throwable) {
                        // Any throwable during the launch falls back the same way: loading is
                        // cleared and the onboarding form opens.
                        this.activity.setLoadingState(false)
                        e.message
                        this.activity.showOnboardingForm(null)
                    }
                }
            }
            3 -> {
                if (!this.activity.isLoading) {
                    val launcher = this.activity.signInLauncher
                    // Action 3 is the same flow with isLoginMode set to true, but when it fails it
                    // only clears loading and does not open the onboarding form.
                    this.activity.isLoginMode = true
                    this.activity.setLoadingState(true)
                    try {
                        val client = this.activity.googleSignInClient
                        if (client != null) {
                            launcher.launch(client.signInIntent)
                        } else {
                            this.activity.initGoogleClient()
                            val newClient = this.activity.googleSignInClient
                            if (newClient != null) {
                                launcher.launch(newClient.signInIntent)
                            } else {
                                this.activity.setLoadingState(false)
                            }
                        }
                    } catch (e: Throwable) {
                        this.activity.setLoadingState(false)
                        e.message
                    }
                }
            }
            4 -> {
                if (!this.activity.isLoading) {
                    // Loading is turned on here and stays on; the delayed step, posted 100 ms
                    // later on the root view, is what runs next.
                    this.activity.setLoadingState(true)
                    this.activity.binding.root.postDelayed(AuthDelayedRunnable(this.activity, 0), 100)
                }
            }
            5 -> {
                if (!this.activity.isLoading) {
                    // Actions 5 and 7 both return the screen to its starting layout: the prompt
                    // and nickname cards are hidden, the Google button and the mode toggle are
                    // shown, and login mode and loading are cleared.
                    this.activity.isLoginMode = false
                    this.activity.setLoadingState(false)
                    this.activity.binding.cardNotRegisteredPrompt.setVisibility(View.GONE)
                    this.activity.binding.cardOnboardingNickname.setVisibility(View.GONE)
                    this.activity.binding.btnGoogleSignIn.setVisibility(View.VISIBLE)
                    this.activity.binding.tvToggleAuthMode.setVisibility(View.VISIBLE)
                }
            }
            6 -> {
                val activityLocal = this.activity
                if (!activityLocal.isLoading) {
                    val activity = this.activity
                    // Null input text becomes an empty string, so the blank check below covers
                    // both cases, and the length limit counts characters after trimming, so "
                    // Rider  " counts as 5.
                    val nickname = activity.binding.etOnboardingNickname.text?.toString()?.trim() ?: ""
                    if (nickname.isBlank()) {
                        activity.binding.layoutOnboardingNickname.setError(activity.getString(R.string.auth_error_nickname_required))
                        activity.binding.layoutOnboardingNickname.setErrorEnabled(true)
                    } else if (nickname.length > 10) {
                        activity.binding.layoutOnboardingNickname.setError(activity.getString(R.string.auth_error_max_chars))
                        activity.binding.layoutOnboardingNickname.setErrorEnabled(true)
                    } else {
                        activity.binding.layoutOnboardingNickname.setError(null)
                        activity.binding.layoutOnboardingNickname.setErrorEnabled(false)
                        // Consent is checked only after the nickname passes, and loading is not
                        // yet on, so the user can tick the box and tap again.
                        if (!activity.binding.cbAcceptTermsAndPrivacy.isChecked) {
                            Toast.makeText(activity, activity.getString(R.string.auth_terms_privacy_consent), Toast.LENGTH_LONG).show()
                        } else {
                            activity.setLoadingState(true)
                            val profile = com.fensalin.app.model.UserProfileHelper.loadProfile(activity)
                            val currentUser = activity.currentUser
                            val firstName = profile.firstName
                            val lastName = profile.lastName
                            var finalFirstName = firstName
                            var finalLastName = lastName
                            // A full name is split: the last word becomes the last name, the rest the first name
                            if (firstName.isBlank()) {
                                finalFirstName = currentUser?.name ?: nickname
                                if (finalFirstName.contains(" ")) {
                                    val parts = finalFirstName.trim().split(Regex("\\s+"))
                                    val dropLastList = parts.dropLast(1)
                                    finalFirstName = dropLastList.joinToString(" ")
                                    finalLastName = parts.last()
                                }
                            } else {
                                finalFirstName = firstName
                                finalLastName = lastName
                                // A stored first name is split only when the stored last name is
                                // blank, so "Juan Pérez" with no last name becomes "Juan" and
                                // "Pérez".
                                if (lastName.isBlank() && finalFirstName.trim().contains(" ")) {
                                    val parts = finalFirstName.trim().split(Regex("\\s+"))
                                    val dropLastList = parts.dropLast(1)
                                    finalFirstName = dropLastList.joinToString(" ")
                                    finalLastName = parts.last()
                                }
                            }
                            // Lowercases the nickname with the root locale and removes its spaces,
                            // so "Mi Moto" gives the local part "mimoto"; this address is used
                            // only when the account has no email, and it also seeds a new account.
                            val generatedEmail = nickname.lowercase(Locale.ROOT).trim().replace(" ", "") + "@users.example"
                            val accountEmail = currentUser?.email ?: ""
                            val finalEmail = if (accountEmail.isBlank()) {
                                generatedEmail
                            } else {
                                accountEmail
                            }
                            val currentDeviceId = com.fensalin.app.model.UserProfileHelper.getDeviceId(activity)
                            // A missing version name or a failed package lookup falls back to the
                            // fixed string.
                            val appVersion = try {
                                val version = activity.packageManager.getPackageInfo(activity.getPackageName(), 0).versionName
                                version ?: "3.52"
                            } catch (e: Exception) {
                                "3.52"
                            }
                            val dbHelper = FuelDatabaseHelper.getInstance(activity)
                            val dbContext = dbHelper.context
                            // Failures while writing the consent row are swallowed, so onboarding
                            // still finishes without the row; SQLiteDatabase.insert also reports
                            // some failures by returning -1 instead of throwing.
                            try {
                                val nowMillis = System.currentTimeMillis()
                                // The pattern gives an ISO-8601 local time with its offset, such
                                // as a suffix of +02:00.
                                val isoTimestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).format(Date(nowMillis))
                                val cv = ContentValues().apply {
                                    put("apodo", nickname)
                                    put("email", finalEmail)
                                    put("device_id", currentDeviceId)
                                    put("accepted_terms", 1)
                                    put("accepted_privacy", 1)
                                    put("accepted_manually", 1)
                                    put("consent_method", "MANUAL_ONBOARDING_CHECKBOX")
                                    put("terms_url", LegalLinks.buildAppUrl("terminos-condiciones", dbContext))
                                    put("privacy_url", LegalLinks.buildAppUrl("privacidad", dbContext))
                                    put("app_version", appVersion)
                                    put("accepted_at_millis", nowMillis)
                                    put("accepted_at_iso", isoTimestamp)
                                }
                                dbHelper.getWritableDatabase().insert("user_legal_consents", null, cv)
                            } catch (e: Exception) {
                                e.message
                            }
                            // A second clock reading is taken here, so the profile's timestamp can
                            // differ slightly from the one in the consent row.
                            val isoTimestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).format(Date())
                            // Mask 0x1FC78 keeps every other field of the profile; the terms count as
                            // accepted.
                            val updatedProfile = UserProfile.copy(profile, finalFirstName, finalLastName, nickname, null, null, null, null, 0L, null, null, null, null, false, null, isoTimestamp, 0x1FC78)
                            // The profile is saved locally first, and then the same updated
                            // profile is passed to the cloud sync.
                            com.fensalin.app.model.UserProfileHelper.saveProfile(activity, updatedProfile)
                            com.fensalin.app.model.UserProfileHelper.syncProfileToCloud(com.fensalin.app.model.UserProfileHelper.INSTANCE, activity, updatedProfile)

                            // Without a signed-in account, a new account is built from the
                            // generated address and the nickname; copy then sets the chosen email
                            // and the nickname on whichever account is used.
                            val baseUser = currentUser ?: UserAccount(email = generatedEmail, name = nickname)
                            val updatedUser = baseUser.copy(email = finalEmail, apodo = nickname)
                            saveUserAccount(activity, updatedUser)
                            Toast.makeText(activity, activity.getString(R.string.toast_ready_to_ride, nickname), Toast.LENGTH_SHORT).show()
                            // Login success is reported only after the profile and the account
                            // have both been saved.
                            activity.onLoginSuccess(updatedUser)
                        }
                    }
                }
            }
            7 -> {
                if (!this.activity.isLoading) {
                    this.activity.isLoginMode = false
                    this.activity.setLoadingState(false)
                    this.activity.binding.cardOnboardingNickname.setVisibility(View.GONE)
                    this.activity.binding.cardNotRegisteredPrompt.setVisibility(View.GONE)
                    this.activity.binding.btnGoogleSignIn.setVisibility(View.VISIBLE)
                    this.activity.binding.tvToggleAuthMode.setVisibility(View.VISIBLE)
                }
            }
            8 -> {
                if (!this.activity.isLoading) {
                    // Action 8 treats the activity's pendingMessage as the email to add to the
                    // waitlist, and a blank value only shows a toast.
                    val email = this.activity.pendingMessage.trim().toString()
                    if (email.isBlank()) {
                        Toast.makeText(this.activity, this.activity.getString(R.string.toast_email_not_found), Toast.LENGTH_SHORT).show()
                    } else {
                        // The button is disabled and relabelled before the launch so the entry
                        // cannot be submitted twice; because the work runs on the IO dispatcher in
                        // lifecycleScope, it is cancelled when the activity's lifecycle is
                        // destroyed.
                        this.activity.binding.btnSubmitWaitlist.isEnabled = false
                        this.activity.binding.btnSubmitWaitlist.text = "Anotando..."
                        @Suppress("UNCHECKED_CAST")
                        val submit = MultiTaskLambda(email, this.activity, null, 0) as suspend CoroutineScope.() -> Unit
                        this.activity.lifecycleScope.launch(Dispatchers.IO, block = submit)
                    }
                }
            }
            else -> {
                if (!this.activity.isLoading) {
                    // The default branch hides both waitlist cards, restores the sign-in controls
                    // and signs out of the Google client if one exists, ignoring any error from
                    // the sign-out.
                    this.activity.setLoadingState(false)
                    this.activity.binding.cardWaitlistPrompt.setVisibility(View.GONE)
                    this.activity.binding.cardWaitlistSuccess.setVisibility(View.GONE)
                    this.activity.binding.btnGoogleSignIn.setVisibility(View.VISIBLE)
                    this.activity.binding.tvToggleAuthMode.setVisibility(View.VISIBLE)
                    try {
                        val client = this.activity.googleSignInClient
                        if (client != null) {
                            client.signOut()
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
