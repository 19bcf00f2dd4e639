/*
 * Draws an animated loading indicator: a filled vector motorcycle with two spinning spoked wheels,
 * a ground line that fades at both ends, dashed road stripes that scroll underneath, and a soft
 * elliptical glow. The constructor sets up the paints and three endlessly repeating linear
 * animators, each given a WheelAnimationListener tagged 0, 1 or 2. Attaching the view starts the
 * animators and detaching cancels them. onDraw reads wobblePhase, wheelRotation and scrollOffset,
 * turns wobblePhase into a bounce and a tilt through cosineInterpolate, and paints each wheel with
 * drawWheel inside the bike's scaled coordinate space.
 */
package com.fensalin.app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.CoroutineRunner;
import unnamed.MathUtils;
import unnamed.StringUtils2;
import unnamed.WheelAnimationListener;

/**
 * A loading animation view showing a motorcycle riding over a scrolling road.
 */
public final class BikeLoaderView extends View {

    /**
     * The outline is parsed once into a Path in bike units, which onDraw maps at 100 units to
     * 80dp, so these numbers never need density.
     */
    public final Path bikePath = CoroutineRunner.parsePath("M17.74 41.48 C16.48 40.05 15.21 38.61 13.94 37.18 C19.42 37.94 24.89 38.71 30.36 39.47 C30.75 40.53 31.13 41.58 31.51 42.63 C35.69 43.35 39.87 44.06 44.06 44.78 C44.27 43.8 44.48 42.82 44.7 41.84 C47.04 39.47 49.71 37.37 54.09 36.75 C57.2 37.66 60.31 38.57 63.41 39.47 C63.75 39.45 64.08 39.43 64.42 39.4 C64.44 39.19 64.46 38.97 64.49 38.76 C63.82 37.92 63.04 37.11 61.91 36.39 C61.43 36.25 60.95 36.11 60.47 35.96 C59.6 35.84 59.8 34.33 60.83 34.53 C61.53 34.48 62.22 34.43 62.91 34.39 C63.05 33.79 63.2 33.19 63.34 32.59 C63.32 31.61 63.29 30.63 63.27 29.65 C62.93 29.77 62.6 29.89 62.27 30.01 C61.88 29.75 61.5 29.49 61.12 29.22 C61.25 28.05 61.43 26.84 61.91 25.71 C62.6 24.93 63.62 26.15 64.78 28.29 C64.46 28.7 64.16 29.1 63.84 29.51 C63.92 30.8 63.99 32.09 64.06 33.38 C66.09 34.31 67.59 35.6 68.22 37.47 C69.29 36.51 70.37 35.56 71.44 34.6 C74.79 39.19 76.47 43.36 76.32 47.07 C74.69 46.67 73.07 46.26 71.44 45.85 C72.26 47.6 73.07 49.34 73.88 51.09 C75.77 54.91 77.33 58.45 79.21 62.28 C79.84 63.29 78.25 64.6 77.42 63.4 C75.07 58.42 72.64 53.41 70.3 48.44 C69.74 48.96 69.19 49.49 68.65 50.01 C66.54 52.09 65.48 54.17 65.28 56.25 C64.78 55.46 64.27 54.67 63.77 53.88 C63.51 54.41 63.25 54.94 62.98 55.46 C63.37 55.96 63.75 56.47 64.13 56.97 C64.35 58.09 64.36 59.02 64.35 59.91 C63.75 61.65 63.15 63.4 62.55 65.14 C61.88 66.42 60.71 67.03 59.32 67.36 C53.21 67.41 47.09 67.46 40.97 67.51 C38.01 66.5 35.04 65.5 32.08 64.49 C27.61 62.13 23.15 59.76 18.67 57.4 C19.2 55.94 19.73 54.48 20.25 53.03 C20.97 53.03 21.69 53.03 22.4 53.03 C26.59 55.34 30.77 57.66 34.95 59.98 C36.1 59.84 37.24 59.69 38.39 59.55 C38.18 58.64 37.96 57.73 37.75 56.83 C38.56 57.09 39.37 57.35 40.18 57.61 C41.0 57.61 41.81 57.61 42.62 57.61 C42.19 56.66 41.76 55.7 41.33 54.75 C37.31 52.31 33.3 49.87 29.29 47.43 C26.47 45.66 23.64 43.9 20.83 42.13 C19.92 42.29 19.01 42.46 18.1 42.63 C15.4 45.38 12.7 48.13 10.0 50.87 C11.7 48.51 13.39 46.14 15.09 43.78 C14.35 43.75 13.61 43.73 12.87 43.71 C12.87 43.39 12.87 43.08 12.87 42.77 C13.9 42.56 14.92 42.34 15.95 42.13 C16.55 41.91 17.15 41.7 17.74 41.48 L17.74 41.48 Z");

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The constructor makes the fill, stroke, spoke and hub
     * paints opaque white, and onDraw gives the other three their shaders each frame.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint spokePaint = new Paint(1);
    public final Paint hubPaint = new Paint(1);
    public final Paint trackPaint = new Paint(1);
    public final Paint segmentPaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    /**
     * Shared by every road dash and reset with set() before each stripe is drawn.
     */
    public final RectF segmentRect = new RectF();
    /**
     * Pixels per dp, read once at construction; every size in onMeasure and onDraw is a dp value
     * multiplied by it.
     */
    public final float density = getResources().getDisplayMetrics().density;
    /**
     * Read by onDraw each frame; nothing in this class assigns these three fields.
     */
    public float wobblePhase;
    public float wheelRotation;
    public float scrollOffset;

    public final ValueAnimator cycleAnimator;
    public final ValueAnimator spinAnimator;
    public final ValueAnimator scrollAnimator;

    public BikeLoaderView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and defStyleAttr fall back to their defaults,
        // null and 0.
        this(context, null, 0, 6, null);
    }

    public BikeLoaderView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Samples the keyframes at the given progress, easing between neighbours with a cosine curve.
     */
    public static float cosineInterpolate(float progress, float[] values) {
        // Clamping below 1 keeps i at length-2 or less, so values[i+1] stays in bounds; at
        // progress 1.0 unclamped, i would equal length-1. The array needs at least two entries.
        // Example: five keyframes at progress 0.3 give x=1.2 and i=1.
        float x = MathUtils.clamp(progress, 0f, 0.9999f) * (values.length - 1);
        int i = (int) x;
        // The fractional part is remapped by half a cosine period, so easing is slow near each
        // keyframe and fastest between them: a fraction of 0.2 gives t=(1-cos 0.2π)/2≈0.095, and
        // 0.5 gives 0.5.
        float t = (1f - ((float) Math.cos((x - i) * 3.1415927f))) / 2f;
        return StringUtils2.lerp(values[i + 1], values[i], t, values[i]);
    }

    public BikeLoaderView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        // Each set bit in i2 marks an omitted argument, whose default then replaces the
        // placeholder that was passed.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public BikeLoaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // -1 is 0xFFFFFFFF, opaque white. The stroke widths below are in bike units, not pixels,
        // because drawWheel runs under onDraw's scale, which already includes density.
        this.fillPaint.setColor(-1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setColor(-1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.6f);
        this.spokePaint.setColor(-1);
        this.spokePaint.setStyle(Paint.Style.STROKE);
        this.spokePaint.setStrokeWidth(2.2f);
        this.spokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.hubPaint.setColor(-1);
        this.hubPaint.setStyle(Paint.Style.FILL);
        ValueAnimator cycle = ValueAnimator.ofFloat(0f, 1f);
        cycle.setDuration(850L);
        // -1 is ValueAnimator.INFINITE, and the linear interpolator keeps the speed constant
        // across the wrap. This animator runs from 0 to 1 every 850 ms.
        cycle.setRepeatCount(-1);
        cycle.setInterpolator(new LinearInterpolator());
        cycle.addUpdateListener(new WheelAnimationListener(this, 0));
        this.cycleAnimator = cycle;
        // One full turn, 0 to 360 degrees, every 350 ms.
        ValueAnimator spin = ValueAnimator.ofFloat(0f, 360.0f);
        spin.setDuration(350L);
        spin.setRepeatCount(-1);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new WheelAnimationListener(this, 1));
        this.spinAnimator = spin;
        // Runs from 0 to 1 every 122 ms.
        ValueAnimator scroll = ValueAnimator.ofFloat(0f, 1f);
        scroll.setDuration(122L);
        scroll.setRepeatCount(-1);
        scroll.setInterpolator(new LinearInterpolator());
        scroll.addUpdateListener(new WheelAnimationListener(this, 2));
        this.scrollAnimator = scroll;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.cycleAnimator.start();
        this.spinAnimator.start();
        this.scrollAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelled before super, so the endlessly repeating animators stop updating this view
        // once it leaves the window.
        this.cycleAnimator.cancel();
        this.spinAnimator.cancel();
        this.scrollAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for 256×96dp; at density 2 that is
        // 512×192 pixels.
        setMeasuredDimension((int) (256.0f * this.density), (int) (96.0f * this.density));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float sw = getWidth();
        float sh = getHeight();
        // The 224dp track is centred, leaving 16dp on each side at the measured width, and the
        // ground line sits 24dp above the bottom edge.
        float trackW = 224.0f * this.density;
        float startX = (sw - trackW) / 2.0f;
        float endX = startX + trackW;
        float groundY = sh - (24.0f * this.density);
        // Evenly spaced stops (transparent, slate, transparent) make the line fade in from both
        // ends and reach full strength only at the centre.
        LinearGradient gradientShader = new LinearGradient(startX, 0.0f, endX, 0.0f,
                new int[]{0, Color.parseColor("#475569"), 0}, (float[]) null, Shader.TileMode.CLAMP);
        this.trackPaint.setShader(gradientShader);
        this.trackPaint.setStrokeWidth(1.5f * this.density);
        canvas.drawLine(startX, groundY, endX, groundY, this.trackPaint);
        canvas.save();
        // Clips to a 20dp band under the ground line, so stripes that start left of startX or run
        // past endX are cut at the track ends.
        canvas.clipRect(startX, groundY, endX, (20.0f * this.density) + groundY);
        float dashW = 28.0f * this.density;
        float dashGap = 42.0f * this.density;
        float highwayY = groundY + (6.0f * this.density);
        float highwayH = 2.5f * this.density;
        this.segmentPaint.setAlpha(217);
        // The pattern repeats every 42dp (a 28dp stripe plus a 14dp gap) and shifts left by
        // scrollOffset periods, so offsets 0 and 1 look the same. At density 1 and offset 0.5, the
        // first stripe spans startX-21 to startX+7, and the clip shows only its last 7dp.
        float dashOff = startX - (this.scrollOffset * dashGap);
        while (dashOff < endX) {
            float dx0 = dashOff;
            float dx1 = dashOff + dashW;
            this.segmentRect.set(dx0, highwayY, dx1, highwayY + highwayH);
            // Each stripe gets a gradient spanning only its own width, so every dash shades from
            // cyan to blue on its own, at the alpha of 217 (about 85%) set above.
            this.segmentPaint.setShader(new LinearGradient(dx0, 0.0f, dx1, 0.0f,
                    Color.parseColor("#22D3EE"), Color.parseColor("#3B82F6"), Shader.TileMode.CLAMP));
            canvas.drawRoundRect(this.segmentRect, highwayH / 2.0f, highwayH / 2.0f, this.segmentPaint);
            dashOff += dashGap;
        }
        canvas.restore();
        // A unit-radius gradient at the origin fading to transparent; the translate and scale
        // below stretch it into a 144×12dp ellipse centred 4dp above the bottom.
        RadialGradient radialGradientShader = new RadialGradient(0.0f, 0.0f, 1.0f,
                Color.argb(60, 59, 130, 246), 0, Shader.TileMode.CLAMP);
        this.glowPaint.setShader(radialGradientShader);
        canvas.save();
        canvas.translate(sw / 2.0f, sh - (4.0f * this.density));
        canvas.scale(72.0f * this.density, 6.0f * this.density);
        canvas.drawCircle(0.0f, 0.0f, 1.0f, this.glowPaint);
        canvas.restore();
        float size = 80.0f * this.density;
        // Vertical offsets in dp, where a negative value lifts the bike because canvas y grows
        // downward; the first and last keyframes are both 0.
        float[] bumps = {0.0f, -1.5f, 0.5f, -1.0f, 0.0f};
        float yOffset = cosineInterpolate(this.wobblePhase, bumps) * this.density;
        // The tilt in degrees is sampled from the same phase, so bounce and tilt stay in step.
        float[] angles = {0.0f, -0.4f, 0.2f, -0.2f, 0.0f};
        float rotation = cosineInterpolate(this.wobblePhase, angles);
        float scale = size / 100.0f;
        canvas.save();
        // Centres the 80dp box horizontally, puts its bottom edge 6dp below the ground line, and
        // adds the bounce.
        canvas.translate((sw - size) / 2.0f, (groundY - size) + (6.0f * this.density) + yOffset);
        canvas.scale(scale, scale);
        // Pivots at (24,63) in bike units, next to the centre passed for the first wheel, so the
        // body rocks about that wheel.
        canvas.rotate(rotation, 24.0f, 63.0f);
        canvas.drawPath(this.bikePath, this.fillPaint);
        // The wheels are drawn under the same scale and tilt as the body, so their centres and
        // radii are in bike units.
        drawWheel(canvas, 24.05f, 62.74f, 11.8f);
        drawWheel(canvas, 78.42f, 63.06f, 11.2f);
        canvas.restore();
    }

    public final void drawWheel(Canvas canvas, float cx, float cy, float r) {
        canvas.save();
        // Rotating about the wheel's own centre spins the spokes in place; the rim and hub are
        // centred on the pivot, so they look unchanged.
        canvas.rotate(this.wheelRotation, cx, cy);
        canvas.drawCircle(cx, cy, r, this.strokePaint);
        canvas.drawCircle(cx, cy, 3.1f, this.hubPaint);
        for (int i = 0; i < 5; i++) {
            // Five spokes 72° apart. Starting at -90° points the first straight up, and i=1 gives
            // -18°.
            double angle = Math.toRadians((i * 72) - 90);
            float sr = r - 0.3f;
            float x = cx + (sr * (float) Math.cos(angle));
            float y = cy + (sr * (float) Math.sin(angle));
            canvas.drawLine(cx, cy, x, y, this.spokePaint);
        }
        canvas.restore();
    }
}
