/*
 * Keeps a process-wide list of open activities so they can all be finished at once. Activities
 * register with push and take themselves out with remove when they close, and finishAll calls
 * finish on every activity still registered.
 */
package app.support;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 存入一个Activity
     */
    public static void push(Activity activity) {
        getActivities().add(activity);
    }
    public static void finishAll(){
        try {
            if (getActivities() != null) {
                AppUtils.logDebug("AppActStackCtrl", " stack size = " + activities.size());
                for (Activity aty : getActivities()) {
                    aty.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static List<Activity> getActivities() {
        return activities;
    }

    /**
     * activity 主动关闭的时候需要移除自己
     */
    public static void remove(Activity activity) {
        try {
            if (ActivityStack.activities != null) {

                boolean removed;
                removed = ActivityStack.activities.remove(activity);
                // List.remove deletes only the first match, so it repeats until nothing more is
                // removed, which clears an activity that was pushed more than once.
                while (removed) {
                    removed = ActivityStack.activities.remove(activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
