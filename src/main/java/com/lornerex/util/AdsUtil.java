package com.lornerex.util;

import android.app.Activity;
import android.view.View;

import com.cosy.app.tool.home.Touch.Assistive.R;

/**
 * Stand-in for the ad network, which can't be had here: the native ad is a plain placeholder
 * slot (ads_native in setting_activity) that is shown or hidden.
 */
public class AdsUtil {

    public static void loadAdsNative(Activity activity) {
        activity.findViewById(R.id.ads_native).setVisibility(View.VISIBLE);
    }

    public static void hideAdsNative(Activity activity) {
        activity.findViewById(R.id.ads_native).setVisibility(View.GONE);
    }
}
