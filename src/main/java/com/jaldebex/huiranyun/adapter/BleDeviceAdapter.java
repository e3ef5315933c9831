/*
 * Generic ListView adapter that pairs a caller-supplied layout with a reusable ViewHolder and
 * leaves field binding to subclasses through convert. getView gets or creates the holder for the
 * recycled row, updates its position, calls convert with the item at that position, and returns
 * the holder's root view. The holder caches child views by id so that lookups are not repeated,
 * and its setters return the holder so calls can be chained.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BleDeviceAdapter<T> extends BaseAdapter {

    protected Context context;
    protected int layoutId;
    /**
     * The list is held by reference, so getCount and getItem see later changes to it once the
     * adapter is notified.
     */
    protected List<T> datas;
    protected LayoutInflater mInflater;

    public BleDeviceAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to come from this holder, because get casts its tag
        // back to ViewHolder.
        final ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    public abstract void convert(ViewHolder helper, T item);

    public static class ViewHolder {
        private SparseArray<View> mViews;
        private int position;
        private View convertView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId,
                          int position) {
            this.position = position;
            this.mViews = new SparseArray<View>();
            convertView = LayoutInflater.from(context).inflate(layoutId,
                    parent, false);
            // Storing the holder as the root view's tag is what lets get recover it when the
            // ListView recycles this row.
            convertView.setTag(this);
        }

        public static ViewHolder get(Context context, View convertView,
                                     ViewGroup parent, int layoutId, int position) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId, position);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // A recycled row keeps its cached child views but must take the new position,
                // because it now shows a different item.
                holder.position = position;
                return holder;
            }
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            // The first lookup for an id searches the row with findViewById and caches the result;
            // later calls for the same id return the cached view.
            View view = mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public int getPosition() {
            return position;
        }

        public View getConvertView() {
            return convertView;
        }

        public ViewHolder setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            // The color argument is a color resource id, not an ARGB value; it is resolved through
            // the view's resources before being applied.
            view.setTextColor(view.getContext().getResources().getColor(color));
            return this;
        }

        /**
         * The visibility argument is a View constant such as View.VISIBLE or View.GONE, not a
         * boolean.
         */
        public ViewHolder setVisible(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        /**
         * The view is cast to TextView, so viewId must name a TextView or a subclass of it.
         */
        public ViewHolder setBackground(int viewId, int resId) {
            TextView view = getView(viewId);
            view.setBackgroundResource(resId);
            return this;
        }

        public String getText(int viewId) {
            TextView view = getView(viewId);
            return view.getText().toString();
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
            return this;
        }

        public ViewHolder setImageURI(int viewId, Uri uri) {
            ImageView view = getView(viewId);
            view.setImageURI(uri);
            return this;
        }

    }

}
