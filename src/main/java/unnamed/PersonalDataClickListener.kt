/*
 * Handles every tap on the personal data screen by switching on kind and working through the
 * activity's binding, editMode and maskData. Kind 5 carries the main path: outside edit mode it
 * only enters edit mode; inside it, it validates the nickname, then the phone, then plate and DNI
 * when the "multas" feature is on, and stops at the first failure without saving. Once all checks
 * pass, it builds the new profile from the stored one, saves it, syncs it to the cloud, updates
 * the account nickname, sets the activity result and leaves edit mode.
 */
package unnamed

import android.view.View
import com.fensalin.app.R
import com.fensalin.app.model.UserProfile
import com.fensalin.app.model.UserProfileHelper
import com.fensalin.app.ui.PersonalDataActivity

/**
 * kind picks the action: 0–2 taps on the email field, 3 back, 4 toggles the explanation panel, 5 edit or save,
 * any other value toggles data masking.
 */
class PersonalDataClickListener(val activity: PersonalDataActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) { val a = activity
        when (kind) {
            0, 1, 2 -> a.showEmailNotice()
            // In edit mode, back discards unsaved edits by reloading the stored data and clearing
            // errors instead of closing the screen.
            3 -> { if (a.editMode) { a.loadPersonalData(); a.clearErrors(); a.setEditMode(false) } else a.finish() }
            // Whether the panel is open is read from its visibility, and the chevron turns to 180°
            // when the panel opens and back to 0° when it closes, over 200 ms.
            4 -> { val b = a.binding; val exp = b.layoutWhyDataContent.visibility == View.VISIBLE
                if (exp) { b.layoutWhyDataContent.visibility = View.GONE; b.ivWhyDataChevron.animate().rotation(0f).setDuration(200).start() }
                else { b.layoutWhyDataContent.visibility = View.VISIBLE; b.ivWhyDataChevron.animate().rotation(180f).setDuration(200).start() } }
            5 -> if (!a.editMode) a.setEditMode(true) else {
                val b = a.binding
                val nick = b.etNickname.text?.toString()?.trim() ?: ""
                // After trimming, a nickname needs 1 to 10 characters, so "  Ana  " passes as
                // "Ana" and an 11-character name fails.
                if (nick.isBlank()) { b.tilNickname.error = a.getString(R.string.personal_data_err_nickname_required); b.tilNickname.isErrorEnabled = true; b.etNickname.requestFocus(); return }
                if (nick.length > 10) { b.tilNickname.error = a.getString(R.string.personal_data_err_nickname_max); b.tilNickname.isErrorEnabled = true; b.etNickname.requestFocus(); return }
                b.tilNickname.error = null; b.tilNickname.isErrorEnabled = false
                val firstName = b.etFirstName.text?.toString()?.trim() ?: ""
                val lastName  = b.etLastName.text?.toString()?.trim()  ?: ""
                val rawPhone  = b.etPhoneNumber.text?.toString()?.trim() ?: ""
                // Only digits are kept, so "(11) 2345-6789" becomes "1123456789".
                val phoneDigits = rawPhone.filter { it.isDigit() }
                // Input such as "ab 123-cd" becomes "AB123CD".
                val plate = b.etPlate.text?.toString()?.trim()?.uppercase()?.replace(" ", "")?.replace("-", "") ?: ""
                // Input such as "12.345.678" becomes "12345678".
                val dni   = b.etDni.text?.toString()?.trim()?.replace(".", "")?.replace(" ", "") ?: ""
                val cuil  = b.etCuil.text?.toString()?.trim() ?: ""
                // A "+" is rejected before any digit check, because the dial code comes from the
                // selected country.
                var pe: String? = if (rawPhone.contains("+")) a.getString(R.string.personal_data_err_no_plus) else null
                // A blank phone skips these checks and is saved as an empty string.
                if (pe == null && phoneDigits.isNotBlank()) {
                    val country = a.country; val d = phoneDigits.filter { it.isDigit() }
                    // The leading "0" rule holds for every country. For AR, "15" is checked before
                    // length, so "1523456789" fails even with 10 digits.
                    if (d.isNotEmpty() && d.startsWith("0")) pe = "No incluyas el '0'. Ingresá el código de área directo (ej: 11)"
                    else if (country.code == "AR") {
                        if (d.startsWith("15")) pe = "No incluyas el '15'. Ingresá código de área + número (ej: 1123456789)"
                        else if (d.length != 10) pe = "El número de Argentina debe tener exactamente 10 dígitos"
                    } else if (d.length != country.requiredLength) pe = "El número de ${country.name} debe tener exactamente ${country.requiredLength} dígitos"
                }
                if (pe != null) { a.showPhoneError(pe); return }
                // The phone error is cleared only after the number passes.
                a.showPhoneError(null)
                val hasMultas = hasFeature(a, "multas")
                if (hasMultas) {
                    // Plate and DNI are optional: blank passes, and otherwise the plate needs at
                    // least 6 characters and the DNI at least 7. CUIL is not checked.
                    if (plate.isNotBlank() && plate.length < 6) { b.tilPlate.error = a.getString(R.string.personal_data_err_plate_min); return }
                    b.tilPlate.error = null
                    if (dni.isNotBlank() && dni.length < 7) { b.tilDni.error = a.getString(R.string.personal_data_err_dni_min); return }
                    b.tilDni.error = null
                } else { b.tilPlate.error = null; b.tilDni.error = null; b.tilCuil.error = null }
                // The stored phone is the country's dialCode followed directly by the digits, with
                // no separator.
                val normPhone = if (phoneDigits.isNotBlank()) "${a.country.dialCode}$phoneDigits" else ""
                val cur = UserProfileHelper.loadProfile(a)
                // Mask 0x7BC40 keeps the other fields of the stored profile.
                val upd = UserProfile.copy(cur, firstName, lastName, nick,
                    if (hasMultas) plate else cur.plate,
                    if (hasMultas) dni   else cur.dni,
                    if (hasMultas) cuil  else cur.cuil,
                    null, 0L, null, null, null, normPhone, false, null, null, 0x7BC40)
                // The profile is saved locally first, and then the same object is synced to the
                // cloud.
                UserProfileHelper.saveProfile(a, upd)
                UserProfileHelper.syncProfileToCloud(UserProfileHelper.INSTANCE, a, upd)
                // The account nickname changes only when an account is loaded.
                loadUserAccount(a)?.let { saveUserAccount(a, it.copy(apodo = nick)) }
                // The stored plate and the field value are compared after trimming and
                // upper-casing.
                val pc = cur.plate.trim().uppercase() != plate.trim().uppercase()
                a.setResult(android.app.Activity.RESULT_OK, android.content.Intent().apply { putExtra("EXTRA_PLATE_CHANGED", pc) })
                a.setEditMode(false)
            }
            else -> a.setMaskData(!a.maskData)
        }
    }
}
