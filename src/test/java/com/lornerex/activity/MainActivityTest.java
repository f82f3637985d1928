/*
 * Checks that MainActivity is the package's only launcher entry and that each of its three buttons
 * starts the matching screen.
 */
package com.lornerex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cosy.app.tool.home.Touch.Assistive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainWhichLeadsToTheThreeScreens() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // The launcher query is limited to this package, so exactly one match must be found, and
        // it must be MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(main.getPackageName());
        List<ResolveInfo> found = main.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        // buttons and screens are parallel arrays paired by index, so both must keep the same
        // length and order.
        int[] buttons = {R.id.bt_settings, R.id.bt_fast_charge, R.id.bt_screenshot};
        Class<?>[] screens = {SettingActivity.class, SettingChargeActivity.class, ScreenShotActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start and not an earlier one.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
