/*
 * On success, stores the flag given at construction under the proxy_retention key in the app's
 * preferences. The result object passed in is not used.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionCallback implements ResultCallback2 {
    public final Context context;
    public final boolean retainProxy;

    public ProxyRetentionCallback(Context context, boolean z) {
        this.context = context;
        this.retainProxy = z;
    }

    @Override // unnamed.ResultCallback2
    public final void onSuccess(Object obj) {
        SharedPreferences.Editor editorEdit = AnimUtils.preferences(this.context).edit();
        editorEdit.putBoolean("proxy_retention", this.retainProxy);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without reporting whether the write succeeded.
        editorEdit.apply();
    }
}
