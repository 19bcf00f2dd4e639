package unnamed;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.model.UserProfileHelper;

import kotlin.jvm.functions.Function2;

/**
 * A colour tapped in MotoColorHelper's picker: stores model and colour as the confirmed selection,
 * in the display prefs and the profile, then hands both to onColorConfirmed.
 */
public final class ColorChoiceHandler {
    public final AppCompatActivity activity;
    public final MotoModel model;
    public final Function2 onColorConfirmed;

    public ColorChoiceHandler(AppCompatActivity activity, MotoModel model, Function2 onColorConfirmed) {
        this.activity = activity;
        this.model = model;
        this.onColorConfirmed = onColorConfirmed;
    }

    public final void invoke(MotoColor color) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("biker_moto_display_prefs", 0).edit();
        editor.putString("user_selected_model", this.model.id);
        editor.putString("user_selected_color", color.key);
        // A confirmed choice keeps the picker from opening again (shouldShowColorPicker).
        editor.putBoolean("user_confirmed_color_selection", true);
        editor.apply();
        UserProfileHelper.INSTANCE.updateProfile(this.activity, this.model.id, color.key);
        this.onColorConfirmed.invoke(this.model, color);
    }
}
