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

/**
 * Stands for MapLibre's native map engine behind NativeMapView (registered in
 * src/test/resources/robolectric.properties), whose native methods are otherwise no-ops returning
 * null or 0: it keeps the camera the app sets (target, zoom, bearing, tilt; moves end at once),
 * projects between screen points and coordinates with a flat Web-Mercator scale around that
 * target, and hands out ids for added markers, lines and polygons; a style the app sets finishes
 * loading on the next main-looper turn, with none of the style's own layers or sources (the map
 * has none to fetch). Nothing is drawn, no feature is ever rendered, so feature queries find none.
 */
@Implements(className = "org.maplibre.android.maps.NativeMapView")
public class NativeMapViewShadow {

    @RealObject
    private Object real;

    private double lat, lon, zoom, bearing, tilt;
    private float width, height;
    private long nextId = 1;

    private double pixelsPerDegree() {
        return 512 * Math.pow(2, zoom) / 360.0;
    }

    private long[] ids(int n) {
        long[] out = new long[n];
        for (int i = 0; i < n; i++) out[i] = nextId++;
        return out;
    }

    @Implementation
    protected void nativeSetStyleUrl(String url) {
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(real, "onDidFinishLoadingStyle"));
    }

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
    }

    @Implementation
    protected void nativeFlyTo(double angle, double la, double lo, long duration, double pitch, double z, double[] padding) {
        move(angle, la, lo, pitch, z);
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
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom, double right, double angle, double pitch) {
        LatLng c = bounds.getCenter();
        double span = Math.max(Math.max(bounds.getLatitudeSpan(), bounds.getLongitudeSpan()), 1e-6);
        double z = Math.log(Math.max(Math.min(width, height), 1) * 360.0 / (512 * span)) / Math.log(2);
        return new CameraPosition.Builder().target(c).zoom(Math.max(0, z)).bearing(angle).tilt(pitch).build();
    }

    @Implementation
    protected PointF nativePixelForLatLng(double la, double lo) {
        double k = pixelsPerDegree();
        return new PointF((float) (width / 2 + (lo - lon) * k), (float) (height / 2 - (la - lat) * k));
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float x, float y) {
        double k = pixelsPerDegree();
        return new LatLng(lat - (y - height / 2) / k, lon + (x - width / 2) / k);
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
