/*
 * Shows each entry of the cached "addDeviceTypeDict" dictionary as a coloured tile in a
 * three-column grid, and a tapped tile opens InstructionQueryActivity with that entry's id as
 * "type". When the cache is empty, initView hands showTiles to ManagerFragment.getAddDeviceDict to
 * run later; otherwise showTiles runs at once. showTiles re-reads the cache into typeList, and the
 * click listener indexes that list by tile position, so the tiles and typeList must keep the same
 * order.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.InstrucionsAdapter;
import com.jaldebex.huiranyun.entity.InstrucionsBean;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.fragment.ManagerFragment;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控管理: one coloured tile a device type (the addDeviceTypeDict dictionary), each opening the
 * instruction query of that type.
 */
public class InstructionsToMonitorActivity extends BaseActivity {

    /**
     * Tiles take these colours in turn: tile i gets COLORS[i % 6], so the seventh tile starts over
     * at the first colour.
     */
    private static final String[] COLORS = {"#2FB9F5", "#4CAF50", "#FF9800", "#9C27B0", "#E91E63", "#3F51B5"};

    /**
     * Replaced on each showTiles call. The click listener reads type ids from it by adapter
     * position.
     */
    private List<TypeEntity> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_to_monitor);
    }

    @Override
    protected void initView() {
        new TitleViewContraller(F(R.id.instructions_monitor_title), this).setBackgroundColor(R.color.app_theme)
                .setCenterTvText("指令监控").setLeftTvText("").setTextColor(R.color.white);

        if (AppCons.getDictByName("addDeviceTypeDict").isEmpty()) {
            ManagerFragment.getAddDeviceDict(new Runnable() {
                @Override
                public void run() {
                    // showTiles reads the dictionary from the cache again, so it sees whatever the
                    // loader stored before calling back.
                    showTiles();
                }
            });
        } else {
            showTiles();
        }
    }

    private void showTiles() {
        typeList = AppCons.getDictByName("addDeviceTypeDict");
        List<InstrucionsBean> list = new ArrayList<>();
        // The beans are built in typeList order, so a tile's position is also its index in
        // typeList.
        for (int i = 0; i < typeList.size(); i++) {
            InstrucionsBean bean = new InstrucionsBean();
            bean.setName(typeList.get(i).getName());
            bean.setColor(COLORS[i % COLORS.length]);
            list.add(bean);
        }
        InstrucionsAdapter adapter = new InstrucionsAdapter(R.layout.item_instructions_monitor, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InstructionsToMonitorActivity.this, InstructionQueryActivity.class);
                // This works only because the adapter list and typeList were built in the same
                // order. Reordering one without the other would open the wrong type.
                intent.putExtra("type", typeList.get(position).getId());
                startActivity(intent);
            }
        });
        RecyclerView rc = (RecyclerView) F(R.id.instructions_monitor_rc);
        // Three tiles per row.
        rc.setLayoutManager(new GridLayoutManager(this, 3));
        rc.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
    }
}
