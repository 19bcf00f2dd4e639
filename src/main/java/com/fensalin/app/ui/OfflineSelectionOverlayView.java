package com.fensalin.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import unnamed.AreaPreset;
import unnamed.SelectionMode;

/**
 * Overlay on the offline-maps screen that marks the area to download: in rectangle mode a centred
 * box sized by the presets (the map pans under it), in free-draw mode an outline drawn with a
 * finger, closed when the finger lifts.
 */
public final class OfflineSelectionOverlayView extends View {
    public final ArrayList<PointF> points = new ArrayList<>();
    public boolean closed;
    public Function0 onAreaChanged;
    private SelectionMode currentMode = SelectionMode.RECTANGLE;
    private AreaPreset preset = AreaPreset.MEDIUM;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public OfflineSelectionOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(48, 59, 130, 246));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.rgb(59, 130, 246));
        strokePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    public final void setOnAreaChanged(Function0 listener) {
        this.onAreaChanged = listener;
    }

    public final void setCurrentMode(SelectionMode mode) {
        this.currentMode = mode;
        areaChanged();
    }

    public final void applyPreset(AreaPreset preset) {
        this.preset = preset;
        areaChanged();
    }

    /**
     * The selected area in view pixels. It is empty while nothing is selected: before layout, or
     * in free-draw mode until an outline is closed.
     */
    public final RectF getSelectionRect() {
        RectF rect = new RectF();
        if (currentMode == SelectionMode.RECTANGLE) {
            float fraction = preset == AreaPreset.SMALL ? 0.4f : preset == AreaPreset.LARGE ? 0.9f : 0.65f;
            float insetX = getWidth() * (1f - fraction) / 2f;
            float insetY = getHeight() * (1f - fraction) / 2f;
            rect.set(insetX, insetY, getWidth() - insetX, getHeight() - insetY);
        } else if (closed && points.size() >= 3) {
            buildPath().computeBounds(rect, true);
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentMode == SelectionMode.RECTANGLE) {
            RectF rect = getSelectionRect();
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, strokePaint);
        } else if (!points.isEmpty()) {
            Path outline = buildPath();
            if (closed) {
                canvas.drawPath(outline, fillPaint);
            }
            canvas.drawPath(outline, strokePaint);
        }
    }

    // Only free-draw mode takes touches; in rectangle mode they pass through to the map.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentMode != SelectionMode.FREE_DRAW) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                points.add(new PointF(event.getX(), event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                points.add(new PointF(event.getX(), event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                points.add(new PointF(event.getX(), event.getY()));
                closed = points.size() >= 3;
                areaChanged();
                return true;
            default:
                return true;
        }
    }

    private Path buildPath() {
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    // Redraws and tells the screen, so its download estimate follows the selection.
    private void areaChanged() {
        invalidate();
        Function0 listener = onAreaChanged;
        if (listener != null) {
            listener.invoke();
        }
    }
}
