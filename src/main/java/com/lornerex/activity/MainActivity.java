package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cosy.app.tool.home.Touch.Assistive.R;

/**
 * The launcher screen: one button for each of the app's screens.
 */
public class MainActivity extends Activity {

    /**
     * The purchase flag. Nothing in the app sets it, so every user counts as unpaid.
     */
    public static boolean mIsPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.bt_settings).setOnClickListener(onClick);
        findViewById(R.id.bt_fast_charge).setOnClickListener(onClick);
        findViewById(R.id.bt_screenshot).setOnClickListener(onClick);
    }

    OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_settings:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
                case R.id.bt_fast_charge:
                    startActivity(new Intent(MainActivity.this, SettingChargeActivity.class));
                    break;
                case R.id.bt_screenshot:
                    startActivity(new Intent(MainActivity.this, ScreenShotActivity.class));
                    break;
            }
        }
    };

    /**
     * Opens this app's page in the store.
     */
    public static void newApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
