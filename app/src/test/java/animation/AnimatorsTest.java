/*
 * Drives the indicator animators by seeking them to fractions, and checks the holder each one last
 * delivered to the shared listener. The listener keeps only the latest value, so each assertion
 * reads what the preceding seekTo produced, and the asserts rely on that value arriving before
 * seekTo returns. The casts fix which holder type each animator emits, and any other type fails
 * the test.
 */
package animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.holder.Holder;
import app.model.ExtendedIntHolder;
import app.model.IntValueHolder;
import app.model.SwappableIntPairHolder;
import controller.AnimatorHost;

@RunWith(RobolectricTestRunner.class)
public class AnimatorsTest {
    private Holder last;
    private final AnimatorHost.AnimationListener listener = value -> last = value;

    /**
     * Renders the last value as "first,second" so that both coordinates are checked in one
     * assertion.
     */
    private String pair() {
        SwappableIntPairHolder pair = (SwappableIntPairHolder) last;
        return pair.getFirst() + "," + pair.getSecond();
    }

    @Test
    public void slideAndSwapMoveBetweenCoordinates() {
        CoordinateAnimator slide = new CoordinateAnimator(listener).setCoordinates(0, 100);
        slide.seekTo(0.5f);
        // Halfway from 0 to 100 gives 50, matching a straight line.
        assertEquals(50, ((IntValueHolder) last).getValue());
        slide.seekTo(1f);
        assertEquals(100, ((IntValueHolder) last).getValue());

        ReverseCoordinateAnimator swap = new ReverseCoordinateAnimator(listener).setCoordinates(0, 100);
        swap.seekTo(0.25f);
        // A straight line would give 25,75 at a quarter, so the asserted 14,85 shows the swap
        // moving along a curve; both ends still cross to 100,0.
        assertEquals("14,85", pair());
        swap.seekTo(1f);
        assertEquals("100,0", pair());
    }

    @Test
    public void wormStretchesThenFollows() {
        // dots at 0 and 100 with radius 10: the head moves first, the tail in the second half
        SetAnimator worm = new SetAnimator(listener).setPosition(0, 100, 10, false);
        worm.seekTo(0.5f);
        assertEquals("90,10", pair());
        worm.seekTo(1f);
        // At the end, the pair spans the target dot's edges: 100 − 10 = 90 and 100 + 10 = 110.
        assertEquals("90,110", pair());

        // With the reverse flag and a move from 100 to 0, the end is the target dot's edges, 0 −
        // 10 and 0 + 10.
        new SetAnimator(listener).setPosition(100, 0, 10, true).seekTo(1f);
        assertEquals("-10,10", pair());

        // the thin worm also shrinks to the radius and grows back to the diameter
        PulseAnimator pulse = new PulseAnimator(listener).withDuration(1000);
        pulse.setPosition(0, 100, 10, false);
        pulse.seekTo(0.5f);
        ExtendedIntHolder thin = (ExtendedIntHolder) last;
        // The third value is 10 at the middle, the radius, and 20 at the end, the diameter of a
        // dot of radius 10.
        assertEquals("59,40,10", thin.getFirst() + "," + thin.getSecond() + "," + thin.getValue());
        pulse.seekTo(1f);
        assertEquals("90,110,20", thin.getFirst() + "," + thin.getSecond() + "," + thin.getValue());
    }
}
