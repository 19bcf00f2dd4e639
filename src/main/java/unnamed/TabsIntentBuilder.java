package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that opens a page in a Custom Tab, in place of androidx.browser's
 * CustomTabsIntent.Builder, which the build does not include: an ACTION_VIEW intent that carries
 * the Custom Tabs session extra (no session). Browsers without Custom Tabs open it as a plain page.
 */
public final class TabsIntentBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);

    public TabsIntentBuilder() {
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        this.intent.putExtras(extras);
    }

    public final TabsIntent build() {
        return new TabsIntent(this.intent, null);
    }

    /**
     * The built intent and the start options for startActivity (none here).
     */
    public static final class TabsIntent {
        public final Intent intent;
        public final Bundle options;

        public TabsIntent(Intent intent, Bundle options) {
            this.intent = intent;
            this.options = options;
        }
    }
}
