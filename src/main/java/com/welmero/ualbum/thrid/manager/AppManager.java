package com.welmero.ualbum.thrid.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welmero.ualbum.thrid.service.MainService_;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's open screens: screens add themselves, and the app finishes the top one,
 * a given one, or all of them. The stack is static, so getInstance() and the injected bean
 * share it. Screens that already finished are dropped before the top is looked up.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppManager {

    private static final List<Activity> activityStack = new ArrayList<Activity>();
    private static AppManager instance;

    AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** Puts the screen on top of the stack (moving it there if it is already in it). */
    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }

    /** The top screen that is still open, or null. */
    public Activity currentActivity() {
        synchronized (activityStack) {
            removeFinished();
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    /** Finishes the top screen. */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /** Finishes the given screen and takes it off the stack. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every screen on the stack. */
    public void finishAllActivity() {
        List<Activity> activities;
        synchronized (activityStack) {
            activities = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Leaves the app: every screen is finished and the background service stopped. */
    public void appExit(Context context) {
        finishAllActivity();
        if (context != null) {
            context.stopService(new Intent(context, MainService_.class));
        }
    }

    private static void removeFinished() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.isFinishing() || activity.isDestroyed()) {
                activityStack.remove(i);
            }
        }
    }
}
