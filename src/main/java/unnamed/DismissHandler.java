package unnamed;

import com.fensalin.app.ui.NativeSearchActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred actions, chosen by kind: 0 reloads the search screen's places after a place is saved;
 * 1 and 3 run the wrapped action; 5 opens the personal data screen's country list, and the chosen
 * country becomes the phone country.
 */
public final class DismissHandler implements Function0<Object> {
    public final Object target;
    public final int kind;

    public DismissHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((NativeSearchActivity) this.target).refreshPlaces();
                break;
            case 5: {
                PersonalDataActivity activity = (PersonalDataActivity) this.target;
                List countries = CountryCodes.countries;
                String[] labels = new String[countries.size()];
                for (int i = 0; i < labels.length; i++) {
                    CountryPhoneInfo country = (CountryPhoneInfo) countries.get(i);
                    labels[i] = country.flagEmoji + "  " + country.name + "  " + country.displayPrefix;
                }
                new MaterialAlertDialogBuilder(activity)
                        .setItems(labels, new ActivityDialogClickListener(activity, 1))
                        .show();
                break;
            }
            default:
                ((Function0) this.target).invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
