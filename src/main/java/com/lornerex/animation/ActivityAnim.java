/*
 * Three fixed enter/exit pairs from the platform's own animation resources, each applied to the
 * given activity through overridePendingTransition.
 */
package com.lornerex.animation;

import android.app.Activity;

/**
 * Screen transitions, called right after startActivity or finish.
 */
public class ActivityAnim {

    /**
     * The new screen slides in from the left while the old one fades away.
     */
    public static void slideIn(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void slideOut(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void fadeOut(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
