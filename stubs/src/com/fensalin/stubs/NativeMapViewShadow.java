/*
 * Keeps the camera in fields that jump, ease, fly, drag and setter calls update, and answers
 * projection and bounds fitting from those fields with flat Web Mercator math. Style loads and
 * animated moves are reported back to NativeMapView by posting its callbacks to the main looper.
 */
package com.fensalin.stubs;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.annotations.Polygon;
import org.maplibre.android.annotations.Polyline;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands for MapLibre's native map engine behind NativeMapView (registered in
 * src/test/resources/robolectric.properties), whose native methods are otherwise no-ops returning
 * null or 0: it reports a style the app sets as loaded at once (nothing is fetched or parsed, so the
 * style holds only the sources and layers the app adds), keeps the camera the app or a drag sets
 * (target, zoom, bearing, tilt; moves land at once, and an eased, flown or flung move then reports
 * its end, as the native map does when the animation is over),
 * projects between screen points and coordinates with Web Mercator (512-px tiles, north up, no
 * tilt), fits a camera to bounds, and hands out ids for added markers, lines and polygons. Nothing is drawn, no feature is
 * ever rendered, so feature queries find none.
 */
@Implements(className = "org.maplibre.android.maps.NativeMapView")
public class NativeMapViewShadow {

    @RealObject
    private Object nativeMapView;

    private double lat, lon, zoom, bearing, tilt;
    private float width, height;
    private long nextId = 1;

    private long[] ids(int n) {
        long[] out = new long[n];
        for (int i = 0; i < n; i++) out[i] = nextId++;
        return out;
    }

    private void styleLoaded() {
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(nativeMapView, "onDidFinishLoadingStyle"));
    }

    @Implementation
    protected void nativeSetStyleUrl(String url) {
        styleLoaded();
    }

    @Implementation
    protected void nativeSetStyleJson(String json) {
        styleLoaded();
    }

    /**
     * Gives no layers even after the app adds some, where the native map lists every layer of its
     * style.
     */
    @Implementation
    protected Layer[] nativeGetLayers() {
        return new Layer[0];
    }

    @Implementation
    protected Source[] nativeGetSources() {
        return new Source[0];
    }

    @Implementation
    protected void nativeResizeView(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    protected CameraPosition nativeGetCameraPosition() {
        return new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(zoom).bearing(bearing).tilt(tilt).build();
    }

    private void move(double angle, double la, double lo, double pitch, double z) {
        if (!Double.isNaN(la)) lat = la;
        if (!Double.isNaN(lo)) lon = lo;
        if (!Double.isNaN(z)) zoom = z;
        if (!Double.isNaN(angle)) bearing = angle;
        if (!Double.isNaN(pitch)) tilt = pitch;
    }

    @Implementation
    protected void nativeJumpTo(double angle, double la, double lo, double pitch, double z, double[] padding) {
        move(angle, la, lo, pitch, z);
    }

    @Implementation
    protected void nativeEaseTo(double angle, double la, double lo, long duration, double pitch, double z, double[] padding, boolean easing) {
        move(angle, la, lo, pitch, z);
        moved();
    }

    @Implementation
    protected void nativeFlyTo(double angle, double la, double lo, long duration, double pitch, double z, double[] padding) {
        move(angle, la, lo, pitch, z);
        moved();
    }

    private void moved() {
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(nativeMapView,
                "onCameraDidChange", ClassParameter.from(boolean.class, true)));
    }

    /** A drag: the map follows the finger, so the camera moves the other way. */
    @Implementation
    protected void nativeMoveBy(double dx, double dy, long duration) {
        double world = 512 * Math.pow(2, zoom);
        double wy = worldY(lat, world) - dy;
        lon = (worldX(lon, world) - dx) / world * 360 - 180;
        lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        if (duration > 0) {
            moved();
        }
    }

    @Implementation
    protected void nativeSetLatLng(double la, double lo, double[] padding, long duration) {
        lat = la;
        lon = lo;
    }

    @Implementation
    protected LatLng nativeGetLatLng() {
        return new LatLng(lat, lon);
    }

    /**
     * The focal point x, y and the duration are ignored, so the target stays put, where the native
     * map zooms around that point.
     */
    @Implementation
    protected void nativeSetZoom(double z, double x, double y, long duration) {
        zoom = z;
    }

    @Implementation
    protected double nativeGetZoom() {
        return zoom;
    }

    @Implementation
    protected double nativeGetMaxZoom() {
        return 25.5;
    }

    @Implementation
    protected double nativeGetMaxPitch() {
        return 60;
    }

    @Implementation
    protected void nativeSetBearing(double angle, long duration) {
        bearing = angle;
    }

    @Implementation
    protected double nativeGetBearing() {
        return bearing;
    }

    @Implementation
    protected void nativeSetPitch(double pitch, long duration) {
        tilt = pitch;
    }

    @Implementation
    protected double nativeGetPitch() {
        return tilt;
    }

    @Implementation
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom,
            double right, double angle, double pitch) {
        double w = Math.max(1, width - left - right);
        double h = Math.max(1, height - top - bottom);
        double spanX = Math.max((worldX(bounds.longitudeEast, 1) - worldX(bounds.longitudeWest, 1)) * 512, 1e-9);
        double spanY = Math.max((worldY(bounds.latitudeSouth, 1) - worldY(bounds.latitudeNorth, 1)) * 512, 1e-9);
        double fit = Math.log(Math.min(w / spanX, h / spanY)) / Math.log(2);
        double centreY = (worldY(bounds.latitudeNorth, 1) + worldY(bounds.latitudeSouth, 1)) / 2;
        LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))),
                (bounds.longitudeEast + bounds.longitudeWest) / 2);
        return new CameraPosition(centre, fit, pitch, angle, new double[]{left, top, right, bottom});
    }

    /**
     * Bearing and tilt are left out here, unlike the native map, whose projection turns and tilts
     * with the camera.
     */
    @Implementation
    protected PointF nativePixelForLatLng(double la, double lo) {
        double world = 512 * Math.pow(2, zoom);
        return new PointF((float) (worldX(lo, world) - worldX(lon, world) + width / 2.0),
                (float) (worldY(la, world) - worldY(lat, world) + height / 2.0));
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float x, float y) {
        double world = 512 * Math.pow(2, zoom);
        double wx = worldX(lon, world) + x - width / 2.0;
        double wy = worldY(lat, world) + y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world)))), wx / world * 360 - 180);
    }

    private static double worldX(double lon, double world) {
        return (lon + 180) / 360 * world;
    }

    private static double worldY(double lat, double world) {
        double rad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * world;
    }

    @Implementation
    protected double nativeGetMetersPerPixelAtLatitude(double la, double z) {
        return Math.cos(Math.toRadians(la)) * 78271.517 / Math.pow(2, z);
    }

    @Implementation
    protected long[] nativeAddMarkers(Marker[] markers) {
        return ids(markers.length);
    }

    @Implementation
    protected long[] nativeAddPolylines(Polyline[] lines) {
        return ids(lines.length);
    }

    @Implementation
    protected long[] nativeAddPolygons(Polygon[] polygons) {
        return ids(polygons.length);
    }

    /**
     * Never finds an annotation, where the native map gives those inside the rectangle.
     */
    @Implementation
    protected long[] nativeQueryPointAnnotations(RectF rect) {
        return new long[0];
    }

    @Implementation
    protected long[] nativeQueryShapeAnnotations(RectF rect) {
        return new long[0];
    }

    @Implementation
    protected Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layers, Object[] filter) {
        return new Feature[0];
    }

    @Implementation
    protected Feature[] nativeQueryRenderedFeaturesForBox(float l, float t, float r, float b, String[] layers, Object[] filter) {
        return new Feature[0];
    }
}
