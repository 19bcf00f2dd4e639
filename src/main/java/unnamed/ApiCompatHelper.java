/*
 * Static pass-throughs that each forward to one platform call on notification builders, Handler,
 * Context, DisplayCutout, Icon, TextView, ViewConfiguration or DecimalFormatSymbols, and return
 * the platform result unchanged. Two methods work as a pair. fromPerson copies an
 * android.app.Person's name, icon, uri, key, bot flag and important flag into a new PersonCompat.
 * toPerson reads the same six fields back into a Person.Builder. The class keeps no state, and
 * being abstract it cannot be instantiated directly.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.IconCompat;

import java.util.concurrent.Executor;

public abstract class ApiCompatHelper {

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    /**
     * Returns a Handler on the given looper whose messages are asynchronous;
     * createAsyncHandlerCompat below makes the identical call.
     */
    public static Handler createAsyncHandler(Looper looper) {
        Handler createAsync;
        createAsync = Handler.createAsync(looper);
        return createAsync;
    }

    public static Handler createAsyncHandlerCompat(Looper looper) {
        Handler async;
        async = Handler.createAsync(looper);
        return async;
    }

    public static PersonCompat fromPerson(Person person) {
        IconCompat iconCompat;
        CharSequence name = person.getName();
        // A null icon stays null in the compat object rather than being converted. getIcon is
        // called twice, once for the test and once for the conversion.
        if (person.getIcon() != null) {
            iconCompat = IconCompat.b(person.getIcon());
        } else {
            iconCompat = null;
        }
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();
        PersonCompat personCompat = new PersonCompat();
        personCompat.name = name;
        personCompat.icon = iconCompat;
        personCompat.uri = uri;
        personCompat.key = key;
        personCompat.bot = isBot;
        personCompat.important = isImportant;
        return personCompat;
    }

    /**
     * Returns the digit strings straight from the ICU symbols object; nothing is copied or checked
     * here.
     */
    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static Executor getMainExecutor(Context context) {
        Executor mainExecutor;
        mainExecutor = context.getMainExecutor();
        return mainExecutor;
    }

    /**
     * The argument is typed Object but is cast to Icon, so anything else throws
     * ClassCastException. getIconResPackage, getIconType and getIconUri use the same cast.
     */
    public static int getIconResId(Object obj) {
        int resId;
        resId = ((Icon) obj).getResId();
        return resId;
    }

    public static String getIconResPackage(Object obj) {
        String resPackage;
        resPackage = ((Icon) obj).getResPackage();
        return resPackage;
    }

    /**
     * Each of the four safe-inset getters returns the inset for one edge straight from the cutout;
     * a null cutout throws NullPointerException.
     */
    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        int safeInsetBottom;
        safeInsetBottom = displayCutout.getSafeInsetBottom();
        return safeInsetBottom;
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        int safeInsetLeft;
        safeInsetLeft = displayCutout.getSafeInsetLeft();
        return safeInsetLeft;
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        int safeInsetRight;
        safeInsetRight = displayCutout.getSafeInsetRight();
        return safeInsetRight;
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        int safeInsetTop;
        safeInsetTop = displayCutout.getSafeInsetTop();
        return safeInsetTop;
    }

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView appCompatTextView) {
        PrecomputedText.Params textMetricsParams;
        textMetricsParams = appCompatTextView.getTextMetricsParams();
        return textMetricsParams;
    }

    public static int getIconType(Object obj) {
        int type;
        type = ((Icon) obj).getType();
        return type;
    }

    public static Uri getIconUri(Object obj) {
        Uri uri;
        uri = ((Icon) obj).getUri();
        return uri;
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    /**
     * The semantic action is always set to 0, because the method takes no value from the caller.
     */
    public static void setSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(0);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        boolean shouldShowMenuShortcutsWhenKeyboardPresent;
        shouldShowMenuShortcutsWhenKeyboardPresent = viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        return shouldShowMenuShortcutsWhenKeyboardPresent;
    }

    public static Person toPerson(PersonCompat personCompat) {
        Person build;
        IconCompat iconCompat = personCompat.icon;
        // Builds the Person in one chain. The icon is converted back only when present; otherwise
        // setIcon receives null.
        build = new Person.Builder().setName(personCompat.name).setIcon(iconCompat != null ? iconCompat.f(null) : null).setUri(personCompat.uri).setKey(personCompat.key).setBot(personCompat.bot).setImportant(personCompat.important).build();
        return build;
    }
}
