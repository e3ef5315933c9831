// Stand-in for com.yanzhenjie:fragment 1.0.1 (not served): the fragment side of CompatActivity.
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A fragment of a CompatActivity's stack that can open others and get their results. */
public class NoFragment extends Fragment {

    NoFragment resultTarget;
    int requestCode;
    int resultCode = Activity.RESULT_CANCELED;
    Bundle result;

    /** A new fragment of that class with the arguments. */
    @SuppressWarnings("unchecked")
    public final <T extends NoFragment> T fragment(Class<T> cls, Bundle arguments) {
        return (T) Fragment.instantiate(getContext(), cls.getName(), arguments);
    }

    /** Opens the fragment over this one; its result comes back to {@link #onFragmentResult}. */
    public final void startFragmentForResult(NoFragment fragment, int requestCode) {
        ((CompatActivity) getActivity()).startFragmentForResult(this, fragment, requestCode);
    }

    /** The result that {@link #finish()} hands back. */
    public final void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    /** Closes this fragment (and the activity when it is the last one). */
    public final void finish() {
        ((CompatActivity) getActivity()).close(this);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }
}
