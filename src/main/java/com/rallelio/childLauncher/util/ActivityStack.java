/*
 * Keeps one static, process-wide list of registered activities so that finishAll can close all of
 * them at once; activities register with addActivity and leave with removeActivity.
 */
package com.rallelio.childLauncher.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities registered here can be finished all at once.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy so the loop is not disturbed if finishing an activity changes the
        // list, for example through removeActivity.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
