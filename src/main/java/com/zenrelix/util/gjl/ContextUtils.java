/*
 * Walks up at most two levels of an activity's parent chain and returns the first HomeActivity
 * found, or the given activity itself.
 */
package com.zenrelix.util.gjl;

import android.app.Activity;

import com.zenrelix.wuye.activity.HomeActivity;

public class ContextUtils {
    public static Activity getTrueContext(Activity context) {
        Activity activity = context;
        Activity parentActivity = activity.getParent();
        if (parentActivity instanceof HomeActivity) {
            activity = parentActivity;
        } else if (parentActivity != null) {
            Activity parentParentActivity = parentActivity.getParent();
            if (parentParentActivity instanceof HomeActivity) {
                activity = parentParentActivity;
            }
        }
        return activity;
    }

}
