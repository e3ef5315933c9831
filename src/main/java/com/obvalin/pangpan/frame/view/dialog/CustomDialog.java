/*
 * A dialog whose content is inflated from custom_dialog_layout, with a title, a content area and a
 * row of buttons. The constructors only pass through to Dialog; init(context) must be called
 * before setTitleSize or addButton, because it inflates the layout, sets it as content and looks
 * up the views those methods use. setTitle can run before or after init, since init applies the
 * stored title.
 */
package com.obvalin.pangpan.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;

public class CustomDialog extends Dialog {

    private Context mContext;
    private View mMainView;

    private TextView mTitleView;
    private LinearLayout mContentContainer;
    private String mTitle;
    private int mCustomLayoutId;
    private LinearLayout mBtnContainer;
    private LinearLayout.LayoutParams mBtnLayoutparam;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A second call inflates a fresh layout and replaces the content, so buttons added earlier are
     * dropped.
     */
    public void init(Context context) {
        mContext = context;
        mCustomLayoutId = R.layout.custom_dialog_layout;
        mMainView = LayoutInflater.from(mContext).inflate(mCustomLayoutId, null);
        setContentView(mMainView);
        mTitleView = (TextView) mMainView.findViewById(R.id.custom_view_title);
        mTitleView.setText(mTitle);
        mContentContainer = (LinearLayout) mMainView.findViewById(R.id.content_container);

        mBtnContainer = (LinearLayout) mMainView.findViewById(R.id.btn_ll);

        // Width 0 with weight 1 lets a horizontal container give each button an equal share: with
        // three buttons, each takes a third of the row.
        mBtnLayoutparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBtnLayoutparam.weight = 1;
        mBtnLayoutparam.gravity = Gravity.CENTER;
    }

    public CustomDialog setTitle(String title) {
        // Stored for init when it has not run yet; shown at once when it has.
        this.mTitle = title;
        if (mTitleView != null) mTitleView.setText(title);
        return this;
    }

    public CustomDialog setTitleSize(float size) {
        // mTitleView is null until init runs, so this must follow init.
        mTitleView.setTextSize(size);
        return this;
    }

    /**
     * All buttons share one params object; the title argument is the created view's text.
     */
    public CustomDialog addButton(String title) {
        // mContext and mBtnContainer are set only in init, so calling addButton before init fails.
        // Each button is a plain TextView with no click listener.
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setLayoutParams(mBtnLayoutparam);
        mBtnContainer.addView(tv);
        return this;
    }

}
