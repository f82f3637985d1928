/*
 * Shows one fast-charge toggle backed by the FAST_CHARGE preference, which defaults to true. The
 * checkbox and both labels follow that value. Each tap on the row or on the checkbox container
 * flips the box, saves the new state at once and enables or greys out the labels. When the screen
 * finishes with the box unchecked, ConfirmChargeActivity.DONT_REMIND_KEY is set to false.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cosy.app.tool.home.Touch.Assistive.R;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.database.SharedPreferenceUtils;

public class SettingChargeActivity extends Activity {
    private static final String TAG = SettingActivity.class.getName();
    private SharedPreferenceUtils sharedPreferenceUtils;
    public static String FAST_CHARGE = "fast_charge";
    private boolean isFastCharge;
    private boolean isCharging = true;
    private CheckBox cbFastCharge;
    private TextView tvFastChargeFirst, tvFastChargeSecond;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be loaded before initData, which reads FAST_CHARGE from them; initData
        // in turn runs before initLayout, which uses the value read.
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this);
        setContentView(R.layout.setting_charge_activity);
        initData();
        initLayout();
    }

    private void initData() {
        this.isFastCharge = sharedPreferenceUtils.getBoolean(FAST_CHARGE, true);
    }
    public void initLayout() {
        ImageButton ibBack = findViewById(R.id.activity_setting_lockscreen_bt_up);
        ibBack.setOnClickListener(onClickListener);
        RelativeLayout fast_charge = findViewById(R.id.activity_setting_lockscreen_container);
        fast_charge.setOnClickListener(onClickListener);
        FrameLayout fastChargeIcon = findViewById(R.id.activity_setting_lockscreen_checkbox_container);
        fastChargeIcon.setOnClickListener(onClickListener);
        tvFastChargeFirst = findViewById(R.id.activity_setting_lockscreen_tv_first);
        tvFastChargeSecond = findViewById(R.id.activity_setting_lockscreen_tv_second);
        cbFastCharge = findViewById(R.id.activity_setting_lockscreen_checkbox);
        cbFastCharge.setChecked(isFastCharge);
        // Greys out the labels on open when fast charge is off, so the layout matches the stored
        // value.
        setViewFastChargeEnable(isFastCharge);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_setting_lockscreen_bt_up:
                    finish();
                    ActivityAnim.fadeOut(SettingChargeActivity.this);
                    break;
                case R.id.activity_setting_lockscreen_container:
                // The row and the checkbox container both toggle the setting, so tapping either
                // one has the same effect.
                case R.id.activity_setting_lockscreen_checkbox_container:
                    cbFastCharge.setChecked(!cbFastCharge.isChecked());
                    // The checkbox is read after being flipped, so the saved value is always the
                    // new state.
                    sharedPreferenceUtils.setBoolean(FAST_CHARGE, cbFastCharge.isChecked());
                    setViewFastChargeEnable(cbFastCharge.isChecked());
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setViewFastChargeEnable(boolean enable){
        tvFastChargeFirst.setEnabled(enable);
        tvFastChargeSecond.setEnabled(enable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityAnim.fadeOut(this);
    }

    /**
     * Runs on every exit path here: the up button and super.onBackPressed both end in finish. The
     * null check covers a finish that happens before initLayout has found the checkbox.
     */
    @Override
    public void finish() {
        Log.d("TEST","finish");
        // Only an unchecked box writes the key; with fast charge on, whatever value it held is
        // left as it was.
        if (cbFastCharge != null && !cbFastCharge.isChecked()) {
            sharedPreferenceUtils.setBoolean(ConfirmChargeActivity.DONT_REMIND_KEY,false);
        }
        super.finish();
    }
}
