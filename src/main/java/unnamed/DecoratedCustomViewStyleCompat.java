/*
 * Notification style that reports the compat decorated-custom-view class name and installs the
 * platform style from DecoratedStyleFactory on the adapter's builder.
 */
package unnamed;

import android.app.Notification;

public final class DecoratedCustomViewStyleCompat extends NotificationStyle {
    @Override // unnamed.NotificationStyle
    public final String styleClassName() {
        return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
    }

    @Override // unnamed.NotificationStyle
    public final void applyStyle(ViewPagerAdapter viewPagerAdapter) {
        ((Notification.Builder) viewPagerAdapter.notificationBuilder).setStyle(DecoratedStyleFactory.create());
    }
}
