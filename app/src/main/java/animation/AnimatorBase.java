package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import controller.AnimatorHost;

/**
 * Base of the indicator animators: owns the listener, the duration and the animator that the
 * subclass creates.
 */
public abstract class AnimatorBase<T extends Animator> {
    protected long duration = 350;
    protected AnimatorHost.AnimationListener listener;
    protected T animator;

    public AnimatorBase(@NonNull AnimatorHost.AnimationListener listener) {
        this.listener = listener;
        // createAnimator runs inside this constructor, before subclass field initializers, so an
        // override must not read subclass fields. It would only see their defaults.
        this.animator = createAnimator();
    }

    @NonNull
    public abstract T createAnimator();

    /**
     * 跳转到动画进度，范围0-1
     */
    public abstract AnimatorBase seekTo(float value);

    public AnimatorBase setDuration(long duration) {
        this.duration = duration;
        // An AnimatorSet is left alone here, so set-based subclasses keep their child timings
        // until they rebuild them.
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
        return this;
    }
}
