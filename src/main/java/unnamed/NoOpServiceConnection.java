/*
 * A service connection whose connect and disconnect callbacks both do nothing. It fits where a
 * binding needs a `ServiceConnection` but its events need no handling.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class NoOpServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
    }
}
