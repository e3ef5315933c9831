/*
 * Drives a title bar with left, center and right areas: the constructor looks up every child view
 * once by id, and chainable setters then fill in text, icons, colors and click handlers, each
 * returning this. Setting text or a right icon also makes that view visible. By default the left
 * area finishes the hosting activity and the bar takes the app_theme color; later calls to
 * setLeftClick or setBackgroundColor replace these. Icons are loaded through Picasso from a path
 * or a resource id, except the center-right icon.
 */
package com.obvalin.pangpan.frame.view.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.base.BaseFrameActivity;
import com.squareup.picasso.Picasso;

public class TitleViewContraller {

    /**
     * Root title view; every child lookup and the background color go through it.
     */
    private View mTitleView;
    /**
     * Used for resources and Picasso, and cast to the activity that the default left click
     * finishes.
     */
    private Context mContext;
    private ImageView mLeftIcon;
    private ImageView mRightIcon1;
    private ImageView mRightIcon2;
    private TextView mLeftTv;
    private TextView mCenterTv;
    private TextView mSubTitle;
    private TextView mRightTv;

    private LinearLayout mLeftContainer;
    private LinearLayout mCenterContainer;
    private LinearLayout mRightContainer;

    private ImageView mCenterRightIcon;

    /**
     * titleView must contain every id looked up in init, because those lookups and the left
     * container's listener happen here.
     */
    public TitleViewContraller(View titleView, Context context) {
        mContext = context;
        mTitleView = titleView;
        init();
    }

    private void init() {
        mLeftIcon = (ImageView) mTitleView.findViewById(R.id.left_icon);
        mRightIcon1 = (ImageView) mTitleView.findViewById(R.id.right_icon1);
        mRightIcon2 = (ImageView) mTitleView.findViewById(R.id.right_icon2);
        mLeftTv = (TextView) mTitleView.findViewById(R.id.left_tv);
        mCenterTv = (TextView) mTitleView.findViewById(R.id.center_tv);
        mSubTitle = (TextView) mTitleView.findViewById(R.id.sub_title);
        mRightTv = (TextView) mTitleView.findViewById(R.id.right_tv);

        mLeftContainer = (LinearLayout) mTitleView.findViewById(R.id.left_container);
        mCenterContainer = (LinearLayout) mTitleView.findViewById(R.id.center_container);
        mRightContainer = (LinearLayout) mTitleView.findViewById(R.id.right_container);
        
        mCenterRightIcon = (ImageView) mTitleView.findViewById(R.id.center_right_icon);

        // mContext must be a BaseFrameActivity; any other Context fails with ClassCastException at
        // the first click, not here.
        mLeftContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseFrameActivity) mContext).finish();
            }
        });

        // Default background; calling setBackgroundColor after construction overrides it.
        setBackgroundColor(R.color.app_theme);
    }

    /**
     * Unlike the int overload, this leaves visibility as it is, so an icon hidden by
     * setLeftIconSrc(0) stays hidden.
     */
    public TitleViewContraller setLeftIconSrc(String path) {
        Picasso.with(mContext).load(path).into(mLeftIcon);
        return this;
    }

    /**
     * resId 0 hides the icon instead of loading it; any other id shows it again, so this overload
     * can toggle the icon.
     */
    public TitleViewContraller setLeftIconSrc(int resId) {
        if (resId == 0) {
            mLeftIcon.setVisibility(View.GONE);
        } else {
            mLeftIcon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(resId).into(mLeftIcon);
        }
        return this;
    }

    public TitleViewContraller setLeftTvText(String str) {
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setText(str);
        return this;
    }

    public TitleViewContraller setSubTitleTvText(String str) {
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(str);
        return this;
    }

    /**
     * Takes a color resource id, not a color value; getResources().getColor turns it into an ARGB
     * int.
     */
    public TitleViewContraller setSubTitleTvTextColor(int colorResId) {
        int color = mContext.getResources().getColor(colorResId);
        mSubTitle.setTextColor(color);
        return this;
    }

    public TitleViewContraller setCenterTvText(String str) {
        mCenterTv.setVisibility(View.VISIBLE);
        mCenterTv.setText(str);
        return this;
    }

    public TitleViewContraller setRightTvText(String str) {
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(str);
        return this;
    }

    public TitleViewContraller setRight1IconSrc(String path) {
        mRightIcon1.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(path).into(mRightIcon1);
        return this;
    }

    public TitleViewContraller setRight2IconSrc(String path) {
        mRightIcon2.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(path).into(mRightIcon2);
        return this;
    }

    public TitleViewContraller setRight1IconSrc(int resId) {
        mRightIcon1.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(resId).into(mRightIcon1);
        return this;
    }

    public TitleViewContraller setRight2IconSrc(int resId) {
        mRightIcon2.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(resId).into(mRightIcon2);
        return this;
    }

    /**
     * The listener goes on the icon itself, while setRightClick sets one on the whole right
     * container; both can be set.
     */
    public TitleViewContraller setRight1Click(View.OnClickListener listener) {
        mRightIcon1.setOnClickListener(listener);
        return this;
    }

    public TitleViewContraller setRight2Click(View.OnClickListener listener) {
        mRightIcon2.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces the listener set in init, so the left area no longer finishes the activity unless
     * the new listener does so.
     */
    public TitleViewContraller setLeftClick(View.OnClickListener listener) {
        mLeftContainer.setOnClickListener(listener);
        return this;
    }

    public TitleViewContraller setCenterClick(View.OnClickListener listener) {
        mCenterContainer.setOnClickListener(listener);
        return this;
    }

    public TitleViewContraller setRightClick(View.OnClickListener listener) {
        mRightContainer.setOnClickListener(listener);
        return this;
    }

    public TitleViewContraller setBackgroundColor(int colorResId) {
        mTitleView.setBackgroundColor(mContext.getResources().getColor(colorResId));
        return this;
    }

    /**
     * One color goes to all four text views; setSubTitleTvTextColor can change the subtitle alone
     * afterwards.
     */
    public TitleViewContraller setTextColor(int colorResId) {
        int color = mContext.getResources().getColor(colorResId);
        mLeftTv.setTextColor(color);
        mCenterTv.setTextColor(color);
        mRightTv.setTextColor(color);
        mSubTitle.setTextColor(color);
        return this;
    }

    /**
     * Set with setImageResource rather than Picasso, so the image is applied synchronously.
     */
    public TitleViewContraller setCenterRightIcon(int resId) {
        mCenterRightIcon.setVisibility(View.VISIBLE);
        mCenterRightIcon.setImageResource(resId);
        return this;
    }

    /**
     * The getters expose the views for changes that the setters do not cover.
     */
    public TextView getLeftTv() {
        return mLeftTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }
    
    public TextView getCenterTv() {
        return mCenterTv;
    }

}
