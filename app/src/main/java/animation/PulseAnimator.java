/*
 * Adds a pulsing size to the two-endpoint set animation. Whenever the position, offset or
 * direction changes, a fresh AnimatorSet is built and plays four children together. Two endpoint
 * animators write the ends of the shared ExtendedIntHolder through the base class's applyValue,
 * and a shrink-then-grow pair writes its size value. seekTo maps a 0–1 fraction onto each child's
 * own timeline and allows for that child's start delay.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import app.model.ExtendedIntHolder;
import controller.AnimatorHost;

public class PulseAnimator extends SetAnimator {
    /**
     * All four children share this holder: the endpoint animators set first/second and the size
     * animators set value, so listeners receive one object that carries both ends and the size.
     */
    private ExtendedIntHolder sizeState = new ExtendedIntHolder();

    public PulseAnimator(@NonNull AnimatorHost.AnimationListener listener) {
        super(listener);
    }

    /**
     * 创建并配置一个尺寸动画器。
     * @param from 动画起始值。
     * @param to 动画结束值。
     * @param duration 动画持续时间。
     * @return 返回一个 ValueAnimator 类型的尺寸动画器。
     */
    private ValueAnimator createSizeAnimator(int from, int to, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onSizeUpdate(animation);
            }
        });
        return animator;
    }

    /**
     * 处理动画更新的回调方法。
     * 当动画更新时，此方法负责提取动画的当前值，并将其应用到相关的状态对象上，
     * 然后通知监听者状态发生了变化。
     *
     * @param animator 正在更新的 ValueAnimator 对象，该对象提供了动画的当前值。
     */
    private void onSizeUpdate(@NonNull ValueAnimator animator) {
        sizeState.setValue(((Integer) animator.getAnimatedValue()));
        if (listener != null) {
            listener.onValueChanged(sizeState);
        }
    }

    /**
     * 设置动画的位置和反转状态，并创建相应的动画效果
     *
     * @param startX 动画起始的X坐标
     * @param startY 动画起始的Y坐标
     * @param offset 动画的偏移量
     * @param reverse 是否反转动画
     * 这个方法会根据提供的参数创建动画效果，包括尺寸变化和位置变化。
     */
    @Override
    public SetAnimator setPosition(int startX, int startY, int offset, boolean reverse) {
        // Unchanged arguments keep the current set, so repeated calls with the same position do
        // not rebuild or restart it.
        if (isChanged(startX, startY, offset, reverse)) {
            this.animator = createAnimator();
            this.startX = startX;
            this.startY = startY;
            this.offset = offset;
            this.reverse = reverse;
            // Example for startX 100 and offset 20: left is 80 and right is 120, and the size
            // starts at 40, shrinks to 20 over the first half, then grows back to 40 over the
            // second half.
            int doubleOffset = offset * 2;
            this.left = startX - offset;
            this.right = startX + offset;
            this.sizeState.setFirst(this.left);
            this.sizeState.setSecond(this.right);
            this.sizeState.setValue(doubleOffset);
            Bounds bounds = computeBounds(reverse);
            long duration = this.duration;
            // With duration 1000 the first endpoint runs from 0 to 800 ms and the second, delayed
            // by 200 ms, runs from 200 to 1000 ms, so the second end trails the first and both
            // finish at the total duration.
            ValueAnimator firstAnimator = createValueAnimator(bounds.left, bounds.top, (long) (duration * 0.8d), false, this.sizeState);
            ValueAnimator secondAnimator = createValueAnimator(bounds.right, bounds.bottom, (long) (duration * 0.8d), true, this.sizeState);
            secondAnimator.setStartDelay((long) (duration * 0.2d));
            // Shrink runs from 0 to 500 ms and grow starts at 500 ms, so the two together cover
            // the full duration.
            long halfDuration = (long) (duration * 0.5d);
            ValueAnimator shrinkAnimator = createSizeAnimator(doubleOffset, offset, halfDuration);
            ValueAnimator growAnimator = createSizeAnimator(offset, doubleOffset, halfDuration);
            growAnimator.setStartDelay((long) (duration * 0.5d));
            this.animator.playTogether(firstAnimator, secondAnimator, shrinkAnimator, growAnimator);
            return this;
        }
        return this;
    }

    /**
     * 设置动画持续时间
     * @param duration 动画持续时间，单位为毫秒
     * @return 返回设置了持续时间属性的PulseAnimator实例
     */
    @Override
    public PulseAnimator withDuration(long duration) {
        // Calls the base version and returns this instance typed as PulseAnimator, so calls can
        // keep chaining on the subclass.
        super.withDuration(duration);
        return this;
    }

    /**
     * 跳转到动画的指定时间点
     * <p>
     * 此方法根据传入的值，将动画的播放时间跳转到相应的时间点
     *
     * @param value 要跳转到的时间点的值，范围从0到1，0表示动画开始，1表示动画结束
     * @return 当前的PulseAnimator实例，允许链式调用
     */
    @Override
    public PulseAnimator seekTo(float value) {
        if (this.animator != null) {
            // Each child is seeked to the overall time minus its start delay, clamped to 0 through
            // that child's duration. Example: at time 600, the grow child (delay 500, duration
            // 500) is set to 100 ms.
            long time = (long) (duration * value);
            int size = this.animator.getChildAnimations().size();
            for (int i = 0; i < size; i++) {
                ValueAnimator animator = (ValueAnimator) this.animator.getChildAnimations().get(i);
                long startDelay = time - animator.getStartDelay();
                long duration = animator.getDuration();
                if (startDelay > duration) {
                    startDelay = duration;
                } else if (startDelay < 0) {
                    startDelay = 0;
                }
                // The last child (grow) is not touched while its local time is 0, so during the
                // first half it does not write its start size over the value the shrink child just
                // set.
                if (i != size - 1 || startDelay > 0) {
                    // Children with no values to evaluate are skipped rather than seeked.
                    if ((animator.getValues() == null || animator.getValues().length <= 0)) {
                        continue;
                    }
                    animator.setCurrentPlayTime(startDelay);
                }
            }
            return this;
        }
        return this;
    }
}
