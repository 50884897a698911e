/*
 * Detects whether the soft keyboard is shown in an Activity by comparing the root view height with
 * the visible display frame on every global layout pass. attach creates one watcher per listener
 * and keeps it in a static map, replacing and unregistering any earlier watcher for the same
 * listener. detach removes the layout observer and the map entry. The listener hears the first
 * measured state and after that only real changes.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

/**
 * 监听软键盘的显示和隐藏
 * 应用于Activity,根据发现主Layout的大小变化来判断的
 *
 */

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    //每个监听器对应一个观察者
    private static HashMap<OnKeyboardChangeListener, SoftKeyboardWatcher> helpers = new HashMap<>();
    //缓存上一次的状态，以做防重复处理
    private Boolean lastVisible = null;
    //density，用来换算dp和pix
    private float density = 1.0f;
    private OnKeyboardChangeListener listener;
    //主内容层
    private View contentView;

    private SoftKeyboardWatcher(Activity context, OnKeyboardChangeListener listener) {
        this.listener = listener;
        // Watches the first child of the Activity's content frame, so setContentView must already
        // have run.
        contentView = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        density = context.getResources().getDisplayMetrics().density;
    }

    public static void attach(Activity context, OnKeyboardChangeListener listener) {
        // Detaching first keeps a listener from ending up with two observers on repeated attach
        // calls.
        detach(listener);
        helpers.put(listener, new SoftKeyboardWatcher(context, listener));
    }

    public static void detach(OnKeyboardChangeListener listener) {
        if (helpers.containsKey(listener)) {
            SoftKeyboardWatcher helper = helpers.get(listener);
            helper.unregister();
            helpers.remove(listener);
        }
    }

    private void unregister() {
        // Clearing the listener makes any layout pass still in flight skip the callback.
        listener = null;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        contentView.getWindowVisibleDisplayFrame(r);
        // Example: a 2000px root view and a visible frame of 1200px give 800px covered. At density
        // 2.75 that is about 291dp, which is over 200, so the keyboard counts as shown.
        int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);

        //被遮挡的高度超过200dp视为键盘显示
        boolean isVisible = heightDiff / density > 200;
        // A null lastVisible makes the first pass always report; after that, only a flip between
        // states calls back.
        if (listener != null && (lastVisible == null || isVisible != lastVisible)) {
            lastVisible = isVisible;
            listener.onVisibilityChanged(isVisible);
        }
    }

    //提供一个监听回调接口
    public interface OnKeyboardChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
