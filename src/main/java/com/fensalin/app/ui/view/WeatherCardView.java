/*
 * Renders an animated weather backdrop for a card. onDraw clips to a rounded rectangle and paints
 * a background layer chosen by the weather's solar phase. It then paints a weather-effect layer
 * (rain with haze, storm with lightning, or fog) chosen by precipitation type, or by condition
 * when that type's ordinal is 0. Drops, splashes, stars and particles live in lists that initScene
 * rebuilds whenever size, ground offset or weather changes, and the draw methods advance them in
 * place on each call, while glows, clouds and waves follow SystemClock uptime. Lightning and
 * meteor state persist in fields between frames. Frames are driven by a callback posted with
 * postOnAnimation while the view is shown, and removed when it is hidden or detached.
 */
package com.fensalin.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.Drop;
import unnamed.MathUtils;
import unnamed.Particle;
import unnamed.ScrollRunnable;
import unnamed.Splash;
import unnamed.Star;
import unnamed.StringUtils2;
import unnamed.WeatherCache;
import unnamed.WeatherState;
import unnamed.WeatherType;

public final class WeatherCardView extends View {
    /**
     * Read by onDraw to choose both layers and by resetDrop to size storm drops; setWeather
     * replaces it and rebuilds the scene.
     */
    public WeatherState weather;

    /**
     * Mirrors the sun glow, rays and glow centers horizontally for the solar phases that read it;
     * setSunOnLeft only redraws.
     */
    public boolean sunOnLeft;

    public final float density;
    public final RectF bounds;
    public final Path clipPath;
    /**
     * Corner radius in dp, multiplied by density in updateClipPath to build the rounded clip.
     */
    public float cornerRadiusDp;
    /**
     * Height in dp of the ground line above the bottom edge. Haze, fog waves, lightning depth,
     * drop ground lines and the particle band all measure from height minus this value times
     * density.
     */
    public float groundBottomOffsetDp;
    public final Path frontWavePath;
    public final Paint frontWavePaint;
    public final Paint haloPaint;
    public final Paint lightningPaint;
    public final Paint meteorPaint;
    /**
     * Despite its name, holds the vertices of the current lightning bolt; drawLightning clears and
     * refills it when a strike begins and joins them in order.
     */
    public final ArrayList<PointF> meteorPoints;
    public final Path backWavePath;
    public final Paint backWavePaint;
    public final Paint backgroundPaint;
    public final Paint cloudPaint;
    public final Path cloudPath;
    /**
     * Posted with postOnAnimation by startAnimation and removed by stopAnimation; the animating
     * flag keeps it from being queued twice.
     */
    public final ScrollRunnable frameCallback;
    public final Paint particlePaint;
    public final ArrayList<Particle> particles;
    public final Paint warmGlowPaint;
    public final Paint sunPaint;
    public final Paint rainPaint;
    public final ArrayList<Drop> drops;
    public final Paint skyGlowPaint;
    public final ArrayList<Star> stars;
    public final Paint starPaint;
    public final Paint sparklePaint;
    /**
     * Its stroke draws the splash ovals in drawRain, which sets its color per frame and its alpha
     * per splash.
     */
    public final Paint snowPaint;
    public final ArrayList<Splash> splashes;
    public final Paint sunsetPaint;
    /**
     * Number of drops initScene creates; drops are respawned in place rather than removed, so the
     * count stays fixed.
     */
    public final int dropCount;
    public final Random random;

    /**
     * True from a startAnimation that posted the callback until the next stopAnimation.
     */
    public boolean animating;

    /**
     * Uptime in ms when the last bolt started. It starts at zero, so a strike may begin on the
     * first storm frame once uptime exceeds 4200 ms.
     */
    public long lightningStartTime;

    public boolean lightningActive;

    /**
     * Uptime in ms at or after which the next meteor may start; zero also allows an immediate
     * start.
     */
    public long nextMeteorTime;
    public boolean meteorActive;
    public long meteorStartTime;
    public float meteorX;
    public float meteorY;

    /**
     * Passes mask 6 to the bitmask constructor, so both the attribute set and the style take their
     * defaults.
     */
    public WeatherCardView(Context context) {
        this(context, null, 0, 6, null);
    }

    public WeatherCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Builds every paint, path and list up front so frames reuse them. initScene runs here before
     * layout, so it uses the 360 by 280 dp fallback size until onSizeChanged rebuilds the scene.
     */
    public WeatherCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Must be set before initScene below, because resetDrop reads the condition; setWeather
        // replaces it later.
        this.weather = WeatherCache.rebuildPhrases();
        this.random = new Random();
        this.density = getResources().getDisplayMetrics().density;
        this.clipPath = new Path();
        this.bounds = new RectF();
        this.cornerRadiusDp = 22.0f;
        this.groundBottomOffsetDp = 75.0f;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the same flag goes to the other Paint constructors and
        // newPaint calls here.
        Paint paint = new Paint(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.rainPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.density * 1.8f);
        this.snowPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.FILL);
        this.haloPaint = paint3;
        Paint paint4 = StringUtils2.newPaint(1, Paint.Style.STROKE);
        paint4.setStrokeWidth(this.density * 2.8f);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setColor(-1);
        // The shadow layer gives the bolt a colored glow of radius 14 dp with no offset.
        paint4.setShadowLayer(this.density * 14.0f, 0.0f, 0.0f, Color.parseColor("#C084FC"));
        this.lightningPaint = paint4;
        this.sunPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.skyGlowPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.starPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        Paint paint5 = new Paint(1);
        paint5.setStyle(Paint.Style.STROKE);
        paint5.setStrokeCap(Paint.Cap.ROUND);
        this.sparklePaint = paint5;
        Paint paint6 = new Paint(1);
        paint6.setStrokeCap(Paint.Cap.ROUND);
        this.meteorPaint = paint6;
        this.backgroundPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.backWavePath = new Path();
        this.frontWavePath = new Path();
        this.particlePaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.backWavePaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.frontWavePaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.particles = new ArrayList<>();
        this.warmGlowPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.sunsetPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.cloudPaint = StringUtils2.newPaint(1, Paint.Style.FILL);
        this.drops = new ArrayList<>();
        this.dropCount = 55;
        this.splashes = new ArrayList<>();
        this.meteorPoints = new ArrayList<>();
        this.stars = new ArrayList<>();
        this.frameCallback = new ScrollRunnable(this, 18);
        // Must come after the lists and density are set, since it fills drops, stars and particles
        // and resetDrop reads density and weather.
        initScene();
        this.cloudPath = new Path();
    }

    /**
     * Draws a soft elliptical glow: a radial gradient fading to transparent at radius f3/2, drawn
     * as a circle while the canvas is scaled vertically by f4/f3 about the center. With f3 = 200
     * and f4 = 16, the circle of radius 100 becomes an ellipse 200 wide and 16 tall. Save and
     * restore keep the scale from leaking to later drawing.
     */
    public static void drawGlow(Canvas canvas, float f, float f2, float f3, float f4, int i) {
        Paint paint = new Paint(1);
        paint.setShader(new RadialGradient(f, f2, f3 * 0.5f, new int[]{i, 0}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.scale(1.0f, f4 / f3, f, f2);
        canvas.drawCircle(f, f2, f3 * 0.5f, paint);
        canvas.restore();
    }

    /**
     * Builds a cloud in the shared cloudPath from a rounded base and five circles, with (f, f2)
     * the bottom center, f3 the width and f4 the height scale. z picks night colors, z2 picks a
     * dimmer backdrop cloud without rim highlights, and f5 multiplies every alpha.
     */
    public final void drawCloud(Canvas canvas, float f, float f2, float f3, float f4, boolean z, boolean z2, float f5) {
        int i;
        int i2;
        int i3;
        int i4;
        Path path = this.cloudPath;
        // cloudPath is shared by every cloud, so it must be cleared before new shapes are added.
        path.reset();
        // The base is 0.92 of the width wide and 0.4 of the height tall, resting on f2; the
        // circles above it are offset by multiples of that base height f6.
        float f6 = 0.4f * f4;
        float f7 = 0.46f * f3;
        RectF rectF = new RectF(f - f7, f2 - f6, f + f7, f2);
        float f8 = 0.5f * f6;
        Path.Direction direction = Path.Direction.CW;
        path.addRoundRect(rectF, f8, f8, direction);
        path.addCircle(f - (0.3f * f3), f2 - (0.85f * f6), 0.32f * f4, direction);
        float f9 = f - (0.12f * f3);
        float f10 = f2 - (1.25f * f6);
        float f11 = 0.44f * f4;
        path.addCircle(f9, f10, f11, direction);
        float f12 = (0.08f * f3) + f;
        float f13 = f2 - (1.4f * f6);
        float f14 = 0.48f * f4;
        path.addCircle(f12, f13, f14, direction);
        path.addCircle(f + (0.28f * f3), f2 - (1.05f * f6), 0.38f * f4, direction);
        path.addCircle((0.38f * f3) + f, f2 - (f6 * 0.7f), 0.26f * f4, direction);
        // Top of the tallest circle. With f4 = 100, f6 = 40, so that circle's center is 56 above
        // f2 and its radius is 48, giving a top 104 above f2.
        float f15 = f13 - f14;
        LinearGradient linearGradient;
        if (z) {
            if (z2) {
                i3 = Color.argb((int) (50.0f * f5), 148, 163, 184);
                i4 = Color.argb((int) (20.0f * f5), 71, 85, 105);
            } else {
                i3 = Color.argb((int) (110.0f * f5), 226, 232, 240);
                i4 = Color.argb((int) (45.0f * f5), 100, 116, 139);
            }
            i = i4;
            i2 = i3;
        } else if (z2) {
            i2 = Color.argb((int) (125.0f * f5), 148, 163, 184);
            i = Color.argb((int) (70.0f * f5), 100, 116, 139);
        } else {
            i2 = Color.argb((int) (245.0f * f5), 255, 255, 255);
            i = Color.argb((int) (145.0f * f5), 148, 163, 184);
        }
        // The gradient runs from that top down to the base line and ends transparent, so the cloud
        // fades out at its bottom.
        linearGradient = new LinearGradient(f, f15, f, f2, new int[]{i2, i, 0}, new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint = this.cloudPaint;
        paint.setShader(linearGradient);
        canvas.drawPath(path, paint);
        // Backdrop clouds stop here; front clouds get two stroked arcs along the tops of the two
        // largest circles as rim highlights.
        if (z2) {
            return;
        }
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.density * 1.8f);
        paint2.setColor(z ? Color.argb((int) (70.0f * f5), 248, 249, 252) : Color.argb((int) (215.0f * f5), 255, 255, 255));
        canvas.drawArc(new RectF(f12 - f14, f15, f12 + f14, f13 + f14), 200.0f, 130.0f, false, paint2);
        canvas.drawArc(new RectF(f9 - f11, f10 - f11, f9 + f11, f10 + f11), 190.0f, 120.0f, false, paint2);
    }

    /**
     * Draws storm lightning: a full-card flash plus a jagged bolt whose vertices are kept in
     * meteorPoints. f and f2 are width and height, and j is uptime in ms.
     */
    public final void drawLightning(Canvas canvas, float f, float f2, long j) {
        boolean isNightMode = isNightMode();
        float f4 = f2 - (this.groundBottomOffsetDp * this.density);
        // A new strike may start only when none is active and more than 4200 ms have passed since
        // the last one, and even then only with a 9% chance per frame.
        if (!this.lightningActive && j - this.lightningStartTime > 4200) {
            Random random = this.random;
            if (random.nextFloat() < 0.09f) {
                this.lightningActive = true;
                this.lightningStartTime = j;
                this.meteorPoints.clear();
                // The bolt starts on the top edge at a random x between 32% and 68% of the width.
                float nextFloat = (0.32f + (random.nextFloat() * 0.36f)) * f;
                float f3 = 0.0f;
                this.meteorPoints.add(new PointF(nextFloat, 0.0f));
                // Build a jagged bolt from the top down towards the ground line.
                while (f3 < f4 * 0.85f) {
                    // Each step shifts x by up to 14 dp either way and descends 12 to 34 dp, until
                    // y reaches 85% of the ground line's height.
                    nextFloat += (random.nextFloat() - 0.5f) * 28.0f * this.density;
                    f3 += (12.0f + (random.nextFloat() * 22.0f)) * this.density;
                    this.meteorPoints.add(new PointF(nextFloat, f3));
                }
            }
        }
        if (this.lightningActive) {
            long j2 = j - this.lightningStartTime;
            // A strike lasts 180 ms; the first frame past that clears the flag and draws nothing.
            if (j2 > 180) {
                this.lightningActive = false;
                return;
            }
            // The flash flickers with elapsed time: alpha 130 under 50 ms, 40 under 90, 100 under
            // 140, then 30. In day mode it is scaled by 0.65, so 130 becomes 84.
            int i = j2 < 50 ? 130 : j2 < 90 ? 40 : j2 < 140 ? 100 : 30;
            if (isNightMode) {
                canvas.drawColor(Color.argb(i, 255, 255, 255));
            } else {
                canvas.drawColor(Color.argb((int) (i * 0.65f), 168, 85, 247));
            }
            // The path is rebuilt every frame from the stored points: the first point starts it
            // and the rest are joined by straight segments.
            Path path = new Path();
            int i2 = 0;
            for (PointF pointF : this.meteorPoints) {
                float f6 = pointF.x;
                float f7 = pointF.y;
                if (i2 == 0) {
                    path.moveTo(f6, f7);
                } else {
                    path.lineTo(f6, f7);
                }
                i2++;
            }
            this.lightningPaint.setColor(isNightMode ? -1 : Color.parseColor("#F3E8FF"));
            canvas.drawPath(path, this.lightningPaint);
        }
    }

    /**
     * Draws the fog scene: a full-card gradient, three drifting clouds, two wave bands near the
     * ground line, then the particles. f and f2 are width and height, and j is uptime in ms.
     */
    public final void drawFog(Canvas canvas, float f, float f2, long j) {
        int i;
        boolean isNightMode = isNightMode();
        float f3 = f2 - (this.groundBottomOffsetDp * this.density);
        // The breathing factor f5 ranges from 0.88 to 1.0 and scales the background alphas.
        float sin = ((float) Math.sin(j / 3500.0d)) * 0.06f;
        float f5 = 0.94f + sin;
        int argb = isNightMode ? Color.argb((int) (70.0f * f5), 30, 41, 59) : Color.argb((int) (90.0f * f5), 148, 163, 184);
        int argb2 = isNightMode ? Color.argb((int) (45.0f * f5), 51, 65, 85) : Color.argb((int) (60.0f * f5), 203, 213, 225);
        int argb3 = isNightMode ? Color.argb((int) (80.0f * f5), 15, 23, 42) : Color.argb((int) (105.0f * f5), 226, 232, 240);
        LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, f2, new int[]{argb, argb2, argb3}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint = this.backgroundPaint;
        paint.setShader(linearGradient2);
        canvas.drawRect(0.0f, 0.0f, f, f2, paint);
        // Each cloud travels a span of the width plus 260 dp. Its fraction of its cycle times the
        // span, minus 130 dp, moves its center from 130 dp left of the card to 130 dp past the
        // right edge. With density 1, width 360 and uptime 24000, the 48 s cloud sits at 0.5 × 620
        // − 130 = 180.
        float f6 = f + (260.0f * this.density);
        float f8 = ((float) (j % 48000)) / 48000.0f;
        float f9 = (f8 * f6) - (130.0f * this.density);
        float f11 = ((float) (j % 34000)) / 34000.0f;
        float f12 = (f11 * f6) - (130.0f * this.density);
        // The 15000 ms offset keeps the 24 s cloud out of phase with the other two.
        float f15 = ((float) ((j + 15000) % 24000)) / 24000.0f;
        float f16 = (f15 * f6) - (130.0f * this.density);
        // The span is passed on so a cloud crossing an edge can also be drawn one span away.
        drawCloudWrapped(canvas, f9, 0.42f * f2, f * 0.65f, 0.3f * f2, isNightMode, true, 0.85f, f6);
        drawCloudWrapped(canvas, f12, 0.36f * f2, 0.7f * f, 0.34f * f2, isNightMode, false, 0.95f, f6);
        drawCloudWrapped(canvas, f16, 0.2f * f2, 0.35f * f, f2 * 0.18f, isNightMode, false, 0.8f, f6);
        // The back wave's baseline sits 26 dp above the ground line.
        float f17 = this.density * 26.0f;
        float f18 = f3 - f17;
        this.backWavePath.reset();
        this.backWavePath.moveTo(0.0f, f2);
        // Adds 33 vertices, with x from 0 to the full width in steps of width/32. Each is offset
        // by a sine of up to 11 dp and a cosine of up to 6 dp, both moving with time. The path is
        // then closed through the bottom corners.
        int i3 = 0;
        while (true) {
            i = i3 + 1;
            float f19 = i3 * (f / 32.0f);
            this.backWavePath.lineTo(f19, ((this.density * 11.0f) * ((float) Math.sin((0.0006d * j) + (0.0075d * f19)))) + f18 + ((this.density * 6.0f) * ((float) Math.cos((0.0009d * j) + (0.016d * f19)))));
            if (i > 32) {
                break;
            } else {
                i3 = i;
            }
        }
        this.backWavePath.lineTo(f, f2);
        this.backWavePath.close();
        int[] iArr = isNightMode ? new int[]{Color.argb(0, 148, 163, 184), Color.argb(45, 71, 85, 105), Color.argb(70, 30, 41, 59)} : new int[]{Color.argb(0, 203, 213, 225), Color.argb(70, 148, 163, 184), Color.argb(95, 203, 213, 225)};
        // The gradient runs from 18 dp above the wave baseline to 30 dp below the ground line and
        // starts transparent, so the wave's crest fades out.
        LinearGradient linearGradient3 = new LinearGradient(0.0f, f18 - (this.density * 18.0f), 0.0f, f3 + (this.density * 30.0f), iArr, new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint2 = this.backWavePaint;
        paint2.setShader(linearGradient3);
        canvas.drawPath(this.backWavePath, paint2);
        // The front wave sits 6 dp above the ground line with its own frequencies and a 1.2 phase
        // shift. It is drawn after the back wave so it overlaps it.
        float frontTop = f3 - (this.density * 6.0f);
        this.frontWavePath.reset();
        this.frontWavePath.moveTo(0.0f, f2);
        int i4 = 0;
        while (true) {
            int i5 = i4 + 1;
            float f20 = i4 * (f / 32.0f);
            this.frontWavePath.lineTo(f20, (((this.density * 9.0f) * ((float) Math.sin((0.011d * f20) + ((-0.0008d) * j) + 1.2d))) + frontTop) + ((this.density * 5.0f) * ((float) Math.cos((0.0013d * j) + (0.022d * f20)))));
            if (i5 > 32) {
                break;
            } else {
                i4 = i5;
            }
        }
        this.frontWavePath.lineTo(f, f2);
        this.frontWavePath.close();
        int[] iArr2 = isNightMode ? new int[]{Color.argb(0, 203, 213, 225), Color.argb(65, 100, 116, 139), Color.argb(95, 51, 65, 85)} : new int[]{Color.argb(0, 226, 232, 240), Color.argb(105, 203, 213, 225), Color.argb(140, 241, 245, 249)};
        LinearGradient linearGradient4 = new LinearGradient(0.0f, frontTop - (this.density * 14.0f), 0.0f, f3 + (this.density * 35.0f), iArr2, new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint3 = this.frontWavePaint;
        paint3.setShader(linearGradient4);
        canvas.drawPath(this.frontWavePath, paint3);
        // Drifting particles wrap around horizontally and bob up and down.
        for (Particle particle : this.particles) {
            double d = particle.phase;
            double d2 = particle.frequency;
            // Particles move by a fixed drift per call, so their speed follows the frame rate;
            // once 20 dp past either edge they reappear beyond the other one.
            particle.x += particle.drift;
            if (particle.x > (this.density * 20.0f) + f) {
                particle.x = -(this.density * 20.0f);
            } else if (particle.x < (-(this.density * 20.0f))) {
                particle.x = f + (this.density * 20.0f);
            }
            // Vertical bob of up to 3.5 dp around the stored y; the stored y itself never changes.
            float sin2 = particle.y + (((float) Math.sin((j * d2) + d)) * 3.5f * this.density);
            // The alpha factor runs from 0.4 to 1.0 at 1.5 times the bob rate. For example, a
            // stored alpha of 100 at factor 0.4 gives 40, which then passes through clampInt with
            // bounds 10 and 255.
            float sin3 = (((float) Math.sin((j * d2 * 1.5d) + d)) * 0.3f) + 0.7f;
            int clampInt = MathUtils.clampInt((int) (particle.alpha * sin3), 10, 255);
            Paint paint4 = this.particlePaint;
            paint4.setColor(isNightMode ? Color.argb(clampInt, 226, 232, 240) : Color.argb(clampInt, 148, 163, 184));
            canvas.drawCircle(particle.x, sin2, this.density * particle.radius, paint4);
        }
    }

    /**
     * Advances and draws every drop and splash; z selects storm styling. Positions change by fixed
     * amounts per call, so rain speed follows the frame rate.
     */
    public final void drawRain(Canvas canvas, boolean z) {
        boolean isNightMode = isNightMode();
        float f = z ? 3.5f : 2.6f;
        // Horizontal slant per frame, scaled by density/2.75. At density 2.75 a storm drop moves
        // 3.5 px sideways each frame, and its line leans by the same amount.
        float f2 = (this.density / 2.75f) * f;
        this.rainPaint.setColor(isNightMode ? Color.parseColor(z ? "#E0E7FF" : "#BEE3F8") : z ? Color.parseColor("#4338CA") : Color.parseColor("#0284C7"));
        this.snowPaint.setColor(isNightMode ? Color.parseColor("#7DD3FC") : Color.parseColor("#0284C7"));
        for (Drop drop : this.drops) {
            drop.y += drop.speed;
            drop.x += f2;
            // A drop that reaches its own ground line may leave a splash, with a 28% chance and at
            // most 9 splashes alive. It is then respawned above the top edge.
            if (drop.y >= drop.groundY) {
                if (this.random.nextFloat() < 0.28f && this.splashes.size() < 9) {
                    Splash splash = new Splash();
                    splash.x = drop.x;
                    splash.y = drop.groundY;
                    splash.radius = 2.0f;
                    splash.alpha = 200;
                    this.splashes.add(splash);
                }
                resetDrop(drop, false);
            }
            // Stroke width and alpha belong to each drop, so they are set on the shared paint
            // before each line.
            this.rainPaint.setStrokeWidth(drop.strokeWidth);
            this.rainPaint.setAlpha(drop.alpha);
            canvas.drawLine(drop.x, drop.y, drop.x + f2, drop.y + drop.length, this.rainPaint);
        }
        // An explicit iterator lets finished splashes be removed during the walk.
        Iterator it = this.splashes.iterator();
        while (it.hasNext()) {
            Splash splash2 = (Splash) it.next();
            // Each frame a splash grows by 1.3 dp and keeps 84% of its alpha, truncated. It is
            // removed once alpha falls to 10 or below or the radius exceeds 16 dp. At density 1
            // the radius limit comes first: after eleven frames it is 2 + 14.3 = 16.3, while alpha
            // has only dropped from 200 to 26.
            splash2.radius += 1.3f * this.density;
            splash2.alpha = (int) (splash2.alpha * 0.84f);
            if (splash2.alpha > 10 && splash2.radius <= this.density * 16.0f) {
                this.snowPaint.setAlpha(splash2.alpha);
                // The splash is a flat oval, its height 0.35 of its width, centered on the drop's
                // ground line.
                RectF rectF = new RectF(splash2.x - splash2.radius, splash2.y - (0.35f * splash2.radius), splash2.x + splash2.radius, splash2.y + (splash2.radius * 0.35f));
                canvas.drawOval(rectF, this.snowPaint);
            } else {
                it.remove();
            }
        }
    }

    /**
     * Draws a pulsing, flattened glow lying on the ground line, beneath the rain layers.
     */
    public final void drawHaze(Canvas canvas, float f, float f2, long j) {
        boolean isNightMode = isNightMode();
        float f3 = f2 - (this.groundBottomOffsetDp * this.density);
        // The pulse factor runs from 0.7 to 1.0 and scales the glow's alpha.
        float sin = 0.85f + (((float) Math.sin(j / 500.0d)) * 0.15f);
        // The oval spans 14% to 86% of the width and 16 dp of height. The gradient radius is half
        // the oval's width, so the oval bounds cut the glow off vertically.
        RectF rectF = new RectF(0.14f * f, f3 - (this.density * 8.0f), 0.86f * f, f3 + (this.density * 8.0f));
        int argb = isNightMode ? Color.argb((int) (65.0f * sin), 56, 189, 248) : Color.argb((int) (45.0f * sin), 2, 132, 199);
        RadialGradient radialGradient = new RadialGradient(rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, new int[]{argb, 0}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint = this.haloPaint;
        paint.setShader(radialGradient);
        canvas.drawOval(rectF, paint);
    }

    // Draws a second copy on the opposite side when the cloud crosses an edge, so it wraps around.
    public final void drawCloudWrapped(Canvas canvas, float x, float f, float f2, float f3, boolean z, boolean z2, float f4, float f5) {
        drawCloud(canvas, x, f, f2, f3, z, z2, f4);
        // The left edge is tested first, so at most one extra copy is drawn, shifted by the travel
        // span f5 to the other side.
        float f6 = f2 * 0.5f;
        if (x - f6 < 0.0f) {
            drawCloud(canvas, x + f5, f, f2, f3, z, z2, f4);
        } else if (x + f6 > canvas.getWidth()) {
            drawCloud(canvas, x - f5, f, f2, f3, z, z2, f4);
        }
    }

    public final float getCornerRadiusDp() {
        return this.cornerRadiusDp;
    }

    public final float getGroundBottomOffsetDp() {
        return this.groundBottomOffsetDp;
    }

    public final boolean getSunOnLeft() {
        return this.sunOnLeft;
    }

    /**
     * Rebuilds drops, stars and particles from the current size, ground offset and weather; before
     * layout it falls back to a 360 by 280 dp card.
     */
    public final void initScene() {
        this.drops.clear();
        for (int i3 = 0; i3 < this.dropCount; i3++) {
            Drop drop = new Drop();
            // Placeholder values. resetDrop with true overwrites each of them and scatters the
            // drop over the full height, so rain is already falling on the first frame.
            drop.x = 0.0f;
            drop.y = 0.0f;
            drop.speed = 12.0f;
            drop.length = 18.0f;
            drop.strokeWidth = 1.4f;
            drop.alpha = 180;
            drop.groundY = 300.0f;
            resetDrop(drop, true);
            this.drops.add(drop);
        }
        this.stars.clear();
        Random random = this.random;
        // Creates 32 stars, with x as a fraction of the width and y within the top 48% of the
        // height. The other values are two scale factors, a period of 300 to 650 and a phase,
        // which onDraw uses for twinkling.
        for (int i4 = 0; i4 < 32; i4++) {
            float nextFloat = random.nextFloat();
            float nextFloat2 = 0.48f * random.nextFloat();
            float nextFloat3 = 0.75f + (random.nextFloat() * 0.65f);
            float nextFloat4 = 0.35f + (random.nextFloat() * 0.45f);
            double period = (random.nextDouble() * 350.0d) + 300.0d;
            double phase = random.nextDouble() * 3.141592653589793d * 2.0d;
            this.stars.add(new Star(nextFloat, nextFloat2, nextFloat3, nextFloat4, period, phase, false));
        }
        // Four twinkle-flagged stars are placed near fixed fractions with jitter of ±0.04
        // horizontally and ±0.025 vertically, and given periods from 460 to 700 and spread phases.
        float[] fArr = {0.18f, 0.48f, 0.75f, 0.35f};
        float[] fArr2 = {0.12f, 0.2f, 0.1f, 0.32f};
        for (int i5 = 0; i5 < 4; i5++) {
            float starX = fArr[i5] + ((random.nextFloat() - 0.5f) * 0.08f);
            float starY = ((random.nextFloat() - 0.5f) * 0.05f) + fArr2[i5];
            double d = i5;
            this.stars.add(new Star(starX, starY, 1.6f, 0.78f, (80.0d * d) + 460.0d, d * 1.5d, true));
        }
        this.particles.clear();
        float width = getWidth() > 0 ? getWidth() : 360.0f * this.density;
        float height = getHeight() > 0 ? getHeight() : 280.0f * this.density;
        float f = height - (this.groundBottomOffsetDp * this.density);
        // Fixed seed so the particle layout stays the same between rebuilds.
        Random random2 = new Random(404L);
        // Creates 42 particles. x covers the width plus 40 dp, shifted left by 20 dp to match
        // drawFog's wrap margins. y runs from 20% of the height to 20 dp below the ground line;
        // with height 280 and offset 75 at density 1, that is 56 to 225.
        for (int i = 0; i < 42; i++) {
            float nextFloat = ((40.0f * this.density) + width) * random2.nextFloat();
            float offset = 20.0f * this.density;
            float top = 0.2f * height;
            float nextFloat2 = (((offset + f) - top) * random2.nextFloat()) + top;
            float nextFloat3 = (random2.nextFloat() * 1.4f) + 1.0f;
            float nextFloat4 = ((random2.nextFloat() * 0.12f) + 0.06f) * this.density;
            double nextDouble2 = (random2.nextDouble() * 0.0018d) + 0.0012d;
            double nextDouble3 = random2.nextDouble() * 3.141592653589793d * 2.0d;
            int nextInt = random2.nextInt(110) + 65;
            this.particles.add(new Particle(nextFloat - offset, nextFloat2, nextFloat3, nextFloat4, nextDouble2, nextDouble3, nextInt));
        }
    }

    // True when the system UI is in night mode.
    public final boolean isNightMode() {
        // Masks uiMode with 0x30 (UI_MODE_NIGHT_MASK) and compares it with 0x20
        // (UI_MODE_NIGHT_YES). It is read on every draw path, so a mode change shows on the next
        // frame.
        return (getContext().getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * Clearing the flag lets a later startAnimation post the callback again.
     */
    public final void stopAnimation() {
        this.animating = false;
        removeCallbacks(this.frameCallback);
    }

    /**
     * Respawns a drop. With z true it is scattered anywhere in the height (on rebuild); with false
     * it starts 20 to 50 dp above the top edge (after landing). Its ground line and size tier are
     * also chosen here.
     */
    public final void resetDrop(Drop drop, boolean z) {
        float width = getWidth() > 0 ? getWidth() : 360.0f * this.density;
        float height = getHeight() > 0 ? getHeight() : 280.0f * this.density;
        // x spans the width plus 30 dp on each side, so slanted drops can enter from the left.
        drop.x = this.random.nextFloat() * ((60.0f * this.density) + width) - (30.0f * this.density);
        float nextFloat = z ? this.random.nextFloat() * height : (-20.0f) * this.density;
        if (!z) {
            nextFloat -= this.random.nextFloat() * 30.0f * this.density;
        }
        drop.y = nextFloat;
        // Each drop lands between 5 dp above and 9 dp below the ground line, which staggers the
        // splashes.
        drop.groundY = (((height - (this.groundBottomOffsetDp * this.density)) - (5.0f * this.density)) + (this.random.nextFloat() * 14.0f * this.density));
        boolean z2 = this.weather.condition == WeatherType.STORM;
        // About 40% of drops are heavy, 35% medium and 25% light. Storm drops are faster in every
        // tier, but light drops share length, width and alpha in both conditions.
        float nextFloat2 = this.random.nextFloat();
        if (nextFloat2 > 0.6f) {
            float density = this.density / 2.75f;
            // Speeds are per frame, scaled by density/2.75. At density 2.75 a heavy storm drop
            // falls 16 to 21 px per frame and a heavy rain drop 11 to 15.
            drop.speed = (z2 ? (this.random.nextFloat() * 5.0f) + 16.0f : (this.random.nextFloat() * 4.0f) + 11.0f) * density;
            drop.length = ((z2 ? 22.0f + (this.random.nextFloat() * 12.0f) : 16.0f + (this.random.nextFloat() * 8.0f)) * this.density);
            drop.strokeWidth = (z2 ? 1.8f : 1.3f) * this.density;
            drop.alpha = z2 ? 210 : 170;
        } else if (nextFloat2 > 0.25f) {
            float density2 = this.density / 2.75f;
            drop.speed = (z2 ? (this.random.nextFloat() * 4.0f) + 11.0f : (this.random.nextFloat() * 3.0f) + 8.0f) * density2;
            drop.length = ((z2 ? 14.0f + (this.random.nextFloat() * 7.0f) : 11.0f + (this.random.nextFloat() * 5.0f)) * this.density);
            drop.strokeWidth = (z2 ? 1.3f : 1.0f) * this.density;
            drop.alpha = z2 ? 140 : 105;
        } else {
            float density3 = this.density / 2.75f;
            drop.speed = (z2 ? (this.random.nextFloat() * 3.0f) + 7.0f : (this.random.nextFloat() * 2.0f) + 5.0f) * density3;
            drop.length = ((this.random.nextFloat() * 4.0f) + 6.0f) * this.density;
            drop.strokeWidth = 0.8f * this.density;
            drop.alpha = 65;
        }
    }

    public final void startAnimation() {
        // Returning when already running or not shown keeps a second callback from being queued.
        if (this.animating || !isShown()) {
            return;
        }
        this.animating = true;
        postOnAnimation(this.frameCallback);
    }

    public final void updateClipPath() {
        // Until the view is laid out the clip path stays empty and onDraw draws unclipped;
        // onSizeChanged calls this again once there is a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        this.clipPath.reset();
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        float f = this.cornerRadiusDp * this.density;
        this.clipPath.addRoundRect(this.bounds, f, f, Path.Direction.CW);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float width = getWidth();
        float height = getHeight();
        // Nothing is drawn before the view has a size.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // The matching restore at the end undoes the clip.
        canvas.save();
        if (!this.clipPath.isEmpty()) {
            canvas.clipPath(this.clipPath);
        }
        // One timestamp per frame keeps every layer in step.
        long uptimeMillis = SystemClock.uptimeMillis();
        // Background layer.
        int ordinal = this.weather.solarPhase.ordinal();
        // Ordinal 0 draws a top-corner sun glow, left or right, pulsing between 0.8 and 1.0, with
        // three swaying rays from that corner.
        if (ordinal == 0) {
            boolean isNightMode = isNightMode();
            double d = uptimeMillis;
            float sin = 0.9f + (((float) Math.sin(d / 700.0d)) * 0.1f);
            float f = width * 0.45f * sin;
            float f2 = this.sunOnLeft ? 0.0f : width;
            RadialGradient radialGradient = new RadialGradient(f2, 0.0f, f, new int[]{isNightMode ? Color.argb((int) (120.0f * sin), 254, 240, 138) : Color.argb((int) (95.0f * sin), 251, 191, 36), isNightMode ? Color.argb((int) (45.0f * sin), 251, 191, 36) : Color.argb((int) (35.0f * sin), 245, 158, 11), 0}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
            Paint paint2 = this.sunPaint;
            paint2.setShader(radialGradient);
            canvas.drawRect(0.0f, 0.0f, width, height, paint2);
            Paint paint = new Paint(1);
            paint.setColor(isNightMode ? Color.argb((int) (48.0f * sin), 254, 240, 138) : Color.argb((int) (62.0f * sin), 245, 158, 11));
            paint.setStrokeWidth(2.6f * this.density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Ray ends sway by up to 6 dp and 5 dp on two different slow periods; the right-side
            // rays mirror the left ones.
            float f3 = ((float) Math.sin(d / 1500.0d)) * 6.0f * this.density;
            float f4 = ((float) Math.cos(d / 1900.0d)) * 5.0f * this.density;
            if (this.sunOnLeft) {
                canvas.drawLine(0.0f, 0.0f, (width * 0.5f) + f3, (height * 0.5f) + f4, paint);
                canvas.drawLine(0.0f, 0.0f, (width * 0.32f) - f4, (height * 0.6f) + f3, paint);
                canvas.drawLine(0.0f, 0.0f, (width * 0.68f) + f4, (height * 0.38f) - f3, paint);
            } else {
                canvas.drawLine(width, 0.0f, (width * 0.5f) + f3, (height * 0.5f) + f4, paint);
                canvas.drawLine(width, 0.0f, (width * 0.68f) - f4, (height * 0.6f) + f3, paint);
                canvas.drawLine(width, 0.0f, (width * 0.32f) + f4, (height * 0.38f) - f3, paint);
            }
        } else if (ordinal == 1) {
            boolean isNightMode3 = isNightMode();
            float sin3 = (0.92f + (((float) Math.sin(uptimeMillis / 900.0d)) * 0.08f));
            float f17 = width * 0.7f * sin3;
            float f18 = width * 0.75f;
            float f19 = height * 0.4f;
            RadialGradient radialGradient3 = new RadialGradient(f18, f19, f17, isNightMode3 ? new int[]{Color.argb((int) (95.0f * sin3), 253, 230, 138), Color.argb((int) (55.0f * sin3), 244, 114, 182), Color.argb((int) (20.0f * sin3), 147, 51, 234), 0} : new int[]{Color.argb((int) (65.0f * sin3), 251, 191, 36), Color.argb((int) (35.0f * sin3), 251, 113, 133), Color.argb((int) (12.0f * sin3), 192, 132, 252), 0}, new float[]{0.0f, 0.4f, 0.75f, 1.0f}, Shader.TileMode.CLAMP);
            Paint paint4 = this.warmGlowPaint;
            paint4.setShader(radialGradient3);
            canvas.drawRect(0.0f, 0.0f, width, height, paint4);
            Paint paint5 = new Paint(1);
            paint5.setColor(isNightMode3 ? Color.argb((int) (40.0f * sin3), 254, 240, 138) : Color.argb((int) (45.0f * sin3), 245, 158, 11));
            paint5.setStrokeWidth(2.2f * this.density);
            paint5.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(f18, f19, width * 0.2f, height * 0.15f, paint5);
            canvas.drawLine(f18, f19, width * 0.38f, 0.08f * height, paint5);
        } else if (ordinal == 2) {
            boolean isNightMode2 = isNightMode();
            float sin2 = (0.94f + (((float) Math.sin(uptimeMillis / 4500.0d)) * 0.06f));
            float f13 = height - (this.groundBottomOffsetDp * this.density);
            int[] iArr = isNightMode2 ? new int[]{Color.argb((int) (70.0f * sin2), 76, 29, 149), Color.argb((int) (60.0f * sin2), 190, 24, 93), Color.argb((int) (90.0f * sin2), 245, 158, 11), 0} : new int[]{Color.argb((int) (45.0f * sin2), 168, 85, 247), Color.argb((int) (40.0f * sin2), 244, 114, 182), Color.argb((int) (75.0f * sin2), 251, 146, 60), 0};
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, f13 + (15.0f * this.density), iArr, new float[]{0.0f, 0.4f, 0.8f, 1.0f}, tileMode);
            Paint paint = this.sunsetPaint;
            paint.setShader(linearGradient);
            canvas.drawRect(0.0f, 0.0f, width, height, paint);
            // The disc sits 30 dp above the ground line at 22% or 80% of the width, with radius
            // 0.38 of the width times a pulse from 0.88 to 1.0.
            float f14 = this.sunOnLeft ? width * 0.22f : width * 0.8f;
            float f15 = f13 - (30.0f * this.density);
            float f16 = width * 0.38f * sin2;
            RadialGradient radialGradient2 = new RadialGradient(f14, f15, f16, isNightMode2 ? new int[]{Color.argb((int) (95.0f * sin2), 254, 240, 138), Color.argb((int) (50.0f * sin2), 249, 115, 22), 0} : new int[]{Color.argb((int) (90.0f * sin2), 254, 215, 170), Color.argb((int) (45.0f * sin2), 251, 146, 60), 0}, new float[]{0.0f, 0.45f, 1.0f}, tileMode);
            Paint paint3 = new Paint(1);
            paint3.setShader(radialGradient2);
            canvas.drawCircle(f14, f15, f16, paint3);
            int glowColor = isNightMode2 ? Color.argb((int) (55.0f * sin2), 251, 191, 36) : Color.argb((int) (50.0f * sin2), 249, 115, 22);
            float f7 = 8.0f * this.density;
            // The first glow is 0.4 of the width wide and 8 dp tall, centered 22 dp above the
            // disc. The second is 0.3 of the width wide and 6 dp tall, shifted 15% of the width
            // left and 8 dp up.
            drawGlow(canvas, f14, f15 - (this.density * 22.0f), width * 0.4f, f7, glowColor);
            drawGlow(canvas, f14 - (width * 0.15f), f15 - f7, width * 0.3f, this.density * 6.0f, glowColor);
        } else if (ordinal == 3) {
            boolean isNightMode4 = isNightMode();
            float f20 = height * 0.68f;
            float f21 = width * 0.5f;
            float f22 = (-height) * 0.1f;
            float f23r = width * 0.75f;
            RadialGradient radialGradient4 = new RadialGradient(f21, f22, f23r, new int[]{isNightMode4 ? Color.argb(85, 30, 27, 75) : Color.argb(18, 99, 102, 241), isNightMode4 ? Color.argb(40, 15, 23, 42) : Color.argb(8, 148, 163, 184), 0}, new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
            Paint paint6 = this.skyGlowPaint;
            paint6.setShader(radialGradient4);
            canvas.drawRect(0.0f, 0.0f, width, f20, paint6);
            // Star color is white (-1) at night. Its channels are split once so each star can
            // apply its own alpha.
            int parseColor = isNightMode4 ? -1 : Color.parseColor("#4F46E5");
            int red = Color.red(parseColor);
            int green = Color.green(parseColor);
            int blue = Color.blue(parseColor);
            for (Star star : this.stars) {
                float f23 = star.x * width;
                float f24 = star.y * height;
                // The twinkle factor runs from 0.35 to 1.0 on each star's own period and phase,
                // and scales both radius and alpha. Alpha is brightness × factor × 255, clamped to
                // 20 through 255; brightness 0.5 at factor 0.35 gives 44.
                float clampFloat = MathUtils.clampFloat((((((float) Math.sin((uptimeMillis / star.period) + star.phase)) + 1.0f) / 2.0f) * 0.65f) + 0.35f, 0.1f, 1.0f);
                int clampInt = MathUtils.clampInt((int) ((star.brightness * clampFloat) * 255.0f), 20, 255);
                this.starPaint.setColor(Color.argb(clampInt, red, green, blue));
                canvas.drawCircle(f23, f24, star.size * this.density * clampFloat, this.starPaint);
                // Only twinkle-flagged stars get a cross sparkle, and only while the factor is
                // above 0.65; each arm is 5.5 dp times the factor.
                if (star.twinkle && clampFloat > 0.65f) {
                    float f25 = 5.5f * this.density * clampFloat;
                    this.sparklePaint.setColor(Color.argb((int) (clampInt * 0.65f), red, green, blue));
                    this.sparklePaint.setStrokeWidth(this.density * 1.0f);
                    canvas.drawLine(f23 - f25, f24, f23 + f25, f24, this.sparklePaint);
                    canvas.drawLine(f23, f24 - f25, f23, f24 + f25, this.sparklePaint);
                }
            }
            // A meteor starts when none is active and its scheduled time has come. It begins at
            // 15–60% of the width and 5–20% of the height, and the next start is set 4.5 to 8 s
            // from now.
            if (!this.meteorActive && (uptimeMillis >= this.nextMeteorTime || this.nextMeteorTime == 0)) {
                this.meteorActive = true;
                this.meteorStartTime = uptimeMillis;
                this.meteorX = (0.15f + (this.random.nextFloat() * 0.45f)) * width;
                this.meteorY = (0.05f + (this.random.nextFloat() * 0.15f)) * height;
                this.nextMeteorTime = ((long) (this.random.nextFloat() * 3500.0f)) + 4500 + uptimeMillis;
            }
            if (this.meteorActive) {
                long j = uptimeMillis - this.meteorStartTime;
                // A meteor lives 480 ms; progress p, elapsed divided by 480, drives both position
                // and fade.
                if (j > 480) {
                    this.meteorActive = false;
                } else {
                    float f26 = ((float) j) / 480.0f;
                    double radians = Math.toRadians(32.0d);
                    // The head travels 120 dp along a 32° line toward the lower right, since y
                    // grows downward.
                    double distance = this.density * 120.0f * f26;
                    float cos = this.meteorX + ((float) (Math.cos(radians) * distance));
                    float sin4 = ((float) (Math.sin(radians) * distance)) + this.meteorY;
                    // The tail is 50 dp at mid-flight and 37.5 dp at the start and end, with a 15
                    // dp floor. It extends back along the same angle.
                    float abs = (1.0f - (Math.abs(f26 - 0.5f) * 0.5f)) * (this.density * 50.0f);
                    float f27 = this.density * 15.0f;
                    double tail = abs < f27 ? f27 : abs;
                    float cos2 = cos - ((float) (Math.cos(radians) * tail));
                    float sin5 = sin4 - ((float) (Math.sin(radians) * tail));
                    // Fade in over the first 20% and out over the last 25%.
                    float f28 = f26 < 0.2f ? f26 / 0.2f : f26 > 0.75f ? (1.0f - f26) / 0.25f : 1.0f;
                    // At p = 0.1 the fade is 0.5 and at p = 0.9 it is 0.4; the head color's alpha
                    // scales by it.
                    int argb2 = isNightMode4 ? Color.argb((int) (255.0f * f28), 255, 255, 255) : Color.argb((int) (230.0f * f28), 79, 70, 229);
                    this.meteorPaint.setAlpha(255);
                    // The tail is a gradient from transparent at its end to the head color. The
                    // shader is cleared afterwards so the head dot is drawn in a flat color.
                    this.meteorPaint.setShader(new LinearGradient(cos2, sin5, cos, sin4, new int[]{isNightMode4 ? Color.argb(0, 192, 132, 252) : Color.argb(0, 129, 140, 248), argb2}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
                    this.meteorPaint.setStrokeWidth(this.density * 2.2f);
                    canvas.drawLine(cos2, sin5, cos, sin4, this.meteorPaint);
                    this.meteorPaint.setShader(null);
                    this.meteorPaint.setColor(argb2);
                    canvas.drawCircle(cos, sin4, this.density * 1.8f, this.meteorPaint);
                }
            }
        } else if (ordinal == 4) {
            boolean isNightMode5 = isNightMode();
            int[] iArr = isNightMode5 ? new int[]{Color.argb(70, 30, 41, 59), Color.argb(30, 15, 23, 42), 0} : new int[]{Color.argb(90, 148, 163, 184), Color.argb(45, 203, 213, 225), 0};
            float[] fArr = {0.0f, 0.65f, 1.0f};
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            LinearGradient linearGradient5 = new LinearGradient(0.0f, 0.0f, 0.0f, height * 0.72f, iArr, fArr, tileMode);
            Paint paint7 = this.cloudPaint;
            paint7.setShader(linearGradient5);
            canvas.drawRect(0.0f, 0.0f, width, height, paint7);
            float glowX = this.sunOnLeft ? 0.28f * width : width * 0.72f;
            float glowY = height * 0.18f;
            float glowRadius = width * 0.45f;
            Paint paint8 = new Paint(1);
            paint8.setShader(new RadialGradient(glowX, glowY, glowRadius, isNightMode5 ? new int[]{Color.argb(45, 148, 163, 184), Color.argb(18, 71, 85, 105), 0} : new int[]{Color.argb(120, 251, 191, 36), Color.argb(45, 245, 158, 11), 0}, new float[]{0.0f, 0.45f, 1.0f}, tileMode));
            canvas.drawRect(0.0f, 0.0f, width, height, paint8);
            float f30 = width + (260.0f * this.density);
            float f32 = ((float) (uptimeMillis % 48000)) / 48000.0f;
            float f33 = (f32 * f30) - (130.0f * this.density);
            float f35 = ((float) (uptimeMillis % 34000)) / 34000.0f;
            float f36 = (f35 * f30) - (130.0f * this.density);
            float f38 = ((float) ((15000 + uptimeMillis) % 24000)) / 24000.0f;
            float f39 = (f38 * f30) - (130.0f * this.density);
            drawCloudWrapped(canvas, f33, 0.44f * height, 0.65f * width, 0.32f * height, isNightMode5, true, 0.9f, f30);
            drawCloudWrapped(canvas, f36, 0.38f * height, 0.72f * width, 0.36f * height, isNightMode5, false, 1.0f, f30);
            drawCloudWrapped(canvas, f39, 0.22f * height, 0.35f * width, 0.2f * height, isNightMode5, false, 0.8f, f30);
        } else {
            // Any other ordinal throws.
            throw new NoWhenBranchMatchedException();
        }
        // Weather effect layer.
        int ordinal2 = this.weather.precipitationType.ordinal();
        if (ordinal2 == 0) {
            WeatherType weatherType = this.weather.condition;
            if (weatherType == WeatherType.RAIN) {
                drawHaze(canvas, width, height, uptimeMillis);
                drawRain(canvas, false);
            } else if (weatherType == WeatherType.STORM) {
                drawHaze(canvas, width, height, uptimeMillis);
                drawRain(canvas, true);
                drawLightning(canvas, width, height, uptimeMillis);
            } else if (weatherType == WeatherType.FOG) {
                drawFog(canvas, width, height, uptimeMillis);
            }
        } else if (ordinal2 == 1) {
            drawHaze(canvas, width, height, uptimeMillis);
            drawRain(canvas, false);
        } else if (ordinal2 == 2) {
            drawHaze(canvas, width, height, uptimeMillis);
            drawRain(canvas, true);
            drawLightning(canvas, width, height, uptimeMillis);
        } else if (ordinal2 == 3) {
            drawFog(canvas, width, height, uptimeMillis);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        canvas.restore();
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // Width is whatever size the parent offers. Height is used only under MeasureSpec.EXACTLY
        // (1073741824) and is otherwise 0, so the card needs an exact height to appear.
        setMeasuredDimension(View.MeasureSpec.getSize(i), View.MeasureSpec.getMode(i2) == 1073741824 ? View.MeasureSpec.getSize(i2) : 0);
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // The clip and every position initScene computes depend on the size, so both are rebuilt;
        // this also replaces the fallback layout made during construction.
        updateClipPath();
        initScene();
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View view, int i) {
        view.getClass();
        super.onVisibilityChanged(view, i);
        // Any value other than View.VISIBLE stops the frame callback.
        if (i == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override // android.view.View
    public final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 0 is View.VISIBLE.
        if (i == 0) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public final void setCornerRadiusDp(float f) {
        this.cornerRadiusDp = f;
        // Only the clip depends on the radius, so the scene is kept.
        updateClipPath();
        invalidate();
    }

    public final void setGroundBottomOffsetDp(float f) {
        this.groundBottomOffsetDp = f;
        // Drop ground lines and the particle band depend on the offset, so the scene is rebuilt.
        initScene();
        invalidate();
    }

    public final void setSunOnLeft(boolean z) {
        this.sunOnLeft = z;
        invalidate();
    }

    public final void setWeather(WeatherState weatherState) {
        // Null check on the new state.
        weatherState.getClass();
        this.weather = weatherState;
        // Drops are rebuilt because their sizes depend on whether the condition is STORM.
        // Animation starts only if the view is shown and not already running.
        initScene();
        invalidate();
        if (isShown() && !this.animating) {
            startAnimation();
        }
    }

    /**
     * Applies default arguments: bit 2 of the mask replaces attributeSet with null and bit 4
     * replaces the style with 0.
     */
    public WeatherCardView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
