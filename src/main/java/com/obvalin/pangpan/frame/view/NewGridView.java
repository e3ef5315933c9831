/*
 * A ViewGroup that arranges children in a grid of mRawCount columns, filled at inflation time from
 * the MyNewGridView childCount and rawCount attributes. init creates childCount placeholder items
 * and inflates one cell layout per item. Each cell's width is the first mScreenSize entry divided
 * by the column count, and each image is loaded with Picasso. onMeasure makes the view as tall as
 * the first cell times the number of rows, and onLayout places each child by its index.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewGridView extends ViewGroup {

    public NewGridView(Context context) {
        super(context);
        init(context, null);
    }

    public NewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs after the field initializers, so mRawCount is already 4 and dataList exists when they
     * are read here.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mScreenSize = SizeUtils.getScreenSize(mContext);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyNewGridView);
        // Without XML attributes no cells are created, and the view measures as a plain ViewGroup.
        if (attrs != null) {
            mChildCount = typedArray.getInteger(R.styleable.MyNewGridView_childCount, 0);
            // rawCount must be positive, since the cell width below divides by it as an int.
            mRawCount = typedArray.getInteger(R.styleable.MyNewGridView_rawCount, mRawCount);
            for (int i = 0; i < mChildCount; i++) {
                dataList.add(new ItemData("text" + i, "http://cdn.aixifan.com/acfun-pc/2.0.79/img/logo.png"));
            }
            // Rows are rounded up: 6 children in 4 columns give ceil(1.5) = 2 rows.
            mLine = (int) Math.ceil((float) mChildCount / (float) mRawCount);

            if (mChildCount <= 0) return;
            for (int i = 0; i < mChildCount; i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.new_grid_view_item_layout, null);
                // Inflated with a null parent, so the layout params are set here instead.
                view.setLayoutParams(new LinearLayout.LayoutParams(mScreenSize[0] / mRawCount, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextView) view.findViewById(R.id.item_tv)).setText(dataList.get(i).text);
                Picasso.with(mContext).load(dataList.get(i).img).into(((ImageView) view.findViewById(R.id.item_img)));
                addView(view);
            }
        }
    }

    /**
     * Label text and image address for one placeholder cell.
     */
    class ItemData {
        String text;
        String img;

        public ItemData(String text, String img) {
            this.text = text;
            this.img = img;
        }
    }

    private Context mContext;
    // screen size
    private int[] mScreenSize;
    private int mLine = 0;
    private int mRawCount = 4;
    private int mChildCount;
    private int mWidth, mHeight;
    private LinearLayout mItemView;
    private List<ItemData> dataList = new ArrayList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // The height assumes every cell is as tall as the first; 2 rows of 80 px cells make the
        // view 160 px tall.
        if(mChildCount > 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getChildAt(0).getMeasuredHeight() * mLine);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int mw = child.getMeasuredWidth();
            int mh = child.getMeasuredHeight();
            // Child 5 in 4 columns lands in column 1 of row 1, at (mw, mh).
            int l1 = (i % mRawCount) * mw;
            int t1 = (i / mRawCount) * mh;
            int r1 = l1 + mw;
            int b1 = t1 + mh;
            child.layout(l1, t1, r1, b1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
