/*
 * Two unrelated uses share the Object fields filter and host. Built from an ActivityDelegate, host
 * is the delegate and filter holds the registered receiver. Built from a Context, filter holds
 * that context and host lazily becomes a SimpleMap caching menu item wrappers.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class BroadcastRegistration {
    public Object filter;
    public Object host;

    public BroadcastRegistration(ActivityDelegate host) {
        this.host = host;
    }

    public BroadcastRegistration(Context context) {
        this.filter = context;
    }

    public void unregister() {
        RegistrationReceiver r = (RegistrationReceiver) filter;
        // A receiver the context no longer knows raises IllegalArgumentException, which is
        // ignored; clearing filter marks the registration as inactive.
        if (r != null) {
            try {
                ((ActivityDelegate) host).context.unregisterReceiver(r);
            } catch (IllegalArgumentException iae) {
                // Already unregistered.
            }
            filter = null;
        }
    }

    public abstract IntentFilter getFilter();

    public abstract int getFlags();

    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem supportMenuItem = (CompatMenuItem) menuItem;
            if ((SimpleMap) host == null) {
                host = new SimpleMap(0);
            }
            // Keyed by the compat item, so asking twice for the same item returns the same
            // wrapper; other items pass through unchanged.
            MenuItem menuItem1 = (MenuItem) ((SimpleMap) host).get(supportMenuItem);
            if (menuItem1 == null) {
                menuItem1 = new MenuItemWrapper((Context) filter, supportMenuItem);
                ((SimpleMap) host).put(supportMenuItem, menuItem1);
            }
            return menuItem1;
        }
        return menuItem;
    }

    public abstract void onConfigure();

    public void register() {
        // Unregistering first keeps at most one receiver registered; a filter with no actions then
        // leaves nothing registered.
        unregister();
        IntentFilter filter = getFilter();
        if (filter.countActions() == 0) {
            return;
        }
        if ((RegistrationReceiver) this.filter == null) {
            this.filter = new RegistrationReceiver(this);
        }
        ((ActivityDelegate) host).context.registerReceiver((RegistrationReceiver) this.filter, filter);
    }
}
