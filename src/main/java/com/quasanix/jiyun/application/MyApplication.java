package com.quasanix.jiyun.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the live activities (BaseActivity adds itself when created and removes
 * itself when destroyed), so that a screen can be finished from elsewhere by its class.
 */
public class MyApplication extends Application {

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every live activity of the given class; each removes itself when destroyed.
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
