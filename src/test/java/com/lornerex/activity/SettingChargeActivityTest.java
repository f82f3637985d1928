/*
 * Checks SettingChargeActivity's fast-charge switch. It must start on, and both the row and the
 * checkbox frame must flip and store it. Leaving the screen must clear the charge reminder's
 * don't-remind flag only when fast charge is off.
 */
package com.lornerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.cosy.app.tool.home.Touch.Assistive.R;
import com.lornerex.database.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingChargeActivityTest {

    /**
     * Checks that the checkbox, the stored value and the enabled state of both labels all agree.
     */
    private static void assertFastCharge(Activity screen, boolean on) {
        assertEquals(on, ((CheckBox) screen.findViewById(R.id.activity_setting_lockscreen_checkbox)).isChecked());
        // The default is !on, so this passes only if a value was really stored, not merely because
        // the key is missing.
        assertEquals(on, SharedPreferenceUtils.getInstance(screen).getBoolean(SettingChargeActivity.FAST_CHARGE, !on));
        assertEquals(on, screen.findViewById(R.id.activity_setting_lockscreen_tv_first).isEnabled());
        assertEquals(on, screen.findViewById(R.id.activity_setting_lockscreen_tv_second).isEnabled());
    }

    @Test
    public void fastChargeIsOnUntilChangedAndRowAndFrameToggleAndSaveIt() {
        SettingChargeActivity screen = Robolectric.setupActivity(SettingChargeActivity.class);
        assertTrue(((CheckBox) screen.findViewById(R.id.activity_setting_lockscreen_checkbox)).isChecked());
        screen.findViewById(R.id.activity_setting_lockscreen_container).performClick();
        assertFastCharge(screen, false);
        // A newly created screen that also reads false shows the value persisted beyond the first
        // activity.
        assertFastCharge(Robolectric.setupActivity(SettingChargeActivity.class), false);
        screen.findViewById(R.id.activity_setting_lockscreen_checkbox_container).performClick();
        assertFastCharge(screen, true);
    }

    @Test
    public void leavingWithFastChargeOffClearsTheDontRemindFlagAndWithItOnKeepsIt() {
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(Robolectric.setupActivity(MainActivity.class));
        // The flag is set through another activity's context; both read the same default
        // preferences.
        preferences.setBoolean(ConfirmChargeActivity.DONT_REMIND_KEY, true);
        SettingChargeActivity screen = Robolectric.setupActivity(SettingChargeActivity.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Fast charge is on by default, so backing out keeps the flag.
        assertTrue(preferences.getBoolean(ConfirmChargeActivity.DONT_REMIND_KEY, false));

        screen = Robolectric.setupActivity(SettingChargeActivity.class);
        screen.findViewById(R.id.activity_setting_lockscreen_container).performClick();
        // Fast charge is turned off first, then the up button leaves the screen. The flag must be
        // stored as false, because a removed key would read the default true and fail.
        screen.findViewById(R.id.activity_setting_lockscreen_bt_up).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(preferences.getBoolean(ConfirmChargeActivity.DONT_REMIND_KEY, true));
    }
}
