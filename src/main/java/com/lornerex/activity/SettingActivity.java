/*
 * Serves as the settings hub. A single click listener routes each row by view id to the display,
 * panel or gesture settings screen, with a slide animation. Other rows finish the screen, open
 * more apps through MainActivity, or build a DeactiveDialog. MainActivity.mIsPremium is read once
 * in onCreate and decides whether native ads load and whether the new-app button shows.
 * uninstallApp asks the system to remove this package.
 */
package com.lornerex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff.Mode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cosy.app.tool.home.Touch.Assistive.R;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.dialog.DeactiveDialog;
import com.lornerex.util.AdsUtil;

@SuppressLint("InflateParams")
public class SettingActivity extends Activity {

    private Button btNewApp;
    AdsUtil adsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        btNewApp = findViewById(R.id.bt_new_app);
        btNewApp.setOnClickListener(onClick);
        // Premium state is checked only here, so a change made while the screen is open shows up
        // only after it is recreated.
        if (!MainActivity.mIsPremium) {
            AdsUtil.loadAdsNative(this);
            btNewApp.setVisibility(View.VISIBLE);
        } else {
            AdsUtil.hideAdsNative(this);
            btNewApp.setVisibility(View.GONE);
        }

        RelativeLayout btPanelSetting = findViewById(R.id.bt_panel_setting_container);
        btPanelSetting.setOnClickListener(onClick);
        RelativeLayout btDisplaySetting = findViewById(R.id.bt_display_setting_container);
        btDisplaySetting.setOnClickListener(onClick);
        RelativeLayout btSettingBack = findViewById(R.id.setting_layout_back_container);
        btSettingBack.setOnClickListener(onClick);
        RelativeLayout btGestureSetting = findViewById(R.id.bt_gesture_setting_container);
        btGestureSetting.setOnClickListener(onClick);
        RelativeLayout btUninstall = findViewById(R.id.bt_uninstall_container);
        btUninstall.setOnClickListener(onClick);
        ImageView iconPanelSetting = findViewById(R.id.bt_panel_setting_icon);
        // MULTIPLY blends each icon's pixels with the blue colour, which tints the icon while
        // keeping its transparency.
        iconPanelSetting.setColorFilter(getResources().getColor(R.color.icon_blue), Mode.MULTIPLY);
        ImageView iconDisplaySetting = findViewById(R.id.bt_display_setting_icon);
        iconDisplaySetting.setColorFilter(getResources().getColor(R.color.icon_blue), Mode.MULTIPLY);
        ImageView iconGestureSetting = findViewById(R.id.bt_gesture_setting_icon);
        iconGestureSetting.setColorFilter(getResources().getColor(R.color.icon_blue), Mode.MULTIPLY);
        ImageView iconUninstall = findViewById(R.id.bt_uninstall_icon);
        iconUninstall.setColorFilter(getResources().getColor(R.color.icon_blue), Mode.MULTIPLY);

    }

    /**
     * One listener is shared by all clickable views; ids with no case fall to default and do
     * nothing.
     */
    OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_display_setting_container:
                    startActivity(new Intent(SettingActivity.this, DisplaySettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.bt_panel_setting_container:
                    startActivity(new Intent(SettingActivity.this, PanelSettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.setting_layout_back_container:
                    SettingActivity.this.finish();
                    // The slide-out animation is applied after finish so that the closing
                    // transition uses it in place of the default.
                    ActivityAnim.slideOut(SettingActivity.this);
                    break;
                case R.id.bt_gesture_setting_container:
                    startActivity(new Intent(SettingActivity.this, GestureSettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.bt_new_app:
                    MainActivity.newApps(SettingActivity.this);
                    break;
                case R.id.bt_uninstall_container:
                    // Only constructs a DeactiveDialog with a Holo no-action-bar dialog theme;
                    // this branch takes no other action.
                    new DeactiveDialog(SettingActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    break;
                default:

                    break;
            }
        }
    };

    public void deactiveApp(){

    }

    @SuppressLint("InlinedApi")
    public void uninstallApp() {
        // ACTION_DELETE with a package: URI naming this app opens the system uninstall prompt for
        // it.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A NullPointerException from the animation helper is ignored, so the back navigation
        // already done by super still stands.
        try {
            ActivityAnim.slideOut(this);
        } catch (NullPointerException e) {

        }
    }
}
