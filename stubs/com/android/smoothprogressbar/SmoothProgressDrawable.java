// Stand-in for the vendored SmoothProgressBar library's SmoothProgressDrawable: a thin bar with a segment sweeping across it.
package com.android.smoothprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SmoothProgressDrawable extends Drawable implements Animatable, Runnable {
    private static final long SWEEP_MILLIS = 1200;
    private static final long FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Interpolator interpolator;
    private final int strokeWidth;
    private boolean running;
    private long startTime;

    private SmoothProgressDrawable(Interpolator interpolator, int strokeWidth, int color) {
        this.interpolator = interpolator;
        this.strokeWidth = strokeWidth;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float fraction = running ? ((SystemClock.uptimeMillis() - startTime) % SWEEP_MILLIS) / (float) SWEEP_MILLIS : 0f;
        float segment = b.width() / 3f;
        float left = b.left - segment + interpolator.getInterpolation(fraction) * (b.width() + segment);
        float top = b.centerY() - strokeWidth / 2f;
        canvas.save();
        canvas.clipRect(b);
        canvas.drawRect(left, top, left + segment, top + strokeWidth, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, startTime + FRAME_MILLIS);
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return strokeWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context context;
        private Interpolator interpolator = new LinearInterpolator();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Stroke width (4 dp) and color are fixed here. The library's Builder also takes them as
         * settings, along with section count, speed and other options.
         */
        public SmoothProgressDrawable build() {
            int strokeWidth = Math.round(4 * context.getResources().getDisplayMetrics().density);
            return new SmoothProgressDrawable(interpolator, strokeWidth, 0xFF33B5E5);
        }
    }
}
