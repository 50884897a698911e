/*
 * Animates two integers in opposite directions on one 350 ms ValueAnimator, one from start to end
 * and the other from end to start. Both are delivered each frame in one reused
 * SwappableIntPairHolder. setCoordinates needs the inherited animator to exist already and
 * installs the two named values holders. seekTo then scrubs by fraction, which runs the update
 * callback.
 */
package animation;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import app.model.SwappableIntPairHolder;
import controller.AnimatorHost;

public class ReverseCoordinateAnimator extends AnimatorBase<ValueAnimator> {
    /**
     * The -1 starting values make the first setCoordinates call with any other pair count as a
     * change.
     */
    private int startCoordinate = -1;
    private int endCoordinate = -1;
    /**
     * Reused for every frame, so listeners see the same pair object on each update.
     */
    private SwappableIntPairHolder pair = new SwappableIntPairHolder();

    public ReverseCoordinateAnimator(@NonNull AnimatorHost.AnimationListener listener) {
        super(listener);
    }

    /**
     * 创建动画属性容器
     *
     * @param propertyName 动画属性名称
     * @param startValue   起始值
     * @param endValue     结束值
     */
    private PropertyValuesHolder createHolder(String propertyName, int startValue, int endValue) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, startValue, endValue);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    /**
     * 检查坐标是否变化
     *
     * @param newStart 新的起始坐标
     * @param newEnd   新的结束坐标
     * @return 如果坐标有变化则返回true，否则返回false
     */
    private boolean isChanged(int newStart, int newEnd) {
        if (startCoordinate != newStart) {
            return true;
        }
        if (endCoordinate != newEnd) {
            return true;
        }
        return false;
    }

    /**
     * 动画值更新回调
     *
     * @param animation 动画实例
     */
    private void onCoordinateUpdate(@NonNull ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue("ANIMATION_COORDINATE");
        // Both properties share one fraction, so they mirror each other. Example: with
        // setCoordinates(0, 100), when the first reads 30 the second reads about 70; the two
        // always sum to about start + end.
        int reverseValue = (int) animation.getAnimatedValue("ANIMATION_COORDINATE_REVERSE");
        pair.setFirst(value);
        pair.setSecond(reverseValue);
        if (listener != null) {
            listener.onValueChanged(pair);
        }
    }

    /**
     * 创建动画器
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
    public ReverseCoordinateAnimator seekTo(float value) {
        if (this.animator != null) {
            // The fraction is taken from the `duration` field. Example: duration 350 and value 1
            // seek to 350 ms, the end of both properties.
            long time = (long) (duration * value);
            // A seek is skipped until setCoordinates has installed the values holders.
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
     * @return 返回设置坐标后的ReverseCoordinateAnimator实例
     */
    @NonNull
    public ReverseCoordinateAnimator setCoordinates(int start, int end) {
        if (this.animator == null) {
            return this;
        }
        if (isChanged(start, end)) {
            this.startCoordinate = start;
            this.endCoordinate = end;

            PropertyValuesHolder valuesHolder = createHolder("ANIMATION_COORDINATE", start, end);
            // Swapping the arguments makes the second property run the same path backwards.
            PropertyValuesHolder reverseValuesHolder = createHolder("ANIMATION_COORDINATE_REVERSE", end, start);
            this.animator.setValues(valuesHolder, reverseValuesHolder);
        }
        return this;
    }
}
