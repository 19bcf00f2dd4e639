/*
 * Base for setting up a StaticLayout builder from a TextView; subclasses supply configureBuilder.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutCompat {
    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textView);

    public boolean isHorizontallyScrolling(TextView textView) {
        Object obj = Boolean.FALSE;
        // The getter is found by reflection; if lookup or invocation throws, false is returned.
        try {
            obj = TextViewMethods.lookup("getHorizontallyScrolling").invoke(textView, null);
        } catch (Exception unused) {
        }
        return (Boolean) obj;
    }
}
