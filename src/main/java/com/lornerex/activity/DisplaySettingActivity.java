package com.lornerex.activity;

import android.app.Activity;

/**
 * The display settings screen that SettingActivity opens; it shows its title.
 */
public class DisplaySettingActivity extends Activity {
}
