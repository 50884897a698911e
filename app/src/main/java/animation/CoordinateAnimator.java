/*
 * Animates one integer from a start coordinate to an end coordinate over 350 ms with
 * accelerate-decelerate easing, and hands each frame's value to the listener in one reused
 * IntValueHolder. setCoordinates does nothing while the inherited `animator` is null, so the
 * animator must be created first; setCoordinates then installs the "ANIMATION_COORDINATE" values
 * holder. seekTo scrubs to a fraction of the `duration` field, and each seek runs the update
 * callback.
 */
package animation;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import app.model.IntValueHolder;
import controller.AnimatorHost;

public class CoordinateAnimator extends AnimatorBase<ValueAnimator> {
    /**
     * Both coordinates start at -1, so the first setCoordinates call with any other pair counts as
     * a change; a first call of (-1, -1) installs no values holder at all.
     */
    private int startCoordinate = -1;
    private int endCoordinate = -1;
    /**
     * The same holder is reused for every frame, so listeners get the same object each time and
     * must read its value at once instead of keeping it.
     */
    private IntValueHolder point = new IntValueHolder();

    public CoordinateAnimator(@NonNull AnimatorHost.AnimationListener listener) {
        super(listener);
    }

    /**
     * 创建动画属性容器
     */
    private PropertyValuesHolder createHolder() {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", startCoordinate, endCoordinate);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    /**
     * 检查坐标是否变化
     *
     * @param startX 起始坐标
     * @param endX   结束坐标
     * @return 如果坐标有变化则返回true，否则返回false
     */
    private boolean isChanged(int startX, int endX) {
        if (startCoordinate != startX) {
            return true;
        }
        if (endCoordinate != endX) {
            return true;
        }
        return false;
    }

    /**
     * 动画值更新回调
     *
     * @param animation 当前执行的动画实例
     */
    private void onCoordinateUpdate(@NonNull ValueAnimator animation) {
        // This name must match the one used in createHolder, or getAnimatedValue has no value to
        // return for it.
        int value = (int) animation.getAnimatedValue("ANIMATION_COORDINATE");
        point.setValue(value);
        if (listener != null) {
            listener.onValueChanged(point);
        }
    }

    /**
     * 创建动画器实例
     *
     * @return 新创建的动画器实例
     */
    @Override
    @NonNull
    public ValueAnimator createAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(350);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onCoordinateUpdate(animation);
            }
        });
        return animator;
    }

    /**
     * 强制刷新动画到指定进度
     *
     * @param value 动画进度值，范围0-1
     * @return 当前动画器实例
     */
    @Override
    public CoordinateAnimator seekTo(float value) {
        if (this.animator != null) {
            // The fraction is applied to the `duration` field, not to the animator's own 350 ms.
            // Example: duration 350 and value 0.5 give a play time of 175 ms.
            long time = (long) (duration * value);
            // A seek is skipped until setCoordinates has supplied a values holder, because the
            // animator would have nothing to evaluate.
            if ((this.animator.getValues() == null || this.animator.getValues().length <= 0)) {
                return this;
            }
            this.animator.setCurrentPlayTime(time);
            return this;
        }
        return this;
    }

    /**
     * 设置坐标并更新动画的属性值
     *
     * @param start 起始坐标
     * @param end   结束坐标
     * @return 返回设置参数后的动画器实例
     */
    @NonNull
    public CoordinateAnimator setCoordinates(int start, int end) {
        if (this.animator == null) {
            return this;
        }
        // The holder is rebuilt only when a coordinate differs, so repeated calls with the same
        // pair leave the animator as it is.
        if (isChanged(start, end)) {
            this.startCoordinate = start;
            this.endCoordinate = end;

            PropertyValuesHolder valuesHolder = createHolder();
            this.animator.setValues(valuesHolder);
        }
        return this;

    }
}
