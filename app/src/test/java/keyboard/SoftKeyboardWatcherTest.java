/*
 * Checks that SoftKeyboardWatcher calls its listener once when the keyboard shows and once when it
 * hides, and no more after detach. The test view reports a visible frame that leaves out covered
 * pixels at the bottom of the root view. Each dispatchOnGlobalLayout lets the watcher measure that
 * frame again.
 */
package keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardWatcherTest {
    /**
     * Pixels hidden by the keyboard; 0 until the test sets it.
     */
    private int covered;

    @Test
    public void reportsShowAndHideOnceEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the visible frame leaves out the part of the window that the keyboard covers
        View content = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, getRootView().getWidth(), getRootView().getHeight() - covered);
            }
        };
        activity.setContentView(content);
        float density = activity.getResources().getDisplayMetrics().density;
        List<Boolean> calls = new ArrayList<>();
        SoftKeyboardWatcher.OnKeyboardChangeListener listener = calls::add;
        SoftKeyboardWatcher.attach(activity, listener);

        // With nothing covered, the first layout reports false.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Multiplying by density turns dp into pixels, so the test acts the same on any screen
        // density.
        covered = (int) (250 * density);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // A second layout with the same cover gives no further call.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // 150 dp of cover is already reported as hidden.
        covered = (int) (150 * density);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(false, true, false), calls);

        SoftKeyboardWatcher.detach(listener);
        covered = (int) (250 * density);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // After detach, covering 250 dp again reaches no listener.
        assertEquals(3, calls.size());
    }
}
