/*
 * Wraps the separate "preferences" SharedPreferences file, which holds only the privacy consent
 * flag and defaults to false until it is set.
 */
package com.jaldebex.huiranyun;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that outlive a logout (which clears the "jaldebex" file).
 */
public class MyPreferences {

    private final SharedPreferences sp;

    private MyPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        // Each call creates a new wrapper. They all read the same file through the application
        // context.
        return new MyPreferences(context);
    }

    public boolean hasAgreePrivacyAgreement() {
        return sp.getBoolean("agreePrivacyAgreement", false);
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        sp.edit().putBoolean("agreePrivacyAgreement", agree).apply();
    }
}
