package com.afollestad.materialdialogs.a;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Displays a rotating arc that can also sweep larger and smaller based on the loading state.
 */
@TargetApi(14)
public class a extends Drawable implements Animatable {


    private static final Interpolator a = new LinearInterpolator();
    private static final Interpolator b = new DecelerateInterpolator();

    private final RectF c = new RectF();
    private ObjectAnimator d;
    private ObjectAnimator e;

    private float i;
    private float j;
    private float k;

    private boolean l;
    private Paint g;
    private float h;
    private boolean f;

    public a(int color, float strokeWidth) {
        this.k = strokeWidth;
        g = new Paint();
        g.setAntiAlias(true);
        g.setStyle(Paint.Style.STROKE);
        g.setStrokeWidth(strokeWidth);
        g.setColor(color);

        d();
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc starts at the rotation angle minus the accumulated offset h. When f is false,
        // the drawn arc is the complement of the sweep less 30 degrees, starting where the sweep
        // ends. A sweep of 100 draws 230 degrees, starting 100 degrees further on.
        float start = i - h;
        float sweep = j;
        if (!f) {
            start += sweep;
            sweep = 360 - sweep - 30;
        } else {
            // When f is true, 30 degrees are added, so a sweep of 0 still draws a 30 degree arc.
            sweep += 30;
        }
        canvas.drawArc(c, start, sweep, false, g);
    }

    @Override
    public void setAlpha(int alpha) {
        g.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        g.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as transparent because only the stroked arc is painted and the rest of the
        // bounds is left uncovered.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        // The running flag makes repeated calls a no-op, so both animators are not restarted
        // mid-cycle.
        if (isRunning()) {
            return;
        }
        l = true;
        e.start();
        d.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        // The flag is cleared before cancelling, so isRunning() is already false while the
        // animators wind down.
        l = false;
        e.cancel();
        d.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return l;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Inset by half the stroke plus half a pixel, because the stroke is centred on the path.
        // Bounds of 0..100 with a stroke of 4 give a rect of 2.5..97.5.
        c.left = bounds.left + k / 2f + 0.5f;
        c.right = bounds.right - k / 2f - 0.5f;
        c.top = bounds.top + k / 2f + 0.5f;
        c.bottom = bounds.bottom - k / 2f - 0.5f;
    }

    public void a(float startAngle) {
        this.i = startAngle;
        invalidateSelf();
    }

    public float a() {
        return i;
    }

    public void b(float sweepAngle) {
        this.j = sweepAngle;
        invalidateSelf();
    }

    public float b() {
        return j;
    }

    // Flips the sweep direction; each time it turns inverted the base rotation advances by 60 degrees
    final void c() {
        f = !f;
        if (f) {
            h = (h + (360 - 300)) % 360;
        }
    }

    private void d() {
        // Property m goes linearly to 360 every 2000 ms and restarts indefinitely; only stop()
        // cancels it.
        e = ObjectAnimator.ofFloat(this, m, 360f);
        e.setInterpolator(a);
        e.setDuration(2000);
        e.setRepeatMode(ObjectAnimator.RESTART);
        e.setRepeatCount(ObjectAnimator.INFINITE);

        // Property n goes to 300 every 600 ms with deceleration and restarts indefinitely. Its
        // listener is attached once here, per drawable.
        d = ObjectAnimator.ofFloat(this, n, 300f);
        d.setInterpolator(b);
        d.setDuration(600);
        d.setRepeatMode(ObjectAnimator.RESTART);
        d.setRepeatCount(ObjectAnimator.INFINITE);
        d.addListener(new d(this));
    }

    private Property<a, Float> m =
            new b(this, Float.class, "angle");
    private Property<a, Float> n =
            new c(this, Float.class, "arc");
}
