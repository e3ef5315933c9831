/*
 * Registers each screen with ActivityManager in onCreate and removes it in onDestroy.
 * setContentView is overridden so initView and then initData run right after the layout is set.
 * One progress dialog is made on first use, reused after, and dismissed before the activity is
 * destroyed.
 */
package com.obvalin.pangpan.frame.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/**
 * Base of every screen: setContentView(layout) runs initView() and then initData(); clicks on the
 * views bound here go to processClick(View).
 */
public abstract class BaseFrameActivity extends AppCompatActivity implements View.OnClickListener {

    protected TitleViewContraller titleViewContraller;
    protected Handler handler;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler made with no looper binds to the calling thread, here the main thread.
        handler = new Handler();
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // initView runs after the layout exists so its lookups find views; every setContentView
        // call runs both init methods again.
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected void bindClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void showProgressDialogNew() {
        showProgressDialogNew("加载中...");
    }

    public void showProgressDialogNew(String message) {
        // Nothing is shown once the activity is finishing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // Made once and kept; later calls only change the message, so a second call while showing
        // just updates the text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialogNew() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        dismissProgressDialogNew();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
