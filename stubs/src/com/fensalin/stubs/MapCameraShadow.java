package com.fensalin.stubs;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands for the camera and projection of MapLibre's native map (NativeMapView's native part) under
 * Robolectric (registered in src/test/resources/robolectric.properties): it keeps the camera the
 * app moves to (jump, ease and fly land at once; an eased or flown move then reports its end, as
 * the native map does when the animation is over), the view size, and maps screen points to places
 * and back with Web Mercator (512-dp tiles, north up, no tilt), as the offline maps' selection
 * and size estimate ask. It fits a camera to bounds. Nothing is drawn.
 */
@Implements(className = "org.maplibre.android.maps.NativeMapView")
public class MapCameraShadow {

    @RealObject
    private Object nativeMapView;

    private double lat;
    private double lon;
    private double zoom;
    private double bearing;
    private double pitch;
    private int width;
    private int height;

    @Implementation
    protected void nativeResizeView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void nativeJumpTo(double bearing, double lat, double lon, double pitch, double zoom, double[] padding) {
        this.bearing = bearing;
        this.lat = lat;
        this.lon = lon;
        this.pitch = pitch;
        this.zoom = zoom;
    }

    @Implementation
    protected void nativeEaseTo(double bearing, double lat, double lon, long duration, double pitch, double zoom,
            double[] padding, boolean easing) {
        nativeJumpTo(bearing, lat, lon, pitch, zoom, padding);
        moved();
    }

    @Implementation
    protected void nativeFlyTo(double bearing, double lat, double lon, long duration, double pitch, double zoom,
            double[] padding) {
        nativeJumpTo(bearing, lat, lon, pitch, zoom, padding);
        moved();
    }

    private void moved() {
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(nativeMapView,
                "onCameraDidChange", ClassParameter.from(boolean.class, true)));
    }

    @Implementation
    protected CameraPosition nativeGetCameraPosition() {
        return new CameraPosition(new LatLng(lat, lon), zoom, pitch, bearing, new double[4]);
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float x, float y) {
        double world = 512 * Math.pow(2, zoom);
        double wx = worldX(lon, world) + x - width / 2.0;
        double wy = worldY(lat, world) + y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world)))), wx / world * 360 - 180);
    }

    @Implementation
    protected PointF nativePixelForLatLng(double lat, double lon) {
        double world = 512 * Math.pow(2, zoom);
        return new PointF((float) (worldX(lon, world) - worldX(this.lon, world) + width / 2.0),
                (float) (worldY(lat, world) - worldY(this.lat, world) + height / 2.0));
    }

    @Implementation
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom,
            double right, double bearing, double tilt) {
        double w = Math.max(1, width - left - right);
        double h = Math.max(1, height - top - bottom);
        double spanX = (worldX(bounds.longitudeEast, 1) - worldX(bounds.longitudeWest, 1)) * 512;
        double spanY = (worldY(bounds.latitudeSouth, 1) - worldY(bounds.latitudeNorth, 1)) * 512;
        double fit = Math.log(Math.min(w / spanX, h / spanY)) / Math.log(2);
        double centreY = (worldY(bounds.latitudeNorth, 1) + worldY(bounds.latitudeSouth, 1)) / 2;
        LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))),
                (bounds.longitudeEast + bounds.longitudeWest) / 2);
        return new CameraPosition(centre, fit, tilt, bearing, new double[]{left, top, right, bottom});
    }

    private static double worldX(double lon, double world) {
        return (lon + 180) / 360 * world;
    }

    private static double worldY(double lat, double world) {
        double rad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * world;
    }
}
