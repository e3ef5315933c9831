// Stand-in for com.yanzhenjie:fragment 1.0.1 (not served), which Album 2.0.2 builds its screens on:
// the members Album calls, a stack of fragments in one container of the activity.
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** An activity that shows NoFragments one over another in {@link #fragmentLayoutId()}. */
public abstract class CompatActivity extends AppCompatActivity {

    private final List<NoFragment> stack = new ArrayList<>();

    /** The container the fragments go in. */
    protected abstract int fragmentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Shows the fragment over the current one. */
    public final void startFragment(NoFragment fragment) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!stack.isEmpty()) transaction.hide(stack.get(stack.size() - 1));
        transaction.add(fragmentLayoutId(), fragment).commit();
        stack.add(fragment);
    }

    final void startFragmentForResult(NoFragment from, NoFragment fragment, int requestCode) {
        fragment.resultTarget = from;
        fragment.requestCode = requestCode;
        startFragment(fragment);
    }

    /** Closes the top fragment when another lies under it; false when it is the last one. */
    public boolean onBackStackFragment() {
        if (stack.size() < 2) return false;
        close(stack.get(stack.size() - 1));
        return true;
    }

    /** Removes the fragment, shows the one under it and hands its result to the fragment that asked. */
    final void close(NoFragment fragment) {
        if (stack.size() < 2 || !stack.remove(fragment)) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).show(stack.get(stack.size() - 1)).commit();
        if (fragment.resultTarget != null) {
            fragment.resultTarget.onFragmentResult(fragment.requestCode, fragment.resultCode, fragment.result);
        }
    }
}
