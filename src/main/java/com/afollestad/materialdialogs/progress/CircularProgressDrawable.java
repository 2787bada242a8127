package com.afollestad.materialdialogs.progress;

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
import android.os.Build;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Displays a rotating arc that can also sweep larger and smaller based on the loading state.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CircularProgressDrawable extends Drawable implements Animatable {


    private static final Interpolator ANGLE_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator SWEEP_INTERPOLATOR = new DecelerateInterpolator();

    private final RectF arcBounds = new RectF();
    private ObjectAnimator sweepAnimator;
    private ObjectAnimator angleAnimator;

    private float currentGlobalAngle;
    private float currentSweepAngle;
    private float borderWidth;

    private boolean running;
    private Paint paint;
    private float currentGlobalAngleOffset;
    private boolean modeAppearing;

    public CircularProgressDrawable(int color, float strokeWidth) {
        this.borderWidth = strokeWidth;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        setupAnimations();
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc starts at the rotation angle minus the accumulated offset. When not appearing,
        // the drawn arc is the complement of the sweep less 30 degrees, starting where the sweep
        // ends. A sweep of 100 draws 230 degrees, starting 100 degrees further on.
        float start = currentGlobalAngle - currentGlobalAngleOffset;
        float sweep = currentSweepAngle;
        if (!modeAppearing) {
            start += sweep;
            sweep = 360 - sweep - 30;
        } else {
            // When appearing, 30 degrees are added, so a sweep of 0 still draws a 30 degree arc.
            sweep += 30;
        }
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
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
        running = true;
        angleAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        // The flag is cleared before cancelling, so isRunning() is already false while the
        // animators wind down.
        running = false;
        angleAnimator.cancel();
        sweepAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Inset by half the stroke plus half a pixel, because the stroke is centred on the path.
        // Bounds of 0..100 with a stroke of 4 give a rect of 2.5..97.5.
        arcBounds.left = bounds.left + borderWidth / 2f + 0.5f;
        arcBounds.right = bounds.right - borderWidth / 2f - 0.5f;
        arcBounds.top = bounds.top + borderWidth / 2f + 0.5f;
        arcBounds.bottom = bounds.bottom - borderWidth / 2f - 0.5f;
    }

    public void setCurrentGlobalAngle(float startAngle) {
        this.currentGlobalAngle = startAngle;
        invalidateSelf();
    }

    public float getCurrentGlobalAngle() {
        return currentGlobalAngle;
    }

    public void setCurrentSweepAngle(float sweepAngle) {
        this.currentSweepAngle = sweepAngle;
        invalidateSelf();
    }

    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    // Flips the sweep direction; each time it turns inverted the base rotation advances by 60 degrees
    final void toggleAppearingMode() {
        modeAppearing = !modeAppearing;
        if (modeAppearing) {
            currentGlobalAngleOffset = (currentGlobalAngleOffset + (360 - 300)) % 360;
        }
    }

    private void setupAnimations() {
        // The angle property goes linearly to 360 every 2000 ms and restarts indefinitely; only stop()
        // cancels it.
        angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        angleAnimator.setInterpolator(ANGLE_INTERPOLATOR);
        angleAnimator.setDuration(2000);
        angleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        angleAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The arc property goes to 300 every 600 ms with deceleration and restarts indefinitely. Its
        // listener is attached once here, per drawable.
        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300f);
        sweepAnimator.setInterpolator(SWEEP_INTERPOLATOR);
        sweepAnimator.setDuration(600);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        sweepAnimator.addListener(new SweepRepeatListener(this));
    }

    private Property<CircularProgressDrawable, Float> angleProperty =
            new AngleProperty(this, Float.class, "angle");
    private Property<CircularProgressDrawable, Float> arcProperty =
            new ArcProperty(this, Float.class, "arc");
}
