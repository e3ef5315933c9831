/*
 * Hosts MineFragment: initView adds a new MineFragment into the window's content container through
 * the platform FragmentManager and commits the transaction.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.fragment.MineFragment;
import com.obvalin.pangpan.frame.base.BaseActivity;

/**
 * 我的fragment
 */
public class MineActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        getFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
    }

    @Override
    protected void processClick(View view) {

    }
}
