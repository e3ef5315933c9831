/*
 * Plain view holder that passes its item view to BaseViewHolder unchanged.
 */
package com.jaldebex.huiranyun.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class TagViewHolder extends BaseViewHolder {

    public TagViewHolder(View itemView) {
        super(itemView);
    }
}
