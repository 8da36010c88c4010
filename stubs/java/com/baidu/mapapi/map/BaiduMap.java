// Stand-in for the Baidu map SDK map controller: keeps status, overlays and listeners for the stand-in MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Centre shown until the map is moved (Beijing). */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    BaiduMap(MapView view, MapStatus initial) {
        this.view = view;
        float zoom = initial != null ? initial.zoom : 12;
        LatLng target = initial != null && initial.target != null ? initial.target : DEFAULT_TARGET;
        this.status = new MapStatus(zoom, target);
    }

    public void setTrafficEnabled(boolean enabled) {
        // the stand-in draws no traffic layer
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.viewWidth(), view.viewHeight());
    }

    /** Moves the map on the main thread and reports start, change and finish to the listener. */
    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                }
                status = update.applyTo(status);
                view.invalidate();
                if (listener != null) {
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** Draws the map view into a bitmap and hands it over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(view.viewWidth(), view.viewHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** A tap at view pixels: the top-most marker whose icon covers it gets the click. */
    boolean tapAt(float x, float y) {
        if (markerListener == null) {
            return false;
        }
        Projection projection = getProjection();
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            int halfW = icon != null ? icon.getWidth() / 2 : 16;
            int h = icon != null ? icon.getHeight() : 32;
            if (x >= p.x - halfW && x <= p.x + halfW && y >= p.y - h && y <= p.y
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        return hit != null && markerListener.onMarkerClick(hit);
    }
}
