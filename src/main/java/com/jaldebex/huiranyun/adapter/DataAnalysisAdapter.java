/*
 * ListView adapter over a list of ImageTextEntity. It inflates device_item_layout2 rows and hands
 * view lookup and binding to DataAnalysisViewHolder, passing along the isSpecified flag.
 * setDatalist swaps the list and refreshes the view. setSpecified only stores the flag, which
 * takes effect the next time rows are bound.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.viewholder.DataAnalysisViewHolder;

import java.util.List;

public class DataAnalysisAdapter extends BaseAdapter {
    private List<com.jaldebex.huiranyun.entity.ImageTextEntity> datalist;
    private Context mContext;
    private boolean isSpecified = false;

    public DataAnalysisAdapter(List<com.jaldebex.huiranyun.entity.ImageTextEntity> datalist, Context mContext){
        this.datalist = datalist;
        this.mContext = mContext;
    }

    public DataAnalysisAdapter(List<com.jaldebex.huiranyun.entity.ImageTextEntity> datalist, Context mContext,boolean isSpecified){
        this.datalist = datalist;
        this.mContext = mContext;
        this.isSpecified = isSpecified;
    }

    public void setSpecified(boolean isSpecified) {
        this.isSpecified = isSpecified;
    }

    public void setDatalist(List<com.jaldebex.huiranyun.entity.ImageTextEntity> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for an
        // index into a missing list.
        return datalist!=null&&datalist.size()>0?datalist.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if(view==null){
            // With a null parent, the layout_* attributes on the layout's root are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.device_item_layout2,null);
            view.setTag(new DataAnalysisViewHolder());
        }
        DataAnalysisViewHolder viewHolder = (DataAnalysisViewHolder) view.getTag();
        // initView runs on every bind, including for recycled rows, before bindData fills the
        // fields.
        viewHolder.initView(view);
        viewHolder.bindData(datalist.get(i),mContext,isSpecified);
        return view;
    }
}
