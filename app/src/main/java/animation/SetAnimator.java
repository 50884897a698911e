/*
 * Moves the two ends of a span around a centre point. setPosition derives bounds from the centre,
 * the offset and the direction, then builds a fresh AnimatorSet whose two children each get half
 * the duration and play one after the other. Every frame goes through applyValue, which writes one
 * end of the shared SwappableIntPairHolder and notifies the listener. Subclasses reuse
 * computeBounds, createValueAnimator, isChanged and these package fields, and seekTo scrubs the
 * children in sequence by fraction.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import app.model.SwappableIntPairHolder;
import controller.AnimatorHost;

public class SetAnimator extends AnimatorBase<AnimatorSet> {
    /**
     * setPosition seeds this pair with the resting ends, x − offset and x + offset, before any
     * frame runs, so listeners start from those values.
     */
    private SwappableIntPairHolder sizeState = new SwappableIntPairHolder();
    /**
     * Holds the last setPosition arguments for isChanged. They start at 0 and false, so a first
     * call of setPosition(0, 0, 0, false) builds no new set.
     */
    int startX;
    int startY;
    int offset;
    boolean reverse;
    /**
     * Derived in setPosition as x − offset and x + offset.
     */
    int left;
    int right;

    public SetAnimator(@NonNull AnimatorHost.AnimationListener listener) {
        super(listener);
    }

    /**
     * 根据给定的动画值应用到状态对象中
     *
     * @param state  需要更新的整数对状态对象
     * @param animation 值动画器对象
     * @param flag 是否需要反转处理的标志
     */
    private void applyValue(@NonNull SwappableIntPairHolder state, @NonNull ValueAnimator animation, boolean flag) {
        int value = (int) animation.getAnimatedValue();
        // The flag chooses which end of the pair receives the value, and reverse swaps that
        // choice. Not reversed: flag false writes first and true writes second. Reversed: flag
        // false writes second and true writes first.
        if (reverse) {
            if (!flag) {
                state.setSecond(value);
            } else {
                state.setFirst(value);
            }
        } else if (!flag) {
            state.setFirst(value);
        } else {
            state.setSecond(value);
        }
        if (listener != null) {
            listener.onValueChanged(state);
        }
    }


    /**
     * 创建并配置一个 AnimatorSet 实例。
     * @return 返回一个 @NonNull 的 AnimatorSet 对象，并设置了插值器。
     */
    @Override
    @NonNull
    public AnimatorSet createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        return animatorSet;
    }

    /**
     * 计算指定位置和大小的边界，根据是否反向计算方向返回边界信息
     *
     * @param reverse 是否反向计算边界方向
     * @return 返回计算得到的边界信息对象
     */
    @NonNull
    Bounds computeBounds(boolean reverse) {
        int left;
        int top;
        int right;
        int bottom;
        // Example for x 100, y 50, offset 10: forward gives left 90, top 40, right 110, bottom 60;
        // reverse flips the signs to 110, 60, 90, 40. The first child animates from left to top
        // and the second from right to bottom.
        if (reverse) {
            int x = this.startX;
            int y = this.startY;
            int off = this.offset;
            left = x + off;
            top = y + off;
            right = x - off;
            bottom = y - off;
        } else {
            int x = this.startX;
            int y = this.startY;
            int off = this.offset;
            left = x - off;
            top = y - off;
            right = x + off;
            bottom = y + off;
        }
        return new Bounds(left, top, right, bottom);
    }

    /**
     * 创建值动画器，用于在指定时间内将数值从起始值变化到结束值
     * 通过监听动画更新，将变化的值应用到对象的状态中
     * @param startValue 动画的起始数值
     * @param endValue 动画的结束数值
     * @param duration 动画的持续时间
     * @param isForward 选择更新状态对象哪一端数值的标志
     * @param holder 要应用动画值的对象的状态持有者
     * @return 返回配置好的值动画器实例
     */
    ValueAnimator createValueAnimator(int startValue, int endValue, long duration, boolean isForward, SwappableIntPairHolder holder) {
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(startValue, endValue);
        sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sizeAnimator.setDuration(duration);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyValue(holder, animation, isForward);
            }
        });
        return sizeAnimator;
    }

    /**
     * 设置动画持续时间
     * @param duration 动画持续的时间长度，单位为毫秒
     * @return 返回设置了持续时间后的SetAnimator实例，便于链式调用
     */
    public SetAnimator withDuration(long duration) {
        // A new duration only reaches children built by the next setPosition call whose arguments
        // differ, because the children copy the duration when they are created.
        super.setDuration(duration);
        return this;
    }

    /**
     * 检查当前位置和属性是否与新值不同
     * 此方法用于比较当前设置的X坐标、Y坐标、偏移量和反转状态与新提供的参数是否有变化
     * 如果其中任何一个属性有变化，则返回true，否则返回false。
     *
     * @param newStartX 新的起始X坐标
     * @param newStartY 新的起始Y坐标
     * @param newOffset 新的偏移量
     * @param newReverse 新的反转状态
     * @return 如果任何属性有变化，则返回true，否则返回false
     */
    boolean isChanged(int newStartX, int newStartY, int newOffset, boolean newReverse) {
        if (this.startX != newStartX) {
            return true;
        }
        if (this.startY != newStartY) {
            return true;
        }
        if (this.offset != newOffset) {
            return true;
        }
        if (this.reverse != newReverse) {
            return true;
        }
        return false;
    }

    /**
     * 根据给定的值跳转到动画的特定时间点
     *
     * @param value 时间点的值，范围从0到1，0表示动画开始，1表示动画结束
     * @return 当前的SetAnimator实例，允许链式调用
     *
     * 此方法首先检查animator是否为空，如果为空则直接返回当前实例
     * 然后根据传入的值计算出动画中对应的具体时间点，并依次更新动画中所有子动画的当前播放时间
     * 确保动画的所有子动画都能准确地跳转到相应的进度
     */
    @Override
    public SetAnimator seekTo(float value) {
        if (this.animator == null) {
            return this;
        }
        // Example: duration 1000 and value 0.75 give time 750. The first child (500 ms) is set to
        // its end, leaving 250, and the second child is set to 250, which matches sequential play.
        long time = (long) (duration * value);
        for (Animator animator : this.animator.getChildAnimations()) {
            ValueAnimator valueAnimator = (ValueAnimator) animator;
            long duration = valueAnimator.getDuration();
            // When the remaining time fits inside a child, that child takes all of it and every
            // later child is set to 0.
            if (time <= duration) {
                duration = time;
            }
            valueAnimator.setCurrentPlayTime(duration);
            time -= duration;
        }
        return this;
    }

    /**
     * 设置位置参数并更新动画器
     *
     * @param x       目标X坐标
     * @param y       目标Y坐标
     * @param offset  偏移量,用于计算动画目标点
     * @param reverse 是否反向计算边界
     * @return 返回更新后的SetAnimator实例
     */
    public SetAnimator setPosition(int x, int y, int offset, boolean reverse) {
        if (isChanged(x, y, offset, reverse)) {
            // 创建新的动画器
            this.animator = createAnimator();
            this.startX = x;
            this.startY = y;
            this.offset = offset;
            this.reverse = reverse;
            this.left = x - offset;
            this.right = x + offset;
            this.sizeState.setFirst(this.left);
            this.sizeState.setSecond(this.right);
            Bounds bounds = computeBounds(reverse);
            // Each child gets half because they play one after the other. Example: 400 gives 200 +
            // 200; an odd duration loses 1 ms to integer division.
            long half = this.duration / 2;
            ValueAnimator firstAnimator = createValueAnimator(bounds.left, bounds.top, half, false, this.sizeState);
            ValueAnimator secondAnimator = createValueAnimator(bounds.right, bounds.bottom, half, true, this.sizeState);
            this.animator.playSequentially(firstAnimator, secondAnimator);
        }
        return this;
    }

    /**
     * Immutable holder for four derived values: left and top feed the first child, right and
     * bottom feed the second.
     */
    class Bounds {
        final int bottom;
        final int left;
        final int right;
        final int top;

        Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
