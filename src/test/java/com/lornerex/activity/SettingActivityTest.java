/*
 * Checks SettingActivity's navigation, the ad and store button shown to unpaid users, and the
 * two-step uninstall. mIsPremium is a static that every test shares, so the @After hook sets it
 * back to false after each test. A test that needs a paid user sets it before starting the
 * activity.
 */
package com.lornerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cosy.app.tool.home.Touch.Assistive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void unpaid() {
        // Without this reset, a paid-user test would carry over into later tests in the same
        // process and hide their ad.
        MainActivity.mIsPremium = false;
    }

    @Test
    public void rowsOpenTheirScreensWithTheSlideTransition() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ShadowActivity shadow = shadowOf(settings);
        // rows and screens pair by index, as the loop below relies on.
        int[] rows = {R.id.bt_panel_setting_container, R.id.bt_display_setting_container,
                R.id.bt_gesture_setting_container};
        Class<?>[] screens = {PanelSettingActivity.class, DisplaySettingActivity.class,
                GestureSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // Only the enter animation is checked; slide_in_left is the one ActivityAnim.slideIn
            // uses.
            assertEquals(android.R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        }
        // Opening a sub-screen must leave the settings screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void backRowAndBackKeyCloseWithTheSlideOut() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_layout_back_container).performClick();
        assertTrue(settings.isFinishing());
        // slide_out_right is ActivityAnim.slideOut's exit animation. A new activity is used for
        // the back key because the first one is already finishing.
        assertEquals(android.R.anim.slide_out_right, shadowOf(settings).getPendingTransitionExitAnimationResourceId());

        settings = Robolectric.setupActivity(SettingActivity.class);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(android.R.anim.slide_out_right, shadowOf(settings).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void unpaidUserSeesTheAdAndTheNewAppsButtonThatOpensTheStorePage() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // mIsPremium is false here, either from its initial value or from the @After reset, so the
        // ad slot and the store button must both be visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ads_native).getVisibility());
        View newApps = settings.findViewById(R.id.bt_new_app);
        assertEquals(View.VISIBLE, newApps.getVisibility());
        newApps.performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected store link is built the same way as in MainActivity.newApps, by appending
        // the package name.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), store.getData());
    }

    @Test
    public void premiumUserSeesNoAdAndNoNewAppsButton() {
        // Set before the activity is created so that its setup sees a paid user.
        MainActivity.mIsPremium = true;
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.ads_native).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.bt_new_app).getVisibility());
    }

    @Test
    public void uninstallAsksFirstThenOpensTheSystemPromptOnlyOnConfirm() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.bt_uninstall_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal and any work the click posted finish before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancel must start nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // A second dialog is opened because Cancel dismissed the first.
        settings.findViewById(R.id.bt_uninstall_container).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent uninstall = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Confirming leads to the platform's uninstall prompt for this package: ACTION_DELETE on a
        // package: URI.
        assertEquals(Uri.parse("package:" + settings.getPackageName()), uninstall.getData());
    }
}
