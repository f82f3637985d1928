/*
 * Uninstall confirmation whose constructor sets the title, the message and both buttons and then
 * shows itself, so constructing one is enough to display it.
 */
package com.lornerex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cosy.app.tool.home.Touch.Assistive.R;
import com.lornerex.activity.SettingActivity;

/**
 * Asks before uninstalling: the app is deactivated first. Shows itself when made.
 */
public class DeactiveDialog extends AlertDialog {

    public DeactiveDialog(final Context context, int theme) {
        super(context, theme);
        setTitle(R.string.uninstall);
        setMessage(context.getString(R.string.deactivate_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This cast means the dialog must be built with a SettingActivity as its context;
                // any other context throws ClassCastException when OK is pressed.
                SettingActivity activity = (SettingActivity) context;
                activity.deactiveApp();
                activity.uninstallApp();
            }
        });
        // With a null listener, Cancel only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        show();
    }
}
