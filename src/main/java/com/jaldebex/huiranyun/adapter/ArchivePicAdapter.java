/*
 * Binds each ArchivePicEntity to a picture cell. The image view shows the item's URL through
 * Glide, or the add_img drawable when the URL is empty. The delete marker is visible only when the
 * item reports that it has a picture. Clicks on the picture and on the delete marker both go to
 * the adapter's child-click listener.
 */
package com.jaldebex.huiranyun.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ArchivePicEntity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.util.List;

public class ArchivePicAdapter extends BaseQuickAdapter<ArchivePicEntity, BaseViewHolder> {

    public ArchivePicAdapter(List<ArchivePicEntity> list) {
        super(R.layout.archive_pic_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArchivePicEntity item) {

        if(EmptyUtils.isEmpty(item.getUrl())){
            Glide.with(mContext).load(R.drawable.add_img).fitCenter().into((ImageView)helper.getView(R.id.pic_1_1));
        }else{
            Glide.with(mContext).load(item.getUrl()).fitCenter().into((ImageView)helper.getView(R.id.pic_1_1));
        }
        if(item.isHasPic()){
            helper.setVisible(R.id.delete_1_1,true);
        }else{
            helper.setVisible(R.id.delete_1_1,false);
        }
        helper.addOnClickListener(R.id.delete_1_1).addOnClickListener(R.id.pic_1_1);
    }
}
