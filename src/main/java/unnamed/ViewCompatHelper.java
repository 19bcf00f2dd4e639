/*
 * Static one-call wrappers over platform notification, view inspection, window insets, Wi-Fi P2P,
 * shortcut and view transition APIs, and over AndroidX RecyclerView and ViewPager2. Each fills in
 * the fixed arguments, so callers pass only the ones that vary.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.net.wifi.p2p.WifiP2pConfig;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewCompatHelper {
    /**
     * Passing null clears any delegate set earlier, undoing setGmsNotificationDelegate.
     */
    public static void clearNotificationDelegate(NotificationManager nm) {
        nm.setNotificationDelegate(null);
    }

    /**
     * Only creates the exception; throwing it is up to the caller.
     */
    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Maps the iconPadding property as an int and returns the property id the mapper assigns to
     * it.
     */
    public static int mapIconPadding(PropertyMapper pm, int id) {
        return pm.mapInt("iconPadding", id);
    }

    /**
     * Passes 0 as the default style resource, exactly as saveRecyclerViewStyleableAttributes does.
     */
    public static void saveRecyclerViewAttributes(RecyclerView rv, Context ctx, int[] attrs, AttributeSet attrSet, TypedArray a, int i) {
        rv.saveAttributeDataForStyleable(ctx, attrs, attrSet, a, i, 0);
    }

    public static void setSystemInsets(WindowInsets.Builder b, Insets insets) {
        b.setSystemWindowInsets(insets);
    }

    public static void saveRecyclerViewStyleableAttributes(RecyclerView rv, Context ctx, int[] attrs, AttributeSet attrSet, TypedArray a, int i) {
        rv.saveAttributeDataForStyleable(ctx, attrs, attrSet, a, i, 0);
    }

    /**
     * Unlike the RecyclerView wrappers, this one fixes both the default style attribute and the
     * default style resource at 0.
     */
    public static void saveViewPagerAttributes(ViewPager2 vp, Context ctx, int[] attrs, AttributeSet attrSet, TypedArray a) {
        vp.saveAttributeDataForStyleable(ctx, attrs, attrSet, a, 0, 0);
    }

    public static void setGmsNotificationDelegate(NotificationManager nm) {
        nm.setNotificationDelegate("com.google.android.gms");
    }

    public static WifiP2pConfig.Builder newWifiP2pConfigBuilder() {
        return new WifiP2pConfig.Builder();
    }

    public static WifiP2pConfig.Builder useFiveGhzBand(WifiP2pConfig.Builder b) {
        // Returns the builder from setGroupOperatingBand so further settings can be chained.
        return b.setGroupOperatingBand(WifiP2pConfig.GROUP_OWNER_BAND_5GHZ);
    }

    public static void setNotLongLived(ShortcutInfo.Builder b) {
        b.setLongLived(false);
    }

    public static void setViewTransitionAlpha(float alpha, View v) {
        v.setTransitionAlpha(alpha);
    }

    public static void setViewTransitionVisibility(int in, View v) {
        v.setTransitionVisibility(in);
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void doNothing() {
    }
}
