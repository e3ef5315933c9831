package com.jaldebex.huiranyun;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that outlive a logout (which clears the "jaldebex" file).
 */
public class MyPreferences {

    private static MyPreferences instance;
    private final SharedPreferences sp;

    private MyPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static synchronized MyPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreferences(context);
        }
        return instance;
    }

    public boolean hasAgreePrivacyAgreement() {
        return sp.getBoolean("agreePrivacyAgreement", false);
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        sp.edit().putBoolean("agreePrivacyAgreement", agree).apply();
    }
}
