package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment, on top of the framework's Fragment:
 * a(inflater, container) makes its view, a(Bundle) is onCreate, p() onResume, g() the activity,
 * h() the resources, and A the host while the fragment is attached.
 */
public class Fragment extends android.app.Fragment {
    public Host A;

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void a(Bundle savedInstanceState) {
    }

    public void p() {
    }

    public final Activity g() {
        return getActivity();
    }

    public final Resources h() {
        return getResources();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        A = new Host();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        A = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        p();
    }

    /** The host activity, which starts activities for its fragments. */
    public static final class Host {
        public void a(Fragment fragment, Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
