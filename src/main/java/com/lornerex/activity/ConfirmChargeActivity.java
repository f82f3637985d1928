package com.lornerex.activity;

/**
 * The charge reminder. Only the key of its don't-remind flag is part of this app.
 */
public class ConfirmChargeActivity {
    public static final String DONT_REMIND_KEY = "dont_remind";
}
