package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment, on top of the framework's Fragment:
 * onCreateView(inflater, container) makes its view, and mHost is the host while the fragment is
 * attached.
 */
public class Fragment extends android.app.Fragment {
    public FragmentHostCallback mHost;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHost = new FragmentHostCallback();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHost = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /** The host activity, which starts activities for its fragments. */
    public static final class FragmentHostCallback {
        public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
