package com.lornerex.activity;

import android.app.Activity;

/**
 * The gesture settings screen that SettingActivity opens; it shows its title.
 */
public class GestureSettingActivity extends Activity {
}
