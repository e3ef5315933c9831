/*
 * A horizontal navigation bar built in code. Each addNavigatorBtn call appends a cell with an icon
 * and a label, records its images in data, and tags the cell with its position. A click passes
 * that position to the button's callback, and unless the callback returns true, focusIndexBtn
 * gives the cell its focused background, image and text colour and restores the previously focused
 * cell. Cells and data entries are appended together, so a child's index, its tag and its data
 * index stay equal, which focusIndexBtn relies on.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航布局
 */

public class NavigatorView extends LinearLayout {

    /**
     * Returning true means the click was handled and focus must not move; false lets the view
     * focus the clicked cell.
     */
    public interface NavigatorClickCallBack {
        boolean callBack(int index);
    }

    private Context mContext;
    // 顺序
    private int mCount = 0;
    /**
     * Height from the last measure pass, which onLayout uses to centre children vertically.
     */
    private int mHeight;
    // 默认色值
    private int blurTvColor = Color.parseColor("#000000");
    private int focusTvColor = Color.parseColor("#ff0000");
    private int blurBgColor = Color.parseColor("#eeeeee");
    private int focusBgColor = Color.parseColor("#ff0000");
    /**
     * 9999 marks that no cell has been focused yet; focusIndexBtn checks for it before restoring a
     * previous cell.
     */
    private int mLastFocusIndex = 9999;

    /**
     * Images for one cell, given either as two image addresses or as two drawable resource ids;
     * the pair not given keeps its default of null or zero.
     */
    class Navigator {
        String imgFocus;
        String imgBlur;
        int imgFocusResId;
        int imgBlurResId;
        String description;

        public Navigator(String imgFocus, String imgBlur, String description) {
            this.imgFocus = imgFocus;
            this.imgBlur = imgBlur;
            this.description = description;
        }

        public Navigator(int imgFocusResId, int imgBlurResId, String description) {
            this.description = description;
            this.imgFocusResId = imgFocusResId;
            this.imgBlurResId = imgBlurResId;
        }
    }

    /**
     * Runs parallel to the child views: entry i describes child i.
     */
    private List<Navigator> data = new ArrayList<>();

    public NavigatorView(Context context) {
        super(context);
        init(context);
    }

    public NavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定子控件大小
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured here with the parent's specs. super.onMeasure then measures them
        // again under LinearLayout's weight rules, so the sizes onLayout reads come from that
        // second pass.
        for (int index = 0; index < getChildCount(); index++) {
            measureChild(getChildAt(index), widthMeasureSpec, heightMeasureSpec);
        }
        // 确定自身大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // Cells are placed side by side at index times their own width, which lines up because
            // every cell has the same weight; three cells 120 px wide land at 0, 120 and 240.
            l = i * measuredWidth;
            // A child 100 px tall in a 120 px bar gets a top of 120/2 - 100/2 = 10.
            t = mHeight / 2 - measuredHeight / 2;
            int right = l + measuredWidth;
            int bottom = t + measuredHeight;
            childView.layout(l, t, right, bottom);
        }
    }


    /**
     * Builds one cell: an outer layout that takes an equal weighted share of the width and has the
     * blur background, wrapping an inner vertical layout with a 30 dp icon at child 0 and a label
     * at child 1. Callers reach the icon and label by those child positions, so the order in which
     * they are added must stay as it is.
     */
    private LinearLayout generaterBtnView() {
        LinearLayout BgContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams BgContainerParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        BgContainerParam.weight = 1;
        BgContainerParam.gravity = Gravity.CENTER;
        BgContainer.setGravity(Gravity.CENTER);
        BgContainer.setOrientation(VERTICAL);
        BgContainer.setBackgroundColor(blurBgColor);
        BgContainer.setLayoutParams(BgContainerParam);
        LinearLayout container = new LinearLayout(mContext);
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParam.gravity = Gravity.CENTER;
        container.setOrientation(VERTICAL);
        container.setLayoutParams(containerParam);
        ImageView icon = new ImageView(mContext);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
        iconParam.gravity = Gravity.CENTER;
        icon.setLayoutParams(iconParam);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(mContext);
        textParam.gravity = Gravity.CENTER;
        text.setTextColor(blurTvColor);
        text.setLayoutParams(textParam);
        // add view
        container.addView(icon);
        container.addView(text);
        BgContainer.addView(container);
        // The tag is the index this cell will have once it is added, because mCount equals the
        // current number of cells.
        BgContainer.setTag(mCount);
        return BgContainer;

    }

    /**
     * 添加Item
     */
    public NavigatorView addNavigatorBtn(String description, String imgBlur, String imgFocus, NavigatorClickCallBack callBack) {
        data.add(new Navigator(imgFocus, imgBlur, description));
        // 生成容器
        LinearLayout BgContainer = generaterBtnView();
        // The blurred image is shown first; noFade stops Picasso from animating the image change.
        Picasso.with(mContext).load(imgBlur).noFade().into((ImageView) ((LinearLayout) BgContainer.getChildAt(0)).getChildAt(0));
        ((TextView) ((LinearLayout) BgContainer.getChildAt(0)).getChildAt(1)).setText(description);
        BgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time and unboxed to the cell's index.
                if (!callBack.callBack((int) BgContainer.getTag())) {
                    focusIndexBtn((int) BgContainer.getTag());
                }
            }
        });
        this.addView(BgContainer);
        // Incremented only after addView, so the next cell's tag matches its child index.
        mCount++;
        return this;
    }

    /**
     * 添加Item
     *
     * @param imgBlurResId  res资源Id
     * @param imgFocusResId res选中资源Id
     */
    public NavigatorView addNavigatorBtn(String description, int imgBlurResId, int imgFocusResId, NavigatorClickCallBack callBack) {
        // Same flow as the address-based overload, except that Picasso loads drawable resource
        // ids.
        data.add(new Navigator(imgFocusResId, imgBlurResId, description));
        // 生成容器
        LinearLayout BgContainer = generaterBtnView();
        Picasso.with(mContext).load(imgBlurResId).noFade().into((ImageView) ((LinearLayout) BgContainer.getChildAt(0)).getChildAt(0));
        ((TextView) ((LinearLayout) BgContainer.getChildAt(0)).getChildAt(1)).setText(description);
        BgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callBack.callBack((int) BgContainer.getTag())) {
                    focusIndexBtn((int) BgContainer.getTag());
                }
            }
        });
        this.addView(BgContainer);
        mCount++;
        return this;
    }


    /**
     * 设置选中按钮
     */
    public NavigatorView focusIndexBtn(int index) {
        // index must name an existing cell; otherwise getChildAt returns null and getTag throws.
        LinearLayout child = (LinearLayout) getChildAt(index);
        // Focusing the cell that is already focused does nothing.
        if (mLastFocusIndex == (int) child.getTag()) {
            return this;
        }
        // 设置背景色为选中
        child.setBackgroundColor(focusBgColor);
        // 选择资源ID设置图片
        if (!EmptyUtils.isEmpty(data.get(index).imgFocus)) {
            // An image address is used when EmptyUtils finds it non-empty; cells added with
            // resource ids fall back to imgFocusResId.
            Picasso.with(mContext).load(data.get(index).imgFocus).noFade().into(((ImageView) ((LinearLayout) child.getChildAt(0)).getChildAt(0)));
        } else {
            Picasso.with(mContext).load(data.get(index).imgFocusResId).noFade().into(((ImageView) ((LinearLayout) child.getChildAt(0)).getChildAt(0)));

        }
        // 设置文字色彩为选中
        ((TextView) ((LinearLayout) child.getChildAt(0)).getChildAt(1)).setTextColor(focusTvColor);
        // On the first focus there is no earlier cell to restore, so only the index is recorded.
        if (mLastFocusIndex == 9999) {
            mLastFocusIndex = index;
            return this;
        }
        // The previous cell gets back its blur background, image and text colour, choosing between
        // address and resource id the same way as above.
        LinearLayout lastChild = (LinearLayout) getChildAt(mLastFocusIndex);
        // 设置背景色为虚焦
        lastChild.setBackgroundColor(blurBgColor);

        // 取消选中资源ID 为虚焦资源ID
        if (!EmptyUtils.isEmpty(data.get(mLastFocusIndex).imgBlur)) {
            Picasso.with(mContext).load(data.get(mLastFocusIndex).imgBlur).noFade().into(((ImageView) ((LinearLayout) lastChild.getChildAt(0)).getChildAt(0)));
        } else {
            Picasso.with(mContext).load(data.get(mLastFocusIndex).imgBlurResId).noFade().into(((ImageView) ((LinearLayout) lastChild.getChildAt(0)).getChildAt(0)));
        }
        // 设置文字色彩为取消选中
        ((TextView) ((LinearLayout) lastChild.getChildAt(0)).getChildAt(1)).setTextColor(blurTvColor);
        // Recorded last, so the next call restores this cell.
        mLastFocusIndex = index;
        return this;
    }

    /**
     * 设置选中颜色
     */
    public NavigatorView setBlurAndFocusBgColor(int blurColor, int focusColor) {
        // Every cell is repainted with the new blur colour, including a focused one; the new focus
        // colour takes effect from the next focusIndexBtn call.
        blurBgColor = blurColor;
        focusBgColor = focusColor;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(blurBgColor);
        }
        return this;
    }

    /**
     * 设置选中颜色
     */
    public NavigatorView setBlurAndFocusBgColor(String blurColor, String focusColor) {
        // Color.parseColor accepts forms like "#eeeeee" and throws IllegalArgumentException on
        // text it cannot parse.
        blurBgColor = Color.parseColor(blurColor);
        focusBgColor = Color.parseColor(focusColor);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(blurBgColor);
        }
        return this;
    }

    /**
     * 设置字体颜色
     */
    public NavigatorView setBlurAndFocusTvColor(String blurTvColor, String focusTvColor) {
        // Only stored. Labels that already exist keep their colour until a later focus change
        // repaints them, while new cells start with the new blur colour.
        this.focusTvColor = Color.parseColor(focusTvColor);
        this.blurTvColor = Color.parseColor(blurTvColor);
        return this;
    }

    /**
     * 设置字体颜色
     */
    public NavigatorView setBlurAndFocusTvColor(int blurTvColor, int focusTvColor) {
        // Same as the string overload, but with colour ints that are already resolved.
        this.focusTvColor = focusTvColor;
        this.blurTvColor = blurTvColor;
        return this;
    }
}
