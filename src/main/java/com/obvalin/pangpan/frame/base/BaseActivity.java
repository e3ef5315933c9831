/*
 * Adds short helpers that forward to findViewById, TextView text, view tags, startActivity and the
 * base class's click binding and progress dialog. checkPermission asks for missing permissions
 * under one request code; the answer comes back later through handlerForLocation, which also hears
 * every onRestart.
 */
package com.obvalin.pangpan.frame.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen helpers on top of BaseFrameActivity: view lookup, text and tag access, navigation and
 * runtime permissions.
 */
public abstract class BaseActivity extends BaseFrameActivity {

    private static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Set to this in onCreate, so it is null before then.
     */
    protected Context mContext;
    /** Told 0 (granted), -1 (denied) after a permission request and 1 on return from another screen. */
    public Handler handlerForLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T F(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T findView(int id) {
        return F(id);
    }

    protected void C(View... views) {
        bindClickListeners(views);
    }

    /**
     * The id must name a TextView or subclass, otherwise the cast throws.
     */
    public void setTextValue(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    protected String getTextValue(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    protected void setTextTagValue(int id, String tag) {
        findViewById(id).setTag(tag);
    }

    protected void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoActivityFinishSelf(Class<?> cls) {
        gotoActivity(cls);
        finish();
    }

    protected void showProgressDialogNewWithContent(String content) {
        showProgressDialogNew(content);
    }

    protected void dismissProgressDialog() {
        dismissProgressDialogNew();
    }

    /** True when all are granted; otherwise asks for the missing ones and returns false. */
    public boolean checkPermission(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for; the answer arrives later in
        // onRequestPermissionsResult, not in this return value.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, or with no handler set, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE || handlerForLocation == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied; one denial
        // is enough, so [granted, denied] sends -1.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        handlerForLocation.sendEmptyMessage(granted ? 0 : -1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, never on its first start.
        if (handlerForLocation != null) {
            handlerForLocation.sendEmptyMessage(1);
        }
    }
}
