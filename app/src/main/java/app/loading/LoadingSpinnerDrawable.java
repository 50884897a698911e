/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps. start attaches this drawable
 * as the update listener of an endless linear animator. Each update snaps the angle to a multiple
 * of 30 and invalidates, and draw rebuilds the spoke path only when the bounds change.
 */
package app.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingSpinnerDrawable extends BasePaintDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected ValueAnimator animator;
    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int rotation = 0;
    protected Path spokePath = new Path();

    public LoadingSpinnerDrawable() {
        // Going from 30 to 3600 over 10000 ms covers about ten turns per cycle; the canvas
        // rotation wraps angles past 360.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        // A null interpolator makes ValueAnimator use linear timing.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width(), height = rect.height();
        // The radius depends on width only; for example, width 220 gives radius 10, so a spoke
        // spans x 160 to 220, centred vertically, at the right edge.
        float radius = Math.max(1, width / 22f);

        // The path is cached and rebuilt only when the size changes.
        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            spokePath.addRect(width - 5 * radius, height / 2f - radius,
                    width - radius, height / 2f + radius, Path.Direction.CW);
            spokePath.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Fades the spokes around the ring. Spoke 0 gets alpha 68, and each later spoke gets
            // 17 more, up to 255.
            paint.setAlpha((i + 4) * 17);
            canvas.rotate(30f, width / 2f, height / 2f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the angle; for example, 95 becomes 95 / 30 * 30 = 90.
        rotation = (int) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The listener is added only when the animator is not running, and stop removes it, so
        // repeated start calls do not stack listeners.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
