/*
 * Gives fragments the same template as the activities: rootView is stored before initView and
 * initData run, so F, findView and the click binders work from those methods on.
 */
package com.obvalin.pangpan.frame.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: inflates getLayoutID(), then runs initView(rootView) and initData();
 * clicks on the views bound here go to processClick(View).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here too would give the view two parents.
        rootView = inflater.inflate(getLayoutID(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T F(int id) {
        // Valid only after onCreateView has set rootView; before that rootView is null.
        return (T) rootView.findViewById(id);
    }

    protected <T extends View> T findView(int id) {
        return F(id);
    }

    protected void C(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void bindClickListener(View view) {
        view.setOnClickListener(this);
    }

    protected void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void gotoActivityFinishSelf(Class<?> cls) {
        gotoActivity(cls);
        // getActivity() is null once the fragment is detached, so call this only while attached.
        getActivity().finish();
    }
}
