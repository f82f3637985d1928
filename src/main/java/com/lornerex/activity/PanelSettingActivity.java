package com.lornerex.activity;

import android.app.Activity;

/**
 * The panel settings screen that SettingActivity opens; it shows its title.
 */
public class PanelSettingActivity extends Activity {
}
